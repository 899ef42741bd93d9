/*
 * Logs a staff user into the support system, either visibly or hidden, and announces visible
 * logins to the other staff. A user with a pending or processing request of their own cannot log
 * in. The only accepted argument is an optional hidden.
 */
package de.pelnotro.supportchat.command;

import de.pelnotro.supportchat.EnumConstants;
import de.pelnotro.supportchat.SupportChat;
import de.pelnotro.supportchat.configuration.CCommandAliases;
import de.pelnotro.supportchat.configuration.CMessages;
import de.pelnotro.supportchat.core.LoginManager;
import de.pelnotro.supportchat.core.Request;
import de.pelnotro.supportchat.core.User;

public class CommandLogin extends Command {

    private SupportChat base;

    public CommandLogin(SupportChat base) {
        super("supportchatlogin", fetchAlias(CCommandAliases::aliasLogin, base));
        this.base = base;
    }

    @Override
    public boolean execute(User user, String[] args) {
        if(!canExecute(user, EnumConstants.Permissions.STAFF, base)) return false;
        final CMessages mess = base.getMessages();
        final Request r = base.findRequestBy(user);
        if(r != null && (r.getState() == EnumConstants.RequestState.PENDING || r.getState() == EnumConstants.RequestState.PROCESSING)) {
            user.sendMessage(mess.cantLoginWithRequest());
            return false;
        }

        final boolean argsLenEq1;
        // The assignment happens inside the condition. When there is more than one argument it is
        // skipped, but that branch returns, so argsLenEq1 is set past this point. Example:
        // ["HIDDEN"] passes as a hidden login, while ["x"] or two arguments fail with the syntax
        // message.
        if(args.length > 1 || (argsLenEq1 = args.length == 1) && !args[0].equalsIgnoreCase("hidden")) {
            user.sendMessage(mess.commandsSyntax(mess.commandsLogin()));
            return false;
        }

        final LoginManager lm = base.getLoginManager();
        // True means a hidden login. Any code other than the two failures below is taken as
        // success.
        switch(lm.login(user, argsLenEq1)) {
            case LoginManager.FAILED_ALREADY_PRESENT: user.sendMessage(mess.alreadyLoggedIn()); return false;
            case LoginManager.FAILED_PERMISSION_FURTHER: user.sendMessage(mess.noPermission()); return false;
        }

        user.sendMessage(mess.successfullyLoggedIn());
        // Hidden logins skip the broadcast. The recipients come from getExcept(LOGGED_OUT), so
        // staff who are logged in hidden are told about visible logins too.
        if(!argsLenEq1) sendLoginNotifications(user);
        return true;
    }

    public void sendLoginNotifications(User user) {
        base.getLoginManager().getExcept(EnumConstants.LoginStatus.LOGGED_OUT).forEach(s -> s.sendMessage(base.getMessages().otherLogin(user.getName())));
    }

}
