/*
 * Proxy-to-server packet with the SERVER action holding a server key and a query; PacketBuilder
 * and Action.SERVER.toOutgoingPacket both create it.
 */
package de.pelnotro.sqlpackets.packet;

public class OutgoingServerOperationPacket implements Packet {

	private String server;
	private String query;

	public OutgoingServerOperationPacket(String server, String query) {
		this.server = server;
		this.query = query;
	}

	@Override
	public PacketSender getSender() {
		return PacketSender.PROXY;
	}

	@Override
	public PacketSender getReceiver() {
		return PacketSender.SERVER;
	}

	@Override
	public Action getAction() {
		return Action.SERVER;
	}

	@Override
	public String getQuery() {
		return query;
	}

	public String getServer() {
		return server;
	}
	
}
