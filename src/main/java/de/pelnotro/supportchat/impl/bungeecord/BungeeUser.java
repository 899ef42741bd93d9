/*
 * Base for users backed by a BungeeCord CommandSender, forwarding permission checks, names and
 * messages to it. Subclasses supply the rest of User.
 */
package de.pelnotro.supportchat.impl.bungeecord;

import de.pelnotro.supportchat.core.User;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;

public abstract class BungeeUser implements User {
	
	protected CommandSender user;
	
	public BungeeUser(CommandSender user) {
		this.user = user;
	}
	
	/**
	 * @return the linked {@link CommandSender} whiches methods are called by this {@link BungeeUser} implementation
	 */
	public CommandSender getBungeeUser() {
		return user;
	}
	
	@Override
	public boolean hasPermission(String permission) {
		return user.hasPermission(permission);
	}
	
	@Override
	public void sendMessage(String message) {
		// Legacy § colour codes in the text are turned into chat components instead of being sent
		// literally.
		user.sendMessage(TextComponent.fromLegacyText(message));
	}
	
	@Override
	public String getName() {
		return user.getName();
	}
	
}
