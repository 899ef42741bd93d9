/*
 * Turns Bukkit player, chat and inventory events into calls on the support chat's event hub, keyed
 * by player UUID. It also supplies that core with the plugin's YAML adapter, scheduler and user
 * construction. Commands are registered into the server's command map, which is obtained
 * reflectively. onQuit and onClose share a set of leaving players, so one close event during a
 * disconnect is swallowed. setup must run first, because it sets the plugin, the debugger and the
 * leaving set that the handlers use.
 */
package de.pelnotro.supportchat.impl.spigot.viper;

import de.pelnotro.supportchat.EventImpl;
import de.pelnotro.supportchat.command.Command;
import de.pelnotro.supportchat.configuration.YamlAdapter;
import de.pelnotro.supportchat.core.Scheduler;
import de.pelnotro.supportchat.core.User;
import de.pelnotro.supportchat.impl.Bootstrap;
import de.pelnotro.supportchat.impl.Environment;
import de.pelnotro.supportchat.impl.EnvironmentInfo;
import de.pelnotro.supportchat.impl.bungeecord.ant.AntDebugger;
import de.pelnotro.supportchat.impl.spigot.SpigotLauncher;
import de.pelnotro.supportchat.impl.spigot.SpigotUser;
import de.pelnotro.supportchat.inventory.InventoryView;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class ViperImpl extends Environment implements Listener {

    private SpigotLauncher plugin;

    private AntDebugger debugger;
    /**
     * Players who quit within the current tick. An entry lives until onClose consumes it or the
     * one-tick cleanup task removes it.
     */
    private Set<Player> leaving;

    public ViperImpl(EnvironmentInfo info) {
        super(info);
    }

    @Override
    protected void setup() {
        this.debugger = new AntDebugger(supportChat);
        this.leaving = new HashSet<>();
        this.plugin = boot.requireProvidingPlugin(SpigotLauncher.class);
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
        Collection<? extends Player> online = plugin.getServer().getOnlinePlayers();
        // With nobody online, no delayed join task is scheduled.
        if(online.isEmpty()) return;
        /*
           Players that are already online are passed through the join event one tick later.
         */
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> online.forEach(p -> supportChat.getEvents().evtOnUserJoin(p.getUniqueId())), 1L);
    }

    @Override
    protected void destruct() {
        // Every user known to the core has its view closed, not only users created by this class.
        supportChat.getUsers().forEach(u -> u.closeView(true));
    }

    @Override
    public YamlAdapter getYamlAdapter(File configuration) {
        return plugin.constructConfigurationAdapter(configuration);
    }

    @Override
    public void registerCommand(Command command) {
        // A null command fails here, before the reflective command-map lookup.
        Objects.requireNonNull(command);
        // getCommandMap is invoked through Bootstrap's reflective access. Anything other than a
        // SimpleCommandMap is rejected, because registration needs SimpleCommandMap.register with
        // the "supportchat" fallback prefix.
        Object map = Bootstrap.getAccess().accessObject(plugin.getServer()).method("getCommandMap").getJObject();
        if(!(map instanceof SimpleCommandMap)) {
            throw new IllegalStateException("commandMap is not of type SimpleCommandMap");
        }
        ((SimpleCommandMap) map).register("supportchat", new BukkitCommand(command));
    }

    @Override
    public User constructUser(UUID uid) {
        return plugin.constructUser(uid);
    }

    @Override
    public Scheduler getPluginScheduler() {
        return plugin.getScheduler();
    }

    @EventImpl(EventImpl.EVT_ON_USER_JOIN)
    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        supportChat.getEvents().evtOnUserJoin(event.getPlayer().getUniqueId());
    }

    @EventImpl(EventImpl.EVT_ON_USER_DISCONNECT)
    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        // Marks the player so that onClose swallows one following close event for them. Otherwise
        // that close would reach evtOnInventoryClose during disconnect. The mark is dropped a tick
        // later when no close event followed.
        leaving.add(player);
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> leaving.remove(player), 1L);
        // The disconnect event receives the user looked up by UUID at quit time, after the leaving
        // mark is set.
        supportChat.getEvents().evtOnUserDisconnect(supportChat.findUser(player.getUniqueId()));
    }

    @EventImpl(EventImpl.EVT_ON_CHAT)
    @EventHandler
    @SuppressWarnings("deprecation")
    public void onChat(AsyncPlayerChatEvent event) {
        User user = supportChat.findUser(event.getPlayer().getUniqueId());
        String message = event.getMessage();
        // The debugger sees each chat line first. If it handles the line, the message is cancelled
        // and evtOnChat is never called.
        if(debugger.handleChatEvent(user, message)) {
            event.setCancelled(true);
            return;
        }
        // Otherwise the event hub's boolean return decides whether the chat message is cancelled.
        event.setCancelled(supportChat.getEvents().evtOnChat(user, event.getMessage()));
    }

    @EventImpl(EventImpl.EVT_ON_INVENTORY_CLOSE)
    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        HumanEntity entity;
        if(!((entity = event.getPlayer()) instanceof Player))
            return;
        // The remove call both tests and clears the mark, so at most one close per quit is
        // swallowed.
        if(leaving.remove(entity))
            return;
        User user = supportChat.findUser(entity.getUniqueId());
        // Users that are not SpigotUser, including a null lookup result, are ignored.
        if(!(user instanceof SpigotUser)) return;
        if(((SpigotUser) user).isViewCreation()) {
            return;
        }
        supportChat.getEvents().evtOnInventoryClose(user);
    }

    @EventImpl(EventImpl.EVT_ON_INVENTORY_CLICK)
    @EventHandler
    public void onClick(InventoryClickEvent event) {
        HumanEntity entity;
        if(!((entity = event.getWhoClicked()) instanceof Player))
            return;
        User user = supportChat.findUser(entity.getUniqueId());
        InventoryView view = user.getCurrentView();
        if(view == null) return;
        // Clicks are denied only while a view is open, and the raw slot is then forwarded
        // unfiltered as a short, including negative values.
        event.setResult(Event.Result.DENY);
        supportChat.getEvents().evtOnInventoryClick(user, (short) event.getRawSlot());
    }

    /**
     * Wraps a core Command as a Bukkit command labelled by its alias, or by its name when the
     * alias is null.
     */
    private class BukkitCommand extends org.bukkit.command.Command {

        private Command command;

        private BukkitCommand(Command command) {
            super(Optional.ofNullable(command.getAlias()).orElse(command.getName()));
            this.command = command;
        }

        @Override
        public boolean execute(CommandSender sender, String commandLabel, String[] args) {
            // Player senders are mapped to their core User, and every other sender goes to the
            // console. The core command's boolean result is returned to Bukkit.
            return command.execute(sender instanceof Player ? supportChat.findUser(((Player) sender).getUniqueId()) : supportChat.getConsole(), args);
        }
    }
}
