/*
 * Shows a please-wait message, then sends command 1 through the shared Network instance.
 */
package bnmi.game;

public final class ConnectingAction implements Action {
   ConnectingAction(ConnectItem item) {
   }

   public final void run() {
      AppController.showMessage("Xin chờ...");
      Network.getInstance().sendCommand(1);
   }
}
