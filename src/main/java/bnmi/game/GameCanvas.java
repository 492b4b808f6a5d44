package bnmi.game;

/**
 * The text field the user is typing into (the input dialog's), as the dialog's commands read it.
 */
public final class GameCanvas {
   public final CommandList input;

   GameCanvas(CommandList input) {
      this.input = input;
   }
}
