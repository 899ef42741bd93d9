package de.pelnotro.supportchat.messaging;

import de.pelnotro.supportchat.messaging.io.InputBuffer;
import de.pelnotro.supportchat.messaging.io.OutputBuffer;

/**
 * Represents a payload for data exchange over a messaging channel between two different servers
 */
public interface Message {

    /**
     * Encodes this message into a {@link OutputBuffer}
     *
     * @param buf the {@link OutputBuffer}
     * @param version the version to apply for this message
     */
    public void encode(OutputBuffer buf, short version);

    /**
     * Decodes this message from a {@link InputBuffer}
     *
     * @param buf the {@link InputBuffer}
     * @param version the version to apply for this message
     */
    public void decode(InputBuffer buf, short version);
}
