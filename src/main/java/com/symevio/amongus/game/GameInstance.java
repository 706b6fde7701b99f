/*
 * Runs one arena's game session as a state machine over GameState: WAITING, STARTING, IN_GAME,
 * MEETING, VOTING and ENDED. Joins start a countdown once the arena minimum is reached, and
 * startGame assigns roles, teleports and equips players. During IN_GAME, kills and body reports
 * happen; a report opens a meeting whose discussion timer leads into voting, and finalizeVote
 * ejects the tallied choice, then either ends the game or resumes after a delay. The repeating
 * Bukkit tasks driving each phase check the shared state field on every run, so a state change
 * elsewhere stops them at their next tick. checkWinCondition runs after kills, disconnects and
 * ejections, and endGame schedules a cleanup that unregisters the game from the game manager.
 */
package com.symevio.amongus.game;

import com.symevio.amongus.MaazMong;
import com.symevio.amongus.data.ArenaMap;
import com.symevio.amongus.role.PlayerRole;
import com.symevio.amongus.role.RoleManager;
import com.symevio.amongus.ui.VotingGUI;
import com.symevio.amongus.util.ItemUtil;
import com.symevio.amongus.util.MessageUtil;
import com.symevio.amongus.vote.VoteManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Represents a single running game session for one arena.
 */
public class GameInstance {

    private final MaazMong plugin;
    private final ArenaMap arenaMap;
    private GameState state;
    /**
     * Keyed by UUID in join order, which fixes the order of the list handed to role assignment and
     * of teleport slots.
     */
    private final Map<UUID, GamePlayer> players;
    /**
     * Bodies from kills since play last resumed; the list is cleared when a meeting ends so older
     * bodies cannot be reported again.
     */
    private final List<DeadBody> deadBodies;

    private final RoleManager roleManager;
    private final VoteManager voteManager;

    // Timers
    private BukkitTask countdownTask;
    /**
     * Handles to the phase timers, kept so cancelAllTasks can stop them; null when not scheduled.
     */
    private BukkitTask discussionTask;
    private BukkitTask votingTask;
    private BukkitTask cleanupTask;

    // Meeting state
    private UUID meetingCallerId;
    private String meetingReason;

    // Config values
    private int startCountdown;
    /**
     * All timing values are in seconds and are read once here, so a config reload does not change
     * a game already created.
     */
    private int discussionTime;
    private int votingTime;
    private int killCooldown;
    private boolean allowSelfVote;

    public GameInstance(MaazMong plugin, ArenaMap arenaMap) {
        this.plugin = plugin;
        this.arenaMap = arenaMap;
        this.state = GameState.WAITING;
        this.players = new LinkedHashMap<>();
        this.deadBodies = new ArrayList<>();
        this.roleManager = new RoleManager();
        this.voteManager = new VoteManager();

        // Load config
        this.startCountdown = plugin.getConfig().getInt("settings.start-countdown", 10);
        this.discussionTime = plugin.getConfig().getInt("settings.discussion-time", 30);
        this.votingTime = plugin.getConfig().getInt("settings.voting-time", 60);
        this.killCooldown = plugin.getConfig().getInt("settings.kill-cooldown", 30);
        this.allowSelfVote = plugin.getConfig().getBoolean("settings.allow-self-vote", false);
    }

    // ────────────────────────────── Player Management ──────────────────────────────

    public boolean addPlayer(Player player) {
        // Joining is open only before IN_GAME; a join during STARTING simply adds to the running
        // countdown.
        if (state != GameState.WAITING && state != GameState.STARTING) return false;
        if (players.containsKey(player.getUniqueId())) return false;
        // The size is checked before adding, so with a maximum of 10 the tenth join is accepted
        // and the eleventh refused.
        if (players.size() >= arenaMap.getMaxPlayers()) return false;

        GamePlayer gp = new GamePlayer(player);
        players.put(player.getUniqueId(), gp);

        broadcastAll("&e" + player.getName() + " &7joined the game. " +
                "(&b" + players.size() + "&7/&b" + arenaMap.getMaxPlayers() + "&7)");

        // Start countdown if enough players
        if (state == GameState.WAITING && players.size() >= arenaMap.getMinPlayers()) {
            // Only from WAITING: during STARTING a countdown is already running, and
            // beginCountdown also refuses to start a second one.
            beginCountdown();
        }

        return true;
    }

    public void removePlayer(Player player) {
        UUID uuid = player.getUniqueId();
        if (!players.containsKey(uuid)) return;

        GamePlayer gp = players.get(uuid);

        // Once play has started the entry stays in players and is only marked dead, so the
        // end-of-game role list still names them while win counts leave them out.
        if (state == GameState.IN_GAME || state == GameState.MEETING || state == GameState.VOTING) {
            gp.setAlive(false);
            broadcastAll("&e" + player.getName() + " &7disconnected and is now dead.");
            restorePlayer(player);
            // Losing an alive player can leave impostors level with crewmates, or none at all,
            // which ends the game here.
            checkWinCondition();
        } else {
            // Before play the player is removed outright; the countdown task notices a drop below
            // the minimum on its next run.
            players.remove(uuid);
            broadcastAll("&e" + player.getName() + " &7left the game.");
        }
    }

    // ────────────────────────────── Game Flow ──────────────────────────────

    private void beginCountdown() {
        if (state == GameState.STARTING) return;
        state = GameState.STARTING;

        // One-element array so the anonymous task can decrement a captured counter on each run.
        int[] remaining = {startCountdown};
        // Runs every 20 ticks, about once a second, starting at once.
        countdownTask = new BukkitRunnable() {
            @Override
            public void run() {
                // Rechecked on every run because players may leave during the countdown.
                if (players.size() < arenaMap.getMinPlayers()) {
                    broadcastAll("&cNot enough players. Countdown cancelled.");
                    state = GameState.WAITING;
                    cancel();
                    countdownTask = null;
                    return;
                }

                // With startCountdown 10 the task announces 10, then 5 down to 1, and on its 11th
                // run, when the counter is 0, starts the game.
                if (remaining[0] <= 0) {
                    cancel();
                    countdownTask = null;
                    // The handle is already nulled, so the cancelAllTasks call inside startGame
                    // does not cancel this task a second time.
                    startGame();
                    return;
                }

                if (remaining[0] <= 5 || remaining[0] % 10 == 0) {
                    broadcastAll("&eGame starting in &b" + remaining[0] + " &eseconds!");
                }

                remaining[0]--;
            }
        }.runTaskTimer(plugin, 0L, 20L);
    }

    public void startGame() {
        // Public callers may also start straight from WAITING with no countdown, but the minimum
        // player count still applies.
        if (state != GameState.STARTING && state != GameState.WAITING) return;
        if (players.size() < arenaMap.getMinPlayers()) {
            broadcastAll("&cNot enough players to start.");
            state = GameState.WAITING;
            return;
        }

        state = GameState.IN_GAME;
        // A start from STARTING also ends its countdown.
        cancelAllTasks();

        // Assign roles
        List<GamePlayer> playerList = new ArrayList<>(players.values());
        roleManager.assignRoles(playerList);

        // Prepare players and teleport them to user places
        List<Location> places = arenaMap.getUserPlaces();
        // i advances only for online players, so places are handed out in join order without gaps;
        // players beyond the number of places are not teleported.
        int i = 0;
        for (GamePlayer gp : playerList) {
            Player p = Bukkit.getPlayer(gp.getUuid());
            if (p == null) continue;

            preparePlayer(p, gp);

            if (i < places.size()) {
                p.teleport(places.get(i));
            }
            i++;
        }

        // Announce roles and give items
        for (GamePlayer gp : playerList) {
            Player p = Bukkit.getPlayer(gp.getUuid());
            if (p == null) continue;

            // Each online player gets a role title and the matching items; impostors receive slot
            // 0, crewmates slot 8.
            if (gp.isImpostor()) {
                MessageUtil.title(p, "&c&lYOU ARE AN IMPOSTOR", "&7Eliminate the crewmates!", 10, 80, 20);
                giveImpostorItems(p, gp);
            } else {
                MessageUtil.title(p, "&a&lYOU ARE A CREWMATE", "&7Find the impostors!", 10, 80, 20);
                giveCrewmateItems(p);
            }
        }

        broadcastAll("&a&lGame has started! &7Good luck!");
    }

    private void preparePlayer(Player p, GamePlayer gp) {
        // Adventure mode stops block breaking and placing, and inventory, health, food and
        // experience are reset for a clean start.
        p.setGameMode(GameMode.ADVENTURE);
        p.getInventory().clear();
        p.setHealth(20.0);
        p.setFoodLevel(20);
        p.setExp(0f);
        p.setLevel(0);
    }

    private void giveImpostorItems(Player p, GamePlayer gp) {
        // Starting the cooldown at hand-out means no kill is possible during the first
        // killCooldown seconds of the game.
        gp.startKillCooldown(killCooldown);
        p.getInventory().setItem(0, ItemUtil.buildKillSword());
    }

    private void giveCrewmateItems(Player p) {
        p.getInventory().setItem(8, ItemUtil.buildReportItem());
    }

    // ────────────────────────────── Kill System ──────────────────────────────

    public boolean attemptKill(Player killer, Player victim) {
        // Kills are refused outside IN_GAME, so none happen during the countdown, meetings or
        // voting.
        if (state != GameState.IN_GAME) return false;

        GamePlayer killerGp = players.get(killer.getUniqueId());
        GamePlayer victimGp = players.get(victim.getUniqueId());

        if (killerGp == null || victimGp == null) return false;
        if (!killerGp.isAlive() || !victimGp.isAlive()) return false;
        if (!killerGp.isImpostor()) return false;
        if (killer.getUniqueId().equals(victim.getUniqueId())) return false;

        // While on cooldown the killer sees the remaining seconds on the action bar and nothing
        // else changes.
        if (killerGp.isKillOnCooldown()) {
            long secs = killerGp.getRemainingCooldownSeconds();
            MessageUtil.actionBar(killer, "&cKill cooldown: &e" + secs + "s");
            return false;
        }

        // Kill the player
        victimGp.setAlive(false);

        // Record dead body at victim's location
        deadBodies.add(new DeadBody(victim.getUniqueId(), victim.getName(), victim.getLocation()));

        // Set victim to spectator
        victim.setGameMode(GameMode.SPECTATOR);
        // The ghost's inventory is emptied, including the report item; the victim stays in players
        // as dead.
        victim.getInventory().clear();
        MessageUtil.title(victim, "&c&lYOU WERE KILLED", "&7You are now a ghost.", 10, 60, 20);

        // Notify killer
        MessageUtil.actionBar(killer, "&aKill successful! Cooldown started.");
        killer.playSound(killer.getLocation(), Sound.ENTITY_PLAYER_ATTACK_CRIT, 1f, 1f);

        // Start cooldown
        killerGp.startKillCooldown(killCooldown);

        // Task to notify killer when cooldown ends
        new BukkitRunnable() {
            @Override
            public void run() {
                // This one-shot reminder is not kept with the phase handles, so it checks the
                // killer's connection and IN_GAME itself; it fires killCooldown × 20 ticks after
                // the kill.
                if (killer.isOnline() && state == GameState.IN_GAME) {
                    MessageUtil.actionBar(killer, "&aKill cooldown ready!");
                    killer.playSound(killer.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1f, 2f);
                }
            }
        }.runTaskLater(plugin, killCooldown * 20L);

        // Each kill lowers the crewmate count, so 2 impostors and 3 crewmates becoming 2 and 2
        // ends the game with an impostor win here.
        checkWinCondition();
        return true;
    }

    // ────────────────────────────── Report System ──────────────────────────────

    public boolean attemptReport(Player reporter) {
        if (state != GameState.IN_GAME) {
            MessageUtil.send(reporter, "&cYou can only report during gameplay.");
            return false;
        }

        GamePlayer reporterGp = players.get(reporter.getUniqueId());
        if (reporterGp == null || !reporterGp.isAlive()) {
            MessageUtil.send(reporter, "&cDead players cannot report.");
            return false;
        }

        // Find nearby dead body
        DeadBody found = null;
        // Picks the first unreported body within 5 blocks; the world is compared first because
        // Location.distance requires both points in the same world.
        for (DeadBody body : deadBodies) {
            if (!body.isReported() &&
                    body.getLocation().getWorld() != null &&
                    body.getLocation().getWorld().equals(reporter.getWorld()) &&
                    body.getLocation().distance(reporter.getLocation()) <= 5.0) {
                found = body;
                break;
            }
        }

        if (found == null) {
            MessageUtil.send(reporter, cfg("messages.no-body-nearby"));
            return false;
        }

        // Marked before the meeting starts so this body cannot open another meeting.
        found.setReported(true);
        String victimName = found.getVictimName();
        broadcastAll("&c" + reporter.getName() + " &7reported the body of &e" + victimName + "&7!");
        startMeeting(reporter.getUniqueId(), "report");
        return true;
    }

    // ────────────────────────────── Meeting System ──────────────────────────────

    public void startMeeting(UUID callerId, String reason) {
        // Only a meeting or vote already in progress blocks a new call.
        if (state == GameState.MEETING || state == GameState.VOTING) return;

        state = GameState.MEETING;
        meetingCallerId = callerId;
        meetingReason = reason;

        // Both the vote manager and every player's voted flag are cleared so the coming vote
        // starts fresh.
        voteManager.reset();
        resetAllVotes();

        // Move all alive players to user places
        List<Location> places = arenaMap.getUserPlaces();
        List<GamePlayer> alivePlayers = getAlivePlayers();
        // Only alive players are teleported, paired with places in order; ghosts and anyone past
        // the last place stay where they are.
        for (int i = 0; i < alivePlayers.size() && i < places.size(); i++) {
            Player p = Bukkit.getPlayer(alivePlayers.get(i).getUuid());
            if (p != null) p.teleport(places.get(i));
        }

        // Play meeting announcement sound
        for (GamePlayer gp : players.values()) {
            Player p = Bukkit.getPlayer(gp.getUuid());
            if (p != null) {
                p.playSound(p.getLocation(), Sound.BLOCK_BELL_USE, 1f, 1f);
            }
        }

        // Announce
        Collection<Player> onlinePlayers = getOnlinePlayers();
        MessageUtil.titleAll(onlinePlayers,
                "&6&lMEETING STARTED",
                "&7Discussion begins now!");
        MessageUtil.broadcast(onlinePlayers, "&6A meeting has been called by &e" +
                Bukkit.getOfflinePlayer(callerId).getName() + "&6!");

        // Discussion timer
        int[] disc = {discussionTime};
        // Runs once a second: with discussionTime 30 it shows 30, 20, then 10 down to 1, and on
        // the 31st run starts voting.
        discussionTask = new BukkitRunnable() {
            @Override
            public void run() {
                // Stops itself once the phase has moved on, for example after the game ended or
                // was force-stopped.
                if (state != GameState.MEETING) {
                    cancel();
                    return;
                }
                if (disc[0] <= 0) {
                    cancel();
                    startVoting();
                    return;
                }
                if (disc[0] <= 10 || disc[0] % 10 == 0) {
                    MessageUtil.actionBarAll(getOnlinePlayers(),
                            "&6Discussion: &e" + disc[0] + "s remaining");
                }
                disc[0]--;
            }
        }.runTaskTimer(plugin, 0L, 20L);
    }

    // ────────────────────────────── Voting System ──────────────────────────────

    private void startVoting() {
        // The guard keeps a stray timer run from reopening voting once the meeting has moved past
        // discussion.
        if (state != GameState.MEETING) return;
        state = GameState.VOTING;

        Collection<Player> onlinePlayers = getOnlinePlayers();
        MessageUtil.titleAll(onlinePlayers, "&6&lVOTING STARTED", "&7Cast your vote!");

        // Open voting GUI for all alive players
        List<GamePlayer> alivePlayers = getAlivePlayers();
        for (GamePlayer gp : alivePlayers) {
            Player p = Bukkit.getPlayer(gp.getUuid());
            if (p != null) {
                // Each alive voter gets the same candidate list of alive players, with the
                // self-vote setting passed along.
                VotingGUI.open(p, alivePlayers, allowSelfVote, voteManager);
            }
        }

        int[] vt = {votingTime};
        // Same per-second countdown as discussion; on expiry finalizeVote tallies whatever votes
        // are in.
        votingTask = new BukkitRunnable() {
            @Override
            public void run() {
                if (state != GameState.VOTING) {
                    cancel();
                    return;
                }
                if (vt[0] <= 0) {
                    cancel();
                    finalizeVote();
                    return;
                }
                if (vt[0] <= 10 || vt[0] % 10 == 0) {
                    MessageUtil.actionBarAll(getOnlinePlayers(),
                            "&6Voting: &e" + vt[0] + "s remaining");
                }
                vt[0]--;
            }
        }.runTaskTimer(plugin, 0L, 20L);
    }

    public boolean castVote(UUID voterUuid, UUID targetUuid) {
        if (state != GameState.VOTING) return false;

        GamePlayer voter = players.get(voterUuid);
        // hasVoted is the per-player guard against a second vote, checked before the vote manager
        // is asked.
        if (voter == null || !voter.isAlive() || voter.hasVoted()) return false;

        boolean cast = voteManager.castVote(voterUuid, targetUuid);
        if (cast) {
            voter.setHasVoted(true);

            // Close voter's GUI
            Player voterP = Bukkit.getPlayer(voterUuid);
            if (voterP != null) voterP.closeInventory();

            // The broadcast names only the voter, which keeps the vote target hidden.
            MessageUtil.broadcast(getOnlinePlayers(),
                    "&7" + voter.getName() + " voted.");

            // Check if all alive players have voted
            if (voteManager.getVoteCount() >= getAlivePlayers().size()) {
                // Reached when recorded votes match the alive count, for example the fourth vote
                // with four players alive; the timer is cancelled and the tally runs at once.
                if (votingTask != null) votingTask.cancel();
                finalizeVote();
            }
        }
        return cast;
    }

    private void finalizeVote() {
        if (state != GameState.VOTING) return;
        // Voting is over, so no late vote can finalize again; the meeting lasts until the resume.
        state = GameState.MEETING;

        // Close all voting GUIs
        for (Player p : getOnlinePlayers()) {
            // Closes every online participant's open inventory, ghosts included, so no voting
            // screen stays up.
            p.closeInventory();
        }

        UUID ejected = voteManager.tally();
        Collection<Player> onlinePlayers = getOnlinePlayers();

        // A null tally and the skip id both mean no ejection and lead to the tied message.
        if (ejected != null && !ejected.equals(VoteManager.SKIP_UUID)) {
            GamePlayer ejectedGp = players.get(ejected);
            if (ejectedGp != null) {
                // The ejected player stays in players as dead, so the win check below already
                // counts them out.
                ejectedGp.setAlive(false);
                Player ejectedPlayer = Bukkit.getPlayer(ejected);
                if (ejectedPlayer != null) {
                    ejectedPlayer.setGameMode(GameMode.SPECTATOR);
                    ejectedPlayer.getInventory().clear();
                    MessageUtil.title(ejectedPlayer, "&c&lEJECTED",
                            "&7The crewmates voted you out.", 10, 80, 20);
                }

                String ejectedName = ejectedGp.getName();
                boolean wasImpostor = ejectedGp.isImpostor();
                String roleLabel = wasImpostor ? "&cImpostor" : "&aCrewmate";

                MessageUtil.broadcast(onlinePlayers,
                        "&e" + ejectedName + " &7was ejected. They were " + roleLabel + "&7.");
                MessageUtil.titleAll(onlinePlayers,
                        "&e" + ejectedName + " ejected",
                        wasImpostor ? "&cThey were an Impostor!" : "&aThey were a Crewmate.",
                        10, 100, 20);
            }
        } else {
            MessageUtil.broadcast(onlinePlayers, cfg("messages.tied"));
            MessageUtil.titleAll(onlinePlayers, "&7No Ejection", "&7The vote was tied.", 10, 60, 20);
        }

        // If the result decides the game, endGame has already switched to ENDED and no resume is
        // scheduled.
        if (checkWinCondition()) return;

        // Resume game if not over
        new BukkitRunnable() {
            @Override
            public void run() {
                // If the game ends or is force-stopped during the 80-tick gap, resumeGame sees
                // ENDED and does nothing.
                resumeGame();
            }
        }.runTaskLater(plugin, 80L); // 4 sec delay
    }

    private void resumeGame() {
        if (state == GameState.ENDED) return;
        state = GameState.IN_GAME;
        voteManager.reset();
        resetAllVotes();
        // Bodies from before the meeting are discarded, so only kills after it can be reported.
        deadBodies.clear();

        Collection<Player> onlinePlayers = getOnlinePlayers();
        MessageUtil.titleAll(onlinePlayers, "&aGame Resumed", "&7Good luck!", 10, 40, 20);
        MessageUtil.broadcast(onlinePlayers, "&aThe meeting has ended. Game continues!");
    }

    // ────────────────────────────── Win Condition ──────────────────────────────

    public boolean checkWinCondition() {
        // Counts come from a fresh alive list, so disconnected and ejected players are already
        // excluded.
        long crewCount = getAlivePlayers().stream().filter(GamePlayer::isCrewmate).count();
        long impCount = getAlivePlayers().stream().filter(GamePlayer::isImpostor).count();

        // Impostors win at parity, so 1 impostor and 1 crewmate alive ends it; crewmates win when
        // no impostor is alive, which also covers the case of nobody alive.
        if (impCount >= crewCount && impCount > 0) {
            endGame(PlayerRole.IMPOSTOR);
            return true;
        } else if (impCount == 0) {
            endGame(PlayerRole.CREWMATE);
            return true;
        }
        return false;
    }

    private void endGame(PlayerRole winner) {
        // Makes the end idempotent, so several win checks in one flow announce the result once.
        if (state == GameState.ENDED) return;
        state = GameState.ENDED;

        // Stops any phase timer so no discussion or vote carries on after the result.
        cancelAllTasks();

        Collection<Player> onlinePlayers = getOnlinePlayers();
        String title, subtitle;

        if (winner == PlayerRole.IMPOSTOR) {
            title = "&c&lIMPOSTORS WIN!";
            subtitle = "&7The impostors have taken over.";
        } else {
            title = "&a&lCREWMATES WIN!";
            subtitle = "&7All impostors were eliminated!";
        }

        MessageUtil.titleAll(onlinePlayers, title, subtitle, 10, 120, 20);
        // stripColor removes the title's own formatting so only the one leading win colour applies
        // in chat.
        MessageUtil.broadcast(onlinePlayers,
                (winner == PlayerRole.IMPOSTOR ? "&c" : "&a") +
                        ChatColor.stripColor(MessageUtil.color(title)));

        // Show roles
        for (GamePlayer gp : players.values()) {
            // Every entry in players is revealed, including dead and disconnected players.
            String role = gp.isImpostor() ? "&c[IMPOSTOR]" : "&a[CREWMATE]";
            MessageUtil.broadcast(onlinePlayers, role + " &7" + gp.getName());
        }

        // Cleanup after 10 seconds
        cleanupTask = new BukkitRunnable() {
            @Override
            public void run() {
                cleanup();
            }
        }.runTaskLater(plugin, 200L);
    }

    private void cleanup() {
        // Must run before players.clear(), because getOnlinePlayers builds its list from players.
        for (Player p : getOnlinePlayers()) {
            restorePlayer(p);
        }
        players.clear();
        deadBodies.clear();
        cancelAllTasks();
        // Unregisters this instance from the game manager under its arena id.
        plugin.getGameManager().removeGame(arenaMap.getId());
    }

    public void forceStop() {
        // Sets ENDED from any state, so running timers and a pending resume see it and stop.
        state = GameState.ENDED;
        cancelAllTasks();
        // Sent before players.clear(), since broadcasts reach only those still in players.
        broadcastAll("&cGame has been force stopped by an admin.");
        for (Player p : getOnlinePlayers()) {
            restorePlayer(p);
        }
        players.clear();
        deadBodies.clear();
        plugin.getGameManager().removeGame(arenaMap.getId());
    }

    private void restorePlayer(Player p) {
        if (p == null || !p.isOnline()) return;
        // Every participant is returned to SURVIVAL with an empty inventory; the mode and items
        // they had before joining are not restored here.
        p.setGameMode(GameMode.SURVIVAL);
        p.getInventory().clear();
        p.setHealth(20.0);
        p.setFoodLevel(20);
        p.closeInventory();
    }

    private void cancelAllTasks() {
        // Each handle is nulled after cancelling, so calling this again does nothing more.
        if (countdownTask != null) { countdownTask.cancel(); countdownTask = null; }
        if (discussionTask != null) { discussionTask.cancel(); discussionTask = null; }
        if (votingTask != null) { votingTask.cancel(); votingTask = null; }
        if (cleanupTask != null) { cleanupTask.cancel(); cleanupTask = null; }
    }

    private void resetAllVotes() {
        for (GamePlayer gp : players.values()) {
            gp.resetVote();
        }
    }

    // ────────────────────────────── Helpers ──────────────────────────────

    public List<GamePlayer> getAlivePlayers() {
        // Builds a new list in join order on every call, so callers hold a snapshot that later
        // deaths do not change.
        return players.values().stream().filter(GamePlayer::isAlive).collect(Collectors.toList());
    }

    public Collection<Player> getOnlinePlayers() {
        List<Player> online = new ArrayList<>();
        for (UUID uuid : players.keySet()) {
            Player p = Bukkit.getPlayer(uuid);
            // UUIDs that no longer resolve to a connected player are skipped, so messages reach
            // only those online.
            if (p != null && p.isOnline()) online.add(p);
        }
        return online;
    }

    private void broadcastAll(String msg) {
        MessageUtil.broadcast(getOnlinePlayers(), msg);
    }

    private String cfg(String path) {
        // A missing config key yields empty text rather than null.
        return plugin.getConfig().getString(path, "");
    }

    public GameState getState() { return state; }
    public ArenaMap getArenaMap() { return arenaMap; }
    public GamePlayer getGamePlayer(UUID uuid) { return players.get(uuid); }
    public boolean hasPlayer(UUID uuid) { return players.containsKey(uuid); }
    /**
     * Returns a read-only view of players, whereas getDeadBodies returns the list itself.
     */
    public Map<UUID, GamePlayer> getPlayers() { return Collections.unmodifiableMap(players); }
    public List<DeadBody> getDeadBodies() { return deadBodies; }
    public boolean isAllowSelfVote() { return allowSelfVote; }
    public VoteManager getVoteManager() { return voteManager; }
}
