package bnmi.game;

/**
 * Run each time the connection opens: allows ServerMessageHandler one redirect again for the next failed
 * connection.
 */
public final class StatusHandler implements Action {
   private static StatusHandler instance;

   private StatusHandler() {
   }

   public static StatusHandler getInstance() {
      if (instance == null) {
         instance = new StatusHandler();
      }
      return instance;
   }

   public void run() {
      ServerMessageHandler.setConnected(false);
   }
}
