/*
 * A blank View used as the fallback home. open lazily creates the shared login screen and shows
 * it. Its static members hold the last text entered and read the nick used as the SMS suffix.
 */
package bnmi.game;

import javax.microedition.lcdui.Graphics;

/**
 * The home the app falls back to (AppController.resetNavigation, after a lost connection or a logout): it
 * opens the login screen. It also keeps the text last entered for a command to the server.
 */
public final class Room extends View {
   /**
    * Starts as an empty string, so getEnteredText returns null only if null is set.
    */
   private static String enteredText = "";

   /** Shows the login screen, made on first use. */
   public void open() {
      if (GameLauncher.loginScreen == null) {
         GameLauncher.loginScreen = new LoginScreen();
      }
      GameLauncher.loginScreen.show(-1);
   }

   /**
    * Paints nothing; the view has no content of its own.
    */
   public void paint(Graphics g) {
   }

   /** The nick on the login screen, which ends the SMS asking for a new password. */
   static String getSuffix() {
      // Before any login screen exists, the suffix is an empty string rather than null.
      return GameLauncher.loginScreen == null ? "" : GameLauncher.loginScreen.nick.getText();
   }

   static void setEnteredText(String text) {
      enteredText = text;
   }

   static String getEnteredText() {
      return enteredText;
   }
}
