/*
 * A message that carries a user UUID and a slot number. On receipt, its handler resolves the user
 * and passes the user and the slot to the inventory click event.
 */
package de.pelnotro.supportchat.messaging.channels.core;

import de.pelnotro.supportchat.SupportChat;
import de.pelnotro.supportchat.messaging.Message;
import de.pelnotro.supportchat.messaging.MessageHandler;
import de.pelnotro.supportchat.messaging.io.InputBuffer;
import de.pelnotro.supportchat.messaging.io.OutputBuffer;

import java.util.UUID;

public class MessageCoreInteract implements Message, MessageHandler {

    private UUID user;
    private short slot;

    public MessageCoreInteract() {
    }

    public MessageCoreInteract(UUID user, short slot) {
        this.user = user;
        this.slot = slot;
    }

    public short getSlot() {
        return slot;
    }

    @Override
    public void encode(OutputBuffer buf, short version) {
        // The wire layout is the UUID followed by the slot as a short. Decode reads them in this
        // order, and the version is not used.
        buf.writeUUID(this.user);
        buf.writeShort(this.slot);
    }

    @Override
    public void decode(InputBuffer buf, short version) {
        this.user = buf.readUUID();
        this.slot = buf.readShort();
    }

    @Override
    public void handle(SupportChat base) {
        base.getEvents().evtOnInventoryClick(base.findUser(this.user), this.slot);
    }
}
