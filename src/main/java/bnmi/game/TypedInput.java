/*
 * Holds a reference to one input field so that dialog commands can read what is typed.
 */
package bnmi.game;

/**
 * The text field the user is typing into (the input dialog's), as the dialog's commands read it.
 */
public final class TypedInput {
   public final InputField input;

   TypedInput(InputField input) {
      this.input = input;
   }
}
