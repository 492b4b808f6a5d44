package game.ui;

public final class NewGameAction extends ActionBase {
    NewGameAction(CardGameMenu menu, String key) { super(key); }
    public final void perform() { GameLauncher.requestTienLen(); }
}
