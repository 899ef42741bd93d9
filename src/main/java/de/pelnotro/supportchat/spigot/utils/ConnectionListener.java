/*
 * Connects player joins and quits to the support system. On join, sc.login holders get a Supporter
 * entry when the login system is enabled. If auto-join login is also on, they are logged in
 * according to the configured mode. On quit, the player is logged out and their queued request is
 * dropped. Any conversation is ended from the correct side, and the Supporter entry is
 * unregistered last, because logout and endConversation still look it up.
 */
package de.pelnotro.supportchat.spigot.utils;

import de.pelnotro.supportchat.spigot.SupportChat;
import de.pelnotro.supportchat.spigot.addon.ActionBar;
import de.pelnotro.supportchat.spigot.manager.Conversation;
import de.pelnotro.supportchat.spigot.manager.SupportChatManager;
import de.pelnotro.supportchat.spigot.manager.Supporter;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class ConnectionListener implements Listener{
	
	private SupportChatManager sc = SupportChat.getInstance().getManager();
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if (SupportChat.getInstance().getConfiguration().enableLoginSystem() && p.hasPermission("sc.login")) {
			new Supporter(p);
		}
		if (SupportChat.getInstance().getConfiguration().enableAutoJoinLogin() && p.hasPermission("sc.login") && SupportChat.getInstance().getConfiguration().enableLoginSystem()) {
			// A Java switch matches the case labels no matter where default is written, so default
			// only handles modes other than DEFAULT, HIDDEN and PERMISSION. Only visible logins
			// restart the action bar for all online players, and only when its fade-out is
			// enabled.
			switch(SupportChat.getInstance().getConfiguration().getAutoLoginMode()) {
			default:
				sc.login(p, false);
				if (ActionBar.isEnabled() && SupportChat.getInstance().getAddons().doActionBarFadeOut()) {
					for (Player all : Bukkit.getOnlinePlayers()) {
						SupportChat.getInstance().getActionbar().start(all);
					}
				}
				break;
			case DEFAULT:
				sc.login(p, false);
				if (ActionBar.isEnabled() && SupportChat.getInstance().getAddons().doActionBarFadeOut()) {
					for (Player all : Bukkit.getOnlinePlayers()) {
						SupportChat.getInstance().getActionbar().start(all);
					}
				}
				break;
			case HIDDEN:
				sc.login(p, true);
				break;
			// Holders of sc.login.hidden log in hidden; everyone else logs in visibly.
			case PERMISSION:
				if (p.hasPermission("sc.login.hidden")) {
					sc.login(p, true);
				} else {
					sc.login(p, false);
					if (ActionBar.isEnabled() && SupportChat.getInstance().getAddons().doActionBarFadeOut()) {
						for (Player all : Bukkit.getOnlinePlayers()) {
							SupportChat.getInstance().getActionbar().start(all);
						}
					}
				}
				break;
			}
		}
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		// isLoggedIn is true for everyone when the login system is off, so the getFromPlayer check
		// is what limits logout to registered supporters. Here the action bar is restarted whether
		// or not fade-out is enabled.
		if (sc.isLoggedIn(p) && Supporter.getFromPlayer(p) != null) {
			sc.logout(p);
			if (ActionBar.isEnabled()) {
				for (Player all : Bukkit.getOnlinePlayers()) {
					SupportChat.getInstance().getActionbar().start(all);
				}
			}
		}
		if (sc.content.containsKey(p)) {
			sc.content.remove(p);
		}
		// endConversation always takes the supporter first, so the quitting player's role decides
		// the order of the arguments.
		if (sc.isInConversation(p)) {
			Conversation conv = SupportChat.getInstance().getPlayersConversation(p);
			if (conv.getSupporter().getPlayer() == p) {
				sc.endConversation(p, conv.getUser());
			} else if (conv.getUser() == p) {
				sc.endConversation(conv.getSupporter().getPlayer(), p);
			}
		}
		Supporter sp = Supporter.getFromPlayer(p);
		if (sp != null) {
			SupportChat.getInstance().getSupporters().remove(sp);
		}
	}
	
}
