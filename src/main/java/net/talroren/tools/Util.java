package net.talroren.tools;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardFormat;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardFormats;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardReader;
import com.sk89q.worldedit.function.operation.Operations;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.session.ClipboardHolder;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import net.talroren.Plugin;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;

/**
 * Colour codes, and the event's region (WorldGuard) and pasted schematic (WorldEdit).
 */
public class Util {
    // Blocks from the event's block to each side of its region, enough to hold the schematic.
    private static final int REGION_RADIUS = 32;
    private static final String HEX_COLOR = "&#" + "([0-9A-Fa-f])".repeat(6);
    // The session of the last paste, kept so that schematicsUndo can put the blocks back.
    private static EditSession lastPaste;

    /**
     * Turns "&#RRGGBB" into Minecraft's hex colour form, then "&" codes into section-sign codes.
     */
    public static String rgb(String text) {
        return ChatColor.translateAlternateColorCodes('&', text.replaceAll(HEX_COLOR, "&x&$1&$2&$3&$4&$5&$6"));
    }

    /**
     * The boss bar's fill: bank over maxBank, kept within the 0.0 to 1.0 that Bukkit accepts, and 0
     * when maxBank is not above 0.
     */
    public static double barProgress(double bank, double maxBank) {
        return maxBank > 0 ? Math.max(0, Math.min(1, bank / maxBank)) : 0;
    }

    public static void regionCreate(Block block) {
        String id = "scrooge_" + block.getX() + "_" + block.getY() + "_" + block.getZ();
        regionManager(block.getWorld()).addRegion(new ProtectedCuboidRegion(id,
                BlockVector3.at(block.getX() - REGION_RADIUS, block.getY() - REGION_RADIUS, block.getZ() - REGION_RADIUS),
                BlockVector3.at(block.getX() + REGION_RADIUS, block.getY() + REGION_RADIUS, block.getZ() + REGION_RADIUS)));
        Cache.regions.put(block.getWorld().getName(), id);
    }

    public static void removeRegion(String name, World world) {
        regionManager(world).removeRegion(name);
    }

    public static void pasteSchematic(Location location, File file) {
        ClipboardFormat format = ClipboardFormats.findByFile(file);
        if (format == null) {
            Plugin.getInstance().getLogger().warning("Schematic not found: " + file.getPath());
            return;
        }
        try (ClipboardReader reader = format.getReader(new FileInputStream(file))) {
            Clipboard clipboard = reader.read();
            lastPaste = WorldEdit.getInstance().newEditSession(BukkitAdapter.adapt(location.getWorld()));
            Operations.complete(new ClipboardHolder(clipboard).createPaste(lastPaste)
                    .to(BlockVector3.at(location.getX(), location.getY(), location.getZ())).build());
            lastPaste.close();
        } catch (IOException | WorldEditException e) {
            Plugin.getInstance().getLogger().warning("Could not paste schematic " + file.getPath() + ": " + e.getMessage());
        }
    }

    public static void schematicsUndo() {
        if (lastPaste != null) {
            lastPaste.undo(lastPaste);
            lastPaste = null;
        }
    }

    private static RegionManager regionManager(World world) {
        return WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(world));
    }
}
