package game.ui;

public final class ShowLoginAction extends ActionBase {
    ShowLoginAction(MainMenu menu, String key) { super(key); }
    public final void perform() { AppMain.showWaiting(); }
}
