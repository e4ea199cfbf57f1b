/*
 * Saves a salvage scheme from the creation GUI when the player clicks outside the window. Slot 0
 * holds the item to salvage, and the slots after it hold the rewards. The key comes from the
 * item's display name via ResolveManage and names a YAML file in plugins/DemonFenJie. The key is
 * then registered in ResolveManage at once, so the resolve GUI matches the item without a reload.
 */
package com.io.velvinix.fenjie.listener;

import com.io.velvinix.fenjie.data.SchemeData;
import com.io.velvinix.fenjie.manage.ResolveManage;

import java.io.File;
import java.io.IOException;

import me.Demon.DemonPlugin.DemonAPI;

import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CreateScheme implements Listener {

    private ResolveManage resolveManage;

    public CreateScheme(ResolveManage resolveManage) {
        this.resolveManage = resolveManage;
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        int rawSlot = e.getRawSlot();
        Inventory inventory = e.getInventory();
        Player player = (Player) e.getWhoClicked();

        if (inventory.getTitle().contains(resolveManage.getCreateGuiTitle())) {
            // Bukkit reports a click outside the window as raw slot -999.
            if (rawSlot == -999) {
                ItemStack salvageStack = inventory.getItem(0);
                // Null when slot 0 is empty or fails the DemonAPI checks in itemConvertSchemeKey,
                // which leads to the failure message in the else branch.
                if (resolveManage.itemConvertSchemeKey(salvageStack) != null) {
                    String schemeKey = resolveManage.itemConvertSchemeKey(salvageStack);
                    File folder = new File("./plugins/DemonFenJie");
                    File file = new File(folder, schemeKey + ".yml");
                    // A key containing a separator or "..", such as "../x", resolves outside the
                    // folder and is refused before anything is written.
                    if (!isInsideFolder(folder, file)) {
                        DemonAPI.sendMessage(player, "方案创建失败,请重新尝试重新创建.");
                        return;
                    }
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    // If a file already exists under this key, it is loaded, and its entries
                    // remain unless overwritten below. Its old rewards are replaced as a whole.
                    FileConfiguration yml = YamlConfiguration.loadConfiguration(file);

                    yml.set("RewardType", "ALL"); //默认的。
                    yml.set("Items", salvageStack);
                    yml.createSection("RewardStack");

                    int count = 0;
                    // Keys are slot numbers: rewards in slots 3 and 7 give RewardStack.3 and
                    // RewardStack.7 and count 2, which sets Random. One reward keeps ALL, and none
                    // leaves an empty section under ALL.
                    for (int i = 1; i < inventory.getSize(); i++) {
                        ItemStack items = inventory.getItem(i);
                        if (!DemonAPI.itemIsNull(items)) {
                            yml.set("RewardStack." + i, items);
                            count++;
                        }
                    }

                    if (count >= 2) {
                        yml.set("RewardType", "Random");
                    }

                    try {
                        yml.save(file);
                    } catch (IOException ex) {
                        // A failed save propagates, so the scheme is not registered and no success
                        // message is sent.
                        throw new RuntimeException(ex);
                    }

                    // A new SchemeData replaces any earlier entry under the same key.
                    resolveManage.putSchemeData(schemeKey, new SchemeData(schemeKey));

                    DemonAPI.sendMessage(player, "方案创建完成,代号为 §e" + schemeKey);
                    player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.6f, 1.8f);
                } else {
                    DemonAPI.sendMessage(player, "方案创建失败,请重新尝试重新创建.");
                }
            }
        }
    }

    /**
     * True only when the file's canonical parent equals the canonical folder, meaning the file
     * sits directly inside it; an IOException while resolving counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(folder.getCanonicalFile());
        } catch (IOException ex) {
            return false;
        }
    }
}
