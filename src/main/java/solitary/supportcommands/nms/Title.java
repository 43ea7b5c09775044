package solitary.supportcommands.nms;

import org.bukkit.entity.Player;

/**
 * Shows a title and subtitle to a player.
 */
public class Title {

    public static void sendTitle(Player player, int fadeIn, int stay, int fadeOut, String title, String subtitle) {
        player.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
    }
}
