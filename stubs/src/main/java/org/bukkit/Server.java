package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Minecraft server that hosts the plugin. It reads plugin.yml from the classpath,
 * creates its main class with the data folder plugins/NAME under the given folder, registers the
 * commands and enables it; then players join, commands run, and every message or title that a
 * player or the console receives is printed as "[NAME] text" and kept in {@link #received}.
 * Run as a program, it reads those actions from standard input (see the README).
 */
public class Server {

    /** Every line that a player or the console received, in order. */
    public final List<String> received = new ArrayList<>();

    public final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            receive(getName(), message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public String getName() {
            return "console";
        }
    };

    final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final JavaPlugin plugin;

    public Server(File folder) throws IOException, ReflectiveOperationException {
        Bukkit.server = this;
        PluginDescriptionFile description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        description.getCommands().forEach((name, entry) ->
                commands.put(name, new PluginCommand(entry == null ? null : (String) entry.get("usage"))));
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
        plugin.onEnable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /** The player comes online and the join event fires. */
    public Player join(String name, boolean op) {
        Player player = new Player(name, op, this);
        players.put(name.toLowerCase(Locale.ROOT), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** Runs a command line such as "/report Steve flying" as the sender typed it. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().replaceFirst("^/", "").split(" +");
        String label = words[0].toLowerCase(Locale.ROOT);
        PluginCommand command = commands.get(label);
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return false;
        }
        return command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
    }

    public void receive(String name, String text) {
        String line = "[" + name + "] " + text;
        received.add(line);
        System.out.println(line);
    }

    public void stop() {
        plugin.onDisable();
    }

    /** The server's console: join NAME [op], perm NAME PERMISSION, NAME /COMMAND ARGS..., console /COMMAND ARGS..., stop. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split(" +");
            if (words[0].equals("join") && words.length > 1) {
                server.join(words[1], words.length > 2 && words[2].equals("op"));
            } else if (words[0].equals("perm") && words.length == 3) {
                Player player = Bukkit.getPlayer(words[1]);
                if (player == null) {
                    System.out.println(words[1] + " is not online.");
                } else {
                    player.grant(words[2]);
                }
            } else if (words.length > 1 && words[1].startsWith("/")) {
                CommandSender sender = words[0].equals("console") ? server.console : Bukkit.getPlayer(words[0]);
                if (sender == null) {
                    System.out.println(words[0] + " is not online.");
                } else {
                    server.dispatchCommand(sender, line.trim().substring(words[0].length()));
                }
            } else {
                System.out.println("Type: join NAME [op] | perm NAME PERMISSION | NAME /COMMAND ARGS | console /COMMAND ARGS | stop");
            }
        }
        server.stop();
    }
}
