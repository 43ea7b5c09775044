/*
 * Loads messages.yml, reports.yml and suggestions.yml from the data folder into fields when the
 * plugin is enabled. It points each plugin.yml command at an executor built with this instance,
 * and reads the newest published version once for the join notice. Executors can reach the loaded
 * objects through the getters. saveReports and saveSuggestions write them back whole, and the
 * reload methods replace them with what is on disk.
 */
package solitary.supportcommands;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import solitary.supportcommands.Commands.ReportCMD;
import solitary.supportcommands.Commands.SuggestCMD;
import solitary.supportcommands.Commands.UtilsCMD;
import solitary.supportcommands.Commands.delReportsCMD;
import solitary.supportcommands.Commands.delSuggestsCMD;
import solitary.supportcommands.Commands.getReportsCMD;
import solitary.supportcommands.Commands.getSuggestsCMD;
import solitary.supportcommands.Events.updateNotification;

/**
 * The plugin's main class. It keeps messages.yml, reports.yml and suggestions.yml from the data
 * folder, sets the executor of each command and registers the update notice.
 */
public class SupportCommands extends JavaPlugin {

    public String version;
    /**
     * Read once at enable, and equal to version whenever the update check fails.
     */
    public String latestVersion;
    private FileConfiguration messages;
    private FileConfiguration reports;
    private FileConfiguration suggestions;

    @Override
    public void onEnable() {
        version = getDescription().getVersion();
        // Both are copied from the jar only when absent, so edited files are kept.
        saveDefaultConfig();
        if (!new File(getDataFolder(), "messages.yml").exists()) {
            saveResource("messages.yml", false);
        }
        // reports.yml and suggestions.yml are not created here: an absent file loads as an empty
        // configuration and appears only on the first save.
        reloadMessages();
        reloadReports();
        reloadSuggestions();
        // Runs on the enabling thread, so a slow address can delay enabling by up to the connect
        // and read timeouts together, about 6 seconds.
        latestVersion = readLatestVersion();
        // Each name must be declared in plugin.yml, or getCommand gives null and enabling stops
        // with an exception.
        getCommand("report").setExecutor(new ReportCMD(this));
        getCommand("reports").setExecutor(new getReportsCMD(this));
        getCommand("delreports").setExecutor(new delReportsCMD(this));
        getCommand("suggest").setExecutor(new SuggestCMD(this));
        getCommand("suggestions").setExecutor(new getSuggestsCMD(this));
        getCommand("delsuggests").setExecutor(new delSuggestsCMD(this));
        getCommand("supportcmds").setExecutor(new UtilsCMD(this));
        getServer().getPluginManager().registerEvents(new updateNotification(this), this);
    }

    /**
     * The first line of the text at Config.Update.url. When it cannot be read, the running version
     * is returned, so no update notice is shown.
     */
    private String readLatestVersion() {
        // Null when the key is absent; new URL then throws MalformedURLException, an IOException,
        // which lands in the same fallback.
        String address = getConfig().getString("Config.Update.url");
        try {
            URLConnection connection = new URL(address).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line = reader.readLine();
                if (line != null && !line.isBlank()) {
                    return line.trim();
                }
            }
            // Reached for an empty stream or a blank first line, so those cases also log the
            // warning and fall back to the running version.
            throw new IOException("no version given");
        } catch (IOException e) {
            getLogger().warning("Could not check for updates at " + address + ": " + e);
            return version;
        }
    }

    public FileConfiguration getMessages() {
        return messages;
    }

    public FileConfiguration getReports() {
        return reports;
    }

    public FileConfiguration getSuggestions() {
        return suggestions;
    }

    /**
     * Replaces the object rather than updating it, so any unsaved change is lost and references
     * fetched earlier keep the old contents.
     */
    public void reloadMessages() {
        messages = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "messages.yml"));
    }

    public void reloadReports() {
        reports = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "reports.yml"));
    }

    public void reloadSuggestions() {
        suggestions = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "suggestions.yml"));
    }

    public void saveReports() {
        save(reports, "reports.yml");
    }

    public void saveSuggestions() {
        save(suggestions, "suggestions.yml");
    }

    /**
     * Errors are logged, not thrown, so after a failed save the copy in memory stays ahead of the
     * file until a later save succeeds.
     */
    private void save(FileConfiguration file, String name) {
        try {
            file.save(new File(getDataFolder(), name));
        } catch (IOException e) {
            getLogger().severe("Could not save " + name + ": " + e);
        }
    }
}
