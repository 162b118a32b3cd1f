package com.sk89q.worldedit;

import java.util.LinkedHashMap;
import java.util.Map;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.World;

import org.bukkit.Material;
import org.bukkit.block.Block;

/** Stand-in for WorldEdit's EditSession: sets blocks and remembers what they replaced for undo. */
public class EditSession implements AutoCloseable {
    private final World world;
    private final Map<Block, Material> replaced = new LinkedHashMap<>();

    public EditSession(World world) {
        this.world = world;
    }

    public void setBlock(BlockVector3 position, Material type) {
        Block block = world.bukkitWorld().getBlockAt(position.x(), position.y(), position.z());
        replaced.putIfAbsent(block, block.getType());
        block.setType(type);
    }

    /** Puts back every block this session replaced. */
    public void undo(EditSession editSession) {
        replaced.forEach(Block::setType);
    }

    @Override
    public void close() {
    }
}
