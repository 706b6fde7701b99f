/*
 * Records at most one vote per voter for a round and decides the outcome. Votes map voter to
 * target, reset clears them between rounds, and tally returns the single most-voted target or the
 * skip marker.
 */
package com.symevio.amongus.vote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VoteManager {

    /**
     * Marker returned by tally when nobody is chosen; it can also be passed as a vote target.
     */
    public static final UUID SKIP_UUID = new UUID(0L,0L);

    private final Map<UUID,UUID> votes = new HashMap<>();

    public void reset(){
        votes.clear();
    }

    public boolean castVote(UUID voterUuid, UUID targetUuid){
        // A voter's first vote stands; later attempts return false and leave it unchanged.
        if(votes.containsKey(voterUuid)) return false;
        votes.put(voterUuid,targetUuid);
        return true;
    }

    public boolean hasVoted(UUID voterUuid){
        return votes.containsKey(voterUuid);
    }

    public UUID tally(){
        // With no votes cast, the round resolves to the skip marker.
        if(votes.isEmpty()) return SKIP_UUID;

        Map<UUID,Integer> tally = new HashMap<>();
        for(UUID target : votes.values()){
            tally.merge(target,1,Integer::sum);
        }

        int max = Collections.max(tally.values());
        List<UUID> leaders = new ArrayList<>();
        for(Map.Entry<UUID,Integer> entry : tally.entrySet()){
            if(entry.getValue() == max) leaders.add(entry.getKey());
        }

        // A tie for the top count, e.g. two votes each for two players, yields SKIP_UUID instead
        // of either player.
        if(leaders.size() > 1) return SKIP_UUID;
        return leaders.get(0);
    }

    public int getVoteCount(){
        return votes.size();
    }

    public Map<UUID,List<UUID>> getVotesGrouped(){
        Map<UUID,List<UUID>> grouped = new HashMap<>();
        for(Map.Entry<UUID,UUID> entry : votes.entrySet()){
            // Inverts the map so each target lists the voters who picked it.
            grouped.computeIfAbsent(entry.getValue(), k -> new ArrayList<>()).add(entry.getKey());
        }
        return grouped;
    }

    public Map<UUID,UUID> getRawVotes(){
        // Read-only view of the live map, so it reflects later votes and resets.
        return Collections.unmodifiableMap(votes);
    }
}
