/*
 * Is the single full-screen canvas and the static window manager behind it. Static fields hold one
 * current screen and at most one dialog. showScreen, setCurrent, setScreen and closeCurrent change
 * them, and each asks for a repaint. A background thread started by start repaints every 80 ms
 * unless paused and counts down the shake frames. paint draws the screen, then the dialog, then
 * the busy indicator, and key events go as game actions to whichever view is on top.
 */
package bnmi.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Copy A's canvas. Its thread repaints about twelve times a second: the current screen, then the
 * dialog, popup or menu open over it, then the busy indicator. Keys go to the dialog when one is
 * open, else to the screen; while the busy indicator runs they are ignored.
 */
public final class Display extends Canvas implements Runnable {
   /**
    * Raw key codes of the soft keys. They are passed on with action 0 instead of going through
    * getGameAction.
    */
   public static final int SOFT_LEFT = -6;
   public static final int SOFT_RIGHT = -7;
   static final Font FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

   /**
    * Set by the constructor. refresh and prepare do nothing while it is null, and the size helpers
    * fall back to fixed values.
    */
   private static Display canvas;
   private static View screen;
   private static View dialog;
   private static boolean running;
   private static boolean paused;

   /** Messages received since the inbox was last opened. */
   public static int unreadCount;

   /** Frames left to shake the picture after a vibration alert. */
   public int vibration;

   public Display() {
      canvas = this;
      setFullScreenMode(true);
   }

   /** Starts the paint loop thread. */
   public void start() {
      // Each call starts another loop thread; setRunning(false) makes every running loop end at
      // its next pass.
      running = true;
      new Thread(this).start();
   }

   public void run() {
      while (running) {
         if (!paused) {
            refresh();
         }
         // Counts down even while paused, so a shake does not carry on after the pause ends.
         if (vibration > 0) {
            vibration--;
         }
         try {
            Thread.sleep(80);
         } catch (InterruptedException e) {
         }
      }
   }

   protected void paint(Graphics g) {
      g.setFont(FONT);
      g.setColor(0x000000);
      g.fillRect(0, 0, getWidth(), getHeight());
      // a vibration alert shakes the picture sideways
      int shake = vibration > 0 ? ((vibration & 1) == 0 ? 2 : -2) : 0;
      // Even and odd frames give +2 and -2 px, so the picture jitters while vibration counts down.
      // The translate is undone before the busy indicator, which therefore stays still.
      g.translate(shake, 0);
      // Copied to locals because another thread may change the static fields between the null
      // check and the paint call.
      View s = screen;
      if (s != null) {
         s.paint(g);
      }
      View d = dialog;
      if (d != null) {
         // Resets any clip the screen's paint left behind, so the dialog can draw over the whole
         // canvas.
         g.setClip(0, 0, getWidth(), getHeight());
         d.paint(g);
      }
      g.translate(-shake, 0);
      BusyIndicator busy = AppController.busyIndicator;
      if (busy != null && busy.active) {
         g.setClip(0, 0, getWidth(), getHeight());
         busy.paint(g);
      }
   }

   protected void keyPressed(int keyCode) {
      // While busy, every key is dropped, soft keys included.
      if (AppController.isBusy()) {
         return;
      }
      View target = dialog != null ? dialog : screen;
      if (target == null) {
         return;
      }
      int action = 0;
      // Soft key codes are not mapped. Other codes that getGameAction rejects with
      // IllegalArgumentException also go on with action 0.
      if (keyCode != SOFT_LEFT && keyCode != SOFT_RIGHT) {
         try {
            action = getGameAction(keyCode);
         } catch (IllegalArgumentException e) {
         }
      }
      target.keyPressed(keyCode, action);
      // Repaints at once instead of waiting up to 80 ms for the loop.
      refresh();
   }

   protected void keyRepeated(int keyCode) {
      // A held key goes through the full press handling again, including the busy check.
      keyPressed(keyCode);
   }

   /** Makes the view the current screen and closes any dialog over the old one. */
   public static void showScreen(View view) {
      // The dialog is cleared first, so the new screen never appears under a dialog that was
      // opened for the old one.
      dialog = null;
      setCurrent(view);
   }

   /** Makes the view (or nothing, when null) the current screen; an open dialog stays. */
   public static void setCurrent(View view) {
      screen = view;
      refresh();
   }

   /** Opens the view as a dialog over the current screen. */
   public static void setScreen(View view) {
      // Replaces any dialog already open; only one is kept at a time.
      dialog = view;
      refresh();
   }

   /** Closes the dialog, popup or menu that is open. */
   public static void closeCurrent() {
      dialog = null;
      refresh();
   }

   /** Closes the open dialog; with none open, goes back to the last screen of the history. */
   public static void back() {
      if (dialog != null) {
         closeCurrent();
      } else if (!View.getHistory().isEmpty()) {
         ((View) View.getHistory().pop()).show(-1);
      }
   }

   public static View getCurrentScreen() {
      return screen;
   }

   public static View getDialog() {
      return dialog;
   }

   /** Whether the object is the current screen or the dialog open over it. */
   public static boolean isShowing(Object view) {
      // Compares by identity, so an equal but distinct object does not count as showing.
      return view != null && (view == screen || view == dialog);
   }

   public static void refresh() {
      if (canvas != null) {
         try {
            canvas.repaint();
         } catch (NullPointerException e) {
            // the emulator's paint queue can race with its own event thread; the frame loop paints again
         }
      }
   }

   /** Finishes any pending paint, before the platform takes the screen (SMS, call, browser). */
   public static void prepare() {
      if (canvas != null) {
         // serviceRepaints blocks until pending paint requests have been painted.
         canvas.serviceRepaints();
      }
   }

   public static void setRunning(boolean value) {
      running = value;
   }

   public static void setPaused(boolean value) {
      paused = value;
   }

   public static int getScreenWidth() {
      // Before the canvas exists, the size is reported as 240x320.
      return canvas != null ? canvas.getWidth() : 240;
   }

   public static int getScreenHeight() {
      return canvas != null ? canvas.getHeight() : 320;
   }

   /** The drawing area: x, y, width, height. */
   public static int[] getViewport() {
      return new int[] {0, 0, getScreenWidth(), getScreenHeight()};
   }

   public static int getAnchor() {
      return Graphics.TOP | Graphics.LEFT;
   }

   public static int getDefaultAnchor() {
      return Graphics.TOP | Graphics.LEFT;
   }

   public static int abs(int value) {
      return value < 0 ? -value : value;
   }

   /** Device details sent with feedback: platform, screen size and client version. */
   public static StringBuffer getInfo() {
      // System.getProperty returns null when the platform property is unset, and StringBuffer
      // appends that as the text "null".
      return new StringBuffer().append(System.getProperty("microedition.platform"))
         .append(", ").append(getScreenWidth()).append("x").append(getScreenHeight())
         .append(", ").append(AppController.getMidletVersion());
   }
}
