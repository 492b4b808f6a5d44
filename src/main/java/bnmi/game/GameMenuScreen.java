/*
 * A ParentScreen titled for the game list; the inherited list behaviour does all the work.
 */
package bnmi.game;

/**
 * The game menu: the games (set by the message init hook); choosing one opens it.
 */
public final class GameMenuScreen extends ParentScreen {
   public GameMenuScreen() {
      super("Tr\u00f2 ch\u01a1i");
   }
}
