package org.bukkit.event;

/**
 * Stand-in for the Spigot API's Event. The cancelled flag is kept here for every event that
 * implements Cancellable.
 */
public abstract class Event {

    /**
     * Unlike Bukkit's Event, every event here has this flag, Cancellable or not.
     */
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
