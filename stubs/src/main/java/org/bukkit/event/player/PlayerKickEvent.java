package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * Stand-in for the Spigot API's PlayerKickEvent.
 */
public class PlayerKickEvent extends PlayerEvent implements Cancellable {

    public PlayerKickEvent(Player who) {
        super(who);
    }
}
