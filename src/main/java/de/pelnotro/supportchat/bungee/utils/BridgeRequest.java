/*
 * Plain value object for a request, holding a name, request text, sender and a long timeout, all
 * fixed by the constructor and read through getters.
 */
package de.pelnotro.supportchat.bungee.utils;

@Deprecated
public class BridgeRequest {

	private String name, request, sender;
	private long timeout;
	
	public BridgeRequest(String name, String request, String sender, long timeout) {
		this.name = name;
		this.request = request;
		this.sender = sender;
		this.timeout = timeout;
	}
	
	public String getName() {
		return name;
	}
	
	public String getRequest() {
		return request;
	}
	
	public String getSender() {
		return sender;
	}
	
	public long getTimeout() {
		return timeout;
	}
	
}
