/*
 * Base class for the chat commands: each subclass gives a fixed name and an optional alias to the
 * constructor and implements execute. Subclasses share two static helpers. One limits a command to
 * non-console users who hold a given permission; the other reads an alias from configuration.
 */
package de.pelnotro.supportchat.command;

import de.pelnotro.supportchat.EnumConstants;
import de.pelnotro.supportchat.SupportChat;
import de.pelnotro.supportchat.configuration.CCommandAliases;
import de.pelnotro.supportchat.configuration.CMessages;
import de.pelnotro.supportchat.core.User;

import java.util.function.Function;

public abstract class Command {

    private String name;
    private String alias;

    public Command(String name) {
        this(name, null);
    }

    public Command(String name, String alias) {
        this.name = name;
        this.alias = alias;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * Abstract method that are called when a the command is sent
     * @param user The user that sent the command
     * @param args The arguments that the user add
     * @return true -> Success
     */
    public abstract boolean execute(User user, String[] args);

    /**
     * The console is rejected before permissions are checked, so it never gets the no-permission
     * message. Each failure sends its own message and returns false.
     */
    protected static boolean canExecute(User user, EnumConstants.Permissions perm, SupportChat base) {
        CMessages mess = base.getMessages();
        if(user.equals(base.getConsole())) {
            user.sendMessage(mess.cantExecuteCommand());
            return false;
        }

        if(!user.hasPermission(perm.asString())) {
            user.sendMessage(mess.noPermission());
            return false;
        }

        return true;
    }

    /**
     * Static so subclasses can call it inside their super(...) call, before their own fields
     * exist. Yields null when no alias configuration is loaded or its use flag is off.
     */
    protected static String fetchAlias(Function<CCommandAliases, String> fetcher, SupportChat base) {
        final CCommandAliases a = base.getCommandAliases();
        return a != null && a.use() ? fetcher.apply(a) : null;
    }

}
