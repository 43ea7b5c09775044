/*
 * Sends each operator who joins a notice that an update is available, whenever the plugin's
 * version string differs from its latestVersion string.
 */
package solitary.supportcommands.Events;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import solitary.supportcommands.SupportCommands;

public class updateNotification implements Listener {
	
	/**
	 * Holds the plugin so that each join can read both version strings.
	 */
	private SupportCommands plugin;
	public updateNotification(SupportCommands plugin){
		this.plugin = plugin;
	}
	
	
	@EventHandler
	public void notificationUpdate(PlayerJoinEvent e){
		Player p = e.getPlayer();
		if(p.isOp()){
			// Any mismatch triggers the notice, not only an older local version.
			if(!plugin.version.equals(plugin.latestVersion)){
				p.sendMessage("Hey" + p.getName() + "!," + ChatColor.RED + "A new version of the plugin SupportCommands are available! " +
						"You can download it at: " + ChatColor.WHITE + "https://www.spigotmc.org/resources/supportcommands.79345/");
			}
		}
	}

}
