/*
 * Boots the support chat plugin: on enable it stops on an unrecognised server version, writes
 * default values into four YAML files, optionally checks for updates, registers the listeners and
 * command executors, and may start a repeating update reminder. At runtime it also holds the
 * shared list of active conversations, which other classes reach through the static instance and
 * query by id or by player. Conversation ids come from a counter that only grows while the plugin
 * runs. Config values for the updater are read from disk on each call rather than cached, so edits
 * to the file apply at the next read.
 */
package de.pelnotro.supportchat.across;

import de.pelnotro.supportchat.across.manager.Conversation;
import de.pelnotro.supportchat.across.manager.SupportChatCommand;
import de.pelnotro.supportchat.across.utils.ChatListener;
import de.pelnotro.supportchat.across.utils.ConfigAdapter;
import de.pelnotro.supportchat.across.utils.ConnectionListener;
import de.pelnotro.supportchat.across.utils.InventoryListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class SupportChat extends JavaPlugin  {
	
	/**
	 * Set first in onEnable; getServerVersion and the anonymous config adapters read it, so
	 * nothing may call them before enable.
	 */
	private static SupportChat instance;
	
	/**
	 * Every conversation known to the plugin; lookups below scan it in insertion order, so each
	 * costs time linear in its size.
	 */
	private List<Conversation> conversations;
	
	/**
	 * Relative paths resolve against the server process's working directory, not the plugin's data
	 * folder.
	 */
	public File config = new File("plugins/SupportChat/config.yml");
	public File messages = new File("plugins/SupportChat/messages.yml");
	public File addons = new File("plugins/SupportChat/addons.yml");
	public File reasons = new File("plugins/SupportChat/reasons.yml");
	
	/**
	 * Kept so reloadDataFolder can fill in missing message keys again without rebuilding the
	 * adapter.
	 */
	private ConfigAdapter messagesAdapter;
	
	private Updater updater;
	/**
	 * Task id returned by the scheduler, needed to cancel the reminder in onDisable.
	 */
	private int scheduler;
	/**
	 * Number of conversations added so far; the last id handed out.
	 */
	private int conversationIds;
	
	/**
	 * Steps run in a fixed order: the version check first, so an unsupported server writes no
	 * files; then config defaults, so the update check and command registration below read keys
	 * that already exist.
	 */
	public void onEnable() {
		instance = this;
		conversations = new ArrayList<Conversation>();
		//Check VERSION
		if(getServerVersion() == ServerVersion.UNSUPPORTED_TERMINAL) {
			getServer().getConsoleSender().sendMessage("§8(SupportChat:ERR) §4[§cERROR§4] §c> Unsupported Terminal : The plugin does not support your server version!");
			getServer().getConsoleSender().sendMessage("§eShutdown plugin...");
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
		//Initialize
		getServer().getConsoleSender().sendMessage("§7____§9SupportChat §5Across Edition§7____");
		getServer().getConsoleSender().sendMessage("§7Current Version: §b" + instance.getDescription().getVersion());
		getServer().getConsoleSender().sendMessage("§7Plugin by §cExampleDev");
		getServer().getConsoleSender().sendMessage("§7Your Serverversion: §b" + getServerVersion().convertFormat());
		getServer().getConsoleSender().sendMessage("§7__________________________________");
		// Each adapter's runDefaults turns on copyDefaults, so keys already in the file keep their
		// values and only missing keys gain the defaults before the file is saved back.
		ConfigAdapter addonsAdapter = new ConfigAdapter(addons) {
			@SuppressWarnings("deprecation")
			@Override
			public void runDefaults(YamlConfiguration cfg) {
				cfg.options().copyDefaults(true);
				cfg.options().header("Addons der Version " + instance.getDescription().getVersion());
				cfg.addDefault("Addons.replacingCommands.enable", true);
				cfg.addDefault("Addons.replacingCommands.support", "support");
				cfg.addDefault("Addons.replacingCommands.requests", "requests");
				cfg.addDefault("Addons.replacingCommands.ende", "ende");
				cfg.addDefault("Addons.replacingCommands.login", "login");
				cfg.addDefault("Addons.replacingCommands.logout", "logout");
				cfg.addDefault("Addons.replacingCommands.loglist", "loglist");
				cfg.addDefault("Addons.replacingCommands.reload", "screload");
				cfg.addDefault("Addons.replacingCommands.listen", "listen");
				cfg.addDefault("Addons.faq.enable", true);
				cfg.addDefault("Addons.faq.message", Arrays.asList("&cBitte setze hier dein &eFAQ&c!", "&aSo kannst du eine neue Zeile erstellen!", "&dEs sind unendlich möglich!"));
				try {
					// Saves to the same File the adapter was built with; a failed write is only
					// printed and startup carries on.
					cfg.save(SupportChat.this.addons);
				} catch (IOException e) { e.printStackTrace(); }
			}
		};
		addonsAdapter.mkdirs();
		// The file is loaded fresh and passed in, so defaults are merged into what is on disk now.
		addonsAdapter.runDefaults(ConfigAdapter.load(addonsAdapter.getFile()));
		ConfigAdapter configAdapter = new ConfigAdapter(config) {
			@Override
			public void runDefaults(YamlConfiguration cfg) {
				cfg.options().copyDefaults(true);
				cfg.options().header("Originale Konfigurationsdatei der Version " + instance.getDescription().getVersion() + " | Time-Lag in MINUTEN / MINUTES");
				cfg.addDefault("Settings.only-notify-when-logged", true);
				cfg.addDefault("Settings.auto-login-on-join", false);
				cfg.addDefault("Updater.check-update-on-enable", true);
				cfg.addDefault("Updater.auto-update-notify.use", false);
				// Minutes between reminders; the scheduler below converts this to ticks.
				cfg.addDefault("Updater.auto-update-notify.time-lag", 60);
				try {
					cfg.save(SupportChat.this.config);
				} catch (IOException e) { e.printStackTrace(); }
			}
		};
		configAdapter.mkdirs();
		configAdapter.runDefaults(ConfigAdapter.load(configAdapter.getFile()));
		ConfigAdapter msgAdapter = new ConfigAdapter(messages) {
			@Override
			public void runDefaults(YamlConfiguration cfg) {
				cfg.options().copyDefaults(true);
				cfg.options().header("Messages der Version " + instance.getDescription().getVersion());
				cfg.addDefault("Messages.prefix", "&7[&6Support&7]");
				cfg.addDefault("Messages.noPermission", "&cUnbekannter Befehl!");
				cfg.addDefault("Messages.syntax", "&cSyntax: &e[command]");
				cfg.addDefault("Messages.succLogin", "&eDu hast dich erfolgreich in das Supportsystem eingeloggt!");
				cfg.addDefault("Messages.succLogout", "&cDu hast dich erfolgreich aus dem Supportsystem ausgeloggt!");
				cfg.addDefault("Messages.otherLogin", "&e[player] &ahat sich in das Supportsystem eingeloggt!");
				cfg.addDefault("Messages.otherLogout", "&e[player] &chat sich aus dem Supportsystem ausgeloggt!");
				cfg.addDefault("Messages.alreadyLoggedIn", "&cDu bist bereits ins Supportsystem eingeloggt!");
				cfg.addDefault("Messages.notLoggedIn", "&cDu bist nicht ins Supportsystem eingeloggt!");
				cfg.addDefault("Messages.logList", "&eDerzeit sind folgende Spieler in das Supportsystem eingeloggt:");
				cfg.addDefault("Messages.login-disabled", "&cLogin deaktiviert!");
				cfg.addDefault("Messages.reasons", "&eGründe: &a[reasons]");
				cfg.addDefault("Messages.conversation-layout", "&6[player]: &b[message]");
				cfg.addDefault("Messages.conversation-layout-you", "&6Du: &b[message]");
				cfg.addDefault("Messages.notInConversation", "&cDu befindest dich in keinem Gespräch!");
				cfg.addDefault("Messages.conversationEnd", "&cDas Supportgespräch wurde beendet!");
				cfg.addDefault("Messages.newRequest", "&6Eine neue Supportanfrage steht offen! &f(&9/requests&f)");
				cfg.addDefault("Messages.cantReqWhenLogged", "&cDu kannst keinen Support anfordern, wenn du selbst im Supportsystem eingeloggt bist!");
				cfg.addDefault("Messages.onlyWhenLogged", "&cDu kannst nur Anfragen bearbeiten wenn du im Supportsystem eingeloggt bist! (Tipp: /login)");
				cfg.addDefault("Messages.denyRequest", "&cDeine Supportanfrage wurde abgelehnt!");
				cfg.addDefault("Messages.succDenyed", "&cDu hast die Supportanfrage erfolgreich abgelehnt!");
				cfg.addDefault("Messages.alreadyInConversation", "&cDieser Spieler befindet sich bereits in einem Gespräch!");
				cfg.addDefault("Messages.youAlreadyInConversation", "&cDu befindest dich bereits in einem Gespräch!");
				cfg.addDefault("Messages.youNotLeader", "&cNur der Gesprächsleiter kann das Gespräch beenden!");
				cfg.addDefault("Messages.nowInConversationWith", "&6Du bist nun mit [player] in einem Gespräch!");
				cfg.addDefault("Messages.joiningQueue", "&aDu befindest dich nun in der Warteschlange! Bitte habe etwas Geduld!");
				cfg.addDefault("Messages.alreadyInQueue", "&cDu befindest dich bereits in der Supportwarteschlange!");
				cfg.addDefault("Messages.notOnline", "&cDieser Spieler ist nicht online!");
				cfg.addDefault("Messages.nobodyOnline", "&c&lInfo: &cDerzeit ist kein Teammitglied online. Es könnte also etwas länger dauern bis deine Supportanfrage bearbeitet wird. Bitte habe etwas Geduld!");
				cfg.addDefault("Messages.nobodyLoggedIn", "&cDerzeit ist niemand eingeloggt!");
				cfg.addDefault("Messages.requestNoLongerAvailable", "&cAnfrage nicht mehr verfügbar!");
				cfg.addDefault("Messages.idNotFound", "&cDie angegebene ConversationID wurde nicht gefunden!");
				cfg.addDefault("Messages.noListener", "&cDu hörst bei keinem Gespräch zu!");
				cfg.addDefault("Messages.listeningStopped", "&6Zuhören beendet.");
				cfg.addDefault("Messages.conversationJoined", "&6Du bist dem Gespräch &a([id]) &6von &a[supporter] &6und &a[user] &6als Zuhörer beigetreten.");
				cfg.addDefault("Messages.joined", "&8[+] [player]");
				cfg.addDefault("Messages.left", "&8[-] [player]");
				cfg.addDefault("Messages.inventory.requests", "&9&lSupportanfragen");
				cfg.addDefault("Messages.inventory.accept", "&aAnnehmen");
				cfg.addDefault("Messages.inventory.deny", "&cAblehnen");
				cfg.addDefault("Messages.inventory.back", "&cZurück");
				cfg.addDefault("Messages.inventory.update", "&cAktualisieren");
				cfg.addDefault("Messages.inventory.reason", "&9Grund");
				cfg.addDefault("Messages.inventory.info", "&9Info");
				cfg.addDefault("Messages.inventory.manage-request", "&9&lAnfrage Verwalten");
				cfg.addDefault("Messages.inventory.click-to-accept", "&bKlicken um anzunehmen");
				cfg.addDefault("Messages.inventory.already-in-conversation", "&eBereits im Gespräch");
				cfg.addDefault("Messages.inventory.processing", "&cWird bearbeitet!");
				cfg.addDefault("Messages.inventory.processing-from", "&cWird bearbeitet von &e[player]");
				cfg.addDefault("Syntax.support", "/support <Grund>");
				cfg.addDefault("Syntax.requests", "/requests oder /req");
				cfg.addDefault("Syntax.ende", "/ende");
				cfg.addDefault("Syntax.login", "/login");
				cfg.addDefault("Syntax.logout", "/logout");
				cfg.addDefault("Syntax.loglist", "/loglist");
				cfg.addDefault("Syntax.reload", "/screload");
				cfg.addDefault("Syntax.listen", "/listen [<ConversationID>]");
				cfg.addDefault("Syntax.faq", "/faq");
				try {
					cfg.save(SupportChat.this.messages);
				} catch (IOException e) { e.printStackTrace(); }
			}
		};
		msgAdapter.mkdirs();
		msgAdapter.runDefaults(ConfigAdapter.load(msgAdapter.getFile()));
		// Only the messages adapter is remembered; the other three are not rerun on reload.
		messagesAdapter = msgAdapter;
		ConfigAdapter reasonsAdapter = new ConfigAdapter(reasons) {
			@Override
			public void runDefaults(YamlConfiguration cfg) {
				cfg.options().copyDefaults(true);
				cfg.options().header("Reasons der Version " + instance.getDescription().getVersion());
				cfg.addDefault("Reasons.enable", true);
				cfg.addDefault("Reasons.reasons", Arrays.asList("Hier", "kannst", "du", "deine", "Gruende", "setzen!"));
				try {
					cfg.save(SupportChat.this.reasons);
				} catch (IOException e) { e.printStackTrace(); }
			}
		};
		reasonsAdapter.mkdirs();
		reasonsAdapter.runDefaults(ConfigAdapter.load(reasonsAdapter.getFile()));
		//Check Updates
		if(ConfigAdapter.load(config).getBoolean("Updater.check-update-on-enable")) {
			updater = new Updater(this);
			this.updater.checkUpdate();
		}
		//Register
		PluginManager pm = Bukkit.getPluginManager();
		pm.registerEvents(new InventoryListener(), this);
		pm.registerEvents(new ChatListener(), this);
		pm.registerEvents(new ConnectionListener(), this);
		// The faq command gets an executor only when the addon is enabled; reloadDataFolder
		// performs the same check again.
		if(ConfigAdapter.load(addons).getBoolean("Addons.faq.enable")) getCommand("faq").setExecutor(new SupportChatCommand());
		// Each command gets its own SupportChatCommand instance.
		getCommand("z0x-ende").setExecutor(new SupportChatCommand());
		getCommand("z0x-support").setExecutor(new SupportChatCommand());
		getCommand("z0x-requests").setExecutor(new SupportChatCommand());
		getCommand("z0x-login").setExecutor(new SupportChatCommand());
		getCommand("z0x-logout").setExecutor(new SupportChatCommand());
		getCommand("z0x-loglist").setExecutor(new SupportChatCommand());
		getCommand("z0x-screloadconfig").setExecutor(new SupportChatCommand());
		getCommand("z0x-listen").setExecutor(new SupportChatCommand());
		getCommand("scupdate").setExecutor(new SupportChatCommand());
		if(useAutoUpdate()) {
			// Runs on the main server thread. Delay is 400 ticks, 20 seconds at 20 ticks per
			// second; the period is minutes times 1200 ticks, so a time-lag of 60 gives 72000
			// ticks, one hour.
			scheduler = getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
				@Override
				public void run() {
					// the updater only exists when the update check on enable is turned on; every run
					// checks again, so a release that came out later is found too
					if(updater != null) {
						updater.checkUpdate();
						// Only players with the sc.update permission are told.
						if(updater.isUpdateAvailable())
							for(Player all : Bukkit.getOnlinePlayers()) if(all.hasPermission("sc.update")) updater.checkForUpdates(all);
					}
				}
			}, 400, 20 * 60 * getTimeInterval());
		}
	}
	
	/**
	 * Reads the auto-update flag from the file again and cancels the stored task id when it is
	 * set.
	 */
	public void onDisable() {
		if(useAutoUpdate()) getServer().getScheduler().cancelTask(scheduler);
	}
	
	public static SupportChat getInstance() {
		return instance;
	}
	
	public List<Conversation> getConversations() {
		return conversations;
	}
	
	/**
	 * Compares by String content and returns the first match, or null when no conversation has
	 * that id; id must not be null.
	 */
	public Conversation getConversationFromId(String id) {
		for(Conversation all : conversations) if(id.equals(all.getId())) return all;
		return null;
	}
	
	/**
	 * Supporter and user are matched by reference, while listeners go through the list's contains
	 * check, so a player counts whether speaking or listening.
	 */
	public boolean isInConversation(Player player) {
		for(Conversation all : conversations) {
			if(all.getSupporter() == player || all.getUser() == player || all.getListeners().contains(player)) return true;
		}
		return false;
	}
	
	/**
	 * Returns null without scanning when the player is in no conversation; otherwise returns the
	 * first conversation whose speakers or listeners contain that exact player object.
	 */
	public Conversation getPlayersConversation(Player player) {
		if(isInConversation(player)) {
			for(Conversation all : conversations) {
				for(Player p : all.getSpeakers()) if(p == player) return all;
				for(Player p : all.getListeners()) if(p == player) return all;
			}
			return null;
		}
		return null;
	}
	
	/**
	 * Returns null for a conversation already in the list, and the counter does not advance then,
	 * so the next new conversation still gets the following number.
	 */
	public String addConversation(Conversation conversation) {
		if(!conversations.contains(conversation)) {
			conversations.add(conversation);
			// The id counts every conversation added so far, so an ended one's id is never
			// reused: the third conversation added returns "3".
			return ++conversationIds + "";
		} else return null;
	}
	
	/**
	 * Reports whether anything was removed; removing an absent conversation returns false and
	 * changes nothing.
	 */
	public boolean removeConversation(Conversation conversation) {
		if(conversations.contains(conversation)) {
			conversations.remove(conversation);
			return true;
		} else return false;
	}
	
	/**
	 * Null when the update check on enable is turned off in the config.
	 */
	public Updater getUpdater() {
		return updater;
	}
	
	/**
	 * Loads the config file on every call, so the value seen at disable can differ from the one
	 * seen at enable.
	 */
	public boolean useAutoUpdate() {
		return ConfigAdapter.load(config).getBoolean("Updater.auto-update-notify.use");
	}
	
	public int getTimeInterval() {
		// Returns 0 when the key is missing or not a number, as YAML getInt does.
		return ConfigAdapter.load(config).getInt("Updater.auto-update-notify.time-lag");
	}
	
	/**
	 * Rewrites missing message defaults and re-reads the faq addon flag; always reports true.
	 */
	@SuppressWarnings("deprecation")
	public boolean reloadDataFolder() {
		ForAll.con.reload();
		messagesAdapter.runDefaults(ConfigAdapter.load(messagesAdapter.getFile()));
		if(ConfigAdapter.load(addons).getBoolean("Addons.faq.enable")) getCommand("faq").setExecutor(new SupportChatCommand());
		return true;
	}
	
	/**
	 * Matches by prefix of the Bukkit version string, so "1.12.2-R0.1-SNAPSHOT" yields v1_12; any
	 * version outside 1.8 to 1.14 falls through to UNSUPPORTED_TERMINAL.
	 */
	public static ServerVersion getServerVersion() {
		if(instance.getServer().getBukkitVersion().startsWith("1.8")) return ServerVersion.v1_8;
		else if(instance.getServer().getBukkitVersion().startsWith("1.9")) return ServerVersion.v1_9;
		else if(instance.getServer().getBukkitVersion().startsWith("1.10")) return ServerVersion.v1_10;
		else if(instance.getServer().getBukkitVersion().startsWith("1.11")) return ServerVersion.v1_11;
		else if(instance.getServer().getBukkitVersion().startsWith("1.12")) return ServerVersion.v1_12;
		else if(instance.getServer().getBukkitVersion().startsWith("1.13")) return ServerVersion.v1_13;
		else if(instance.getServer().getBukkitVersion().startsWith("1.14")) return ServerVersion.v1_14;
		else return ServerVersion.UNSUPPORTED_TERMINAL;
	}
	
}
