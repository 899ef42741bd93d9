/*
 * Holds one support chat between two players: the supporter at index 0 and the user at index 1 of
 * a two-slot speakers array, plus a growable list of extra listeners. The constructor registers
 * the object with the plugin before the speakers are filled in.
 */
package de.pelnotro.supportchat.across.manager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class Conversation {
	
	private String id;
	
	private Player[] speakers;
	
	/**
	 * Players added here are kept in call order; adding the same player twice stores it twice.
	 */
	private List<Player> listeners;
	
	public Conversation(Player supporter, Player user) {
		// the plugin registers the conversation and hands out its id
		id = de.pelnotro.supportchat.across.SupportChat.getInstance().addConversation(this);
		
		speakers = new Player[2];
		listeners = new ArrayList<>();
		speakers[0] = supporter;
		speakers[1] = user;
	}
	
	public String getId() {
		return id;
	}
	
	public Player[] getSpeakers() {
		return speakers;
	}
	
	public Player getSupporter() {
		return speakers[0];
	}
	
	public Player getUser() {
		return speakers[1];
	}
	
	public List<Player> getListeners() {
		return listeners;
	}
	
	public void addListener(Player player) {
		listeners.add(player);
	}
	
	public void removeListener(Player player) {
		// Removes only the first matching entry, so a player added twice stays listed once.
		listeners.remove(player);
	}
	
}
