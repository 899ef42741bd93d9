/*
 * Routes each general setting read to the English or German static defaults. getLanguage decides
 * through SupportChat's getNativeLanguage, while every other getter decides through getLanguage.
 * In both cases only the exact string "EN" picks Config_EN and anything else picks Config_DE.
 */
package de.pelnotro.supportchat.spigot.config;

import de.pelnotro.supportchat.spigot.SupportChat;

public class Config {
	
	/**
	 * Names the accepted values of the auto-login mode setting, which is stored as a string.
	 */
	public static enum Mode {
		DEFAULT, HIDDEN, PERMISSION
	}
	
	public String getLanguage() {
		if(SupportChat.getInstance().getNativeLanguage().equals("EN"))
			return Config_EN.lang;
		else return Config_DE.lang;
	}
	
	public boolean enableLoginSystem() {
		if(SupportChat.getInstance().getLanguage().equals("EN"))
			return Config_EN.onle_notify_when_logged;
		else return Config_DE.onle_notify_when_logged;
	}
	
	public boolean enableAutoJoinLogin() {
		if(SupportChat.getInstance().getLanguage().equals("EN"))
			return Config_EN.auto_login_on_join;
		else return Config_DE.auto_login_on_join;
	}
	
	/**
	 * Mode.valueOf is case-sensitive, so "hidden" or any unknown name throws
	 * IllegalArgumentException, and null throws NullPointerException.
	 */
	public Mode getAutoLoginMode() {
		if(SupportChat.getInstance().getLanguage().equals("EN"))
			return Mode.valueOf(Config_EN.auto_login_mode);
		else return Mode.valueOf(Config_DE.auto_login_mode);
	}
	
	public boolean checkUpdateOnEnable() {
		if(SupportChat.getInstance().getLanguage().equals("EN"))
			return Config_EN.check_updazte_on_enable;
		else return Config_DE.check_updazte_on_enable;
	}
	
	public boolean useAutoUpdaterNotification() {
		if(SupportChat.getInstance().getLanguage().equals("EN"))
			return Config_EN.auto_update_notify_use;
		else return Config_DE.auto_update_notify_use;
	}
	
	public int autoUpdaterTimeLag() {
		if(SupportChat.getInstance().getLanguage().equals("EN"))
			return Config_EN.auto_update_notify_timelag;
		else return Config_DE.auto_update_notify_timelag;
	}
	
}
