/*
 * Bridges a Spigot server to the support chat over the CORE plugin-message channel. Incoming
 * messages are decoded and acted on for players tracked in a local user set. An open message
 * creates a view, a terminate message closes it, and an update message refreshes it. Closing or
 * clicking that view is sent back over the same channel as close and interact messages. setup
 * registers the channels, the listeners and the already-online players, so it must run before any
 * message or event is handled. destruct closes every view and then unregisters the channels.
 */
package de.pelnotro.supportchat.impl.spigot.aide;

import de.pelnotro.supportchat.SupportChatImpl;
import de.pelnotro.supportchat.core.User;
import de.pelnotro.supportchat.impl.Environment;
import de.pelnotro.supportchat.impl.EnvironmentInfo;
import de.pelnotro.supportchat.impl.spigot.SpigotLauncher;
import de.pelnotro.supportchat.impl.spigot.SpigotUser;
import de.pelnotro.supportchat.inventory.InventoryView;
import de.pelnotro.supportchat.messaging.Message;
import de.pelnotro.supportchat.messaging.MessagingCodec;
import de.pelnotro.supportchat.messaging.channels.Channel;
import de.pelnotro.supportchat.messaging.channels.core.MessageCoreClose;
import de.pelnotro.supportchat.messaging.channels.core.MessageCoreInteract;
import de.pelnotro.supportchat.messaging.channels.core.MessageCoreOpen;
import de.pelnotro.supportchat.messaging.channels.core.MessageCoreTerminate;
import de.pelnotro.supportchat.messaging.channels.core.MessageCoreUpdate;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.logging.Level;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class AideImpl extends Environment implements PluginMessageListener, SupportChatImpl.DependentImpl, Listener {

    private static final Channel CHANNEL = Channel.CORE;
    private static final String CHANNEL_NAME = CHANNEL.name();

    private SpigotLauncher provider;
    private MessagingCodec codec;
    /**
     * Tracked players. It is filled in setup from the players already online, grown by onJoin and
     * shrunk by onQuit. It is searched by UUID, not by set equality.
     */
    private Set<SpigotUser> users;

    public AideImpl(EnvironmentInfo info) {
        super(info);
    }

    @Override
    protected void setup() {
        this.provider = boot.requireProvidingPlugin(SpigotLauncher.class);
        this.users = new HashSet<>();
        Messenger messenger = provider.getServer().getMessenger();
        // Registering this object as the incoming listener is what routes CORE messages to
        // onPluginMessageReceived.
        messenger.registerIncomingPluginChannel(provider, CHANNEL_NAME, this);
        messenger.registerOutgoingPluginChannel(provider, CHANNEL_NAME);
        // The codec is bound to the same CORE channel that is registered above, so it decodes and
        // encodes only that channel's payloads.
        this.codec = new MessagingCodec(supportChat, CHANNEL);
        provider.getServer().getPluginManager().registerEvents(this, provider);
        // Players who joined before setup get no join event, so they are added here; otherwise
        // messages for them would be logged as not online.
        provider.getServer().getOnlinePlayers().stream().map(SpigotUser::new).forEach(users::add);
        // The version in the log falls back to "?" when Environment.find returns null.
        boot.log(Level.INFO, "Running version " + getInfo().getVersion() + " developed for " + Optional.ofNullable(Environment.find("Ant", null)).map(entry -> entry.getKey().getVersion().toString()).orElse("?"));
    }

    @Override
    protected void destruct() {
        // Views are closed while the channels are still registered, and only then are the channels
        // unregistered.
        users.forEach(user -> user.closeView(true));
        Messenger messenger = provider.getServer().getMessenger();
        messenger.unregisterIncomingPluginChannel(provider);
        messenger.unregisterOutgoingPluginChannel(provider);
    }

    @Override
    @SuppressWarnings("all")
    public void onPluginMessageReceived(String channel, Player player, byte[] message) {
        // A null decode result is treated as an unknown message and logged with "?" as its type.
        Optional<Message> opt = Optional.ofNullable(codec.decode(channel, message));
        if(opt.isPresent()) {
            Message received = opt.get();
            if(received instanceof MessageCoreOpen) {
                MessageCoreOpen opening = (MessageCoreOpen) received;
                // An open message for an untracked UUID is only logged by fetchUser and otherwise
                // ignored.
                fetchUser(opening.getUser()).ifPresent(user -> user.createView(opening.getInventoryId(), opening.getInventory()));
                return;
            }
            if(received instanceof MessageCoreTerminate) {
                MessageCoreTerminate terminate = (MessageCoreTerminate) received;
                fetchUser(terminate.getUser()).ifPresent(user -> user.closeView(true));
                return;
            }
            if(received instanceof MessageCoreUpdate) {
                MessageCoreUpdate updated = (MessageCoreUpdate) received;
                // An update is applied only when the user currently has a view; a null view is
                // skipped silently.
                fetchUser(updated.getUser()).ifPresent(user -> Optional.ofNullable(user.getCurrentView()).ifPresent(InventoryView::updateView));
                return;
            }
            // Any other decoded message type is logged as severe, naming its class.
            unknownMessage(received.getClass());
            return;
        }
        unknownMessage(null);
    }

    /**
     * Attempts to get a {@code User} via {@code UUID}
     * <p>
     * If the user referenced by the UUID is present, this method returns the found user and an empty {@code Optional}
     * otherwise.
     * @param id a nonnull {@code UUID}
     * @return maybe a user referenced by the given id
     */
    private Optional<User> fetchUser(UUID id) {
        Optional<User> found = Optional.ofNullable(getUserByUUID(id));
        if(!found.isPresent()) {
            userNotOnline(id);
        }
        return found;
    }

    private void unknownMessage(Class<?> type) {
        boot.log(Level.SEVERE, "Received unknown message: " + (type == null ? "?" : type.toString()));
    }

    private void userNotOnline(UUID uuid) {
        boot.log(Level.SEVERE, "Received message for a user, who is not online: " + uuid);
    }

    private void weirdNullUser() {
        boot.log(Level.WARNING, "Constructed user after joining! This is probably a bug.");
    }

    private SpigotUser getUserByUUID(UUID uuid) {
        // Linear scan returning the first user with a matching UUID, or null when none matches.
        return users.stream().filter(user -> user.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    private BiConsumer<String, byte[]> getSender(Player player) {
        // The codec supplies the channel and the encoded bytes; the lambda sends them through this
        // player's connection on behalf of the providing plugin.
        return (channel, message) -> player.sendPluginMessage(provider, channel, message);
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        users.add(new SpigotUser(event.getPlayer()));
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // Removal matches by UUID, because the quitting Player would not equal the stored
        // SpigotUser wrapper.
        users.removeIf(user -> user.getUUID().equals(event.getPlayer().getUniqueId()));
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        HumanEntity entity;
        if(!((entity = event.getPlayer()) instanceof Player)) {
            return;
        }
        Player player = (Player) entity;
        UUID id;
        SpigotUser user = getUserByUUID(id = player.getUniqueId());
        if(user == null) {
            return;
        }
        // A close that fires while the user's view is being created is not treated as the player
        // closing the view, so nothing is sent.
        if(user.isViewCreation()) {
            return;
        }
        if(user.getCurrentView() != null) {
            // The local view is closed first, then the remote side is told with a close message
            // carrying the player's UUID. A second close event then finds no current view and
            // sends nothing.
            user.closeView(false);
            codec.sendMessage(new MessageCoreClose(id), getSender(player));
        }
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        HumanEntity entity;
        if(!((entity = event.getWhoClicked()) instanceof Player)) {
            return;
        }
        Player player = (Player) entity;
        UUID id;
        SpigotUser user = getUserByUUID(id = player.getUniqueId());
        if(user == null) {
            // A click from an untracked player is logged as a warning, since join should already
            // have added them.
            weirdNullUser();
            return;
        }
        InventoryView view;
        if((view = user.getCurrentView()) == null) {
            return;
        }
        // The click is denied before the slot check, so clicks outside the chest are also
        // cancelled, but they are not forwarded.
        event.setResult(Event.Result.DENY);
        short slot = (short) event.getRawSlot();
        // Negative raw slots and those past the chest are dropped, e.g. 3 rows gives slots 0 to
        // 26.
        if(slot >= 0 && slot < (view.getInventory().getRows() * 9)) {
            codec.sendMessage(new MessageCoreInteract(id, slot), getSender(player));
        }
    }
}
