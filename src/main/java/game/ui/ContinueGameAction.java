package game.ui;

public final class ContinueGameAction extends ActionBase {
    ContinueGameAction(CardGameMenu menu, String key) { super(key); }
    public final void perform() { GameLauncher.requestPhom(); }
}
