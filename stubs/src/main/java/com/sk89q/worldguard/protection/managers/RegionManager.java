package com.sk89q.worldguard.protection.managers;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

/** Stand-in for WorldGuard's RegionManager: a world's regions by id. */
public class RegionManager {
    /**
     * Ids are case-sensitive here; WorldGuard matches region ids case-insensitively.
     */
    private final Map<String, ProtectedCuboidRegion> regions = new HashMap<>();

    public void addRegion(ProtectedCuboidRegion region) {
        regions.put(region.getId(), region);
    }

    public void removeRegion(String id) {
        regions.remove(id);
    }

    public ApplicableRegionSet getApplicableRegions(BlockVector3 position) {
        return new ApplicableRegionSet(regions.values().stream().filter(region -> region.contains(position)).collect(Collectors.toSet()));
    }
}
