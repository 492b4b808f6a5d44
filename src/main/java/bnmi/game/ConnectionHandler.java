/*
 * A lazily created singleton that init adds to SocialManager's connected list. Each run either
 * shows the login screen or, when it is already up, sends a login with the nick and password
 * fields.
 */
package bnmi.game;

/**
 * Run each time the connection opens: opens the login screen when it is not up (the start);
 * from the login screen ("\u0110\u0103ng nh\u1eadp") it logs in with the typed nick and password.
 */
public final class ConnectionHandler implements Action {
   private static ConnectionHandler instance;

   private ConnectionHandler() {
   }

   public static ConnectionHandler getInstance() {
      if (instance == null) {
         instance = new ConnectionHandler();
      }
      return instance;
   }

   public void run() {
      LoginScreen login = GameLauncher.loginScreen;
      // isShowing also counts a dialog, so the login is sent when the login screen is the current
      // screen or the open dialog.
      if (!Display.isShowing(login)) {
         login.show(1);
      } else {
         Network.getInstance().login(login.nick.getText(), login.password.getText());
      }
   }
}
