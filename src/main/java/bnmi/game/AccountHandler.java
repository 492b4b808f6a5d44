package bnmi.game;

/**
 * The handler of the card game modes, 3 (Tiến Lên) and 7 (Phỏm): it names the game the rooms
 * are shown for and applies the table events while one of them is played.
 */
public final class AccountHandler implements ActionHandler {
   private static AccountHandler instance;
   private byte mode;

   private AccountHandler() {
   }

   public static AccountHandler getInstance() {
      if (instance == null) {
         instance = new AccountHandler();
      }
      return instance;
   }

   public boolean handleKey(byte keyCode) {
      if (keyCode == 3 || keyCode == 7) {
         mode = keyCode;
         return true;
      }
      return false;
   }

   public void handleEvent(GameEvent event) {
      Network.applyTableEvent(event);
   }

   public void update() {
      ml.roomName = mode == 3 ? "Ti\u1ebfn L\u00ean" : "Ph\u1ecfm";
   }
}
