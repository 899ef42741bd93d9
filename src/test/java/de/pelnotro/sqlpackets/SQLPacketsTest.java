/*
 * Integration tests for the SQL packet connection. Outgoing packets of each kind land in the
 * sqlpackets table as one row per key, incoming packets are not stored, and disconnecting leaves
 * the table empty for the next connection. The remaining tests check a connect that cannot
 * succeed, the mapping from each Action to its packet classes, and the text the list and array
 * builders render.
 */
package de.pelnotro.sqlpackets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import de.pelnotro.sqlpackets.connection.MySQLConnection;
import de.pelnotro.sqlpackets.connection.SQLBuilder;
import de.pelnotro.sqlpackets.packet.IncomingPlayerActionPacket;
import de.pelnotro.sqlpackets.packet.IncomingProxyRequestPacket;
import de.pelnotro.sqlpackets.packet.IncomingServerOperationPacket;
import de.pelnotro.sqlpackets.packet.IncomingServerResponsePacket;
import de.pelnotro.sqlpackets.packet.OutgoingPlayerActionPacket;
import de.pelnotro.sqlpackets.packet.OutgoingProxyRequestPacket;
import de.pelnotro.sqlpackets.packet.OutgoingServerOperationPacket;
import de.pelnotro.sqlpackets.packet.OutgoingServerResponsePacket;
import de.pelnotro.sqlpackets.packet.Packet;
import de.pelnotro.sqlpackets.query.ArrayBuilder;
import de.pelnotro.sqlpackets.query.ListBuilder;

/**
 * Against the MariaDB named by SQLPACKETS_DB (host:port), which .ci/run starts.
 */
class SQLPacketsTest {
  private static MySQLConnection connect() {
    String db = System.getenv("SQLPACKETS_DB");
    // Without the variable the test is reported as skipped, not failed.
    assumeTrue(db != null, "SQLPACKETS_DB is not set");
    // The variable must hold host and port separated by a colon; the login and database name are
    // fixed.
    MySQLConnection c = new SQLBuilder().setHost(db.split(":")[0]).setPort(db.split(":")[1]).setUser("sqlpackets")
        .setPassword("sqlpackets").setDatabase("sqlpackets").buildStable();
    c.connect();
    return c;
  }

  /**
   * where is appended as is, so it must begin with a space or be empty.
   */
  private static int rows(MySQLConnection c, String where) throws Exception {
    try (Statement s = c.getConnection().createStatement(); ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM sqlpackets" + where)) {
      rs.next();
      return rs.getInt(1);
    }
  }

  @Test
  void outgoingPacketsAreStoredOncePerKeyAndDisconnectEmptiesTheTable() throws Exception {
    MySQLConnection c = connect();
    assertTrue(c.isConnected());
    // Rows left by an earlier run would break the exact comparison below.
    c.getConnection().createStatement().executeUpdate("DELETE FROM sqlpackets");
    // Each row's time column must not be earlier than this moment.
    long before = System.currentTimeMillis();
    c.sendPacket(new OutgoingPlayerActionPacket("alice", "open"));
    c.sendPacket(new OutgoingProxyRequestPacket("list"));
    c.sendPacket(new OutgoingServerOperationPacket("lobby", "stop"));
    c.sendPacket(new OutgoingServerResponsePacket("hub", "done"));
    // Ordering by key makes the expected string below independent of insert order.
    try (Statement s = c.getConnection().createStatement(); ResultSet rs = s.executeQuery("SELECT sk, query, sender, action, time FROM sqlpackets ORDER BY sk")) {
      StringBuilder all = new StringBuilder();
      while (rs.next()) {
        all.append(rs.getString(1)).append(' ').append(rs.getString(2)).append(' ').append(rs.getString(3)).append(' ').append(rs.getString(4)).append('|');
        assertTrue(rs.getLong(5) >= before);
      }
      // Read per row as key, query, sender, action. The proxy request is keyed "proxy" and the
      // server operation by its server "lobby". Player and operation rows are sent by PROXY, while
      // request and response rows are sent by SERVER.
      assertEquals("alice open PROXY PLAYER|hub done SERVER RESPONSE|lobby stop PROXY SERVER|proxy list SERVER PROXY|", all.toString());
    }
    // A second outgoing packet for the same key must not add a row, and an incoming packet must
    // not be stored at all.
    c.sendPacket(new OutgoingPlayerActionPacket("alice", "again"));
    c.sendPacket(new IncomingPlayerActionPacket("bob", "in"));
    assertEquals(1, rows(c, " WHERE sk = 'alice'"));
    assertEquals(0, rows(c, " WHERE sk = 'bob'"));
    c.disconnect();
    // A fresh connection sees no rows, so disconnect emptied the table.
    MySQLConnection other = connect();
    assertEquals(0, rows(other, ""));
    other.disconnect();
  }

  @Test
  void aFailedConnectionStaysDisconnected() {
    MySQLConnection c = new SQLBuilder().setHost("127.0.0.1").setPort("1").setUser("x").setPassword("x").setDatabase("x").buildStable();
    // connect() is expected not to throw; failure only shows in isConnected().
    c.connect();
    assertFalse(c.isConnected());
  }

  @Test
  void actionsMapToTheirPacketsAndQueriesRender() {
    assertInstanceOf(IncomingPlayerActionPacket.class, Packet.Action.PLAYER.toIncomingPacket("k", "q"));
    assertInstanceOf(IncomingServerOperationPacket.class, Packet.Action.SERVER.toIncomingPacket("k", "q"));
    assertInstanceOf(IncomingProxyRequestPacket.class, Packet.Action.PROXY.toIncomingPacket("k", "q"));
    assertInstanceOf(IncomingServerResponsePacket.class, Packet.Action.RESPONSE.toIncomingPacket("k", "q"));
    // Outgoing SERVER packets take the key as the server name.
    OutgoingServerOperationPacket out = (OutgoingServerOperationPacket) Packet.Action.SERVER.toOutgoingPacket("lobby", "q");
    assertEquals("lobby", out.getServer());
    for (Packet.Action action : Packet.Action.values())
      assertEquals(action, action.toOutgoingPacket("k", "q").getAction());
    assertEquals("players:[a,b]", new ListBuilder("players").add("a").add("b").build().toString());
    // An empty element renders as nothing between the bracket and the comma.
    assertEquals("players:[,b]", new ListBuilder("players").add("").add("b").build().toString());
    assertEquals("map:[a:'1']", new ArrayBuilder("map").add("a", "1").build().toString());
    String two = new ArrayBuilder("map").add("a", "1").add("b", "2").build().toString();
    // Both orders of the two pairs are accepted, so the test does not depend on iteration order.
    assertTrue(Arrays.asList("map:[a:'1'-b:'2']", "map:[b:'2'-a:'1']").contains(two), two);
  }
}
