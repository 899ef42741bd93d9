package de.pelnotro.supportchat;

import de.pelnotro.supportchat.core.Conversation;

/**
 * SearchResult - Conversation and how the user - which is referenced - is involved in it.
 */
public class ConversationSearchResult {
  /**
   * 0 means requester, 1 staff and 2 listener. Any other value makes all three queries return
   * false.
   */
  private byte who;
  private Conversation c;

  ConversationSearchResult(Conversation c, byte who) {
    this.c = c;
    this.who = who;
  }

  public Conversation getConversation() {
    return c;
  }

  public boolean isRequester() {
    return who == 0;
  }

  public boolean isStaff() {
    return who == 1;
  }

  public boolean isListening() {
    return who == 2;
  }
}
