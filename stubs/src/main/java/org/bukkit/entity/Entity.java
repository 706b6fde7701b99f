package org.bukkit.entity;

/**
 * Stand-in for the Spigot API's Entity.
 */
public interface Entity {
}
