/*
 * Holds the German defaults for language, login and updater settings as public static fields. Each
 * is mapped by @Configurable to a key path that Config_EN also uses, so Config reads either class
 * the same way.
 */
package de.pelnotro.supportchat.spigot.config;

import de.pelnotro.configuration.configurable.Configurable;
import de.pelnotro.configuration.configurable.Header;

@Header(value = "Config DE 5.3 | Time-Lag in MINUTEN | Mode Varianten: DEFAULT, HIDDEN, PERMISSION")
public class Config_DE {
	
	@Configurable(path = "Language")
	public static String lang = "DE";
	
	@Configurable(path = "Settings.only-notify-when-logged")
	public static boolean onle_notify_when_logged = true;
	
	@Configurable(path = "Settings.auto-login-on-join.enable")
	public static boolean auto_login_on_join = false;
	
	/**
	 * Stored as the enum constant's name, so Config.getAutoLoginMode can turn it back with
	 * Mode.valueOf.
	 */
	@Configurable(path = "Settings.auto-login-on-join.mode")
	public static String auto_login_mode = Config.Mode.DEFAULT.toString();
	
	@Configurable(path = "Updater.check-update-on-enable")
	public static boolean check_updazte_on_enable = true;
	
	@Configurable(path = "Updater.auto-update-notify.use")
	public static boolean auto_update_notify_use = false;
	
	@Configurable(path = "Updater.auto-update-notify.time-lag")
	public static int auto_update_notify_timelag = 60;
	
}
