package de.pelnotro.supportchat.core;

import de.pelnotro.supportchat.SupportChat;
import de.pelnotro.supportchat.configuration.CMessages;

import java.util.HashSet;
import java.util.Set;

/**
 * A conversation between a {@code requestor} and a {@code staff}.
 */
public class Conversation {

	/**
	 * Both parties are fixed at construction and are compared by identity in chat.
	 */
	private User requester, staff;
	private Set<User> listening;
	private SupportChat base;
	
	public Conversation(User requestor, User staff, SupportChat base) {
		this.requester = requestor;
		this.staff = staff;
		this.base = base;
		this.listening = new HashSet<>();
	}
	
	public User getRequestor() {
		return this.requester;
	}
	
	public User getStaff() {
		return this.staff;
	}
	
	public Set<User> getListening() {
		return this.listening;
	}
	
	/**
	 * Sends a message to every listening party.
	 * @param message The message to send
	 */
	public void sendMessageToEveryone(String message) {
		this.requester.sendMessage(message);
		this.staff.sendMessage(message);
		// Listeners are sent to after both parties; a user who is also in this set receives the
		// message twice.
		this.listening.stream().forEach(l -> l.sendMessage(message));
	}
	
	/**
	 * Sends a message to every listening party if they have a specified permission.
	 * @param message The message to send
	 * @param permission The permission which needs to be checked
	 */
	public void sendMessageToEveryoneWithPermission(String message, String permission) {
		// A null permission means no check at all, so every party receives the message.
		if(permission == null) {
			sendMessageToEveryone(message);
			return;
		}
		if(this.requester.hasPermission(permission))
			this.requester.sendMessage(message);
		if(this.staff.hasPermission(permission))
			this.staff.sendMessage(message);
		this.listening.stream().forEach(l -> {
			if(l.hasPermission(permission))
				l.sendMessage(message);
		});
	}
	
	/**
	 * Sends a chat message as one of the two parties.
	 * @param who The party who sends the chat message
	 * @param chatMessage The chat message
	 */
	public void chat(User who, String chatMessage) {
		// The XOR passes only when the sender is exactly one of the two parties, compared by
		// reference; anyone else, including a listener, is ignored and nothing is sent.
		boolean whoIsStaff = who == this.staff;
		if(!(whoIsStaff ^ who == this.requester))
			return;
		CMessages mess = this.base.getMessages();
		String localFormat = mess.chatLayoutLocal(chatMessage);
		String publicFormat = mess.chatLayout(who.getName(), chatMessage);
		// The sender gets the local layout and the other party gets the public layout with the
		// sender's name, so nobody sees their own name echoed back.
		this.requester.sendMessage(whoIsStaff ? publicFormat : localFormat);
		this.staff.sendMessage(whoIsStaff ? localFormat : publicFormat);
		// Listeners always get the public layout, whichever party spoke.
		this.listening.stream().forEach(l -> l.sendMessage(publicFormat));
	}
	
}
