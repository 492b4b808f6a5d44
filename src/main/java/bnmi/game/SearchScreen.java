/*
 * A centred dialog 80 pixels high with one nick field. Typing goes to the field, and the soft keys
 * run FriendSearchCommand or the shared cancel command.
 */
package bnmi.game;

import javax.microedition.lcdui.Graphics;

/**
 * Find a friend: the nick to look for; "Tìm" searches (at least 4 letters), and a nick found is
 * added to the friends.
 */
public final class SearchScreen extends Panel {
   public InputField input = new InputField("Nick:", 0);

   public SearchScreen() {
      // The box sits 40 pixels above the middle of the screen with 8-pixel side margins. On a 240
      // by 320 screen that gives x 8, y 120 and width 224.
      super(8, Display.getScreenHeight() / 2 - 40, Display.getScreenWidth() - 16, 80);
      title = "T\u00ecm b\u1ea1n";
      leftCommand = new FriendSearchCommand(this, "T\u00ecm");
      rightCommand = AppController.cancelOption;
   }

   public void keyPressed(int keyCode, int action) {
      // Soft keys never reach the field, so "Tìm" and cancel work while typing. Other keys go to
      // the base class only when the field does not take them.
      if (keyCode != Display.SOFT_LEFT && keyCode != Display.SOFT_RIGHT && input.keyPressed(keyCode)) {
         return;
      }
      super.keyPressed(keyCode, action);
   }

   public void paint(Graphics g) {
      // The field starts 2 pixels below the frame's title and is drawn with a 4-pixel inset on
      // each side.
      int top = paintFrame(g) + 2;
      paintBottom(g);
      input.paint(g, x + 4, top, width - 8, true);
   }
}
