/*
 * Polls the sqlpackets table on a repeating platform task and hands each row addressed to this
 * side to onPacketReceive. fire schedules run on the BungeeCord scheduler when the receiver is
 * PROXY and on the Bukkit scheduler otherwise, both reached by reflection on class names.
 * unregisterPacketReceiver cancels the schedule again using the stored task or taskID. Each run
 * reads every key, deletes rows older than the timeout, builds incoming packets for rows this side
 * did not send, deletes each delivered row and calls the callback. The shared MySQLConnection must
 * be connected; otherwise every query helper returns null or 0 and polls find nothing.
 */
package de.pelnotro.sqlpackets.connection;

import de.pelnotro.sqlpackets.packet.IncomingPlayerActionPacket;
import de.pelnotro.sqlpackets.packet.IncomingProxyRequestPacket;
import de.pelnotro.sqlpackets.packet.IncomingServerOperationPacket;
import de.pelnotro.sqlpackets.packet.IncomingServerResponsePacket;
import de.pelnotro.sqlpackets.packet.Packet;
import de.pelnotro.sqlpackets.packet.PacketCollection;
import de.pelnotro.supportchat.bungee.SupportChat;

import java.lang.reflect.InvocationTargetException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class PacketReceiver {

    private MySQLConnection connection;
    /**
     * The side this receiver stands for: rows whose sender equals it are skipped, and packets are
     * delivered only when their receiver equals it.
     */
    private Packet.PacketSender receiver;
    private PacketCollection arrived;
    /**
     * repeat is the poll period, in milliseconds on the proxy and in scheduler ticks on Bukkit;
     * timeout is the age in milliseconds after which a row is deleted unread.
     */
    private long repeat, timeout;

    /**
     * fire sets task for the proxy scheduler's task object or taskID for the Bukkit task number;
     * null and 0 mean not scheduled.
     */
    public Object task;
    public int taskID;

    public PacketReceiver(MySQLConnection connection, Packet.PacketSender receiver, long repeat, long timeout) {
        this.connection = connection;
        this.receiver = receiver;
        this.repeat = repeat;
        this.timeout = timeout;
    }

    public PacketReceiver(MySQLConnection connection, Packet.PacketSender receiver, long repeat) {
        this.connection = connection;
        this.receiver = receiver;
        this.repeat = repeat;
        this.timeout = 15000;
    }

    public PacketReceiver(MySQLConnection connection, Packet.PacketSender receiver) {
        this.connection = connection;
        this.receiver = receiver;
        // The defaults are 250 ms on the proxy and 5 ticks elsewhere, which is also 250 ms at
        // Bukkit's 20 ticks per second; the timeout is 15000 ms.
        if (receiver == Packet.PacketSender.PROXY) {
            this.repeat = 250;
        } else {
            this.repeat = 5;
        }
        this.timeout = 15000;
    }

    /**
     * Called from the scheduled task for each delivered packet, after its row has already been
     * deleted.
     */
    public abstract void onPacketReceive(Packet packet);

    public static void unregisterPacketReceiver(PacketReceiver receiver) {
        // A non-null task means fire used the proxy scheduler, so cancel is looked up with the
        // ScheduledTask parameter type; otherwise Bukkit's cancelTask(int) is used.
        if (receiver.task != null) {
            try {
                getProxyScheduler().getClass().getMethod("cancel", getScheduledTask()).invoke(getProxyScheduler(), receiver.task);
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException
                    | NoSuchMethodException | SecurityException e) {
                e.printStackTrace();
            }
            // Clearing the handle makes isRegistered report false.
            receiver.task = null;
        } else {
            try {
                getBukkitScheduler().getClass().getMethod("cancelTask", int.class).invoke(getBukkitScheduler(), receiver.taskID);
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException
                    | NoSuchMethodException | SecurityException e) {
                e.printStackTrace();
            }
            receiver.taskID = 0;
        }
    }

    public static boolean isRegistered(PacketReceiver receiver) {
        // A receiver that was never fired, or whose fire failed, also counts as unregistered.
        if (receiver.task == null && receiver.taskID == 0) {
            return false;
        }
        return true;
    }

    private PacketCollection updateIncomingPackets() {
        List<Packet> incoming = new ArrayList<>();
        String[] sk = getAllKeys();
        // null means no connection, a failed query or an empty table; run then skips this poll.
        if (sk == null) {
            return null;
        }
        for (String key : sk) {
            // A missing time reads as 0, so that row counts as expired. For example, with time
            // 1000 and timeout 15000 the row expires once now reaches 16000; it is then deleted
            // through setReceived and never passed to the callback.
            if (System.currentTimeMillis() >= this.getNumericResponse(key, "time") + this.timeout) {
                try {
                    // A null action makes Enum.valueOf throw NullPointerException, which is caught
                    // so one bad row does not stop the loop.
                    this.setReceived(new PacketCollection(new Packet[] {Packet.Action.valueOf(getResponse(key, "action")).toIncomingPacket(key, null)}));
                } catch (NullPointerException e) {
                    // invalid packet
                }
            } else {
                // Rows this side wrote itself are left for the other side; matching against this
                // receiver happens later in run.
                if (Packet.PacketSender.valueOf(getResponse(key, "sender")) != this.receiver) {
                    incoming.add(Packet.Action.valueOf(getResponse(key, "action")).toIncomingPacket(key, getResponse(key, "query")));
                }
            }
        }
        // A table holding only expired or own rows yields an empty collection rather than null.
        return new PacketCollection(incoming.toArray(new Packet[incoming.size()]));
    }

    private String getResponse(String key, String value) {
        if (this.connection.isConnected()) {
            // The column name is joined into the SQL text because JDBC parameters bind only
            // values, not identifiers.
            try (PreparedStatement ps = this.connection.getConnection().prepareStatement("SELECT " + value +" FROM sqlpackets WHERE sk = ?")) {
                ps.setString(1, key);
                ResultSet rs = ps.executeQuery();
                // Only the first matching row is read; the result is null when nothing matches or
                // on an SQL error.
                if (!rs.next()) {
                    return null;
                } else {
                    return rs.getString(value);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void setReceived(PacketCollection collection) {
        if (this.connection.isConnected()) {
            // One prepared DELETE is reused, with sk rebound per packet, so every row with that
            // key is removed. The key is derived by type in the same way sendPacket chose it.
            try (PreparedStatement ps = this.connection.getConnection().prepareStatement("DELETE FROM sqlpackets WHERE sk = ?")) {
                for (Packet packet : collection.getPackets()) {
                    if (packet instanceof IncomingServerResponsePacket) {
                        ps.setString(1, ((IncomingServerResponsePacket) packet).getServer());
                    } else if (packet instanceof IncomingServerOperationPacket) {
                        ps.setString(1, ((IncomingServerOperationPacket) packet).getServer());
                    } else if (packet instanceof IncomingProxyRequestPacket) {
                        ps.setString(1, "proxy");
                    } else if (packet instanceof IncomingPlayerActionPacket) {
                        ps.setString(1, ((IncomingPlayerActionPacket) packet).getPlayerReceiver());
                    }
                    ps.executeUpdate();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The same lookup as getResponse, read as a long. A return of 0 covers no row, no connection
     * or an error, which updateIncomingPackets treats as long expired.
     */
    private long getNumericResponse(String key, String value) {
        if (this.connection.isConnected()) {
            try (PreparedStatement ps = this.connection.getConnection().prepareStatement("SELECT " + value +" FROM sqlpackets WHERE sk = ?")) {
                ps.setString(1, key);
                ResultSet rs = ps.executeQuery();
                if (!rs.next()) {
                    return 0;
                } else {
                    return rs.getLong(value);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Returns null rather than an empty array when there are no rows, so callers must check for
     * null.
     */
    private String[] getAllKeys() {
        if (this.connection.isConnected()) {
            List<String> keys = new ArrayList<>();
            try (PreparedStatement ps = this.connection.getConnection().prepareStatement("SELECT sk FROM sqlpackets")) {
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    keys.add(rs.getString("sk"));
                }
                if (keys.isEmpty()) {
                    return null;
                }
                return keys.toArray(new String[keys.size()]);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void fire() {
        try {
            if (receiver == Packet.PacketSender.PROXY) {
                // Calls schedule(plugin, Runnable, delay, period, TimeUnit) with delay and period
                // both set to repeat milliseconds, owned by the proxy SupportChat instance. The
                // returned task object is kept for cancelling.
                this.task = getProxyScheduler().getClass().getMethod("schedule", getProxyPlugin(), Runnable.class, long.class, long.class, TimeUnit.class).invoke(getProxyScheduler(), SupportChat.getInstance(), new Runnable() {
                    @Override
                    public void run() {
                        PacketReceiver.this.run();
                    }
                }, repeat, repeat, TimeUnit.MILLISECONDS);
            } else {
                // Bukkit's scheduleSyncRepeatingTask takes delay and period in ticks, runs on the
                // server's main thread and returns an int id, which is stored in taskID.
                this.taskID = (int) getBukkitScheduler().getClass().getMethod("scheduleSyncRepeatingTask", getBukkitPlugin(), Runnable.class, long.class, long.class).invoke(getBukkitScheduler(), de.pelnotro.supportchat.spigot.SupportChat.getInstance() ,new Runnable() {
                    @Override
                    public void run() {
                        PacketReceiver.this.run();
                    }
                }, repeat, repeat);
            }
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException
                | NoSuchMethodException | SecurityException e) {
            // A reflection failure is only printed; task and taskID stay unset, so isRegistered
            // stays false.
            e.printStackTrace();
        }
    }

    /**
     * Every delivered packet removes its own row from the table before the callback, so a row is
     * consumed at most once even when the callback runs slowly.
     */
    private void run() {
        this.arrived = this.updateIncomingPackets();
        if (this.arrived == null) {
            return;
        }
        for (Packet packet : this.arrived.getPackets()) {
            // Packets for another receiver stay in the table and are seen again on the next poll.
            if (packet.getReceiver() == this.receiver) {
                this.setReceived(new PacketCollection(new Packet[] {packet}));
                this.onPacketReceive(packet);
            }
        }
    }

    private static Object getBukkitScheduler() {
        try {
            Class<?> bukkit = Class.forName("org.bukkit.Bukkit");
            // getScheduler is static, so the object passed to invoke is ignored; the method
            // returns null when Bukkit is not on the classpath.
            return bukkit.getMethod("getScheduler").invoke(bukkit);
        } catch (ClassNotFoundException | IllegalAccessException | IllegalArgumentException | InvocationTargetException
                | NoSuchMethodException | SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Class<?> getScheduledTask() {
        try {
            // Used only as the parameter type when looking up the proxy scheduler's cancel method.
            Class<?> scheduledTask = Class.forName("net.md_5.bungee.api.scheduler.ScheduledTask");
            return scheduledTask;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Object getProxyScheduler() {
        try {
            Class<?> proxyServer = Class.forName("net.md_5.bungee.api.ProxyServer");
            // Resolves ProxyServer.getInstance().getScheduler() by name; the result is null when
            // not running on the proxy.
            Object instance = proxyServer.getMethod("getInstance").invoke(proxyServer);
            return instance.getClass().getMethod("getScheduler").invoke(instance);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException
                | NoSuchMethodException | SecurityException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private Class<?> getProxyPlugin() {
        try {
            // Parameter type for the schedule lookup in fire; getMethod needs the declared type
            // exactly, not the plugin's subclass.
            Class<?> plugin = Class.forName("net.md_5.bungee.api.plugin.Plugin");
            return plugin;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private Class<?> getBukkitPlugin() {
        try {
            // The Bukkit counterpart, used as the plugin parameter type for the
            // scheduleSyncRepeatingTask lookup.
            Class<?> plugin = Class.forName("org.bukkit.plugin.Plugin");
            return plugin;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

}
