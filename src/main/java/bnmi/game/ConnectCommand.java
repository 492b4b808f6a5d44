/*
 * Shows a wait message first, then asks the shared Network instance to connect.
 */
package bnmi.game;

public final class ConnectCommand extends Command {
   ConnectCommand(LobbyScreen screen, String label) {
      super(label);
   }

   public final void run() {
      AppController.showWaitMessage();
      Network.getInstance().connect();
   }
}
