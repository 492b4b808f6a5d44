/*
 * Is the application entry point: the constructor sets the client up before the platform calls
 * startApp, and each lifecycle callback forwards to a GameLauncher static.
 */
package bnmi.game;

import app.dispatch.AppMidlet;

/**
 * Copy A's MIDlet (suite 60, index 0): sets the client up through GameLauncher.init and hands the
 * lifecycle calls to the hub.
 */
public class ClientMidlet extends AppMidlet {

    public ClientMidlet() {
        // The pair 60, 0 is the same one GameLauncher.initClass and ImageCache.ensureInitialized
        // pass when they look up their locks.
        super(60, 0);
        GameLauncher.init(this);
    }

    public void destroyApp(boolean unconditional) {
        GameLauncher.exitApp();
    }

    protected void pauseApp() {
        GameLauncher.pauseGame();
    }

    /**
     * With no current screen this is the first start and the game canvas is shown; otherwise the
     * app comes back from a pause.
     */
    protected void startApp() {
        if (javax.microedition.lcdui.Display.getDisplay(this).getCurrent() == null) {
            GameLauncher.showGameCanvas();
        } else {
            GameLauncher.resumeGame();
            GameLauncher.returnToGame();
        }
    }
}
