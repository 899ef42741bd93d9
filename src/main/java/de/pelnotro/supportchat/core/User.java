package de.pelnotro.supportchat.core;

import de.pelnotro.supportchat.inventory.ChestInventory;
import de.pelnotro.supportchat.inventory.InventoryView;

import java.util.UUID;

/**
 * The default user interface used by the plugin.
 */
public interface User {

	/**
	 * Gets {@code true} if this user has a defined permission string.
	 * @param permission The specified permission
	 * @return The permission result containing {@code true} or {@code false}
	 */
	boolean hasPermission(String permission);
	
	/**
	 * Sends a message to this user.
	 * @param message The message to send
	 */
	void sendMessage(String message);
	
	/**
	 * Gets the original name of the user.
	 * @return Their name
	 */
	String getName();
	
	/**
	 * Creates an {@link InventoryView} of the given chest inventory for the user.
	 */
	void createView(int id, ChestInventory chestInventory);
	
	/**
	 * Gets the current view instance.
	 * @return The view instance
	 */
	InventoryView getCurrentView();
	
	/**
	 * Closes the view.
	 */
	void closeView(boolean shallSend);
	
	/**
	 * Gets the UUID of this user.
	 * @return The user's UUID
	 */
	UUID getUUID();
	
}
