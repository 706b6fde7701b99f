package com.sk89q.worldedit;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.world.World;

/**
 * Stand-in for WorldEdit's LocalSession: one player's cuboid selection, two corners with their
 * worlds.
 */
public class LocalSession {

    private final World[] worlds = new World[2];
    private final BlockVector3[] corners = new BlockVector3[2];

    /**
     * Sets the first (0, //pos1) or second (1, //pos2) corner.
     */
    public void setCorner(int index, World world, BlockVector3 position) {
        worlds[index] = world;
        corners[index] = position;
    }

    /**
     * Refuses unless both corners are set in that world.
     */
    public Region getSelection(World world) throws IncompleteRegionException {
        for (int i = 0; i < 2; i++) {
            if (corners[i] == null || !world.equals(worlds[i])) throw new IncompleteRegionException();
        }
        return new Region(corners[0], corners[1]);
    }
}
