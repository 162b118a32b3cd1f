/*
 * Sets the plugin up on enable: it keeps itself in a static field, writes the default config,
 * makes sure a Schematics folder exists in the data folder, registers the listener and the scrooge
 * command, builds the bank manager from settings.bank and starts the first countdown from
 * settings.cooldowns.start. Static fields hold the instance, manager and boss bar, so other
 * classes reach them through the static getters.
 */
package net.talroren;

import java.io.File;

import net.talroren.commands.ScroogeCommands;
import net.talroren.handlers.ScroogeListener;
import net.talroren.impl.ScroogeTask;
import net.talroren.manager.ScroogeManager;

import org.bukkit.boss.BossBar;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public final class Plugin extends JavaPlugin {
    public static Plugin instance; //Instance
    public static ScroogeManager scroogeManager; //Economy manager in plugin
    private static File file;
    public static BossBar bossBar;

    @Override
    public void onEnable() {
        // Set first, because the listener, commands and task reach the plugin through getInstance.
        instance = this;

        saveDefaultConfig();

        file = new File(getDataFolder() + File.separator + "Schematics");

        if (!file.exists())
            file.mkdir();

        getServer().getPluginManager().registerEvents(new ScroogeListener(this), this);
        getCommand("scrooge").setExecutor(new ScroogeCommands());

        scroogeManager = new ScroogeManager(getInstance().getConfig().getDouble("settings.bank"));
        ScroogeTask scroogeTask = new ScroogeTask(getInstance().getConfig().getInt("settings.cooldowns.start"), this); //Start the countdown to the first event
        scroogeTask.start();
    }

    @Override
    public void onDisable() {
        // The bar stays null until an event start has created one.
        if (bossBar != null) {
            bossBar.removeAll();
            bossBar.setVisible(false);
        }
    }

    /**
     * Returns the Schematics folder rather than the plugin jar, and ScroogeCommands resolves the
     * configured schematic file against it.
     */
    public @NotNull File getFile() {
        return file;
    }

    //Instance of Plugin
    public static Plugin getInstance() {
        return instance;
    }

    public static ScroogeManager getScroogeManager() {
        return scroogeManager;
    }

    public static void setScroogeManager(ScroogeManager scroogeManager) {
        Plugin.scroogeManager = scroogeManager;
    }

    public static BossBar getBossBar() {
        return bossBar;
    }

    public static void setBossBar(BossBar bossBar) {
        Plugin.bossBar = bossBar;
    }
}
