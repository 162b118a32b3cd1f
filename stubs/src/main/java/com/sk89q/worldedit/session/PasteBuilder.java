package com.sk89q.worldedit.session;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.function.operation.Operation;
import com.sk89q.worldedit.math.BlockVector3;

/** Stand-in for WorldEdit's PasteBuilder: pastes with the clipboard's minimum corner at the target. */
public class PasteBuilder {
    private final Clipboard clipboard;
    private final EditSession editSession;
    private BlockVector3 to = new BlockVector3(0, 0, 0);

    public PasteBuilder(Clipboard clipboard, EditSession editSession) {
        this.clipboard = clipboard;
        this.editSession = editSession;
    }

    public PasteBuilder to(BlockVector3 to) {
        this.to = to;
        return this;
    }

    public Operation build() {
        return () -> {
            // WorldEdit aligns the clipboard's origin with the target; here the minimum corner
            // goes there.
            clipboard.blocks().forEach((offset, type) -> editSession.setBlock(to.add(offset), type));
            return null;
        };
    }
}
