package com.symevio.amongus.role;

import com.symevio.amongus.game.GamePlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Deals the roles when a game starts.
 */
public class RoleManager {

    /**
     * One impostor for every five players and at least one, picked at random; the rest are
     * crewmates. The given list keeps its order.
     */
    public void assignRoles(List<GamePlayer> players) {
        // Shuffling a copy leaves the caller's list in its order.
        List<GamePlayer> shuffled = new ArrayList<>(players);
        Collections.shuffle(shuffled);
        // Integer division: 4 players give 0, raised to 1; 10 give 2; 14 give 2. An empty list
        // assigns nothing.
        int impostors = Math.max(1, shuffled.size() / 5);
        for (int i = 0; i < shuffled.size(); i++) {
            shuffled.get(i).setRole(i < impostors ? PlayerRole.IMPOSTOR : PlayerRole.CREWMATE);
        }
    }
}
