// Stand-in for Bukkit's Player: a player typed at the stand-in server's console.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private Location location;
    private boolean op;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location.clone();
    }

    /**
     * Fires no event; Bukkit's returns a boolean and fires PlayerTeleportEvent.
     */
    public void teleport(Location location) {
        this.location = location;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    // No permission is declared in plugin.yml, so only an operator has one.
    public boolean hasPermission(String permission) {
        return op;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * Prints the change rather than sending it to a client.
     */
    public void sendBlockChange(Location l, int id, byte data) {
        System.out.println(name + " sees " + l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ() + " as " + id + ":" + data);
    }

    public void sendBlockChange(Location l, Material material, byte data) {
        sendBlockChange(l, material.getId(), data);
    }
}
