/*
 * Builds an in-memory map of shops from every .yml file directly inside plugins/AuItemConvert,
 * keyed by the file name without its extension, each wrapped in a ShopData built from the parsed
 * YAML. The constructor loads once, reloadShopData empties the map and loads again, and
 * getShopData serves lookups, returning null for any key that has no file.
 */
package com.velvinix.itemconvert.manage;

import com.velvinix.itemconvert.data.ShopData;

import java.io.File;
import java.util.HashMap;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class DataManager {

    private HashMap<String, ShopData> shopDataMap = new HashMap<>();

    public DataManager(){
        loadShopData();
    }

    public void reloadShopData(){
        // Clearing first matters because loadShopData only adds or overwrites entries, so a
        // deleted file's shop would otherwise survive a reload.
        shopDataMap.clear();
        loadShopData();
    }

    public void loadShopData () {
        // 指定文件夹路径
        String folderPath = "plugins/AuItemConvert";

        // 使用 File 类来检查指定的文件夹
        File folder = new File(folderPath);
        if (folder.exists() && folder.isDirectory()) {

            // 使用 FilenameFilter 过滤出所有 .yml 文件
            File[] files = folder.listFiles((dir, name) -> name.endsWith(".yml"));

            if (files != null && files.length != 0) {
                // 遍历每个文件，进行处理
                for (File file : files) {
                    String shopKey = file.getName().replace(".yml", "");
                    FileConfiguration configuration = YamlConfiguration.loadConfiguration(file);
                    shopDataMap.put(shopKey,new ShopData(shopKey,configuration));
                }
            } else {
                System.out.println("未找到任何 .yml 文件在目录: " + folderPath);
            }
        } else {
            System.out.println("目标文件夹不存在或不是目录: " + folderPath);
        }
    }

    public ShopData getShopData(String key){
        if (shopDataMap.containsKey(key)){
            return shopDataMap.get(key);
        }
        return null;
    }


}
