/*
 * Serves as the plugin's entry point and owns the two shared managers. On enable it writes the
 * default config, builds the map data manager and loads the saved maps, builds the game manager,
 * and registers one object for the "mong" command and five event listeners, each given this
 * plugin. Maps are loaded before the command and listeners are registered, so the first command or
 * event already sees them. On disable any running games are stopped.
 */
package com.symevio.amongus;

import com.symevio.amongus.commands.MongCommand;
import com.symevio.amongus.data.MapDataManager;
import com.symevio.amongus.game.GameManager;
import com.symevio.amongus.listeners.ChatListener;
import com.symevio.amongus.listeners.InventoryListener;
import com.symevio.amongus.listeners.KillListener;
import com.symevio.amongus.listeners.PlayerListener;
import com.symevio.amongus.listeners.ReportListener;

import org.bukkit.plugin.java.JavaPlugin;

public class MaazMong extends JavaPlugin {

    /**
     * Static handle to the enabled plugin; it stays null until onEnable runs.
     */
    private static MaazMong instance;
    private MapDataManager mapDataManager;
    private GameManager gameManager;

    @Override
    public void onEnable() {
        // Assigned before anything else, so code run later in onEnable, such as the constructors
        // below, can already reach the plugin through getInstance.
        instance = this;

        // Save default config if it doesn't exist
        saveDefaultConfig();

        // Initialise data manager and load all saved maps
        mapDataManager = new MapDataManager(this);
        mapDataManager.loadAll();

        // Initialise game manager
        gameManager = new GameManager(this);

        // Register commands
        MongCommand mongCommand = new MongCommand(this);
        // The same MongCommand object handles both running the command and its tab completion.
        getCommand("mong").setExecutor(mongCommand);
        getCommand("mong").setTabCompleter(mongCommand);

        // Register listeners
        getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
        getServer().getPluginManager().registerEvents(new KillListener(this), this);
        getServer().getPluginManager().registerEvents(new InventoryListener(this), this);
        getServer().getPluginManager().registerEvents(new ChatListener(this), this);
        getServer().getPluginManager().registerEvents(new ReportListener(this), this);

        getLogger().info("maazmong enabled successfully.");
    }

    @Override
    public void onDisable() {
        // The null check covers a disable after onEnable failed before the game manager was built.
        if (gameManager != null) {
            gameManager.stopAll();
        }
        getLogger().info("maazmong disabled.");
    }

    public static MaazMong getInstance() {
        return instance;
    }

    public MapDataManager getMapDataManager() {
        return mapDataManager;
    }

    public GameManager getGameManager() {
        return gameManager;
    }
}
