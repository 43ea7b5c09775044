/*
 * Runs the plugin end to end on the Server class in org.bukkit. Each test gets a fresh temporary
 * root and a config.yml whose update address points at a local file. Then start builds a Server,
 * which enables the plugin from plugin.yml and lets players join. Commands are dispatched as typed
 * text, and assertions read Server.received, filtered per player, and the YAML files left in the
 * data folder. Edits to config.yml or latest.txt must come before start, because the update check
 * reads latest.txt only while the plugin is enabled.
 */
package solitary.supportcommands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loads the plugin on the stand-in server, as the host does, and types commands as players. */
class SupportCommandsTest {

    /**
     * Expected start of most plugin messages to players, with colour codes already turned into
     * section signs; help lines, the update notice and console usage lines lack it.
     */
    private static final String PREFIX = "§8[§6Support§8] §7";

    /**
     * JUnit makes a new directory for every test, so files written by one test never reach
     * another.
     */
    @TempDir
    Path root;
    /**
     * Must equal the Server's data folder, plugins/ followed by the name in plugin.yml, or the
     * file checks read the wrong place.
     */
    Path folder;
    /**
     * Its first line is served as the published version.
     */
    Path latest;
    Server server;
    Player steve;
    Player alex;

    @BeforeEach
    void pointUpdateCheckHere() throws IOException {
        folder = Files.createDirectories(root.resolve("plugins/SupportCommands"));
        latest = root.resolve("latest.txt");
        // Equal to the running version, as /supportcmds version shows 1.0, so by default no player
        // gets an update notice.
        Files.writeString(latest, "1.0\n");
        String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8);
        // Replaces every line matching "url: " with a quoted file: URI of latest.txt;
        // saveDefaultConfig then finds the file present and keeps it.
        Files.writeString(folder.resolve("config.yml"), config.replaceAll("url: .*", "url: '" + latest.toUri() + "'"));
    }

    /** Enables the plugin; Steve joins as an operator, Alex as a player holding the given permissions. */
    void start(String... permissions) throws Exception {
        // The constructor enables the plugin and makes itself the server that Bukkit.getPlayer
        // consults, so calling start again switches to a fresh server over the same files.
        server = new Server(root.toFile());
        // Steve is an operator and so holds every permission, while Alex holds only those granted
        // below.
        steve = server.join("Steve", true);
        alex = server.join("Alex", false);
        for (String permission : permissions) {
            alex.grant(permission);
        }
        // Drops whatever the joins produced, so a test starts with an empty log.
        server.received.clear();
    }

    List<String> run(Player player, String command) {
        // Clearing before rather than after leaves the lines other players got from this command
        // readable through receivedBy until the next run.
        server.received.clear();
        server.dispatchCommand(player, command);
        return receivedBy(player.getName());
    }

    List<String> receivedBy(String name) {
        // Strips the "[name] " tag: for "[Alex] hi" the name has 4 letters, so substring(7) leaves
        // "hi".
        return server.received.stream().filter(line -> line.startsWith("[" + name + "] "))
                .map(line -> line.substring(name.length() + 3)).collect(Collectors.toList());
    }

    String file(String name) throws IOException {
        Path path = folder.resolve(name);
        // An absent file reads as empty text, so "nothing stored" can be checked with one
        // equality.
        return Files.exists(path) ? Files.readString(path) : "";
    }

    @Test
    void reportIsConfirmedShownToStaffAndStored() throws Exception {
        start("support.report");
        // The lowercase "steve" still finds Steve, because player lookup ignores case, and the
        // report is kept under the real name.
        assertEquals(List.of(PREFIX + "§aYour report against Steve was sent."), run(alex, "/report steve flying fast"));
        assertEquals(List.of("title: §cSteve was reported / by Alex: flying fast ",
                PREFIX + "§cAlex reported Steve: §fflying fast "), receivedBy("Steve"));
        // Exact block-style YAML, including the reason's trailing space.
        assertEquals("Reports:\n  Steve:\n    reported_by: Alex\n    reports:\n    - 'flying fast '\n", file("reports.yml"));
    }

    @Test
    void reportsListOneLinePerReasonAndDelreportsClearsThem() throws Exception {
        start("support.report");
        run(alex, "/report Steve flying");
        run(alex, "/report Steve spam");
        // Two reasons from the same reporter give two lines, in the order they were sent.
        assertEquals(List.of(PREFIX + "§cSteve §7reported by Alex: §fflying ", PREFIX + "§cSteve §7reported by Alex: §fspam "),
                run(steve, "/reports Steve"));
        assertEquals(List.of(PREFIX + "§aThe reports of Steve were cleared."), run(steve, "/delreports Steve"));
        assertFalse(file("reports.yml").contains("spam"));
        assertEquals(List.of(PREFIX + "That player has no reports."), run(steve, "/reports Steve"));
    }

    @Test
    void suggestionIsConfirmedBroadcastStoredListedAndCleared() throws Exception {
        start("support.suggestions");
        // The suggestion text carries a leading and a trailing space, and the same text is stored
        // and later listed.
        assertEquals(List.of(PREFIX + "§aThank you Alex, your suggestion was sent:§f more pets "), run(alex, "/suggest more pets"));
        assertEquals(List.of("title: §aNew suggestion / from Alex", PREFIX + "§eAlex suggests:§f more pets "), receivedBy("Steve"));
        assertEquals("Suggestions:\n  Alex:\n    suggestion:\n    - ' more pets '\n", file("suggestions.yml"));
        assertEquals(List.of(PREFIX + "§eAlex:§f more pets "), run(steve, "/suggestions Alex"));
        assertEquals(List.of(PREFIX + "§aThe suggestions of Alex were cleared."), run(steve, "/delsuggests Alex"));
        assertEquals(List.of(PREFIX + "That player has no suggestions."), run(steve, "/suggestions Alex"));
    }

    @Test
    void supportcmdsHelpReloadAndVersion() throws Exception {
        start();
        List<String> help = run(alex, "/supportcmds HELP");
        // The subcommand is matched ignoring case; help has 10 lines, the second being the report
        // usage without the prefix.
        assertEquals(10, help.size());
        assertEquals("§6Use /report <player> <reason>", help.get(1));
        Path messages = folder.resolve("messages.yml");
        // The file is changed on disk, so the version line after reload shows that messages.yml
        // was read again.
        Files.writeString(messages, Files.readString(messages).replace("Version &6", "Running "));
        assertEquals(List.of(PREFIX + "§aThe configuration and data files were reloaded."), run(steve, "/supportcmds reload"));
        assertEquals(List.of(PREFIX + "Running 1.0"), run(alex, "/supportcmds version"));
        assertEquals(List.of(), run(steve, "/supportcmds other"));
        assertEquals(List.of(PREFIX + "Use /supportcmds help"), run(steve, "/supportcmds"));
    }

    @Test
    void operatorWhoJoinsIsToldOfANewVersionOthersAreNot() throws Exception {
        // Written before start because the plugin reads the published version only while being
        // enabled.
        Files.writeString(latest, "1.1\n");
        start();
        server.join("Notch", true);
        server.join("Bob", false);
        assertEquals(1, receivedBy("Notch").size());
        assertTrue(receivedBy("Notch").get(0).startsWith("HeyNotch!,§cA new version"));
        assertEquals(List.of(), receivedBy("Bob"));
    }

    @Test
    void noNoticeForEqualVersionsOrAnUnreadableAddress() throws Exception {
        // Both versions are 1.0 here; the second start runs after latest.txt is deleted, so the
        // check fails and falls back to the running version.
        start();
        server.join("Notch", true);
        assertEquals(List.of(), receivedBy("Notch"), "equal versions");
        Files.delete(latest);
        start();
        server.join("Notch", true);
        assertEquals(List.of(), receivedBy("Notch"), "unreadable address");
    }

    @Test
    void reportsAndSuggestionsSurviveARestart() throws Exception {
        start("support.report", "support.suggestions");
        run(alex, "/report Steve flying");
        run(alex, "/suggest more pets");
        // onDisable runs, and the next start reads only what reached the files, so these lines
        // prove that both entries were saved.
        server.stop();
        start();
        assertEquals(List.of(PREFIX + "§cSteve §7reported by Alex: §fflying "), run(steve, "/reports Steve"));
        assertEquals(List.of(PREFIX + "§eAlex:§f more pets "), run(steve, "/suggestions Alex"));
    }

    @Test
    void missingArgumentsGetEachCommandsUsage() throws Exception {
        start();
        // Alex holds no permission, yet he gets the usage line, so missing arguments are reported
        // before permissions are checked.
        assertEquals(List.of(PREFIX + "§cUse /report <player> <reason>"), run(alex, "/report Steve"));
        assertEquals(List.of(PREFIX + "§cUse /reports <player>"), run(alex, "/reports"));
        assertEquals(List.of(PREFIX + "§cUse /delreports <player>"), run(alex, "/delreports"));
        assertEquals(List.of(PREFIX + "§cUse /suggest <suggestion>"), run(alex, "/suggest"));
        assertEquals(List.of(PREFIX + "§cUse /suggestions <player>"), run(alex, "/suggestions"));
        assertEquals(List.of(PREFIX + "§cUse /delsuggests <player>"), run(alex, "/delsuggests"));
    }

    @Test
    void withoutPermissionNothingIsDoneOrStored() throws Exception {
        start();
        // Each line has enough arguments, so it reaches the permission check.
        for (String command : List.of("/report Steve x", "/reports Steve", "/delreports Steve", "/suggest x",
                "/suggestions Steve", "/delsuggests Steve", "/supportcmds reload")) {
            assertEquals(List.of(PREFIX + "§cYou do not have permission to do that."), run(alex, command), command);
        }
        assertEquals(List.of(), receivedBy("Steve"));
        assertEquals("", file("reports.yml") + file("suggestions.yml"));
    }

    @Test
    void reportingYourselfOrAnOfflinePlayerIsRefused() throws Exception {
        start("support.report");
        // "ALEX" counts as the sender himself because names are compared ignoring case.
        assertEquals(List.of(PREFIX + "§cYou cannot report yourself."), run(alex, "/report ALEX cheating"));
        assertEquals(List.of(PREFIX + "§cBob is not online."), run(alex, "/report Bob cheating"));
        assertEquals("", file("reports.yml"));
    }

    @Test
    void switchedOffCommandsSendAndStoreNothing() throws Exception {
        Path config = folder.resolve("config.yml");
        Files.writeString(config, Files.readString(config).replace("ActivateReports: true", "ActivateReports: false")
                .replace("ActivateSuggestions: true", "ActivateSuggestions: false"));
        start("support.report", "support.suggestions");
        run(alex, "/report Steve flying");
        run(alex, "/suggest more pets");
        // Not even the sender gets a message while both switches are false.
        assertEquals(List.of(), server.received);
        assertEquals("", file("reports.yml") + file("suggestions.yml"));
    }

    @Test
    void consoleGetsTheUsageLine() throws Exception {
        start();
        server.dispatchCommand(server.console, "/report Steve flying");
        server.dispatchCommand(server.console, "/supportcmds version");
        // The console gets bare usage lines, without the prefix that player messages carry.
        assertEquals(List.of("[console] /report <player> <reason>", "[console] /supportcmds help|reload|version"), server.received);
    }

    @Test
    void unknownNamesHaveNoHistory() throws Exception {
        start();
        // A name that never reported or suggested anything gets the "no history" message rather
        // than a confirmation.
        assertEquals(List.of(PREFIX + "That player has no reports."), run(steve, "/delreports Bob"));
        assertEquals(List.of(PREFIX + "That player has no suggestions."), run(steve, "/delsuggests Bob"));
    }
}
