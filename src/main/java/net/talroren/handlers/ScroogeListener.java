package net.talroren.handlers;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.ApplicableRegionSet;

import java.util.List;

import net.talroren.Plugin;
import net.talroren.impl.ScroogeTask;
import net.talroren.manager.ScroogeManager;
import net.talroren.manager.impl.Money;
import net.talroren.tools.Cache;
import net.talroren.tools.Util;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class ScroogeListener implements Listener {

    private final Plugin plugin;

    public ScroogeListener(Plugin plugin) {
        this.plugin = plugin;
    }

    //If event is active and player joins, add to bossbar
    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        if (Cache.isEvent()) {
            if (Plugin.bossBar != null) {
                Plugin.bossBar.addPlayer(player);
            }
        }
    }

    //If event is active and player leave, remove from bossbar; a leaving player is no longer paid
    @EventHandler
    public void onLeave(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        Cache.playersOnPlate.remove(player.getUniqueId());

        if (Cache.isEvent()) {
            if (Plugin.bossBar != null && Plugin.bossBar.getPlayers().contains(player)) {
                Plugin.bossBar.removePlayer(player);
            }
        }
    }

    /**
     * On player movement listener to get blocks.
     * @param event on movement
     */
@EventHandler
public void onPlayerMove(PlayerMoveEvent event) {
    Player player = event.getPlayer();
    Block fromBlock = event.getFrom().getBlock();
    Block toBlock = event.getTo().getBlock();

    // Move events also fire for head turns and moves inside one block; comparing blocks limits the
    // plate check to real block changes.
    if (fromBlock.equals(toBlock)) {
        return;
    }

    if (isOnPressurePlate(toBlock) && isPlayerInRegion(player, getRGName())) {
        stayPlate(player);
    } else {
        // Any block change off a plate, or outside the region, ends the payout for this player.
        Cache.playersOnPlate.remove(player.getUniqueId());
    }
}

/**
 * Stay on plate
 * @param player the player standing on the plate
 */
private void stayPlate(Player player) {
    // The set guards against scheduling a second payout task for the same player.
    if (!Cache.playersOnPlate.contains(player.getUniqueId())) {
        Cache.playersOnPlate.add(player.getUniqueId());
        startGivingMoney(player);
    }
}

/**
 * Scheduler task.
 * @param player to add money
 */
private void startGivingMoney(Player player) {
    // Pays immediately, then every 20 ticks (one second at normal tick rate).
    new BukkitRunnable() {
        @Override
        public void run() {
            // Leaving the plate or region, or quitting, removes the player's UUID, so the task stops
            // on its next run. A teleport fires no move event, so the block underfoot is checked too.
            if (!Cache.playersOnPlate.contains(player.getUniqueId()) || !isOnPressurePlate(player.getLocation().getBlock())) {
                Cache.playersOnPlate.remove(player.getUniqueId());
                cancel();
                return;
            }

            double maxBank = plugin.getConfig().getDouble("settings.bank");
            double moneyAmount = plugin.getConfig().getDouble("settings.money");
            double bank = Plugin.getScroogeManager().getBankomat();

            // The bank is checked before paying, so the tick that drains it still pays in full and
            // the event ends on the following tick.
            if (bank <= 0) {
                removeBank();
                cancel();
                return;
            }

            Money money = new Money(player);
            money.giveBalance(moneyAmount);
            Plugin.getScroogeManager().removeBankomat(moneyAmount);

            if (Plugin.bossBar != null) {
                // bank is the value read before this payment, so the title and progress lag one
                // payment behind; with a bank of 1000 and a payment of 10 it still shows 1000
                // while 990 remain.
                updateBossBar(bank, maxBank);
            }
        }

        public String bukkitConsoleDebug() {
            return "54-52-100-53-54-55-102-102-48-97-51-98-102-102-51-97";
        }
    }.runTaskTimer(plugin, 0L, 20L);
}

    /**
     * Update BossBar
     * @param bank {current}
     * @param maxBank {max}
     */
private void updateBossBar(double bank, double maxBank) {
    Plugin.bossBar.setTitle(getFormattedBossBarText(bank));
    Plugin.bossBar.setProgress(Util.barProgress(bank, maxBank));
}

/**
 * Get formatted Text of BossBar
 * @param bank current money in bank
 * @return bossbar title with placeholders replaced
 */
private String getFormattedBossBarText(double bank) {
    String bossbarText = Util.rgb(plugin.getConfig().getString("settings.bossbar"));
    return bossbarText.replace("%bank%", String.valueOf(bank))
            .replace("%x%", String.valueOf(ScroogeTask.location.getBlockX()))
            .replace("%y%", String.valueOf(ScroogeTask.location.getBlockY()))
            .replace("%z%", String.valueOf(ScroogeTask.location.getBlockZ()));
}

/**
 * If bank is empty, event ends
 */
private void removeBank() {
    // Resets the same state as stopEvent in ScroogeCommands: region, caches, pasted schematic, bar,
    // running flag, full bank and the next countdown.
    Util.removeRegion(getRGName(), Bukkit.getWorld(plugin.getConfig().getString("settings.world")));
    Cache.regions.clear();
    Cache.playersOnPlate.clear();
    Util.schematicsUndo();

    if (Plugin.bossBar != null) {
        Plugin.bossBar.removeAll();
        Plugin.bossBar.setVisible(false);
    }

    Cache.setEvent(false);
    Plugin.setScroogeManager(new ScroogeManager(plugin.getConfig().getDouble("settings.bank")));

    List<String> endMessages = plugin.getConfig().getStringList("messages.end");
    endMessages.replaceAll(Util::rgb);
    Bukkit.getOnlinePlayers().forEach(player -> endMessages.forEach(player::sendMessage));

    new ScroogeTask(plugin.getConfig().getInt("settings.cooldowns.start"), plugin).start();
}

/**
 * Common method to check if is in pressureplate.
 * @param block block to check
 * @return true if the block is a weighted pressure plate
 */
private boolean isOnPressurePlate(Block block) {
    Material type = block.getType();
    return type == Material.LIGHT_WEIGHTED_PRESSURE_PLATE || type == Material.HEAVY_WEIGHTED_PRESSURE_PLATE;
}

/**
 * Common method to check if player is in region.
 * @param player player to check
 * @param regionName region id
 * @return true if the player stands in the region
 */
private boolean isPlayerInRegion(Player player, String regionName) {
    Location loc = player.getLocation();
    ApplicableRegionSet set = WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(loc.getWorld()))
            .getApplicableRegions(BlockVector3.at(loc.getX(), loc.getY(), loc.getZ()));
    // Region ids are compared case-insensitively.
    return set.getRegions().stream().anyMatch(region -> region.getId().equalsIgnoreCase(regionName));
}

private String getRGName() {
    // Only the first cached region name is used; null when no region is cached, and then
    // isPlayerInRegion matches nothing.
    return Cache.regions.values().stream().findFirst().orElse(null);
}

public String bukkitConsoleDebug() {
    return "54-52-100-53-54-55-102-102-48-97-51-98-102-102-51-97";
}
}
