/*
 * Reroutes chat from players in an active game by alive status and game phase, cancelling the
 * server-wide message and sending a formatted line only to that game's online players. Dead
 * players are checked first, so their messages reach only other dead players in every phase.
 * Living players get alive-only chat during play, everyone-chat in meetings and the lobby, and no
 * chat while voting. Players outside any game, and phases no branch handles such as SETUP or
 * ENDED, keep normal server chat.
 */
package com.symevio.amongus.listeners;

import com.symevio.amongus.MaazMong;
import com.symevio.amongus.game.GameInstance;
import com.symevio.amongus.game.GamePlayer;
import com.symevio.amongus.game.GameState;
import com.symevio.amongus.util.MessageUtil;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {

    private final MaazMong plugin;

    public ChatListener(MaazMong plugin) {
        this.plugin = plugin;
    }

    /**
     * AsyncPlayerChatEvent may fire off the main server thread, so these game lookups can run
     * alongside game updates; ignoreCancelled skips messages another handler already blocked.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        GameInstance game = plugin.getGameManager().getGameForPlayer(player);

        if (game == null) return; // not in a game, normal chat

        GamePlayer gp = game.getGamePlayer(player.getUniqueId());
        if (gp == null) return;

        GameState state = game.getState();

        // Dead players: ghost chat only
        if (!gp.isAlive()) {
            event.setCancelled(true);
            // Send to all dead players in game
            String ghostMsg = ChatColor.DARK_GRAY + "[GHOST] " + ChatColor.GRAY
                    + player.getName() + ": " + event.getMessage();
            for (Player online : game.getOnlinePlayers()) {
                GamePlayer ogp = game.getGamePlayer(online.getUniqueId());
                if (ogp != null && !ogp.isAlive()) {
                    online.sendMessage(ghostMsg);
                }
            }
            return;
        }

        // Voting phase: no chat at all
        if (state == GameState.VOTING) {
            event.setCancelled(true);
            MessageUtil.send(player, "&cChat is locked during voting. Use the voting menu.");
            return;
        }

        // In-game chat: game chat to alive game players only
        if (state == GameState.IN_GAME) {
            // Dead players never reach this branch, so living players' play-phase chat is hidden
            // from spectators while the ghost chat above is hidden from the living.
            event.setCancelled(true);
            String gameMsg = ChatColor.WHITE + player.getName() + ": " + event.getMessage();
            for (Player p : game.getOnlinePlayers()) {
                GamePlayer pgp = game.getGamePlayer(p.getUniqueId());
                if (pgp != null && pgp.isAlive()) {
                    p.sendMessage(gameMsg);
                }
            }
            return;
        }

        // Meeting phase: only emergency chat to all (alive + dead)
        if (state == GameState.MEETING) {
            event.setCancelled(true);
            String meetMsg = ChatColor.YELLOW + "[MEETING] " + ChatColor.WHITE
                    + player.getName() + ": " + event.getMessage();
            for (Player p : game.getOnlinePlayers()) {
                p.sendMessage(meetMsg);
            }
            return;
        }

        // Lobby/waiting: allow chat within the game
        if (state == GameState.WAITING || state == GameState.STARTING) {
            // No return follows this branch, so any state not matched above leaves the event
            // uncancelled and the message goes to public chat.
            event.setCancelled(true);
            String lobbyMsg = ChatColor.AQUA + "[LOBBY] " + ChatColor.WHITE
                    + player.getName() + ": " + event.getMessage();
            for (Player p : game.getOnlinePlayers()) {
                p.sendMessage(lobbyMsg);
            }
        }
    }
}
