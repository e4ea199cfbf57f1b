/*
 * Bukkit event fired by ExpUp_Event.To_SendReward once a level reward has passed every check. By
 * then the claim is saved and its commands have run, so listeners see the player, reward key and
 * required level of each successful claim.
 */
package me.Demon.DemonLevelReward.Event;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * 资格领取事件
 */
public class LevelRewardReceiveEvent extends Event {
    /**
     * A single static handler list is shared by getHandlers and getHandlerList, as Bukkit needs
     * for custom events.
     */
    private static HandlerList handlers = new HandlerList();

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    private Player player;
    private String rewardKey;
    private int levels;

    public LevelRewardReceiveEvent(Player player, String rewardKey,int levels) {
        this.player = player;
        this.rewardKey = rewardKey;
        this.levels = levels;
    }

    /**
     * 获取玩家实体
     */
    public Player getPlayer() {
        return player;
    }

    /**
     * 获取奖励KEY
     */
    public String getRewardKey() {
        return rewardKey;
    }

    /**
     * 获取奖励对应的等级
     */
    public int getLevels() {
        return levels;
    }
}
