package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Minecraft server that hosts the plug-in: one flat world "world", an in-memory
 * Vault economy, the plug-in loaded from plugin.yml, tasks run on ticks, and a console.
 */
public class Server {
    private final World world = new World("world");
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<BossBar> bossBars = new ArrayList<>();
    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Map<UUID, Double> balances = new HashMap<>();
    private final Economy economy = new Economy() {
        public boolean has(Player player, double amount) {
            return getBalance(player) >= amount;
        }

        public double getBalance(Player player) {
            return balances.getOrDefault(player.getUniqueId(), 0.0);
        }

        public void depositPlayer(Player player, double amount) {
            balances.merge(player.getUniqueId(), amount, Double::sum);
        }

        public void withdrawPlayer(Player player, double amount) {
            depositPlayer(player, -amount);
        }
    };
    private final CommandSender console;
    private final JavaPlugin plugin;
    private long currentTick;

    /** Starts a server in folder: registers the economy, then loads and enables the plug-in. */
    @SuppressWarnings("unchecked")
    public Server(File folder, PrintStream out) throws ReflectiveOperationException {
        console = out::println;
        Bukkit.setServer(this);
        servicesManager.register(Economy.class, economy);
        Map<String, Object> description = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
        ((Map<String, Map<String, String>>) description.get("commands"))
                .forEach((name, command) -> commands.put(name, new PluginCommand(command.get("usage"))));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(new File(folder, "plugins/" + description.get("name")));
        plugin.onEnable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public Collection<Player> getOnlinePlayers() {
        // A fresh copy each call, so it does not follow later joins and quits, unlike Bukkit's
        // live view.
        return List.copyOf(players.values());
    }

    /**
     * The bar keeps only its title; the colour, style and flags are dropped, whereas Bukkit's bar
     * keeps them.
     */
    public BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        BossBar bossBar = new BossBar(title);
        bossBars.add(bossBar);
        return bossBar;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /** Adds a task to run from the next tick on; returns the current tick. */
    public long schedule(BukkitRunnable task) {
        tasks.add(task);
        return currentTick;
    }

    public void tick() {
        currentTick++;
        for (BukkitRunnable task : List.copyOf(tasks))
            if (!task.tick(currentTick))
                tasks.remove(task);
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        String[] args = List.of(words).subList(1, words.length).toArray(new String[0]);
        if (!command.getExecutor().onCommand(sender, command, words[0], args))
            sender.sendMessage(command.getUsage().replace("<command>", words[0]));
        return true;
    }

    /** Handles one console line: a player's action, a look at the world, or a command. */
    public void handle(String line) {
        String[] words = line.trim().split(" +");
        Player player = words.length > 1 ? players.get(words[1]) : null;
        switch (words[0]) {
            case "join" -> {
                player = new Player(words[1], new Location(world, 0.5, world.getHighestBlockYAt(0, 0) + 1, 0.5));
                players.put(words[1], player);
                pluginManager.callEvent(new PlayerJoinEvent(player));
            }
            case "quit" -> {
                pluginManager.callEvent(new PlayerQuitEvent(player));
                players.remove(words[1]);
            }
            case "move", "tp" -> {
                Location to = new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                // As on a real server, a teleport does not reach PlayerMoveEvent listeners.
                if (words[0].equals("move"))
                    pluginManager.callEvent(new PlayerMoveEvent(player, player.getLocation(), to));
                // The player is moved whatever the listeners did with the event, whereas Bukkit
                // sends back a player whose move event was cancelled.
                player.teleport(to);
            }
            case "balance" -> console.sendMessage(String.valueOf(economy.getBalance(player)));
            case "block" -> console.sendMessage(String.valueOf(world.getType(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]))));
            case "bars" -> bossBars.forEach(bar -> console.sendMessage("visible=" + bar.isVisible() + " title=" + bar.getTitle()
                    + " progress=" + bar.getProgress() + " players=" + bar.getPlayers().stream().map(Player::getName).toList()));
            default -> dispatchCommand(console, line);
        }
    }

    /** Disables the plug-in, as a server does when it stops. */
    public void shutdown() {
        // Only calls onDisable, so this object can still tick and handle lines afterwards, unlike
        // Bukkit's shutdown, which stops the server.
        plugin.onDisable();
    }

    /** Runs the server in the current folder: 20 ticks a second, console lines from standard input. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            try {
                for (String line; (line = in.readLine()) != null; )
                    lines.add(line);
            } catch (Exception ignored) {
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            server.tick();
            for (String line; (line = lines.poll()) != null; ) {
                if (line.isBlank())
                    continue;
                if (line.trim().equals("stop")) {
                    server.shutdown();
                    System.exit(0);
                }
                try {
                    server.handle(line);
                } catch (RuntimeException e) {
                    e.printStackTrace(System.out);
                }
            }
            Thread.sleep(50);
        }
    }
}
