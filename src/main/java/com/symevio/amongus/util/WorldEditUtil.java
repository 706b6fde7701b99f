/*
 * Reads the corners of a player's WorldEdit selection in the world they are standing in and
 * converts them to Bukkit locations in that world. Both public getters go through one shared
 * lookup, which returns null when there is no session, no selection, or any exception.
 */
package com.symevio.amongus.util;

import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.bukkit.BukkitPlayer;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.session.SessionManager;
import com.sk89q.worldedit.world.World;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class WorldEditUtil {

    public static Location getMin(Player player) {
        return getCorner(player, true);
    }

    public static Location getMax(Player player) {
        return getCorner(player, false);
    }

    private static Location getCorner(Player player, boolean min) {
        try {
            BukkitPlayer wePlayer = BukkitAdapter.adapt(player);
            SessionManager sessionManager = WorldEdit.getInstance().getSessionManager();
            LocalSession session = sessionManager.get(wePlayer);

            if (session == null) {
                return null;
            }

            World weWorld = BukkitAdapter.adapt(player.getWorld());
            Region region = session.getSelection(weWorld);

            if (region == null) {
                return null;
            }

            // WorldEdit region points are integer block coordinates, so the returned locations sit
            // on whole-block positions.
            BlockVector3 vec = min ? region.getMinimumPoint() : region.getMaximumPoint();
            org.bukkit.World world = player.getWorld();

            return new Location(world, vec.getX(), vec.getY(), vec.getZ());
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean hasSelection(Player player){
        // Runs the full session lookup twice and is true only when both corners resolve.
        return getMin(player) != null && getMax(player) != null;
    }
}
