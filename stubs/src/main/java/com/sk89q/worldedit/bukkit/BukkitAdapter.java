package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.world.World;

import org.bukkit.entity.Player;

/**
 * Stand-in for WorldEdit's BukkitAdapter: server players and worlds as WorldEdit sees them.
 */
public class BukkitAdapter {

    public static BukkitPlayer adapt(Player player) {
        return new BukkitPlayer(player);
    }

    public static World adapt(org.bukkit.World world) {
        return new World(world);
    }
}
