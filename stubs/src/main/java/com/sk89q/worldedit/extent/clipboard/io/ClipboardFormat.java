package com.sk89q.worldedit.extent.clipboard.io;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in for WorldEdit's ClipboardFormat. */
public interface ClipboardFormat {
    /**
     * Declares reading only; WorldEdit's ClipboardFormat also offers a writer.
     */
    ClipboardReader getReader(InputStream inputStream) throws IOException;
}
