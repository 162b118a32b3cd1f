package net.talroren.tools;

import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.plugin.java.JavaPlugin;

public class LocationFinder extends JavaPlugin {

    private static Location lastGeneratedLocation;

    public static Location findLocation(World world, int minX, int maxX, int minZ, int maxZ) {
        int x = getRandom(minX, maxX);
        int z = getRandom(minZ, maxZ);

        // Y is one block above the highest block in that column.
        Location location = new Location(world, x, world.getHighestBlockYAt(x, z) + 1, z);

        if (!isOceanOrRiver(location)) {
            lastGeneratedLocation(location);
            return location;
        }

        // Every ocean and river biome is rejected; otherwise it retries with fresh random
        // coordinates.
        return findLocation(world, minX, maxX, minZ, maxZ);
    }

    private static boolean isOceanOrRiver(Location location) {
        Biome biome = location.getBlock().getBiome();
        // Covers the variants too, e.g. DEEP_OCEAN and FROZEN_RIVER.
        return biome.name().endsWith("OCEAN") || biome.name().endsWith("RIVER");
    }

    public static void lastGeneratedLocation(Location lastGeneratedLocation) {
        LocationFinder.lastGeneratedLocation = lastGeneratedLocation;
    }

    private static int getRandom(int min, int max) {
        // Returns min through max, both included, e.g. 0 and 10 give 0 to 10.
        return ThreadLocalRandom.current().nextInt(max - min + 1) + min;
    }

}
