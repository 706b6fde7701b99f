package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * Stand-in for the Spigot API's PlayerInventory: 36 slots, 0 to 8 the hotbar, one of them held.
 */
public class PlayerInventory extends Inventory {

    private int heldSlot;

    public PlayerInventory() {
        // Bukkit adds armour and off-hand slots to these 36.
        super(36, "Crafting");
    }

    public int getHeldItemSlot() {
        return heldSlot;
    }

    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        heldSlot = slot;
    }

    /**
     * An empty hand holds air.
     */
    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(heldSlot);
        return item != null ? item : new ItemStack(Material.AIR);
    }
}
