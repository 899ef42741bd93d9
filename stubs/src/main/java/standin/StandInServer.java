/*
 * Stand-in for a Spigot server: loads a plugin jar by its plugin.yml, enables it and reads console
 * lines until "stop" or the end of the input. It is no game server: players are names typed at the
 * console, and what they receive is printed as "[name] text".
 */
package standin;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server {
    /** Prefix of a line that carries a plugin message between the proxy and this server. */
    public static final String PLUGIN_MESSAGE = "@pm ";

    private final Map<String, Player> players = new ConcurrentHashMap<>();
    private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, "Server thread"));
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler(main);
    private final SimpleCommandMap commandMap = new SimpleCommandMap();
    private final Messenger messenger = new Messenger((player, channel, message) ->
            System.out.println(PLUGIN_MESSAGE + player.getName() + " " + channel + " " + Base64.getEncoder().encodeToString(message)));
    private final Logger logger = Console.logger("Server");
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println("[CONSOLE] " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };
    private JavaPlugin plugin;

    public StandInServer() {
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: StandInServer <plugin jar>");
            System.exit(2);
        }
        StandInServer server = new StandInServer();
        server.run(() -> server.enable(new File(args[0])));
        Console.read(server::line);
        server.stop();
        System.exit(0);
    }

    /**
     * Loads the plugin in a class loader of its own, which looks in the plugin first, and enables it.
     */
    public void enable(File jar) {
        try {
            URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader()) {
                @Override
                protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                    synchronized (getClassLoadingLock(name)) {
                        Class<?> loaded = findLoadedClass(name);
                        if (loaded == null)
                            try {
                                loaded = findClass(name);
                            } catch (ClassNotFoundException e) {
                                return super.loadClass(name, resolve);
                            }
                        return loaded;
                    }
                }
            };
            Map<?, ?> description;
            try (InputStream in = loader.findResource("plugin.yml").openStream()) {
                description = new Yaml().load(in);
            }
            logger.info("Enabling " + description.get("name") + " v" + description.get("version"));
            // Unlike Bukkit, no onLoad call, dependency or version check comes before enabling:
            // the main class is built through its no-argument constructor and onEnable runs at
            // once.
            plugin = (JavaPlugin) loader.loadClass(String.valueOf(description.get("main"))).getConstructor().newInstance();
            plugin.onEnable();
        } catch (Exception e) {
            throw new IllegalStateException("could not load " + jar, e);
        }
    }

    /**
     * Disables the plugin and stops the threads.
     */
    public void stop() {
        run(() -> {
            if (plugin != null)
                plugin.onDisable();
            pluginManager.unregisterAll();
        });
        scheduler.shutdown();
        main.shutdown();
    }

    /**
     * Runs the task on the main thread and waits for it.
     */
    public void run(Runnable task) {
        Console.run(main, task);
    }

    /**
     * Runs one console line on the main thread.
     */
    public void line(String line) {
        run(() -> execute(line.trim()));
    }

    private void execute(String line) {
        String[] words = line.split(" +");
        if (line.isEmpty())
            return;
        if (line.startsWith("/")) {
            if (!commandMap.dispatch(console, line.substring(1)))
                console.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        if (words[0].equals("join") && words.length >= 2) {
            join(words[1], Arrays.copyOfRange(words, 2, words.length));
            return;
        }
        String name = (words[0].equals("quit") || line.startsWith(PLUGIN_MESSAGE)) && words.length >= 2 ? words[1] : words[0];
        Player player = players.get(name.toLowerCase());
        if (player == null) {
            System.out.println("No player " + name + " is online.");
            return;
        }
        String rest = line.substring(words[0].length()).trim();
        if (words[0].equals("quit")) {
            quit(player);
        } else if (line.startsWith(PLUGIN_MESSAGE)) {
            messenger.receive(player, words[2], Base64.getDecoder().decode(words[3]));
        } else if (rest.startsWith("/")) {
            if (!commandMap.dispatch(player, rest.substring(1)))
                player.sendMessage("Unknown command. Type \"/help\" for help.");
        } else if (words.length == 3 && words[1].equals("click") && words[2].matches("-?\\d+")) {
            if (player.getOpenInventory() == null)
                System.out.println(player.getName() + " has no menu open.");
            else
                pluginManager.callEvent(new InventoryClickEvent(player, Integer.parseInt(words[2])));
        } else if (words.length == 2 && words[1].equals("close")) {
            player.closeInventory();
        } else {
            chat(player, rest);
        }
    }

    public Player join(String name, String... permissions) {
        if (players.containsKey(name.toLowerCase())) {
            System.out.println(name + " is already online.");
            return players.get(name.toLowerCase());
        }
        Player player = new Player(this, name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), new HashSet<>(Arrays.asList(permissions)));
        players.put(name.toLowerCase(), player);
        logger.info(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /**
     * After the quit event the server closes what the player has open, with its close event.
     */
    private void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        pluginManager.callEvent(new InventoryCloseEvent(player));
        players.remove(player.getName().toLowerCase());
        logger.info(player.getName() + " left the game");
    }

    /**
     * Chat that no listener cancels goes to every player.
     */
    private void chat(Player player, String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
        pluginManager.callEvent(event);
        // Unlike Bukkit, this event is called on the main thread, and whatever a listener changed
        // besides cancelling, every online player gets "<name> message" with the typed text.
        if (!event.isCancelled())
            players.values().forEach(p -> p.sendMessage("<" + player.getName() + "> " + message));
    }

    /**
     * Bukkit's Server interface has no getCommandMap; commands here are dispatched only through
     * this map.
     */
    public SimpleCommandMap getCommandMap() {
        return commandMap;
    }

    @Override
    public Player getPlayer(UUID id) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Messenger getMessenger() {
        return messenger;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }
}
