// Stand-in for Bukkit's Block: one block of the stand-in world, with a sign's four lines.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {
    int id;
    byte data;
    String[] lines = {"", "", "", ""};

    public Material getType() {
        return Material.getMaterial(id);
    }

    public int getTypeId() {
        return id;
    }

    /**
     * Returns nothing and keeps sign lines; Bukkit's returns a boolean.
     */
    public void setTypeId(int id) {
        this.id = id;
    }

    public byte getData() {
        return data;
    }

    public void setData(byte data) {
        this.data = data;
    }

    public BlockState getState() {
        return id == 63 || id == 68 ? new Sign(this) : new BlockState(this);
    }
}
