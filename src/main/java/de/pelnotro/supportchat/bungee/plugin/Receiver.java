/*
 * Handles packets arriving over the MySQL-backed packet connection on the proxy side, turning
 * inventory-click queries into inventory openings or GUI actions. Only
 * IncomingServerResponsePacket is acted on, and the first of the keys refresh, clicked and clicker
 * found in its query decides the branch.
 */
package de.pelnotro.supportchat.bungee.plugin;

import de.pelnotro.sqlpackets.connection.MySQLConnection;
import de.pelnotro.sqlpackets.connection.PacketReceiver;
import de.pelnotro.sqlpackets.packet.IncomingServerResponsePacket;
import de.pelnotro.sqlpackets.packet.Packet;
import de.pelnotro.sqlpackets.utils.QueryUtils;
import de.pelnotro.supportchat.bungee.SupportChat;
import de.pelnotro.supportchat.bungee.utils.ConfigurationEntrys;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class Receiver extends PacketReceiver {
	
	
	
	public Receiver(MySQLConnection connection) {
		// Registers this receiver as the PROXY side of the given connection.
		super(connection, Packet.PacketSender.PROXY);
	}
	
	@Override
	public void onPacketReceive(Packet receivedPacket) {
		if(receivedPacket instanceof IncomingServerResponsePacket) {
			IncomingServerResponsePacket packet = (IncomingServerResponsePacket) receivedPacket;
			String query = packet.getQuery();
			if(QueryUtils.getValue("refresh", query) != null) {
				SupportChat.getInstance().openRequestInventory(QueryUtils.getValue("refresh", query).getValue());
			} else if(QueryUtils.getValue("clicked", query) != null) {
				String clicked = QueryUtils.getValue("clicked", query).getValue();
				// The clicked text's prefix selects the menu; for example "§c§lName" opens the
				// manage inventory for Name, while "§e§lName extra" keeps the first
				// space-separated token and strips "§e§l", opening the small manager inventory for
				// Name; the player key names who receives it.
				if(clicked.startsWith("§c")) {
					SupportChat.getInstance().openManageInventory(QueryUtils.getValue("player", query).getValue(), clicked.replace("§c§l", ""));
				} else if(clicked.startsWith("§e")) {
					SupportChat.getInstance().openSmallManagerInventory(QueryUtils.getValue("player", query).getValue(), clicked.split(" ")[0].replace("§e§l", ""));
				}
			} else if(QueryUtils.getValue("clicker", query) != null) {
				String player = QueryUtils.getValue("clicker", query).getValue();
				String target = QueryUtils.getValue("clicked.at", query).getValue();
				String item = QueryUtils.getValue("clicked.on", query).getValue();
				// The clicked item is matched against the configured inventory labels; accept,
				// listen and deny resolve the target player by name and pass the clicker and the
				// target's current request to a new GUI instance, while back reopens the clicker's
				// request inventory.
				if(item.equals(ConfigurationEntrys.Messages.INVENTORY_ACCEPT.getValue())) {
					ProxiedPlayer pp = BungeeCord.getInstance().getPlayer(target);
					new GUI().accept(BungeeCord.getInstance().getPlayer(player), SupportChat.getInstance().getPlayersRequest(pp));
				} else if(item.equals(ConfigurationEntrys.Messages.INVENTORY_BACK.getValue())) {
					SupportChat.getInstance().openRequestInventory(player);
				} else if(item.equals(ConfigurationEntrys.Messages.INVENTORY_LISTEN.getValue())) {
					ProxiedPlayer pp = BungeeCord.getInstance().getPlayer(target);
					new GUI().listen(BungeeCord.getInstance().getPlayer(player), SupportChat.getInstance().getPlayersRequest(pp));
				} else if(item.equals(ConfigurationEntrys.Messages.INVENTORY_DENY.getValue())) {
					ProxiedPlayer pp = BungeeCord.getInstance().getPlayer(target);
					new GUI().deny(BungeeCord.getInstance().getPlayer(player), SupportChat.getInstance().getPlayersRequest(pp));
				}
			}
		}
	}

}
