// Stand-in for Bukkit's Material: the kinds the plugin names, with their numeric ids.
package org.bukkit;

public enum Material {
    AIR(0), WATER(8), TORCH(50), CHEST(54), REDSTONE_WIRE(55), SIGN_POST(63), LADDER(65), LEVER(69),
    REDSTONE_TORCH_OFF(75), REDSTONE_TORCH_ON(76), SNOW(78), FENCE(85), GLOWSTONE(89), VINE(106),
    NETHER_FENCE(113), SIGN(323), BED(355);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Ids such as 1 or 35 give null here, though Bukkit has constants for them.
     */
    public static Material getMaterial(int id) {
        for (Material m : values()) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }
}
