/*
 * The inbox rows are the messages themselves, because messages refers to the same vector
 * ParentScreen draws its rows from. Each row, and each opened message, reads as target, a colon,
 * then the text.
 */
package bnmi.game;

import java.util.Vector;

/**
 * The inbox: received messages, newest first. Choosing one shows it whole.
 */
public final class MessageList extends ParentScreen {
   /** The messages; they are the rows of this screen. */
   public Vector messages;
   /** Height of the content when drawn, kept by whoever adds a message. */
   public int contentHeight;

   public MessageList() {
      super("Tin nh\u1eafn");
      // Both names refer to one vector, so adding a message also adds a row.
      messages = items;
   }

   /** Shows the inbox; its messages count as read. */
   public void show(int direction) {
      // The unread count is cleared before the screen shows, so opening the inbox always clears
      // it.
      Display.unreadCount = 0;
      super.show(direction);
   }

   String rowText(int index) {
      ChatMessage message = (ChatMessage) messages.elementAt(index);
      return message.target + ": " + message.text;
   }

   void fire(int index) {
      ChatMessage message = (ChatMessage) messages.elementAt(index);
      AppController.showOkMessage(message.target + ": " + message.text);
   }
}
