package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;

/**
 * Stand-in for the Spigot API's SkullMeta: a player head's meta, which keeps its owning player.
 */
public class SkullMeta extends ItemMeta {

    private OfflinePlayer owner;

    public OfflinePlayer getOwningPlayer() {
        return owner;
    }

    public boolean setOwningPlayer(OfflinePlayer owner) {
        this.owner = owner;
        return true;
    }

    @Override
    public SkullMeta clone() {
        return (SkullMeta) super.clone();
    }
}
