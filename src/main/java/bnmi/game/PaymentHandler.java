package bnmi.game;

/**
 * The handler of the board game modes, 1 (Caro) and 5 (Cờ tướng): it names the game the rooms
 * are shown for and applies the table events while one of them is played.
 */
public final class PaymentHandler implements ActionHandler {
   private static PaymentHandler instance;
   private byte mode;

   private PaymentHandler() {
   }

   public static PaymentHandler getInstance() {
      if (instance == null) {
         instance = new PaymentHandler();
      }
      return instance;
   }

   public boolean handleKey(byte keyCode) {
      if (keyCode == 1 || keyCode == 5) {
         mode = keyCode;
         return true;
      }
      return false;
   }

   public void handleEvent(GameEvent event) {
      Network.applyTableEvent(event);
   }

   public void update() {
      AppController.roomName = mode == 1 ? "Caro" : "C\u1edd t\u01b0\u1edbng";
   }
}
