package com.symevio.amongus.listeners;

import com.symevio.amongus.MaazMong;
import com.symevio.amongus.game.GameInstance;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Takes players out of their game when they leave the server.
 */
public class PlayerListener implements Listener {

    private final MaazMong plugin;

    public PlayerListener(MaazMong plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onQuit(PlayerQuitEvent event) {
        // A kick ends in a quit as well, so this one handler covers both leaves.
        GameInstance game = plugin.getGameManager().getGameForPlayer(event.getPlayer());
        if (game != null) {
            game.removePlayer(event.getPlayer());
        }
    }
}
