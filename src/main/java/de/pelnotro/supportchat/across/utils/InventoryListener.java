/*
 * Handles clicks in the two support menus, each recognised by its title. In the requests menu, a
 * click finds the player whose item in sc.content equals the clicked stack. One tick later it
 * opens the manage-request menu and stores that player's UUID in editMap under the clicking
 * supporter. In the manage menu, lime wool accepts the request and rebuilds the requester's list
 * item, a barrier returns to the requests menu, and red wool denies. Closing any inventory drops
 * the supporter's editMap entry, so manage clicks only act while that menu is open.
 */
package de.pelnotro.supportchat.across.utils;

import de.pelnotro.supportchat.across.Config;
import de.pelnotro.supportchat.across.EnumConverter;
import de.pelnotro.supportchat.across.ForAll;
import de.pelnotro.supportchat.across.ServerVersion;
import de.pelnotro.supportchat.across.manager.Conversation;
import de.pelnotro.supportchat.across.manager.SupportChat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

@SuppressWarnings("deprecation")
public class InventoryListener implements Listener {

	/**
	 * Maps a supporter to the UUID of the requester being managed; storing the UUID lets a
	 * requester who has left resolve to null below.
	 */
	private HashMap<Player, UUID> editMap = new HashMap<Player, UUID>();
	
	private SupportChat sc = null;
	private Config con = null;
	private EnumConverter converter = new EnumConverter();
	
	@EventHandler
	public void onClick(InventoryClickEvent e){
		sc = ForAll.sc;
		con = ForAll.con;
		Player p = (Player) e.getWhoClicked();
		if(e.getClickedInventory() == null){
			return;
		}
		if(e.getCurrentItem() == null || e.getCurrentItem().getType() == Material.AIR){
			return;
		}
		// A compass in the requests menu rebuilds the menu for a logged-in supporter instead of
		// picking a request.
		if(e.getView().getTitle().equals(con.inv_requests) && sc.isLoggedIn(p) && e.getCurrentItem().getType() == Material.COMPASS){
			sc.openRequestsInventory(p);
			return;
		} else{
			if(e.getView().getTitle().equals(con.inv_requests) && e.getCurrentItem() != null) {
				e.setCancelled(true);
				for (Map.Entry<Player, ItemStack> entry : sc.content.entrySet()) {
					// ItemStack equality compares type, amount and meta, so each requester's item
					// has to differ, for example by display name, for the right player to be
					// found.
					if (entry.getValue().equals(e.getCurrentItem())) {
						if(entry.getKey() == null) {
							sc.content.remove(entry.getKey());
							continue;
						}
						// Opening is deferred one tick so it happens after the click event; the
						// UUID is stored after openInventory because opening closes the current
						// inventory, and onClose would otherwise remove the new entry.
						Bukkit.getScheduler().runTaskLater(de.pelnotro.supportchat.across.SupportChat.getPlugin(de.pelnotro.supportchat.across.SupportChat.class), new Runnable() {
							@Override
							public void run() {
								if (!sc.cont.contains(p)) {
									Inventory inv = Bukkit.createInventory(null, 9, ConfigAdapter.load(de.pelnotro.supportchat.across.SupportChat.getInstance().messages).getString("Messages.inventory.manage-request").replaceAll("&", "§"));
									inv.setContents(InventoryListener.this.sc.getArrangement());
									p.openInventory(inv);
									editMap.put(p, entry.getKey().getUniqueId());
								} else {
									p.closeInventory();
									if (!sc.isInConversation(p)) {
										p.sendMessage(con.prefix + con.alreadyInConversation);
									} else {
										p.sendMessage(con.prefix + con.youAlreadyInConversation);
									}
								}
							}
						}, 1);
					}
				}
				return;
			} else{
				// The title is rebuilt with the same "&" to "§" conversion used when the menu was
				// created, so the two strings match.
				if(e.getView().getTitle().equals(ConfigAdapter.load(de.pelnotro.supportchat.across.SupportChat.getInstance().messages).getString("Messages.inventory.manage-request").replaceAll("&", "§")) && e.getCurrentItem() != null) {
					if (editMap.containsKey(p)) {
						e.setCancelled(true);
						// rep is resolved before any closeInventory call, since closing fires
						// onClose and removes p's entry.
						Player rep = Bukkit.getPlayer(editMap.get(p));
						if (rep != null) {
							if(materialMatches(e.getCurrentItem(), converter.material_lime_wool())) {
								// Accepting first checks that the request still exists and that
								// the requester is not already in a conversation, since either can
								// change while the menu is open.
								if(!sc.content.containsKey(rep)){
									p.closeInventory();
									p.sendMessage(con.prefix + ConfigAdapter.load(de.pelnotro.supportchat.across.SupportChat.getInstance().messages).getString("Messages.requestNoLongerAvailable").replaceAll("&", "§"));
									return;
								}
								if (sc.isInConversation(rep)) {
									p.closeInventory();
									p.sendMessage(con.prefix + con.alreadyInConversation);
									return;
								}
								p.closeInventory();
								sc.startConversation(p, rep);
								// After startConversation the requester's list item is replaced
								// under the same key: orange wool with the conversation ID and the
								// supporter's name when rep is in sc.cont, red wool otherwise.
								if(sc.cont.contains(rep)) {
									ItemStack item = converter.material_orange_wool();
									ItemMeta imeta = item.getItemMeta();
									Conversation conv = de.pelnotro.supportchat.across.SupportChat.getInstance().getPlayersConversation(rep);
									imeta.setDisplayName("§e§l" + rep.getName() + " [ID: " + conv.getId() + "]");
									imeta.setLore(Arrays.asList("", ConfigAdapter.load(de.pelnotro.supportchat.across.SupportChat.getInstance().messages).getString("Messages.inventory.info").replaceAll("&", "§") + ": §c" + ConfigAdapter.load(de.pelnotro.supportchat.across.SupportChat.getInstance().messages).getString("Messages.inventory.processing-from").replaceAll("&", "§").replace("[player]", p.getName()), ConfigAdapter.load(de.pelnotro.supportchat.across.SupportChat.getInstance().messages).getString("Messages.inventory.already-in-conversation").replaceAll("&", "§")));
									item.setItemMeta(imeta);
									sc.content.put(rep, item);
								} else{
									ItemStack item = converter.material_red_wool();
									ItemMeta imeta = item.getItemMeta();
									imeta.setDisplayName("§c§l" + rep.getName());
									imeta.setLore(Arrays.asList("", ConfigAdapter.load(de.pelnotro.supportchat.across.SupportChat.getInstance().messages).getString("Messages.inventory.reason").replaceAll("&", "§") + ": §c" + ConfigAdapter.load(de.pelnotro.supportchat.across.SupportChat.getInstance().messages).getString("Messages.inventory.processing").replaceAll("&", "§"), ConfigAdapter.load(de.pelnotro.supportchat.across.SupportChat.getInstance().messages).getString("Messages.inventory.click-to-accept").replaceAll("&", "§")));
									item.setItemMeta(imeta);
									sc.content.put(rep, item);
								}
							} else if(materialMatches(e.getCurrentItem(), converter.material_barrier())) {
								sc.openRequestsInventory(p);
							} else if(materialMatches(e.getCurrentItem(), converter.material_red_wool())) {
								if (sc.content.containsKey(rep)) {
									if(!sc.isInConversation(rep)) {
										p.closeInventory();
										p.sendMessage(con.prefix + con.succDenyed);
										rep.sendMessage(con.prefix + con.denyRequest);
										sc.content.remove(rep);
									} else {
										p.closeInventory();
										p.sendMessage(con.prefix + con.alreadyInConversation);
									}
								} else {
									p.closeInventory();
									p.sendMessage(con.prefix + ConfigAdapter.load(de.pelnotro.supportchat.across.SupportChat.getInstance().messages).getString("Messages.requestNoLongerAvailable").replaceAll("&", "§"));
								}
							}
						} else {
							p.closeInventory();
							p.sendMessage(con.prefix + con.notOnline);
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onClose(InventoryCloseEvent e){
		if(editMap.containsKey(e.getPlayer())){
			editMap.remove(e.getPlayer());
		}
	}
	
	/**
	 * Compares the clicked stack with a reference stack from the converter, by data value alone on
	 * 1.8 and by material alone otherwise, ignoring name and amount.
	 */
	@SuppressWarnings("deprecation")
	private boolean materialMatches(ItemStack in, ItemStack out){
		// 1.8 distinguishes wool colours only by their data value
		if(de.pelnotro.supportchat.across.SupportChat.getServerVersion() == ServerVersion.v1_8){
			if(in.getData().getData() == out.getData().getData()){
				return true;
			}
		} else{
			if(in.getType() == out.getType()){
				return true;
			}
		}
		return false;
	}
	
}
