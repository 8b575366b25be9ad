// Stand-in for Bukkit's World: blocks by position; a block never set is air.
package org.bukkit;

import java.util.HashMap;

import org.bukkit.block.Block;

public class World {
    private final HashMap<String, Block> blocks = new HashMap<String, Block>();

    public Block getBlockAt(Location l) {
        return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ());
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + " " + y + " " + z, k -> new Block());
    }
}
