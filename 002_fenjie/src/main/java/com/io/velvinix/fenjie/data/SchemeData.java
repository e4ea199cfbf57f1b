/*
 * Loads one salvage scheme from plugins/DemonFenJie/<name>.yml. It reads a RewardType string, the
 * salvage item under Items, and reward items under the RewardStack section. The reward list is
 * built only when the salvage item is present. Otherwise the salvage item becomes AIR and the list
 * stays null, which is the case CreateGui checks for. Changing the reward type writes straight
 * through to the file.
 */
package com.io.velvinix.fenjie.data;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.Demon.DemonPlugin.DemonAPI;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class SchemeData {

    private File file;
    private FileConfiguration configuration;
    private ItemStack salvageStack;
    private String rewardType;
    private List<ItemStack> stackList;

    public SchemeData(String fileName) {
        file = new File("plugins/DemonFenJie", fileName + ".yml");
        configuration = YamlConfiguration.loadConfiguration(file);
        rewardType = configuration.getString("RewardType");
        ItemStack itemStack = configuration.getItemStack("Items");
        if (!DemonAPI.itemIsNull(itemStack)) {
            salvageStack = itemStack;
            List<ItemStack> stacks = new ArrayList<>();
            ConfigurationSection section = configuration.getConfigurationSection("RewardStack");
            // Only the section's top-level keys are read. Each stored item is cloned, so the list
            // does not share objects with the configuration.
            for (String key : section.getKeys(false)) {
                stacks.add(section.getItemStack(key).clone());
            }
            stackList = stacks;
        } else {
            // stackList is left null on this path, so callers must check getStackList() before
            // use.
            salvageStack = new ItemStack(Material.AIR);
            System.out.println("[日志 - 分解] 方案 " + fileName + " 物品出现错误.AIR");
        }
    }

    public ItemStack getSalvageStack() {
        return salvageStack;
    }

    public String getRewardType() {
        return rewardType;
    }

    /**
     * The field and the configuration change first, then the file is saved. If saving fails, the
     * RuntimeException is thrown with the in-memory value already changed.
     */
    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
        configuration.set("RewardType", rewardType);
        try {
            configuration.save(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public List<ItemStack> getStackList() {
        return stackList;
    }
}
