package org.bukkit.plugin;

import org.bukkit.Server;

/**
 * Stand-in for the Spigot API's Plugin.
 */
public interface Plugin {

    Server getServer();
}
