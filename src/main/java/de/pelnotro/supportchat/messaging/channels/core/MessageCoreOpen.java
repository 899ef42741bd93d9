/*
 * Carries a user UUID, a one-byte inventory id and a full ChestInventory to be shown. It does not
 * implement MessageHandler, so MessagingCodec.decode only fills and returns it, and the receiver
 * acts on the getters.
 */
package de.pelnotro.supportchat.messaging.channels.core;

import de.pelnotro.supportchat.inventory.ChestInventory;
import de.pelnotro.supportchat.messaging.Message;
import de.pelnotro.supportchat.messaging.io.InputBuffer;
import de.pelnotro.supportchat.messaging.io.OutputBuffer;

import java.util.UUID;

public class MessageCoreOpen implements Message {

    private UUID user;
    private byte inventoryId;
    private ChestInventory inventory;

    public MessageCoreOpen() {
    }

    public MessageCoreOpen(UUID user, byte inventoryId, ChestInventory inventory) {
        this.user = user;
        this.inventoryId = inventoryId;
        this.inventory = inventory;
    }

    public UUID getUser() {
        return user;
    }

    public byte getInventoryId() {
        return inventoryId;
    }

    public ChestInventory getInventory() {
        return inventory;
    }

    @Override
    public void encode(OutputBuffer buf, short version) {
        // Fields are written as the UUID, the id byte, then the inventory through writeInventory;
        // decode reads them back in that same order.
        buf.writeUUID(this.user);
        buf.writeByte(this.inventoryId);
        buf.writeInventory(this.inventory);
    }

    @Override
    public void decode(InputBuffer buf, short version) {
        this.user = buf.readUUID();
        this.inventoryId = buf.readByte();
        this.inventory = buf.readInventory();
    }
}
