// Stand-in of AuMoreSpace's SpaceStats: the entries (<id>: {stack: <item>, amount: <n>}) of one storage file; changes are saved.
package com.velvinix.morespace.data;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

public class SpaceStats {
    private final File file;
    private final YamlConfiguration yml;
    private final List<ItemData> items = new ArrayList<>();

    public SpaceStats(File file) {
        this.file = file;
        yml = YamlConfiguration.loadConfiguration(file);
        for (String id : yml.getKeys(false)) items.add(new ItemData(this, id, yml.getItemStack(id + ".stack"), yml.getInt(id + ".amount")));
    }

    public List<ItemData> getItemDataList() { return new ArrayList<>(items); }

    public void takeItemDataValue(ItemData data, int amount) { data.setItemAmount(data.amount - amount); }

    /** Writes an entry's amount; an entry that reaches 0 is removed. */
    void save(ItemData data) {
        if (data.amount <= 0) {
            items.remove(data);
            yml.set(data.id, null);
        } else {
            yml.set(data.id + ".amount", data.amount);
        }
        try {
            yml.save(file);
        } catch (IOException e) {
            throw new IllegalStateException("cannot save " + file, e);
        }
    }
}
