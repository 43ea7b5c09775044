/*
 * Clears a player's stored suggestions. With a name and the permission, the sender removes the
 * suggestion list under that name in the suggestions file and saves it. Otherwise the sender gets
 * a no-history, permission or usage message. The name is taken as typed and need not belong to an
 * online player.
 */
package solitary.supportcommands.Commands;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

import solitary.supportcommands.SupportCommands;

public class delSuggestsCMD implements CommandExecutor {

    private SupportCommands plugin;

    public delSuggestsCMD(SupportCommands plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command comando, String label, String[] args) {
        FileConfiguration messages = plugin.getMessages();
        FileConfiguration suggests = plugin.getSuggestions();
        // Non-player senders get false, so Bukkit prints the usage text.
        if(!(sender instanceof Player)) {
            return false;
        }
        Player p = (Player) sender;
        if(args.length >= 1) {
            if(p.hasPermission("support.delete.suggests")) {
                // Must match the spelling of the name stored by the suggest command, since the
                // path is built from it directly.
                String target = args[0];
                if(suggests.contains("Suggestions." + target)) {
                    // Removing the key makes the listing command find an empty list and answer
                    // with no-history.
                    suggests.set("Suggestions." + target + ".suggestion", null);
                    plugin.saveSuggestions();
                    // %player% is filled with the cleared name.
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',messages.getString("Messages.Suggestions.suggest-delete-succesful").replace("%prefix%", messages.getString("Messages.General.prefix")).replace("%player%", target)));
                } else {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',messages.getString("Messages.Suggestions.suggestion-no-history").replace("%prefix%", messages.getString("Messages.General.prefix"))));
                }
            } else {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&',messages.getString("Messages.General.no-permission").replace("%prefix%", messages.getString("Messages.General.prefix"))));
            }
        } else {
            p.sendMessage(ChatColor.translateAlternateColorCodes('&',messages.getString("Messages.Suggestions.suggest-delete-usage").replace("%prefix%", messages.getString("Messages.General.prefix"))));
        }
        // Every player path returns true, so Bukkit adds no usage text.
        return true;
    }
}
