/*
 * A panel that draws two InputFields one below the other and routes keys between them. The field
 * labels are copied from firstText and secondText on every paint, so callers set those strings and
 * the next frame shows them. focus picks which field receives typed keys. The confirm key closes
 * the dialog before running the action, so the action runs with the dialog already gone and the
 * fields still holding their texts.
 */
package bnmi.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A dialog with two labelled text fields over the whole view: OK runs the action with the texts
 * in place, "Thôi" closes it. Up and down move between the fields.
 */
public final class FormDialog extends Panel {
   public String firstText;
   public String secondText;
   public InputField firstField = new InputField(null, 0);
   public InputField secondField = new InputField(null, 0);
   private final Action action;
   private int focus;

   public FormDialog(int[] viewport, Action action, String title) {
      super(viewport[0], viewport[1], viewport[2], viewport[3]);
      this.action = action;
      this.title = title;
      rightCommand = AppController.cancelOption;
   }

   String leftLabel() {
      return "OK";
   }

   public void keyPressed(int keyCode, int action) {
      InputField field = focus == 0 ? firstField : secondField;
      // A digit key that the phone maps to FIRE types into the field instead of confirming. The
      // right soft key never confirms.
      if (keyCode == Display.SOFT_LEFT || keyCode != Display.SOFT_RIGHT && action == Canvas.FIRE
         && !(keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9)) {
         Display.closeCurrent();
         this.action.run();
      } else if (keyCode != Display.SOFT_RIGHT && field.keyPressed(keyCode)) {
         return;
      } else if (action == Canvas.UP || action == Canvas.DOWN) {
         // With two fields, 1 - focus toggles between 0 and 1, so up and down both switch fields.
         focus = 1 - focus;
      } else {
         super.keyPressed(keyCode, action);
      }
   }

   public void paint(Graphics g) {
      int top = paintFrame(g) + 6;
      paintBottom(g);
      firstField.label = firstText;
      secondField.label = secondText;
      // paint returns the first field's height, which together with the 6 px gap sets where the
      // second field starts.
      top += firstField.paint(g, x + 6, top, width - 12, focus == 0) + 6;
      secondField.paint(g, x + 6, top, width - 12, focus == 1);
   }
}
