package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;

/**
 * Stand-in for the Spigot API's InventoryInteractEvent: a player acting on the inventory open.
 */
public abstract class InventoryInteractEvent extends Event implements Cancellable {

    private final InventoryView view;
    private final HumanEntity who;

    public InventoryInteractEvent(InventoryView view, HumanEntity who) {
        this.view = view;
        this.who = who;
    }

    public InventoryView getView() {
        return view;
    }

    public HumanEntity getWhoClicked() {
        return who;
    }
}
