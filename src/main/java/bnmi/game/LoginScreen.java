/*
 * Holds two input fields, a plain one and a password one (mode 2), and a focus index that picks
 * which field takes keys and draws its caret. The fields start filled from Preferences. The left
 * soft key is a ConnectCommand and the right is a CloseCommand, except at the root with no dialog
 * open, where the right key opens a menu instead. Keys go first to the focused field, then to the
 * menu check, then to the up/down focus toggle, and only the rest reach View's handling.
 */
package bnmi.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The login screen: nick and password fields, filled with the ones saved as "nick" and "pass";
 * "Đăng nhập" connects to the server, and the connection handler logs in with the typed nick and
 * password. At the start its menu registers the nick or asks for a forgotten password by SMS. Up
 * and down move between the fields.
 */
public final class LoginScreen extends LobbyScreen {
   public InputField nick = new InputField("Nick:", 0);
   public InputField password = new InputField("M\u1eadt kh\u1ea9u:", 2);
   /**
    * 0 for the nick field and 1 for the password; it only ever holds these two values, since it
    * flips as 1 - focus.
    */
   private int focus;

   public LoginScreen() {
      super("\u0110\u0103ng nh\u1eadp");
      leftCommand = new ConnectCommand(this, "\u0110\u0103ng nh\u1eadp");
      rightCommand = new CloseCommand(this, "Tr\u1edf v\u1ec1");
      // The password is loaded only when a nick is saved; if load gives null for it, setText makes
      // it empty.
      if (Preferences.load("nick") != null) {
         nick.setText(Preferences.load("nick"));
         password.setText(Preferences.load("pass"));
      }
   }

   /** The menu of the start: register the typed nick, or ask for its password by SMS. */
   MenuModel menu() {
      return new MenuModel("Menu").add(new Command("\u0110\u0103ng k\u00fd") {
         public void run() {
            AppController.showWaitMessage();
            Network.getInstance().register(nick.getText());
         }
      }).add(new Command("Qu\u00ean m\u1eadt kh\u1ea9u") {
         public void run() {
            AppController.showWaitMessage();
            Network.getInstance().requestPassword(nick.getText());
         }
      });
   }

   String rightLabel() {
      // This must match keyPressed: "Menu" shows exactly when no dialog is open and the history is
      // empty, which is the case where the right key opens the menu.
      return Display.getDialog() != null || !getHistory().isEmpty() ? rightCommand.label : "Menu";
   }

   public void keyPressed(int keyCode, int action) {
      InputField field = focus == 0 ? nick : password;
      if (keyCode != Display.SOFT_LEFT && keyCode != Display.SOFT_RIGHT && field.keyPressed(keyCode)) {
         return;
      }
      if (keyCode == Display.SOFT_RIGHT && Display.getDialog() == null && getHistory().isEmpty()) {
         AppController.showMenu(menu());
         return;
      }
      if (action == Canvas.UP || action == Canvas.DOWN) {
         // Up and down both toggle focus, because there are only two fields.
         focus = 1 - focus;
         return;
      }
      super.keyPressed(keyCode, action);
   }

   public void paint(Graphics g) {
      int top = paintFrame(g) + 8;
      paintBottom(g);
      // The password field goes below the nick field, at the height nick.paint returns plus 6
      // pixels.
      top += nick.paint(g, x + 8, top, width - 16, focus == 0) + 6;
      password.paint(g, x + 8, top, width - 16, focus == 1);
   }
}
