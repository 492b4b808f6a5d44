package game.ui;

public final class RefreshSessionAction extends ActionBase {
    RefreshSessionAction(MainMenu menu, String key) { super(key); }
    public final void perform() {
        AppMain.showPleaseWait();
        Navigator.getInstance().showScreen(1);
    }
}
