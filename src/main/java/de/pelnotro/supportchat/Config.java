/*
 * Turns the plugin's YAML configuration into ready-to-send chat strings and settings. In every
 * message each "&" is swapped for "§", the colour-code marker that chat understands. Fixed
 * messages and settings are read once into public fields during construction. Messages with a
 * placeholder are built on each call by replacing "[player]" or "[command]". Main must have set
 * its instance first, because the field initializers read Main's config file.
 */
package de.pelnotro.supportchat;

import java.io.File;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

public class Config {
	
	/**
	 * Field initializers, including every message and setting below, run before this body, so they
	 * are read from the file named by Main. Only cfg, and so the per-call methods syntax,
	 * nowInConversationWith, otherLogin and otherLogout, then read the file passed in here.
	 */
	public Config(File file) {
		 this.cfg = YamlConfiguration.loadConfiguration(file);
	}
	
	/**
	 * Throws if Main.getInstance() is still null, that is, before onEnable has set it.
	 */
	private YamlConfiguration cfg = YamlConfiguration.loadConfiguration(Main.getInstance().config);
	
	//Funktion
	private String cmp(String c) {
		// getString yields null for a missing key, so this throws unless the key exists; Main
		// writes a default for every Messages key that these fields use.
		return cfg.getString("Messages." + c).replaceAll("&", "§");
	}
	
	/**
	 * replaceAll takes a regex, but "&" has no special meaning in one, so every ampersand becomes
	 * "§".
	 */
	public String convert(String string) {
		return string.replaceAll("&", "§");
	}
	
	//SyntaxFormatierung
	public String syntax(String pair) {
		// Example: the default "&cSyntax: &e[command]" with pair "/ende" gives "§cSyntax:
		// §e/ende".
		return cfg.getString("Messages.syntax").replaceAll("&", "§").replace("[command]", pair);
	}
	
	//Conversation
	public String nowInConversationWith(String pair) {
		return cfg.getString("Messages.nowInConversationWith").replaceAll("&", "§").replace("[player]", pair);
	}
	
	//Settings
	public boolean onlyNotifyWhenLogged = cfg.getBoolean("Settings.only-notify-when-logged");
	public boolean autoLoginOnJoin = cfg.getBoolean("Settings.auto-login-on-join");
	
	//Messages
	public String prefix = cfg.getString("Messages.prefix").replaceAll("&", "§") + " §r";
	public String noPermission = cmp("noPermission");
	public String succLogin = cmp("succLogin");
	public String succLogout = cmp("succLogout");
	public String otherLogin(String pair) {
		return cfg.getString("Messages.otherLogin").replaceAll("&", "§").replace("[player]", pair);
	}
	public String otherLogout(String pair) {
		return cfg.getString("Messages.otherLogout").replaceAll("&", "§").replace("[player]", pair);
	}
	/**
	 * Entries are read as stored, with their "&" codes not converted here.
	 */
	public List<String> faq_list = cfg.getStringList("Addons.faq.message");
	public boolean faq_enable = cfg.getBoolean("Addons.faq.enable");
	public String logList = cmp("logList");
	public String notInConversation = cmp("notInConversation");
	public String conversationEnd = cmp("conversationEnd");
	public String newRequest = cmp("newRequest");
	public String cantReqWhenLogged = cmp("cantReqWhenLogged");
	public String alreadyInConversation = cmp("alreadyInConversation");
	public String youAlreadyInConversation = cmp("youAlreadyInConversation");
	public String joiningQueue = cmp("joiningQueue");
	public String alreadyInQueue = cmp("alreadyInQueue");
	public String notOnline = cmp("notOnline");
	public String inv_requests = cmp("inventory.requests");
	public String accept = cmp("inventory.accept");
	public String deny = cmp("inventory.deny");
	public String back = cmp("inventory.back");
	public String denyRequest = cmp("denyRequest");
	public String succDenyed = cmp("succDenyed");
	public String onlyWhenLogged = cmp("onlyWhenLogged");
	public String alreadyLoggedIn = cmp("alreadyLoggedIn");
	public String notLoggedIn = cmp("notLoggedIn");
	public String nobodyOnline = cmp("nobodyOnline");
	public String youNotLeader = cmp("youNotLeader");
	
	//Sounds
	public String sound_conversation_end = cfg.getString("Sounds.conversation-end");
	public String sound_open_requests_inventory = cfg.getString("Sounds.open-requests-inventory");
	public String sound_new_request = cfg.getString("Sounds.new-request");
	public String sound_now_in_conversation = cfg.getString("Sounds.now-in-conversation");
	public String sound_inventory_open = cfg.getString("Sounds.inventory-open");
	public String sound_joining_queue = cfg.getString("Sounds.joining-queue");
	public String sound_login = cfg.getString("Sounds.login");
	public String sound_logout = cfg.getString("Sounds.logout");
	public String sound_login_other = cfg.getString("Sounds.login-other");
	public String sound_logout_other = cfg.getString("Sounds.logout-other");
	
}
