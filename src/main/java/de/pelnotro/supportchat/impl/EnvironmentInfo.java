package de.pelnotro.supportchat.impl;

import java.util.Objects;

/**
 * Provides information about a supported environment: its name, version and goal.
 */
public final class EnvironmentInfo {
	
	/**
	 * The goal which an environment is built for.
	 */
	public enum Goal {
		
		/**
		 * OTHER has no default environment and find never matches it.
		 */
		BUNGEECORD, SPIGOT, OTHER
		
	}
	
	private String name;
	private Version.EnvironmentVersion version;
	private Goal goal;
	/**
	 * Only Environment.map in this package sets this flag; it decides what getDefault returns.
	 */
	protected boolean isDefault;
	
	/**
	 * All three values are required, so a missing one fails at construction rather than at lookup.
	 */
	public EnvironmentInfo(String name, Version.EnvironmentVersion version, Goal goal) {
		this.name = Objects.requireNonNull(name, "name");
		this.version = Objects.requireNonNull(version, "version");
		this.goal = Objects.requireNonNull(goal, "goal");
	}
	
	/**
	 * Gets the name of the environment.
	 * @return The environment name
	 */
	public String getName() {
		return this.name;
	}
	
	/**
	 * Gets the version info of the environment.
	 * @return The version of the environment
	 */
	public Version.EnvironmentVersion getVersion() {
		return this.version;
	}
	
	/**
	 * Gets the defined environment goal.<br>
	 * See doc of {@link Goal}
	 * @return The defined goal 
	 */
	public Goal getGoal() {
		return this.goal;
	}
	
	/**
	 * This shows only the version, not the name or goal.
	 */
	@Override
	public String toString() {
		return this.version.toString();
	}
	
}
