package org.bukkit;

import java.util.regex.Pattern;

/** Stand-in for the Bukkit API: the chat colours that SupportCommands uses, each printing as the section sign and its code. */
public enum ChatColor {
    GOLD('6'), RED('c'), WHITE('f');

    private static final String SECTION = "\u00a7";

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return SECTION + code;
    }

    /** Turns the alternate character into the section sign wherever a colour or format code follows it. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return textToTranslate.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orA-FK-OR])", SECTION);
    }
}
