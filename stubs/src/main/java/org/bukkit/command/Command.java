package org.bukkit.command;

/**
 * Stand-in for the Spigot API's Command.
 */
public class Command {
}
