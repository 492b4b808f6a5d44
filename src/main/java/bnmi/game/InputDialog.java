/*
 * A panel holding one InputField. setup fills in the prompt and commands and clears the field,
 * keys go to the field first, fire runs the OK command, and keys the field does not use go to
 * Panel's soft-key handling.
 */
package bnmi.game;

import javax.microedition.lcdui.Graphics;

/**
 * A dialog with one text field: a prompt, the field, OK on the left soft key (or fire) and cancel
 * on the right.
 */
public final class InputDialog extends Panel {
   public InputField textField = new InputField(null, 0);

   public InputDialog(int x, int y, int width, int height) {
      super(x, y, width, height);
   }

   /** Sets the prompt, the two commands and the input mode, and empties the field. */
   public void setup(String prompt, Command ok, Command cancel, int inputMode) {
      title = prompt;
      leftCommand = ok;
      rightCommand = cancel;
      textField.mode = inputMode;
      textField.setText("");
   }

   public void keyPressed(int keyCode, int action) {
      // Soft keys skip the field so they always reach the commands.
      if (keyCode != Display.SOFT_LEFT && keyCode != Display.SOFT_RIGHT && textField.keyPressed(keyCode)) {
         return;
      }
      if (action == javax.microedition.lcdui.Canvas.FIRE) {
         perform(leftCommand);
         return;
      }
      super.keyPressed(keyCode, action);
   }

   public void paint(Graphics g) {
      // The field's top is the y that paintFrame returns, plus two pixels.
      int top = paintFrame(g) + 2;
      paintBottom(g);
      textField.paint(g, x + 4, top, width - 8, true);
   }
}
