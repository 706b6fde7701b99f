package org.bukkit;

/**
 * Stand-in for the Spigot API's GameMode.
 */
public enum GameMode {
    SURVIVAL, ADVENTURE, SPECTATOR
}
