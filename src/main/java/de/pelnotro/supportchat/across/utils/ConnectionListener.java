/*
 * Keeps support state in step with players joining and leaving. On join, a player with permission
 * sc.login is logged in when both auto-login-on-join and only-notify-when-logged are true. On
 * quit, the player is logged out, their entry in the content map is removed and any running
 * conversation is ended, with the supporter always passed first.
 */
package de.pelnotro.supportchat.across.utils;

import de.pelnotro.supportchat.across.ForAll;
import de.pelnotro.supportchat.across.manager.Conversation;
import de.pelnotro.supportchat.across.manager.SupportChat;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class ConnectionListener implements Listener {

	private SupportChat sc = null;
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e){
		sc = ForAll.sc;
		Player p = e.getPlayer();
		// The fully written across.SupportChat is a separate class from the imported manager
		// SupportChat held in sc.
		YamlConfiguration con = ConfigAdapter.load(de.pelnotro.supportchat.across.SupportChat.getInstance().config);
		if(con.getBoolean("Settings.auto-login-on-join")){
			if(p.hasPermission("sc.login") && con.getBoolean("Settings.only-notify-when-logged")){
				sc.login(p);
			}
		}
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e){
		sc = ForAll.sc;
		
		// Clean up login state, pending request and running conversation
		Player p = e.getPlayer();
		if(sc.isLoggedIn(p)){
			sc.logout(p);
		}
		if(sc.content.containsKey(p)){
			sc.content.remove(p);
		}
		if(sc.isInConversation(p)){
			Conversation conv = de.pelnotro.supportchat.across.SupportChat.getInstance().getPlayersConversation(p);
			if(conv.getSupporter() == p){
				sc.endConversation(p, conv.getUser());
			} else if(conv.getUser() == p){
				sc.endConversation(conv.getSupporter(), p);
			}
		}
	}
	
}
