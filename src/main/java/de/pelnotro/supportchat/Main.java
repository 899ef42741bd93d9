/*
 * Bukkit plugin entry point. On enable it publishes a static instance, prints a banner and makes
 * sure config.yml exists and holds German default messages, settings and sound names. It then
 * registers the event listeners and command executors. The static instance is what Config's field
 * initializers read, so it is set before anything else. Disabling only logs one line.
 */
package de.pelnotro.supportchat;

import de.pelnotro.supportchat.command.ForAll;
import de.pelnotro.supportchat.command.SupportChatCommand;
import de.pelnotro.supportchat.listeners.ChatListener;
import de.pelnotro.supportchat.listeners.ConnectionListener;
import de.pelnotro.supportchat.listeners.InventoryListener;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	/**
	 * Set in onEnable; getInstance returns null before that.
	 */
	private static Main instance;
	
	//External Files
	public File config = new File("plugins/SupportChat/config.yml");
	
	public void onEnable() {
		// Must come first, because Config objects created after this call getInstance() to find
		// the config file.
		instance = this;
		getServer().getConsoleSender().sendMessage("§7_____§9SupportChat §61.13-EDITION§7_____");
		getServer().getConsoleSender().sendMessage("§7Current Version: §b" + instance.getDescription().getVersion());
		getServer().getConsoleSender().sendMessage("§7Plugin by §cExampleDev");
		getServer().getConsoleSender().sendMessage("§7__________________________________");
		
		//Start Updater
		new Updater(this).checkUpdate();
		
		//File config anlegen
		 //file
		 File tmp = new File(config.getParent());
		 // Creates the parent folder so that createNewFile can succeed on first start.
		 if(!tmp.exists())
			 tmp.mkdirs();
		 if(!config.exists())
			try {
				// A failure is only printed, and loading below goes on regardless.
				config.createNewFile();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		
		 //defaults
		 YamlConfiguration cfg = YamlConfiguration.loadConfiguration(config);
		 // With copyDefaults on, save writes every addDefault key the file lacks and keeps values
		 // already present, so edits to the file survive restarts.
		 cfg.options().copyDefaults(true);
		 cfg.options().header("Originale Konfigurationsdatei der Version " + instance.getDescription().getVersion());
		 
		 //Konfiguration
		 //Addons
		 cfg.addDefault("Addons.faq.enable", true);
		 // Stored as a YAML list, which Config reads back into faq_list with getStringList.
		 cfg.addDefault("Addons.faq.message", Arrays.asList("&cBitte setze hier dein &eFAQ&c!", "&aSo kannst du eine neue Zeile erstellen!", "&dEs sind unendlich möglich!"));
		 
		 //Settings
		 cfg.addDefault("Settings.only-notify-when-logged", true);
		 cfg.addDefault("Settings.auto-login-on-join", false);
		 
		 //Messages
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
		 //inventory
		 cfg.addDefault("Messages.inventory.requests", "&9&lSupportanfragen");
		 cfg.addDefault("Messages.inventory.accept", "&aAnnehmen");
		 cfg.addDefault("Messages.inventory.deny", "&cAblehnen");
		 cfg.addDefault("Messages.inventory.back", "&cZurück");
		 
		 //Sounds
		 cfg.addDefault("Sounds.conversation-end", "BLOCK_ANVIL_BREAK");
		 cfg.addDefault("Sounds.open-requests-inventory", "ENTITY_EXPERIENCE_ORB_PICKUP");
		 cfg.addDefault("Sounds.new-request", "ENTITY_ITEM_PICKUP");
		 cfg.addDefault("Sounds.now-in-conversation", "ENTITY_PLAYER_LEVELUP");
		 cfg.addDefault("Sounds.inventory-open", "ENTITY_EXPERIENCE_ORB_PICKUP");
		 cfg.addDefault("Sounds.joining-queue", "ENTITY_PLAYER_LEVELUP");
		 cfg.addDefault("Sounds.login", "BLOCK_WOODEN_PRESSURE_PLATE_CLICK_ON");
		 cfg.addDefault("Sounds.logout", "BLOCK_WOODEN_PRESSURE_PLATE_CLICK_ON");
		 cfg.addDefault("Sounds.login-other", "UI_BUTTON_CLICK");
		 cfg.addDefault("Sounds.logout-other", "UI_BUTTON_CLICK");
		 
		 try {
			// Writes the header and the merged defaults to disk; a failure is only printed and
			// enabling continues.
			cfg.save(config);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		//Listener registrieren
		PluginManager pm = Bukkit.getPluginManager();
		// Each listener is registered under this plugin, so Bukkit drops its handlers when the
		// plugin is disabled.
		pm.registerEvents(new InventoryListener(), this);
		pm.registerEvents(new ChatListener(), this);
		pm.registerEvents(new ConnectionListener(), this);
		
		//Command registrieren
		 getCommand("ende").setExecutor(new SupportChatCommand());
		 getCommand("support").setExecutor(new SupportChatCommand());
		 getCommand("requests").setExecutor(new SupportChatCommand());
		 getCommand("login").setExecutor(new SupportChatCommand());
		 getCommand("logout").setExecutor(new SupportChatCommand());
		 getCommand("loglist").setExecutor(new SupportChatCommand());
		 // faq gets an executor only when faq_enable on ForAll.con is true; otherwise no executor
		 // from this code handles it.
		 if(ForAll.con.faq_enable)
			 getCommand("faq").setExecutor(new SupportChatCommand());
		 
	}
	
	public void onDisable() {
		// Nothing is saved or cleared on disable; only this console line is sent.
		getServer().getConsoleSender().sendMessage("Shutdown plugin");
	}
	
	public static Main getInstance() {
		return instance;
	}
	
}
