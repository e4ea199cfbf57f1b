// Stand-in of AuNbtUtil (also the plug-in AuNbtUtil): the NBT key/value of an item by display name, from plugins/AuNbtUtil/items.yml.
package com.velvinix.nbtutil;

import java.io.File;

import com.velvinix.nbtutil.data.ItemData;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class AuNbtUtil extends JavaPlugin {
    /** Entries are <id>: {name: <display name>, nbtKey: .., nbtValue: ..}; null when no entry has the name. */
    public static ItemData getItemData(String displayName) {
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(new File("plugins/AuNbtUtil/items.yml"));
        for (String id : yml.getKeys(false)) {
            String name = yml.getString(id + ".name");
            if (name != null && name.replaceAll("&([0-9a-fk-orA-FK-OR])", "§$1").equals(displayName))
                return new ItemData(yml.getString(id + ".nbtKey"), yml.getString(id + ".nbtValue"));
        }
        return null;
    }
}
