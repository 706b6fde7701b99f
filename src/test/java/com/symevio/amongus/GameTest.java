/*
 * Plays whole rounds through scripted console lines and checks the printed output: joining and the
 * start countdown, role dealing, kills and their cooldown, body reports, meetings, voting,
 * ejection, win conditions, chat by phase, protection inside a game, and leaving. Each test gets a
 * fresh Play in its own temporary folder, so maps and games never carry over between tests. Play's
 * short settings make the countdown, discussion, voting and kill cooldown one second each, which
 * is why the scripts wait 1.1 seconds to pass a phase. Because the impostor is random, it and the
 * crew are read off the output through Play.roles and used as play.imp and play.crew.
 */
package com.symevio.amongus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A round as players play it: joining, roles, kills, reports, meetings, votes and the end.
 */
class GameTest {

    @TempDir
    Path folder;

    /**
     * Rebuilt before every test, so imp and crew always describe the current round.
     */
    Play play;

    @BeforeEach
    void setUp() throws Exception {
        play = new Play(folder);
    }

    @Test
    void joinCountsDownAtTheMinimumAndDealsRolesSeatsAndItems() {
        play.run(Play.MAP);
        // Only three players have joined, below map s's minimum of 4, so no countdown starts.
        String out = play.run("a /mong start s", "join b", "join c", "join d", "a /mong join", "b /mong join s",
                "c /mong join", "wait 0.1");
        assertFalse(out.contains("Game starting"), out);
        out = play.run("d /mong join s", "wait 0.1");
        // The fourth join reaches both the minimum and the maximum of 4, and the countdown is 1
        // second from the short settings.
        assertTrue(out.contains("[d] d joined the game. (4/4)\n[a] Game starting in 1 seconds!\n"), out);
        out = play.roles(play.run("wait 1"));
        // Four players give 4 / 5 = 0 impostors by integer division, raised to the floor of one,
        // so there is one impostor and three crewmates.
        assertEquals(1, Play.count(out, "title: YOU ARE AN IMPOSTOR / Eliminate the crewmates!"), out);
        assertEquals(3, Play.count(out, "title: YOU ARE A CREWMATE / Find the impostors!"));
        // c, the third player to join, is placed on the third seat at x 2.
        assertTrue(out.contains("[c] game mode: ADVENTURE\n[c] teleported to 2.0 64.0 0.0\n"));
        assertTrue(out.endsWith("[d] Game has started! Good luck!\n"));
        // The impostor holds the kill sword in slot 0, and each crewmate holds the report item in
        // slot 8.
        assertEquals("[" + play.imp + "] holding Kill\n", play.run(play.imp + " hold 0"));
        for (String crewmate : play.crew) {
            assertEquals("[" + crewmate + "] holding Report Body\n", play.run(crewmate + " hold 8"));
        }
        // A started game turns away new players.
        assertTrue(play.run("join e", "e /mong join s").contains("[e] That game is already in progress."));
    }

    @Test
    void tenPlayersGetTwoImpostors() {
        // Both corners are set at the same spot, and the map allows 10 players with a minimum of
        // 4.
        play.run("join a", "op a", "a //pos1", "a //pos2", "a /mong new Big big 10 4",
                "a /mong configure big votingarena select");
        for (int i = 0; i < 10; i++) {
            play.run("a tp " + i + " 64 0", "a /mong configure big votingarena userplace");
        }
        play.run("a /mong start big");
        for (int i = 0; i < 10; i++) {
            play.run("join p" + i, "p" + i + " /mong join");
        }
        String out = play.run("wait 1.1");
        // Ten players give 10 / 5 = 2 impostors, leaving 8 crewmates.
        assertEquals(2, Play.count(out, "title: YOU ARE AN IMPOSTOR"), out);
        assertEquals(8, Play.count(out, "title: YOU ARE A CREWMATE"));
    }

    @Test
    void leaveTakesPlayersOutOfTheLobbyAndKillsThemInPlay() {
        play.run(Play.MAP);
        play.run(Play.LOBBY);
        // Going from four to three players in the lobby drops below the minimum and cancels the
        // countdown.
        String out = play.run("d /mong leave", "wait 0.1");
        assertTrue(out.contains("[a] d left the game.\n") && out.contains("[d] You left the game.\n"), out);
        assertTrue(out.contains("[a] Not enough players. Countdown cancelled.\n"));
        assertEquals("[d] You are not in a game.\n", play.run("d /mong leave"));
        play.run("a /mong stop s");
        // The map is stopped first so that start can open a new lobby for the same map.
        play.start();
        String leaver = play.crew.get(0);
        out = play.run(leaver + " /mong leave");
        // Leaving during play counts as a death: the player is announced dead and returned to
        // survival mode.
        assertTrue(out.contains(" " + leaver + " disconnected and is now dead.\n[" + leaver + "] game mode: SURVIVAL\n"), out);
        assertTrue(play.run("console /mong status").contains("Alive: 3"));
    }

    @Test
    void stopEndsTheGameAndRestoresItsPlayers() {
        play.game();
        String out = play.run("a /mong stop S");
        assertTrue(out.contains("[b] Game has been force stopped by an admin.\n"), out);
        // All four players are returned to survival mode, and their game items are taken away as
        // well.
        assertEquals(4, Play.count(out, "game mode: SURVIVAL"));
        assertTrue(out.endsWith("[a] Game for map s stopped.\n"));
        assertEquals("[" + play.imp + "] holding nothing\n", play.run(play.imp + " hold 0"));
        assertEquals("[a] No active game found for map id s.\n", play.run("a /mong stop s"));
        assertEquals("[a] No active games.\n", play.run("a /mong status"));
    }

    @Test
    void impostorKillsOnceTheCooldownIsOverLeavingAGhostAndABody() {
        play.game();
        String imp = play.imp;
        String victim = play.crew.get(0);
        String out = play.run(imp + " use " + victim);
        // The cooldown already runs from the start of the game, so an immediate kill is refused
        // and no one dies.
        assertTrue(out.startsWith("[" + imp + "] action bar: Kill cooldown: 0s\n"), out);
        assertFalse(out.contains("KILLED"));
        out = play.run("wait 1.1", imp + " use " + victim);
        assertTrue(out.contains("[" + victim + "] game mode: SPECTATOR\n[" + victim
                + "] title: YOU WERE KILLED / You are now a ghost.\n"), out);
        assertTrue(out.contains("[" + imp + "] action bar: Kill successful! Cooldown started.\n"));
        // The ghost loses its report item.
        assertEquals("[" + victim + "] holding nothing\n", play.run(victim + " hold 8"));
        assertTrue(play.run("console /mong status").contains("Alive: 3"));
        // After another cooldown the impostor is told the next kill is ready.
        assertTrue(play.run("wait 1.1").contains("[" + imp + "] action bar: Kill cooldown ready!\n"));
        String reporter = play.crew.get(1);
        assertTrue(play.run(reporter + " hold 8", reporter + " use").contains(" reported the body of " + victim + "!"));
    }

    @Test
    void reportNearABodyStartsTheMeetingThenTheVote() {
        play.game();
        String victim = play.crew.get(0);
        String reporter = play.crew.get(1);
        // Without a body the report is refused and the interaction is still cancelled; the
        // substring drops the hold line printed first.
        assertEquals("[" + reporter + "] There is no body nearby to report.\n[server] (cancelled)\n",
                play.run(reporter + " hold 8", reporter + " use").substring(("[" + reporter + "] holding Report Body\n").length()));
        // The reporter moves to z 5.1 and then to z 4 at the same x and height, and only the
        // second spot allows the report, so the report range ends between those two points.
        play.run("wait 1.1", play.imp + " use " + victim, reporter + " tp 3 64 5.1");
        assertTrue(play.run(reporter + " use").contains("There is no body nearby to report."));
        play.run(reporter + " tp 3 64 4");
        String out = play.run(reporter + " use");
        assertTrue(out.startsWith("[a] " + reporter + " reported the body of " + victim + "!\n"), out);
        // Only three players are moved, one fewer than the four in the game.
        assertEquals(3, Play.count(out, "] teleported to "));
        assertTrue(out.contains("[" + victim + "] title: MEETING STARTED / Discussion begins now!\n"));
        assertTrue(out.contains("[" + victim + "] A meeting has been called by " + reporter + "!\n"));
        out = play.run("wait 1.1");
        assertTrue(out.contains("[a] action bar: Discussion: 1s remaining\n"));
        assertTrue(out.contains("[a] title: VOTING STARTED / Cast your vote!\n"));
        // Only three voting inventories open, and the ghost gets none.
        assertEquals(3, Play.count(out, "] opened VOTE: Choose wisely\n"));
        assertFalse(out.contains("[" + victim + "] opened"));
        // Slot 8 of the voting inventory is the skip button.
        assertEquals("8", Play.slot(out, reporter, "Skip Vote"));
        // Once voting has begun, reports are refused.
        assertTrue(play.run(reporter + " use").contains("You can only report during gameplay."));
    }

    @Test
    void votesEjectThePlayerWithTheMostAndCrewmatesWinWithNoImpostorLeft() {
        play.game();
        String out = play.meeting();
        String imp = play.imp;
        String first = play.crew.get(1);
        String second = play.crew.get(2);
        // Play.slot finds where this voter was shown the impostor's head, because the layout is
        // read from the output rather than fixed.
        String voted = play.run(first + " click " + Play.slot(out, first, imp));
        assertTrue(voted.contains("[" + first + "] closed VOTE: Choose wisely\n[a] " + first + " voted.\n"), voted);
        assertTrue(voted.contains("[" + first + "] Vote cast for " + imp + ".\n"));
        play.run(second + " click " + Play.slot(out, second, imp));
        // The impostor's skip is the third of three living votes and ends voting at once: two
        // votes for the impostor beat one skip.
        out = play.run(imp + " click 8");
        assertTrue(out.contains("[" + imp + "] title: EJECTED / The crewmates voted you out.\n"), out);
        assertTrue(out.contains("[a] " + imp + " was ejected. They were Impostor.\n"));
        assertTrue(out.contains("[a] title: " + imp + " ejected / They were an Impostor!\n"));
        // With the only impostor ejected, the crewmates win.
        assertTrue(out.contains("[a] title: CREWMATES WIN! / All impostors were eliminated!\n"));
    }

    @Test
    void gameEndsWhenImpostorsAreLevelWithTheCrewAndRestoresPlayersLater() {
        play.game();
        String imp = play.imp;
        play.run("wait 1.1", imp + " use " + play.crew.get(0), "wait 1.1");
        // The second kill leaves one impostor and one crewmate, which ends the game as an impostor
        // win.
        String out = play.run(imp + " use " + play.crew.get(1));
        assertTrue(out.contains("[a] title: IMPOSTORS WIN! / The impostors have taken over.\n[b] title: IMPOSTORS WIN!"), out);
        assertTrue(out.contains("[a] IMPOSTORS WIN!\n"));
        for (String player : new String[] {"a", "b", "c", "d"}) {
            String role = player.equals(imp) ? "[IMPOSTOR] " : "[CREWMATE] ";
            // The end message lists every player with their role.
            assertTrue(out.contains("[d] " + role + player + "\n"));
        }
        // Nothing is printed for 9.9 seconds, and the players are restored in the next 0.1
        // seconds, 10 seconds after the end.
        assertEquals("\n", play.run("wait 9.9"));
        out = play.run("wait 0.1");
        assertEquals(4, Play.count(out, "game mode: SURVIVAL"), out);
        assertEquals("[a] No active games.\n", play.run("a /mong status"));
    }

    @Test
    void chatFollowsThePhaseAndLifeOfThePlayer() {
        play.run(Play.MAP);
        play.run(Play.LOBBY);
        play.run("join e");
        String out = play.run("b say hi");
        // Lobby chat is cancelled and resent with a LOBBY tag to the game's members only, so e,
        // who is outside the game, does not see it.
        assertEquals("[a] [LOBBY] b: hi\n[b] [LOBBY] b: hi\n[c] [LOBBY] b: hi\n[d] [LOBBY] b: hi\n[server] (cancelled)\n", out);
        // e belongs to no game, so e's chat goes out as normal chat to all five players.
        assertEquals(5, Play.count(play.run("e say hello"), "] <e> hello\n"));
        play.roles(play.run("wait 1.1"));
        String victim = play.crew.get(0);
        String speaker = play.crew.get(1);
        play.run("wait 1.1", play.imp + " use " + victim);
        out = play.run(speaker + " say psst");
        // Chat in play reaches only the three living players, and the ghost sees none of it.
        assertEquals(3, Play.count(out, "] " + speaker + ": psst\n"), out);
        assertFalse(out.contains("[" + victim + "]"));
        // Ghost chat goes only to the dead, and here the victim is the only one dead.
        assertEquals("[" + victim + "] [GHOST] " + victim + ": boo\n[server] (cancelled)\n", play.run(victim + " say boo"));
        play.run(speaker + " hold 8", speaker + " use");
        // Meeting chat reaches all four, the ghost included.
        assertEquals(4, Play.count(play.run(speaker + " say meet"), "] [MEETING] " + speaker + ": meet\n"));
        play.run("wait 1.1");
        assertEquals("[" + speaker + "] Chat is locked during voting. Use the voting menu.\n[server] (cancelled)\n",
                play.run(speaker + " say vote"));
    }

    @Test
    void inAGameNoHarmNoDropsAndTheVotingInventoryIsLocked() {
        play.run(Play.MAP);
        // Outside a game a hit is not cancelled; the replace removes e's join line from the
        // output.
        assertEquals("[e] hit by a\n", play.run("join e", "a attack e").replace("[server] e joined the game\n", ""));
        play.start();
        String imp = play.imp;
        String voter = play.crew.get(1);
        // Inside a game, attacks between players and item drops are cancelled.
        assertEquals("[server] (cancelled)\n", play.run(voter + " attack " + imp));
        assertEquals("[server] (cancelled)\n", play.run(imp + " drop"));
        assertEquals("[" + imp + "] holding Kill\n", play.run(imp + " hold 0"));
        String out = play.meeting();
        assertEquals("[server] (cancelled)\n", play.run(voter + " drag 0"));
        // During voting, a drag and a click on slot 4 print only the cancellation and cast no
        // vote.
        assertEquals("[server] (cancelled)\n", play.run(voter + " click 4"));
        assertEquals("[server] (cancelled)\n", play.run(imp + " drop"));
        assertTrue(play.run(voter + " click " + Play.slot(out, voter, imp)).contains("Vote cast for " + imp));
    }

    @Test
    void quittingOrBeingKickedLeavesTheGame() {
        play.run(Play.MAP);
        play.run(Play.LOBBY);
        // A kick in the lobby is handled the same way as leaving.
        assertEquals(1, Play.count(play.run("d kick"), "[a] d left the game.\n"));
        play.roles(play.run("join d", "d /mong join s", "wait 1.1"));
        String kicked = play.crew.get(0);
        String out = play.run(kicked + " kick");
        // In play, a kicked crewmate is counted dead, and this is announced exactly once.
        assertEquals(1, Play.count(out, "[" + play.imp + "] " + kicked + " disconnected and is now dead.\n"), out);
        assertTrue(out.endsWith("[server] " + kicked + " left the game\n"));
        // The impostor quitting leaves no impostor, so the crewmates win.
        assertTrue(play.run(play.imp + " quit").contains("CREWMATES WIN!"));
    }

    @Test
    void killsNeedTheSwordAVictimOfTheSameGameAndNoMeeting() {
        play.run(Play.MAP);
        // A second map t gets its own lobby, and e joins it, so e is in a different game from the
        // impostor.
        play.run("a /mong new Other t 4 4", "a /mong configure t votingarena select", "a tp 0 64 0",
                "a /mong configure t votingarena userplace", "a tp 1 64 0", "a /mong configure t votingarena userplace",
                "a tp 2 64 0", "a /mong configure t votingarena userplace", "a tp 3 64 0",
                "a /mong configure t votingarena userplace", "a /mong start t", "join e", "e /mong join t");
        play.start();
        String imp = play.imp;
        assertEquals("[" + imp + "] You cannot kill yourself.\n[server] (cancelled)\n", play.run("wait 1.1", imp + " use " + imp));
        assertEquals("[" + imp + "] That player is not in your game.\n[server] (cancelled)\n", play.run(imp + " use e"));
        // A crewmate using an item on the impostor prints nothing, not even a cancellation.
        assertEquals("\n", play.run(play.crew.get(0) + " use " + imp));
        play.meeting();
        assertEquals("[" + imp + "] You cannot kill during a meeting.\n[server] (cancelled)\n",
                play.run(imp + " use " + play.crew.get(2)));
    }

    @Test
    void tiesSkipsAndMissingVotesEjectNoOneAndTheGameResumes() {
        play.game();
        String out = play.meeting();
        String imp = play.imp;
        String first = play.crew.get(1);
        String second = play.crew.get(2);
        // A voter is not shown their own head.
        assertEquals("none", Play.slot(out, first, first));
        play.run(first + " click " + Play.slot(out, first, imp), second + " click " + Play.slot(out, second, first));
        // This gives one vote each to the impostor, first and second, so the vote is tied.
        out = play.run(imp + " click " + Play.slot(out, imp, second));
        assertTrue(out.contains("[a] No one was ejected.\n[b] No one was ejected.\n"), out);
        assertTrue(out.contains("[a] title: No Ejection / The vote was tied.\n"));
        assertFalse(out.contains("EJECTED"));
        // The game resumes within 4 seconds of the tied result.
        out = play.run("wait 4");
        assertTrue(out.contains("[a] title: Game Resumed / Good luck!\n[b] title: Game Resumed"), out);
        assertTrue(out.contains("[a] The meeting has ended. Game continues!\n"));
        for (String round : new String[] {"skip", "none"}) {
            play.run("a /mong stop s");
            play.start();
            play.meeting();
            // The round either has all three living players skip or lets the voting time run out
            // with no votes, and both eject no one.
            out = round.equals("skip") ? play.run(play.imp + " click 8", play.crew.get(1) + " click 8",
                    play.crew.get(2) + " click 8") : play.run("wait 1.1");
            assertTrue(out.contains("[a] No one was ejected.\n"), round + out);
            assertFalse(out.contains("EJECTED"));
        }
    }
}
