/*
 * A single shared handler that claims game modes 1 and 5, remembers which one it accepted, and
 * passes every event straight to Network.applyTableEvent.
 */
package bnmi.game;

/**
 * The handler of the board game modes, 1 (Caro) and 5 (Cờ tướng): it names the game the rooms
 * are shown for and applies the table events while one of them is played.
 */
public final class BoardGameHandler implements ActionHandler {
   private static BoardGameHandler instance;
   private byte mode;

   private BoardGameHandler() {
   }

   public static BoardGameHandler getInstance() {
      if (instance == null) {
         instance = new BoardGameHandler();
      }
      return instance;
   }

   public boolean acceptsMode(byte gameMode) {
      if (gameMode == 1 || gameMode == 5) {
         mode = gameMode;
         return true;
      }
      return false;
   }

   public void handleEvent(GameEvent event) {
      Network.applyTableEvent(event);
   }

   public void update() {
      // Any mode other than 1 is named Cờ tướng, including the 0 held before acceptsMode has ever
      // succeeded.
      AppController.roomName = mode == 1 ? "Caro" : "C\u1edd t\u01b0\u1edbng";
   }
}
