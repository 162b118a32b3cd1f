package com.sk89q.worldedit.extent.clipboard;

import java.util.Map;

import com.sk89q.worldedit.math.BlockVector3;

import org.bukkit.Material;

/** Stand-in for WorldEdit's Clipboard: blocks by their offset from the minimum corner. */
public record Clipboard(Map<BlockVector3, Material> blocks) {
}
