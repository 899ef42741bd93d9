/*
 * Builds the plugin's player-facing texts in English or German from the static fields of
 * Messages_EN or Messages_DE. Each getter calls SupportChat.getInstance().getLanguage() on every
 * call and takes the English text only when the value equals exactly "EN"; any other value selects
 * German. Because of this, a changed language setting shows up on the next call without creating
 * new objects. Chat messages are the prefix followed by the text, and bracketed placeholders such
 * as [player] are filled with String.replace. The inner MessagingInventory and MessagingSyntax
 * classes, reached through getInventoryMessages and getSyntaxMessages, return their texts without
 * any prefix.
 */
package de.pelnotro.supportchat.spigot.config;

import de.pelnotro.supportchat.spigot.SupportChat;

/**
 * Holds no fields of its own. All state it reads lives in the SupportChat singleton and the two
 * language classes, so any two instances give the same results at the same moment.
 */
public class Messages {
	
    /**
     * Returns the chosen language's prefix followed by a space and §r, the Minecraft code that
     * resets colour and formatting. The reset keeps styling opened inside the prefix from carrying
     * over into the text appended after it by every chat getter below.
     */
    public String getPrefix() {
        // The test is a case-sensitive equals on the returned value, so "en" or "English" select
        // German. getLanguage() must not return null, or equals throws a NullPointerException.
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return Messages_EN.prefix + " §r";
        else
            return Messages_DE.prefix + " §r";
    }

    /**
     * Follows the pattern shared by the plain getters: choose the field by language, then put
     * getPrefix() in front. getPrefix performs its own language check on each call.
     */
    public String getNoPermission() {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.noPermission;
        else
            return getPrefix() + Messages_DE.noPermission;
    }

    /**
     * String.replace swaps every literal occurrence of [command] without using regular
     * expressions. For example, a template "Try [command]" with command "/support" becomes "Try
     * /support". A null command throws a NullPointerException.
     */
    public String getSyntax(String command) {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.syntax.replace("[command]", command);
        else
            return getPrefix() + Messages_DE.syntax.replace("[command]", command);
    }

    public String getSuccessfullyLogin() {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.succLogin;
        else
            return getPrefix() + Messages_DE.succLogin;
    }

    public String getSuccessfullyLogout() {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.succLogout;
        else
            return getPrefix() + Messages_DE.succLogout;
    }

    /**
     * Worked example with language "EN" and player "p1": the result is Messages_EN.prefix + " §r"
     * + otherLogin, with each "[player]" in otherLogin replaced by "p1". A template without the
     * placeholder is returned unchanged after the prefix.
     */
    public String getOtherLogin(String player) {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.otherLogin.replace("[player]", player);
        else
            return getPrefix() + Messages_DE.otherLogin.replace("[player]", player);
    }

    public String getOtherLogout(String player) {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.otherLogout.replace("[player]", player);
        else
            return getPrefix() + Messages_DE.otherLogout.replace("[player]", player);
    }

    public String getYouAlreadyLoggedIn() {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.alreadyLoggedIn;
        else
            return getPrefix() + Messages_DE.alreadyLoggedIn;
    }

    public String getYouNotLoggedIn() {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.notLoggedIn;
        else
            return getPrefix() + Messages_DE.notLoggedIn;
    }
    
    /**
     * The header carries the prefix like the other chat texts. Any list lines shown under it must
     * be built elsewhere.
     */
    public String getLoglistHeader() {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.logList;
        else
            return getPrefix() + Messages_DE.logList;
    }
    
    public String getLoginDisabled() {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.loginDisabled;
        else
            return getPrefix() + Messages_DE.loginDisabled;
    }
    
    /**
     * The whole reasons string is inserted as one piece at every [reasons] marker. How the
     * individual reasons are joined or coloured is left to the caller.
     */
    public String getReasonsFullMessage(String reasons) {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.reasons.replace("[reasons]", reasons);
        else
            return getPrefix() + Messages_DE.reasons.replace("[reasons]", reasons);
    }

    /**
     * The replacements run in sequence: [player] first, then [message]. Text inserted for player
     * is therefore scanned again for [message], while the message text is never scanned for
     * [player]. Both arguments must be non-null.
     */
    public String getConversationLayout(String player, String message) {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.conversationLayout.replace("[player]", player).replace("[message]", message);
        else
            return getPrefix() + Messages_DE.conversationLayout.replace("[player]", player).replace("[message]", message);
    }

    /**
     * Only [message] is filled here. Any other bracketed marker in conversationLayoutYou is left
     * as literal text.
     */
    public String getYourConversationLayout(String message) {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.conversationLayoutYou.replace("[message]", message);
        else
            return getPrefix() + Messages_DE.conversationLayoutYou.replace("[message]", message);
    }

    public String getYouNotInConversation() {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.notInConversation;
        else
            return getPrefix() + Messages_DE.notInConversation;
    }

    public String getConversationEnd() {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.conversationEnd;
        else
            return getPrefix() + Messages_DE.conversationEnd;
    }

    /**
     * Takes no arguments, so any details about the request must be sent in a separate message.
     */
    public String getNewRequest() {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.newRequest;
        else
            return getPrefix() + Messages_DE.newRequest;
    }

    /**
     * The text comes straight from the language class, with no placeholder replaced, behind the
     * usual prefix.
     */
    public String getCanNotRequestWhenLoggedIn() {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.cantReqWhenLogged;
        else
            return getPrefix() + Messages_DE.cantReqWhenLogged;
    }

    public String getOnlyEditWhenLoggedIn() {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.onlyWhenLogged;
        else
            return getPrefix() + Messages_DE.onlyWhenLogged;
    }

    public String getYourRequestDenied() {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.denyRequest;
        else
            return getPrefix() + Messages_DE.denyRequest;
    }

    public String getSuccessfullyDenied() {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.succDenied;
        else
            return getPrefix() + Messages_DE.succDenied;
    }

    public String getPlayerAlreadyInConversation() {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.alreadyInConversation;
        else
            return getPrefix() + Messages_DE.alreadyInConversation;
    }

    public String getYouAlreadyInConversation() {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.youAlreadyInConversation;
        else
            return getPrefix() + Messages_DE.youAlreadyInConversation;
    }

    public String getYouNotLeader() {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.youNotLeader;
        else
            return getPrefix() + Messages_DE.youNotLeader;
    }

    /**
     * Fills every [player] occurrence. For example, with player "p2" and a template "with
     * [player]", the result is prefix + "with p2".
     */
    public String getYouNowInAConversationWith(String player) {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.nowInConversationWith.replace("[player]", player);
        else
            return getPrefix() + Messages_DE.nowInConversationWith.replace("[player]", player);
    }

    public String getJoiningQueue() {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.joiningQueue;
        else
            return getPrefix() + Messages_DE.joiningQueue;
    }

    public String getAlreadyInQueue() {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.alreadyInQueue;
        else
            return getPrefix() + Messages_DE.alreadyInQueue;
    }

    public String getNotOnline() {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.notOnline;
        else
            return getPrefix() + Messages_DE.notOnline;
    }

    public String getNoSupporterOnlineInfo() {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.nobodyOnline;
        else
            return getPrefix() + Messages_DE.nobodyOnline;
    }

    public String getNobodyLoggedIn() {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.nobodyLoggedIn;
        else
            return getPrefix() + Messages_DE.nobodyLoggedIn;
    }

    /**
     * Same language test as the others, so German is returned for any setting other than exactly
     * "EN".
     */
    public String getRequestNoLongerAvailable() {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.requestNoLongerAvailable;
        else
            return getPrefix() + Messages_DE.requestNoLongerAvailable;
    }
    
    public String getIdNotFound() {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.idNotFound;
        else
            return getPrefix() + Messages_DE.idNotFound;
    }

    public String getNoListener() {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.noListener;
        else
            return getPrefix() + Messages_DE.noListener;
    }

    public String getListeningStopped() {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.listeningStopped;
        else
            return getPrefix() + Messages_DE.listeningStopped;
    }

    /**
     * Three sequential replacements: [id], then [supporter], then [user]. The id is passed as a
     * String, so a numeric id must be converted by the caller. Inserted id text is scanned for the
     * two later markers, and supporter text is scanned for [user].
     */
    public String getConversationJoined(String id, String supporter, String user) {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.conversationJoined.replace("[id]", id).replace("[supporter]", supporter).replace("[user]", user);
        else
            return getPrefix() + Messages_DE.conversationJoined.replace("[id]", id).replace("[supporter]", supporter).replace("[user]", user);
    }

    /**
     * A prefixed line with [player] filled. getLeft below builds its text the same way from the
     * left field.
     */
    public String getJoined(String player) {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.joined.replace("[player]", player);
        else
            return getPrefix() + Messages_DE.joined.replace("[player]", player);
    }

    public String getLeft(String player) {
        if(SupportChat.getInstance().getLanguage().equals("EN"))
            return getPrefix() + Messages_EN.left.replace("[player]", player);
        else
            return getPrefix() + Messages_DE.left.replace("[player]", player);
    }

    /**
     * Returns a new MessagingInventory on every call. As a non-static inner class, it keeps a
     * reference to this enclosing Messages.
     */
    public MessagingInventory getInventoryMessages() {
        return new MessagingInventory(this);
    }

    /**
     * Returns a new MessagingSyntax on every call, built the same way as the inventory helper
     * above.
     */
    public MessagingSyntax getSyntaxMessages() {
        return new MessagingSyntax(this);
    }

    /**
     * Groups texts that get no prefix and no §r reset, so they are returned exactly as stored in
     * the language classes.
     */
    public class MessagingInventory {

        /**
         * Being a non-static inner class, it can only be created with an enclosing Messages
         * instance, as getInventoryMessages does with new MessagingInventory(this).
         */
        public MessagingInventory(Messages messages) {}

        /**
         * Each getter in this class runs the same "EN" test as the outer class but returns the raw
         * field value.
         */
        public String getRequests() {
        	if(SupportChat.getInstance().getLanguage().equals("EN"))
                return Messages_EN.inventory0requests;
        	else
                return Messages_DE.inventory0requests;
        }

        public String getAccept() {
        	if(SupportChat.getInstance().getLanguage().equals("EN"))
        		return Messages_EN.inventory0accept;
        	else
        		return Messages_DE.inventory0accept;
        }
        
        public String getDeny() {
        	if(SupportChat.getInstance().getLanguage().equals("EN"))
        		return Messages_EN.inventory0deny;
        	else
        		return Messages_DE.inventory0deny;
        }

        public String getBack() {
        	if(SupportChat.getInstance().getLanguage().equals("EN"))
        		return Messages_EN.inventory0back;
        	else
        		return Messages_DE.inventory0back;
        }
        
        public String getListen() {
        	if(SupportChat.getInstance().getLanguage().equals("EN"))
        		return Messages_EN.inventory0listen;
        	else
        		return Messages_DE.inventory0listen;
        }

        public String getUpdate() {
        	if(SupportChat.getInstance().getLanguage().equals("EN"))
        		return Messages_EN.inventory0update;
        	else
        		return Messages_DE.inventory0update;
        }

        public String getReason() {
        	if(SupportChat.getInstance().getLanguage().equals("EN"))
        		return Messages_EN.inventory0reason;
        	else
        		return Messages_DE.inventory0reason;
        }

        public String getInfo() {
        	if(SupportChat.getInstance().getLanguage().equals("EN"))
        		return Messages_EN.inventory0info;
        	else
        		return Messages_DE.inventory0info;
        }

        public String getManageRequests() {
        	if(SupportChat.getInstance().getLanguage().equals("EN"))
        		return Messages_EN.inventory0manage_request;
        	else
        		return Messages_DE.inventory0manage_request;
        }

        /**
         * Returns the field unchanged. Unlike the outer getters, this one puts nothing in front of
         * the text.
         */
        public String getClickToAccept() {
        	if(SupportChat.getInstance().getLanguage().equals("EN"))
        		return Messages_EN.inventory0click_to_accept;
        	else
        		return Messages_DE.inventory0click_to_accept;
        }

        public String getAlreadyInConversation() {
        	if(SupportChat.getInstance().getLanguage().equals("EN"))
        		return Messages_EN.inventory0already_in_conversation;
        	else
        		return Messages_DE.inventory0already_in_conversation;
        }

        /**
         * The plain form without a name. getProcessingFrom below is the variant that names a
         * player.
         */
        public String getProcessing() {
        	if(SupportChat.getInstance().getLanguage().equals("EN"))
        		return Messages_EN.inventory0processing;
        	else
        		return Messages_DE.inventory0processing;
        }

        /**
         * The only getter in this class that fills a placeholder. Every [player] is replaced, and
         * a null player throws a NullPointerException.
         */
        public String getProcessingFrom(String player) {
        	if(SupportChat.getInstance().getLanguage().equals("EN"))
        		return Messages_EN.inventory0processing_from.replace("[player]", player);
        	else
        		return Messages_DE.inventory0processing_from.replace("[player]", player);
        }
    }

    /**
     * Groups the per-command syntax texts, returned without a prefix. Passing one of them into
     * getSyntax adds the prefix exactly once.
     */
    public class MessagingSyntax {

        /**
         * Like MessagingInventory, it can only be created through an enclosing Messages, as
         * getSyntaxMessages does.
         */
        public MessagingSyntax(Messages messages) {}

        /**
         * Each method in this class returns one command's raw syntax text, chosen by the same
         * case-sensitive "EN" test.
         */
        public String Support() {
            if(SupportChat.getInstance().getLanguage().equals("EN"))
                return Messages_EN.syntax_support;
            else
                return Messages_DE.syntax_support;
        }

        public String Requests() {
            if(SupportChat.getInstance().getLanguage().equals("EN"))
                return Messages_EN.syntax_requests;
            else
                return Messages_DE.syntax_requests;
        }

        public String Ende() {
            if(SupportChat.getInstance().getLanguage().equals("EN"))
                return Messages_EN.syntax_ende;
            else
                return Messages_DE.syntax_ende;
        }

        public String Login() {
            if(SupportChat.getInstance().getLanguage().equals("EN"))
                return Messages_EN.syntax_login;
            else
                return Messages_DE.syntax_login;
        }

        public String Logout() {
            if(SupportChat.getInstance().getLanguage().equals("EN"))
                return Messages_EN.syntax_logout;
            else
                return Messages_DE.syntax_logout;
        }
        
        public String Loglist() {
            if(SupportChat.getInstance().getLanguage().equals("EN"))
                return Messages_EN.syntax_loglist;
            else
                return Messages_DE.syntax_loglist;
        }

        /**
         * Returns the stored text unchanged. The language check happens on each call, so the text
         * reflects whatever language is set when it is called.
         */
        public String Reload() {
            if(SupportChat.getInstance().getLanguage().equals("EN"))
                return Messages_EN.syntax_reload;
            else
                return Messages_DE.syntax_reload;
        }

        public String Listen() {
            if(SupportChat.getInstance().getLanguage().equals("EN"))
                return Messages_EN.syntax_listen;
            else
                return Messages_DE.syntax_listen;
        }

        /**
         * The last syntax text. It follows the same two-way choice, where German is the fallback
         * for every value other than "EN".
         */
        public String Faq() {
            if(SupportChat.getInstance().getLanguage().equals("EN"))
                return Messages_EN.syntax_faq;
            else
                return Messages_DE.syntax_faq;
        }
    }
}
