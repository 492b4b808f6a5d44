package bnmi.game;

import javax.microedition.io.ConnectionNotFoundException;

public final class OpenInfoUrlCommand extends MenuCommand {
    OpenInfoUrlCommand(MainMenuAction action, String label) { super(label); }
    public final void run() {
        try { ml.midlet.platformRequest(ml.getInfoUrl()); } catch (ConnectionNotFoundException e) { e.printStackTrace(); }
    }
}
