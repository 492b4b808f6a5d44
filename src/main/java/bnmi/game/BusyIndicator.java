/*
 * A single wait mark: start records the request code and the time, and paint draws the ring while
 * it times the wait out. active is cleared only by paint on timeout, or by code outside this
 * class.
 */
package bnmi.game;

import javax.microedition.lcdui.Graphics;

/**
 * The wait mark drawn over everything while a request is out: a turning ring of dots. It stops
 * when the answer hides it, or by itself after 30 seconds.
 */
public final class BusyIndicator {
   private static final long TIMEOUT = 30000;

   public boolean active;
   /** The code of the request being waited for. */
   public int code;
   private long startTime;

   /** Starts waiting for the request with this code; false when a wait is already running. */
   public boolean start(int requestCode) {
      if (active) {
         // A second request cannot replace the one being waited for until the first one ends.
         return false;
      }
      code = requestCode;
      startTime = System.currentTimeMillis();
      active = true;
      return true;
   }

   public void paint(Graphics g) {
      long elapsed = System.currentTimeMillis() - startTime;
      // The timeout is noticed only when the indicator is painted; after 30000 ms it clears itself
      // and draws nothing.
      if (elapsed > TIMEOUT) {
         active = false;
         return;
      }
      int cx = Display.getScreenWidth() / 2;
      int cy = Display.getScreenHeight() / 2;
      g.setColor(0x000000);
      g.fillRoundRect(cx - 24, cy - 24, 48, 48, 12, 12);
      // One dot is lit in turn, moving every 100 ms. At 250 ms elapsed, 250 / 100 % 8 = 2 lights
      // the dot at the right.
      int lit = (int) (elapsed / 100 % 8);
      // eight dots on a ring, offsets of a circle of radius 14
      int[] dx = {0, 10, 14, 10, 0, -10, -14, -10};
      int[] dy = {-14, -10, 0, 10, 14, 10, 0, -10};
      for (int i = 0; i < 8; i++) {
         g.setColor(i == lit ? 0xFF8000 : 0x808080);
         g.fillArc(cx + dx[i] - 3, cy + dy[i] - 3, 6, 6, 0, 360);
      }
   }
}
