package org.bukkit;

/**
 * Stand-in for the Spigot API's Sound: the sounds the plug-in plays.
 */
public enum Sound {
    BLOCK_BELL_USE, BLOCK_NOTE_BLOCK_PLING, ENTITY_PLAYER_ATTACK_CRIT
}
