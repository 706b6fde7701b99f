package com.sk89q.worldedit.session;

import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.bukkit.BukkitPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for WorldEdit's SessionManager: each player keeps the same session.
 */
public class SessionManager {

    private final Map<UUID, LocalSession> sessions = new HashMap<>();

    public LocalSession get(BukkitPlayer owner) {
        return sessions.computeIfAbsent(owner.getUniqueId(), uuid -> new LocalSession());
    }
}
