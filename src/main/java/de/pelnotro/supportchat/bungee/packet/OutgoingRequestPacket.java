/*
 * Pairs a request text with the sending player's UUID, kept as a string, for passing as a Packet;
 * both values are fixed at construction.
 */
package de.pelnotro.supportchat.bungee.packet;

@Deprecated
public class OutgoingRequestPacket implements Packet {

	private String request;
	private String playerUUID;
	
	public OutgoingRequestPacket(String request, String playerUUID) {
		this.request = request;
		this.playerUUID = playerUUID;
	}
	
	public String getRequest() {
		return request;
	}
	
	public String getPlayerUUID() {
		return playerUUID;
	}

}
