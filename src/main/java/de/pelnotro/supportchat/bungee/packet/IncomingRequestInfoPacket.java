/*
 * Holds a string map of request details together with an inventory title, item display text and
 * lore lines, all set once in the constructor; unlike its sibling packets it does not implement
 * Packet.
 */
package de.pelnotro.supportchat.bungee.packet;

import java.util.List;
import java.util.Map;

@Deprecated
public class IncomingRequestInfoPacket {

	private String inventoryName, itemDisplay;
	private List<String> lore;
	private Map<String, String> info;

	public IncomingRequestInfoPacket(Map<String, String> info, String inventoryName, String itemDisplay, List<String> lore) {
		this.info = info;
		this.inventoryName = inventoryName;
		this.itemDisplay = itemDisplay;
		this.lore = lore;
	}

	public Map<String, String> getInfo() {
		return info;
	}

	public String getInventoryName() {
		return inventoryName;
	}

	public String getItemDisplay() {
		return itemDisplay;
	}

	public List<String> getLore() {
		return lore;
	}

}
