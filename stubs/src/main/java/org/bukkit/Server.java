package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Spigot server: it holds the worlds, the players and one plug-in, loads that
 * plug-in from the plugin.yml on the classpath, and runs scheduled tasks on its ticks, 20 a second.
 * All that reaches a player or the console goes out through print as "[NAME] text", colours
 * stripped.
 */
public class Server {

    private final Consumer<String> out;
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<UUID, Player> online = new LinkedHashMap<>();
    private final Map<UUID, Player> known = new HashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final Set<String> defaultPermissions = new HashSet<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private long currentTick;
    private JavaPlugin plugin;

    public Server(Consumer<String> out) {
        this.out = out;
        Bukkit.setServer(this);
    }

    public void print(String name, String text) {
        out.accept("[" + name + "] " + ChatColor.stripColor(text));
    }

    public World createWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    // ─────────────────────────── Plug-in ───────────────────────────

    /**
     * Creates plugin.yml's main class with its data folder pluginsFolder/NAME, and enables it.
     */
    @SuppressWarnings("unchecked")
    public void load(File pluginsFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = Server.class.getResourceAsStream("/plugin.yml")) {
            description = new Yaml().load(in);
        }
        Map<String, Object> declared = (Map<String, Object>) description.getOrDefault("commands", Map.of());
        for (String name : declared.keySet()) {
            commands.put(name, new PluginCommand());
        }
        Map<String, Map<String, Object>> permissions =
                (Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of());
        permissions.forEach((permission, entry) -> {
            if (Boolean.TRUE.equals(entry.get("default"))) defaultPermissions.add(permission);
        });
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name));
        plugin.onEnable();
    }

    public void disable() {
        plugin.onDisable();
    }

    /**
     * Only commands that plugin.yml declares; null for any other.
     */
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /**
     * An operator has every permission, anyone else those that plugin.yml gives "default: true".
     */
    public boolean hasPermission(String playerName, String permission) {
        // Operators get every permission here, even one that plugin.yml gives "default: false",
        // which Bukkit denies them.
        return ops.contains(playerName) || defaultPermissions.contains(permission);
    }

    // ─────────────────────────── Players ───────────────────────────

    public Player join(String name) {
        Player player = new Player(this, name, new Location(getWorld("world"), 0, 64, 0));
        online.put(player.getUniqueId(), player);
        known.put(player.getUniqueId(), player);
        return player;
    }

    public void quit(Player player) {
        online.remove(player.getUniqueId());
        player.setOnline(false);
    }

    public void setOp(String name) {
        ops.add(name);
    }

    public Player getPlayer(UUID uuid) {
        return online.get(uuid);
    }

    public Player getPlayer(String name) {
        // Only an exact, case-sensitive name matches here, while Bukkit ignores case and falls
        // back to a name prefix.
        return online.values().stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(online.values());
    }

    /**
     * A player never seen here has no name.
     */
    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        Player player = known.get(uuid);
        if (player != null) return player;
        return new OfflinePlayer() {
            @Override
            public String getName() { return null; }
            @Override
            public UUID getUniqueId() { return uuid; }
        };
    }

    // ─────────────────────────── Ticks ───────────────────────────

    /**
     * Returns the tick at which a task given this delay runs first; it is run by tick().
     */
    public long schedule(BukkitRunnable task, long delay) {
        tasks.add(task);
        return currentTick + Math.max(1, delay);
    }

    public void tick() {
        currentTick++;
        for (BukkitRunnable task : new ArrayList<>(tasks)) {
            if (!task.tick(currentTick)) tasks.remove(task);
        }
    }

    /**
     * Runs the ticks of that many seconds at the real pace, 50 ms each.
     */
    public void runFor(double seconds) throws InterruptedException {
        long start = System.nanoTime();
        long ticks = Math.round(seconds * 20);
        for (long i = 1; i <= ticks; i++) {
            long sleep = (start + i * 50_000_000L - System.nanoTime() + 999_999L) / 1_000_000L;
            if (sleep > 0) Thread.sleep(sleep);
            tick();
        }
    }
}
