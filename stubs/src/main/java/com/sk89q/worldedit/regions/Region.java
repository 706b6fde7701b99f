/*
 * Unlike WorldEdit, where Region is an interface for many shapes, this is one cuboid.
 */
package com.sk89q.worldedit.regions;

import com.sk89q.worldedit.math.BlockVector3;

/**
 * Stand-in for WorldEdit's Region: the cuboid between two corners.
 */
public class Region {

    private final BlockVector3 min;
    private final BlockVector3 max;

    public Region(BlockVector3 a, BlockVector3 b) {
        min = BlockVector3.at(Math.min(a.x(), b.x()), Math.min(a.y(), b.y()), Math.min(a.z(), b.z()));
        max = BlockVector3.at(Math.max(a.x(), b.x()), Math.max(a.y(), b.y()), Math.max(a.z(), b.z()));
    }

    public BlockVector3 getMinimumPoint() {
        return min;
    }

    public BlockVector3 getMaximumPoint() {
        return max;
    }
}
