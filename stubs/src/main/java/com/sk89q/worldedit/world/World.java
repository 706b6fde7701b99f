package com.sk89q.worldedit.world;

/**
 * Stand-in for WorldEdit's World: a server world as WorldEdit sees it, equal for the same world.
 */
public record World(org.bukkit.World world) {
}
