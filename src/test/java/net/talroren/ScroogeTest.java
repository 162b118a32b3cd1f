/*
 * Runs the plug-in end to end inside the Server class, in a fresh temp folder for each test. Each
 * test resets the plug-in's static state and starts a Server, rewriting config.yml first when
 * given regex edits. It then drives the Server with console lines through run and hand-stepped
 * ticks through ticks; both return only the text printed during that call. Spawn positions are
 * read back from the broadcast with SPAWNED and reused to probe blocks, the boss bar, balances and
 * regions. start must come before run, ticks or stepOnPlate, since they use server.
 */
package net.talroren;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.milkbowl.vault.economy.Economy;
import net.talroren.manager.impl.Money;
import net.talroren.tools.Cache;
import net.talroren.tools.LocationFinder;
import net.talroren.tools.Util;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the plug-in through the stand-in server, ticked by hand. */
class ScroogeTest {
    /**
     * The line Alice gets when the treasure spawns; the groups are the block x, y and z, signs
     * allowed, so "§e-12 65 40" gives -12, 65 and 40.
     */
    private static final Pattern SPAWNED = Pattern.compile("\\[Alice] .*dropped his treasure at §e(-?\\d+) (-?\\d+) (-?\\d+)");
    private static final String END = "[Alice] §6Scrooge's treasure is gone.";

    @TempDir
    Path dir;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void freshStatics() {
        // A real server starts the plug-in in a new JVM; here its static state is reset instead.
        Cache.setEvent(false);
        Cache.regions.clear();
        Cache.playersOnPlate.clear();
        Plugin.bossBar = null;
    }

    /** Starts the server; with edits (regex, replacement pairs) config.yml is written first. */
    private void start(String... edits) throws Exception {
        // Edits go in before the Server is built, so the plug-in's enable already reads them. With
        // none, the plug-in writes its own config.yml, which startWritesConfigAndRegistersCommand
        // compares with the bundled file.
        if (edits.length > 0)
            config(edits);
        server = new Server(dir.toFile(), new PrintStream(out, true, UTF_8));
        // Files.copy throws if the Schematics folder is missing or the target already exists, so
        // this runs after the Server is built, in the empty temp folder.
        Files.copy(getClass().getResourceAsStream("/scrooge.schem"), dir.resolve("plugins/Scrooge/Schematics/scrooge.schem"));
    }

    private void config(String... edits) throws IOException {
        Path file = dir.resolve("plugins/Scrooge/config.yml");
        // Reading the file already on disk lets later config calls stack on earlier edits; before
        // the first start there is none, so the bundled default is the base.
        String text = Files.exists(file) ? Files.readString(file) : new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), UTF_8);
        // Edits come in regex, replacement pairs applied with replaceAll, so "$" and "\" in a
        // replacement are special, and an odd count fails on the missing replacement.
        for (int i = 0; i < edits.length; i += 2)
            text = text.replaceAll(edits[i], edits[i + 1]);
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    private String run(String... lines) {
        out.reset();
        for (String line : lines)
            server.handle(line);
        return out.toString(UTF_8);
    }

    private String ticks(int count) {
        out.reset();
        for (int i = 0; i < count; i++)
            server.tick();
        return out.toString(UTF_8);
    }

    private static int[] spawnedAt(String output) {
        Matcher matcher = SPAWNED.matcher(output);
        assertTrue(matcher.find(), output);
        return new int[]{Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)), Integer.parseInt(matcher.group(3))};
    }

    /** Moves Alice next to the pasted plate, then onto it. */
    private void stepOnPlate(int[] at) {
        // Two moves, so the plug-in sees a PlayerMoveEvent from a neighbouring block onto the
        // plate: for at = 10, 65, -4, Alice goes to 10.5 66 -2.5, then to 10.5 66 -3.5, whose
        // block is 10, 66, -4.
        run("move Alice " + (at[0] + 0.5) + " 66 " + (at[2] + 1.5), "move Alice " + (at[0] + 0.5) + " 66 " + (at[2] + 0.5));
    }

    private static Set<?> regionsAt(int[] at) {
        // Takes the same WorldGuard path as Util; adapting the same Bukkit world gives equal World
        // records, so the container hands back the manager that Util added the region to.
        return WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(Bukkit.getWorld("world")))
                .getApplicableRegions(BlockVector3.at(at[0], at[1], at[2])).getRegions();
    }

    @Test
    void startWritesConfigAndRegistersCommand() throws Exception {
        start();
        assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), UTF_8),
                Files.readString(dir.resolve("plugins/Scrooge/config.yml")));
        assertEquals("§aConfig reloaded.", run("scrooge reload").trim());
    }

    @Test
    void countdownSpawnsEventWithRegionSchematicAndBar() throws Exception {
        start("start: 600", "start: 2");
        // The bar checked below still expects 10000.0, so the bank this edit sets is not what the
        // spawned event starts with.
        config("bank: 10000", "bank: 5000");
        run("join Alice", "scrooge reload");
        assertEquals("", ticks(20));
        int[] at = spawnedAt(ticks(1));
        assertTrue(at[0] >= -500 && at[0] <= 500 && at[2] >= -500 && at[2] <= 500 && at[1] == 65);
        // The gold block sits on the spawn block, and the light plate one above it is the plate
        // stepOnPlate walks onto.
        assertEquals("GOLD_BLOCK\nLIGHT_WEIGHTED_PRESSURE_PLATE\n", run("block " + at[0] + " 65 " + at[2], "block " + at[0] + " 66 " + at[2]));
        assertFalse(regionsAt(at).isEmpty());
        assertEquals("visible=true title=§6Scrooge §7at §e" + at[0] + " 65 " + at[2] + " §7- bank: §x§f§f§d§7§0§010000.0 progress=1.0 players=[Alice]",
                run("bars").trim());
    }

    @Test
    void forcestartStartsOnceThenAnswersAlready() throws Exception {
        start();
        config("bank: 10000", "bank: 5000");
        run("join Alice", "scrooge reload");
        String started = run("scrooge forcestart");
        spawnedAt(started);
        assertTrue(started.endsWith("§aThe event has started.\n"));
        assertTrue(run("bars").endsWith("bank: §x§f§f§d§7§0§010000.0 progress=1.0 players=[Alice]\n"));
        assertEquals("§cThe event is already running.\n", run("scrooge forcestart"));
    }

    @Test
    void stopEndsEventAndRestartsCountdownWithFullBank() throws Exception {
        start();
        run("join Alice");
        int[] at = spawnedAt(run("scrooge forcestart"));
        stepOnPlate(at);
        ticks(1);
        // Shortened before the stop, so the countdown that stop restarts spawns again within the
        // 21 ticks below.
        config("start: 600", "start: 2");
        run("scrooge reload");
        assertEquals(List.of(END, "[INFO] Event stopped.", "AIR", "AIR"),
                run("scrooge stop", "block " + at[0] + " 65 " + at[2], "block " + at[0] + " 66 " + at[2]).lines().toList());
        String bar = run("bars");
        assertTrue(bar.startsWith("visible=false") && bar.endsWith("players=[]\n"), bar);
        assertTrue(regionsAt(at).isEmpty());
        spawnedAt(ticks(21));
        assertTrue(run("bars").contains("bank: §x§f§f§d§7§0§010000.0"));
    }

    @Test
    void reloadReadsEditedConfig() throws Exception {
        start();
        config("Config reloaded.", "Settings read again.");
        assertEquals("§aSettings read again.", run("scrooge reload").trim());
    }

    @Test
    void usageForNoSeveralOrUnknownArguments() throws Exception {
        start();
        String usage = run("scrooge");
        assertEquals(4, usage.lines().count());
        assertTrue(usage.startsWith("§6Scrooge commands:"));
        assertEquals(usage, run("scrooge stop now"));
        assertEquals("/scrooge <forcestart|stop|reload>", run("scrooge foo").trim());
    }

    @Test
    void payoutOnPlateInRegionOnly() throws Exception {
        start();
        run("join Alice");
        int[] at = spawnedAt(run("scrooge forcestart"));
        stepOnPlate(at);
        ticks(41);
        assertEquals("30.0", run("balance Alice").trim());
        // Progress is the bank over the full bank, clamped as in Util.barProgress: 9980 / 10000 =
        // 0.998.
        assertTrue(run("bars").contains("bank: §x§f§f§d§7§0§09980.0 progress=0.998"));
        run("move Alice " + (at[0] + 0.5) + " 66 " + (at[2] + 1.5));
        // This plate is 100 blocks east of the treasure, outside the region, which
        // Util.regionCreate spans only 32 blocks each way, so standing on it for 60 ticks pays
        // nothing.
        Bukkit.getWorld("world").getBlockAt(at[0] + 100, 65, at[2]).setType(Material.HEAVY_WEIGHTED_PRESSURE_PLATE);
        run("move Alice " + (at[0] + 99.5) + " 65 " + (at[2] + 0.5), "move Alice " + (at[0] + 100.5) + " 65 " + (at[2] + 0.5));
        ticks(60);
        assertEquals("30.0", run("balance Alice").trim());
        stepOnPlate(at);
        ticks(1);
        // A tp fires no PlayerMoveEvent, so the plug-in is not told she left the plate; payout
        // must still stop with her 50 blocks out, past the 32-block region, leaving the balance at
        // 40.
        run("tp Alice " + (at[0] + 50.5) + " 65 " + (at[2] + 0.5));
        ticks(60);
        assertEquals("40.0", run("balance Alice").trim());
        stepOnPlate(at);
        run("quit Alice");
        ticks(60);
        assertEquals("40.0", run("join Alice", "balance Alice").trim());
    }

    @Test
    void emptyBankEndsEventAndStartsNextCountdown() throws Exception {
        // A bank of 20 is paid out in full to Alice within 41 ticks, which ends the event.
        start("bank: 10000", "bank: 20");
        run("join Alice");
        int[] at = spawnedAt(run("scrooge forcestart"));
        stepOnPlate(at);
        assertTrue(ticks(41).contains(END));
        assertEquals("20.0", run("balance Alice").trim());
        assertTrue(run("bars").contains("visible=false"));
        assertTrue(regionsAt(at).isEmpty());
        assertEquals("AIR\nAIR\n", run("block " + at[0] + " 65 " + at[2], "block " + at[0] + " 66 " + at[2]));
        spawnedAt(ticks(12000));
        assertTrue(run("bars").contains("bank: §x§f§f§d§7§0§020.0"));
    }

    @Test
    void joiningAndLeavingPlayersFollowTheBar() throws Exception {
        start();
        run("scrooge forcestart", "join Alice", "join Bob");
        assertTrue(run("bars").endsWith("players=[Alice, Bob]\n"));
        run("quit Alice");
        assertTrue(run("bars").endsWith("players=[Bob]\n"));
    }

    @Test
    void disableHidesAndEmptiesTheBar() throws Exception {
        start();
        run("join Alice", "scrooge forcestart");
        // Server.shutdown only calls onDisable, which is expected to hide the bar and drop its
        // players.
        server.shutdown();
        String bar = run("bars");
        assertTrue(bar.startsWith("visible=false") && bar.endsWith("players=[]\n"), bar);
    }

    @Test
    void moneyThroughVaultAndWithoutEconomy() throws Exception {
        start();
        run("join Bob");
        Player bob = Bukkit.getOnlinePlayers().iterator().next();
        Money money = new Money(bob);
        money.giveBalance(30);
        assertTrue(money.has(30) && !money.has(31));
        money.takeBalance(10);
        assertEquals(20.0, money.getBalance());
        money.setBalance(50);
        assertEquals("50.0", run("balance Bob").trim());
        // With Vault's economy unregistered, a Money made afterwards has none: giving does
        // nothing, its balance reads 0, has(0) is false, and Bob's stored 50.0 is untouched.
        Bukkit.getServer().getServicesManager().unregister(Economy.class, money.getEconomy());
        Money none = new Money(bob);
        none.giveBalance(5);
        assertEquals(0.0, none.getBalance());
        assertFalse(none.has(0));
        assertEquals("50.0", run("balance Bob").trim());
    }

    @Test
    void rgbTurnsAmpersandAndHexCodesIntoSectionSigns() {
        // rgb expands "&#12AbEF" to "&x&1&2&A&b&E&F" before the "&" pass, which lowercases each
        // code; "&z" stays, as z is no colour code.
        assertEquals("§aGreen §x§1§2§a§b§e§fhex &z", Util.rgb("&aGreen &#12AbEFhex &z"));
    }

    @Test
    void spawnSpotInsideBoundsOffWaterOneAboveGround() {
        World world = new World("world");
        Set<Integer> xs = new HashSet<>();
        for (int i = 0; i < 200; i++)
            xs.add(LocationFinder.findLocation(world, 5, 6, 0, 0).getBlockX());
        assertEquals(Set.of(5, 6), xs);
        // Every column of x 5 to 7 and z 5 to 6 except (5, 5) gets a water biome; stone at y 70 in
        // that column then puts the spot at y 71 in all 50 tries.
        world.setBiome(6, 5, Biome.OCEAN);
        world.setBiome(6, 6, Biome.OCEAN);
        world.setBiome(5, 6, Biome.RIVER);
        world.setBiome(7, 5, Biome.DEEP_OCEAN);
        world.setBiome(7, 6, Biome.FROZEN_RIVER);
        world.getBlockAt(5, 70, 5).setType(Material.STONE);
        for (int i = 0; i < 50; i++) {
            Location location = LocationFinder.findLocation(world, 5, 7, 5, 6);
            assertEquals(List.of(5, 71, 5), List.of(location.getBlockX(), location.getBlockY(), location.getBlockZ()));
        }
    }

    @Test
    void placeholdersAreAllFilledOnCountdownAndForcestart() throws Exception {
        // The message now holds x twice. The pattern's \1 requires the same number in both places
        // before y 65, for the countdown spawn and for forcestart alike.
        start("%x% %y% %z%", "%x% %x% %y% %z%", "start: 600", "start: 2");
        run("join Alice");
        Pattern twice = Pattern.compile("at §e(-?\\d+) \\1 65 -?\\d+§6!");
        assertTrue(twice.matcher(ticks(21)).find());
        run("scrooge stop");
        assertTrue(twice.matcher(run("scrooge forcestart")).find());
    }

    @Test
    void badBarSettingsWarnAndMakeNoBar() throws Exception {
        // Dropping ":SOLID" leaves a bar setting with no style. This only warns: no bar is made,
        // yet payout goes on, reaching 20.0 after 21 ticks.
        start("YELLOW:SOLID", "YELLOW");
        run("join Alice");
        String started = run("scrooge forcestart");
        assertTrue(started.contains("[WARNING] Incorrect boss bar settings format: YELLOW"));
        stepOnPlate(spawnedAt(started));
        ticks(21);
        assertEquals("20.0", run("balance Alice").trim());
        run("scrooge stop");
        config("YELLOW", "YELLOW:THICK");
        // THICK is no BarStyle, so parsing fails with a different warning; the empty bars output
        // shows that no bar was ever created in this test.
        assertTrue(run("scrooge reload", "scrooge forcestart").contains("[WARNING] Invalid BarColor or BarStyle value: YELLOW:THICK"));
        assertEquals("", run("bars"));
    }

    @Test
    void harmlessMistakesEndInWarnings() throws Exception {
        start("world: world", "world: nowhere", "start: 600", "start: 2");
        assertTrue(ticks(21).contains("[WARNING] World not found."));
        assertEquals("[WARNING] World not found.\n", run("scrooge forcestart"));
        // The "start:\n    - .*" pattern needs a list right after "start:", so it leaves "start:
        // 600" alone and replaces the key and its first entry with an empty list.
        config("world: nowhere", "world: world", "scrooge.schem", "missing.schem", "start:\\n    - .*", "start: []");
        String warnings = run("scrooge reload", "scrooge forcestart");
        assertTrue(warnings.contains("[WARNING] Schematic not found: ") && warnings.contains("[WARNING] Message list is empty."), warnings);
    }
}
