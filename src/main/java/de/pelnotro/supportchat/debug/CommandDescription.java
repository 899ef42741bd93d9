package de.pelnotro.supportchat.debug;

import de.pelnotro.supportchat.core.User;

import java.util.function.BiConsumer;

/**
 * Manages a command in the debug mode.
 */
public class CommandDescription {

	private String description;
	/**
	 * The executor receives the arguments after the command name, which may be an empty array.
	 */
	private BiConsumer<User, String[]> executor;

	/**
	 * Configures a description and an executor for a command.
	 * 
	 * @param description The command description sent to a user when they request a "help" command
	 * @param executor The executor as a bi consumer
	 */
	public CommandDescription(String description, BiConsumer<User, String[]> executor) {
		// Both values are stored as given; null is not rejected here.
		this.description = description;
		this.executor = executor;
	}
	
	/**
	 * Gets the command description.
	 */
	public String description() {
		return this.description;
	}
	
	/**
	 * Gets the defined executor.
	 */
	public BiConsumer<User, String[]> executor() {
		return this.executor;
	}
	
}
