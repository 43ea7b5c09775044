/*
 * Handles the plugin's info and admin command, with three subcommands matched case-insensitively
 * on the first argument. "help" prints a fixed list of the plugin's commands between two prefix
 * lines. "reload" re-reads the messages, reports, suggestions and main config files. "version"
 * shows the plugin's version field. No argument gives the help-usage message, and any other first
 * argument gets no reply.
 */
package solitary.supportcommands.Commands;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

import solitary.supportcommands.SupportCommands;

public class UtilsCMD implements CommandExecutor {

    /**
     * Plugin whose reload methods and version field this command uses.
     */
    private SupportCommands plugin;

    public UtilsCMD(SupportCommands plugin) {
        this.plugin = plugin;
    }
    @Override
    public boolean onCommand(CommandSender sender, Command comando, String label, String[] args) {
        // Non-player senders get false, so Bukkit prints the usage text.
        if (!(sender instanceof Player)) {
            return false;
        }
        FileConfiguration messages = plugin.getMessages();
        final Player p = (Player) sender;
        if (args.length > 0) {
            if (args[0].equalsIgnoreCase("help")) {
                // Struck-through red dashes around the prefix frame the help list; the command
                // lines between them are fixed text, not taken from the messages file.
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-----" + messages.getString("Messages.General.prefix") + "&c&m-----"));
                p.sendMessage(ChatColor.GOLD + "Use /report <player> <reason>");
                p.sendMessage(ChatColor.GOLD + "Use /reports <player>");
                p.sendMessage(ChatColor.GOLD + "Use /delreports <player>");
                p.sendMessage(ChatColor.GOLD + "Use /suggest <suggestion>");
                p.sendMessage(ChatColor.GOLD + "Use /suggestions <player>");
                p.sendMessage(ChatColor.GOLD + "Use /delsuggests <player>");
                p.sendMessage(ChatColor.GOLD + "Use /supportcmds reload");
                p.sendMessage(ChatColor.GOLD + "Use /supportcmds version");
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-----" + messages.getString("Messages.General.prefix") + "&c&m-----"));
            } else if (args[0].equalsIgnoreCase("reload")) {
                // Only reload needs a permission; help and version are open to any player.
                if (p.hasPermission("support.reload")) {
                    // All four files are re-read in one step, so messages, stored reports,
                    // suggestions and feature switches change together.
                    plugin.reloadMessages();
                    plugin.reloadReports();
                    plugin.reloadSuggestions();
                    plugin.reloadConfig();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.General.reload-message")
                            .replace("%prefix%", messages.getString("Messages.General.prefix"))));
                } else {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',messages.getString("Messages.General.no-permission")
                            .replace("%prefix%", messages.getString("Messages.General.prefix"))));
                }
            } else if(args[0].equalsIgnoreCase("version")) {
                // %version% is filled from the plugin's version field.
                p.sendMessage(ChatColor.translateAlternateColorCodes('&',messages.getString("Messages.General.version-message")
                        .replace("%prefix%", messages.getString("Messages.General.prefix")).replace("%version%", plugin.version)));
            }
        } else {
            p.sendMessage(ChatColor.translateAlternateColorCodes('&',messages.getString("Messages.General.help-usage")
                    .replace("%prefix%", messages.getString("Messages.General.prefix"))));
        }
        // Always true for players, even when the subcommand is not recognised.
        return true;
    }
}
