/*
 * Lists the stored reports for a named player. A permitted sender gets one formatted line per
 * saved reason, with the typed target name and the stored reporter filled in, or the no-history
 * message when there are none. The command only reads the reports file; it never changes or saves
 * it.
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

public class getReportsCMD implements CommandExecutor {

    private SupportCommands plugin;

    public getReportsCMD(SupportCommands plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command comando, String label, String[] args) {
        // Non-player senders get false, so Bukkit prints the usage text.
        if(!(sender instanceof Player)) {
            return false;
        }
        Player p = (Player) sender;
        FileConfiguration messages = plugin.getMessages();
        FileConfiguration reports = plugin.getReports();
        if(args.length >= 1) {
            if(p.hasPermission("support.get.reports")) {
                // getStringList yields an empty list for a missing path, so an unknown name and a
                // cleared one both end at no-history instead of an error.
                List<String> report = reports.getStringList("Reports." + args[0] + ".reports");
                if (report.isEmpty()) {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',messages.getString("Messages.Report" +
                            ".report-no-history").replace("%prefix%", messages.getString("Messages.General.prefix"))));
                } else {
                    // Every line gets the same %player%, the single stored reported_by value,
                    // because only one reporter is kept per target.
                    for(int i = 0; i < report.size(); i++) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.Report" +
                                        ".report-format").replace("%reason%", report.get(i)).replace("%prefix%"
                                , messages.getString("Messages.General.prefix")).replace("%player%"
                                        , reports.getString("Reports." + args[0] + ".reported_by"))
                                .replace("%target%", args[0])));
                    }
                }
            } else {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&',messages.getString("Messages.General.no-permission").replace("%prefix%", messages.getString("Messages.General.prefix"))));
            }
        } else {
            p.sendMessage(ChatColor.translateAlternateColorCodes('&',messages.getString("Messages.Report.getreports-usage").replace("%prefix%", messages.getString("Messages.General.prefix"))));
        }
        // Every player path returns true, so Bukkit adds no usage text.
        return true;
    }
}
