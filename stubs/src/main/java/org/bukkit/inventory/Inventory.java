package org.bukkit.inventory;

import java.util.Arrays;

/**
 * Stand-in for the Spigot API's Inventory: numbered slots, empty ones null, and the title it is
 * shown with.
 */
public class Inventory {

    private final ItemStack[] items;
    final String title;

    /**
     * An interface in Bukkit, not a class.
     */
    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    public void clear() {
        Arrays.fill(items, null);
    }
}
