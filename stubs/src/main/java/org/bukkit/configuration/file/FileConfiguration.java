package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's FileConfiguration: a YAML file read through snakeyaml. */
public class FileConfiguration extends ConfigurationSection {

    public FileConfiguration(File file) {
        super(load(file));
    }

    private static Map<?, ?> load(File file) {
        try (FileReader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            return new Yaml().load(reader);
        } catch (IOException e) {
            // A missing file throws here; Bukkit logs it and gives an empty configuration.
            throw new UncheckedIOException(e);
        }
    }
}
