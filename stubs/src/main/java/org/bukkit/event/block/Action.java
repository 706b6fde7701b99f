package org.bukkit.event.block;

/**
 * Stand-in for the Spigot API's Action: the right-clicks a player makes.
 */
public enum Action {
    /**
     * Bukkit also has left-clicks and PHYSICAL.
     */
    RIGHT_CLICK_BLOCK, RIGHT_CLICK_AIR
}
