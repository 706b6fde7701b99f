package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Stand-in for the Spigot API's PlayerEvent.
 */
public abstract class PlayerEvent extends Event {

    /**
     * Private here; Spigot's is protected.
     */
    private final Player player;

    public PlayerEvent(Player who) {
        player = who;
    }

    public final Player getPlayer() {
        return player;
    }
}
