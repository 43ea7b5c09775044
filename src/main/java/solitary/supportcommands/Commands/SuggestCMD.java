/*
 * Handles the suggest command. It joins a player's words into one suggestion and echoes it back to
 * the sender. It then broadcasts the suggestion to every online holder of the receive permission
 * by chat, and optionally by title. Last, it appends the suggestion to the sender's own list in
 * the suggestions file and saves that file. The sender's name is the storage key, so each player's
 * suggestions pile up under their own entry.
 */
package solitary.supportcommands.Commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

import solitary.supportcommands.SupportCommands;
import solitary.supportcommands.nms.Title;

public class SuggestCMD implements CommandExecutor {

    /**
     * Plugin that supplies the messages, main config and suggestions files.
     */
    private SupportCommands plugin;

    public SuggestCMD(SupportCommands plugin) {
        this.plugin = plugin;
    }
    @Override
    public boolean onCommand(CommandSender sender, Command comando, String label, String[] args) {
        FileConfiguration messages = plugin.getMessages();
        FileConfiguration config = plugin.getConfig();
        FileConfiguration suggestionfile = plugin.getSuggestions();
        // Non-player senders get false, which makes Bukkit show the command's usage text.
        if (!(sender instanceof Player)) {
            return false;
        }
        // With the switch off, the command does nothing and returns true.
        if(config.getString("Config.Use.ActivateSuggestions").equals("true")) {
            Player p = (Player) sender;
            // One word is enough; with no arguments the usage message is sent.
            if (args.length >= 1) {
                if (p.hasPermission("support.suggestions")) {
                    // Starts with a space and adds one after each word, so ["more","pvp"] becomes
                    // " more pvp ", which is stored with both spaces.
                    String suggestion = " ";
                    for (int i = 0; i < args.length; i++) {
                        suggestion = suggestion + args[i] + " ";
                    }
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.Suggestions" +
                                    ".suggestion-message").replace("%player%", p.getName()).replace("%suggestion%", suggestion)
                            .replace("%prefix%", messages.getString("Messages.General.prefix"))));
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        if (player.hasPermission("support.suggestions.receive")) {
                            // The title fills only %player% and %prefix%; the suggestion text
                            // reaches receivers through the chat message below.
                            if (config.getString("Config.SuggestionTitle.useTitle").equals("true")) {
                                Title.sendTitle(player, config.getInt("Config.SuggestionTitle.fadeIn"), config.getInt("Config.SuggestionTitle.stay")
                                        , config.getInt("Config.SuggestionTitle.fadeOut"), ChatColor.translateAlternateColorCodes('&',
                                                config.getString("Config.SuggestionTitle.Title").replace("%player%", p.getName())
                                                        .replace("%prefix%", messages.getString("Messages.General.prefix"))),
                                        config.getString("Config.SuggestionTitle.subTitle").replace("%prefix%", messages.getString("Messages.General.prefix"))
                                                .replace("%player%", p.getName()));
                            }
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.Suggestions" +
                                            ".suggestion-sended").replace("%player%", p.getName()).replace("%suggestion%", suggestion)
                                    .replace("%prefix%", messages.getString("Messages.General.prefix"))));
                        }
                    }
                    List<String> suggest;
                    // A player's first suggestion starts a new list; later ones load the stored
                    // list and append to it.
                    if (!suggestionfile.contains("Suggestions." + p.getName())) {
                        suggest = new ArrayList<String>();
                    } else {
                        suggest = suggestionfile.getStringList("Suggestions." + p.getName() + ".suggestion");
                    }
                    suggest.add(suggestion);
                    suggestionfile.set("Suggestions." + p.getName() + ".suggestion", suggest);
                    // Saved at once, so the suggestion is kept across restarts.
                    plugin.saveSuggestions();
                } else {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.General.no-permission")
                            .replace("%prefix%", messages.getString("Messages.General.prefix"))));
                }
            } else {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.Suggestions.suggestion-usage")
                        .replace("%prefix%", messages.getString("Messages.General.prefix"))));
            }
        }
        // Returning true on every player path keeps Bukkit from adding its usage text.
        return true;
    }
}
