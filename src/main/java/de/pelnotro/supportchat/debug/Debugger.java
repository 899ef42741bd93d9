/*
 * A chat-driven debug console that runs only while the supportchat.debug system property is set.
 * handleChatEvent lets slash commands pass through, starts a session for a user who types exactly
 * "--debug", and sends every later line of that user to parseLine, which runs a command from a map
 * keyed by name. The constructor installs "exit" and "help", and setCommand refuses to replace
 * them. Any other command can be added or overwritten.
 */
package de.pelnotro.supportchat.debug;

import de.pelnotro.supportchat.core.User;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

/**
 * Provides debug commands for users which entered the debug mode through the chat.
 */
public class Debugger {

	private Set<User> inDebugMode;
	private Map<String, CommandDescription> commands;
	
	public Debugger() {
		this.inDebugMode = new HashSet<>();
		this.commands = new HashMap<>();
		setDefaultCommands();
	}
	
	private void setDefaultCommands() {
		this.commands.put("exit", new CommandDescription("Exits the debug mode", (u, a) -> {
				this.inDebugMode.remove(u);
				u.sendMessage("§dDebug mode exited.");
			}));
		this.commands.put("help", new CommandDescription("Shows a list of all available commands and their description", (u, a) -> {
				u.sendMessage("§dAvailable commands:");
				this.commands.entrySet().stream()
					.map(e -> "§7" + e.getKey() + " - " + e.getValue().description())
					.forEach(u::sendMessage);
			}));
	}
	
	/**
	 * Throws for "help" or "exit" so that a session can always be left and listed; other names
	 * replace an existing entry.
	 */
	public void setCommand(String name, String description, BiConsumer<User, String[]> executor) {
		if(name.equals("help") || name.equals("exit"))
			throw new IllegalArgumentException("final command " + name + " cannot be changed");
		this.commands.put(name, new CommandDescription(description, executor));
	}
	
	/**
	 * Returns true when the debugger consumed the message, so the caller can keep it out of normal
	 * chat; false means it was not for the debugger.
	 */
	public boolean handleChatEvent(User user, String message) {
		if(System.getProperty("supportchat.debug") == null)
			return false;
		if(message.startsWith("/"))
			return false;
		if(!this.inDebugMode.contains(user)) {
			if(!message.equals("--debug"))
				return false;
			this.inDebugMode.add(user);
			user.sendMessage("§dDebug mode entered. Type 'help' for help.");
		} else {
			if(!parseLine(user, message))
				user.sendMessage("§dUnknown command. Type 'help' for help.");
		}
		return true;
	}
	
	protected boolean parseLine(User user, String line) {
		String[] split = line.split(" "); boolean hasArgs;
		CommandDescription cd = this.commands.get(split[0]);
		if(cd == null)
			return false;
		// Example: "give a b" splits into three tokens and args becomes {"a", "b"}; "help" alone
		// gives an empty array, never null.
		String[] args = new String[(hasArgs = split.length > 1) ? (split.length - 1) : 0];
		if(hasArgs) {
			System.arraycopy(split, 1, args, 0, args.length);
		}
		cd.executor().accept(user, args);
		return true;
	}
	
}
