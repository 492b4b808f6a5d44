/*
 * Menu entry that asks the MIDlet platform to open the address returned by
 * AppController.getInfoUrl.
 */
package bnmi.game;

import javax.microedition.io.ConnectionNotFoundException;

public final class OpenInfoUrlCommand extends MenuCommand {
    OpenInfoUrlCommand(MainMenuAction action, String label) { super(label); }
    public final void run() {
        // A ConnectionNotFoundException is only printed, so run still returns normally to its
        // caller.
        try { AppController.midlet.platformRequest(AppController.getInfoUrl()); } catch (ConnectionNotFoundException e) { e.printStackTrace(); }
    }
}
