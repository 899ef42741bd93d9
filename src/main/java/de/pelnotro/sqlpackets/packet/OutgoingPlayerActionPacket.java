/*
 * Proxy-to-server packet with the PLAYER action holding a player receiver key and a query;
 * PacketBuilder and Action.PLAYER.toOutgoingPacket both create it.
 */
package de.pelnotro.sqlpackets.packet;

public class OutgoingPlayerActionPacket implements Packet {

	private String playerReceiver;
	private String query;

	public OutgoingPlayerActionPacket(String playerReceiver, String query) {
		this.playerReceiver = playerReceiver;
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
		return Action.PLAYER;
	}

	@Override
	public String getQuery() {
		return query;
	}

	public String getPlayerReceiver() {
		return playerReceiver;
	}
	
}
