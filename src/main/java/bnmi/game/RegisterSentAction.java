/*
 * An Action that runs once the registration SMS has been sent. It puts the nick into the login
 * screen's field and shows an OK notice telling the player to wait for the confirmation message.
 */
package bnmi.game;

/**
 * Run when the register SMS for a free nick has been sent: says so, and puts the nick on the
 * login screen for the next login.
 */
public final class RegisterSentAction implements Action {
   private final String nick;

   /** The handler, the SMS text's prefix and the number are not kept. */
   RegisterSentAction(ServerMessageHandler handler, String prefix, String nick, String number) {
      this.nick = nick;
   }

   public void run() {
      LoginScreen login = GameLauncher.loginScreen;
      // If the login screen does not exist yet, only the notice is shown.
      if (login != null) {
         login.nick.setText(nick);
      }
      AppController.showOkMessage("\u0110\u00e3 g\u1edfi tin nh\u1eafn \u0111\u0103ng k\u00fd nick " + nick
         + ". Xin ch\u1edd tin nh\u1eafn x\u00e1c nh\u1eadn r\u1ed3i \u0111\u0103ng nh\u1eadp.");
   }
}
