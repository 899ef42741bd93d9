/*
 * Manages support requests, staff login state and the start and end of conversations for a Bukkit
 * server. Each pending request is a wool item in content, keyed by player, which
 * openRequestsInventory lays out in a 54-slot inventory. The plugin instance holds the actual
 * conversations, while cont separately records the players currently in one and decides the colour
 * of new request items. Settings and message texts are read from the config files through
 * ConfigAdapter on each call that needs them.
 */
package de.pelnotro.supportchat.across.manager;

import de.pelnotro.supportchat.across.Config;
import de.pelnotro.supportchat.across.EnumConverter;
import de.pelnotro.supportchat.across.ForAll;
import de.pelnotro.supportchat.across.utils.ConfigAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SupportChat {

	/**
	 * Copied once when the object is built, so a later reassignment of ForAll.con is not seen
	 * here.
	 */
	private Config con = ForAll.con;
	
	/**
	 * A HashMap gives each player at most one request, and a repeated put replaces the item; its
	 * iteration order is unspecified, so requests are not shown in the order they arrived.
	 */
	public HashMap<Player, ItemStack> content;
	
	/**
	 * Both sides of a conversation are added in startConversation and removed in endConversation.
	 */
	public ArrayList<Player> cont;
	public ArrayList<Player> logged;
	
	public EnumConverter converter;
	
	public Inventory inv;
	
	public SupportChat() {
		content = new HashMap<>();
		cont = new ArrayList<>();
		logged = new ArrayList<>();
		converter = new EnumConverter();
		// Six rows of nine slots; the last slot, 53, is kept for the refresh compass.
		inv = Bukkit.createInventory(null, 54, con.inv_requests);
	}
	
	/**
	 * Returns a nine-slot row with accept at index 1, back at 4 and deny at 7; all other entries
	 * stay null, which means empty slots.
	 */
	public ItemStack[] getArrangement() {
		ItemStack[] itemArr = new ItemStack[9];
		
		//Accept button
		ItemStack item = converter.material_lime_wool();
		ItemMeta imeta = item.getItemMeta();
		imeta.setDisplayName(con.accept);
		item.setItemMeta(imeta);
		
		itemArr[1] = item;
		
		//Back button
		item = converter.material_barrier();
		imeta = item.getItemMeta();
		imeta.setDisplayName(con.back);
		
		item.setItemMeta(imeta);
		
		itemArr[4] = item;
		
		//Deny button
		item = converter.material_red_wool();
		imeta = item.getItemMeta();
		imeta.setDisplayName(con.deny);
		
		item.setItemMeta(imeta);
		
		itemArr[7] = item;
		
		return itemArr;
	}
	
	public ItemStack[] getContens() {
		
		return content.values().toArray(new ItemStack[content.size()]);
		
	}
	
	public void openRequestsInventory(Player p) {
		// The contents, at most 53 requests, are set first so that the compass placed afterwards
		// always ends up in slot 53.
		inv.setContents(Arrays.copyOf(getContens(), Math.min(content.size(), 53)));
		ItemStack stack = converter.material_compass();
		ItemMeta meta = stack.getItemMeta();
		
		// The local name hides the content field here; '&' is replaced with '§' so colour codes in
		// the message file take effect.
		String content = ConfigAdapter.load(de.pelnotro.supportchat.across.SupportChat.getInstance().messages).getString("Messages.inventory.update").replaceAll("&", "§");
		
		meta.setDisplayName(content);
		stack.setItemMeta(meta);
				
		inv.setItem(53, stack);
		p.openInventory(inv);
		p.playSound(p.getLocation(), converter.inventory_open(), 5, 5);
	}
	
	public void login(Player p) {
		// Everyone already logged in is told before p is added, so p never gets its own
		// other-login notice.
		for(Player all : Bukkit.getOnlinePlayers()) {
			if(logged.contains(all)) {
				all.sendMessage(con.prefix + con.otherLogin(p.getName()));
				all.playSound(all.getLocation(), converter.other_login(), 5, 5);
			}
		}
		logged.add(p);
		p.sendMessage(con.prefix + con.succLogin);
		p.playSound(p.getLocation(), converter.login(), 5, 5);
	}
	
	public void logout(Player p) {
		// Removed first, so the broadcast below does not reach p.
		logged.remove(p);
		p.sendMessage(con.prefix + con.succLogout);
		p.playSound(p.getLocation(), converter.logout(), 5, 5);
		
		for(Player all : Bukkit.getOnlinePlayers()) {
			if(logged.contains(all)) {
				all.sendMessage(con.prefix + con.otherLogout(p.getName()));
				all.playSound(all.getLocation(), converter.other_logout(), 5, 5);
			}
		}
	}
	
	public void addPlayerToQueue(Player p, String reason) {
		if(hasRequested(p)) {
			p.sendMessage(con.prefix + con.alreadyInQueue);
			return;
		}
		
		// isLoggedIn returns true for every player when this setting is off, so the setting has to
		// be checked here as well, or no one could send a request.
		if(ConfigAdapter.load(de.pelnotro.supportchat.across.SupportChat.getInstance().config).getBoolean("Settings.only-notify-when-logged") && isLoggedIn(p)) {
			p.sendMessage(con.prefix + con.cantReqWhenLogged);
			return;
		}
		
		if(!isInConversation(p)) {
			// A player not in cont gets a red, clickable item; one still listed in cont gets an
			// orange item marked as already in a conversation.
			if(!cont.contains(p)) {
				ItemStack item = converter.material_red_wool();
				ItemMeta imeta = item.getItemMeta();
				imeta.setDisplayName("§c§l" + p.getName());
				imeta.setLore(Arrays.asList("",
						ConfigAdapter.load(de.pelnotro.supportchat.across.SupportChat.getInstance().messages).getString("Messages.inventory.reason").replaceAll("&", "§") + ": §c" + reason,
						ConfigAdapter.load(de.pelnotro.supportchat.across.SupportChat.getInstance().messages).getString("Messages.inventory.click-to-accept").replaceAll("&", "§")));
				item.setItemMeta(imeta);
				
				content.put(p, item);
			}else {
				ItemStack item = converter.material_orange_wool();
				ItemMeta imeta = item.getItemMeta();
				imeta.setDisplayName("§e§l" + p.getName());
				imeta.setLore(Arrays.asList("",
						ConfigAdapter.load(de.pelnotro.supportchat.across.SupportChat.getInstance().messages).getString("Messages.inventory.reason").replaceAll("&", "§") + ": §c" + reason,
						ConfigAdapter.load(de.pelnotro.supportchat.across.SupportChat.getInstance().messages).getString("Messages.inventory.already-in-conversation").replaceAll("&", "§")));
				item.setItemMeta(imeta);
				
				content.put(p, item);
			}
			p.sendMessage(con.prefix + con.joiningQueue);
			p.playSound(p.getLocation(), converter.joining_queue(), 5, 5);
		}else {
			p.sendMessage(con.prefix + con.youAlreadyInConversation);
		}
	}
	
	public void startConversation(Player s, Player t) {
		// The target is checked before the supporter, so if both are busy the supporter hears
		// about the target.
		if(isInConversation(t)) {
			s.sendMessage(con.prefix + con.alreadyInConversation);
			return;
		}
		if(isInConversation(s)) {
			s.sendMessage(con.prefix + con.youAlreadyInConversation);
			return;
		}
		
		de.pelnotro.supportchat.across.SupportChat.getInstance().addConversation(new Conversation(s, t));
		
		s.sendMessage(con.prefix + con.nowInConversationWith(t.getName()));
		t.sendMessage(con.prefix + con.nowInConversationWith(s.getName()));
		
		s.playSound(s.getLocation(), converter.now_in_conversation(), 5, 5);
		t.playSound(t.getLocation(), converter.now_in_conversation(), 5, 5);
		cont.add(t);
		cont.add(s);
		// Only the target's request is dropped, so it no longer appears the next time the
		// inventory is opened.
		content.remove(t);
	}
	
	public void endConversation(Player s, Player t) {
		content.remove(t);
		t.sendMessage(con.prefix + con.conversationEnd);
		t.playSound(t.getLocation(), converter.conversation_end(), 5, 5);
		
		cont.remove(t);
		cont.remove(s);
		
		// The conversation is found through the supporter s, not through t.
		Conversation conv = de.pelnotro.supportchat.across.SupportChat.getInstance().getPlayersConversation(s);
		de.pelnotro.supportchat.across.SupportChat.getInstance().removeConversation(conv);
		
		s.sendMessage(con.prefix + con.conversationEnd);
		s.playSound(s.getLocation(), converter.conversation_end(), 5, 5);
	}
	
	public boolean hasRequested(Player p) {
		if(content.containsKey(p)) return true;
		return false;
	}
	
	public boolean isInConversation(Player p) {
		return de.pelnotro.supportchat.across.SupportChat.getInstance().isInConversation(p);
	}
	
	public boolean isLoggedIn(Player p) {
		// When the setting is off every player counts as logged in; for example, p not in logged
		// still returns true.
		if(ConfigAdapter.load(de.pelnotro.supportchat.across.SupportChat.getInstance().config).getBoolean("Settings.only-notify-when-logged")) {
			if(logged.contains(p)) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}
	
}
