/*
 * Represents a supporter as a player with hidden and logged-in flags, registered in SupportChat's
 * shared supporters collection. The constructor and both setters call update(), which removes this
 * instance and adds it again, so it is registered as soon as it is created. getFromPlayer scans
 * that collection by player reference and returns null when nothing matches.
 */
package de.pelnotro.supportchat.spigot.manager;

import de.pelnotro.supportchat.spigot.SupportChat;

import org.bukkit.entity.Player;

public class Supporter {
	
	private Player player;
	private boolean hidden;
	private boolean logged;
	
	public static Supporter getFromPlayer(Player p) {
		for (Supporter s : SupportChat.getInstance().getSupporters()) {
			if (s.getPlayer() == p) {
				return s;
			}
		}
		return null;
	}
	
	public Supporter(Player p) {
		this.player = p;
		this.hidden = false;
		this.logged = false;
		update();
	}
	
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
		update();
	}
	
	public void setLoggedIn(boolean b) {
		logged = b;
		update();
	}
	
	public boolean isHidden() {
		return hidden;
	}
	
	public boolean isLoggedIn() {
		return logged;
	}
	
	public Player getPlayer() {
		return player;
	}
	
	/**
	 * Supporter does not override equals, so contains and remove only match this exact instance,
	 * and the remove-then-add keeps a single entry for it.
	 */
	private void update() {
		if (SupportChat.getInstance().getSupporters().contains(this)) {
			SupportChat.getInstance().getSupporters().remove(this);
		}
		SupportChat.getInstance().getSupporters().add(this);
	}
	
}
