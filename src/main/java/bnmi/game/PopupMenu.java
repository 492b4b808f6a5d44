/*
 * Shows a MenuModel's commands as a popup list in the bottom-left corner. Each row's text is the
 * Command's label, and firing a row performs that command.
 */
package bnmi.game;

import javax.microedition.lcdui.Graphics;

/**
 * A menu over the screen: the model's commands as rows; fire or the left soft key runs the
 * selected one, the right soft key closes the menu.
 */
public final class PopupMenu extends Panel {
   public PopupMenu(MenuModel model) {
      title = model.title;
      setItems(model.commands);
   }

   String rowText(int index) {
      return ((Command) items.elementAt(index)).label;
   }

   void fire(int index) {
      perform((Command) items.elementAt(index));
   }

   String rightLabel() {
      return "\u0110\u00f3ng";
   }

   public void keyPressed(int keyCode, int action) {
      // The right soft key is handled before the base class sees it, so it always closes the
      // popup.
      if (keyCode == Display.SOFT_RIGHT) {
         Display.closeCurrent();
         return;
      }
      super.keyPressed(keyCode, action);
   }

   public void paint(Graphics g) {
      // Bounds are recomputed on every paint to fit the current screen and item count. A
      // 240-pixel-wide screen gives width 180, and the box rests 2 pixels above the bottom edge.
      width = Display.getScreenWidth() * 3 / 4;
      height = items.size() * ROW_HEIGHT + 2 * BAR_HEIGHT + 6;
      x = 4;
      y = Display.getScreenHeight() - height - 2;
      super.paint(g);
   }
}
