/*
 * Chooses between the Reasons_EN and Reasons_DE settings on every call by testing whether the
 * plugin language equals exactly "EN"; any other value, even lowercase "en", selects the German
 * values.
 */
package de.pelnotro.supportchat.spigot.config;

import de.pelnotro.supportchat.spigot.SupportChat;

import java.util.List;

public class Reasons {

    public boolean isEnabled() {
        if (SupportChat.getInstance().getLanguage().equals("EN"))
            return Reasons_EN.enable;
        else
            return Reasons_DE.enable;
    }

    public List<String> getReasons() {
        if (SupportChat.getInstance().getLanguage().equals("EN"))
            return Reasons_EN.reasons;
        else
            return Reasons_DE.reasons;
    }

    /**
     * True only when reasons are off and absolute-disable is on: enable=false with absolute=true
     * gives true, while enable=true gives false whatever absolute holds.
     */
    public boolean isAbsoluteDisabled() {
        if (SupportChat.getInstance().getLanguage().equals("EN")) {
            if (isEnabled())
                return false;
            else
                return Reasons_EN.absolute;
        } else {
            if (isEnabled())
                return false;
            else
                return Reasons_DE.absolute;
        }
    }

}
