/*
 * Common contract for every packet: its sending side, its receiving side, its Action and its query
 * string. Action also works as a factory, mapping each constant to its Incoming or Outgoing class
 * so a key and query can be turned back into a typed packet.
 */
package de.pelnotro.sqlpackets.packet;

public interface Packet {

	public enum PacketSender {
		PROXY,
		SERVER
	}

	public enum Action {
		PLAYER,
		SERVER,
		PROXY,
		RESPONSE;
		
		public Packet toIncomingPacket(String key, String query) {
			switch (this) {
			case PLAYER:
				return new IncomingPlayerActionPacket(key, query);
			case SERVER:
				return new IncomingServerOperationPacket(key, query);
			case PROXY:
				// PROXY packets have no key field, so the key is discarded.
				return new IncomingProxyRequestPacket(query);
			case RESPONSE:
				return new IncomingServerResponsePacket(key, query);
			default:
				// Not reached by the four constants; only a constant added without a case would
				// land here.
				return null;
			}
		}
		
		public Packet toOutgoingPacket(String key, String query) {
			switch (this) {
			case PLAYER:
				return new OutgoingPlayerActionPacket(key, query);
			case SERVER:
				return new OutgoingServerOperationPacket(key, query);
			case PROXY:
				return new OutgoingProxyRequestPacket(query);
			case RESPONSE:
				return new OutgoingServerResponsePacket(key, query);
			default:
				return null;
			}
		}
	}

	public PacketSender getSender();
	public PacketSender getReceiver();
	public Action getAction();
	public String getQuery();

}
