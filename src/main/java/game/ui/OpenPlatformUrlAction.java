/*
 * Menu action that asks the MIDlet's platformRequest to open the URL returned by
 * AppMain.getInfoUrl.
 */
package game.ui;

import javax.microedition.io.ConnectionNotFoundException;

public final class OpenPlatformUrlAction extends ActionBase {
    OpenPlatformUrlAction(CardGameMenu menu, String key) { super(key); }
    public final void perform() {
        try {
            AppMain.midlet.platformRequest(AppMain.getInfoUrl());
        } catch (ConnectionNotFoundException e) {
            // If the platform cannot handle the URL, the stack trace is printed and perform still
            // returns normally.
            e.printStackTrace();
        }
    }
}
