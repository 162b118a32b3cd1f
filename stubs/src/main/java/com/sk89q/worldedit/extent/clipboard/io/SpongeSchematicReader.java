package com.sk89q.worldedit.extent.clipboard.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.math.BlockVector3;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;

import org.bukkit.Material;

/** Stand-in for WorldEdit's reader of Sponge schematics, version 2 (gzipped NBT). */
public class SpongeSchematicReader implements ClipboardReader {
    private final InputStream inputStream;

    public SpongeSchematicReader(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    @Override
    public Clipboard read() throws IOException {
        // Offset and BlockEntities are not read here, though WorldEdit's reader uses both.
        CompoundBinaryTag schematic = BinaryTagIO.unlimitedReader().read(inputStream, BinaryTagIO.Compression.GZIP);
        int width = schematic.getShort("Width") & 0xFFFF;
        int length = schematic.getShort("Length") & 0xFFFF;
        CompoundBinaryTag palette = schematic.getCompound("Palette");
        Map<Integer, Material> materials = new HashMap<>();
        for (String id : palette.keySet()) {
            try {
                // The namespace and block-state properties are stripped, so only the material is
                // kept, whereas WorldEdit keeps full block states.
                materials.put(palette.getInt(id), Material.valueOf(id.replaceAll("^minecraft:|\\[.*", "").toUpperCase()));
            } catch (IllegalArgumentException e) {
                throw new IOException("Unknown block " + id);
            }
        }
        Map<BlockVector3, Material> blocks = new HashMap<>();
        byte[] data = schematic.getByteArray("BlockData");
        for (int i = 0, index = 0; i < data.length; index++) {
            int value = 0;
            for (int shift = 0; ; shift += 7) {
                byte b = data[i++];
                value |= (b & 0x7F) << shift;
                if (b >= 0)
                    break;
            }
            blocks.put(new BlockVector3(index % width, index / (width * length), index / width % length), materials.get(value));
        }
        return new Clipboard(blocks);
    }

    @Override
    public void close() throws IOException {
        inputStream.close();
    }
}
