/*
 * Keeps the player's state in fields and turns each visible effect into a printed line, so titles,
 * sounds and teleports reach no client, and the timing, position, volume and pitch arguments go
 * unused.
 */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

/**
 * Stand-in for the Spigot API's Player: it holds the player's state, and prints what reaches the
 * player through the server.
 */
public class Player implements HumanEntity, CommandSender, OfflinePlayer {

    private final Server server;
    private final String name;
    private final UUID uuid;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Spigot spigot = new Spigot();
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private double health = 20;
    private int foodLevel = 20;
    private float exp;
    private int level;
    private InventoryView openInventory;
    private boolean online = true;

    public Player(Server server, String name, Location location) {
        this.server = server;
        this.name = name;
        // A fixed UUID made from the name, as an offline-mode server makes it.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    @Override
    public String getName() { return name; }
    @Override
    public UUID getUniqueId() { return uuid; }
    public boolean isOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public PlayerInventory getInventory() { return inventory; }
    /**
     * Takes any value, whereas a real server throws IllegalArgumentException for health outside
     * zero to the maximum.
     */
    public void setHealth(double health) { this.health = health; }
    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
    public void setExp(float exp) { this.exp = exp; }
    public void setLevel(int level) { this.level = level; }
    public Spigot spigot() { return spigot; }

    @Override
    public boolean hasPermission(String permission) {
        return server.hasPermission(name, permission);
    }

    @Override
    public void sendMessage(String message) {
        server.print(name, message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        server.print(name, "title: " + title + " / " + subtitle);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print(name, "sound: " + sound);
    }

    public boolean teleport(Location location) {
        this.location = location.clone();
        server.print(name, String.format("teleported to %.1f %.1f %.1f", location.getX(), location.getY(), location.getZ()));
        // Always succeeds in this stub; a real teleport can return false, for example when an
        // event cancels it.
        return true;
    }

    public void setGameMode(GameMode mode) {
        gameMode = mode;
        server.print(name, "game mode: " + mode);
    }

    public InventoryView openInventory(Inventory inventory) {
        openInventory = new InventoryView(inventory);
        server.print(name, "opened " + openInventory.getTitle());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) server.print(name, "  slot " + slot + ": " + inventory.getItem(slot));
        }
        return openInventory;
    }

    /**
     * With nothing else open, the player's own inventory is open.
     */
    public InventoryView getOpenInventory() {
        return openInventory != null ? openInventory : new InventoryView(inventory);
    }

    public void closeInventory() {
        if (openInventory == null) return;
        server.print(name, "closed " + openInventory.getTitle());
        openInventory = null;
    }

    public class Spigot {

        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            String prefix = position == ChatMessageType.ACTION_BAR ? "action bar: " : "";
            server.print(name, prefix + BaseComponent.toLegacyText(components));
        }
    }
}
