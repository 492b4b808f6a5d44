/*
 * Runs Display.back when chosen; the SocialManager argument is never stored.
 */
package bnmi.game;

public final class BackCommand extends Command {
   BackCommand(SocialManager manager, String label) {
      super(label);
   }

   public final void run() {
      Display.back();
   }
}
