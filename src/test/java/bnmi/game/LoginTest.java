/*
 * Checks the login in one pass: a wrong password keeps the login screen with its error, the right
 * one opens home, and nick and password end up in Preferences.
 */
package bnmi.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Log in with nick and password; both are kept and offered at the next start. */
public class LoginTest {

    @Test
    public void wrongPasswordIsRefusedThenTheLoginOpensHomeAndIsKept() throws Exception {
        Steps.start();
        Steps.type("an", "sai");
        Steps.key(Display.SOFT_LEFT);
        Steps.expect("Sai nick ho\u1eb7c m\u1eadt kh\u1ea9u.");
        // The error is closed by expect, and the login screen must still be current behind it.
        assertTrue(Display.getCurrentScreen() == GameLauncher.loginScreen);

        Steps.logIn("an", "123456");
        assertEquals("an", AppController.getInstance().userName);
        assertTrue(AppController.getInstance().id > 0);
        assertEquals("an", Preferences.load("nick"));
        assertEquals("123456", Preferences.load("pass"));
        // the login screen of the next start offers them
        final LoginScreen next = new LoginScreen();
        assertEquals("an", next.nick.getText());
        assertEquals("123456", next.password.getText());
    }
}
