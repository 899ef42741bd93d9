package de.pelnotro.supportchat.core;

/**
 * The interface to access the wrapped default tasks.
 */
public interface Task {

	/**
	 * Cancels the whole task.
	 */
	void cancel();
	
}
