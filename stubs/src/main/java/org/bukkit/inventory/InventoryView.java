package org.bukkit.inventory;

/**
 * Stand-in for the Spigot API's InventoryView: an inventory as a player has it open.
 */
public class InventoryView {

    private final Inventory top;

    public InventoryView(Inventory top) {
        this.top = top;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public String getTitle() {
        return top.title;
    }
}
