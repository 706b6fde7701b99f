package com.sk89q.worldedit.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Stand-in for WorldEdit's BukkitPlayer: a server player as WorldEdit sees it.
 */
public class BukkitPlayer {

    private final Player player;

    public BukkitPlayer(Player player) {
        this.player = player;
    }

    public UUID getUniqueId() {
        return player.getUniqueId();
    }
}
