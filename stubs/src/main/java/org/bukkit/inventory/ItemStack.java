// Stand-in for Bukkit's ItemStack: an item by its numeric id.
package org.bukkit.inventory;

/**
 * Holds no amount or damage, unlike Bukkit's.
 */
public class ItemStack {
    private final int typeId;

    public ItemStack(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
    }
}
