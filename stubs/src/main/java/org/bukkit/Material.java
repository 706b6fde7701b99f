package org.bukkit;

/**
 * Stand-in for the Spigot API's Material: the item types the plug-in uses.
 */
public enum Material {
    AIR, BARRIER, IRON_SWORD, PAPER, PLAYER_HEAD
}
