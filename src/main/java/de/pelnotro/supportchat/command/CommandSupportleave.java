/*
 * Takes a user out of the support queue. Only a pending request can be left, and it is marked
 * QUEUE_LEFT.
 */
package de.pelnotro.supportchat.command;

import de.pelnotro.supportchat.EnumConstants;
import de.pelnotro.supportchat.SupportChat;
import de.pelnotro.supportchat.configuration.CCommandAliases;
import de.pelnotro.supportchat.configuration.CMessages;
import de.pelnotro.supportchat.core.Request;
import de.pelnotro.supportchat.core.User;

public class CommandSupportleave extends Command {

    private SupportChat base;

    public CommandSupportleave(SupportChat base) {
        super("supportchatsupportleave", fetchAlias(CCommandAliases::aliasSupportleave, base));
        this.base = base;
    }

    @Override
    public boolean execute(User user, String[] args) {
        if(!canExecute(user, EnumConstants.Permissions.REQUEST, base)) return false;
        final CMessages messages = base.getMessages();
        if(args.length != 0) {
            user.sendMessage(messages.commandsSyntax(messages.commandsLeave()));
            return false;
        }

        final Request request = base.findRequestBy(user);
        // A processing request, one already in a conversation, cannot be left here. It gets the
        // same not-requested reply as having no request at all.
        if(request != null && request.getState() == EnumConstants.RequestState.PENDING) {
            request.deactivate(EnumConstants.RequestState.QUEUE_LEFT);
            user.sendMessage(messages.queueLeft());
            return true;
        }

        user.sendMessage(messages.notRequested());
        return false;
    }

}
