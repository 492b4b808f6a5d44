/*
 * Closes the current notice, clears the busy indicator, and then shows the home screen, passing
 * -1.
 */
package bnmi.game;

/**
 * The "OK" of a notice that ends what the player was doing: closes it and returns to the home
 * screen.
 */
public final class ReturnToLobbyItem extends Command {
   ReturnToLobbyItem(String label) {
      super(label);
   }

   public void run() {
      Display.closeCurrent();
      AppController.hideBusy();
      AppController.showHomeScreen(-1);
   }
}
