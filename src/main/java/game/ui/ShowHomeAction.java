package game.ui;

public final class ShowHomeAction extends ActionBase {
    ShowHomeAction(MainMenu menu, String key) { super(key); }
    public final void perform() { AppMain.showLoading(); }
}
