// Stand-in for Bukkit's PlayerInventory: only the item in hand; an empty hand is id 0.
package org.bukkit.inventory;

public class PlayerInventory {
    private ItemStack itemInHand = new ItemStack(0);

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public void setItemInHand(ItemStack item) {
        itemInHand = item;
    }
}
