/*
 * Represents the proxy console as one shared BungeeUser with the fixed UUID
 * SupportChat.CONSOLE_UID. The console has no inventory, so every view method throws the same
 * UnsupportedOperationException instance.
 */
package de.pelnotro.supportchat.impl.bungeecord;

import de.pelnotro.supportchat.SupportChat;
import de.pelnotro.supportchat.inventory.ChestInventory;
import de.pelnotro.supportchat.inventory.InventoryView;

import java.util.UUID;

import net.md_5.bungee.api.ProxyServer;

/**
 * BungeeCord console representation
 */
public final class BungeeConsole extends BungeeUser {
	
	/**
	 * Created when the class is first loaded. That must happen after the proxy instance exists,
	 * because the constructor asks the proxy for its console.
	 */
	private static final BungeeConsole CONSOLE = new BungeeConsole();
	
	public static BungeeConsole getConsole() {
		return CONSOLE;
	}
	
	private BungeeConsole() {
		super(ProxyServer.getInstance().getConsole());
	}
	
	private static final UnsupportedOperationException NOT_SUPPORED = new UnsupportedOperationException("this method is not supported for the console");
	
	@Override
	public void createView(int id, ChestInventory inventory) {
		throw NOT_SUPPORED;
	}
	
	@Override
	public InventoryView getCurrentView() {
		throw NOT_SUPPORED;
	}
	
	@Override
	public void closeView(boolean forced) {
		throw NOT_SUPPORED;
	}
	
	@Override
	public UUID getUUID() {
		return SupportChat.CONSOLE_UID;
	}
	
}
