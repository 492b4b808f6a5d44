package bnmi.game;

/**
 * "Tặng bạn bè": a form for the friend's nick and the gift; its OK sends the gift.
 */
public final class ConnectItem extends Command {
   ConnectItem(String label) {
      super(label);
   }

   public void run() {
      ml.showTransferDialog(label, "Nick:", "Qu\u00e0 t\u1eb7ng:", new ConnectingAction(this), 0, 1);
   }
}
