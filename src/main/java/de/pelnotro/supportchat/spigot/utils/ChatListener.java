/*
 * Routes chat from players in a conversation privately instead of to public chat. For the
 * supporter or the user, the event is cancelled. The sender then sees their own message layout,
 * while the other participant and every listener get the conversation layout with the sender's
 * name. A player with no conversation, or one who is neither its supporter nor its user, chats
 * normally.
 */
package de.pelnotro.supportchat.spigot.utils;

import de.pelnotro.supportchat.spigot.SupportChat;
import de.pelnotro.supportchat.spigot.config.Messages;
import de.pelnotro.supportchat.spigot.manager.Conversation;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener{
	
	private Messages con = SupportChat.getInstance().getMessages();
	
	@EventHandler(priority = EventPriority.HIGH)
	public void onChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		Conversation conv = SupportChat.getInstance().getPlayersConversation(p);
		if (conv == null) 
			return;
		// Both sides are identified by reference comparison of Player objects.
		if (conv.getSupporter().getPlayer() == p) {
			e.setCancelled(true);
			String msg = e.getMessage();
			conv.getUser().sendMessage(con.getConversationLayout(p.getName(), msg));
			p.sendMessage(con.getYourConversationLayout(msg));
			for (Player all : conv.getListeners()) {
				all.sendMessage(con.getConversationLayout(p.getName(), msg));
			}
		} else if (conv.getUser() == p) {
			e.setCancelled(true);
			String msg = e.getMessage();
			p.sendMessage(con.getYourConversationLayout(msg));
			// Here conv.getUser() is p, so this is the sender's name, the same as in the supporter
			// branch.
			conv.getSupporter().getPlayer().sendMessage(con.getConversationLayout(conv.getUser().getName(), msg));
			for (Player all : conv.getListeners()) {
				all.sendMessage(con.getConversationLayout(p.getName(), msg));
			}
		}
	}
	
}
