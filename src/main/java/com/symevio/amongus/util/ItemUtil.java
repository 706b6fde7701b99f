/*
 * Creates the kill sword and the report item as single stacks with a coloured display name. It
 * recognises an item as one of them only when both its material and its exact display name match.
 * Both names are coloured once, when the class loads, through MessageUtil.color, so build and
 * matches compare the same translated string.
 */
package com.symevio.amongus.util;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds the game's items and recognises them by material and display name.
 */
public class ItemUtil {

    private static final String KILL_SWORD_NAME = MessageUtil.color("&c&lKill");
    private static final String REPORT_ITEM_NAME = MessageUtil.color("&e&lReport Body");

    public static ItemStack buildKillSword() {
        return build(Material.IRON_SWORD, KILL_SWORD_NAME);
    }

    public static boolean isKillSword(ItemStack item) {
        return matches(item, Material.IRON_SWORD, KILL_SWORD_NAME);
    }

    public static ItemStack buildReportItem() {
        return build(Material.PAPER, REPORT_ITEM_NAME);
    }

    public static boolean isReportItem(ItemStack item) {
        return matches(item, Material.PAPER, REPORT_ITEM_NAME);
    }

    private static ItemStack build(Material type, String name) {
        ItemStack item = new ItemStack(type);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }

    private static boolean matches(ItemStack item, Material type, String name) {
        // Null and air never match, since their type differs.
        if (item == null || item.getType() != type) return false;
        ItemMeta meta = item.getItemMeta();
        // A stack of the right material that has no display name, or a different one, fails this
        // check.
        return meta != null && name.equals(meta.getDisplayName());
    }
}
