package org.bukkit.block;

/** Stand-in for Bukkit's Biome. */
public enum Biome {
    PLAINS, OCEAN, RIVER
}
