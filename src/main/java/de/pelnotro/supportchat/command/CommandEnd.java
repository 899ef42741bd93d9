/*
 * Lets a staff user end the conversation they lead. Checks run in order: console and permission,
 * then argument count, then conversation lookup, then role. Each failed check sends a message and
 * returns false.
 */
package de.pelnotro.supportchat.command;

import de.pelnotro.supportchat.ConversationSearchResult;
import de.pelnotro.supportchat.EnumConstants;
import de.pelnotro.supportchat.SupportChat;
import de.pelnotro.supportchat.configuration.CCommandAliases;
import de.pelnotro.supportchat.configuration.CMessages;
import de.pelnotro.supportchat.core.User;

public class CommandEnd extends Command {

    private SupportChat base;

    public CommandEnd(SupportChat base) {
        super("supportchatend", fetchAlias(CCommandAliases::aliasEnd, base));
        this.base = base;
    }

    @Override
    public boolean execute(User user, String[] args) {
        if(!canExecute(user, EnumConstants.Permissions.STAFF, base)) return false;
        final CMessages mess = base.getMessages();
        if (args.length != 0) {
            user.sendMessage(mess.commandsSyntax(mess.commandsEnd()));
            return false;
        }

        final ConversationSearchResult result = base.getConversationOf(user);
        if(result == null) {
            user.sendMessage(mess.noConversation());
            return false;
        }

        // A user who is found in a conversation but is not flagged as its staff member is refused
        // with the leaders-only message, even though they are part of it.
        if(!result.isStaff()) {
            user.sendMessage(mess.onlyLeaders());
            return false;
        }

        base.endConversation(result.getConversation());
        return true;
    }

}
