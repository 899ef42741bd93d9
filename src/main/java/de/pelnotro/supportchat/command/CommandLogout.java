/*
 * Logs a staff user out of the support system when run without arguments, after the console and
 * staff-permission gate.
 */
package de.pelnotro.supportchat.command;

import de.pelnotro.supportchat.EnumConstants;
import de.pelnotro.supportchat.SupportChat;
import de.pelnotro.supportchat.configuration.CCommandAliases;
import de.pelnotro.supportchat.configuration.CMessages;
import de.pelnotro.supportchat.core.LoginManager;
import de.pelnotro.supportchat.core.User;

public class CommandLogout extends Command {

    private SupportChat base;

    public CommandLogout(SupportChat base) {
        super("supportchatlogout", fetchAlias(CCommandAliases::aliasLogout, base));
        this.base = base;
    }

    @Override
    public boolean execute(User user, String[] args) {
        if(!canExecute(user, EnumConstants.Permissions.STAFF, base)) return false;
        final CMessages mess = base.getMessages();
        if(args.length != 0) {
            user.sendMessage(mess.commandsSyntax(mess.commandsLogout()));
            return false;
        }

        // Any result other than FAILED_NOT_PRESENT counts as success, with no message sent from
        // here.
        if(base.gc(user, false) == LoginManager.FAILED_NOT_PRESENT) {
            user.sendMessage(mess.notLoggedIn());
            return false;
        }

        return true;
    }
    
}
