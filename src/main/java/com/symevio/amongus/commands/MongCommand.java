/*
 * Handles the /mong command: onCommand lowercases the first argument and dispatches to one method
 * per subcommand, and each method checks sender type, permission and argument count before using
 * the map data manager for map setup or the game manager for game lifecycle. Map setup runs in
 * order: new saves a map with its main WorldEdit region, configure votingarena select sets the
 * voting region, and userplace is repeated until there is one seat per max player, after which
 * start accepts the map. Every path returns true, so Bukkit never prints a usage text of its own
 * and errors reach the sender as colored messages. Tab completion suggests subcommands, saved map
 * ids and the configure keywords.
 */
package com.symevio.amongus.commands;

import com.symevio.amongus.MaazMong;
import com.symevio.amongus.data.ArenaMap;
import com.symevio.amongus.game.GameInstance;
import com.symevio.amongus.game.GameState;
import com.symevio.amongus.util.MessageUtil;
import com.symevio.amongus.util.WorldEditUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class MongCommand implements CommandExecutor, TabCompleter {

    /**
     * Gives access to the map data manager, the game manager and the config.
     */
    private final MaazMong plugin;

    public MongCommand(MaazMong plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // A bare /mong shows the help list instead of an error.
        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // Lowercasing makes subcommands case-insensitive, so "/mong START" runs cmdStart.
        String sub = args[0].toLowerCase();

        switch (sub) {
            case "new":
                return cmdNew(sender, args);
            case "configure":
                return cmdConfigure(sender, args);
            case "start":
                return cmdStart(sender, args);
            case "stop":
                return cmdStop(sender, args);
            case "join":
                return cmdJoin(sender, args);
            case "leave":
                return cmdLeave(sender, args);
            case "status":
                return cmdStatus(sender, args);
            case "help":
                sendHelp(sender);
                return true;
            default:
                // Returning true here too keeps Bukkit from adding its own usage message.
                send(sender, "&cUnknown subcommand. Use &e/mong help&c.");
                return true;
        }
    }

    // ------------------------------------------------------------------
    // /mong new <mapName> <id> <max_player> <min_player>
    // ------------------------------------------------------------------
    private boolean cmdNew(CommandSender sender, String[] args) {
        // The player check comes first, so the cast to Player below cannot fail and console
        // senders get the player-only message.
        if (!assertPlayer(sender)) return true;
        if (!assertPermission(sender, "maazmong.admin")) return true;

        if (args.length < 5) {
            MessageUtil.send((Player) sender, "&cUsage: /mong new <mapName> <id> <maxPlayers> <minPlayers>");
            return true;
        }

        Player player = (Player) sender;
        String mapName = args[1];
        // The id is lowercased so it matches later lookups, while the display name keeps its typed
        // case.
        String id = args[2].toLowerCase();

        int maxPlayers, minPlayers;
        try {
            // Any non-integer such as "16x" throws NumberFormatException, and the command stops
            // with one message.
            maxPlayers = Integer.parseInt(args[3]);
            minPlayers = Integer.parseInt(args[4]);
        } catch (NumberFormatException e) {
            MessageUtil.send(player, "&cPlayers must be valid numbers.");
            return true;
        }

        // Together with the two checks below this keeps 4 <= min <= max <= 16; for example max 3
        // with min 4 passes the first two checks and fails at the min > max check, and max 20
        // fails here.
        if (maxPlayers > 16) {
            MessageUtil.send(player, "&cmax_player cannot exceed 16.");
            return true;
        }
        if (minPlayers < 4) {
            MessageUtil.send(player, "&cmin_player cannot be below 4.");
            return true;
        }
        if (minPlayers > maxPlayers) {
            MessageUtil.send(player, "&cmin_player cannot exceed max_player.");
            return true;
        }
        // Compared after lowercasing, so "Skeld" and "skeld" count as the same id.
        if (plugin.getMapDataManager().hasMap(id)) {
            MessageUtil.send(player, "&cA map with id &e" + id + " &calready exists.");
            return true;
        }
        // The whole id must match, so "my map" or "map!" is rejected.
        if (!id.matches("[a-z0-9_-]+")) {
            MessageUtil.send(player, "&cMap id can only contain lowercase letters, numbers, underscores, and hyphens.");
            return true;
        }

        // Require WorldEdit selection for the main map region
        if (!WorldEditUtil.hasSelection(player)) {
            MessageUtil.send(player, "&cYou need a WorldEdit selection for the main map region.");
            return true;
        }

        // The two opposite corners of the selection become the map's bounding region.
        Location regionMin = WorldEditUtil.getMin(player);
        Location regionMax = WorldEditUtil.getMax(player);

        ArenaMap arena = new ArenaMap(id, mapName, maxPlayers, minPlayers);
        arena.setRegionMin(regionMin);
        arena.setRegionMax(regionMax);
        // The map is saved with only its main region; the configure steps later fetch this map by
        // id, change it and save it again.
        plugin.getMapDataManager().saveMap(arena);

        // The configured text is used when present, otherwise the default, and {id} is filled in
        // by format.
        String msg = plugin.getConfig().getString("messages.map-created",
                "&aNew among us map created as &e{id}&a, please select the voting arena.");
        MessageUtil.send(player, MessageUtil.format(msg, "id", id));
        return true;
    }

    // ------------------------------------------------------------------
    // /mong configure <id> votingarena select
    // /mong configure <id> votingarena userplace
    // ------------------------------------------------------------------
    private boolean cmdConfigure(CommandSender sender, String[] args) {
        if (!assertPlayer(sender)) return true;
        if (!assertPermission(sender, "maazmong.admin")) return true;

        // Four arguments are needed, for example "/mong configure skeld votingarena select".
        if (args.length < 4) {
            MessageUtil.send((Player) sender, "&cUsage: /mong configure <id> <action> <subaction>");
            return true;
        }

        Player player = (Player) sender;
        String id = args[1].toLowerCase();
        String action = args[2].toLowerCase();
        String subaction = args[3].toLowerCase();

        // getMap returns null for an unknown id, which is reported instead of failing later.
        ArenaMap arena = plugin.getMapDataManager().getMap(id);
        if (arena == null) {
            MessageUtil.send(player, "&cNo map found with id &e" + id + "&c.");
            return true;
        }

        // votingarena is the only action handled.
        if (!action.equals("votingarena")) {
            MessageUtil.send(player, "&cUnknown action. Use &evotingarena&c.");
            return true;
        }

        switch (subaction) {
            case "select":
                return cmdVotingArenaSelect(player, arena);
            case "userplace":
                return cmdVotingArenaUserPlace(player, arena);
            default:
                MessageUtil.send(player, "&cUnknown subaction. Use &eselect&c or &euserplace&c.");
                return true;
        }
    }

    // ------------------------------------------------------------------
    // Voting arena: select region via WorldEdit
    // ------------------------------------------------------------------
    private boolean cmdVotingArenaSelect(Player player, ArenaMap arena) {
        if (!WorldEditUtil.hasSelection(player)) {
            MessageUtil.send(player, "&cYou need a WorldEdit selection for the voting arena.");
            return true;
        }
        // The voting region is taken from the admin's current WorldEdit selection, the same way as
        // the main region.
        arena.setVotingMin(WorldEditUtil.getMin(player));
        arena.setVotingMax(WorldEditUtil.getMax(player));
        arena.setVotingArenaSelected(true);
        arena.clearUserPlaces(); // reset seats if re-selecting arena
        // Saved immediately so the region and the cleared seats persist.
        plugin.getMapDataManager().saveMap(arena);

        String msg = plugin.getConfig().getString("messages.voting-arena-set",
                "&aVoting arena has been configured for map &e{id}&a.");
        MessageUtil.send(player, MessageUtil.format(msg, "id", arena.getId()));
        MessageUtil.send(player, "&7Now use &e/mong configure " + arena.getId()
                + " votingarena userplace &7to set player seats ("
                + "&b" + arena.getMaxPlayers() + " &7needed).");
        return true;
    }

    // ------------------------------------------------------------------
    // Voting arena: set a user place at player's location
    // ------------------------------------------------------------------
    private boolean cmdVotingArenaUserPlace(Player player, ArenaMap arena) {
        // Seats can only be added after a voting region exists.
        if (!arena.isVotingArenaSelected()) {
            MessageUtil.send(player, "&cConfigure the voting arena region first with &e/mong configure "
                    + arena.getId() + " votingarena select&c.");
            return true;
        }

        // Seats are capped at max players; with max 10 the eleventh attempt is rejected here.
        if (arena.getUserPlaces().size() >= arena.getMaxPlayers()) {
            MessageUtil.send(player, "&cAll &b" + arena.getMaxPlayers()
                    + " &cuser places are already set. Use &e/mong configure " + arena.getId()
                    + " votingarena reset &cto redo them.");
            return true;
        }

        // Cloned so the stored seat is its own Location object; it keeps the player's position and
        // facing.
        Location loc = player.getLocation().clone();
        // Prevent duplicates (within 1 block distance)
        for (Location existing : arena.getUserPlaces()) {
            // Any seat closer than 1 block to an existing seat is rejected. Seats are compared by
            // position, so the look direction is ignored. The world check comes first, since
            // distance throws across worlds.
            if (existing.getWorld().equals(loc.getWorld()) && existing.distance(loc) < 1.0) {
                MessageUtil.send(player, "&cThat position is too close to an existing user place.");
                return true;
            }
        }

        // The seat number is the list size after adding, so the first seat is 1 and numbering
        // follows the order of adding.
        arena.addUserPlace(loc);
        int number = arena.getUserPlaces().size();
        plugin.getMapDataManager().saveMap(arena);

        String msg = plugin.getConfig().getString("messages.userplace-set",
                "&aSelected UserPlace for &e{number}&a at &b{coords}&a.");
        // Coordinates are shown to one decimal place, so x = 12.345 prints as 12.3.
        String coords = String.format("%.1f, %.1f, %.1f", loc.getX(), loc.getY(), loc.getZ());
        // Keys and values are passed in pairs, filling {number} and {coords}.
        MessageUtil.send(player, MessageUtil.format(msg, "number", number, "coords", coords));

        // Reports how many seats are left; with max 10 after the 7th seat it says 3 more are
        // needed.
        if (number < arena.getMaxPlayers()) {
            MessageUtil.send(player, "&7Need &b" + (arena.getMaxPlayers() - number)
                    + " &7more. Stand at the next seat and run the command again.");
        } else {
            MessageUtil.send(player, "&aAll user places are set! Map &e" + arena.getId()
                    + " &ais fully configured and ready to use.");
        }
        return true;
    }

    // ------------------------------------------------------------------
    // /mong start <id>
    // ------------------------------------------------------------------
    private boolean cmdStart(CommandSender sender, String[] args) {
        // Unlike new and configure, start has no player check, so the console can open lobbies.
        if (!assertPermission(sender, "maazmong.admin")) return true;
        if (args.length < 2) {
            send(sender, "&cUsage: /mong start <id>");
            return true;
        }

        String id = args[1].toLowerCase();
        ArenaMap arena = plugin.getMapDataManager().getMap(id);
        if (arena == null) {
            send(sender, "&cNo map found with id &e" + id + "&c.");
            return true;
        }

        // A map only gets a game once its voting arena and all seats are set, as isFullyConfigured
        // decides.
        if (!arena.isFullyConfigured()) {
            send(sender, "&cMap &e" + id + " &cis not fully configured. Ensure voting arena and all user places are set.");
            return true;
        }

        // Only one game per map id can exist at a time.
        GameInstance existing = plugin.getGameManager().getGame(id);
        if (existing != null) {
            send(sender, "&cA game for map &e" + id + " &cis already running.");
            return true;
        }

        // A null result from createGame is reported instead of being used.
        GameInstance game = plugin.getGameManager().createGame(arena);
        if (game == null) {
            send(sender, "&cFailed to create game. Check map configuration.");
            return true;
        }

        send(sender, "&aGame lobby created for map &e" + id + "&a. Players can now use &e/mong join " + id + "&a.");
        return true;
    }

    // ------------------------------------------------------------------
    // /mong stop <id>
    // ------------------------------------------------------------------
    private boolean cmdStop(CommandSender sender, String[] args) {
        // Stop also works from the console; the game is looked up by its lowercased map id.
        if (!assertPermission(sender, "maazmong.admin")) return true;
        if (args.length < 2) {
            send(sender, "&cUsage: /mong stop <id>");
            return true;
        }

        String id = args[1].toLowerCase();
        GameInstance game = plugin.getGameManager().getGame(id);
        if (game == null) {
            send(sender, "&cNo active game found for map id &e" + id + "&c.");
            return true;
        }

        game.forceStop();
        send(sender, "&aGame for map &e" + id + " &astopped.");
        return true;
    }

    // ------------------------------------------------------------------
    // /mong join [id]
    // ------------------------------------------------------------------
    private boolean cmdJoin(CommandSender sender, String[] args) {
        // Joining needs a player sender with the maazmong.play permission rather than the admin
        // one.
        if (!assertPlayer(sender)) return true;
        if (!assertPermission(sender, "maazmong.play")) return true;

        Player player = (Player) sender;

        // A player may be in only one game across all maps.
        if (plugin.getGameManager().isPlayerInGame(player)) {
            MessageUtil.send(player, "&cYou are already in a game.");
            return true;
        }

        GameInstance game;

        // With an id, that exact game is used and its state is checked below.
        if (args.length >= 2) {
            game = plugin.getGameManager().getGame(args[1].toLowerCase());
            if (game == null) {
                MessageUtil.send(player, "&cNo active game with that id.");
                return true;
            }
        } else {
            // Find the first WAITING or STARTING game
            game = plugin.getGameManager().getAllGames().stream()
                    .filter(g -> g.getState() == GameState.WAITING || g.getState() == GameState.STARTING)
                    .findFirst()
                    .orElse(null);

            if (game == null) {
                MessageUtil.send(player, "&cNo open games found. Ask an admin to start one.");
                return true;
            }
        }

        // The explicit-id path reaches this point without any state filter, so a game already past
        // WAITING or STARTING is refused here.
        if (game.getState() != GameState.WAITING && game.getState() != GameState.STARTING) {
            MessageUtil.send(player, "&cThat game is already in progress.");
            return true;
        }

        // On success nothing is sent from here; only a false result produces a message.
        boolean joined = game.addPlayer(player);
        if (!joined) {
            MessageUtil.send(player, "&cCould not join the game. It may be full.");
        }

        return true;
    }

    // ------------------------------------------------------------------
    // /mong leave
    // ------------------------------------------------------------------
    private boolean cmdLeave(CommandSender sender, String[] args) {
        // Leaving needs no permission, only a player sender.
        if (!assertPlayer(sender)) return true;
        Player player = (Player) sender;

        // Returns null when the player is in no game.
        GameInstance game = plugin.getGameManager().getGameForPlayer(player);
        if (game == null) {
            MessageUtil.send(player, "&cYou are not in a game.");
            return true;
        }

        game.removePlayer(player);
        MessageUtil.send(player, "&aYou left the game.");
        return true;
    }

    // ------------------------------------------------------------------
    // /mong status [id]
    // ------------------------------------------------------------------
    private boolean cmdStatus(CommandSender sender, String[] args) {
        // Status is admin-only but, with no player check, also works from the console.
        if (!assertPermission(sender, "maazmong.admin")) return true;

        if (args.length >= 2) {
            GameInstance game = plugin.getGameManager().getGame(args[1].toLowerCase());
            if (game == null) {
                // The reply echoes the id as typed, not the lowercased form used for the lookup.
                send(sender, "&cNo game found for id &e" + args[1] + "&c.");
                return true;
            }
            sendGameStatus(sender, game);
        } else {
            // Handles the case with no games so the admin gets a reply instead of silence.
            if (plugin.getGameManager().getAllGames().isEmpty()) {
                send(sender, "&7No active games.");
                return true;
            }
            for (GameInstance game : plugin.getGameManager().getAllGames()) {
                sendGameStatus(sender, game);
            }
        }
        return true;
    }

    private void sendGameStatus(CommandSender sender, GameInstance game) {
        // Each game prints five lines; players are shown against the map's max, for example 6/10,
        // followed by the alive count.
        send(sender, "&8--- &eGame: " + game.getArenaMap().getId() + " &8---");
        send(sender, "&7Map: &f" + game.getArenaMap().getName());
        send(sender, "&7State: &f" + game.getState().name());
        send(sender, "&7Players: &f" + game.getPlayers().size() + "/" + game.getArenaMap().getMaxPlayers());
        send(sender, "&7Alive: &f" + game.getAlivePlayers().size());
    }

    // ------------------------------------------------------------------
    // Help
    // ------------------------------------------------------------------
    private void sendHelp(CommandSender sender) {
        send(sender, "&8--- &emaazmong Commands &8---");
        send(sender, "&e/mong new <mapName> <id> <max> <min> &7- Create a map");
        send(sender, "&e/mong configure <id> votingarena select &7- Set voting region");
        send(sender, "&e/mong configure <id> votingarena userplace &7- Add player seat");
        send(sender, "&e/mong start <id> &7- Open a game lobby");
        send(sender, "&e/mong stop <id> &7- Force stop a game");
        send(sender, "&e/mong join [id] &7- Join a game");
        send(sender, "&e/mong leave &7- Leave your current game");
        send(sender, "&e/mong status [id] &7- View game status");
    }

    // ------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------
    private boolean assertPlayer(CommandSender sender) {
        // Console and command-block senders are rejected; the caller returns true after this
        // message.
        if (!(sender instanceof Player)) {
            sender.sendMessage(MessageUtil.color("&cThis command can only be used by players."));
            return false;
        }
        return true;
    }

    /**
     * Returns false after messaging, and callers then return true so no usage text follows.
     */
    private boolean assertPermission(CommandSender sender, String perm) {
        if (!sender.hasPermission(perm)) {
            send(sender, "&cYou don't have permission to do that.");
            return false;
        }
        return true;
    }

    /**
     * MessageUtil.color turns the & codes in every reply into chat colors.
     */
    private void send(CommandSender sender, String msg) {
        sender.sendMessage(MessageUtil.color(msg));
    }

    // ------------------------------------------------------------------
    // Tab completion
    // ------------------------------------------------------------------
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // The first argument always gets the full subcommand list.
        if (args.length == 1) {
            return Arrays.asList("new", "configure", "start", "stop", "join", "leave", "status", "help");
        }
        // Ids come from all saved maps, not just running games; join is not in this list, so it
        // gets no id suggestions.
        if (args.length == 2 && (args[0].equalsIgnoreCase("configure") || args[0].equalsIgnoreCase("start")
                || args[0].equalsIgnoreCase("stop") || args[0].equalsIgnoreCase("status"))) {
            List<String> ids = new ArrayList<>();
            plugin.getMapDataManager().getAllMaps().forEach(m -> ids.add(m.getId()));
            return ids;
        }
        // The third argument of configure can only be votingarena.
        if (args.length == 3 && args[0].equalsIgnoreCase("configure")) {
            return Collections.singletonList("votingarena");
        }
        // The fourth argument of configure offers the two handled subactions.
        if (args.length == 4 && args[0].equalsIgnoreCase("configure")) {
            return Arrays.asList("select", "userplace");
        }
        // An empty list rather than null, so Bukkit adds no default completions such as player
        // names.
        return Collections.emptyList();
    }
}
