package com.symevio.amongus.game;

import com.symevio.amongus.MaazMong;
import com.symevio.amongus.data.ArenaMap;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Tracks at most one running game per map id; a map id can start a new game only after removeGame
 * or stopAll frees it.
 */
public class GameManager {

    private final MaazMong plugin;

    /** mapId -> active GameInstance */
    private final Map<String, GameInstance> activeGames = new HashMap<>();

    public GameManager(MaazMong plugin) {
        this.plugin = plugin;
    }

    /**
     * Create a new game instance for the given map.
     * Returns null if a game is already running for that map
     * or the map is not fully configured.
     */
    public GameInstance createGame(ArenaMap arena) {
        // Checked before configuration so a running map reports "already running" even if its
        // config later changed.
        if (activeGames.containsKey(arena.getId())) {
            return null; // already running
        }
        if (!arena.isFullyConfigured()) {
            return null;
        }
        GameInstance game = new GameInstance(plugin, arena);
        activeGames.put(arena.getId(), game);
        return game;
    }

    public GameInstance getGame(String mapId) {
        return activeGames.get(mapId);
    }

    public void removeGame(String mapId) {
        activeGames.remove(mapId);
    }

    /**
     * Find which active game a player is in.
     */
    public GameInstance getGameForPlayer(Player player) {
        UUID uuid = player.getUniqueId();
        // Linear scan over all games; returns the first game holding the player, so a player must
        // never be in two games at once.
        for (GameInstance game : activeGames.values()) {
            if (game.hasPlayer(uuid)) {
                return game;
            }
        }
        return null;
    }

    public boolean isPlayerInGame(Player player) {
        return getGameForPlayer(player) != null;
    }

    public Collection<GameInstance> getAllGames() {
        return Collections.unmodifiableCollection(activeGames.values());
    }

    public void stopAll() {
        // Copy the map to avoid ConcurrentModificationException
        for (GameInstance game : new HashMap<>(activeGames).values()) {
            game.forceStop();
        }
        // Clears anything forceStop left behind so no game survives a shutdown.
        activeGames.clear();
    }
}
