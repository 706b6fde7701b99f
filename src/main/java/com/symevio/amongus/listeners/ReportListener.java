/*
 * Listens for player interactions and turns a main-hand right-click with the report item into a
 * report. It cancels the interaction and passes the player to their game's attemptReport, if the
 * plugin's game manager finds a game for them. The item is recognised through
 * ItemUtil.isReportItem, so only the exact report paper triggers this.
 */
package com.symevio.amongus.listeners;

import com.symevio.amongus.MaazMong;
import com.symevio.amongus.game.GameInstance;
import com.symevio.amongus.util.ItemUtil;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

/**
 * Turns a right-click with the report item into a body report.
 */
public class ReportListener implements Listener {

    private final MaazMong plugin;

    public ReportListener(MaazMong plugin) {
        this.plugin = plugin;
    }

    /**
     * Right-clicks in the air arrive cancelled, so this handler does not ignore cancelled events.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onUse(PlayerInteractEvent event) {
        // Interact events can fire once per hand; only the main-hand one passes, so one click
        // makes at most one report attempt.
        if (event.getHand() != EquipmentSlot.HAND) return;
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        Player player = event.getPlayer();
        if (!ItemUtil.isReportItem(player.getInventory().getItemInMainHand())) return;

        // Cancelled before the game lookup, so the paper's normal use is blocked even when the
        // player is in no game.
        event.setCancelled(true);
        GameInstance game = plugin.getGameManager().getGameForPlayer(player);
        if (game != null) {
            game.attemptReport(player);
        }
    }
}
