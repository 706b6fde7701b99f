/*
 * Implements impostor kills and shields players in a game from ordinary combat. A right-click on a
 * player while holding the kill sword is cancelled, then filtered (not self, killer in a game, not
 * in a meeting or vote, killer an impostor, victim in the same game) before the game's attemptKill
 * performs the kill. Separately, all player-on-player damage from an in-game attacker is
 * cancelled, and interactions by dead players are blocked.
 */
package com.symevio.amongus.listeners;

import com.symevio.amongus.MaazMong;
import com.symevio.amongus.game.GameInstance;
import com.symevio.amongus.game.GamePlayer;
import com.symevio.amongus.game.GameState;
import com.symevio.amongus.util.ItemUtil;
import com.symevio.amongus.util.MessageUtil;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

public class KillListener implements Listener {

    private final MaazMong plugin;

    public KillListener(MaazMong plugin) {
        this.plugin = plugin;
    }

    /**
     * Detect interaction with another player using the kill sword item.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onInteractEntity(PlayerInteractEntityEvent event) {
        // Only process the main-hand interaction (prevents double firing from offhand)
        if (event.getHand() != EquipmentSlot.HAND) return;

        Player killer = event.getPlayer();
        Entity target = event.getRightClicked();

        if (!(target instanceof Player)) return;
        if (!ItemUtil.isKillSword(killer.getInventory().getItemInMainHand())) return;

        // Cancelled as soon as the sword is recognised, so the interaction is suppressed even when
        // a later check refuses the kill.
        event.setCancelled(true);
        Player victim = (Player) target;

        if (killer.getUniqueId().equals(victim.getUniqueId())) {
            MessageUtil.send(killer, "&cYou cannot kill yourself.");
            return;
        }

        // Determine which game this belongs to
        GameInstance game = plugin.getGameManager().getGameForPlayer(killer);
        if (game == null) {
            // Not in a game
            return;
        }

        // Only meetings and voting block kills here; other states pass through to attemptKill,
        // which receives them unfiltered.
        if (game.getState() == GameState.MEETING || game.getState() == GameState.VOTING) {
            MessageUtil.send(killer, "&cYou cannot kill during a meeting.");
            return;
        }

        GamePlayer killerGp = game.getGamePlayer(killer.getUniqueId());
        if (killerGp == null || !killerGp.isImpostor()) {
            MessageUtil.send(killer, "&cOnly impostors can kill.");
            return;
        }

        // Only the killer's game is looked up, so a victim in another game or in none is rejected
        // here.
        if (!game.hasPlayer(victim.getUniqueId())) {
            MessageUtil.send(killer, "&cThat player is not in your game.");
            return;
        }

        game.attemptKill(killer, victim);
    }

    /**
     * Cancel all player-vs-player damage while inside a game.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onDamage(EntityDamageByEntityEvent event) {
        // HIGHEST priority runs this after HIGH handlers; only the attacker's game membership is
        // checked, and the victim's is ignored.
        if (!(event.getDamager() instanceof Player)) return;
        if (!(event.getEntity() instanceof Player)) return;

        Player attacker = (Player) event.getDamager();
        GameInstance game = plugin.getGameManager().getGameForPlayer(attacker);

        // If attacker is in a game, cancel ALL player damage
        if (game != null) {
            event.setCancelled(true);
        }
    }

    /**
     * Dead players cannot interact with anything.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onSpectatorInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        GameInstance game = plugin.getGameManager().getGameForPlayer(player);
        if (game == null) return;

        GamePlayer gp = game.getGamePlayer(player.getUniqueId());
        // Players with no game data are left alone; only known dead players are blocked.
        if (gp != null && !gp.isAlive()) {
            event.setCancelled(true);
        }
    }
}
