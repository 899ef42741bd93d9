/*
 * Server-to-proxy packet with the PROXY action, carrying only a query string;
 * Action.PROXY.toIncomingPacket builds it and drops its key argument.
 */
package de.pelnotro.sqlpackets.packet;

public class IncomingProxyRequestPacket implements Packet {

	private String query;

	public IncomingProxyRequestPacket(String query) {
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
		return Action.PROXY;
	}

	@Override
	public String getQuery() {
		return query;
	}
	
}
