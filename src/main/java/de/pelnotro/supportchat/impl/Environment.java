package de.pelnotro.supportchat.impl;

import de.pelnotro.access.Access;
import de.pelnotro.access.ClassAccess;
import de.pelnotro.supportchat.SupportChat;
import de.pelnotro.supportchat.SupportChatImpl;
import de.pelnotro.supportchat.impl.EnvironmentInfo.Goal;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;
import java.util.logging.Level;

/**
 * Manages the existence of the supported implementations and their versions.
 */
public abstract class Environment implements SupportChatImpl {
	
	public static Supplier<? extends Environment> getFactory(String cls) {
		ClassAccess ca = Bootstrap.getAccess().accessClass(cls);
		// Returns null if the class cannot be found or is not an Environment subtype; the instance
		// check at creation also yields null for a mismatch.
		if(ca instanceof ClassAccess.NullClassAccess) return null;
		if(!Environment.class.isAssignableFrom(ca.getJClass())) return null;
		return () -> {
			Object o = ca.newInstance().getJObject();
			return o instanceof Environment ? (Environment) o : null;
		};
	}
	
	/**
	 * An unknown class gives a null factory, and calling get on it throws; that is caught here, so
	 * the method returns null.
	 */
	public static Environment produce(String cls) {
		Supplier<? extends Environment> factory = getFactory(cls);
		try {
			return factory.get();
		} catch(Exception e) {
			// Whether the exception is printed depends on the debug property, through getAccess.
			Bootstrap.getAccess().handle(e);
			return null;
		}
	}
	
	private EnvironmentInfo info;
	protected SupportChat supportChat;
	protected Bootstrap boot;
	
	public Environment(EnvironmentInfo info) {
		this.info = Objects.requireNonNull(info);
	}
	
	public EnvironmentInfo getInfo() {
		return this.info;
	}
	
	/**
	 * Phase 1: after client is passed to environment object
	 */
	protected void setup() {
	}
	
	/**
	 * Phase 2: invoked by implementation
	 */
	protected void destruct() {
	}
	
	/**
	 * If not handled specially the method just forwards the calls.
	 * @param level The log level
	 * @param message The message to log
	 */
	@Override
	public void log(Level level, String message) {
		// Debug messages go through boot.debug, so they appear only when debug mode is on.
		if(level == Bootstrap.DEBUG)
			this.boot.debug(message);
		else
			this.boot.log(level, message);
	}
	
	/* -- REGISTRY -- */
	
	private static final Map<EnvironmentInfo, Supplier<? extends Environment>> REGISTRY;
	
	static {
		REGISTRY = new HashMap<>();
		String PATH = "de.pelnotro.supportchat.impl";
		// Each goal except OTHER needs exactly one entry with isDefault true, or getDefault throws
		// for it. When several match, the HashMap order decides which one is used.
		map("Ant", new Version.EnvironmentVersion("ant", 22, 29, 0), Goal.BUNGEECORD, PATH + ".bungeecord.ant.AntImpl", true);
		map("Aide", new Version.EnvironmentVersion("aide", 22, 29, 0), Goal.SPIGOT, PATH + ".spigot.aide.AideImpl", true);
		map("Viper", new Version.EnvironmentVersion("viper", 22, 30, 0), Goal.SPIGOT, PATH + ".spigot.viper.ViperImpl", false);
	}
	
	/**
	 * Finds a registered environment by its name.
	 * @param name The environment name
	 * @param goal The goal, or {@literal null} for any goal
	 * @return {@literal null} if {@code goal} is {@link Goal#OTHER} always
	 */
	public static Map.Entry<EnvironmentInfo, Supplier<? extends Environment>> find(String name, Goal goal) {
		// OTHER is never looked up, so it returns null before name is checked for null.
		if(goal == Goal.OTHER) return null;
		Objects.requireNonNull(name, "name");
		return REGISTRY.entrySet().stream()
				.filter(e -> {
						EnvironmentInfo info = e.getKey();
						return info.getName().equals(name) && (goal == null || info.getGoal() == goal);
					})
				.findFirst().orElse(null);
	}
	
	/**
	 * Gets a default environment invocation for the default implementation for which the goal stands
	 * @param goal The goal
	 * @return The execution info
	 * @throws IllegalStateException if implementation does not provide default environment
	 * @throws IllegalArgumentException if {@code goal} is {@link Goal#OTHER}
	 */
	public static Map.Entry<EnvironmentInfo, Supplier<? extends Environment>> getDefault(Goal goal) {
		if(Objects.requireNonNull(goal, "goal") == Goal.OTHER)
			throw new IllegalArgumentException("Goal.OTHER can't have a default environment");
		return REGISTRY.entrySet().stream()
				.filter(e -> {
						EnvironmentInfo key = e.getKey();
						return key.isDefault && key.getGoal() == goal;
					})
				.findFirst()
				.orElseThrow(() -> new IllegalStateException("no default environment specified for " + goal));
	}
	
	private static void map(String name, Version.EnvironmentVersion version, Goal goal, String clazz, boolean isDefault) {
		EnvironmentInfo info = new EnvironmentInfo(name, version, goal);
		info.isDefault = isDefault;
		REGISTRY.put(
			info,
			() -> (Environment) Access.standardAccess().accessClass(clazz).newInstance(info).getJObject()
		);
	}

}
