package bnmi.game;

public final class ReloadAction implements Action {
   ReloadAction() {
   }

   /**
    * Resets the shared board. GameLauncher.showPopup sets this as the dialog's action.
    */
   public final void run() {
      Board.getInstance().reset();
   }
}
