package com.sk89q.worldguard.protection.regions;

import java.util.HashMap;
import java.util.Map;

import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.protection.managers.RegionManager;

/** Stand-in for WorldGuard's RegionContainer: one RegionManager per world. */
public class RegionContainer {
    private final Map<World, RegionManager> managers = new HashMap<>();

    public RegionManager get(World world) {
        // Never returns null, unlike WorldGuard's get.
        return managers.computeIfAbsent(world, w -> new RegionManager());
    }
}
