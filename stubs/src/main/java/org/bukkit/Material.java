// Stand-in of the Bukkit 1.12 API: the item types used, with their legacy numeric ids.
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), LEVER(69), ANVIL(145), STAINED_GLASS_PANE(160), BARRIER(166), ARROW(262), DIAMOND(264),
    GOLD_INGOT(266), DIAMOND_SWORD(276, 1), PAPER(339), BOOK(340), INK_SACK(351), BED(355, 1), EMERALD(388),
    SPRUCE_DOOR_ITEM(427), BIRCH_DOOR_ITEM(428), ACACIA_DOOR_ITEM(430);

    private final int id;
    private final int maxStack;

    Material(int id) { this(id, 64); }
    Material(int id, int maxStack) { this.id = id; this.maxStack = maxStack; }

    public int getId() { return id; }
    public int getMaxStackSize() { return maxStack; }

    public static Material getMaterial(int id) {
        for (Material m : values()) if (m.id == id) return m;
        return null;
    }

    /** By id, or by name in any case with spaces for underscores; null when unknown. */
    public static Material matchMaterial(String name) {
        if (name.matches("\\d+")) return getMaterial(Integer.parseInt(name));
        try {
            return valueOf(name.toUpperCase().replaceAll("\\s+", "_").replaceAll("\\W", ""));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
