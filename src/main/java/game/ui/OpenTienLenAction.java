/*
 * A menu action whose perform asks GameLauncher to open the Tien Len game.
 */
package game.ui;

public final class OpenTienLenAction extends ActionBase {
    OpenTienLenAction(CardGameMenu menu, String key) { super(key); }
    public final void perform() { GameLauncher.requestTienLen(); }
}
