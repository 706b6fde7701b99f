/*
 * Sends text to players as chat, titles and action bars, translating '&' colour codes through
 * ChatColor before each send. Each single-player method colours its text and calls the player's
 * own send method. Each collection method loops over those, so every recipient gets the same
 * coloured text. format does plain placeholder substitution on a template and is separate from the
 * sending methods.
 */
package com.symevio.amongus.util;

import java.util.Collection;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Chat, title and action bar output. Every text may use '&' colour codes.
 */
public class MessageUtil {

    public static String color(String msg) {
        return ChatColor.translateAlternateColorCodes('&', msg);
    }

    public static void send(Player player, String msg) {
        player.sendMessage(color(msg));
    }

    public static void broadcast(Collection<Player> players, String msg) {
        for (Player player : players) {
            send(player, msg);
        }
    }

    /**
     * Timings are fade-in, stay and fade-out in ticks.
     */
    public static void title(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        player.sendTitle(color(title), color(subtitle), fadeIn, stay, fadeOut);
    }

    public static void titleAll(Collection<Player> players, String title, String subtitle,
                                int fadeIn, int stay, int fadeOut) {
        for (Player player : players) {
            title(player, title, subtitle, fadeIn, stay, fadeOut);
        }
    }

    public static void titleAll(Collection<Player> players, String title, String subtitle) {
        // The defaults of 10, 60 and 20 ticks are half a second of fade-in, three seconds shown
        // and one second of fade-out at 20 ticks per second.
        titleAll(players, title, subtitle, 10, 60, 20);
    }

    public static void actionBar(Player player, String msg) {
        // Action bars go through the Bungee chat API, so the coloured legacy text is converted to
        // components first.
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(color(msg)));
    }

    public static void actionBarAll(Collection<Player> players, String msg) {
        for (Player player : players) {
            actionBar(player, msg);
        }
    }

    /**
     * Replaces each {key} with its value, e.g. format("Map {id}", "id", "ship") gives "Map ship".
     */
    public static String format(String template, Object... keysAndValues) {
        String result = template;
        // Arguments are read in pairs; with three arguments the third key has no value and is
        // ignored. Every occurrence of a key is replaced, and a null value becomes the text
        // "null".
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            result = result.replace("{" + keysAndValues[i] + "}", String.valueOf(keysAndValues[i + 1]));
        }
        return result;
    }
}
