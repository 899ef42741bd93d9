/*
 * Carries only a user UUID, written and read the same way for every version. With no handler,
 * MessagingCodec decodes and returns it without further action.
 */
package de.pelnotro.supportchat.messaging.channels.core;

import de.pelnotro.supportchat.messaging.Message;
import de.pelnotro.supportchat.messaging.io.InputBuffer;
import de.pelnotro.supportchat.messaging.io.OutputBuffer;

import java.util.UUID;

public class MessageCoreTerminate implements Message {

    private UUID user;

    public MessageCoreTerminate() {
    }

    public MessageCoreTerminate(UUID user) {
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
}
