package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

/** Stand-in for a Bukkit block: one position in a world; equal when world and position are. */
public record Block(World getWorld, int getX, int getY, int getZ) {

    public Material getType() {
        return getWorld.getType(getX, getY, getZ);
    }

    public void setType(Material type) {
        getWorld.setType(getX, getY, getZ, type);
    }

    public Biome getBiome() {
        return getWorld.getBiome(getX, getZ);
    }
}
