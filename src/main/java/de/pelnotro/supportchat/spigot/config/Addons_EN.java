/*
 * Holds the English defaults for the FAQ and action-bar add-ons as public static fields, which
 * Addons reads when the language is "EN". Each @Configurable path mirrors one in Addons_DE.
 */
package de.pelnotro.supportchat.spigot.config;

import de.pelnotro.configuration.configurable.Configurable;
import de.pelnotro.configuration.configurable.Header;
import de.pelnotro.configuration.configurable.Placeholder;

import java.util.Arrays;
import java.util.List;

@Header(value = "Addons EN 5.3")
public class Addons_EN {

	@Configurable(path = "Addons.faq.enable")
	public static boolean faq_enable = true;

	@Configurable(path = "Addons.faq.message")
	public static List<String> faq_message = Arrays.asList("&cSet your &eFAQ&c here!",
			"&aYou can create new lines.", "&dUnlimited possible!");

	@Configurable(path = "Addons.actionBarCount.enable")
	public static boolean actionBarCount_enable = true;

	/**
	 * Must keep "[count]", since Addons.getActionBarContent substitutes only that exact token.
	 */
	@Configurable(path = "Addons.actionBarCount.content")
	@Placeholder
	public static String actionBarCount_content = "&b[count] &cSupporters online";

	@Configurable(path = "Addons.actionBarCount.content-empty")
	public static String actionBarCount_emptyContent = "&cNo Supporters online!";

	@Configurable(path = "Addons.actionBarCount.fadeout")
	public static boolean actionBarCount_fadeout = false;
	
	@Configurable(path = "Addons.actionBarCount.cooldown")
	public static int cooldown = 3;

}
