/*
 * Holds one participant's per-game state: a UUID and name copied once from the Bukkit player at
 * construction, a role, alive and voted flags, and a kill cooldown kept as an absolute wall-clock
 * deadline. Role stays null until setRole is called, so isImpostor and isCrewmate both return
 * false before roles are assigned.
 */
package com.symevio.amongus.game;

import com.symevio.amongus.role.PlayerRole;

import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Runtime data for a single player inside an active game.
 */
public class GamePlayer {

    private final UUID uuid;
    private final String name;
    private PlayerRole role;
    private boolean alive;
    private boolean hasVoted;
    private long killCooldownExpiry; // System.currentTimeMillis() when kill ready

    public GamePlayer(Player player) {
        this.uuid = player.getUniqueId();
        this.name = player.getName();
        this.alive = true;
        this.hasVoted = false;
        // Zero puts the deadline in the past, so a new player starts with no kill cooldown.
        this.killCooldownExpiry = 0L;
    }

    public UUID getUuid() { return uuid; }
    public String getName() { return name; }
    public PlayerRole getRole() { return role; }
    public void setRole(PlayerRole role) { this.role = role; }
    public boolean isAlive() { return alive; }
    public void setAlive(boolean alive) { this.alive = alive; }
    public boolean isImpostor() { return role == PlayerRole.IMPOSTOR; }
    public boolean isCrewmate() { return role == PlayerRole.CREWMATE; }

    public boolean hasVoted() { return hasVoted; }
    public void setHasVoted(boolean hasVoted) { this.hasVoted = hasVoted; }

    public boolean isKillOnCooldown() {
        return System.currentTimeMillis() < killCooldownExpiry;
    }

    public long getRemainingCooldownSeconds() {
        long remaining = killCooldownExpiry - System.currentTimeMillis();
        // Integer division truncates, so 2,900 ms left reports 2 seconds, and any negative value
        // after expiry is clamped to 0.
        return Math.max(0, remaining / 1000);
    }

    public void startKillCooldown(int seconds) {
        // The 1000L literal makes the multiply long rather than int; for example 30 seconds sets
        // the deadline 30,000 ms from now.
        killCooldownExpiry = System.currentTimeMillis() + (seconds * 1000L);
    }

    public void resetVote() {
        this.hasVoted = false;
    }
}
