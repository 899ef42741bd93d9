/*
 * Stand-in for a BungeeCord proxy: a ProxyServer whose plugins the API's own PluginManager loads
 * from plugins/, with one backend, the stand-in Spigot server, run as a process of its own in a
 * working directory of its own and linked through its console. It is no proxy: players are names
 * typed at the console, and what they receive is printed as "[name] text"; the backend's output
 * is shown marked as "[backend]". Only the members the plugin and the API's loading call work.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.ScheduledTask;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class StandInProxy extends ProxyServer {
    /** What a stand-in object answers for one method; {@link #NO} if it has no answer. */
    private interface Answer {
        Object answer(String method, Object[] args) throws Exception;
    }

    private static final Object NO = new Object();
    private final ExecutorService main = Executors.newSingleThreadExecutor(r -> new Thread(r, "Proxy thread"));
    private final Map<String, ProxiedPlayer> players = new ConcurrentHashMap<>();
    private final Set<String> channels = ConcurrentHashMap.newKeySet();
    private final Logger logger = Console.logger("Proxy");
    private final Process backend;
    private final PrintStream toBackend;
    private final ServerInfo serverInfo;
    private final Server connection;
    private final CommandSender console;
    private final TaskScheduler scheduler = new Scheduler();
    private final PluginManager pluginManager;

    public StandInProxy(File jar, File backendDirectory) throws IOException {
        setInstance(this);
        backendDirectory.mkdirs();
        backend = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"),
                StandInServer.class.getName(), jar.getAbsolutePath()).directory(backendDirectory).redirectErrorStream(true).start();
        toBackend = new PrintStream(backend.getOutputStream(), true, "UTF-8");
        serverInfo = object(ServerInfo.class, "backend", (method, args) -> {
            if (method.equals("getName"))
                return "backend";
            // With no player online the data is dropped, where BungeeCord's sendData(channel,
            // data) queues it until a player connects; here the first online player carries it, as
            // every player counts as being on this backend.
            if (method.equals("sendData")) {
                // As on a proxy, the data travels over the connection of a player on that server.
                players.values().stream().findFirst().ifPresent(p -> toBackend(StandInServer.PLUGIN_MESSAGE + p.getName() + " " + args[0] + " "
                        + Base64.getEncoder().encodeToString((byte[]) args[1])));
                return true;
            }
            return NO;
        });
        connection = object(Server.class, "backend", (method, args) -> method.equals("getInfo") ? serverInfo : NO);
        console = object(CommandSender.class, "CONSOLE", (method, args) -> {
            if (method.equals("getName"))
                return "CONSOLE";
            if (method.equals("hasPermission"))
                return true;
            return method.equals("sendMessage") ? print("CONSOLE", args) : NO;
        });
        pluginManager = new PluginManager(this);
        File plugins = getPluginsFolder();
        plugins.mkdirs();
        Files.copy(jar.toPath(), new File(plugins, jar.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        Thread reader = new Thread(this::readBackend, "Backend reader");
        reader.setDaemon(true);
        reader.start();
        run(() -> {
            pluginManager.detectPlugins(plugins);
            pluginManager.loadPlugins();
            pluginManager.enablePlugins();
        });
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: StandInProxy <plugin jar> <backend working directory>");
            System.exit(2);
        }
        StandInProxy proxy = new StandInProxy(new File(args[0]), new File(args[1]));
        Console.read(proxy::line);
        proxy.stop();
        System.exit(0);
    }

    @SuppressWarnings("unchecked")
    private static <T> T object(Class<T> type, String text, Answer answer) {
        InvocationHandler handler = (self, method, args) -> {
            switch (method.getName()) {
                case "toString":
                    return text;
                case "hashCode":
                    return System.identityHashCode(self);
                case "equals":
                    return self == args[0];
                default:
                    Object result = answer.answer(method.getName(), args == null ? new Object[0] : args);
                    if (result == NO)
                        throw new UnsupportedOperationException(type.getSimpleName() + "." + method.getName() + " is not part of the stand-in");
                    return result;
            }
        };
        return (T) Proxy.newProxyInstance(StandInProxy.class.getClassLoader(), new Class<?>[] { type }, handler);
    }

    private static Object print(String name, Object[] args) {
        Object text = args[args.length - 1];
        if (text instanceof BaseComponent[])
            text = TextComponent.toLegacyText((BaseComponent[]) text);
        else if (text instanceof BaseComponent)
            text = ((BaseComponent) text).toLegacyText();
        System.out.println("[" + name + "] " + text);
        return null;
    }

    private synchronized void toBackend(String line) {
        toBackend.println(line);
    }

    /** Shows the backend's output; plugin messages in it reach the proxy's plugins as events. */
    private void readBackend() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(backend.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] words = line.split(" ");
                if (line.startsWith(StandInServer.PLUGIN_MESSAGE) && words.length == 4) {
                    ProxiedPlayer player = players.get(words[1].toLowerCase());
                    if (player != null)
                        main.submit(() -> pluginManager.callEvent(new PluginMessageEvent(connection, player, words[2], Base64.getDecoder().decode(words[3]))));
                } else {
                    System.out.println("[backend] " + line);
                }
            }
        } catch (IOException e) {
            System.out.println("[backend] closed: " + e);
        }
    }

    /** Runs the task on the proxy thread and waits for it. */
    public void run(Runnable task) {
        Console.run(main, task);
    }

    /** Runs one console line on the proxy thread. */
    public void line(String line) {
        run(() -> execute(line.trim()));
    }

    private void execute(String line) {
        String[] words = line.split(" +");
        if (line.isEmpty())
            return;
        if (line.startsWith("/")) {
            if (!pluginManager.dispatchCommand(console, line.substring(1)))
                console.sendMessage(new TextComponent("Command not found"));
            return;
        }
        if (words[0].equals("join") && words.length >= 2) {
            join(words[1], Arrays.copyOfRange(words, 2, words.length));
            return;
        }
        String name = words[0].equals("quit") && words.length == 2 ? words[1] : words[0];
        ProxiedPlayer player = players.get(name.toLowerCase());
        if (player == null) {
            System.out.println("No player " + name + " is online.");
            return;
        }
        String rest = line.substring(words[0].length()).trim();
        if (words[0].equals("quit")) {
            pluginManager.callEvent(new PlayerDisconnectEvent(player));
            players.remove(name.toLowerCase());
            toBackend(line);
        } else if (words.length >= 2 && (words[1].equals("click") || words[1].equals("close"))) {
            toBackend(line);
        } else {
            // Chat and commands pass the proxy first; what it leaves goes on to the backend.
            ChatEvent chat = pluginManager.callEvent(new ChatEvent(player, connection, rest));
            if (chat.isCancelled() || rest.startsWith("/") && pluginManager.dispatchCommand(player, rest.substring(1)))
                return;
            toBackend(line);
        }
    }

    private void join(String name, String... permissions) {
        if (players.containsKey(name.toLowerCase())) {
            System.out.println(name + " is already online.");
            return;
        }
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        Set<String> granted = new HashSet<>(Arrays.asList(permissions));
        ProxiedPlayer player = object(ProxiedPlayer.class, name, (method, args) -> {
            switch (method) {
                case "getName":
                case "getDisplayName":
                    return name;
                case "getUniqueId":
                    return id;
                case "hasPermission":
                    return granted.contains(args[0]);
                case "getServer":
                    return connection;
                case "sendMessage":
                    return print(name, args);
                default:
                    return NO;
            }
        });
        players.put(name.toLowerCase(), player);
        toBackend(String.join(" ", "join", name));
        logger.info(name + " connected to backend");
        pluginManager.callEvent(new PostLoginEvent(player, serverInfo, (result, error) -> { }));
    }

    /** Disables the plugins, then stops the backend. */
    @Override
    public void stop() {
        // Unlike BungeeCord's stop, no player is disconnected first: each plugin's onDisable runs
        // on the proxy thread, then the backend gets "stop" and is waited for up to 30 seconds.
        run(() -> pluginManager.getPlugins().forEach(Plugin::onDisable));
        toBackend("stop");
        try {
            backend.waitFor(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            backend.destroy();
        }
        main.shutdown();
    }

    /** A scheduler that really schedules, on threads of its own. */
    private final class Scheduler implements TaskScheduler {
        private final ScheduledExecutorService pool = Executors.newScheduledThreadPool(2, r -> {
            Thread thread = new Thread(r, "Proxy scheduler");
            thread.setDaemon(true);
            return thread;
        });
        private final AtomicInteger ids = new AtomicInteger();

        private ScheduledTask task(Plugin owner, Runnable task, Future<?> future) {
            int id = ids.incrementAndGet();
            return object(ScheduledTask.class, "task " + id, (method, args) -> {
                switch (method) {
                    case "getId":
                        return id;
                    case "getOwner":
                        return owner;
                    case "getTask":
                        return task;
                    case "cancel":
                        future.cancel(false);
                        return null;
                    default:
                        return NO;
                }
            });
        }

        private Runnable reported(Runnable task) {
            return () -> {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    logger.warning("A task threw " + e);
                }
            };
        }

        @Override
        public ScheduledTask runAsync(Plugin owner, Runnable task) {
            return task(owner, task, pool.submit(reported(task)));
        }

        @Override
        public ScheduledTask schedule(Plugin owner, Runnable task, long delay, TimeUnit unit) {
            return task(owner, task, pool.schedule(reported(task), delay, unit));
        }

        @Override
        public ScheduledTask schedule(Plugin owner, Runnable task, long delay, long period, TimeUnit unit) {
            return task(owner, task, pool.scheduleAtFixedRate(reported(task), delay, period, unit));
        }

        @Override
        public void cancel(ScheduledTask task) {
            task.cancel();
        }

        /**
         * Cancelling by id throws here, unlike BungeeCord, which cancels the task with that id.
         */
        @Override
        public void cancel(int id) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int cancel(Plugin owner) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Unsafe unsafe() {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public String getName() {
        return "StandInProxy";
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }

    /**
     * BungeeCord looks the name up in its message bundle and formats it; here getTranslation("x",
     * 1) just gives "x [1]".
     */
    @Override
    public String getTranslation(String name, Object... args) {
        return name + " " + Arrays.toString(args);
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Collection<ProxiedPlayer> getPlayers() {
        return players.values();
    }

    @Override
    public ProxiedPlayer getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    @Override
    public ProxiedPlayer getPlayer(UUID id) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public void registerChannel(String channel) {
        channels.add(channel);
    }

    @Override
    public void unregisterChannel(String channel) {
        channels.remove(channel);
    }

    @Override
    public Collection<String> getChannels() {
        return channels;
    }

    @Override
    public CommandSender getConsole() {
        return console;
    }

    @Override
    public File getPluginsFolder() {
        return new File("plugins");
    }

    @Override
    public TaskScheduler getScheduler() {
        return scheduler;
    }

    /**
     * Always a new empty set, so no command counts as disabled.
     */
    @Override
    public Collection<String> getDisabledCommands() {
        return new HashSet<>();
    }

    /**
     * Each call builds a new config that answers only isLogCommands, with false; any other setting
     * throws UnsupportedOperationException.
     */
    @Override
    public ProxyConfig getConfig() {
        return object(ProxyConfig.class, "config", (method, args) -> method.equals("isLogCommands") ? false : NO);
    }

    @Override
    public Map<String, ServerInfo> getServers() {
        return java.util.Collections.singletonMap("backend", serverInfo);
    }

    @Override
    public ServerInfo getServerInfo(String name) {
        return getServers().get(name);
    }

    @Override
    public int getOnlineCount() {
        return players.size();
    }

    // What follows is no part of the stand-in.

    private static UnsupportedOperationException no() {
        return new UnsupportedOperationException("not part of the stand-in");
    }

    /**
     * Each member from here on throws UnsupportedOperationException where BungeeCord's proxy would
     * act or answer, so a plugin that broadcasts, matches players or asks for the protocol version
     * fails at once.
     */
    @Override
    public ConfigurationAdapter getConfigurationAdapter() {
        throw no();
    }

    @Override
    public void setConfigurationAdapter(ConfigurationAdapter adapter) {
        throw no();
    }

    @Override
    public ReconnectHandler getReconnectHandler() {
        throw no();
    }

    @Override
    public void setReconnectHandler(ReconnectHandler handler) {
        throw no();
    }

    @Override
    public void stop(String reason) {
        throw no();
    }

    @Override
    public String getGameVersion() {
        throw no();
    }

    @Override
    public int getProtocolVersion() {
        throw no();
    }

    @Override
    public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) {
        throw no();
    }

    @Override
    public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) {
        throw no();
    }

    @Override
    public void broadcast(String message) {
        throw no();
    }

    @Override
    public void broadcast(BaseComponent... message) {
        throw no();
    }

    @Override
    public void broadcast(BaseComponent message) {
        throw no();
    }

    @Override
    public Collection<ProxiedPlayer> matchPlayer(String match) {
        throw no();
    }

    @Override
    public Title createTitle() {
        throw no();
    }

    @Override
    public Unsafe unsafe() {
        throw no();
    }
}
