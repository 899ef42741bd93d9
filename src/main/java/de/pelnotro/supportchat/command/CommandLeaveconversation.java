/*
 * Lets a user who is listening in on a conversation stop listening. It needs the listen
 * permission, takes no arguments, and hands the removal to SupportChat.stopListening.
 */
package de.pelnotro.supportchat.command;

import de.pelnotro.supportchat.ConversationSearchResult;
import de.pelnotro.supportchat.EnumConstants;
import de.pelnotro.supportchat.SupportChat;
import de.pelnotro.supportchat.configuration.CCommandAliases;
import de.pelnotro.supportchat.configuration.CMessages;
import de.pelnotro.supportchat.core.User;

public class CommandLeaveconversation extends Command {

    private SupportChat base;

    public CommandLeaveconversation(SupportChat base) {
        super("supportchatleaveconversation", fetchAlias(CCommandAliases::aliasLeaveconversation, base));
        this.base = base;
    }

    @Override
    public boolean execute(User user, String[] args) {
        if(!canExecute(user, EnumConstants.Permissions.LISTEN, base)) return false;
        final CMessages mess = base.getMessages();
        if (args.length != 0) {
            user.sendMessage(mess.commandsSyntax(mess.commandsListen()));
            return false;
        }

        final ConversationSearchResult result = base.getConversationOf(user);
        // A participant found in a conversation without the listening flag cannot leave through
        // this command. Having no conversation and not listening share one reply.
        if(result == null || !result.isListening()) {
            user.sendMessage(mess.noConversationOrListening());
            return false;
        }

        base.stopListening(user, result.getConversation());
        return true;
    }
    
}
