/*
 * Menu action whose perform delegates to GameLauncher.requestChess; only key reaches ActionBase.
 */
package game.ui;

public final class ReleaseResourcesAction extends ActionBase {
    ReleaseResourcesAction(CardGameMenu menu, String key) { super(key); }
    public final void perform() { GameLauncher.requestChess(); }
}
