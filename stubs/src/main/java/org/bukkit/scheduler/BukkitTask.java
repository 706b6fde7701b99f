package org.bukkit.scheduler;

/**
 * Stand-in for the Spigot API's BukkitTask.
 */
public interface BukkitTask {

    void cancel();
}
