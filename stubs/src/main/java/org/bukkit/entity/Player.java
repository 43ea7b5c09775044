package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

/** Stand-in for the Bukkit API: an online player of the stand-in server, whose messages and titles the server prints. */
public class Player implements CommandSender {

    private final String name;
    private final boolean op;
    private final Server server;
    private final Set<String> permissions = new HashSet<>();

    public Player(String name, boolean op, Server server) {
        this.name = name;
        this.op = op;
        this.server = server;
    }

    @Override
    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    /** An operator holds every permission, as undeclared permissions default to operators; others hold what was granted. */
    @Override
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }

    /** The server's part: grants a permission. */
    public void grant(String permission) {
        permissions.add(permission);
    }

    @Override
    public void sendMessage(String message) {
        server.receive(name, message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        server.receive(name, "title: " + title + " / " + subtitle);
    }
}
