/*
 * Formats plugin log lines and starts the plugin. log prepends a prefix and a level color, then
 * either strips color codes or replaces §z with that color, depending on system properties. boot
 * first copies properties whose keys start with "supportchat." from a file into system properties,
 * so flags set there affect every later log call. It then picks an Environment, attaches a new
 * Bootstrap and a SupportChat to it, calls setup and then run, and returns a Runnable that calls
 * destruct.
 */
package de.pelnotro.supportchat.impl;

import de.pelnotro.access.Access;
import de.pelnotro.supportchat.SupportChat;
import de.pelnotro.supportchat.impl.EnvironmentInfo.Goal;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.function.BiConsumer;
import java.util.function.Supplier;
import java.util.logging.Level;

/**
 * Manages the base logging mechanism, default built-in logging levels and boots the environment.
 */
public final class Bootstrap {
	
	private static final String PATH_PROPERTIES = "plugins/SupportChat/.properties";
	/**
	 * The key needs at least one character after "supportchat.", so a bare "supportchat." key is
	 * not copied.
	 */
	private static final String PROPERTY_PATTERN = "supportchat\\..+";
	
	private static final class CustomLevel extends Level {

		private static final long serialVersionUID = -8938059779392307825L;
		
		private CustomLevel(String name, int value) {
			super(name, value);
		}
		
	};
	
	/**
	 * LEVEL_CODES is looked up by level object, not by value.
	 */
	public static final CustomLevel DEBUG = new CustomLevel("SUPPORTCHAT DEBUG", Level.INFO.intValue());
	
	/**
	 * Maps a level to the color code put in front of its messages; getDefaultColor falls back to
	 * §r for levels not listed here.
	 */
	private static final Map<Level, String> LEVEL_CODES;
	
	static {
		LEVEL_CODES = new HashMap<>();
		LEVEL_CODES.put(Level.SEVERE, "§c");
		LEVEL_CODES.put(Level.WARNING, "§e");
		LEVEL_CODES.put(Level.INFO, "§7");
		LEVEL_CODES.put(Bootstrap.DEBUG, "§7");
	}

	public static void log(Level level, String message, BiConsumer<Level, String> logger) {
		if(message == null)
			return;
		Objects.requireNonNull(logger, "logger");
		String color = getDefaultColor(level);
		// DEBUG lines and runs with supportchat.noprefix get no prefix. Example: WARNING "x"
		// becomes "§7[§6SupportChat§7] §ex".
		message = (level == DEBUG || System.getProperty("supportchat.noprefix") != null ? "" : "§7[§6SupportChat§7] ") + color + message;
		// With plainlogs set, every color code, §z included, is removed; otherwise §z is replaced
		// by the level color, which lets text return to it after a highlight, as in produce0's
		// error message.
		logger.accept(level, System.getProperty("supportchat.plainlogs") != null ? message.replaceAll("§[0-9a-gk-orz]", "") : message.replaceAll("§z", color));
	}
	
	private static boolean debug() {
		return System.getProperty("supportchat.debug") != null;
	}
	
	public static void debug(String message, BiConsumer<Level, String> logger) {
		if(debug())
			log(DEBUG, message, logger);
	}

	public static String getDefaultColor(Level level) {
		return LEVEL_CODES.getOrDefault(level, "§r");
	}
	
	/**
	 * Debug mode selects standardAccess; otherwise silentAccess is used.
	 */
	public static Access getAccess() {
		return debug() ? Access.standardAccess() : Access.silentAccess();
	}
	
	public static Runnable boot(Object providingPlugin, Goal goal, BiConsumer<Level, String> logger) {
		Objects.requireNonNull(providingPlugin, "providingPlugin");
		Objects.requireNonNull(goal, "goal");
		Objects.requireNonNull(logger, "logger");
		// read file and apply all properties
		File fProperties = new File(PATH_PROPERTIES);
		if(fProperties.exists()) {
			try {
				Properties properties = new Properties();
				try(FileInputStream fis = new FileInputStream(fProperties)) {
					properties.load(fis);
				}
				// Only entries whose key and value are both Strings and whose key matches the
				// pattern are applied; a failure while loading is logged at SEVERE and boot goes
				// on with the current properties.
				properties.entrySet().stream()
					.filter(p -> {
							Object k;
							return (k = p.getKey()) instanceof String && p.getValue() instanceof String && ((String) k).matches(PROPERTY_PATTERN);
						})
					.forEach(p -> System.setProperty((String) p.getKey(), (String) p.getValue()));
			} catch(Exception e) {
				log(Level.SEVERE, "Could not load properties due to " + e.getClass().getName() + ": " + e.getMessage(), logger);
			}
		}
		// prepare environment and call methods which initializes the implementation
		Environment produced = produce0(System.getProperty("supportchat.environment"), goal, logger);
		// boot must be assigned before setup, because Environment.log forwards to it.
		produced.boot = new Bootstrap(providingPlugin, goal, logger);
		produced.supportChat = new SupportChat(produced);
		produced.setup();
		produced.supportChat.run();
		return produced == null ? () -> {} : produced::destruct;
	}
	
	/**
	 * Resolution order: no property uses the goal's default; then a registry name for this goal;
	 * then a class name; anything else logs SEVERE and uses the default.
	 */
	private static Environment produce0(String goalEnvironment, Goal goal, BiConsumer<Level, String> logger) {
		if(goalEnvironment == null) {
			log(Level.INFO, "Property 'supportchat.environment' is not set. Using default environment.", logger);
			return produceDefault(goal);
		}
		Map.Entry<EnvironmentInfo, Supplier<? extends Environment>> bigFactory = Environment.find(goalEnvironment, goal);
		if(bigFactory != null) {
			return bigFactory.getValue().get();
		}
		Environment direct = Environment.produce(goalEnvironment);
		// A class found by name is used only if its own info declares the requested goal.
		if(direct != null && direct.getInfo().getGoal() == goal) {
			return direct;
		}
		log(Level.SEVERE, "Could not find environment §e" + goalEnvironment + "§z for goal §a" + Objects.toString(goal, "?").toLowerCase() + "§z. Using default.", logger);
		return produceDefault(goal);
	}

	private static Environment produceDefault(Goal goal) {
		return Environment.getDefault(goal).getValue().get();
	}
	
	private Object providingPlugin;
	private Goal goal;
	private BiConsumer<Level, String> logger;
	
	private Bootstrap(Object providingPlugin, Goal goal, BiConsumer<Level, String> logger) {
		this.providingPlugin = providingPlugin;
		this.goal = goal;
		this.logger = logger;
	}
	
	public Object getProvidingPlugin() {
		return this.providingPlugin;
	}
	
	/**
	 * Returns the providing plugin cast to cls, or throws IllegalStateException if it is not an
	 * instance of that type.
	 */
	public <T> T requireProvidingPlugin(Class<? extends T> cls) {
		Objects.requireNonNull(cls, "cls");
		if(!cls.isAssignableFrom(this.providingPlugin.getClass()))
			throw new IllegalStateException("providingPlugin needs to be an instance of " + cls.getName());
		return cls.cast(this.providingPlugin);
	}
	
	public Goal getGoal() {
		return this.goal;
	}
	
	public void log(Level level, String message) {
		log(level, message, this.logger);
	}
	
	public void debug(String message) {
		debug(message, this.logger);
	}
	
}
