/*
 * Keeps an in-memory registry of arena maps keyed by id and mirrors it to maps.yml in the plugin's
 * data folder. loadAll reads every entry under the top-level maps section into the registry and
 * skips any entry that fails to deserialize. saveAll rebuilds the whole file from the registry on
 * each call, so the file holds only what is in memory at save time. saveMap stores or replaces one
 * map, then rewrites the file, and the accessors read the same map directly.
 */
package com.symevio.amongus.data;

import com.symevio.amongus.MaazMong;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Loads and persists {@link ArenaMap} data from/to maps.yml.
 */
public class MapDataManager {

    private final MaazMong plugin;
    private final File mapsFile;
    /**
     * Keyed by each map's own getId(), so a second map with the same id replaces the first, both
     * when loading and when saving.
     */
    private final Map<String, ArenaMap> maps = new HashMap<>();

    public MapDataManager(MaazMong plugin) {
        this.plugin = plugin;
        this.mapsFile = new File(plugin.getDataFolder(), "maps.yml");
    }

    // ─────────────────────────── Load ───────────────────────────

    public void loadAll() {
        // A missing file leaves the registry empty and creates nothing; the file first appears on
        // a save.
        if (!mapsFile.exists()) return;

        FileConfiguration cfg = YamlConfiguration.loadConfiguration(mapsFile);
        if (!cfg.isConfigurationSection("maps")) return;

        // getKeys(false) lists only the direct children of maps, so each key is one map entry.
        for (String id : cfg.getConfigurationSection("maps").getKeys(false)) {
            try {
                // A loaded file hands each map back as a section, whose values are the map's own.
                ConfigurationSection section = cfg.getConfigurationSection("maps." + id);
                Map<String, Object> raw = section == null ? null : section.getValues(false);
                if (raw == null) continue;
                ArenaMap arenaMap = ArenaMap.deserialize(raw);
                // Stored under the deserialized id, not the YAML key, so an entry whose inner id
                // differs from its key is registered under the inner id.
                maps.put(arenaMap.getId(), arenaMap);
                plugin.getLogger().info("Loaded map: " + arenaMap.getId());
            } catch (Exception e) {
                // Catching per entry means one malformed map is logged and skipped while the rest
                // still load.
                plugin.getLogger().log(Level.WARNING, "Failed to load map with id: " + id, e);
            }
        }
    }

    // ─────────────────────────── Save ───────────────────────────

    public void saveAll() {
        // A fresh configuration replaces the file wholesale, so an entry that failed to load is
        // dropped from maps.yml on the next save.
        FileConfiguration cfg = new YamlConfiguration();
        for (ArenaMap arenaMap : maps.values()) {
            cfg.set("maps." + arenaMap.getId(), arenaMap.serialize());
        }
        try {
            cfg.save(mapsFile);
        } catch (IOException e) {
            // A failed write is only logged; the in-memory registry keeps its changes.
            plugin.getLogger().log(Level.SEVERE, "Failed to save maps.yml", e);
        }
    }

    public void saveMap(ArenaMap map) {
        maps.put(map.getId(), map);
        saveAll();
    }

    // ─────────────────────────── Accessors ───────────────────────────

    public ArenaMap getMap(String id) {
        return maps.get(id);
    }

    public boolean hasMap(String id) {
        return maps.containsKey(id);
    }

    public Collection<ArenaMap> getAllMaps() {
        // Returns the HashMap's live values view, so later puts show through it.
        return maps.values();
    }
}
