package org.bukkit;

/** Stand-in for Bukkit's Material: the block types the world and the schematics here use. */
public enum Material {
    AIR, STONE, DIRT, GRASS_BLOCK, GOLD_BLOCK, LIGHT_WEIGHTED_PRESSURE_PLATE, HEAVY_WEIGHTED_PRESSURE_PLATE
}
