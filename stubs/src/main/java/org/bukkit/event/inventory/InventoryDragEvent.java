package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.InventoryView;

/**
 * Stand-in for the Spigot API's InventoryDragEvent.
 */
public class InventoryDragEvent extends InventoryInteractEvent {

    /**
     * Unlike Spigot's, no dragged slots.
     */
    public InventoryDragEvent(InventoryView view, HumanEntity who) {
        super(view, who);
    }
}
