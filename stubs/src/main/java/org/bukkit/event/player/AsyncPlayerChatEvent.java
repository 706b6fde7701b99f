package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * Stand-in for the Spigot API's AsyncPlayerChatEvent.
 */
public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {

    /**
     * No setMessage or recipients here, unlike Spigot.
     */
    private final String message;

    public AsyncPlayerChatEvent(Player who, String message) {
        super(who);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
