/*
 * Counts down once per second and, at zero, places the event. Placing it picks a random spot
 * outside ocean and river biomes inside the configured square, registers a region and pastes the
 * schematic there. It then rebuilds the shared boss bar, flags the event in Cache and announces
 * the coordinates to online players. The chosen spot is kept in the static location field, which
 * the boss bar text and the announcement both read, so spawnEvent sets it before those steps run.
 * Cache's event flag both marks a live event and ends this countdown early.
 */
package net.talroren.impl;

import java.io.File;
import java.util.List;

import net.talroren.Plugin;
import net.talroren.tools.Cache;
import net.talroren.tools.LocationFinder;
import net.talroren.tools.Util;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.scheduler.BukkitRunnable;

public class ScroogeTask {

    private int time;
    private final Plugin plugin;
    /**
     * Set by spawnEvent and read by the boss bar text and the announcement; being static, it is
     * shared by every instance and holds the last placed spot.
     */
    public static Location location;

    public ScroogeTask(int time, Plugin plugin) {
        this.time = time;
        this.plugin = plugin;
    }

    public void start() {
        // Runs immediately and then every 20 ticks, one second at the normal tick rate; with time
        // 3 the runs leave 2, 1 and 0, so the event is placed on the third run, two seconds after
        // start.
        new BukkitRunnable() {
            @Override
            public void run() {
                // An event already flagged stops this countdown without placing a second one.
                if (Cache.isEvent()) {
                    cancel();
                    return;
                }

                decreaseTime();

                // Only an exact 0 triggers; the task is cancelled after spawnEvent even when that
                // returned early because the world was not found.
                if (getTime() == 0) {
                    spawnEvent();
                    cancel();
                }
            }
        }.runTaskTimer(plugin, 0, 20);
    }

    private void spawnEvent() {
        World world = Bukkit.getWorld(Plugin.getInstance().getConfig().getString("settings.world"));
        if (world == null) {
            plugin.getLogger().warning("World not found.");
            return;
        }

        location = LocationFinder.findLocation(world,
                plugin.getConfig().getInt("location.minx"),
                plugin.getConfig().getInt("location.maxx"),
                plugin.getConfig().getInt("location.minz"),
                plugin.getConfig().getInt("location.maxz"));
        Util.regionCreate(location.getBlock());
        Util.pasteSchematic(location, new File(plugin.getFile(), plugin.getConfig().getString("settings.schematic")));

        // The old bar is emptied and hidden first; if the settings below are missing or rejected,
        // that old bar object stays in Plugin.bossBar and updateBossBar still retitles it.
        clearBossBar();
        setBossBarSettings();
        updateBossBar(getFormattedBossBarText());

        // Flagged before the messages are checked, so an empty list only skips the announcement
        // and the placed event can still be stopped.
        Cache.setEvent(true);
        List<String> bossSpawnMessage = plugin.getConfig().getStringList("messages.start");
        if (bossSpawnMessage.isEmpty()) {
            plugin.getLogger().warning("Message list is empty.");
            return;
        }

        sendBossSpawnMessage(bossSpawnMessage, location);
    }

    private void decreaseTime() {
        setTime(getTime() - 1);
    }

    private void clearBossBar() {
        if (Plugin.bossBar != null) {
            Plugin.bossBar.removeAll();
            Plugin.bossBar.setVisible(false);
        }
    }

    private void setBossBarSettings() {
        ConfigurationSection config = plugin.getConfig();
        if (config.contains("settings.bossbarSetting")) {
            String bossbarSetting = config.getString("settings.bossbarSetting");
            // Expects COLOR:STYLE with enum names as written, e.g. RED:SOLID; valueOf is
            // case-sensitive, so red:SOLID lands in the catch.
            String[] bossbarSettings = bossbarSetting.split(":");
            if (bossbarSettings.length == 2) {
                try {
                    BarColor barColor = BarColor.valueOf(bossbarSettings[0]);
                    BarStyle barStyle = BarStyle.valueOf(bossbarSettings[1]);
                    Plugin.bossBar = Bukkit.createBossBar("&7", barColor, barStyle, BarFlag.CREATE_FOG);
                    Plugin.bossBar.setVisible(true);
                } catch (IllegalArgumentException e) {
                    plugin.getLogger().warning("Invalid BarColor or BarStyle value: " + bossbarSetting);
                }
            } else {
                plugin.getLogger().warning("Incorrect boss bar settings format: " + bossbarSetting);
            }
        }
    }

    private String getFormattedBossBarText() {
        String bossbarText = Util.rgb(plugin.getConfig().getString("settings.bossbar"));
        double bank = Plugin.getScroogeManager().getBankomat();

        // The bank is printed through String.valueOf(double), e.g. 250 shows as 250.0, while the
        // coordinates are whole block numbers.
        return bossbarText
                .replace("%bank%", String.valueOf(bank))
                .replace("%x%", String.valueOf(location.getBlockX()))
                .replace("%y%", String.valueOf(location.getBlockY()))
                .replace("%z%", String.valueOf(location.getBlockZ()));
    }

    private void updateBossBar(String bossbarText) {
        if (Plugin.bossBar != null) {
            double bank = Plugin.getScroogeManager().getBankomat();
            double maxBank = plugin.getConfig().getDouble("settings.bank");
            Plugin.bossBar.setTitle(bossbarText);
            // Fill is the current bank over settings.bank, e.g. 250 of 1000 gives 0.25.
            Plugin.bossBar.setProgress(Util.barProgress(bank, maxBank));

            // Only players online at this moment are added to the bar.
            Bukkit.getOnlinePlayers().forEach(Plugin.bossBar::addPlayer);
        }
    }

    private void sendBossSpawnMessage(List<String> bossSpawnMessages, Location location) {
        if (location == null) return;

        String[] placeholders = {"%x%", "%y%", "%z%"};
        String[] coords = {String.valueOf(location.getBlockX()), String.valueOf(location.getBlockY()), String.valueOf(location.getBlockZ())};

        bossSpawnMessages.forEach(message -> {
            StringBuilder formattedMessage = new StringBuilder(message);

            for (int i = 0; i < placeholders.length; i++) {
                final String placeholder = placeholders[i];
                final String coord = coords[i];

                // Searching resumes after the inserted coordinate, so text inside it is not
                // rescanned; e.g. %x% at index 0 becomes 120 and the next search starts at 3.
                for (int index = formattedMessage.indexOf(placeholder);
                     index != -1;
                     index = formattedMessage.indexOf(placeholder, index + coord.length())) {
                    formattedMessage.replace(index, index + placeholder.length(), coord);
                }
            }

            // Each configured line is passed through Util.rgb and sent as its own message to every
            // online player.
            Bukkit.getOnlinePlayers().forEach(player -> player.sendMessage(Util.rgb(formattedMessage.toString())));
        });
    }

    public int getTime() {
        return time;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
