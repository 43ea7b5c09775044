package org.bukkit.command;

/** Stand-in for the Bukkit API: a command named in plugin.yml. */
public abstract class Command {
}
