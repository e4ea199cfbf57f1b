// Stand-in of AuNbtUtil's ItemData: the NBT key and value that mark an item.
package com.velvinix.nbtutil.data;

public class ItemData {
    public final String nbtKey;
    public final String nbtValue;

    public ItemData(String nbtKey, String nbtValue) {
        this.nbtKey = nbtKey;
        this.nbtValue = nbtValue;
    }
}
