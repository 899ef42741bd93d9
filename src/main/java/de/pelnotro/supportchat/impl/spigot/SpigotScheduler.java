package de.pelnotro.supportchat.impl.spigot;

import de.pelnotro.supportchat.Time;
import de.pelnotro.supportchat.core.Scheduler;
import de.pelnotro.supportchat.core.Task;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The Spigot implementation of {@linkplain Scheduler}.
 */
public class SpigotScheduler implements Scheduler {

    /**
     * Requires 50 millis to run one tick.
     */
    public static final long MS_PER_TICK = 50L;

    private BukkitScheduler base;
    private Plugin plugin;

    /**
     * Constructs an instance based on given {@linkplain Plugin}.
     * @param plugin the plugin providing this scheduler
     */
    public SpigotScheduler(Plugin plugin) {
        this.base = plugin.getServer().getScheduler();
        this.plugin = plugin;
    }

    @Override
    public Task async(Runnable run) {
        // All tasks run asynchronously, off the main server thread. The returned Task cancels the
        // underlying Bukkit task.
        return base.runTaskAsynchronously(plugin, run)::cancel;
    }

    @Override
    public Task delayed(Runnable run, Time delay) {
        // Milliseconds become ticks by integer division, which truncates: 120 ms gives 2 ticks,
        // and anything under 50 ms gives 0.
        return base.runTaskLaterAsynchronously(plugin, run, delay.toMillis() / MS_PER_TICK)::cancel;
    }

    @Override
    public Task cyclic(Runnable run, Time delay, Time cycle) {
        // Delay and period are truncated the same way; a 1 s cycle gives 20 ticks.
        return base.runTaskTimerAsynchronously(plugin, run, delay.toMillis() / MS_PER_TICK, cycle.toMillis() / MS_PER_TICK)::cancel;
    }
}
