package de.pelnotro.supportchat.core;

import de.pelnotro.supportchat.Time;

/**
 * Provides plugin scheduler to schedule tasks with different delay and intervals.
 */
public interface Scheduler {

	/**
	 * Run a task immediately as a new asynchronous task.
	 * @param runnable The runnable you want to run
	 * @return The task as an interface instance
	 */
	Task async(Runnable runnable);
	
	/**
	 * Run a task after a specified delay.
	 * @param runnable The runnable you want to run
	 * @param delay The delay
	 * @return The task as an interface instance
	 */
	Task delayed(Runnable runnable, Time delay);
	
	/**
	 * Run a task after a specified delay and repeat the task within specified intervals.
	 * @param runnable The runnable you want to run
	 * @param delay The delay
	 * @param interval The interval to repeat the task in
	 * @return The task as an interface instance
	 */
	Task cyclic(Runnable runnable, Time delay, Time interval);
	
}
