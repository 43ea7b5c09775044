package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Stand-in for the Bukkit API: a configuration read from a YAML file with SnakeYAML. */
public class YamlConfiguration extends FileConfiguration {

    /** The file's contents; an absent file gives an empty configuration. */
    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration configuration = new YamlConfiguration();
        if (file.exists()) {
            try (Reader reader = Files.newBufferedReader(file.toPath())) {
                Object document = new Yaml().load(reader);
                if (document instanceof Map) {
                    configuration.root = (Map<String, Object>) document;
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return configuration;
    }
}
