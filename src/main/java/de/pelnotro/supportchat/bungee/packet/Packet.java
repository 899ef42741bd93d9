/*
 * Marker interface with no members, implemented by the request packet classes.
 */
package de.pelnotro.supportchat.bungee.packet;

@Deprecated
public interface Packet {

}
