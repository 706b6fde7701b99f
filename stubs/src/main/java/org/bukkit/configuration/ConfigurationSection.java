package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Spigot API's ConfigurationSection: values read and written by dotted paths. As
 * on a real server, a nested node of a loaded file is held, and returned by get, as a section.
 */
public class ConfigurationSection {

    protected final Map<String, Object> values = new LinkedHashMap<>();

    public Object get(String path) {
        Object node = this;
        for (String key : path.split("\\.")) {
            if (!(node instanceof ConfigurationSection)) return null;
            node = ((ConfigurationSection) node).values.get(key);
        }
        return node;
    }

    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        ConfigurationSection node = this;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = node.values.get(keys[i]);
            if (!(child instanceof ConfigurationSection)) {
                child = new ConfigurationSection();
                node.values.put(keys[i], child);
            }
            node = (ConfigurationSection) child;
        }
        if (value == null) {
            node.values.remove(keys[keys.length - 1]);
        } else {
            node.values.put(keys[keys.length - 1], value);
        }
    }

    public int getInt(String path, int def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    public boolean isConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    /**
     * Only the keys of this level are given; deep keys are not.
     */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(values.keySet());
    }

    /**
     * Only the values of this level are given, a nested section as a section; deep values are not.
     */
    public Map<String, Object> getValues(boolean deep) {
        return new LinkedHashMap<>(values);
    }
}
