/*
 * Holds a scheduler task ID, a pass counter and a receiving player, registering itself in
 * SupportChat's runnables list when constructed.
 */
package de.pelnotro.supportchat.spigot.utils;

import de.pelnotro.supportchat.spigot.SupportChat;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class SupportChatRunnable {
	
	public int task;
	public int passed;
	public Player receiver;
	public SupportChatRunnable() {
		SupportChat.getInstance().getRunnables().add(this);
	}
	/**
	 * Cancels the task whose ID is in `task` and unregisters this instance, so `task` must hold
	 * the scheduled ID first.
	 */
	public void abort() {
		Bukkit.getScheduler().cancelTask(task);
		SupportChat.getInstance().getRunnables().remove(this);
	}
	
}
