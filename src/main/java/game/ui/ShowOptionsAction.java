/*
 * Main-menu action that opens the options screen when chosen.
 */
package game.ui;

public final class ShowOptionsAction extends ActionBase {
    ShowOptionsAction(MainMenu menu, String key) { super(key); }
    public final void perform() { AppMain.openOptions(); }
}
