/*
 * Runs a support chat on a Bukkit server by keeping track of which players are logged in as
 * support staff, which players have asked for help and which pairs are talking. Each request is
 * stored as a display item keyed by the player who asked, and the shared requests inventory is
 * refilled from these items every time it opens. startConversation accepts a request: it drops the
 * request item and marks both players as busy, and endConversation undoes these marks. Every
 * message and sound comes from the shared Config. A sound name that matches no Sound constant
 * makes Sound.valueOf throw IllegalArgumentException.
 */
package de.pelnotro.supportchat.management;

import de.pelnotro.supportchat.Config;
import de.pelnotro.supportchat.command.ForAll;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SupportChat {

	private Config con = ForAll.con;

	// Players with Key First are talking with players with key Second
	public HashMap<Player, Player> conversation = new HashMap<Player, Player>();
	/**
	 * Holds one request item per queued player. Iteration follows HashMap order, so the slots in
	 * the inventory are not in the order players joined the queue.
	 */
	public HashMap<Player, ItemStack> content = new HashMap<Player, ItemStack>();
	// Players who are talking
	public ArrayList<Player> cont = new ArrayList<Player>();
	// Players logged to the support team
	public ArrayList<Player> logged = new ArrayList<Player>();

	/**
	 * One 54-slot inventory (6 rows of 9) is shared by every viewer, so each call to
	 * openRequestsInventory rewrites what all open viewers see.
	 */
	public Inventory inv = Bukkit.createInventory(null, 9 * 6, con.inv_requests);

	/**
	 * Builds a 9-slot row with accept in slot 1, back in slot 4 and deny in slot 7. The other six
	 * slots stay null, which shows as empty.
	 */
	public ItemStack[] getArrangement() {
		ItemStack[] itemArr = new ItemStack[9];
		ItemStack item = new ItemStack(Material.GREEN_WOOL);
		ItemMeta imeta = item.getItemMeta();
		imeta.setDisplayName(con.accept);
		item.setItemMeta(imeta);
		itemArr[1] = item;

		item = new ItemStack(Material.BARRIER);
		imeta = item.getItemMeta();
		imeta.setDisplayName(con.back);
		item.setItemMeta(imeta);
		itemArr[4] = item;

		item = new ItemStack(Material.RED_WOOL);
		imeta = item.getItemMeta();
		imeta.setDisplayName(con.deny);
		item.setItemMeta(imeta);
		itemArr[7] = item;

		return itemArr;
	}

	/**
	 * The array length equals the number of requests. More than 54 pending requests would not fit
	 * in the 54-slot inventory.
	 */
	public ItemStack[] getContens() {
		return content.values().toArray(new ItemStack[content.size()]);
	}

	public void openRequestsInventory(Player p) {
		// setContents replaces every slot, so items for requests removed since the last open
		// disappear and leftover slots become empty.
		inv.setContents(getContens());
		p.openInventory(inv);
		p.playSound(p.getLocation(), Sound.valueOf(con.sound_inventory_open), 5, 5);
	}

	/**
	 * The other staff are notified before p is added, so p does not get the message about its own
	 * login. Nothing here checks for an existing login, so calling this twice stores p twice.
	 */
	public void login(Player p) {
		for (Player all : Bukkit.getOnlinePlayers()) {
			if (logged.contains(all)) {
				all.sendMessage(con.prefix + con.otherLogin(p.getName()));
				all.playSound(all.getLocation(), Sound.valueOf(con.sound_login_other), 5, 5);
			}
		}
		logged.add(p);
		p.sendMessage(con.prefix + con.succLogin);
		p.playSound(p.getLocation(), Sound.valueOf(con.sound_login), 5, 5);
	}

	public void logout(Player p) {
		// Removes one occurrence only. p is removed before the loop, so the leaving player is not
		// sent the message meant for other staff.
		logged.remove(p);
		p.sendMessage(con.prefix + con.succLogout);
		p.playSound(p.getLocation(), Sound.valueOf(con.sound_logout), 5, 5);
		for (Player all : Bukkit.getOnlinePlayers()) {
			if (logged.contains(all)) {
				all.sendMessage(con.prefix + con.otherLogout(p.getName()));
				all.playSound(all.getLocation(), Sound.valueOf(con.sound_logout_other), 5, 5);
			}
		}
	}

	/**
	 * Toggles the login state by running the login steps or the logout steps, depending on
	 * isLoggedIn.
	 */
	@Deprecated
	public void logg(Player p) {
		if (!isLoggedIn(p)) {
			for (Player all : Bukkit.getOnlinePlayers()) {
				if (logged.contains(all)) {
					all.sendMessage(con.prefix + con.otherLogin(p.getName()));
					all.playSound(all.getLocation(), Sound.valueOf(con.sound_login_other), 5, 5);
				}
			}
			logged.add(p);
			p.sendMessage(con.prefix + con.succLogin);
			p.playSound(p.getLocation(), Sound.valueOf(con.sound_login), 5, 5);
		} else {
			logged.remove(p);
			p.sendMessage(con.prefix + con.succLogout);
			p.playSound(p.getLocation(), Sound.valueOf(con.sound_logout), 5, 5);
			for (Player all : Bukkit.getOnlinePlayers()) {
				if (logged.contains(all)) {
					all.sendMessage(con.prefix + con.otherLogout(p.getName()));
					all.playSound(all.getLocation(), Sound.valueOf(con.sound_logout_other), 5, 5);
				}
			}
		}
	}

	/**
	 * A request is refused if the player is already queued, is logged in as staff or is in a
	 * conversation, and each case has its own message.
	 */
	public void addPlayerToQueue(Player p, String reason) {
		if (!hasRequested(p)) {
			if (!isLoggedIn(p)) {
				if (!isInConversation(p)) {
					if (!cont.contains(p)) {
						ItemStack item = new ItemStack(Material.RED_WOOL);
						ItemMeta imeta = item.getItemMeta();
						imeta.setDisplayName("§c§l" + p.getName());
						imeta.setLore(Arrays.asList(new String[] { "", "§9Grund: §c" + reason, "§bKlicken um anzunehmen" }));
						item.setItemMeta(imeta);
						content.put(p, item);
					} else {
						ItemStack item = new ItemStack(Material.ORANGE_WOOL);
						ItemMeta imeta = item.getItemMeta();
						imeta.setDisplayName("§e§l" + p.getName());
						imeta.setLore(Arrays.asList(new String[] { "", "§9Grund: §c" + reason, "§eBereits im Gespräch" }));
						item.setItemMeta(imeta);
						content.put(p, item);
					}
					p.sendMessage(con.prefix + con.joiningQueue);
					p.playSound(p.getLocation(), Sound.valueOf(con.sound_joining_queue), 5, 5);
				} else
					p.sendMessage(con.prefix + con.youAlreadyInConversation);
			} else
				p.sendMessage(con.prefix + con.cantReqWhenLogged);
		} else
			p.sendMessage(con.prefix + con.alreadyInQueue);
	}

	/**
	 * s becomes the key and t the value. Only t's request is removed, and t is checked first, so a
	 * busy target gives the alreadyInConversation message.
	 */
	public void startConversation(Player s, Player t) {
		if (!isInConversation(t)) {
			if (!isInConversation(s)) {
				conversation.put(s, t);
				s.sendMessage(con.prefix + con.nowInConversationWith(t.getName()));
				t.sendMessage(con.prefix + con.nowInConversationWith(s.getName()));
				s.playSound(s.getLocation(), Sound.valueOf(con.sound_now_in_conversation), 5, 5);
				t.playSound(t.getLocation(), Sound.valueOf(con.sound_now_in_conversation), 5, 5);
				cont.add(t);
				cont.add(s);
				content.remove(t);
			} else
				s.sendMessage(con.prefix + con.youAlreadyInConversation);
		} else
			s.sendMessage(con.prefix + con.alreadyInConversation);
	}

	public void endConversation(Player s, Player t) {
		content.remove(t);
		t.sendMessage(con.prefix + con.conversationEnd);
		t.playSound(t.getLocation(), Sound.valueOf(con.sound_conversation_end), 5, 5);
		cont.remove(t);
		cont.remove(s);
		// This two-argument remove deletes the entry only if s maps to t, so passing the players
		// in the order used by startConversation is required.
		conversation.remove(s, t);
		s.sendMessage(con.prefix + con.conversationEnd);
		s.playSound(s.getLocation(), Sound.valueOf(con.sound_conversation_end), 5, 5);
	}

	public boolean hasRequested(Player p) {
		if (content.containsKey(p))
			return true;
		return false;
	}

	/**
	 * containsValue scans every entry, which finds players stored on either side of a
	 * conversation.
	 */
	public boolean isInConversation(Player p) {
		if (conversation.containsKey(p) || conversation.containsValue(p))
			return true;
		return false;
	}

	public boolean isLoggedIn(Player p) {
		if (logged.contains(p))
			return true;
		return false;
	}

}
