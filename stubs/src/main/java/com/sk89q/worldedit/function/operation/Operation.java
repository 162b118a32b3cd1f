package com.sk89q.worldedit.function.operation;

import com.sk89q.worldedit.WorldEditException;

/** Stand-in for WorldEdit's Operation: work done in steps until it returns null. */
public interface Operation {
    Operation resume() throws WorldEditException;
}
