/*
 * Declares BungeeCord mode and MySQL connection settings as static fields whose @Configurable
 * paths name their configuration keys; the assigned values are the defaults.
 */
package de.pelnotro.supportchat.spigot.config;

import de.pelnotro.configuration.configurable.Configurable;
import de.pelnotro.configuration.configurable.Header;

@Header("Bungeecord configuration 5.2 | Ignore this file if you are not using BungeeCord \n "
		+ "I accept and agree that once I set this setting to true, the plugin may automatically download a external '.jar' bridge.")
public class Bungee {

	// Enable BungeeCord support
	@Configurable(path = "BungeeCord.use")
	public static boolean enable = false;

	// MySQl connection data setup

	@Configurable(path = "MySQl.host")
	public static String host = "localhost";

	/**
	 * The port is kept as a string, so it is not checked as a number here.
	 */
	@Configurable(path = "MySQl.port")
	public static String port = "3306";

	@Configurable(path = "MySQl.user")
	public static String user = "root";

	@Configurable(path = "MySQl.password")
	public static String password = "password";

	@Configurable(path = "MySQl.database")
	public static String database = "SupportChat";

}
