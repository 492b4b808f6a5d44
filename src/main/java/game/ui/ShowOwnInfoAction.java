/*
 * Main-menu action that loads the player's own info when chosen.
 */
package game.ui;

public final class ShowOwnInfoAction extends ActionBase {
    ShowOwnInfoAction(MainMenu menu, String key) { super(key); }
    public final void perform() { AppMain.loadInfo(); }
}
