package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;

/**
 * Stand-in for the Spigot API's PlayerInteractEvent. As on a real server, a click in the air
 * arrives cancelled, since there is no block to use, while the item in hand may still be used;
 * setCancelled denies both.
 */
public class PlayerInteractEvent extends PlayerEvent implements Cancellable {

    private final Action action;
    private final EquipmentSlot hand;
    private boolean itemDenied;

    public PlayerInteractEvent(Player who, Action action, EquipmentSlot hand) {
        super(who);
        this.action = action;
        this.hand = hand;
        super.setCancelled(action == Action.RIGHT_CLICK_AIR);
    }

    public Action getAction() {
        return action;
    }

    public EquipmentSlot getHand() {
        return hand;
    }

    @Override
    public void setCancelled(boolean cancel) {
        super.setCancelled(cancel);
        itemDenied = cancel;
    }

    /**
     * True once a handler cancelled the use of the item in hand.
     */
    public boolean isItemDenied() {
        // Bukkit gives this as useItemInHand(), an Event.Result, not a boolean.
        return itemDenied;
    }
}
