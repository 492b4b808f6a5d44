/*
 * Message command that closes the open screen first and then stops any wait still running.
 */
package bnmi.game;

/**
 * The "OK" of a message: closes it and stops any wait still running.
 */
public final class CancelItem extends Command {
   CancelItem(String label) {
      super(label);
   }

   public void run() {
      Display.closeCurrent();
      AppController.hideBusy();
   }
}
