package com.sk89q.worldedit.extent.clipboard.io;

import java.io.File;

/** Stand-in for WorldEdit's ClipboardFormats: knows the Sponge schematic format alone. */
public final class ClipboardFormats {

    public static ClipboardFormat findByFile(File file) {
        return file.isFile() && file.getName().endsWith(".schem") ? SpongeSchematicReader::new : null;
    }
}
