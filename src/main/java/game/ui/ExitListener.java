/*
 * When UiColors.getReady() is true, clears the session and local player and shows the home screen;
 * otherwise destroys the midlet.
 */
package game.ui;

public final class ExitListener implements Action {
    public final void perform() {
        if (UiColors.getReady()) {
            SessionManager.getInstance().clearSession();
            AppMain.setLocalPlayer(null);
            AppMain.showHomeScreen();
        } else {
            AppMain.midlet.notifyDestroyed();
        }
    }

    ExitListener(ListScreen screen) {
    }
}
