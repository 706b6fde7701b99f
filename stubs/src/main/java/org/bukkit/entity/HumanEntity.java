package org.bukkit.entity;

/**
 * Stand-in for the Spigot API's HumanEntity.
 */
public interface HumanEntity extends Entity {
}
