/*
 * Checks enabling and disabling the plug-in and the admin side of /mong against the printed output
 * and the saved maps.yml. It covers creating maps from a selection, setting the voting arena and
 * seats, reloading a saved map, opening lobbies, status, help, tab completion, and the refusals
 * for bad arguments, missing permission and console senders. Every test runs in a fresh temporary
 * folder, and all but the first use Play's short timings. savedMap reads one map entry straight
 * from maps.yml with SnakeYAML, so the tests check what was written to disk and not only what was
 * printed.
 */
package com.symevio.amongus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/**
 * Enabling the plug-in and the admin side of /mong: maps, lobbies, status and completion.
 */
class SetupTest {

    @TempDir
    Path folder;

    @SuppressWarnings("unchecked")
    private Map<String, Object> savedMap(String id) throws Exception {
        Map<String, Object> file = new Yaml().load(Files.readString(folder.resolve("maazmong/maps.yml")));
        // maps.yml nests each map under the maps key by its id; an id that is not there gives
        // null.
        return (Map<String, Object>) ((Map<String, Object>) file.get("maps")).get(id);
    }

    @Test
    void enableWritesConfigAnswersMongAndDisableForceStopsGames() throws Exception {
        // Without short settings nothing is written beforehand, so the config file found
        // afterwards was written by the plug-in and must equal the shipped text.
        Play play = new Play(folder, false);
        assertEquals("[maazmong] maazmong enabled successfully.", play.out.get(0));
        try (InputStream shipped = Play.class.getResourceAsStream("/config.yml")) {
            assertEquals(new String(shipped.readAllBytes()), Files.readString(folder.resolve("maazmong/config.yml")));
        }
        play.run(Play.MAP);
        String lobby = play.run(Play.LOBBY) + play.run("wait 0.1");
        // The default countdown is 10 seconds.
        assertTrue(lobby.contains("[a] Game starting in 10 seconds!\n"), lobby);
        assertTrue(play.run("b say hi").contains("[c] [LOBBY] b: hi\n"));
        // Stopping the server disables the plug-in, which force stops the open lobby and restores
        // its players.
        play.console.stop();
        String stopped = String.join("\n", play.out);
        assertTrue(stopped.contains("[d] Game has been force stopped by an admin.\n[a] game mode: SURVIVAL"), stopped);
        assertTrue(stopped.endsWith("[maazmong] maazmong disabled."));
    }

    @Test
    void helpListsCommandsAndUnknownSubcommandIsRefused() throws Exception {
        Play play = new Play(folder);
        String help = play.run("join a", "a /mong");
        assertTrue(help.contains("[a] --- maazmong Commands ---\n[a] /mong new <mapName> <id> <max> <min> - Create a map\n"));
        assertTrue(help.endsWith("[a] /mong status [id] - View game status\n"));
        // HELP in capitals prints the same list as bare /mong; the substring drops the join output
        // printed before it.
        assertEquals(help.substring(help.indexOf("[a] ---")), play.run("a /mong HELP"));
        assertEquals("[a] Unknown subcommand. Use /mong help.\n", play.run("a /mong fly"));
    }

    @Test
    void newTakesTheSelectionInEitherOrderAndSavesIt() throws Exception {
        Play play = new Play(folder);
        // The corners come in mixed order, with pos1 at 20 70 -5 and pos2 at 0.5 64 3. The region
        // is saved with min 0 64 -5 and max 20 70 3, so each axis is sorted, 0.5 is stored as
        // block 0, and the id SHIP is saved as ship.
        String out = play.run("join a", "op a", "a tp 20 70 -5", "a //pos1", "a tp 0.5 64 3", "a //pos2",
                "a /mong new Ship SHIP 4 4");
        assertTrue(out.endsWith("[a] New among us map created as ship, please select the voting arena.\n"), out);
        Map<String, Object> map = savedMap("ship");
        assertEquals("Ship", map.get("name"));
        assertEquals(Map.of("world", "world", "x", 0.0, "y", 64.0, "z", -5.0), map.get("region-min"));
        assertEquals(Map.of("world", "world", "x", 20.0, "y", 70.0, "z", 3.0), map.get("region-max"));
        assertEquals(false, map.get("voting-arena-selected"));
    }

    @Test
    void selectSetsTheVotingArenaAndClearsSeats() throws Exception {
        Play play = new Play(folder);
        play.run(Play.MAP);
        // Selecting the voting arena again takes the current selection, with pos1 now at 5 66 5,
        // and clears the seats, which makes the map not ready again.
        String out = play.run("a tp 5 66 5", "a //pos1", "a /mong configure s votingarena select");
        assertTrue(out.endsWith("[a] Voting arena has been configured for map s.\n"
                + "[a] Now use /mong configure s votingarena userplace to set player seats (4 needed).\n"), out);
        Map<String, Object> map = savedMap("s");
        assertEquals(Map.of("world", "world", "x", 5.0, "y", 66.0, "z", 5.0), map.get("voting-min"));
        assertEquals(true, map.get("voting-arena-selected"));
        assertEquals(List.of(), map.get("user-places"));
        assertTrue(play.run("a /mong start s").contains("is not fully configured"));
    }

    @Test
    void userplaceAddsSeatsUntilAllAreSet() throws Exception {
        Play play = new Play(folder);
        String out = play.run(Play.MAP);
        // After each seat the output counts how many are still needed, down to the message that
        // the map is ready.
        assertTrue(out.contains("[a] Selected UserPlace for 1 at 0.0, 64.0, 0.0.\n[a] Need 3 more."));
        assertTrue(out.contains("[a] Selected UserPlace for 4 at 3.0, 64.0, 0.0.\n"
                + "[a] All user places are set! Map s is fully configured and ready to use.\n"));
        assertEquals(4, ((List<?>) savedMap("s").get("user-places")).size());
        // A fifth seat is refused once all four are set.
        assertTrue(play.run("a tp 9 64 9", "a /mong configure s votingarena userplace")
                .contains("[a] All 4 user places are already set."));
    }

    @Test
    void savedMapIsLoadedAgainAndSeatsPlayersInOrder() throws Exception {
        Play play = new Play(folder);
        play.run(Play.MAP);
        play.console.stop();
        // A new server on the same folder loads the map back from maps.yml.
        Play again = new Play(folder);
        assertEquals("[maazmong] Loaded map: s", again.out.get(0));
        again.run("join a", "op a");
        // start joins a, b, c and d in order, and each is placed on the seat with the same index,
        // from x 0 to x 3.
        String out = again.start();
        for (String seat : new String[] {"[a] teleported to 0.0", "[b] teleported to 1.0", "[c] teleported to 2.0",
                "[d] teleported to 3.0"}) {
            assertTrue(out.contains(seat + " 64.0 0.0\n"), out);
        }
    }

    @Test
    void startOpensALobby() throws Exception {
        Play play = new Play(folder);
        play.run(Play.MAP);
        // The map id is matched regardless of case, and the console may open a lobby.
        assertEquals("[console] Game lobby created for map s. Players can now use /mong join s.\n",
                play.run("console /mong start S"));
        // With one lobby open, /mong join without an id joins it.
        assertTrue(play.run("join b", "b /mong join").contains("[b] b joined the game. (1/4)\n"));
    }

    @Test
    void statusShowsTheGames() throws Exception {
        Play play = new Play(folder);
        assertEquals("[console] No active games.\n", play.run("console /mong status"));
        play.game();
        String status = "[console] --- Game: s ---\n[console] Map: Ship\n[console] State: IN_GAME\n"
                + "[console] Players: 4/4\n[console] Alive: 4\n";
        assertEquals(status, play.run("console /mong status"));
        assertEquals(status, play.run("console /mong status s"));
        // An unknown id is echoed as it was given.
        assertEquals("[console] No game found for id X.\n", play.run("console /mong status X"));
    }

    @Test
    void tabCompletesSubcommandsIdsAndActions() throws Exception {
        Play play = new Play(folder);
        play.run(Play.MAP);
        assertEquals("[a] tab: new, configure, start, stop, join, leave, status, help\n", play.run("a tab /mong "));
        assertEquals("[a] tab: s\n", play.run("a tab /mong start "));
        assertEquals("[a] tab: votingarena\n", play.run("a tab /mong configure s "));
        assertEquals("[a] tab: select, userplace\n", play.run("a tab /mong configure s votingarena u"));
        // With no lobby open, join offers no ids.
        assertEquals("[a] tab: \n", play.run("a tab /mong join "));
    }

    @Test
    void newRefusesBadArgumentsAndMissingSelections() throws Exception {
        Play play = new Play(folder);
        play.run("join a", "op a");
        assertTrue(play.run("a /mong new Ship s 4 4").contains("You need a WorldEdit selection"));
        // Either corner alone is not enough.
        assertTrue(play.run("a //pos2", "a /mong new Ship s 4 4").contains("You need a WorldEdit selection"));
        play.run("a tp 9 70 9", "a //pos1");
        // With pos1 set, the argument checks are reached in turn: missing argument, non-numbers,
        // max above 16, min below 4, min above max, and bad characters in the id.
        assertTrue(play.run("a /mong new Ship s 4").contains("Usage: /mong new"));
        assertTrue(play.run("a /mong new Ship s four 4").contains("Players must be valid numbers."));
        assertTrue(play.run("a /mong new Ship s 17 4").contains("max_player cannot exceed 16."));
        assertTrue(play.run("a /mong new Ship s 16 3").contains("min_player cannot be below 4."));
        assertTrue(play.run("a /mong new Ship s 8 10").contains("min_player cannot exceed max_player."));
        assertTrue(play.run("a /mong new Ship s.1 16 4").contains("Map id can only contain"));
        assertTrue(play.run("a /mong new Ship s 16 4").contains("New among us map created as s"));
        // Ids clash regardless of case, so S matches the existing s.
        assertTrue(play.run("a /mong new Other S 4 4").contains("A map with id s already exists."));
    }

    @Test
    void seatsNeedTheArenaAndSpaceAndStartNeedsAReadyFreeMap() throws Exception {
        Play play = new Play(folder);
        play.run("join a", "op a", "a //pos1", "a //pos2", "a /mong new Ship s 4 4");
        assertTrue(play.run("a /mong configure s votingarena userplace").contains("Configure the voting arena region first"));
        assertTrue(play.run("a /mong configure s votingarena select", "a /mong configure s votingarena userplace",
                "a tp 0.9 64 0", "a /mong configure s votingarena userplace")
                .endsWith("[a] That position is too close to an existing user place.\n"));
        assertTrue(play.run("a /mong configure t votingarena select").contains("No map found with id t."));
        assertTrue(play.run("a /mong configure s arena select").contains("Unknown action."));
        assertTrue(play.run("a /mong start s").contains("Map s is not fully configured."));
        assertTrue(play.run("a /mong start t").contains("No map found with id t."));
        play.run("a tp 1 64 0", "a /mong configure s votingarena userplace", "a tp 2 64 0",
                "a /mong configure s votingarena userplace", "a tp 3 64 0", "a /mong configure s votingarena userplace");
        assertTrue(play.run("a /mong start s").contains("Game lobby created"));
        // A map can have only one game at a time.
        assertTrue(play.run("a /mong start s").contains("A game for map s is already running."));
    }

    @Test
    void adminCommandsNeedThePermissionAndSomeAPlayer() throws Exception {
        Play play = new Play(folder);
        play.run(Play.MAP);
        String denied = "[b] You don't have permission to do that.\n";
        play.run("join b");
        for (String command : new String[] {"new Ship t 4 4", "configure s votingarena select", "start s", "stop s",
                "status"}) {
            assertEquals(denied, play.run("b /mong " + command));
        }
        // The console may start a lobby, but new and join are refused to it.
        assertEquals("[console] This command can only be used by players.\n", play.run("console /mong new Ship t 4 4"));
        assertEquals("[console] This command can only be used by players.\n", play.run("console /mong join s"));
        play.run("console /mong start s");
        assertTrue(play.run("b /mong join s").contains("[b] b joined the game. (1/4)"));
        // leave needs no admin permission.
        assertFalse(play.run("b /mong leave").contains("permission"));
    }
}
