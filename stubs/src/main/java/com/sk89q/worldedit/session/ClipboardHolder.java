package com.sk89q.worldedit.session;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.extent.clipboard.Clipboard;

/** Stand-in for WorldEdit's ClipboardHolder. */
public record ClipboardHolder(Clipboard clipboard) {

    public PasteBuilder createPaste(EditSession editSession) {
        return new PasteBuilder(clipboard, editSession);
    }
}
