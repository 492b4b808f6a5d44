/*
 * Delegates its run to a new ConnectingAction built around this command on every call.
 */
package bnmi.game;

/**
 * "Tặng bạn bè": runs ConnectingAction, which asks the server (command 1) with nothing typed.
 */
public final class ConnectItem extends Command {
   ConnectItem(String label) {
      super(label);
   }

   public void run() {
      new ConnectingAction(this).run();
   }
}
