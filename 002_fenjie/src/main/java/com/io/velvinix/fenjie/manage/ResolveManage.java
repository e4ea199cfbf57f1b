/*
 * Holds the three GUI titles and an in-memory map from scheme key to SchemeData, built from the
 * .yml files in plugins/DemonFenJie. Items match a scheme by display name, with § codes stripped
 * and spaces turned into underscores. The result must equal a file's base name.
 */
package com.io.velvinix.fenjie.manage;

import com.io.velvinix.fenjie.data.SchemeData;

import java.io.File;
import java.util.HashMap;

import me.Demon.DemonPlugin.DemonAPI;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ResolveManage {

    private String resolveGuiTitle;

    private String rewardGuiTitle;

    private String createGuiTitle;

    /**
     * Keyed by file base name; loadResolveData replaces it wholesale and putSchemeData adds single
     * entries.
     */
    private HashMap<String, SchemeData> schemeDataHMap;

    public ResolveManage() {
        schemeDataHMap = new HashMap<String, SchemeData>();
        resolveGuiTitle = "分解系统 - 将没用的东西分解";
        rewardGuiTitle = "分解系统 - 请取走您分解后的物品";
        createGuiTitle = "分解系统 - 方案创建";
        loadResolveData();
    }

    public void reloadResolveData() {
        // Clearing first matters: when the folder is missing or has no .yml files, loadResolveData
        // returns without replacing the map, so a reload then leaves it empty.
        schemeDataHMap.clear();
        loadResolveData();
    }

    public void loadResolveData() {
        HashMap<String, SchemeData> dataHashMap = new HashMap<String, SchemeData>();
        String folderPath = "plugins/DemonFenJie";
        File folder = new File(folderPath);
        if (folder.exists() && folder.isDirectory()) {
            File[] files = folder.listFiles((dir, fileName) -> fileName.endsWith(".yml"));
            // This early return keeps whatever map was already in place.
            if (files == null || files.length == 0) {
                System.out.println("未找到任何 .yml 文件在目录: " + folderPath);
                return;
            }

            for (File file : files) {
                // "Iron_Sword.yml" becomes "Iron_Sword"; a file named config.yml in any letter
                // case is skipped.
                String name = file.getName().replace(".yml", "");
                if (!name.equalsIgnoreCase("config")) {
                    dataHashMap.put(name, new SchemeData(name));
                }
            }
            schemeDataHMap = dataHashMap;
        } else {
            System.out.println("目标文件夹不存在或不是目录: " + folderPath);
        }

    }

    public void putSchemeData(String schemeKey, SchemeData schemeData) {
        schemeDataHMap.put(schemeKey, schemeData);
    }


    public String getResolveGuiTitle() {
        return resolveGuiTitle;
    }

    public String getRewardGuiTitle() {
        return rewardGuiTitle;
    }

    public String getCreateGuiTitle() {
        return createGuiTitle;
    }

    public boolean isResolveScheme(ItemStack stack) {
        // Stacks flagged by any of these DemonAPI checks never match a scheme.
        if (DemonAPI.itemIsNull(stack)) return false;
        if (DemonAPI.itemIsName(stack)) return false;
        if (DemonAPI.itemIsLore(stack)) return false;
        ItemMeta meta = stack.getItemMeta();
        String itemName = meta.getDisplayName();
        // "§6Iron Sword" becomes "Iron_Sword": the regex removes § plus one letter or digit. The
        // same steps appear in all three lookup methods and must keep matching the file names.
        itemName = itemName.replaceAll("§[a-zA-Z0-9]", "").replace(" ", "_");
        if (schemeDataHMap.get(itemName) == null) {
            return false;
        }
        return true;
    }

    public SchemeData getResolveScheme(ItemStack stack) {
        if (DemonAPI.itemIsNull(stack)) return null;
        if (DemonAPI.itemIsName(stack)) return null;
        if (DemonAPI.itemIsLore(stack)) return null;
        ItemMeta meta = stack.getItemMeta();
        String itemName = meta.getDisplayName();
        itemName = itemName.replaceAll("§[a-zA-Z0-9]", "").replace(" ", "_");
        if (schemeDataHMap.get(itemName) == null) {
            return null;
        }
        return schemeDataHMap.get(itemName);
    }

    /**
     * Expects a key that is already normalized, such as a file base name.
     */
    public SchemeData getResolveScheme(String itemName) {
        if (schemeDataHMap.get(itemName) == null) {
            return null;
        }
        return schemeDataHMap.get(itemName);
    }

    public String itemConvertSchemeKey(ItemStack stack) {
        if (DemonAPI.itemIsNull(stack)) return null;
        // There is no itemIsLore check here, unlike isResolveScheme, so CreateScheme can save a
        // key for an item that isResolveScheme later rejects.
        if (DemonAPI.itemIsName(stack)) return null;
        ItemMeta meta = stack.getItemMeta();
        String itemName = meta.getDisplayName();
        itemName = itemName.replaceAll("§[a-zA-Z0-9]", "").replace(" ", "_");
        return itemName;
    }
}
