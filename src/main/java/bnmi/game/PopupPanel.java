/*
 * A popup whose box geometry lives in a separate dialog Panel. show makes the popup the current
 * screen. The soft keys pick okCommand or cancelCommand, and after the chosen command is
 * performed, the dialog's action runs if one is set.
 */
package bnmi.game;

import javax.microedition.lcdui.Graphics;

/**
 * A small box over the game screen with an OK and a cancel command. Whichever is chosen, the box
 * closes and then its dialog's action runs.
 */
public final class PopupPanel extends Panel {
   public Panel dialog;
   public Command okCommand;
   public Command cancelCommand;

   public PopupPanel(int x, int y, int width, int height) {
      // The popup's own bounds are left unset here; paint copies them from dialog.
      dialog = new Panel(x, y, width, height);
   }

   public void show() {
      Display.setScreen(this);
   }

   String leftLabel() {
      return okCommand == null ? null : okCommand.label;
   }

   String rightLabel() {
      return cancelCommand == null ? null : cancelCommand.label;
   }

   public void keyPressed(int keyCode, int action) {
      Command chosen;
      // FIRE counts as OK, so the centre key confirms just like the left soft key.
      if (keyCode == Display.SOFT_LEFT || action == javax.microedition.lcdui.Canvas.FIRE) {
         chosen = okCommand;
      } else if (keyCode == Display.SOFT_RIGHT) {
         chosen = cancelCommand;
      } else {
         // All other keys are ignored; the popup has no navigation of its own.
         return;
      }
      perform(chosen);
      // The dialog's action runs after the chosen command, whichever key chose it.
      if (dialog.action != null) {
         dialog.action.run();
      }
   }

   public void paint(Graphics g) {
      dialog.paintFrame(g);
      // The frame is drawn from dialog first. Its bounds are then copied in so that paintBottom
      // places the soft-key labels inside the same box.
      x = dialog.x;
      y = dialog.y;
      width = dialog.width;
      height = dialog.height;
      paintBottom(g);
   }
}
