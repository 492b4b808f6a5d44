/*
 * run calls Display.closeCurrent, which drops the overlay and leaves the screen beneath it
 * unchanged.
 */
package bnmi.game;

/**
 * The shared "Thôi": closes the open dialog.
 */
public final class CloseItem extends Command {
   CloseItem(String label) {
      super(label);
   }

   public void run() {
      Display.closeCurrent();
   }
}
