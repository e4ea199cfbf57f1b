/*
 * Holds one exchange entry of a shop: where its icon sits, its costs, the items it requires and
 * the reward commands. ShopData builds it from config and the GUIs read it to draw the icon lore.
 * carryOutCommands runs the reward lines for a player, and getShowItemName supplies the %itemName%
 * text.
 */
package com.velvinix.itemconvert.data;

import java.util.List;

import me.Demon.DemonPlugin.DemonAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ConvertData {

    private String itemKey;
    /**
     * Inventory slot for the icon. It is public and read directly by ConvertCommonGui.OpenGui.
     */
    public int slot;
    /**
     * Defaults to -1 when the config gives no limitAmount.
     */
    private int limitAmount;

    private int needMoney;
    private int needPoints;
    private ItemStack showItem;
    /**
     * Entries use the form nbtKey:nbtValue#amount, with an optional third #-part used as a display
     * name.
     */
    private List<String> needItems;
    private List<String> commands;

    public ConvertData(String itemKey, int slot, int limitAmount, int needMoney, int needPoints, ItemStack showItem,List<String> needItems, List<String> commands) {
        this.itemKey = itemKey;
        this.slot = slot;
        this.limitAmount = limitAmount;
        this.needMoney = needMoney;
        this.needPoints = needPoints;
        this.showItem = showItem;
        this.needItems = needItems;
        this.commands = commands;
    }
    // 普通字段
    public String getItemKey() {
        return itemKey;
    }

    public int getLimitAmount() {
        return limitAmount;
    }

    public int getNeedMoney() {
        return needMoney;
    }

    public int getNeedPoints() {
        return needPoints;
    }

    public ItemStack getShowItem() {
        return showItem;
    }

    /**
     * Returns the material name when DemonAPI.itemIsName reports true, and otherwise the display
     * name from the item meta.
     */
    public String getShowItemName() {
        //看展示物品是否有名字 没有名字 就获取它的上级名称
        if(DemonAPI.itemIsName(showItem)){
            return showItem.getType().name();
        }
        return showItem.getItemMeta().getDisplayName();
    }

    public List<String> getNeedItems() {
        return needItems;
    }

    /**
     * Each line has the form prefix:text. Player placeholders are replaced first, then the part
     * before the first colon picks the action. "console" runs the text as the server console, "op"
     * runs it as the player with op for that one command, and "cmd" runs it as the player.
     * Anything else sends the text to the player, with underscores shown as spaces. For Steve,
     * "console:give %p% diamond" dispatches "give Steve diamond". A line without a colon makes
     * indexOf return -1, and substring then throws.
     */
    public void carryOutCommands(Player player){
        String playerName = player.getName();
        for (String command : commands) {
            command = command.replace("%player%",playerName);
            command = command.replace("%p%",playerName);

            String start = command.substring(0,command.indexOf(':'));
            if(start.equalsIgnoreCase("console")){
                String cmd = command.substring(command.indexOf(':')+1);
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(),cmd.replace("%itemName%",getShowItemName()));
                continue;
            }
            if(start.equalsIgnoreCase("op")){
                String cmd = command.substring(command.indexOf(':')+1);
                cmd = cmd.replace("%itemName%",getShowItemName());
                if(!player.isOp()) {
                    // The finally block removes op again even if the command throws, so op is
                    // granted only for this one call.
                    player.setOp(true);
                    try {
                        player.performCommand(cmd);
                    } finally {
                        player.setOp(false);
                    }
                }else {
                    player.performCommand(cmd);
                }
                continue;
            }
            if(start.equalsIgnoreCase("cmd")){
                String cmd = command.substring(command.indexOf(':')+1);
                cmd = cmd.replace("%itemName%",getShowItemName());
                player.performCommand(cmd);
                continue;
            }
            String message = command.substring(command.indexOf(':') + 1);
            message = message.replace("_"," ");
            player.sendMessage(message.replace("%itemName%",getShowItemName()));

        }
    }
}
