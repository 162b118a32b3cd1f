package com.sk89q.worldedit;

/** Stand-in for WorldEdit's WorldEditException: an edit that could not be done. */
public abstract class WorldEditException extends Exception {
}
