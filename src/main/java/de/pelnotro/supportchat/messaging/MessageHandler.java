package de.pelnotro.supportchat.messaging;

import de.pelnotro.supportchat.SupportChat;

/**
 * Represents a method inside of a {@link Message}
 * which on receive-time of the specific message will be
 * called
 */
public interface MessageHandler {

    /**
     * Handles this message of a specific {@link de.pelnotro.supportchat.SupportChat} instance
     *
     * @param base the {@link de.pelnotro.supportchat.SupportChat} instance
     */
    public void handle(SupportChat base);
}
