/*
 * Holds MySQL credentials and one JDBC connection, and writes outgoing packets as rows of the
 * sqlpackets table, keyed by their target. connect opens the connection and creates the table if
 * needed. sendPacket then inserts rows. disconnect empties the whole table and closes the
 * connection. isConnected only checks for a connection object, so sendPacket stores anything only
 * after a successful connect and before disconnect.
 */
package de.pelnotro.sqlpackets.connection;

import de.pelnotro.sqlpackets.packet.OutgoingPlayerActionPacket;
import de.pelnotro.sqlpackets.packet.OutgoingProxyRequestPacket;
import de.pelnotro.sqlpackets.packet.OutgoingServerOperationPacket;
import de.pelnotro.sqlpackets.packet.OutgoingServerResponsePacket;
import de.pelnotro.sqlpackets.packet.Packet;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class MySQLConnection {

    /**
     * Read only inside connect, so a change takes effect on the next connect after a disconnect.
     */
    public String host, port, user, password, database;
    private Connection connection;

    public MySQLConnection(String host, String port, String user, String password, String database) {
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
        this.database = database;
    }

    public void connect() {
        if (!this.isConnected()) {
            try {
                this.connection = DriverManager.getConnection("jdbc:mysql://" + this.host + ":" + this.port + "/" + this.database, this.user, this.password);
                this.connection.prepareStatement("CREATE TABLE IF NOT EXISTS sqlpackets (sk VARCHAR(100), query TEXT, sender VARCHAR(100), action VARCHAR(100), time BIGINT)").executeUpdate();
            } catch (SQLException e) {
                System.err.println("MYSQL > Connection failed!");
            }
        }
    }

    public void disconnect() {
        if (this.isConnected()) {
            try {
                // Removes every row in the table, including packets the other side has not yet
                // read, before closing.
                this.connection.prepareStatement("DELETE FROM sqlpackets").executeUpdate();
                this.connection.close();
                this.connection = null;
            } catch (SQLException e) {
                System.err.println("MYSQL > Connection failed!");
            }
        }
    }
    
    public void sendPacket(Packet packet) {
        if (this.isConnected()) {
            // The sk key is chosen by packet type: the receiving player, the literal proxy, or the
            // target server. The same key feeds the existence check, so a second send to a key
            // that still has an unread row is dropped with a message instead of inserted.
            try (PreparedStatement ps = this.connection.prepareStatement("INSERT INTO sqlpackets (sk,query,sender,action,time) VALUES (?,?,?,?,?)");
                 PreparedStatement check = this.connection.prepareStatement("SELECT query FROM sqlpackets WHERE sk = ?")) {
                if (packet instanceof OutgoingPlayerActionPacket) {
                    ps.setString(1, ((OutgoingPlayerActionPacket) packet).getPlayerReceiver());
                    check.setString(1, ((OutgoingPlayerActionPacket) packet).getPlayerReceiver());
                } else if (packet instanceof OutgoingProxyRequestPacket) {
                    ps.setString(1, "proxy");
                    check.setString(1, "proxy");
                } else if (packet instanceof OutgoingServerOperationPacket) {
                    ps.setString(1, ((OutgoingServerOperationPacket) packet).getServer());
                    check.setString(1, ((OutgoingServerOperationPacket) packet).getServer());
                } else if (packet instanceof OutgoingServerResponsePacket) {
                    ps.setString(1, ((OutgoingServerResponsePacket) packet).getServer());
                    check.setString(1, ((OutgoingServerResponsePacket) packet).getServer());
                } else {
                    // Any other type, such as an incoming packet, writes nothing.
                    System.err.println("[SQLPackets] Operation failed > Can't send an incoming packet!");
                    return;
                }
                ps.setString(2, packet.getQuery());
                ps.setString(3, packet.getSender().toString());
                ps.setString(4, packet.getAction().toString());
                // Epoch milliseconds at send time; receivers add their timeout to this value to
                // decide when to delete the row unread.
                ps.setLong(5, System.currentTimeMillis());
                ResultSet rs = check.executeQuery();
                if (rs.next()) {
                    this.sendTimeOut();
                } else {
                    ps.executeUpdate();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            // Without a connection the packet is discarded, and the same message is printed as for
            // a duplicate.
            this.sendTimeOut();
        }
    }

    private void sendTimeOut() {
        System.err.println("[SQLPackets] Operation failed > The packet was already sent!");
    }

    /**
     * True while a connection object exists; disconnect drops it, so connect can open a new one.
     */
    public boolean isConnected() {
        return this.connection != null;
    }

    public Connection getConnection() {
        return this.connection;
    }

}
