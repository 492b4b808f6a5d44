package game.ui;

public final class ShowMainMenuAction extends ActionBase {
    ShowMainMenuAction(MainMenu menu, String key) { super(key); }
    public final void perform() { AppMain.showSettings(); }
}
