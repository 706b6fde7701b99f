package org.bukkit.event;

/**
 * Stand-in for the Spigot API's EventPriority, in the order handlers run.
 */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
