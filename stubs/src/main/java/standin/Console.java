package standin;

import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Stand-in server console: it creates the world "world", loads the plug-in from its plugin.yml,
 * then acts out one typed line at a time (the README lists them). All that reaches a player or the
 * console is printed as "[NAME] text"; an event that the plug-in cancelled prints "(cancelled)".
 */
public class Console {

    private final Server server;
    private final CommandSender console;

    public Console(File pluginsFolder, Consumer<String> out) throws Exception {
        server = new Server(out);
        server.createWorld("world");
        console = new CommandSender() {
            @Override
            public String getName() { return "console"; }
            @Override
            public void sendMessage(String message) { server.print("console", message); }
            @Override
            public boolean hasPermission(String name) { return true; }
        };
        server.load(pluginsFolder);
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(new File("plugins"), System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && console.run(line)) {
            System.out.flush();
        }
        console.stop();
    }

    /**
     * Acts out one line; false once it was "stop".
     */
    public boolean run(String line) {
        try {
            return act(line.stripLeading());
        } catch (Exception e) {
            server.print("server", "error: " + e + (e.getCause() == null ? "" : " caused by " + e.getCause()));
            return true;
        }
    }

    public void stop() {
        server.disable();
    }

    private boolean act(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        if (words[0].isEmpty()) return true;
        if (words[0].equals("stop")) return false;
        if (words[0].equals("wait")) {
            server.runFor(Double.parseDouble(words[1]));
            return true;
        }
        if (words[0].equals("join")) {
            server.join(words[1]);
            server.print("server", words[1] + " joined the game");
            return true;
        }
        if (words[0].equals("op")) {
            server.setOp(words[1]);
            server.print("server", words[1] + " is now an operator");
            return true;
        }
        String rest = line.substring(words[0].length()).stripLeading();
        if (words[0].equals("console") && rest.startsWith("/")) {
            command(console, rest, false);
            return true;
        }
        Player player = server.getPlayer(words[0]);
        if (player == null) {
            server.print("server", words[0] + " is not online");
            return true;
        }
        if (rest.startsWith("/") && !rest.startsWith("//")) {
            command(player, rest, false);
        } else if (words[1].equals("tab")) {
            command(player, rest.substring(3).stripLeading(), true);
        } else {
            playerAction(player, words, rest);
        }
        return true;
    }

    private void command(CommandSender sender, String text, boolean tab) {
        String[] parts = tab ? text.substring(1).split(" ", -1) : text.trim().substring(1).split(" ");
        PluginCommand command = server.getPluginCommand(parts[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return;
        }
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        if (tab) {
            List<String> offered = command.tabComplete(sender, parts[0], args);
            sender.sendMessage("tab: " + String.join(", ", offered));
        } else {
            command.execute(sender, parts[0], args);
        }
    }

    private void playerAction(Player player, String[] words, String rest) throws Exception {
        PlayerInventory inventory = player.getInventory();
        InventoryView view = player.getOpenInventory();
        switch (words[1]) {
            case "say":
                String message = rest.substring(3).trim();
                // Fired on the console thread, where Spigot fires this event off the main thread;
                // the line is broadcast to every online player only if the event was not
                // cancelled.
                if (fire(new AsyncPlayerChatEvent(player, message))) {
                    for (Player online : server.getOnlinePlayers()) {
                        online.sendMessage("<" + player.getName() + "> " + message);
                    }
                }
                break;
            case "tp":
                player.teleport(new Location(player.getWorld(), Double.parseDouble(words[2]),
                        Double.parseDouble(words[3]), Double.parseDouble(words[4])));
                break;
            case "//pos1":
            case "//pos2":
                int index = words[1].equals("//pos1") ? 0 : 1;
                Location at = player.getLocation();
                BlockVector3 corner = BlockVector3.at(at.getBlockX(), at.getBlockY(), at.getBlockZ());
                WorldEdit.getInstance().getSessionManager().get(BukkitAdapter.adapt(player))
                        .setCorner(index, BukkitAdapter.adapt(player.getWorld()), corner);
                player.sendMessage((index == 0 ? "First" : "Second") + " position set to ("
                        + corner.x() + ", " + corner.y() + ", " + corner.z() + ").");
                break;
            case "hold":
                inventory.setHeldItemSlot(Integer.parseInt(words[2]));
                ItemStack held = inventory.getItem(inventory.getHeldItemSlot());
                player.sendMessage("holding " + (held == null ? "nothing" : held));
                break;
            case "use":
                if (words.length > 2) {
                    fire(new PlayerInteractEntityEvent(player, other(words[2]), EquipmentSlot.HAND));
                } else {
                    fire(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND));
                }
                break;
            case "attack":
                Player victim = other(words[2]);
                if (fire(new EntityDamageByEntityEvent(player, victim))) {
                    victim.sendMessage("hit by " + player.getName());
                }
                break;
            case "click":
                int slot = Integer.parseInt(words[2]);
                ItemStack clicked = view.getTopInventory().getItem(slot);
                // Unlike a real server, an uncancelled click on a filled slot just empties it,
                // with no item put on the cursor or anywhere else.
                if (fire(new InventoryClickEvent(view, player, slot)) && clicked != null) {
                    view.getTopInventory().setItem(slot, null);
                    player.sendMessage("took " + clicked);
                }
                break;
            case "drag":
                // Nothing is moved: an uncancelled drag only reports the slot, unlike a real drag.
                if (fire(new InventoryDragEvent(view, player))) {
                    player.sendMessage("dragged onto slot " + Integer.parseInt(words[2]));
                }
                break;
            case "drop":
                ItemStack dropped = inventory.getItem(inventory.getHeldItemSlot());
                // The event fires only when the held slot has an item; an uncancelled drop clears
                // the slot and spawns no item in the world.
                if (dropped != null && fire(new PlayerDropItemEvent(player))) {
                    inventory.setItem(inventory.getHeldItemSlot(), null);
                    player.sendMessage("dropped " + dropped);
                }
                break;
            case "kick":
                if (!fire(new PlayerKickEvent(player))) break;
                // A kick goes on as a quit.
            case "quit":
                fire(new PlayerQuitEvent(player));
                server.quit(player);
                server.print("server", player.getName() + " left the game");
                break;
            default:
                server.print("server", "unknown line: " + words[0] + " " + rest);
        }
    }

    private Player other(String name) {
        Player other = server.getPlayer(name);
        if (other == null) throw new IllegalArgumentException(name + " is not online");
        return other;
    }

    /**
     * Calls the event; false, printing "(cancelled)", when the plug-in cancelled it.
     */
    private boolean fire(Event event) {
        server.getPluginManager().callEvent(event);
        // A right-click in the air arrives already cancelled, so for that event only isItemDenied,
        // which a handler's setCancelled sets, counts as the plug-in cancelling it.
        boolean cancelled = event instanceof PlayerInteractEvent
                ? ((PlayerInteractEvent) event).isItemDenied() : event.isCancelled();
        if (cancelled) server.print("server", "(cancelled)");
        return !cancelled;
    }
}
