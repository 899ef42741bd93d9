/*
 * The root command. With no argument or "version" it reports the plugin version. With "reload" it
 * reloads configuration in the background. Any other first argument gets a message built from that
 * argument. Each branch checks its own permission instead of using canExecute, so the console is
 * not turned away up front.
 */
package de.pelnotro.supportchat.command;

import de.pelnotro.supportchat.EnumConstants;
import de.pelnotro.supportchat.SupportChat;
import de.pelnotro.supportchat.SupportChatImpl;
import de.pelnotro.supportchat.configuration.CCommandAliases;
import de.pelnotro.supportchat.configuration.CMessages;
import de.pelnotro.supportchat.core.User;
import de.pelnotro.supportchat.impl.Environment;
import de.pelnotro.supportchat.impl.Version;

import java.util.concurrent.CompletableFuture;

public class CommandSupportchat extends Command {

    private SupportChat base;

    public CommandSupportchat(SupportChat base) {
        super("supportchat", fetchAlias(CCommandAliases::aliasSupportchat, base));
        this.base = base;
    }

    @Override
    public boolean execute(User user, String[] args) {
        final CMessages mess = base.getMessages();
        if(args.length == 0 || args[0].equalsIgnoreCase("version")) {
            if(!user.hasPermission(EnumConstants.Permissions.VERSION.asString())) {
                user.sendMessage(mess.noPermission());
                return false;
            }

            final SupportChatImpl impl = base.getImpl();
            // The implementation's own version appears only when it is an Environment; otherwise a
            // question mark is shown.
            user.sendMessage("Currently running version is SupportChat-" + Version.CURRENT_PATCH + "/" + (impl instanceof Environment ? ((Environment) impl).getInfo().getVersion() : "?"));
            return true;
        }

        if(args[0].equalsIgnoreCase("reload")) {
            if(!user.hasPermission(EnumConstants.Permissions.ADMIN.asString())) {
                user.sendMessage(mess.noPermission());
                return false;
            }

            user.sendMessage(mess.reloading());
            // Reload runs through supplyAsync, so the user gets the reloading message first and
            // the result later. The callback restarts the notification task and reads getMessages
            // again, so the reply uses the reloaded texts.
            CompletableFuture.supplyAsync(base::reloadConfigurations).thenAccept(success -> {
                base.initNotificationTask();
                final CMessages updated = base.getMessages();
                user.sendMessage(success ? updated.successfullyReloaded() : updated.reloadingFailed());
            });
            return true;
        }

        user.sendMessage(mess.commandsSupportchatSingle(args[0]));
        return false;
    }
    
}
