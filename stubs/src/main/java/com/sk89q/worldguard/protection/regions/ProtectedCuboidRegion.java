package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;

/** Stand-in for WorldGuard's cuboid region between two corners, both included. */
public class ProtectedCuboidRegion {
    private final String id;
    private final BlockVector3 min;
    private final BlockVector3 max;

    public ProtectedCuboidRegion(String id, BlockVector3 pt1, BlockVector3 pt2) {
        // Accepts any id, whereas WorldGuard throws on an id with invalid characters.
        this.id = id;
        this.min = new BlockVector3(Math.min(pt1.x(), pt2.x()), Math.min(pt1.y(), pt2.y()), Math.min(pt1.z(), pt2.z()));
        this.max = new BlockVector3(Math.max(pt1.x(), pt2.x()), Math.max(pt1.y(), pt2.y()), Math.max(pt1.z(), pt2.z()));
    }

    public String getId() {
        return id;
    }

    public boolean contains(BlockVector3 pt) {
        return pt.x() >= min.x() && pt.x() <= max.x() && pt.y() >= min.y() && pt.y() <= max.y()
                && pt.z() >= min.z() && pt.z() <= max.z();
    }
}
