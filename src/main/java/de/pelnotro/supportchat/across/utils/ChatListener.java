/*
 * Rewrites the first word of player and console commands into internal z0x-* commands, and keeps
 * conversation chat out of public chat. Both command handlers read
 * Addons.replacingCommands.enable. When it is true they compare the first word against names read
 * from the config file, and otherwise against fixed default names. A match cancels the event and
 * re-issues the same text with that word swapped, run as the player or as the console sender. The
 * config file is parsed from disk again for every lookup, so edits apply on the next command. The
 * chat handler sends each line of a conversation to the partner and the listeners instead.
 */
package de.pelnotro.supportchat.across.utils;

import de.pelnotro.supportchat.across.Config;
import de.pelnotro.supportchat.across.ForAll;
import de.pelnotro.supportchat.across.SupportChat;
import de.pelnotro.supportchat.across.manager.Conversation;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.server.ServerCommandEvent;

public class ChatListener implements Listener {

	/**
	 * Null until the first chat event, when onChat copies ForAll.con into it; each later chat
	 * overwrites it again.
	 */
	private Config con = null;
	
	// Redirects the (configurable) command names to the internal z0x-* commands
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onCommand(PlayerCommandPreprocessEvent e){
    	// Runs at HIGHEST priority, after listeners of lower priority, and because ignoreCancelled
    	// is not set it also runs for events an earlier listener already cancelled. When the
    	// enable key is absent, getBoolean yields false and the fixed defaults below apply.
    	if(YamlConfiguration.loadConfiguration(SupportChat.getInstance().config).getBoolean("Addons.replacingCommands.enable")) {
    		// Configured names are stored without the slash, so one is prefixed to match the
    		// player's raw message; an absent key makes getString return null and current becomes
    		// "/null".
    		String current = "/" + YamlConfiguration.loadConfiguration(SupportChat.getInstance().config).getString("Addons.replacingCommands.support");
    		// "/req" is matched in both branches whatever the config says, so it stays usable next
    		// to a renamed requests command.
    		if(e.getMessage().split(" ")[0].equals("/req")) {
    			// Cancelling stops the server from running the typed command, and performCommand
    			// expects text without a leading slash, which swapping "/req" for "z0x-req"
    			// provides; for example "/req 2" becomes "z0x-req 2".
    			e.setCancelled(true);
    			e.getPlayer().performCommand(e.getMessage().replace(e.getMessage().split(" ")[0], "z0x-req"));
    		}
		    // Each check is a separate if, not else-if, so a first word matching two configured
		    // names is re-issued once per match. For example, with support set to "helpme",
		    // "/helpme lag" splits to first word "/helpme", equals current, and the player runs
		    // "z0x-support lag".
		    if(e.getMessage().split(" ")[0].equals(current)) {
				e.setCancelled(true);
				e.getPlayer().performCommand(e.getMessage().replace(e.getMessage().split(" ")[0], "z0x-support"));
		    }
		    // current is reused for each name in turn; the requests alias leads to the same
		    // z0x-req target as "/req".
		    current = "/" + YamlConfiguration.loadConfiguration(SupportChat.getInstance().config).getString("Addons.replacingCommands.requests");
		    if(e.getMessage().split(" ")[0].equals(current)) {
		    	e.setCancelled(true);
			    e.getPlayer().performCommand(e.getMessage().replace(e.getMessage().split(" ")[0], "z0x-req"));
		    }
		    current = "/" + YamlConfiguration.loadConfiguration(SupportChat.getInstance().config).getString("Addons.replacingCommands.ende");
		    if(e.getMessage().split(" ")[0].equals(current)) {
		    	e.setCancelled(true);
		    	e.getPlayer().performCommand(e.getMessage().replace(e.getMessage().split(" ")[0], "z0x-ende"));
		    }
		    current = "/" + YamlConfiguration.loadConfiguration(SupportChat.getInstance().config).getString("Addons.replacingCommands.login");
		    if(e.getMessage().split(" ")[0].equals(current)) {
		    	e.setCancelled(true);
		    	e.getPlayer().performCommand(e.getMessage().replace(e.getMessage().split(" ")[0], "z0x-login"));
		    }
		    current = "/" + YamlConfiguration.loadConfiguration(SupportChat.getInstance().config).getString("Addons.replacingCommands.logout");
		    if(e.getMessage().split(" ")[0].equals(current)) {
		    	e.setCancelled(true);
		    	e.getPlayer().performCommand(e.getMessage().replace(e.getMessage().split(" ")[0], "z0x-logout"));
		    }
		    current = "/" + YamlConfiguration.loadConfiguration(SupportChat.getInstance().config).getString("Addons.replacingCommands.loglist");
		    if(e.getMessage().split(" ")[0].equals(current)) {
		    	e.setCancelled(true);
			    e.getPlayer().performCommand(e.getMessage().replace(e.getMessage().split(" ")[0], "z0x-loglist"));
		    }
		    // The reload alias maps to z0x-screloadconfig, whose name differs from its config key.
		    current = "/" + YamlConfiguration.loadConfiguration(SupportChat.getInstance().config).getString("Addons.replacingCommands.reload");
		    if(e.getMessage().split(" ")[0].equals(current)) {
		    	e.setCancelled(true);
			    e.getPlayer().performCommand(e.getMessage().replace(e.getMessage().split(" ")[0], "z0x-screloadconfig"));
		    }
		    current = "/" + YamlConfiguration.loadConfiguration(SupportChat.getInstance().config).getString("Addons.replacingCommands.listen");
		    if(e.getMessage().split(" ")[0].equals(current)) {
		    	e.setCancelled(true);
			    e.getPlayer().performCommand(e.getMessage().replace(e.getMessage().split(" ")[0], "z0x-listen"));
		    }
    	} else {
    		// The fixed player-facing names mirror the config keys, except reload, which is
    		// "/screload".
    		String current = "/support";
    		if(e.getMessage().split(" ")[0].equals("/req")) {
    			e.setCancelled(true);
    			e.getPlayer().performCommand(e.getMessage().replace(e.getMessage().split(" ")[0], "z0x-req"));
    		}
		    if(e.getMessage().split(" ")[0].equals(current)) {
				e.setCancelled(true);
				e.getPlayer().performCommand(e.getMessage().replace(e.getMessage().split(" ")[0], "z0x-support"));
		    }
		    current = "/requests";
		    if(e.getMessage().split(" ")[0].equals(current)) {
		    	e.setCancelled(true);
			    e.getPlayer().performCommand(e.getMessage().replace(e.getMessage().split(" ")[0], "z0x-req"));
		    }
		    current = "/ende";
		    if(e.getMessage().split(" ")[0].equals(current)) {
		    	e.setCancelled(true);
		    	e.getPlayer().performCommand(e.getMessage().replace(e.getMessage().split(" ")[0], "z0x-ende"));
		    }
		    current = "/login";
		    if(e.getMessage().split(" ")[0].equals(current)) {
		    	e.setCancelled(true);
		    	e.getPlayer().performCommand(e.getMessage().replace(e.getMessage().split(" ")[0], "z0x-login"));
		    }
		    current = "/logout";
		    if(e.getMessage().split(" ")[0].equals(current)) {
		    	e.setCancelled(true);
		    	e.getPlayer().performCommand(e.getMessage().replace(e.getMessage().split(" ")[0], "z0x-logout"));
		    }
		    current = "/loglist";
		    if(e.getMessage().split(" ")[0].equals(current)) {
		    	e.setCancelled(true);
			    e.getPlayer().performCommand(e.getMessage().replace(e.getMessage().split(" ")[0], "z0x-loglist"));
		    }
		    current = "/screload";
		    if(e.getMessage().split(" ")[0].equals(current)) {
		    	e.setCancelled(true);
			    e.getPlayer().performCommand(e.getMessage().replace(e.getMessage().split(" ")[0], "z0x-screloadconfig"));
		    }
		    current = "/listen";
		    if(e.getMessage().split(" ")[0].equals(current)) {
		    	e.setCancelled(true);
			    e.getPlayer().performCommand(e.getMessage().replace(e.getMessage().split(" ")[0], "z0x-listen"));
		    }
    	}
	}
	
	/**
	 * Rewrites console commands the same way as onCommand, but compares names bare, without the
	 * slash that onCommand adds, and dispatches the rewritten line through the console sender.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onConsoleCommand(ServerCommandEvent e){
    	if(YamlConfiguration.loadConfiguration(SupportChat.getInstance().config).getBoolean("Addons.replacingCommands.enable")) {
    		String current = YamlConfiguration.loadConfiguration(SupportChat.getInstance().config).getString("Addons.replacingCommands.support");
    		// The console sender is fetched once per event and used for every dispatch in this
    		// branch.
    		ConsoleCommandSender ccs = Bukkit.getConsoleSender();
    		if(e.getCommand().split(" ")[0].equals("/req")) {
    			e.setCancelled(true);
    			Bukkit.dispatchCommand(ccs, e.getCommand().replace(e.getCommand().split(" ")[0], "z0x-req"));
    		}
		    if(e.getCommand().split(" ")[0].equals(current)) {
				e.setCancelled(true);
				Bukkit.dispatchCommand(ccs, e.getCommand().replace(e.getCommand().split(" ")[0], "z0x-support"));
		    }
		    current = YamlConfiguration.loadConfiguration(SupportChat.getInstance().config).getString("Addons.replacingCommands.requests");
		    if(e.getCommand().split(" ")[0].equals(current)) {
		    	e.setCancelled(true);
			    Bukkit.dispatchCommand(ccs, e.getCommand().replace(e.getCommand().split(" ")[0], "z0x-req"));
		    }
		    current = YamlConfiguration.loadConfiguration(SupportChat.getInstance().config).getString("Addons.replacingCommands.ende");
		    if(e.getCommand().split(" ")[0].equals(current)) {
		    	e.setCancelled(true);
		    	Bukkit.dispatchCommand(ccs, e.getCommand().replace(e.getCommand().split(" ")[0], "z0x-ende"));
		    }
		    current = YamlConfiguration.loadConfiguration(SupportChat.getInstance().config).getString("Addons.replacingCommands.login");
		    if(e.getCommand().split(" ")[0].equals(current)) {
		    	e.setCancelled(true);
		    	Bukkit.dispatchCommand(ccs, e.getCommand().replace(e.getCommand().split(" ")[0], "z0x-login"));
		    }
		    current = YamlConfiguration.loadConfiguration(SupportChat.getInstance().config).getString("Addons.replacingCommands.logout");
		    if(e.getCommand().split(" ")[0].equals(current)) {
		    	e.setCancelled(true);
		    	Bukkit.dispatchCommand(ccs, e.getCommand().replace(e.getCommand().split(" ")[0], "z0x-logout"));
		    }
		    current = YamlConfiguration.loadConfiguration(SupportChat.getInstance().config).getString("Addons.replacingCommands.loglist");
		    if(e.getCommand().split(" ")[0].equals(current)) {
		    	e.setCancelled(true);
			    Bukkit.dispatchCommand(ccs, e.getCommand().replace(e.getCommand().split(" ")[0], "z0x-loglist"));
		    }
		    current = YamlConfiguration.loadConfiguration(SupportChat.getInstance().config).getString("Addons.replacingCommands.reload");
		    if(e.getCommand().split(" ")[0].equals(current)) {
		    	e.setCancelled(true);
			    Bukkit.dispatchCommand(ccs, e.getCommand().replace(e.getCommand().split(" ")[0], "z0x-screloadconfig"));
		    }
    	} else {
    		// Default console names are the player defaults without their slash.
    		String current = "support";
    		ConsoleCommandSender ccs = Bukkit.getConsoleSender();
    		if(e.getCommand().split(" ")[0].equals("/req")) {
    			e.setCancelled(true);
    			Bukkit.dispatchCommand(ccs, e.getCommand().replace(e.getCommand().split(" ")[0], "z0x-req"));
    		}
		    if(e.getCommand().split(" ")[0].equals(current)) {
				e.setCancelled(true);
				Bukkit.dispatchCommand(ccs, e.getCommand().replace(e.getCommand().split(" ")[0], "z0x-support"));
		    }
		    current = "requests";
		    if(e.getCommand().split(" ")[0].equals(current)) {
		    	e.setCancelled(true);
			    Bukkit.dispatchCommand(ccs, e.getCommand().replace(e.getCommand().split(" ")[0], "z0x-req"));
		    }
		    current = "ende";
		    if(e.getCommand().split(" ")[0].equals(current)) {
		    	// With default names the console line "ende Steve" becomes "z0x-ende Steve",
		    	// dispatched as the console.
		    	e.setCancelled(true);
		    	Bukkit.dispatchCommand(ccs, e.getCommand().replace(e.getCommand().split(" ")[0], "z0x-ende"));
		    }
		    current = "login";
		    if(e.getCommand().split(" ")[0].equals(current)) {
		    	e.setCancelled(true);
		    	Bukkit.dispatchCommand(ccs, e.getCommand().replace(e.getCommand().split(" ")[0], "z0x-login"));
		    }
		    current = "logout";
		    if(e.getCommand().split(" ")[0].equals(current)) {
		    	e.setCancelled(true);
		    	Bukkit.dispatchCommand(ccs, e.getCommand().replace(e.getCommand().split(" ")[0], "z0x-logout"));
		    }
		    current = "loglist";
		    if(e.getCommand().split(" ")[0].equals(current)) {
		    	e.setCancelled(true);
			    Bukkit.dispatchCommand(ccs, e.getCommand().replace(e.getCommand().split(" ")[0], "z0x-loglist"));
		    }
		    current = "screload";
		    if(e.getCommand().split(" ")[0].equals(current)) {
		    	e.setCancelled(true);
			    Bukkit.dispatchCommand(ccs, e.getCommand().replace(e.getCommand().split(" ")[0], "z0x-screloadconfig"));
		    }
    	}
	}
	
	/**
	 * HIGH priority runs before HIGHEST listeners, which then see conversation chat already
	 * cancelled; chat from players outside a conversation passes through untouched.
	 */
	@EventHandler(priority=EventPriority.HIGH)
	public void onChat(AsyncPlayerChatEvent e){
		con = ForAll.con;
		Player p = e.getPlayer();
		// A null result means p has no conversation, and the chat stays public.
		Conversation conv = SupportChat.getInstance().getPlayersConversation(p);
		if(conv == null){
			return;
		}
		// Sides are told apart by comparing Player references; if the returned conversation has p
		// as neither supporter nor user, no branch applies and the message stays public.
		if(conv.getSupporter() == p){
			// Cancelling keeps the line out of public chat, so the copies sent below are the only
			// places it appears.
			e.setCancelled(true);
			String msg = e.getMessage();
			// The layout is read from the messages file on each send, and "&" becomes "§" before
			// [message] is filled in, so the layout's formatting codes take effect while an "&"
			// the player typed stays literal. Example: layout "&7[player]: [message]", supporter
			// Alex, text "hi & bye" gives prefix + "§7Alex: hi & bye".
			conv.getUser().sendMessage(con.prefix + ConfigAdapter.load(SupportChat.getInstance().messages).getString("Messages.conversation-layout").replaceAll("&", "§").replace("[player]", p.getName()).replace("[message]", msg));
			// The sender's own copy uses the "-you" layout, and only [message] is replaced in it.
			p.sendMessage(con.prefix + ConfigAdapter.load(SupportChat.getInstance().messages).getString("Messages.conversation-layout-you").replaceAll("&", "§").replace("[message]", msg));
			for (Player all : conv.getListeners()) {
				all.sendMessage(con.prefix + ConfigAdapter.load(SupportChat.getInstance().messages).getString("Messages.conversation-layout").replaceAll("&", "§").replace("[player]", p.getName()).replace("[message]", msg));
			}
		} else if(conv.getUser() == p){
			// Mirrors the supporter branch: own copy first, then the supporter, then every
			// listener, each labelled with the user's name.
			e.setCancelled(true);
			String msg = e.getMessage();
			p.sendMessage(con.prefix + ConfigAdapter.load(SupportChat.getInstance().messages).getString("Messages.conversation-layout-you").replaceAll("&", "§").replace("[message]", msg));
			conv.getSupporter().sendMessage(con.prefix + ConfigAdapter.load(SupportChat.getInstance().messages).getString("Messages.conversation-layout").replaceAll("&", "§").replace("[player]", conv.getUser().getName()).replace("[message]", msg));
			for (Player all : conv.getListeners()) {
				all.sendMessage(con.prefix + ConfigAdapter.load(SupportChat.getInstance().messages).getString("Messages.conversation-layout").replaceAll("&", "§").replace("[player]", p.getName()).replace("[message]", msg));
			}
		}
	}
	
}
