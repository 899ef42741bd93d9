package de.pelnotro.supportchat.core;

/**
 * Accesses a {@link Runnable} with markers to differentiate between their functions.
 */
public interface MarkedRunnable extends Runnable {
	
	/**
	 * Gets the marker set for this runnable.
	 * @return The runnable marker
	 */
	String getMarker();
	
	/**
	 * Creates a runnable with a specified marker.
	 * @param marker The instruction of the action of the runnable
	 * @param runnable The runnable
	 * @return A marked runnable instance
	 */
	static MarkedRunnable getInstance(String marker, Runnable runnable) {
		// The marker is only carried along; run simply delegates to the wrapped runnable.
		return new MarkedRunnable() {
			
			@Override
			public void run() {
				runnable.run();
			}
			
			@Override
			public String getMarker() {
				return marker;
			}
		};
	}
	
}
