/*
 * Wraps a packet array, returning it as-is or copied element by element into a new ArrayList;
 * toList throws if the array is null.
 */
package de.pelnotro.sqlpackets.packet;

import java.util.ArrayList;
import java.util.List;

public class PacketCollection {

	private Packet[] packets;

	public PacketCollection(Packet[] packets) {
		this.packets = packets;
	}

	public Packet[] getPackets() {
		return packets;
	}
	
	public List<Packet> toList(){
		List<Packet> t = new ArrayList<>();
		for(int i = 0; i < packets.length; i++) {
			t.add(packets[i]);
		}
		return t;
	}
	
}
