/*
 * Main-menu action that opens the game list screen with mode 1.
 */
package game.ui;

public final class ShowGamesAction extends ActionBase {
    ShowGamesAction(MainMenu menu, String key) { super(key); }
    public final void perform() { AppMain.showServerScreen(1); }
}
