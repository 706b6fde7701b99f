/*
 * Holds one arena's settings: its id, display name, player limits, main region corners, voting
 * arena corners, a selected flag and an ordered list of seats. It also converts these to and from
 * a plain key/value map for saving. serialize writes each Location through its own serialize call
 * and leaves unset corners out. deserialize reverses this and accepts corners either as plain maps
 * or as configuration sections, so it loads both a map that serialize produced and one read back
 * from YAML. isFullyConfigured decides readiness from the selected flag and the seat count alone.
 */
package com.symevio.amongus.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;

/**
 * One arena: the main region from /mong new, then the voting arena and its seats from
 * /mong configure. Stored in maps.yml through serialize and deserialize.
 */
public class ArenaMap {

    private final String id;
    private final String name;
    private final int maxPlayers;
    private final int minPlayers;
    /**
     * Corners stay null until set; serialize then writes no key for them, and getLocation gives
     * null back for the missing key.
     */
    private Location regionMin;
    private Location regionMax;
    private Location votingMin;
    private Location votingMax;
    /**
     * Only this flag, not whether votingMin and votingMax are set, counts toward
     * isFullyConfigured.
     */
    private boolean votingArenaSelected;
    /**
     * Seats in the order they were added; players are seated in this order.
     */
    private final List<Location> userPlaces = new ArrayList<>();

    public ArenaMap(String id, String name, int maxPlayers, int minPlayers) {
        this.id = id;
        this.name = name;
        this.maxPlayers = maxPlayers;
        this.minPlayers = minPlayers;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public int getMaxPlayers() { return maxPlayers; }
    public int getMinPlayers() { return minPlayers; }
    public void setRegionMin(Location regionMin) { this.regionMin = regionMin; }
    public void setRegionMax(Location regionMax) { this.regionMax = regionMax; }
    public void setVotingMin(Location votingMin) { this.votingMin = votingMin; }
    public void setVotingMax(Location votingMax) { this.votingMax = votingMax; }
    public boolean isVotingArenaSelected() { return votingArenaSelected; }
    public void setVotingArenaSelected(boolean votingArenaSelected) { this.votingArenaSelected = votingArenaSelected; }
    /**
     * Returns the field itself, so a caller that changes this list changes the arena's seats.
     */
    public List<Location> getUserPlaces() { return userPlaces; }
    public void addUserPlace(Location place) { userPlaces.add(place); }
    public void clearUserPlaces() { userPlaces.clear(); }

    /**
     * A map can be played once its voting arena is selected and every one of its maxPlayers seats
     * is set.
     */
    public boolean isFullyConfigured() {
        // Uses >= so seats beyond the maximum still count; with maxPlayers 4, three seats give
        // false and four give true.
        return votingArenaSelected && userPlaces.size() >= maxPlayers;
    }

    // ─────────────────────────── Persistence ───────────────────────────

    public Map<String, Object> serialize() {
        // LinkedHashMap keeps insertion order, so the keys are written out in the order they are
        // put here.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", id);
        map.put("name", name);
        map.put("max-players", maxPlayers);
        map.put("min-players", minPlayers);
        putLocation(map, "region-min", regionMin);
        putLocation(map, "region-max", regionMax);
        putLocation(map, "voting-min", votingMin);
        putLocation(map, "voting-max", votingMax);
        map.put("voting-arena-selected", votingArenaSelected);
        // Seats are written in their stored order, and an arena with no seats writes an empty list
        // rather than leaving the key out.
        List<Map<String, Object>> places = new ArrayList<>();
        for (Location place : userPlaces) {
            places.add(place.serialize());
        }
        map.put("user-places", places);
        return map;
    }

    @SuppressWarnings("unchecked")
    public static ArenaMap deserialize(Map<String, Object> map) {
        // The limits are read as Number so any numeric type the YAML loader produced works; a
        // missing limit key makes the cast yield null and intValue throw NullPointerException.
        ArenaMap arena = new ArenaMap((String) map.get("id"), (String) map.get("name"),
                ((Number) map.get("max-players")).intValue(), ((Number) map.get("min-players")).intValue());
        arena.regionMin = getLocation(map, "region-min");
        arena.regionMax = getLocation(map, "region-max");
        arena.votingMin = getLocation(map, "voting-min");
        arena.votingMax = getLocation(map, "voting-max");
        // Only a stored Boolean true sets the flag; a missing key or any other value gives false.
        arena.votingArenaSelected = Boolean.TRUE.equals(map.get("voting-arena-selected"));
        Object places = map.get("user-places");
        // A missing seat list leaves the arena with no seats instead of failing.
        if (places != null) {
            for (Object place : (List<Object>) places) {
                arena.userPlaces.add(Location.deserialize((Map<String, Object>) place));
            }
        }
        return arena;
    }

    private static void putLocation(Map<String, Object> map, String key, Location location) {
        // Parts not configured yet are left out of the file.
        if (location != null) map.put(key, location.serialize());
    }

    @SuppressWarnings("unchecked")
    private static Location getLocation(Map<String, Object> map, String key) {
        Object raw = map.get(key);
        // Read back from maps.yml, a location is a nested section, not a map.
        if (raw instanceof ConfigurationSection) raw = ((ConfigurationSection) raw).getValues(false);
        // A key that putLocation left out comes back as null here.
        return raw == null ? null : Location.deserialize((Map<String, Object>) raw);
    }
}
