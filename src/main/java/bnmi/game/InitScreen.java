/*
 * Shows a black start screen with the logo centred and a caption near the bottom. On its first
 * paint it starts a background thread that loads the remaining images, creates the shared inbox,
 * result and login screens where they are missing, and then connects to the server.
 */
package bnmi.game;

import javax.microedition.lcdui.Graphics;

/**
 * The start screen: shows the logo while the images load, then connects to the server; the
 * connection handler opens the login screen.
 */
public final class InitScreen extends View implements Runnable {
   /**
    * Set on the first paint so the loader thread starts only once, however often the screen
    * repaints.
    */
   private boolean started;

   public InitScreen() {
      // Only the logo loads here, so the first paint has something to show; the icons and game
      // images load later on the thread.
      ImageCache.loadLogo();
   }

   public void run() {
      ImageCache.loadIcons();
      ImageCache.loadGameImages();
      // the inbox exists from the start, so messages that arrive before it is opened are kept
      if (AppController.inboxScreen == null) {
         AppController.inboxScreen = new MessageList();
      }
      // Each screen is created only when missing, so a second run keeps the one already in use.
      if (GameLauncher.roomScreen2 == null) {
         GameLauncher.roomScreen2 = new ListScreen();
      }
      if (GameLauncher.loginScreen == null) {
         GameLauncher.loginScreen = new LoginScreen();
      }
      // The connect comes last, so the login screen already exists when the connection handler
      // opens it.
      Network.connect();
   }

   public void paint(Graphics g) {
      g.setColor(0x000000);
      g.fillRect(x, y, width, height);
      if (ImageCache.logo != null) {
         g.drawImage(ImageCache.logo, x + width / 2, y + height / 2, Graphics.HCENTER | Graphics.VCENTER);
      }
      g.setColor(0xFFFFFF);
      g.drawString("\u0110ang t\u1ea3i...", x + width / 2, y + height - 24,
         Graphics.TOP | Graphics.HCENTER);
      // loading starts once the logo is on screen
      if (!started) {
         started = true;
         new Thread(this).start();
      }
   }

   public void keyPressed(int keyCode, int action) {
   }
}
