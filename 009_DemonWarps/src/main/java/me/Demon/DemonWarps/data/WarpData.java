/*
 * Plain mutable holder without checks: every field is null until its setter runs, and getLocation
 * hands back the stored Location object itself, so changes to it alter this warp.
 */
package me.Demon.DemonWarps.data;

import org.bukkit.Location;

/**
 * 一个坐标点的数据: 坐标Id, 名字以及位置
 */
public class WarpData {

    private String warpId;
    private String warpName;
    private Location location;

    public String getWarpId() {
        return warpId;
    }

    public void setWarpId(String warpId) {
        this.warpId = warpId;
    }

    public String getWarpName() {
        return warpName;
    }

    public void setWarpName(String warpName) {
        this.warpName = warpName;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
