/*
 * Proxy-to-server packet with the SERVER action, carrying a query string and a server key;
 * Action.SERVER.toIncomingPacket builds it from a received key and query.
 */
package de.pelnotro.sqlpackets.packet;

public class IncomingServerOperationPacket implements Packet {

	private String server;
	private String query;

	public IncomingServerOperationPacket(String server, String query) {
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
