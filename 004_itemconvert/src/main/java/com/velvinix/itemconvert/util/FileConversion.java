/*
 * Migrates shop files from a folder under plugins/HItemCollect into the layout DataManager reads
 * from plugins/AuItemConvert. execution walks every .yml in the source folder and passes each
 * parsed file with its base name to createData, which writes or updates the same-named target
 * file, mapping the GUI title, row count and each GUI.items entry into Convert-Item sections.
 */
package com.velvinix.itemconvert.util;

import com.velvinix.nbtutil.AuNbtUtil;
import com.velvinix.nbtutil.data.ItemData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.Demon.DemonPlugin.DemonAPI;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class FileConversion {
    public static void execution() {

        // 指定文件夹路径
        String folderPath = "plugins/HItemCollect/配置方案";

        // 使用 File 类来检查指定的文件夹
        File folder = new File(folderPath);
        if (folder.exists() && folder.isDirectory()) {

            // 使用 FilenameFilter 过滤出所有 .yml 文件
            File[] files = folder.listFiles((dir, name) -> name.endsWith(".yml"));

            if (files != null && files.length != 0) {
                // 遍历每个文件，进行处理
                for (File file : files) {
                    String fileName = file.getName().replace(".yml", "");
                    FileConfiguration configuration = YamlConfiguration.loadConfiguration(file);
                    System.out.println("# 数据迁移中 shopKey = " + fileName + " >>>>>>>-------------");
                    createData(fileName, configuration);
                    System.out.println("# 数据迁移OK shopKey = " + fileName + " >>>>>>>>>>>>>>>>>>>>");
                }
            } else {
                System.out.println("未找到任何 .yml 文件在目录: " + folderPath);
            }
        } else {
            System.out.println("目标文件夹不存在或不是目录: " + folderPath);
        }
    }

    public static void createData(String pathName,FileConfiguration config){
        // An existing target file is loaded and only the keys set below are overwritten, so any
        // other keys it holds are kept; a failed createNewFile is only printed and the method
        // continues.
        File file = new File("plugins/AuItemConvert", pathName+".yml");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileConfiguration configuration = YamlConfiguration.loadConfiguration(file);
        configuration.set("Inv-Title",config.getString("GUI.title"));
        int size = config.getInt("GUI.size");
        // GUI.size holds rows while Inv-Size holds slots, so 6 rows become 54.
        configuration.set("Inv-Size",size * 9);

        ConfigurationSection convertItems = config.getConfigurationSection("GUI.items");
        for (String key : convertItems == null ? Collections.<String>emptySet() : convertItems.getKeys(false)) {

            String head = "Convert-Item." + key + ".";

            int slot = config.getInt("GUI.items." + key + ".index");
            configuration.set(head+"slot",slot);
            // Every migrated item gets limitAmount -1 and its slot from the source index.
            configuration.set(head+"limitAmount",-1);

            ItemStack item = config.getItemStack("GUI.items." + key + ".showItem");
            configuration.set(head+"showItem",item);

            List<String> needItemList = new ArrayList<>();
            if (config.getList("GUI.items." + key + ".needItems") != null){
                for (ItemStack needItem: (List<ItemStack>) config.getList("GUI.items." + key + ".needItems")) {
                    // Empty items and those DemonAPI.itemIsLore accepts are skipped; the rest are
                    // matched by display name through AuNbtUtil.
                    if (DemonAPI.itemIsNull(needItem) || DemonAPI.itemIsLore(needItem)) continue;
                    String name = DemonAPI.getItemName(needItem);
                    ItemData itemData = AuNbtUtil.getItemData(name);
                    if (itemData == null) {
                        // A name AuNbtUtil doesn't know becomes a cl entry with § removed, so
                        // §aIron with 2 items becomes cl:aIron#2; no third display-name segment is
                        // written, so the convert screen falls back to a material name when
                        // ItemKuAPI returns a BARRIER.
                        needItemList.add("cl:" + name.replace("§","") + "#" + needItem.getAmount());
                        continue;
                    }
                    needItemList.add(itemData.nbtKey + ":" + itemData.nbtValue + "#" + needItem.getAmount());
                }
            } else {
                // Without a needItems list the item still gets one placeholder cl entry of amount
                // 1, keeping the nbtKey:nbtValue#amount form.
                needItemList.add("cl:无材料导入#1");
            }

            configuration.set(head + "needItems",needItemList);

            int needMoney = config.getInt("GUI.items." + key + ".needMoney");
            configuration.set(head + "needMoney",needMoney);

            List<String> commands = config.getStringList("GUI.items." + key + ".commands");
            configuration.set(head + "commands",commands);
        }

        try {
            configuration.save(file);
        } catch (IOException e) {
            // A save failure is rethrown unchecked, which also stops execution's loop for the
            // remaining files.
            throw new RuntimeException(e);
        }
    }
}
