/*
 * Defines a named, versioned message channel and the two-way mapping between message classes and
 * the one-byte ids sent on the wire. MessagingCodec.encode writes the channel version as a short,
 * then the id looked up in identifier(), then the message body. Its decode reads the version and
 * id back and creates the message with the supplier from factory(). CORE is the only channel
 * defined here.
 */
package de.pelnotro.supportchat.messaging.channels;

import de.pelnotro.supportchat.messaging.Message;
import de.pelnotro.supportchat.messaging.channels.core.MessageCoreClose;
import de.pelnotro.supportchat.messaging.channels.core.MessageCoreInteract;
import de.pelnotro.supportchat.messaging.channels.core.MessageCoreOpen;
import de.pelnotro.supportchat.messaging.channels.core.MessageCoreTerminate;
import de.pelnotro.supportchat.messaging.channels.core.MessageCoreUpdate;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

/**
 * Represents a data channel to transmit named data packets for receiving information from other servers.
 * Every channel has a different name identifier, version and a list of different messages to be sent on
 * this specific channel.
 */
public class Channel {

    /**
     * The ids are open 0, terminate 1, close 2, interact 3 and update 5. A received id byte with
     * no entry, such as 4, makes MessagingCodec.decode throw.
     */
    public static final Channel CORE = createChannel("supportchat:core", 1,
            map(0, MessageCoreOpen.class, MessageCoreOpen::new),
            map(1, MessageCoreTerminate.class, MessageCoreTerminate::new),
            map(2, MessageCoreClose.class, MessageCoreClose::new),
            map(3, MessageCoreInteract.class, MessageCoreInteract::new),
            map(5, MessageCoreUpdate.class, MessageCoreUpdate::new)
    );

    private static Channel createChannel(String name, int version, IDIdentifierFactoryMapping ...mapping) {
        // Both maps are filled from the same mappings, so each id resolves to its class's supplier
        // and each class resolves back to its id. A repeated id or class keeps the last mapping in
        // that map.
        Map<Class<? extends Message>, Byte> identifier = new HashMap<>();
        Map<Byte, Supplier<? extends Message>> factory = new HashMap<>();
        for (IDIdentifierFactoryMapping m : mapping) {
            identifier.put(m.identifier, m.id);
            factory.put(m.id, m.factory);
        }
        // The int version is narrowed to short, and map narrows ids to byte, so values above 127
        // wrap: id 200 becomes -56.
        return new Channel(name, (short) version, identifier, factory);
    }

    private static IDIdentifierFactoryMapping map(int id, Class<? extends Message> identifier, Supplier<? extends Message> factory) {
        return new IDIdentifierFactoryMapping((byte) id, identifier, factory);
    }

    private static final class IDIdentifierFactoryMapping {

        private byte id;
        private Class<? extends Message> identifier;
        private Supplier<? extends Message> factory;

        private IDIdentifierFactoryMapping(byte id, Class<? extends Message> identifier, Supplier<? extends Message> factory) {
            this.id = id;
            this.identifier = identifier;
            this.factory = factory;
        }
    }

    private String name;
    private short version;
    private Map<Class<? extends Message>, Byte> identifier;
    private Map<Byte, Supplier<? extends Message>> factory;

    /**
     * The name and both maps must be non-null. The maps are kept as passed and returned as they
     * are by the accessors.
     */
    public Channel(String name, short version, Map<Class<? extends Message>, Byte> identifier, Map<Byte, Supplier<? extends Message>> factory) {
        this.name = Objects.requireNonNull(name, "name");
        this.version = version;
        this.identifier = Objects.requireNonNull(identifier, "identifier");
        this.factory = Objects.requireNonNull(factory, "factory");
    }

    public String name() {
        return name;
    }

    public short version() {
        return version;
    }

    public Map<Class<? extends Message>, Byte> identifier() {
        return identifier;
    }

    public Map<Byte, Supplier<? extends Message>> factory() {
        return factory;
    }
}
