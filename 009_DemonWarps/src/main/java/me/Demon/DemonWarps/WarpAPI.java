package me.Demon.DemonWarps;

import me.Demon.DemonWarps.data.WarpData;
import me.Demon.DemonWarps.event.SendWarpEvent;
import me.Demon.DemonWarps.manage.WarpManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class WarpAPI {

    /**
     * 以某个玩家身份传送，并一系列事件的处理
     * @param p 玩家
     * @param warpId 坐标Id
     */
    public static boolean tpLoc(Player p,String warpId) {
        // An unknown id, or a warp with no location, does nothing, gives no message and returns false.
        WarpData warpData = WarpManager.getWarpSetting(warpId);
        if(warpData==null)return false;
        if(warpData.getLocation()==null)return false;

        Location location = warpData.getLocation();
        // Clone so the stored warp location is not shifted, then land one block above it.
        p.teleport(location.clone().add(0,1,0));

        p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 1.8f);

        //执行自定义传送事件
        SendWarpEvent warpEvent = new SendWarpEvent(p,warpId,location.getWorld().getName());
        // Fired after the teleport and sound, so listeners see a move that has already happened.
        Bukkit.getPluginManager().callEvent(warpEvent);
        return true;
    }


    /**
     * 通过Id直接获取坐标
     * @param warpID 坐标Id
     * @return location 返回坐标位置以及世界
     */
    public static Location getWarpLocation(String warpID){
        WarpData warpSetting = WarpManager.getWarpSetting(warpID);
        if(warpSetting!=null){
            return warpSetting.getLocation();
        }else{
            // Unknown ids fall back to the warp stored as "主城", or null when that is missing too.
            WarpData mainWarp = WarpManager.getWarpSetting("主城");
            return mainWarp==null ? null : mainWarp.getLocation();
        }
    }
}
