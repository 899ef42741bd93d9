package de.pelnotro.supportchat.core;

import de.pelnotro.supportchat.EnumConstants.RequestState;
import de.pelnotro.supportchat.SupportChat;
import de.pelnotro.supportchat.SupportChatImpl;
import de.pelnotro.supportchat.Time;

import java.io.Serializable;
import java.util.Optional;

public class Request implements Serializable {

	private static final long serialVersionUID = 4726667272388507149L;
	
	private User requester;
	private String reason;
	private RequestState state;
	private long timestamp;
	
	/**
	 * The task and base are transient, so a deserialized request has a null base and its
	 * getRemainingDelayMillis and activate calls fail until base is set again.
	 */
	private transient Task expireTask;
	private transient SupportChat base;
	
	public Request(User requester, SupportChat base) {
		this.requester = requester;
		this.base = base;
	}
	
	public User getRequester() {
		return this.requester;
	}
	
	public String getReason() {
		return this.reason;
	}
	
	public RequestState getState() {
		return this.state;
	}
	
	public void setState(RequestState state) {
		this.state = state;
	}
	
	public long getTimestamp() {
		return this.timestamp;
	}
	
	public long getRemainingDelayMillis() {
		Time timeTillNewRequest = this.base.getConfig().requestDelay();
		if(timeTillNewRequest.getValue() <= 0)
			return 0;
		// This can be negative once the delay has passed. For example, a timestamp of 1000, a
		// delay of 500 ms and a current time of 2000 gives -500. A non-positive configured delay
		// always gives 0.
		return this.timestamp + timeTillNewRequest.toMillis() - System.currentTimeMillis();
	}
	
	/**
	 * Activates request by marking it as pending. Then it registers a task which will expire the request after a specified time.
	 */
	public void activate() {
		SupportChatImpl impl = this.base.getImpl();
		setState(RequestState.PENDING);
		// The timestamp is set on each activation, and getRemainingDelayMillis measures from it.
		this.timestamp = System.currentTimeMillis();
		Time timeTillExpire = this.base.getConfig().requestAutoDeleteAfter();
		// With a non-positive auto-delete time no task is scheduled and the request never expires
		// on its own.
		if(timeTillExpire.getValue() > 0)
			this.expireTask = impl.getPluginScheduler().delayed(MarkedRunnable.getInstance("AsyncApiAccess", () -> {
					setState(RequestState.EXPIRED);
					this.requester.sendMessage(this.base.getMessages().requestExpired());
				}), timeTillExpire);
	}
	
	/**
	 * Deactivates the request, and cancels the expire task (if needed).
	 * @param reason The reason, state to set
	 */
	public void deactivate(RequestState reason) {
		// expireTask stays null when no expiry was scheduled, so cancel is skipped.
		Optional.ofNullable(this.expireTask)
			.ifPresent(Task::cancel);
		setState(reason);
	}
	
	/**
	 * Make a new request.
	 * @param reason The reason, why the request maker has made a new request
	 */
	public void newRequest(String reason) {
		this.reason = reason;
		// Resetting the state to null marks the request as neither pending nor finished until
		// activate is called.
		setState(null);
	}

}
