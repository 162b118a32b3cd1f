package net.talroren.commands;

import java.io.File;
import java.util.List;

import net.talroren.Plugin;
import net.talroren.impl.ScroogeTask;
import net.talroren.manager.ScroogeManager;
import net.talroren.tools.Cache;
import net.talroren.tools.LocationFinder;
import net.talroren.tools.Util;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;

public class ScroogeCommands implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

		// Zero or several arguments print the usage list and return true, so Bukkit adds no usage
		// line of its own.
		if (args.length == 0) {
			Plugin.getInstance().getConfig().getStringList("messages.usage").forEach(line -> sender.sendMessage(Util.rgb(line)));
			return true;
		}

        if (args.length > 1) {
            Plugin.getInstance().getConfig().getStringList("messages.usage").forEach(line -> sender.sendMessage(Util.rgb(line)));
            return true;
        }

        // Convert to lowercase to handle various cases (e.g., "Reload" -> "reload")
        String cmd = args[0].toLowerCase();

        switch (cmd) {
            case "stop":
                stopEvent();
                return true;
            case "reload":
                Plugin.getInstance().reloadConfig();
                sender.sendMessage(Util.rgb(Plugin.getInstance().getConfig().getString("messages.reloaded")));
                return true;
            case "forcestart":
                forceStart(sender);
                return true;
            default:
                // Returning false makes Bukkit send the command's usage from plugin.yml.
                return false; // Unknown subcommand
        }
    }

    private void startEvent() {

        // Only one event runs at a time.
        if (Cache.isEvent()) return; //Event is already running.

        //Start procedure
        World world = Bukkit.getWorld(Plugin.getInstance().getConfig().getString("settings.world"));

        if (world == null) {
            Plugin.getInstance().getLogger().warning("World not found.");
            return;
        }

        // Find location
        ScroogeTask.location = LocationFinder.findLocation(world,
                Plugin.getInstance().getConfig().getInt("location.minx"),
                Plugin.getInstance().getConfig().getInt("location.maxx"),
                Plugin.getInstance().getConfig().getInt("location.minz"),
                Plugin.getInstance().getConfig().getInt("location.maxz"));


        //Creating region and schematic paste place.
        Util.regionCreate(ScroogeTask.location.getBlock());
        Util.pasteSchematic(ScroogeTask.location, new File(Plugin.getInstance().getFile(), Plugin.getInstance().getConfig().getString("settings.schematic")));

        //Create Bossbar with provided settings in config
        clearBossBar(); //Remove if there is already one bossbar
        setBossBarSettings();
        updateBossBar();

        //Mark the event as running, before the messages are checked, so stop can still clean it up
        Cache.setEvent(true);

        //Get spawn messages, abort if the list is empty.
        List<String> bossSpawnMessage = Plugin.getInstance().getConfig().getStringList("messages.start");

        if (bossSpawnMessage.isEmpty()) {
            Plugin.getInstance().getLogger().warning("Message list is empty.");
            return;
        }

        //Send message to all!
        sendSpawnMessage(bossSpawnMessage, ScroogeTask.location);
    }

    private void updateBossBar() {
        if (Plugin.bossBar != null) {
            String bossbarText = Util.rgb(Plugin.getInstance().getConfig().getString("settings.bossbar"));
            double bank = Plugin.getScroogeManager().getBankomat(); //Get current money in bank {current}
            double maxBank = Plugin.getInstance().getConfig().getDouble("settings.bank"); //Max money in config. {max bank}
            Plugin.bossBar.setTitle(bossbarText.replace("%bank%", String.valueOf(bank))
                    .replace("%x%", String.valueOf(ScroogeTask.location.getBlockX()))
                    .replace("%y%", String.valueOf(ScroogeTask.location.getBlockY()))
                    .replace("%z%", String.valueOf(ScroogeTask.location.getBlockZ())));
            // A bank of 2500 with a max of 10000 shows 0.25.
            Plugin.bossBar.setProgress(Util.barProgress(bank, maxBank)); //Progress bar
            Bukkit.getOnlinePlayers().forEach(Plugin.bossBar::addPlayer); //Add all players to bossbar.
        }
    }

    /**
     * Method to remove bossbar if it is already created
     */
    private void clearBossBar() {
        if (Plugin.bossBar != null) {
            Plugin.bossBar.removeAll();
            Plugin.bossBar.setVisible(false);
        }
    }

    /**
     * Method that create bossbar with configurations!
     */
    private void setBossBarSettings() {
        ConfigurationSection config = Plugin.getInstance().getConfig(); //File main config
        if (config.contains("settings.bossbarSetting")) {
            String bossbarSetting = config.getString("settings.bossbarSetting"); //Get bossbar settings from config.yml
            // Expected format is "COLOR:STYLE", for example "RED:SOLID"; valueOf is
            // case-sensitive, so the names must match the enum constants exactly.
            String[] bossbarSettings = bossbarSetting.split(":"); //Split them with specific delimeter

            if (bossbarSettings.length == 2) {
                try {
                    BarColor barColor = BarColor.valueOf(bossbarSettings[0]); //Set the first valueOf Colours - [COLOR]:
                    BarStyle barStyle = BarStyle.valueOf(bossbarSettings[1]); //Set the second valueOf Style - :[STYLE]
                    // The "&7" title is a placeholder that updateBossBar overwrites right after.
                    Plugin.bossBar = Bukkit.createBossBar("&7", barColor, barStyle, BarFlag.CREATE_FOG); //Create
                    Plugin.bossBar.setVisible(true); //Make it visible
                } catch (IllegalArgumentException e) {
                    Plugin.getInstance().getLogger().warning("Invalid BarColor or BarStyle value: " + bossbarSetting); //If incorrect, log a warning to console.
                }
            } else {
                Plugin.getInstance().getLogger().warning("Incorrect boss bar settings format: " + bossbarSetting);
            }
        }
    }

    private void sendSpawnMessage(List<String> bossSpawnMessages, Location location) {
        // With no location, nothing is sent.
        if (location == null) return;
        String[] placeholders = {"%x%", "%y%", "%z%"};
        String[] coords = {String.valueOf(location.getBlockX()), String.valueOf(location.getBlockY()), String.valueOf(location.getBlockZ())};

        bossSpawnMessages.forEach(message -> {
            StringBuilder formattedMessage = new StringBuilder(message);
            for (int i = 0; i < placeholders.length; i++) {
                String placeholder = placeholders[i];
                String coord = coords[i];
                // After each replacement the search resumes past the inserted coordinate, so its
                // digits are never scanned again; "%x% %x%" with x = 12 becomes "12 12".
                for (int index = formattedMessage.indexOf(placeholder); index != -1; index = formattedMessage.indexOf(placeholder, index + coord.length())) {
                    formattedMessage.replace(index, index + placeholder.length(), coord);
                }
            }
            Bukkit.getOnlinePlayers().forEach(player -> player.sendMessage(Util.rgb(formattedMessage.toString())));
        });
    }

    private void stopEvent() {
        if (Cache.isEvent()) {
            clearBossBar();
            // Only the first cached region name is removed; it is null when none is cached.
            Util.removeRegion(
                    Cache.regions.values().stream().findFirst().orElse(null),
                    Bukkit.getWorld(Plugin.getInstance().getConfig().getString("settings.world"))
            );
            Cache.regions.clear();
            Cache.playersOnPlate.clear();
            Util.schematicsUndo();
            Cache.setEvent(false);
            // A fresh manager refills the bank to the configured amount for the next event.
            Plugin.setScroogeManager(new ScroogeManager(Plugin.getInstance().getConfig().getDouble("settings.bank")));
            //Send message to all that event is done.
            List<String> endMessages = Plugin.getInstance().getConfig().getStringList("messages.end");
            endMessages.stream().map(Util::rgb).forEach(message -> Bukkit.getOnlinePlayers().forEach(player -> player.sendMessage(message)));

            //Restart the countdown to the next event
            new ScroogeTask(Plugin.getInstance().getConfig().getInt("settings.cooldowns.start"), Plugin.getInstance()).start();

            Plugin.getInstance().getLogger().info("Event stopped.");
        }
    }

    private void forceStart(CommandSender sender) {
        // Checked here as well, so the sender gets the "already" message instead of startEvent
        // returning without a word.
        if (Cache.isEvent()) {
            sender.sendMessage(Util.rgb(Plugin.getInstance().getConfig().getString("messages.already")));
            return;
        }
        startEvent();
        // Answered only when the event did start; a failed start leaves its warning in the log.
        if (Cache.isEvent())
            sender.sendMessage(Util.rgb(Plugin.getInstance().getConfig().getString("messages.started")));
    }
}
