/*
 * Handles the report command. A player names an online target and gives a reason. After checks on
 * the feature switch, the argument count, the permission, whether the target is online and whether
 * it is the sender, the command confirms to the sender. It then alerts every online holder of the
 * receive permission by chat, and optionally by title. Finally it appends the reason to the
 * target's entry in the reports file and saves that file.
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

public class ReportCMD implements CommandExecutor {

    /**
     * Plugin that supplies the messages, reports and main config files read on every call.
     */
    private SupportCommands plugin;

    public ReportCMD(SupportCommands plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command comando, String label, String[] args) {
        FileConfiguration messages = plugin.getMessages();
        FileConfiguration reports = plugin.getReports();
        FileConfiguration config = plugin.getConfig();
        // Console and other non-player senders get false, which makes Bukkit print the command's
        // usage text.
        if (!(sender instanceof Player)) {
            return false;
        }
        // When the switch holds anything but "true", the command does nothing and still returns
        // true, so no usage text appears.
        if(config.getString("Config.Use.ActivateReports").equals("true")) {
            Player p = (Player) sender;
            // A target name and at least one reason word are needed, so "/report Steve" alone gets
            // the usage message.
            if (args.length < 2) {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.Report.report-usage")
                        .replace("%prefix%", messages.getString("Messages.General.prefix"))));
                return true;
            }
            if (p.hasPermission("support.report")) {
                // The target must be online. From here on, the resolved player's name is used
                // rather than the typed argument, including as the storage key.
                final Player target = Bukkit.getPlayer(args[0]);
                if (target != null) {
                    // The names are compared case-insensitively, so a player cannot report
                    // themselves by typing their own name in different case.
                    if (!target.getName().equalsIgnoreCase(p.getName())) {
                        String razon = "";
                        // Joins the arguments after the target with a space after each word, so
                        // ["Steve","hacking","fly"] gives "hacking fly " with a trailing space,
                        // which is stored as is.
                        for (int i = 1; i < args.length; i++) {
                            razon = razon + args[i] + " ";
                        }
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.Report.report-sended")
                                .replace("%target%", target.getName())
                                .replace("%prefix%", messages.getString("Messages.General.prefix"))));

                        for (Player player : Bukkit.getOnlinePlayers()) {
                            if (player.hasPermission("support.reports.receive")) {
                                // The title is an extra alert for each receiver; the chat message
                                // below is sent whether or not titles are on.
                                if (config.getString("Config.ReportTitle.useTitle").equals("true")) {
                                    Title.sendTitle(player, config.getInt("Config.ReportTitle.fadeIn"), config.getInt("Config.ReportTitle.stay"), config.getInt("Config.ReportTitle.fadeOut"),
                                            ChatColor.translateAlternateColorCodes('&', config.getString("Config.ReportTitle.Title")
                                                    .replace("%player%", p.getName()).replace("%target%", target.getName()).replace("%reason%", razon)
                                                    .replace("%prefix%", messages.getString("Messages.General.prefix"))),
                                            config.getString("Config.ReportTitle.subTitle").replace("%player%", p.getName()).replace("%target%", target.getName())
                                                    .replace("%reason%", razon).replace("%prefix%", messages.getString("Messages.General.prefix")));
                                }

                                player.sendMessage(ChatColor.translateAlternateColorCodes('&',messages.getString("Messages.Report.reported-message")
                                        .replace("%target%", target.getName()).replace("%player%", p.getName())
                                        .replace("%reason%", razon).replace("%prefix%", messages.getString("Messages.General.prefix"))));

                            }
                        }
                        List<String> reasons;
                        // A target with no entry starts a fresh list; otherwise the earlier
                        // reasons are loaded, so the new one is appended instead of replacing
                        // them.
                        if (!reports.contains("Reports." + target.getName())) {
                            reasons = new ArrayList<String>();
                        } else {
                            reasons = reports.getStringList("Reports." + target.getName() + ".reports");
                        }
                        reasons.add(razon);
                        // Only one reporter name is kept per target, and each new report
                        // overwrites it, so the listing shows the latest reporter beside every
                        // reason.
                        reports.set("Reports." + target.getName() + ".reported_by", p.getName());
                        reports.set("Reports." + target.getName() + ".reports", reasons);
                        plugin.saveReports();
                    } else {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.Report.report-yourself")
                                .replace("%prefix%", messages.getString("Messages.General.prefix"))));
                    }
                } else {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.Report.offline-player")
                            .replace("%player%", args[0]).replace("%prefix%", messages.getString("Messages.General.prefix"))));
                }
            } else {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.General.no-permission")
                        .replace("%prefix%", messages.getString("Messages.General.prefix"))));
            }
        }
        // Every player path returns true, so Bukkit never adds its usage text after the plugin's
        // own messages.
        return true;
    }
}
