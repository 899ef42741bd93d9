/*
 * Loads chat messages from the YAML messages file into formatted strings, turning every & into the
 * § formatting character. A single static YamlConfiguration is shared by all instances, while each
 * instance caches fixed messages in public fields and builds placeholder messages on each call
 * from the current configuration. SupportChat.getInstance() must already hold the messages file
 * when this class is first loaded, because the static field is read at class initialisation.
 */
package de.pelnotro.supportchat.spigot;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;

@Deprecated
public class Config {

	private static YamlConfiguration cfg = YamlConfiguration.loadConfiguration(SupportChat.getInstance().messages);

	/**
	 * The file argument is ignored; messages always come from SupportChat's messages file.
	 */
	public Config(File file) {
	}

	/**
	 * Prefixes the key with "Messages." and converts & codes, so cmp("inventory.accept") reads
	 * Messages.inventory.accept; a missing key makes getString return null and the replace call
	 * throw.
	 */
	private String cmp(String config) {
		String cp = "Messages." + (config);
		return cfg.getString(cp).replaceAll("&", "§");
	}

	public String convert(String config) {
		// Applies the same & to § conversion to arbitrary text, for example "&aHi" becomes "§aHi".
		return config.replaceAll("&", "§");
	}

	public String syntax(String cmd) {
		String syntax = cfg.getString("Messages.syntax").replaceAll("&", "§");
		return syntax.replace("[command]", cmd);
	}

	public String nowInConversationWith(String player) {
		String nicw = cfg.getString("Messages.nowInConversationWith").replaceAll("&", "§");
		return nicw.replace("[player]", player);
	}

	/**
	 * Fills the [id], [supporter] and [user] placeholders; each replace hits every occurrence.
	 */
	public String conversationJoined(String cid, String supporter, String player) {
		String conversationJoined = cfg.getString("Messages.conversationJoined").replaceAll("&", "§");
		conversationJoined = conversationJoined.replace("[id]", cid);
		conversationJoined = conversationJoined.replace("[supporter]", supporter);
		conversationJoined = conversationJoined.replace("[user]", player);
		return conversationJoined;
	}

	public String startListen(String player) {
		// Reads the Messages.joined key, and stopListen reads Messages.left.
		String startListen = cfg.getString("Messages.joined").replaceAll("&", "§");
		startListen = startListen.replace("[player]", player);
		return startListen;
	}

	public String stopListen(String player) {
		String stopListen = cfg.getString("Messages.left").replaceAll("&", "§");
		stopListen = stopListen.replace("[player]", player);
		return stopListen;
	}

	/**
	 * Field initialisers run at each construction after the static cfg is loaded; prefix appends a
	 * space and §r, so "&7[Support]" becomes "§7[Support] §r".
	 */
	public String prefix = Config.cfg.getString("Messages.prefix").replaceAll("&",
			"§") + " §r";
	public String noPermission = cmp("noPermission");
	public String succLogin = cmp("succLogin");
	public String succLogout = cmp("succLogout");

	public String otherLogin(String player) {
		String otherLogin = cfg.getString("Messages.otherLogin").replaceAll("&", "§");
		return otherLogin.replace("[player]", player);
	}

	public String otherLogout(String player) {
		String otherLogout = cfg.getString("Messages.otherLogout").replaceAll("&", "§");
		return otherLogout.replace("[player]", player);
	}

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
	public String listen = cmp("inventory.listen");
	public String denyRequest = cmp("denyRequest");
	public String succDenyed = cmp("succDenyed");
	public String onlyWhenLogged = cmp("onlyWhenLogged");
	public String alreadyLoggedIn = cmp("alreadyLoggedIn");
	public String notLoggedIn = cmp("notLoggedIn");
	public String nobodyOnline = cmp("nobodyOnline");
	public String youNotLeader = cmp("youNotLeader");
	public String nobodyLoggedIn = cmp("nobodyLoggedIn");
	public String idNotFound = cmp("idNotFound");
	public String noListener = cmp("noListener");
	public String listeningStopped = cmp("listeningStopped");

	public YamlConfiguration reload() {
		// Replaces the shared configuration, so placeholder methods on every instance see the new
		// file, but only this instance's cached fields are refreshed; other instances keep their
		// old text until they reload.
		cfg = YamlConfiguration.loadConfiguration(SupportChat.getInstance().messages);
		prefix = cfg
				.getString("Messages.prefix").replaceAll("&", "§") + " §r";
		noPermission = cmp("noPermission");
		succLogin = cmp("succLogin");
		succLogout = cmp("succLogout");
		logList = cmp("logList");
		notInConversation = cmp("notInConversation");
		conversationEnd = cmp("conversationEnd");
		newRequest = cmp("newRequest");
		cantReqWhenLogged = cmp("cantReqWhenLogged");
		alreadyInConversation = cmp("alreadyInConversation");
		youAlreadyInConversation = cmp("youAlreadyInConversation");
		joiningQueue = cmp("joiningQueue");
		alreadyInQueue = cmp("alreadyInQueue");
		notOnline = cmp("notOnline");
		inv_requests = cmp("inventory.requests");
		accept = cmp("inventory.accept");
		deny = cmp("inventory.deny");
		back = cmp("inventory.back");
		denyRequest = cmp("denyRequest");
		succDenyed = cmp("succDenyed");
		onlyWhenLogged = cmp("onlyWhenLogged");
		alreadyLoggedIn = cmp("alreadyLoggedIn");
		notLoggedIn = cmp("notLoggedIn");
		nobodyOnline = cmp("nobodyOnline");
		youNotLeader = cmp("youNotLeader");
		nobodyLoggedIn = cmp("nobodyLoggedIn");
		idNotFound = cmp("idNotFound");
		noListener = cmp("noListener");
		listeningStopped = cmp("listeningStopped");
		listen = cmp("inventory.listen");

		return cfg;
	}

}
