/*
 * Clears a player's stored report reasons. With a name and the permission, the sender removes the
 * reasons list under that name in the reports file and saves it. Otherwise the sender gets a
 * no-history, permission or usage message. The reporter field is left in place, so the name's
 * entry still exists afterwards and a second delete reports success again.
 */
package solitary.supportcommands.Commands;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

import solitary.supportcommands.SupportCommands;

public class delReportsCMD implements CommandExecutor {

    private SupportCommands plugin;

    public delReportsCMD(SupportCommands plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command comando, String label, String[] args) {
        FileConfiguration messages = plugin.getMessages();
        FileConfiguration reports = plugin.getReports();
        // Non-player senders get false, so Bukkit prints the usage text.
        if(!(sender instanceof Player)) {
            return false;
        }
        Player p = (Player) sender;
        // Only the first argument is used; any extra words are ignored.
        if(args.length >= 1) {
            if(p.hasPermission("support.delete.reports")) {
                // Used exactly as typed, so it must match the stored name's spelling; the player
                // need not be online.
                String target = args[0];
                if(reports.contains("Reports." + target)) {
                    // Setting null removes the key, so the listing command then finds an empty
                    // list and shows no-history.
                    reports.set("Reports." + target + ".reports", null);
                    plugin.saveReports();
                    // %player% is filled with the cleared name.
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',messages.getString("Messages.Report.report-delete-succesful").replace("%prefix%", messages.getString("Messages.General.prefix")).replace("%player%", target)));
                } else {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',messages.getString("Messages.Report.report-no-history").replace("%prefix%", messages.getString("Messages.General.prefix"))));
                }
            } else {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&',messages.getString("Messages.General.no-permission").replace("%prefix%", messages.getString("Messages.General.prefix"))));
            }
        } else {
            p.sendMessage(ChatColor.translateAlternateColorCodes('&',messages.getString("Messages.Report.report-delete-usage").replace("%prefix%", messages.getString("Messages.General.prefix"))));
        }
        // Every player path returns true, so Bukkit adds no usage text.
        return true;
    }
}
