/*
 * Lists a named player's stored suggestions. A permitted sender gets one formatted line per saved
 * suggestion, with %suggest% holding the text and %player% the typed name, or the no-history
 * message when the list is empty. The command only reads the suggestions file; it never changes or
 * saves it.
 */
package solitary.supportcommands.Commands;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

import solitary.supportcommands.SupportCommands;

public class getSuggestsCMD implements CommandExecutor {

    private SupportCommands plugin;

    public getSuggestsCMD(SupportCommands plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command comando, String label, String[] args) {
        // Non-player senders get false, so Bukkit prints the usage text.
        if(!(sender instanceof Player)) {
            return false;
        }
        FileConfiguration messages = plugin.getMessages();
        FileConfiguration suggestions = plugin.getSuggestions();
        final Player p = (Player) sender;
        if(args.length >= 1) {
            if(p.hasPermission("support.get.suggests")) {
                // A missing path gives an empty list, so unknown and cleared names both end at
                // no-history; the typed name must match the stored spelling.
                final List<String> suggests = suggestions.getStringList("Suggestions." + args[0] + ".suggestion");
                if(suggests.isEmpty()) {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',messages.getString("Messages.Suggestions" +
                            ".suggestion-no-history").replace("%prefix%", messages.getString("Messages.General.prefix"))));
                } else {
                    // Stored suggestions keep the leading and trailing spaces added by the suggest
                    // command, so each format line shows that padding.
                    for(int i = 0; i < suggests.size(); i++) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.Suggestions" +
                                        ".suggest-format").replace("%suggest%", suggests.get(i)).replace("%prefix%", messages.getString("Messages.General.prefix"))
                                .replace("%player%", args[0])));
                    }
                }
            } else {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&',messages.getString("Messages.General.no-permission").replace("%prefix%", messages.getString("Messages.General.prefix"))));
            }
        } else {
            p.sendMessage(ChatColor.translateAlternateColorCodes('&',messages.getString("Messages.Suggestions.getsuggests-usage").replace("%prefix%", messages.getString("Messages.General.prefix"))));
        }
        // Every player path returns true, so Bukkit adds no usage text.
        return true;
    }
}
