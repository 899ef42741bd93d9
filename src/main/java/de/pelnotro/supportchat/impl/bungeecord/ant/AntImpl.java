/*
 * Connects the support chat core to a BungeeCord proxy. setup() must run before anything else: it
 * looks up the BungeeLauncher plugin, creates the codec for the core channel, registers that
 * channel, and registers this object as a listener, so the fields are null until then. After that,
 * proxy events are turned into support chat events, and plugin messages addressed to players go to
 * the codec. Commands are wrapped as Bungee commands that resolve their sender to a User.
 * constructUser maps a UUID to the console or to a fresh AntUser, and destruct() unregisters the
 * channel.
 */
package de.pelnotro.supportchat.impl.bungeecord.ant;

import de.pelnotro.supportchat.EventImpl;
import de.pelnotro.supportchat.SupportChat;
import de.pelnotro.supportchat.command.Command;
import de.pelnotro.supportchat.configuration.YamlAdapter;
import de.pelnotro.supportchat.core.Scheduler;
import de.pelnotro.supportchat.core.User;
import de.pelnotro.supportchat.impl.Environment;
import de.pelnotro.supportchat.impl.EnvironmentInfo;
import de.pelnotro.supportchat.impl.bungeecord.BungeeConsole;
import de.pelnotro.supportchat.impl.bungeecord.BungeeLauncher;
import de.pelnotro.supportchat.messaging.MessagingCodec;
import de.pelnotro.supportchat.messaging.channels.Channel;

import java.io.File;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.Connection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

/**
 * The {@linkplain de.pelnotro.supportchat.impl.Environment Environment} implementation for the Ant proxy.
 */
public class AntImpl extends Environment implements Listener {

    /**
     * The channel name comes from the enum constant, so setup() and destruct() register and
     * unregister the same string.
     */
    private static final Channel CHANNEL = Channel.CORE;
    private static final String CHANNEL_NAME = CHANNEL.name();

    private BungeeLauncher provider;
    private MessagingCodec codec;

    /**
     * Constructs an instance based on given info.
     * @param info the info with which the environment will be constructed
     */
    public AntImpl(EnvironmentInfo info) {
        super(info);
    }

    @Override
    protected void setup() {
        // The codec is created here with this environment's supportChat, so getCodec() returns
        // null before setup() has run.
        this.provider = this.boot.requireProvidingPlugin(BungeeLauncher.class);
        this.codec = new MessagingCodec(this.supportChat, CHANNEL);
        this.provider.getProxy().registerChannel(CHANNEL_NAME);

        // The listener is registered only after the codec exists, because onPluginMessageReceived
        // calls the codec right away.
        this.provider.getProxy().getPluginManager().registerListener(this.provider, this);
    }

    @Override
    protected void destruct() {
        this.provider.getProxy().unregisterChannel(CHANNEL_NAME);
    }

    /**
     * Returns the {@linkplain MessagingCodec} of this environment.
     * @return the codec of this environment
     */
    public MessagingCodec getCodec() {
        return this.codec;
    }

    @Override
    public YamlAdapter getYamlAdapter(File configuration) {
        return provider.constructConfigurationAdapter(configuration);
    }

    @Override
    public void registerCommand(Command command) {
        Objects.requireNonNull(command, "command");
        // Only one label is registered: the alias if the command has one, otherwise its name. A
        // command with an alias is therefore not reachable under its plain name.
        final String name = Optional.ofNullable(command.getAlias()).orElse(command.getName());
        this.provider.getProxy().getPluginManager().registerCommand(this.provider, new net.md_5.bungee.api.plugin.Command(name) {
            @Override
            public void execute(CommandSender sender, String[] args) {
                // A player sender is resolved through findUser by its UUID. Every other sender,
                // such as the proxy console, is treated as the support chat console.
                command.execute(sender instanceof ProxiedPlayer ? AntImpl.this.supportChat.findUser(((ProxiedPlayer) sender).getUniqueId()) : AntImpl.this.supportChat.getConsole(), args);
            }
        });
    }

    @Override
    public User constructUser(UUID uid) {
        Objects.requireNonNull(uid, "uid");
        // The console UID is checked first, so it resolves to the BungeeConsole singleton and
        // never triggers a player lookup.
        if (uid.equals(SupportChat.CONSOLE_UID))
            return BungeeConsole.getConsole();

        // Each call wraps an online player in a new AntUser. If no player has that UUID, a
        // NoSuchElementException is thrown.
        return Optional.ofNullable(this.provider.getProxy().getPlayer(uid))
                .map(p -> new AntUser(p, this))
                .orElseThrow(NoSuchElementException::new);
    }

    @Override
    public Scheduler getPluginScheduler() {
        return provider.getScheduler();
    }

    @EventImpl(EventImpl.EVT_ON_INVENTORY_CLICK | EventImpl.EVT_ON_INVENTORY_CLOSE)
    @EventHandler
    public void onPluginMessageReceived(PluginMessageEvent event) {
        // Only messages whose receiver is a player are decoded. The event is not cancelled, so the
        // message is still delivered.
        if (event.getReceiver() instanceof ProxiedPlayer)
            codec.decode(event.getTag(), event.getData());
    }

    @EventImpl(EventImpl.EVT_ON_USER_JOIN)
    @EventHandler
    public void onLogin(PostLoginEvent event) {
        this.supportChat.getEvents().evtOnUserJoin(event.getPlayer().getUniqueId());
    }

    @EventImpl(EventImpl.EVT_ON_USER_DISCONNECT)
    @EventHandler
    public void onQuit(PlayerDisconnectEvent event) {
        // Unlike onLogin, which passes only the UUID, this resolves a User object, because the
        // player is still known while the disconnect event runs.
        this.supportChat.getEvents().evtOnUserDisconnect(this.supportChat.findUser(event.getPlayer().getUniqueId()));
    }

    @EventImpl(EventImpl.EVT_ON_CHAT)
    @EventHandler
    public void onChat(ChatEvent event) {
        final String message = event.getMessage();
        // Messages starting with '/' are commands, so they are skipped and left for normal command
        // handling.
        if (message.startsWith("/"))
            return;

        Connection con = event.getSender();
        if (con instanceof ProxiedPlayer) {
            final ProxiedPlayer p = (ProxiedPlayer) con;
            final User user = this.supportChat.findUser(p.getUniqueId());
            // The chat event's result decides cancellation: true suppresses the message. Chat from
            // a non-player connection is never touched.
            event.setCancelled(this.supportChat.getEvents().evtOnChat(user, message));
        }
    }
}
