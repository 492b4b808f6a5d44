/*
 * Abstract panel whose subclasses paint themselves; show passes this screen to Display.showScreen.
 */
package bnmi.game;

import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen extends Panel {
   public BaseScreen() {
   }

   public BaseScreen(int x, int y, int width, int height) {
      super(x, y, width, height);
   }

   public void show() {
      Display.showScreen(this);
   }

   public abstract void paint(Graphics g);
}
