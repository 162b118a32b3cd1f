package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;

/** Stand-in for a Bukkit world: flat ground up to y 64, PLAINS unless a column's biome is set. */
public class World {
    private final String name;
    private final Map<List<Integer>, Material> blocks = new HashMap<>();
    private final Map<List<Integer>, Biome> biomes = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public int getHighestBlockYAt(int x, int z) {
        int y = 319;
        while (y > -64 && getType(x, y, z) == Material.AIR)
            y--;
        return y;
    }

    public void setBiome(int x, int z, Biome biome) {
        biomes.put(List.of(x, z), biome);
    }

    public Biome getBiome(int x, int z) {
        return biomes.getOrDefault(List.of(x, z), Biome.PLAINS);
    }

    public Material getType(int x, int y, int z) {
        // Blocks never set are grass at y 64 and below and air above, in place of a generated
        // world's terrain.
        return blocks.getOrDefault(List.of(x, y, z), y <= 64 ? Material.GRASS_BLOCK : Material.AIR);
    }

    public void setType(int x, int y, int z, Material type) {
        blocks.put(List.of(x, y, z), type);
    }
}
