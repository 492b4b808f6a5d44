/*
 * Holds one chat line. toString shows it as "target: text".
 */
package bnmi.game;

/**
 * A chat message: the sender's id, the name it is shown under (the sender's nick, or the room it
 * was said in) and the text.
 */
public class ChatMessage {
   public int sender;
   public String target;
   public String text;

   public String toString() {
      // For example, a target X with the text hi gives "X: hi".
      return target + ": " + text;
   }
}
