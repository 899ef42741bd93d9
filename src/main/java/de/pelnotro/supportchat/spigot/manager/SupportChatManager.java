/*
 * Keeps the queue of support requests and the players in conversations, and shows the queue in one
 * shared 54-slot request inventory. `content` maps each waiting player to the wool item that
 * represents them, and `cont` lists everyone in a conversation, supporter and user alike.
 * addPlayerToQueue fills `content`. startConversation registers a Conversation, moves the user
 * from `content` into `cont` and adds the supporter. endConversation clears both sides again,
 * notifies listeners and may grant rewards. The messages are read both in the field initialiser
 * and in the constructor, so SupportChat's messages must be loaded before this manager is created.
 */
package de.pelnotro.supportchat.spigot.manager;

import de.pelnotro.supportchat.spigot.EnumConverter;
import de.pelnotro.supportchat.spigot.SupportChat;
import de.pelnotro.supportchat.spigot.addon.Rewards;
import de.pelnotro.supportchat.spigot.config.Messages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SupportChatManager {
	
	/**
	 * Open requests keyed by the requesting player, each mapped to its display item. Being a
	 * HashMap, iteration and therefore display order is not the order of the requests.
	 */
	public HashMap<Player, ItemStack> content = new HashMap<>();
	/**
	 * Players currently in a conversation; startConversation adds both participants and
	 * endConversation removes both.
	 */
	public ArrayList<Player> cont = new ArrayList<>();
	public EnumConverter converter = new EnumConverter();
	private Messages.MessagingInventory msg;
	private Messages con = SupportChat.getInstance().getMessages();
	/**
	 * A single inventory shared by all viewers; every call to openRequestsInventory overwrites it,
	 * so every open view shows the latest refresh.
	 */
	public Inventory inv;
	
	public SupportChatManager() {
		this.msg = SupportChat.getInstance().getMessages().getInventoryMessages();
		this.inv = Bukkit.createInventory(null, 54, msg.getRequests());
	}
	
	/**
	 * Builds the manage-menu row: accept (lime wool) in slot 1, back (barrier) in slot 3, listen
	 * (orange wool) in slot 5 and deny (red wool) in slot 7, with the even slots left null and so
	 * empty. InventoryListener tells these buttons apart by material, so each one needs a distinct
	 * item type.
	 */
	public ItemStack[] getArrangement() {
		ItemStack[] itemArr = new ItemStack[9];
		ItemStack item = converter.material_lime_wool();
		ItemMeta imeta = item.getItemMeta();
		imeta.setDisplayName(msg.getAccept());
		item.setItemMeta(imeta);
		itemArr[1] = item;
		item = converter.material_barrier();
		imeta = item.getItemMeta();
		imeta.setDisplayName(msg.getBack());
		item.setItemMeta(imeta);
		itemArr[3] = item;
		item = converter.material_orange_wool();
		imeta = item.getItemMeta();
		imeta.setDisplayName(msg.getListen());
		item.setItemMeta(imeta);
		itemArr[5] = item;
		item = converter.material_red_wool();
		imeta = item.getItemMeta();
		imeta.setDisplayName(msg.getDeny());
		item.setItemMeta(imeta);
		itemArr[7] = item;
		return itemArr;
	}
	
	/**
	 * The array length equals the number of queued players, for example 3 requests give a
	 * 3-element array in HashMap iteration order.
	 */
	public ItemStack[] getContens() {
		return content.values().toArray(new ItemStack[content.size()]);
	}
	
	public void openRequestsInventory(Player p) {
		// setContents replaces every slot, so answered requests disappear. At most 53 requests
		// are shown; the compass is set afterwards in slot 53, the last slot, so that it is not
		// cleared.
		inv.setContents(Arrays.copyOf(getContens(), Math.min(content.size(), 53)));
		ItemStack stack = converter.material_compass();
		ItemMeta meta = stack.getItemMeta();
		meta.setDisplayName(msg.getUpdate());
		stack.setItemMeta(meta);
		inv.setItem(53, stack);
		p.openInventory(inv);
		p.playSound(p.getLocation(), converter.inventory_open(), 5, 5);
	}
	
	/**
	 * A visible login announces p to every registered supporter, which includes p itself once it
	 * is registered, and then sets the flag. A hidden login sets hidden first and then logged-in,
	 * and sends no announcement. getFromPlayer returns null for unregistered players, so p must
	 * already have a Supporter entry, which ConnectionListener.onJoin creates for sc.login
	 * holders.
	 */
	public void login(Player p, boolean hidden) {
		if (!hidden) {
			SupportChat.getInstance().getSupporters().forEach(s -> s.getPlayer().sendMessage(con.getOtherLogin(p.getName())));
			SupportChat.getInstance().getSupporters().forEach(s -> s.getPlayer().playSound(s.getPlayer().getLocation(), converter.other_login(), 5, 5));
			Supporter.getFromPlayer(p).setLoggedIn(true);
		} else {
			Supporter.getFromPlayer(p).setHidden(true);
			Supporter.getFromPlayer(p).setLoggedIn(true);
		}
		p.sendMessage(con.getSuccessfullyLogin());
		p.playSound(p.getLocation(), converter.login(), 5, 5);
	}
	
	/**
	 * The logout notice also goes to hidden supporters and to p itself, because p is still
	 * registered at this point. The hidden flag is reset afterwards, so a later visible login does
	 * not inherit it.
	 */
	public void logout(Player p) {
		Supporter su = Supporter.getFromPlayer(p);
		su.setLoggedIn(false);
		p.sendMessage(con.getSuccessfullyLogout());
		p.playSound(p.getLocation(), converter.logout(), 5, 5);
		SupportChat.getInstance().getSupporters().forEach(s -> s.getPlayer().sendMessage(con.getOtherLogout(p.getName())));
		SupportChat.getInstance().getSupporters().forEach(s -> s.getPlayer().playSound(s.getPlayer().getLocation(), converter.other_logout(), 5, 5));
		if (su.isHidden()) {
			su.setHidden(false);
		}
	}
	
	/**
	 * Checks run in this order: already queued, then logged-in supporter, then already in a
	 * conversation. The config flag `b` is tested separately because isLoggedIn returns true for
	 * everyone when the login system is off, which would otherwise block every request. A player
	 * who is still listed in `cont` but is not in a conversation gets an orange item instead of a
	 * red one.
	 */
	public void addPlayerToQueue(Player p, String reason) {
		if (!hasRequested(p)) {
			boolean b = SupportChat.getInstance().getConfiguration().enableLoginSystem();
			if (isLoggedIn(p) && b) {
				p.sendMessage(con.getCanNotRequestWhenLoggedIn());
				return;
			} else {
				if (!isInConversation(p)) {
					if (!cont.contains(p)) {
						ItemStack item = converter.material_red_wool();
						ItemMeta imeta = item.getItemMeta();
						// §c§l are Minecraft formatting codes for red and bold text ahead of the
						// player name.
						imeta.setDisplayName("§c§l" + p.getName());
						imeta.setLore(Arrays.asList("", msg.getReason() + ": §c" + reason, msg.getClickToAccept()));
						item.setItemMeta(imeta);
						content.put(p, item);
					} else {
						ItemStack item = converter.material_orange_wool();
						ItemMeta imeta = item.getItemMeta();
						imeta.setDisplayName("§e§l" + p.getName());
						imeta.setLore(Arrays.asList("", msg.getReason() + ": §c" + reason, msg.getAlreadyInConversation()));
						item.setItemMeta(imeta);
						content.put(p, item);
					}
					p.sendMessage(con.getJoiningQueue());
					p.playSound(p.getLocation(), converter.joining_queue(), 5, 5);
				} else {
					p.sendMessage(con.getYouAlreadyInConversation());
				}
			}
		} else {
			p.sendMessage(con.getAlreadyInQueue());
		}
	}
	
	/**
	 * s is the supporter and t the requester. The stored Conversation holds s's Supporter entry.
	 * Removing t from `content` takes the request off the list, although InventoryListener puts a
	 * status item back after accepting.
	 */
	public void startConversation(Player s, Player t) {
		if (!isInConversation(t)) {
			if (!isInConversation(s)) {
				SupportChat.getInstance().addConversation(new Conversation(Supporter.getFromPlayer(s), t));
				s.sendMessage(con.getYouNowInAConversationWith(t.getName()));
				t.sendMessage(con.getYouNowInAConversationWith(s.getName()));
				s.playSound(s.getLocation(), converter.now_in_conversation(), 5, 5);
				t.playSound(t.getLocation(), converter.now_in_conversation(), 5, 5);
				cont.add(t);
				cont.add(s);
				content.remove(t);
			} else {
				s.sendMessage(con.getYouAlreadyInConversation());
			}
		} else {
			s.sendMessage(con.getPlayerAlreadyInConversation());
		}
	}
	
	/**
	 * The conversation is looked up through s and dereferenced without a check, so s must
	 * currently be in one. Listeners are messaged before the conversation is removed, while they
	 * can still be read from it. A RewardNotAvailableException is only printed, and it is the
	 * final step.
	 */
	public void endConversation(Player s, Player t) {
		content.remove(t);
		t.sendMessage(con.getConversationEnd());
		t.playSound(t.getLocation(), converter.conversation_end(), 5, 5);
		cont.remove(t);
		cont.remove(s);
		Conversation conv = SupportChat.getInstance().getPlayersConversation(s);
		for (Player lis : conv.getListeners()) {
			lis.sendMessage(con.getConversationEnd());
		}
		SupportChat.getInstance().removeConversation(conv);
		s.sendMessage(con.getConversationEnd());
		s.playSound(s.getLocation(), converter.conversation_end(), 5, 5);
		if (SupportChat.getInstance().enableRewards()) {
			try {
				new Rewards(s).collect();
			} catch (Rewards.RewardNotAvailableException e) {
				e.printStackTrace();
			}
		}
	}
	
	public boolean hasRequested(Player p) {
		if (this.content.containsKey(p)) {
			return true;
		}
		return false;
	}
	
	public boolean isInConversation(Player p) {
		return SupportChat.getInstance().isInConversation(p);
	}
	
	/**
	 * When the login system is disabled this returns true for every player.
	 */
	public boolean isLoggedIn(Player p) {
		if (SupportChat.getInstance().getConfiguration().enableLoginSystem()) {
			// players without a supporter entry are never logged in
			Supporter su = Supporter.getFromPlayer(p);
			if (su != null && su.isLoggedIn()) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}
	
}
