package org.bukkit.event;

/** Stand-in for the Bukkit API: a class whose {@link EventHandler} methods receive events. */
public interface Listener {
}
