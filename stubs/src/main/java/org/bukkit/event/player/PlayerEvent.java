// Stand-in for Bukkit's PlayerEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Extends no Event, unlike Bukkit's PlayerEvent.
 */
public abstract class PlayerEvent {
    private final Player player;

    PlayerEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
