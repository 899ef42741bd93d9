/*
 * Proxy-to-server packet with the PLAYER action, carrying a query string and a player receiver
 * key; Action.PLAYER.toIncomingPacket builds it from a received key and query.
 */
package de.pelnotro.sqlpackets.packet;

public class IncomingPlayerActionPacket implements Packet {

	private String playerReceiver;
	private String query;

	public IncomingPlayerActionPacket(String playerReceiver, String query) {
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
