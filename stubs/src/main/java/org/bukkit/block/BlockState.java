// Stand-in for Bukkit's BlockState: the state of one block.
package org.bukkit.block;

/**
 * Holds no type or data snapshot, unlike Bukkit's BlockState.
 */
public class BlockState {
    final Block block;

    BlockState(Block block) {
        this.block = block;
    }
}
