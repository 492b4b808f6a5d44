/*
 * Menu action whose perform hands control to GameLauncher.requestCaro; the menu argument is
 * unused.
 */
package game.ui;

public final class ClearCacheAction extends ActionBase {
    ClearCacheAction(CardGameMenu menu, String key) { super(key); }
    public final void perform() { GameLauncher.requestCaro(); }
}
