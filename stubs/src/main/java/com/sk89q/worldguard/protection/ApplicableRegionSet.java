package com.sk89q.worldguard.protection;

import java.util.Set;

import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

/** Stand-in for WorldGuard's ApplicableRegionSet: the regions that hold one point. */
public class ApplicableRegionSet {
    private final Set<ProtectedCuboidRegion> regions;

    public ApplicableRegionSet(Set<ProtectedCuboidRegion> regions) {
        this.regions = regions;
    }

    public Set<ProtectedCuboidRegion> getRegions() {
        return regions;
    }
}
