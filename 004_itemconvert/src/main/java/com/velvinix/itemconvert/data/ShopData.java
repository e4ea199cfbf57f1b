/*
 * Loads one exchange shop from a YAML file: the inventory title and size, plus every entry under
 * Convert-Item. Each entry becomes a ConvertData, kept in config order. The GUIs read the map to
 * place icons and use the key list to split entries into pages of five.
 */
package com.velvinix.itemconvert.data;

import com.io.velvinix.itemlibrary.api.ItemKuAPI;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import me.Demon.DemonPlugin.DemonAPI;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;

public class ShopData {
    // 一个 ShopData 是一个 GUI 界面中的内容

    private String shopKey;

    private String invTitle;
    private int invSize;

    // 兑换物品的 id 为 key ，兑换物品的 具体信息 为 value
    private LinkedHashMap<String,ConvertData> convertDataMap = new LinkedHashMap<>();


    public ShopData(String shopKey, FileConfiguration yml) {
        this.shopKey = shopKey;

        // '&' colour codes become '§' so Bukkit shows them; a missing title falls back to the
        // default text.
        this.invTitle = yml.getString("Inv-Title", "默认兑换商店的Title").replace("&","§");
        this.invSize = yml.getInt("Inv-Size",54);

        //兑换物品区域
        ConfigurationSection convertItems = yml.getConfigurationSection("Convert-Item");
        // Without a Convert-Item section the shop loads with an empty map.
        if (convertItems != null) {
            loadConvertData(convertItems);
        }
    }

    public void loadConvertData(ConfigurationSection section){
        for(String itemKey: section.getKeys(false)){

            int slot = section.getInt(itemKey+".slot",0); //这个slot是物品在GUI中的位置坐标
            int limitAmount = section.getInt(itemKey+".limitAmount",-1);
            int needMoney = section.getInt(itemKey+".needMoney",0);
            int needPoints = section.getInt(itemKey+".needPoints",0);

            // The error item stays as the icon only when showItem is exactly "DropKu#", compared
            // ignoring case.
            ItemStack item = DemonAPI.getErrItems();
            // Each entry needs showItem; a missing one gives null and the contains call below
            // throws.
            String showItem = section.getString(itemKey+".showItem");
            if(showItem.contains("ItemKu#")){
                // "ItemKu#abc" looks up "abc" in the item library; any text after a second # is
                // dropped by the split.
                item = ItemKuAPI.getItemSystem(showItem.split("#")[1]);
            }else if(!showItem.equalsIgnoreCase("DropKu#")){
                // Otherwise showItem is read as a serialized ItemStack stored in the config.
                item = section.getItemStack(itemKey+".showItem");
            }


            List<String> needItems = section.getStringList(itemKey+".needItems");
            List<String> commands = section.getStringList(itemKey+".commands");

            convertDataMap.put(itemKey,new ConvertData(itemKey ,slot,limitAmount,needMoney,needPoints,item,needItems,commands));
        }
        System.out.println("[日志 - 兑换商店] "+ shopKey + "  商品: "+ convertDataMap.size()+"件");
    }


    public LinkedHashMap<String, ConvertData> getConvertDataMap() {
        return convertDataMap;
    }
    // 若 page 为 1 返回第 0—5条数据 page为2 返回 第 5-10条数据
    public List<String> getConvertKeyList(int page){

        int amount = 0;
        List<String> list = new ArrayList<>();
        List<String> itemKeyList = new ArrayList<>(convertDataMap.keySet());
        if(page == 1){ // 等于1
            for(int i = 0; i < itemKeyList.size(); i++) {
                if(amount < 5) {
                    list.add(itemKeyList.get(i));
                    amount++;
                }
            }
        }else { // 大于1
            int previousPages = page-1;
            // When the size equals 5*previousPages the loop runs zero times. For example, 10 keys and page 3
            // give an empty list.
            if(itemKeyList.size() >= 5*previousPages){
                for(int i = 5*previousPages; i < itemKeyList.size(); i++) {
                    if(amount < 5) {
                        list.add(itemKeyList.get(i));
                        amount++;
                    }
                }
            }

        }
        return list;
    }

    public String getShopKey() {
        return shopKey;
    }

    public String getInvTitle() {
        return invTitle;
    }

    public int getInvSize() {
        return invSize;
    }
}
