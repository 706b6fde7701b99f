package org.bukkit;

/**
 * Stand-in for the Spigot API's World: a named world. The server holds one instance per name.
 */
public class World {

    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
