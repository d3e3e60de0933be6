/*
 * Wraps an array of messages and the index of the current one. getCurrentMessage yields null when
 * the array is null; otherwise current has to be in range.
 */
package sunw.jdt.mail.comp.util;

import sunw.jdt.mail.Message;

/**
 * This is a Selection object that encapsulates a Message selection.
 */
public class MessageSelection extends Selection {
  protected int current;
  protected Message msgs[];

  public MessageSelection(Message msgs[],
                          int current) {
    this.msgs = msgs;
    this.current = current;
  }

  public Message getCurrentMessage() {
    if (msgs == null) {
      return null;
    } else {
      return msgs[current];
    }
  }

  public Message[] getMessages() {
    return msgs;
  }
}
