package org.bukkit;

import java.util.UUID;

/**
 * Stand-in for the Spigot API's OfflinePlayer.
 */
public interface OfflinePlayer {

    String getName();

    UUID getUniqueId();
}
