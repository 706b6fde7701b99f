package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * Stand-in for the Spigot API's PlayerDropItemEvent.
 */
public class PlayerDropItemEvent extends PlayerEvent implements Cancellable {

    /**
     * No getItemDrop, unlike Bukkit.
     */
    public PlayerDropItemEvent(Player who) {
        super(who);
    }
}
