package com.sk89q.worldedit.extent.clipboard.io;

import java.io.Closeable;
import java.io.IOException;

import com.sk89q.worldedit.extent.clipboard.Clipboard;

/** Stand-in for WorldEdit's ClipboardReader. */
public interface ClipboardReader extends Closeable {
    Clipboard read() throws IOException;
}
