/*
 * A static front over Display and AppController, used by ServerMessageHandler. It also keeps a
 * login counter for the run in a static field, which the methods here only get and set.
 */
package bnmi.game;

/**
 * What ServerMessageHandler asks about the canvas: the screen on display, the list area's height, the unread
 * message count, and how many logins were made in this run.
 */
public final class ScreenManager {
   /**
    * Starts at zero; it changes only through setAttempts.
    */
   private static int attempts;

   private ScreenManager() {
   }

   public static boolean isShowing(Object view) {
      return Display.isShowing(view);
   }

   public static View getCurrent() {
      return Display.getCurrentScreen();
   }

   /** The canvas, which keeps the unread message count. */
   public static Display getCurrentDisplay() {
      return AppController.gameCanvas;
   }

   /** The height of a list's rows area: the screen less the title and soft-key bars. */
   public static int getListAreaHeight() {
      // Subtracts one row height and one bar height from the screen height.
      return Display.getScreenHeight() - View.ROW_HEIGHT - View.BAR_HEIGHT;
   }

   public static int getAttempts() {
      return attempts;
   }

   public static void setAttempts(int value) {
      attempts = value;
   }
}
