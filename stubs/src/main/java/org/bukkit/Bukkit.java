package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

import org.bukkit.entity.Player;

/** Stand-in for the Bukkit API: the online players of the running stand-in server. */
public final class Bukkit {

    static Server server;

    private Bukkit() {
    }

    /** The online player of that name, matched ignoring case, or null. */
    public static Player getPlayer(String name) {
        return server.players.get(name.toLowerCase(Locale.ROOT));
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(server.players.values());
    }
}
