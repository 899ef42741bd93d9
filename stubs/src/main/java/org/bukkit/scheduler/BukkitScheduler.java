/* Stand-in for the Spigot API's org.bukkit.scheduler.BukkitScheduler: schedules in ticks of 50 ms, synchronous tasks on the main thread. */
package org.bukkit.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private static final long MS_PER_TICK = 50L;
    private final ScheduledExecutorService main;
    private final ScheduledExecutorService async = Executors.newScheduledThreadPool(2, r -> {
        Thread thread = new Thread(r, "Server async");
        thread.setDaemon(true);
        return thread;
    });

    public BukkitScheduler(ScheduledExecutorService main) {
        this.main = main;
    }

    private static Runnable reported(Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                System.out.println("[WARNING] A task threw an exception");
                e.printStackTrace(System.out);
            }
        };
    }

    private static BukkitTask task(Future<?> future) {
        // Here a task can only be cancelled, unlike Bukkit's BukkitTask, which also reports its
        // id, owner and state.
        return () -> future.cancel(false);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return task(main.schedule(reported(task), delay * MS_PER_TICK, TimeUnit.MILLISECONDS));
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return task(async.submit(reported(task)));
    }

    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return task(async.schedule(reported(task), delay * MS_PER_TICK, TimeUnit.MILLISECONDS));
    }

    /**
     * A period under one tick repeats every tick, as on a server.
     */
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return task(async.scheduleAtFixedRate(reported(task), delay * MS_PER_TICK, Math.max(1, period) * MS_PER_TICK, TimeUnit.MILLISECONDS));
    }

    /**
     * Bukkit's scheduler has no shutdown; this one stops only the async threads.
     */
    public void shutdown() {
        async.shutdownNow();
    }
}
