/*
 * Runs Display.back when chosen; the LoginScreen argument is never kept.
 */
package bnmi.game;

public final class CloseCommand extends Command {
   CloseCommand(LoginScreen screen, String label) {
      super(label);
   }

   public final void run() {
      Display.back();
   }
}
