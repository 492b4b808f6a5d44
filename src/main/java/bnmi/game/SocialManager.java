/*
 * Static state shared with the subclass ServerMessageHandler. It holds one Vector created when the
 * class loads, and a registration entry that forwards to ServerMessageHandler, which skips
 * duplicates.
 */
package bnmi.game;

import java.util.Vector;

/**
 * The registries of the server-message handler ServerMessageHandler: the actions run each time the connection to
 * the server opens, and the game mode handlers ServerMessageHandler offers each mode to.
 */
public abstract class SocialManager {
   /**
    * Created once and never replaced, so callers always get the same Vector. It is private and
    * unrelated to ServerMessageHandler's boolean connected.
    */
   private static final Vector connected = new Vector();

   /** The actions (Action) run, in order, each time the connection opens. */
   public static Vector getConnected() {
      return connected;
   }

   /** Adds a game mode handler to the ones ServerMessageHandler offers each mode to. */
   public static void registerHandler(ActionHandler handler) {
      ServerMessageHandler.registerHandler(handler);
   }
}
