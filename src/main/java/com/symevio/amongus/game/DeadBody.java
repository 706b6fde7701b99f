/*
 * Records where a killed player fell, who they were, and whether the body has been reported, so a
 * report check can skip bodies already used.
 */
package com.symevio.amongus.game;

import java.util.UUID;

import org.bukkit.Location;

/**
 * Represents a dead player body at a location in the world.
 */
public class DeadBody {

    private final UUID victimUuid;
    private final String victimName;
    private final Location location;
    private boolean reported;

    public DeadBody(UUID victimUuid, String victimName, Location location) {
        this.victimUuid = victimUuid;
        this.victimName = victimName;
        // Cloned so that later changes to the caller's Location object do not move the stored
        // body.
        this.location = location.clone();
        this.reported = false;
    }

    public UUID getVictimUuid() { return victimUuid; }
    public String getVictimName() { return victimName; }
    /**
     * Hands out the stored Location itself, not a copy.
     */
    public Location getLocation() { return location; }
    public boolean isReported() { return reported; }
    public void setReported(boolean reported) { this.reported = reported; }
}
