/*
 * Concatenates QueryValue, QueryArray and QueryList renderings into one query string joined by
 * '-', then wraps it in one of the four Outgoing packet types. The text stays after a build call,
 * so several packets can share one query and later adds extend it.
 */
package de.pelnotro.sqlpackets.utils;

import de.pelnotro.sqlpackets.packet.OutgoingPlayerActionPacket;
import de.pelnotro.sqlpackets.packet.OutgoingProxyRequestPacket;
import de.pelnotro.sqlpackets.packet.OutgoingServerOperationPacket;
import de.pelnotro.sqlpackets.packet.OutgoingServerResponsePacket;
import de.pelnotro.sqlpackets.query.QueryArray;
import de.pelnotro.sqlpackets.query.QueryList;
import de.pelnotro.sqlpackets.query.QueryValue;

public class PacketBuilder {

	private String query;

	public PacketBuilder() {
		query = "";
	}

	public PacketBuilder addValue(QueryValue value) {
		// An empty query means no entry yet, so no leading dash; e.g. addList giving ids:[1,2]
		// then addArray giving m:[x:'1'] yields ids:[1,2]-m:[x:'1'].
		if (this.query.equals("")) {
			this.query += value.toString();
		} else {
			this.query += "-" + value.toString();
		}
		return this;
	}

	public PacketBuilder addArray(QueryArray array) {
		if (this.query.equals("")) {
			this.query += array.toString();
		} else {
			this.query += "-" + array.toString();
		}
		return this;
	}

	public PacketBuilder addList(QueryList list) {
		if (this.query.equals("")) {
			this.query += list.toString();
		} else {
			this.query += "-" + list.toString();
		}
		return this;
	}

	public OutgoingPlayerActionPacket buildOutgoingPlayerActionPacket(String key) {
		return new OutgoingPlayerActionPacket(key, query);
	}

	public OutgoingProxyRequestPacket buildOutgoingProxyRequestPacket() {
		return new OutgoingProxyRequestPacket(query);
	}

	public OutgoingServerOperationPacket buildOutgoingServerOperationPacket(String key) {
		return new OutgoingServerOperationPacket(key, query);
	}
	
	public OutgoingServerResponsePacket buildOutgoingServerResponsePacket(String key) {
		return new OutgoingServerResponsePacket(key, query);
	}

}
