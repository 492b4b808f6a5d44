/*
 * A View that recomputes its status line on every paint and turns the right soft key into a shared
 * menu; every other key goes on to View.
 */
package bnmi.game;

/**
 * The home screen: the home menu entries (set by the list init hook); the right soft key opens
 * the menu of shared commands (feedback, help, gift, invite, transfer, emotions).
 */
public class HomeScreen extends View {
   public HomeScreen() {
      title = "Trang ch\u1ee7";
   }

   public void paint(javax.microedition.lcdui.Graphics g) {
      // Recomputed at paint time, so a change in the unread count shows on the next frame without
      // anything updating this screen. With no unread messages, AppController.statusText is shown.
      status = Display.unreadCount > 0 ? "Tin nh\u1eafn m\u1edbi: " + Display.unreadCount : AppController.statusText;
      super.paint(g);
   }

   String rightLabel() {
      return "Menu";
   }

   public void keyPressed(int keyCode, int action) {
      if (keyCode == Display.SOFT_RIGHT) {
         // A new MenuModel is built on every press from the shared AppController options, in this
         // order.
         AppController.showMenu(new MenuModel("Menu").add(AppController.feedbackOption).add(AppController.helpOption)
            .add(AppController.giftOption).add(AppController.inviteOption).add(AppController.transferOption)
            .add(AppController.emotionOption));
         return;
      }
      super.keyPressed(keyCode, action);
   }
}
