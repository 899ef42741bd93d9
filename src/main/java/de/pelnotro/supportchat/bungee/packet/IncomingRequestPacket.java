/*
 * Carries the inventory title, item display text and lore for one request item, all set once by
 * the constructor.
 */
package de.pelnotro.supportchat.bungee.packet;

import java.util.List;

@Deprecated
public class IncomingRequestPacket implements Packet {

	private String inventoryName, itemDisplay;
	private List<String> lore;
	
	public IncomingRequestPacket(String inventoryName, String itemDisplay, List<String> lore) {
		this.inventoryName = inventoryName;
		this.itemDisplay = itemDisplay;
		this.lore = lore;
	}
	
	public String getInventoryName() {
		return inventoryName;
	}
	
	public String getItemDisplay() {
		return itemDisplay;
	}
	
	/**
	 * Returns the same list passed to the constructor, not a copy.
	 */
	public List<String> getLore() {
		return lore;
	}

}
