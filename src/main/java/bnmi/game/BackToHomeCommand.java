/*
 * Command that leaves whatever screen is open for the home screen, passing -1 to showHomeScreen.
 */
package bnmi.game;

public final class BackToHomeCommand extends Command {
   BackToHomeCommand(ParentScreen screen, String label) {
      super(label);
   }

   /**
    * The screen given to the constructor is not kept; only the label is.
    */
   public final void run() {
      AppController.getInstance();
      AppController.showHomeScreen(-1);
   }
}
