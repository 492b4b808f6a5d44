package bnmi.game;

/**
 * Run each time the connection opens: logs in with the nick and password typed on the login
 * screen.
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
      LoginScreen login = hk.loginScreen;
      if (login != null) {
         Network.getInstance().login(login.nick.getText(), login.password.getText());
      }
   }
}
