/*
 * Main-menu action that opens the account screen when chosen.
 */
package game.ui;

public final class ShowAccountAction extends ActionBase {
    ShowAccountAction(MainMenu menu, String key) { super(key); }
    public final void perform() { AppMain.showAccount(); }
}
