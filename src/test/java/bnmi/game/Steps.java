/*
 * Holds the user actions shared by the tests of MIDlet-1, as static calls on the game's globals.
 * Keys go straight to the game canvas's keyPressed, text is set on the login screen's fields, and
 * the current screen and message are read from the game's Display. Every action that waits uses
 * Emulator.waitFor, and assertTrue fails the test when the wait returns false.
 */
package bnmi.game;

import static org.junit.Assert.assertTrue;

import app.dispatch.Emulator;

/** What the tests of MIDlet-1 do as its user: start it, type, press keys, read the screen. */
final class Steps {

    private Steps() {
    }

    /** Starts the server stand-in and MIDlet-1, and waits for the login screen. */
    static void start() throws Exception {
        Emulator.startServer();
        Emulator.start("bnmi.game.ClientMidlet");
        // The null check keeps a missing login screen from matching a null current screen while
        // the MIDlet is still starting.
        assertTrue(Emulator.waitFor(() -> GameLauncher.loginScreen != null && Display.getCurrentScreen() == GameLauncher.loginScreen));
    }

    /** Presses a key on the game canvas. */
    static void key(final int code) {
        AppController.gameCanvas.keyPressed(code);
    }

    /** Types the nick and password on the login screen. */
    static void type(final String nick, final String password) {
        GameLauncher.loginScreen.nick.setText(nick);
        GameLauncher.loginScreen.password.setText(password);
    }

    /** Fires the row of the login screen's menu (0 register, 1 forgotten password). */
    static void menu(final int row) {
        key(Display.SOFT_RIGHT);
        // The right soft key opens a menu dialog whose row is chosen by index and fired with the
        // left key. If no dialog opened, getDialog returns null and this line throws.
        Display.getDialog().selectedIndex = row;
        key(Display.SOFT_LEFT);
    }

    /** Waits for a message that starts with the text, then closes it with its OK. */
    static void expect(final String text) throws Exception {
        // startsWith lets a test give only the fixed start of a longer text, and a failure reports
        // what was shown instead. The left key that follows is the message's OK, so the next step
        // starts with no message up.
        assertTrue("no message " + text + ", shown: " + shown(), Emulator.waitFor(() -> shown().startsWith(text)));
        key(Display.SOFT_LEFT);
    }

    /** The text of the message over the screen, or "". */
    static String shown() {
        final View dialog = Display.getDialog();
        // Dialogs that are not message boxes, and no dialog at all, read as no text.
        return dialog instanceof MessageBox ? ((MessageBox) dialog).text : "";
    }

    /** Logs in from the login screen and waits for the home screen. */
    static void logIn(final String nick, final String password) throws Exception {
        type(nick, password);
        key(Display.SOFT_LEFT);
        // homeScreen stays null until the first login succeeds, so a null current screen must not
        // count as home.
        assertTrue(Emulator.waitFor(() -> AppController.homeScreen != null && Display.getCurrentScreen() == AppController.homeScreen));
    }
}
