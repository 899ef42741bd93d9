/*
 * Holds the German defaults for the FAQ and action-bar add-ons as mutable public static fields,
 * each tied by @Configurable to a dotted key under "Addons". The key paths match Addons_EN one for
 * one, so Addons reads the same setting from either class and only the texts differ.
 */
package de.pelnotro.supportchat.spigot.config;

import de.pelnotro.configuration.configurable.Configurable;
import de.pelnotro.configuration.configurable.Header;
import de.pelnotro.configuration.configurable.Placeholder;

import java.util.Arrays;
import java.util.List;

@Header(value = "Addons DE 5.3")
public class Addons_DE {

	@Configurable(path = "Addons.faq.enable")
	public static boolean faq_enable = true;

	@Configurable(path = "Addons.faq.message")
	public static List<String> faq_message = Arrays.asList("&cBitte setze hier dein &eFAQ&c!",
			"&aSo kannst du eine neue Zeile erstellen!", "&dEs sind unendlich möglich!");

	@Configurable(path = "Addons.actionBarCount.enable")
	public static boolean actionBarCount_enable = true;

	/**
	 * Keeps the "[count]" token that Addons.getActionBarContent replaces with a number.
	 */
	@Configurable(path = "Addons.actionBarCount.content")
	@Placeholder
	public static String actionBarCount_content = "&b[count] &cSupporter online";

	@Configurable(path = "Addons.actionBarCount.content-empty")
	public static String actionBarCount_emptyContent = "&cKein Supporter online!";

	@Configurable(path = "Addons.actionBarCount.fadeout")
	public static boolean actionBarCount_fadeout = false;
	
	@Configurable(path = "Addons.actionBarCount.cooldown")
	public static int cooldown = 3;

}
