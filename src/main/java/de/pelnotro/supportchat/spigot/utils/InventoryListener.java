/*
 * Handles clicks in two menus, told apart by view title: the shared request list and the nine-slot
 * manage menu. Clicking a request finds the queued player whose item equals the clicked one. One
 * tick later it opens the manage menu and stores that player's UUID in editMap under the clicker,
 * and any close event removes the entry again. In the manage menu, the material of the clicked
 * item picks the action: lime accepts, barrier returns to the list, red denies and orange listens.
 * A click in a manage-titled inventory without an editMap entry is left alone.
 */
package de.pelnotro.supportchat.spigot.utils;

import de.pelnotro.supportchat.spigot.EnumConverter;
import de.pelnotro.supportchat.spigot.ServerVersion;
import de.pelnotro.supportchat.spigot.SupportChat;
import de.pelnotro.supportchat.spigot.config.Messages;
import de.pelnotro.supportchat.spigot.manager.Conversation;
import de.pelnotro.supportchat.spigot.manager.SupportChatManager;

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

public class InventoryListener implements Listener{
	
	public InventoryListener() {
		this.sc = SupportChat.getInstance().getManager();
		this.con = SupportChat.getInstance().getMessages();
	}
	
	/**
	 * Maps each player viewing a manage menu to the UUID of the request they opened; only this
	 * listener writes it.
	 */
	private HashMap<Player, UUID> editMap = new HashMap<>();
	private SupportChatManager sc;
	private Messages con;
	private EnumConverter converter = new EnumConverter();
	
	@EventHandler
	public void onClick(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		if (e.getClickedInventory() == null) return;
		if (e.getCurrentItem() == null || e.getCurrentItem().getType() == Material.AIR) return;
		// A compass click refreshes the list only for logged-in players, and this click is
		// cancelled too.
		if (e.getView().getTitle().equals(con.getInventoryMessages().getRequests()) && sc.isLoggedIn(p) && e.getCurrentItem().getType() == Material.COMPASS) {
			e.setCancelled(true);
			sc.openRequestsInventory(p);
		} else if (e.getView().getTitle().equals(con.getInventoryMessages().getRequests()) && e.getCurrentItem() != null) {
			e.setCancelled(true);
			for (Map.Entry<Player, ItemStack> entry : sc.content.entrySet()) {
				if (entry.getValue().equals(e.getCurrentItem())) {
					if (entry.getKey() != null) {
						// The menu switch is scheduled one tick later so that it happens after the
						// click event has been handled.
						Bukkit.getScheduler().runTaskLater(SupportChat.getPlugin(SupportChat.class), new Runnable() {
							@Override
							public void run() {
								// A clicker listed in `cont` gets no manage menu; the inventory is
								// closed and a message is sent instead.
								if (!sc.cont.contains(p)) {
									Inventory inv = Bukkit.createInventory(null, 9, con.getInventoryMessages().getManageRequests());
									inv.setContents(sc.getArrangement());
									p.openInventory(inv);
									// This put must come after openInventory. Opening the menu
									// closes the request list, and that close event clears
									// editMap, so an earlier put would be erased.
									editMap.put(p, entry.getKey().getUniqueId());
								} else {
									p.closeInventory();
									if (!sc.isInConversation(p)) {
										p.sendMessage(con.getPlayerAlreadyInConversation());
									} else {
										p.sendMessage(con.getYouAlreadyInConversation());
									}
								}
							}
						}, 1);
					} else {
						sc.content.remove(entry.getKey());
					}
				}
			}
			return;
		} else if (e.getView().getTitle().equals(con.getInventoryMessages().getManageRequests()) && e.getCurrentItem() != null) {
			if (editMap.containsKey(p)) {
				e.setCancelled(true);
			} else {
				return;
			}
			// Bukkit.getPlayer(UUID) returns null for offline players, which leads to the
			// not-online message.
			Player rep = Bukkit.getPlayer(editMap.get(p));
			if (rep != null) {
				// Accepting needs the request to be still queued and its player free.
				// startConversation removes the request, and an item is then put back. It is
				// orange, with the conversation ID and the handling supporter's name, if the
				// requester is now in `cont`. Otherwise it is red and marked as processing, for
				// example when startConversation refused because the supporter was busy.
				if (materialMatches(e.getCurrentItem(), converter.material_lime_wool())) {
					if (!sc.content.containsKey(rep)) {
						p.closeInventory();
						p.sendMessage(con.getRequestNoLongerAvailable());
						return;
					}
					if (sc.isInConversation(rep)) {
						p.closeInventory();
						p.sendMessage(con.getPlayerAlreadyInConversation());
						return;
					} else {
						p.closeInventory();
						sc.startConversation(p, rep);
						if (!sc.cont.contains(rep)) {
							ItemStack item = converter.material_red_wool();
							ItemMeta imeta = item.getItemMeta();
							imeta.setDisplayName("§c§l" + rep.getName());
							imeta.setLore(Arrays.asList("", con.getInventoryMessages().getReason() + ": §c" + con.getInventoryMessages().getProcessing(), con.getInventoryMessages().getClickToAccept()));
							item.setItemMeta(imeta);
							sc.content.put(rep, item);
						} else {
							ItemStack item = converter.material_orange_wool();
							ItemMeta imeta = item.getItemMeta();
							Conversation conv = SupportChat.getInstance().getPlayersConversation(rep);
							imeta.setDisplayName("§e§l" + rep.getName() + " [ID: " + conv.getId() + "]");
							imeta.setLore(Arrays.asList("", con.getInventoryMessages().getInfo() + ": §c" + con.getInventoryMessages().getProcessingFrom(p.getName()), con.getInventoryMessages().getAlreadyInConversation()));
							item.setItemMeta(imeta);
							sc.content.put(rep, item);
						}
					}
				} else if (materialMatches(e.getCurrentItem(), converter.material_barrier())) {
					sc.openRequestsInventory(p);
				} else if (materialMatches(e.getCurrentItem(), converter.material_red_wool())) {
					if (sc.content.containsKey(rep)) {
						if (!sc.isInConversation(rep)) {
							p.closeInventory();
							p.sendMessage(con.getSuccessfullyDenied());
							rep.sendMessage(con.getYourRequestDenied());
							sc.content.remove(rep);
							return;
						} else {
							p.closeInventory();
							p.sendMessage(con.getPlayerAlreadyInConversation());
							return;
						}
					} else {
						p.closeInventory();
						p.sendMessage(con.getRequestNoLongerAvailable());
						return;
					}
				} else if (materialMatches(e.getCurrentItem(), converter.material_orange_wool())) {
					Conversation conv = SupportChat.getInstance().getPlayersConversation(rep);
					if (conv == null) {
						p.closeInventory();
						p.sendMessage(con.getYouNotInConversation());
						return;
					} else {
						p.closeInventory();
						p.performCommand("listen " + conv.getId());
					}
				}
				
			} else {
				p.closeInventory();
				p.sendMessage(con.getNotOnline());
				return;
			}
		}
	}
	
	@EventHandler
	public void onClose(InventoryCloseEvent e) {
		if (editMap.containsKey(e.getPlayer())) {
			editMap.remove(e.getPlayer());
		}
	}
	
	@SuppressWarnings("deprecation")
	private boolean materialMatches(ItemStack in, ItemStack out) {
		if (SupportChat.getServerVersion() == ServerVersion.v1_8) {
			if (in.getData().getData() == out.getData().getData()) {
				return true;
			} else {
				return false;
			}
		} else {
			if (in.getType() == out.getType()) {
				return true;
			} else {
				return false;
			}
		}
	}
	
}
