package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Stand-in for the Spigot API's ItemStack: a type and its meta. getItemMeta gives a copy that
 * setItemMeta stores.
 */
public class ItemStack {

    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    /**
     * Air has no meta; a player head's meta is a SkullMeta.
     */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) return null;
        if (meta != null) return meta.clone();
        return type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    /**
     * The name a player sees: the display name, else the type.
     */
    @Override
    public String toString() {
        // Bukkit's toString lists type, amount and meta, not the display name.
        return meta != null && meta.getDisplayName() != null ? meta.getDisplayName() : type.name();
    }
}
