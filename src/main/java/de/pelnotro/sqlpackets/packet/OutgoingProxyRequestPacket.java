/*
 * Server-to-proxy packet with the PROXY action holding only a query; PacketBuilder and
 * Action.PROXY.toOutgoingPacket both create it, the latter ignoring its key.
 */
package de.pelnotro.sqlpackets.packet;

public class OutgoingProxyRequestPacket implements Packet {

	private String query;

	public OutgoingProxyRequestPacket(String query) {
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
