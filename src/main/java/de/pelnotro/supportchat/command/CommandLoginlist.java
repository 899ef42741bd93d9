/*
 * Shows a user which staff are logged in. Unlike the staff commands, it checks only the loginlist
 * permission and skips canExecute, so the console is not turned away up front.
 */
package de.pelnotro.supportchat.command;

import de.pelnotro.supportchat.EnumConstants;
import de.pelnotro.supportchat.SupportChat;
import de.pelnotro.supportchat.configuration.CCommandAliases;
import de.pelnotro.supportchat.configuration.CMessages;
import de.pelnotro.supportchat.core.LoginManager;
import de.pelnotro.supportchat.core.User;

import java.util.Set;
import java.util.stream.Collectors;

public class CommandLoginlist extends Command {

    private SupportChat base;

    public CommandLoginlist(SupportChat base) {
        super("supportchatloginlist", fetchAlias(CCommandAliases::aliasLoginlist, base));
        this.base = base;
    }

    @Override
    public boolean execute(User user, String[] args) {
        final CMessages mess = base.getMessages();
        if(!user.hasPermission(EnumConstants.Permissions.LOGINLIST.asString())) {
            user.sendMessage(mess.noPermission());
            return false;
        }
        
        if(args.length != 0) {
            user.sendMessage(mess.commandsSyntax(mess.commandsLoglist()));
            return false;
        }

        final LoginManager lm = base.getLoginManager();
        // Holders of the hidden-login permission see everyone who is not logged out, hidden logins
        // included. Everyone else sees only visible logins.
        final Set<User> loggedIn = user.hasPermission(EnumConstants.Permissions.LOGIN_HIDDEN.asString()) ? lm.getExcept(EnumConstants.LoginStatus.LOGGED_OUT) : lm.getExclusive(EnumConstants.LoginStatus.LOGGED_IN);
        if(loggedIn.isEmpty()) {
            user.sendMessage(mess.nobodyOnline());
            return true;
        }

        // Each name gets one formatting prefix for a hidden login and another for a visible one.
        // Names are joined with a separator that carries its own prefix.
        user.sendMessage(mess.loggedPlayers(loggedIn.stream().map(e -> (lm.getStatus(e) == EnumConstants.LoginStatus.HIDDEN_LOGGED_IN ? "§e" : "§a") + e.getName()).collect(Collectors.joining("§f, "))));
        return true;
    }
    
}
