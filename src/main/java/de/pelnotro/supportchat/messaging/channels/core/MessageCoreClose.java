/*
 * A message that carries one user UUID. On receipt, its handler resolves the user with findUser
 * and reports an inventory close to the events object.
 */
package de.pelnotro.supportchat.messaging.channels.core;

import de.pelnotro.supportchat.SupportChat;
import de.pelnotro.supportchat.messaging.Message;
import de.pelnotro.supportchat.messaging.MessageHandler;
import de.pelnotro.supportchat.messaging.io.InputBuffer;
import de.pelnotro.supportchat.messaging.io.OutputBuffer;

import java.util.UUID;

public class MessageCoreClose implements Message, MessageHandler {

    private UUID user;

    public MessageCoreClose() {
    }

    public MessageCoreClose(UUID user) {
        this.user = user;
    }

    public UUID getUser() {
        return user;
    }

    @Override
    public void encode(OutputBuffer buf, short version) {
        buf.writeUUID(this.user);
    }

    @Override
    public void decode(InputBuffer buf, short version) {
        this.user = buf.readUUID();
    }

    @Override
    public void handle(SupportChat base) {
        base.getEvents().evtOnInventoryClose(base.findUser(this.user));
    }
}
