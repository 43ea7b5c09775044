package org.bukkit.command;

/** Stand-in for the Bukkit API: runs a command; false asks the server to send the command's usage. */
public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
