/*
 * Creates a single shared Session lazily on the first getCurrent call. ServerMessageHandler writes
 * currentHandler whenever it picks a handler for a mode.
 */
package bnmi.game;

/**
 * The state of the logged-in session: the handler of the game mode in use, which receives the
 * table events.
 */
public final class Session {
   private static Session current;

   public ActionHandler currentHandler;

   private Session() {
   }

   public static Session getCurrent() {
      if (current == null) {
         current = new Session();
      }
      return current;
   }
}
