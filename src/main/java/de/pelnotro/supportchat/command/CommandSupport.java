/*
 * Puts a user who is not logged in as staff into the support queue, with an optional reason, and
 * tells every staff member who is not logged out. The Request comes from getOrAddRequestBy. It is
 * refilled via newRequest and activate only when it is neither pending nor processing and no delay
 * remains. Otherwise the user is told they are already queued.
 */
package de.pelnotro.supportchat.command;

import de.pelnotro.supportchat.EnumConstants;
import de.pelnotro.supportchat.SupportChat;
import de.pelnotro.supportchat.Time;
import de.pelnotro.supportchat.configuration.CCommandAliases;
import de.pelnotro.supportchat.configuration.CConfig;
import de.pelnotro.supportchat.configuration.CMessages;
import de.pelnotro.supportchat.core.LoginManager;
import de.pelnotro.supportchat.core.Request;
import de.pelnotro.supportchat.core.User;

import java.util.List;

public class CommandSupport extends Command {

    private SupportChat base;

    public CommandSupport(SupportChat base) {
        super("supportchatsupport", fetchAlias(CCommandAliases::aliasSupport, base));
        this.base = base;
    }

    @Override
    public boolean execute(User user, String[] args) {
        if(!canExecute(user, EnumConstants.Permissions.REQUEST, base)) return false;
        final CMessages mess = base.getMessages();
        final LoginManager lm = base.getLoginManager();
        if(lm.getStatus(user) != EnumConstants.LoginStatus.LOGGED_OUT) {
            user.sendMessage(mess.cantRequestWhileLoggedIn());
            return false;
        }

        final Request request = base.getOrAddRequestBy(user);
        if(request.getState() != EnumConstants.RequestState.PENDING && request.getState() != EnumConstants.RequestState.PROCESSING) {
            // The delay check runs before the argument checks, so a user who is still waiting sees
            // the wait time even when the arguments are wrong.
            final long remaining = request.getRemainingDelayMillis();
            if(remaining > 0) {
                user.sendMessage(mess.requestingTooFast(Time.format(remaining)));
                return false;
            }

            final CConfig conf = base.getConfig();
            final EnumConstants.ReasonMode mode = conf.reasonsMode();
            final boolean isDisabled = mode == EnumConstants.ReasonMode.DISABLED;
            // XOR: enabled reasons need at least one argument, and disabled reasons need none.
            // DISABLED with no arguments gives true ^ true = false and passes. RESTRICTED with no
            // arguments gives true ^ false = true and fails.
            if(args.length == 0 ^ isDisabled) {
                user.sendMessage(mess.commandsSyntax(mess.commandsSupport()));
                return false;
            }

            // Several arguments form one reason, e.g. ["lag","spike"] becomes "lag spike".
            String reason = isDisabled ? null : String.join(" ", args);
            // reason is non-null here, because RESTRICTED is not DISABLED. The match ignores case
            // and stores the configured spelling, so "BUG" against a listed "Bug" becomes "Bug".
            if(mode == EnumConstants.ReasonMode.RESTRICTED) {
                final List<String> reasons = conf.reasons();
                String match = null;
                for (String r : reasons) {
                    if (reason.equalsIgnoreCase(r)) {
                        match = r;
                        break;
                    }
                }

                if (match == null) {
                    //RESTRICTED mode enabled and entered reason is not whitelisted
                    user.sendMessage(mess.commandsReasons(String.join(", ", reasons)));
                    return false;
                }

                reason = match;
            }

            request.newRequest(reason);
            request.activate();
            user.sendMessage(mess.queueJoined());
            lm.getExcept(EnumConstants.LoginStatus.LOGGED_OUT).forEach(staff -> staff.sendMessage(mess.newRequest()));
            return true;
        }

        user.sendMessage(mess.alreadyInQueue());
        return false;
    }

}
