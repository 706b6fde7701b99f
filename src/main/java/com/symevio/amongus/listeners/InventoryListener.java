/*
 * Locks the voting menu and turns clicks on it into votes, and blocks item drops during live play.
 * The menu is recognised only by its color-stripped title, so any inventory showing that title is
 * intercepted. A click passes a chain of checks (real item, clicker in a game in VOTING, alive,
 * not yet voted), then a barrier maps to the skip sentinel and a player head to its owner's UUID,
 * and the choice goes to the game's castVote.
 */
package com.symevio.amongus.listeners;

import com.symevio.amongus.MaazMong;
import com.symevio.amongus.game.GameInstance;
import com.symevio.amongus.game.GamePlayer;
import com.symevio.amongus.game.GameState;
import com.symevio.amongus.ui.VotingGUI;
import com.symevio.amongus.util.MessageUtil;
import com.symevio.amongus.vote.VoteManager;

import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class InventoryListener implements Listener {

    private final MaazMong plugin;

    public InventoryListener(MaazMong plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) return;
        Player player = (Player) event.getWhoClicked();

        String title = ChatColor.stripColor(event.getView().getTitle());
        // Must equal the title the voting menu is created with; if they differ, clicks in the menu
        // are neither cancelled nor counted.
        String guiTitle = ChatColor.stripColor(VotingGUI.GUI_TITLE_PREFIX + "Choose wisely");

        // Only intercept our GUI
        if (!title.equals(guiTitle)) return;

        // Cancelled before any other check, so items can never be taken out of the menu even when
        // the click is then ignored.
        event.setCancelled(true);

        if (event.getCurrentItem() == null) return;
        if (event.getCurrentItem().getType() == Material.AIR) return;

        GameInstance game = plugin.getGameManager().getGameForPlayer(player);
        if (game == null || game.getState() != GameState.VOTING) return;

        GamePlayer voterGp = game.getGamePlayer(player.getUniqueId());
        if (voterGp == null || !voterGp.isAlive()) return;

        if (voterGp.hasVoted()) {
            MessageUtil.send(player, "&cYou have already voted!");
            return;
        }

        ItemStack clicked = event.getCurrentItem();
        ItemMeta meta = clicked.getItemMeta();
        if (meta == null) return;

        UUID targetUuid;

        // The skip barrier bypasses both target checks; only heads are validated against living
        // players and the self-vote setting.
        if (clicked.getType() == Material.BARRIER) {
            // Skip vote
            targetUuid = VoteManager.SKIP_UUID;
        } else if (clicked.getType() == Material.PLAYER_HEAD) {
            // Player vote — read UUID from SkullMeta
            SkullMeta skullMeta = (SkullMeta) meta;
            // A head with no owner carries no target, so the click is dropped without a message.
            if (skullMeta.getOwningPlayer() == null) return;
            targetUuid = skullMeta.getOwningPlayer().getUniqueId();

            // Validate target is alive
            GamePlayer targetGp = game.getGamePlayer(targetUuid);
            if (targetGp == null || !targetGp.isAlive()) {
                MessageUtil.send(player, "&cThat player cannot be voted.");
                return;
            }

            // Validate self-vote
            if (!game.isAllowSelfVote() && targetUuid.equals(player.getUniqueId())) {
                MessageUtil.send(player, "&cYou cannot vote for yourself.");
                return;
            }
        } else {
            return;
        }

        // The hasVoted flag is not set here; castVote decides whether the vote counts, and a false
        // result is reported as unrecorded.
        boolean cast = game.castVote(player.getUniqueId(), targetUuid);
        if (cast) {
            String targetName;
            if (targetUuid.equals(VoteManager.SKIP_UUID)) {
                targetName = "Skip";
            } else {
                GamePlayer tgp = game.getGamePlayer(targetUuid);
                // Falls back to Unknown when the target no longer has game data.
                targetName = tgp != null ? tgp.getName() : "Unknown";
            }
            MessageUtil.send(player, "&aVote cast for &e" + targetName + "&a.");
        } else {
            MessageUtil.send(player, "&cYour vote could not be recorded.");
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onDrag(InventoryDragEvent event) {
        // Drags can move items without a click event, so drags over the menu are cancelled too,
        // with no game or state check.
        if (!(event.getWhoClicked() instanceof Player)) return;
        String title = ChatColor.stripColor(event.getView().getTitle());
        String guiTitle = ChatColor.stripColor(VotingGUI.GUI_TITLE_PREFIX + "Choose wisely");
        if (title.equals(guiTitle)) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onDrop(PlayerDropItemEvent event) {
        Player player = event.getPlayer();
        GameInstance game = plugin.getGameManager().getGameForPlayer(player);
        if (game == null) return;

        GameState state = game.getState();
        // Only the three live phases block drops, so items can still be dropped in the lobby,
        // during the countdown or after the game ends.
        if (state == GameState.IN_GAME || state == GameState.MEETING || state == GameState.VOTING) {
            event.setCancelled(true);
        }
    }
}
