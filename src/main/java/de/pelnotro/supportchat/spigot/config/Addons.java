/*
 * Routes each add-on setting read to the English or the German static defaults, chosen by the
 * language string from SupportChat's singleton at call time. Only the exact, case-sensitive "EN"
 * selects Addons_EN; any other value, "en" included, falls through to Addons_DE. The check runs
 * again on every call, so a language change affects all later reads.
 */
package de.pelnotro.supportchat.spigot.config;

import de.pelnotro.supportchat.spigot.SupportChat;

import java.util.List;

public class Addons {

	public boolean enableFAQ() {
		if(SupportChat.getInstance().getLanguage().equals("EN"))
			return Addons_EN.faq_enable;
		else return Addons_DE.faq_enable;
	}
	
	public List<String> getFAQMessage() {
		if(SupportChat.getInstance().getLanguage().equals("EN"))
			return Addons_EN.faq_message;
		else return Addons_DE.faq_message;
	}
	
	public boolean enableActionBarCount() {
		if(SupportChat.getInstance().getLanguage().equals("EN"))
			return Addons_EN.actionBarCount_enable;
		else return Addons_DE.actionBarCount_enable;
	}
	
	/**
	 * Replaces every "[count]" in the chosen template with the decimal count, so 2 turns the
	 * English default into "&b2 &cSupporters online".
	 */
	public String getActionBarContent(int count) {
		if(SupportChat.getInstance().getLanguage().equals("EN"))
			return Addons_EN.actionBarCount_content.replace("[count]", count + "");
		else return Addons_DE.actionBarCount_content.replace("[count]", count + "");
	}
	
	public boolean doActionBarFadeOut() {
		if(SupportChat.getInstance().getLanguage().equals("EN"))
			return Addons_EN.actionBarCount_fadeout;
		else return Addons_DE.actionBarCount_fadeout;
	}
	
	public String getEmptyActionBarContentMessage() {
		if(SupportChat.getInstance().getLanguage().equals("EN"))
			return Addons_EN.actionBarCount_emptyContent;
		else return Addons_DE.actionBarCount_emptyContent;
	}
	
	public int getActionBarCooldown() {
		if(SupportChat.getInstance().getLanguage().equals("EN"))
			return Addons_EN.cooldown;
		else return Addons_DE.cooldown;
	}
	
}
