/*
 * Server-to-proxy packet with the RESPONSE action holding a server key and a query; PacketBuilder
 * and Action.RESPONSE.toOutgoingPacket both create it.
 */
package de.pelnotro.sqlpackets.packet;

public class OutgoingServerResponsePacket implements Packet {

	private String server;
	private String query;

	public OutgoingServerResponsePacket(String server, String query) {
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
