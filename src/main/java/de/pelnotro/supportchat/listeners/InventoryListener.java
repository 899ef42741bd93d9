/*
 * Drives two inventory menus: the request list and a menu for managing one request. A click on an
 * item in the list finds its requester by comparing the item with the values in sc.content. One
 * tick later it opens the management menu and records the requester's UUID in editMap under the
 * clicking staff member. In the management menu, green wool starts a conversation and swaps the
 * request item for a status marker, a barrier returns to the list, and red wool denies the
 * request. Closing an inventory drops the editMap entry.
 */
package de.pelnotro.supportchat.listeners;

import de.pelnotro.supportchat.Config;
import de.pelnotro.supportchat.Main;
import de.pelnotro.supportchat.command.ForAll;
import de.pelnotro.supportchat.management.SupportChat;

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

public class InventoryListener implements Listener {
	
	/**
	 * Maps a staff member to the requester they are managing. Storing the UUID and resolving it
	 * with Bukkit.getPlayer gives null once the requester is offline, which is handled later.
	 */
	private HashMap<Player, UUID> editMap = new HashMap<>();
	private SupportChat sc = ForAll.sc;
	private Config con = ForAll.con;
	
	@EventHandler
	public void onClick(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		// Any click inside the request list reopens it for a logged-in player, so the list is
		// refreshed before the clicked item is handled.
		if(e.getClickedInventory() != null && e.getClickedInventory().getTitle().equals(con.inv_requests) && sc.isLoggedIn(p)) {
			sc.openRequestsInventory(p);
		}
		if(e.getInventory().getTitle().equals(con.inv_requests) && e.getCurrentItem() != null) {
			e.setCancelled(true);
			for(Map.Entry<Player, ItemStack> entry : sc.content.entrySet()) {
				// Requesters are matched by ItemStack equality, so every entry whose item equals
				// the clicked one is acted on.
				if(entry.getValue().equals(e.getCurrentItem())) {
					if (entry.getKey() != null) {
					// The menu opens one tick later, after the click event has finished.
					Bukkit.getScheduler().runTaskLater(Main.getPlugin(Main.class), new Runnable() {
						public void run() {
							if(!sc.cont.contains(p)) {
							Inventory inv = Bukkit.createInventory(null, 9, "§9§lAnfrage Verwalten");
							inv.setContents(sc.getArrangement());
							p.openInventory(inv);
							// The entry is stored after openInventory, so a close event fired by
							// switching away from the list happens before it exists.
							editMap.put(p, entry.getKey().getUniqueId());
							} else {
								p.closeInventory();
								if(!sc.isInConversation(p)) {
									p.sendMessage(con.prefix + con.alreadyInConversation);
								} else {
									p.sendMessage(con.prefix + con.youAlreadyInConversation);
								}
							}
						}
					}, 1L);
				    } else {
				    	sc.content.remove(entry.getKey());
				    }
				}
			}
			return;
		}
		// Requiring an editMap entry limits handling to menus opened through the request list.
		if(e.getInventory().getTitle().equals("§9§lAnfrage Verwalten") && e.getCurrentItem() != null && editMap.containsKey(p)) {
			e.setCancelled(true);
			Player rep = Bukkit.getPlayer(editMap.get(p));
			if(rep != null) {
			if(e.getCurrentItem().getType() == Material.GREEN_WOOL) {
				if(sc.content.containsKey(rep)) {
					// A requester who is already in a conversation cannot be taken by a second
					// staff member.
					if(!sc.isInConversation(rep)) {
						p.closeInventory();
						sc.startConversation(p, rep);
					} else {
						p.closeInventory();
						p.sendMessage(con.prefix + con.alreadyInConversation);
						return;
					}
					// After the conversation starts, the request item is replaced so the list
					// shows it as in progress. It becomes red wool, or orange wool naming the
					// staff member if the requester is in sc.cont.
					if(!sc.cont.contains(rep)) {
					ItemStack item = new ItemStack(Material.RED_WOOL);
					ItemMeta imeta = item.getItemMeta();
					imeta.setDisplayName("§c§l" + rep.getName());
					imeta.setLore(Arrays.asList("", "§9Grund: §c§cWird bearbeitet!", "§bKlicken um anzunehmen"));
					item.setItemMeta(imeta);
					sc.content.put(rep, item);
					} else {
					ItemStack item = new ItemStack(Material.ORANGE_WOOL);
					ItemMeta imeta = item.getItemMeta();
					imeta.setDisplayName("§e§l" + rep.getName());
					imeta.setLore(Arrays.asList("", "§9Info: §c§cWird bearbeitet von §e" + p.getName(), "§eBereits im Gespräch"));
					item.setItemMeta(imeta);
					sc.content.put(rep, item);
					}
				} else {
					p.closeInventory();
					p.sendMessage(con.prefix + "§cAnfrage nicht mehr verfügbar!");
					return;
				}
			} else if(e.getCurrentItem().getType() == Material.BARRIER) {
				sc.openRequestsInventory(p);
			} else if(e.getCurrentItem().getType() == Material.RED_WOOL) {
				// A request can be denied only while its requester is not in a conversation.
				// Denying notifies both sides and removes the request.
				if(sc.content.containsKey(rep)) {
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
					p.sendMessage(con.prefix + "§cAnfrage nicht mehr verfügbar!");
				}
			}
			} else {
				p.closeInventory();
				p.sendMessage(con.prefix + con.notOnline);
			}
		}
	}
	
	@EventHandler
	public void onClose(InventoryCloseEvent e) {
		// Dropping the entry on close keeps a later click in a newly opened management menu from
		// acting on an old requester.
		if(editMap.containsKey(e.getPlayer())) {
			editMap.remove(e.getPlayer());
		}
	}
}
