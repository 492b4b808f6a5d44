/*
 * A menu action whose perform asks GameLauncher to open the Phom game.
 */
package game.ui;

public final class OpenPhomAction extends ActionBase {
    OpenPhomAction(CardGameMenu menu, String key) { super(key); }
    public final void perform() { GameLauncher.requestPhom(); }
}
