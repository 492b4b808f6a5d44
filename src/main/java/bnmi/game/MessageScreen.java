package bnmi.game;

/**
 * The game menu: the games (set by the message init hook); choosing one opens it.
 */
public final class MessageScreen extends ParentScreen {
   public MessageScreen() {
      super("Tr\u00f2 ch\u01a1i");
   }
}
