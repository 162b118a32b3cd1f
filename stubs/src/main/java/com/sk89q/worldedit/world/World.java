package com.sk89q.worldedit.world;

/** Stand-in for WorldEdit's World: wraps the Bukkit world it was adapted from. */
public record World(org.bukkit.World bukkitWorld) {
}
