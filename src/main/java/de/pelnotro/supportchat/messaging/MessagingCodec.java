package de.pelnotro.supportchat.messaging;

import de.pelnotro.supportchat.SupportChat;
import de.pelnotro.supportchat.messaging.channels.Channel;
import de.pelnotro.supportchat.messaging.io.InputBuffer;
import de.pelnotro.supportchat.messaging.io.OutputBuffer;

import java.util.Objects;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

/**
 * Represents an encoder and decoder for message transfers
 */
public class MessagingCodec {

    private SupportChat base;
    private Channel channel;

    public MessagingCodec(SupportChat base, Channel channel) {
        this.base = base;
        this.channel = channel;
    }

    /**
     * Decodes a received message payload to a {@link Message} instance. The instance will be
     * created by the {@link Channel}, the {@link Message#decode(de.pelnotro.supportchat.messaging.io.InputBuffer, short)}
     * method will be called and if the message implements the {@link MessageHandler} interface
     * the {@link MessageHandler#handle(de.pelnotro.supportchat.SupportChat)}
     * method will be called as well
     *
     * @param channel the received channel name
     * @param data the data to be decoded
     * @return {@link Message} or null if the channel name did not match
     */
    public Message decode(String channel, byte[] data) {
        if (!channel.equals(this.channel.name())) {
            return null;
        }
        InputBuffer buf = new InputBuffer(data);
        short version = buf.readShort();
        byte id;
        // An id with no registered factory fails rather than returning null. Only a wrong channel
        // name returns null.
        final Message message = Optional.ofNullable(this.channel.factory().get(id = buf.readByte())).map(Supplier::get)
                .orElseThrow(() -> new IllegalStateException("unknown message id: " + id));
        message.decode(buf, version);
        int extra;
        // Leftover bytes mean sender and receiver disagree on the layout, so the message is
        // rejected before any handler runs.
        if ((extra = buf.available()) > 0) {
            throw new IllegalStateException("message longer than expected -> " + extra + " extra bytes");
        }
        // Handlers run on the decoding thread before the message is returned.
        if (message instanceof MessageHandler) {
            ((MessageHandler) message).handle(base);
        }
        return message;
    }

    /**
     * Encodes a specific {@link Message} for sending
     *
     * @param message the {@link Message} to be encoded
     * @return the byte-array
     */
    public byte[] encode(Message message) {
        Objects.requireNonNull(message, "message");
        OutputBuffer buf = new OutputBuffer();
        Class<?> c = message.getClass();
        short version = this.channel.version();
        buf.writeShort(version);
        buf.writeByte(
                Optional.ofNullable(this.channel.identifier().get(c))
                        .orElseThrow(() -> new IllegalArgumentException("message " + c.getName() + " is not supported for channel " + this.channel.name()))
        );
        message.encode(buf, version);
        return buf.toByteArray();
    }

    /**
     * Encodes a specific {@link Message} immediately for transport with
     * a {@link BiConsumer} like implementation. (The {@link BiConsumer}
     * will receive a name of one messaging channel and a byte-array as
     * message data for this specific channel)
     *
     * @param message the {@link Message} instance to be sent
     * @param sender the {@link BiConsumer} transport
     */
    public void sendMessage(Message message, BiConsumer<String, byte[]> sender) {
        Objects.requireNonNull(sender, "sender").accept(this.channel.name(), this.encode(message));
    }
}
