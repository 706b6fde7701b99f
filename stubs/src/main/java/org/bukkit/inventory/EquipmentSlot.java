package org.bukkit.inventory;

/**
 * Stand-in for the Spigot API's EquipmentSlot: the hands an interaction can come from.
 */
public enum EquipmentSlot {
    /**
     * Bukkit also has the armour slots.
     */
    HAND, OFF_HAND
}
