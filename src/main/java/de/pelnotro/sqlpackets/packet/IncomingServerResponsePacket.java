/*
 * Server-to-proxy packet with the RESPONSE action, carrying a query string and a server key;
 * Action.RESPONSE.toIncomingPacket builds it from a received key and query.
 */
package de.pelnotro.sqlpackets.packet;

public class IncomingServerResponsePacket implements Packet {

	private String server;
	private String query;

	public IncomingServerResponsePacket(String server, String query) {
		this.server = server;
		this.query = query;
	}

	@Override
	public PacketSender getSender() {
		return PacketSender.SERVER;
	}

	@Override
	public PacketSender getReceiver() {
		return PacketSender.PROXY;
	}

	@Override
	public Action getAction() {
		return Action.RESPONSE;
	}

	@Override
	public String getQuery() {
		return query;
	}

	public String getServer() {
		return server;
	}
	
}
