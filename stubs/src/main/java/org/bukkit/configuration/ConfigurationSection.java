package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for Bukkit's ConfigurationSection: values of a YAML tree read by dotted paths. */
public class ConfigurationSection {
    private final Map<?, ?> root;

    public ConfigurationSection(Map<?, ?> root) {
        this.root = root == null ? Map.of() : root;
    }

    /**
     * Nested sections come back as raw Maps here, not as ConfigurationSections.
     */
    public Object get(String path) {
        Object value = root;
        for (String key : path.split("\\."))
            value = value instanceof Map<?, ?> map ? map.get(key) : null;
        return value;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        return get(path) instanceof Number number ? number.intValue() : 0;
    }

    public double getDouble(String path) {
        return get(path) instanceof Number number ? number.doubleValue() : 0.0;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        // Bukkit keeps only strings and primitive wrappers, but this stub converts every element.
        if (get(path) instanceof List<?> values)
            values.forEach(value -> list.add(String.valueOf(value)));
        return list;
    }
}
