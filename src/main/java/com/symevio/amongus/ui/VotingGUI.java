/*
 * Builds a chest-style voting menu and opens it for one player. Each living candidate becomes a
 * named player-head item, placed from slot 0 onward, and a barrier "Skip Vote" item goes in the
 * last slot. The VoteManager is only read here, to mark whether this voter has already voted.
 */
package com.symevio.amongus.ui;

import com.symevio.amongus.game.GamePlayer;
import com.symevio.amongus.vote.VoteManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class VotingGUI {

    public static final String GUI_TITLE_PREFIX = ChatColor.DARK_RED + "" + ChatColor.BOLD + "VOTE: ";

    private static final String SKIP_NAME = ChatColor.YELLOW + "Skip Vote";

    public static void open(Player voter, List<GamePlayer> alivePlayers, boolean allowSelfVote, VoteManager voteManager){
        // Slots fit every candidate plus the skip item, rounded up to whole rows of nine and
        // capped at six rows; e.g. 10 players give ceil(11/9) = 2 rows, so 18 slots.
        int size = Math.min(54,(int)Math.ceil((alivePlayers.size() + 1) / 9.0) * 9);
        if(size < 9) size=9;
        Inventory inv = Bukkit.createInventory(null, size, GUI_TITLE_PREFIX + "Choose wisely");

        int slot = 0;
        for(GamePlayer gp : alivePlayers) {
            // Dead players in the list are skipped here, so the list passed in may include them.
            if(!gp.isAlive()) continue;
            // The voter is matched by UUID, so with self-voting off they never see their own head.
            if(!allowSelfVote && gp.getUuid().equals(voter.getUniqueId())) continue;

            // getPlayer gives null for an offline player; that head still gets a name and lore but
            // no owner.
            Player target = Bukkit.getPlayer(gp.getUuid());
            ItemStack head = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta meta = (SkullMeta) head.getItemMeta();
            if(meta != null){
                meta.setDisplayName(ChatColor.AQUA + gp.getName());
                if(target != null) meta.setOwningPlayer(target);

                List<String> lore = new ArrayList<>();
                lore.add(ChatColor.GRAY + "Click to vote out " + gp.getName());
                // The warning depends only on the voter, so it appears on every head or on none.
                if(voteManager.hasVoted(voter.getUniqueId())) {
                    lore.add(ChatColor.RED + "You have already voted.");
                }

                meta.setLore(lore);
                head.setItemMeta(meta);
            }

            // Once the slot index reaches the inventory size, further heads are dropped instead of
            // overflowing.
            if(slot < size) inv.setItem(slot++,head);
        }

        ItemStack skip = new ItemStack(Material.BARRIER);
        ItemMeta skipMeta = skip.getItemMeta();
        if(skipMeta != null){
            skipMeta.setDisplayName(SKIP_NAME);
            skipMeta.setLore(Collections.singletonList(ChatColor.GRAY + "Skip the vote this round."));
            skip.setItemMeta(skipMeta);
        }
        // size is at least 9, so size-1 is always a valid slot.
        inv.setItem(size-1,skip);

        voter.openInventory(inv);

    }
}
