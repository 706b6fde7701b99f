package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for the Spigot API's InventoryClickEvent: a click on one slot of the open inventory.
 */
public class InventoryClickEvent extends InventoryInteractEvent {

    private final int slot;

    public InventoryClickEvent(InventoryView view, HumanEntity who, int slot) {
        super(view, who);
        this.slot = slot;
    }

    /**
     * Reads only the top inventory, unlike Bukkit.
     */
    public ItemStack getCurrentItem() {
        return getView().getTopInventory().getItem(slot);
    }
}
