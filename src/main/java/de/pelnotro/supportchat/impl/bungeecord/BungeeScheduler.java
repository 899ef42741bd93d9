/*
 * Maps the plugin's Scheduler calls onto the proxy's TaskScheduler and registers each task under
 * the given plugin. Each method returns the scheduled task's cancel method as the Task, so
 * cancelling the Task cancels the proxy task.
 */
package de.pelnotro.supportchat.impl.bungeecord;

import de.pelnotro.supportchat.Time;
import de.pelnotro.supportchat.core.Scheduler;
import de.pelnotro.supportchat.core.Task;

import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.scheduler.TaskScheduler;

/**
 * Basic implementation of SupportChat's {@link Scheduler} API for BungeeCord
 */
public class BungeeScheduler implements Scheduler {
	
	private Plugin plugin;
	private TaskScheduler scheduler;
	
	public BungeeScheduler(Plugin plugin) {
		this.plugin = plugin;
		this.scheduler = this.plugin.getProxy().getScheduler();
	}
	
	@Override
	public Task async(Runnable run) {
		return scheduler.runAsync(plugin, run)::cancel;
	}
	
	@Override
	public Task delayed(Runnable run, Time delay) {
		return scheduler.schedule(plugin, run, delay.getValue(), delay.getUnit())::cancel;
	}
	
	@Override
	public Task cyclic(Runnable run, Time delay, Time cycle) {
		// Delay and period are both converted to milliseconds because this overload takes one unit
		// for both; e.g. 2 s and 500 ms become 2000 and 500.
		return scheduler.schedule(plugin, run, delay.toMillis(), cycle.toMillis(), TimeUnit.MILLISECONDS)::cancel;
	}
	
}
