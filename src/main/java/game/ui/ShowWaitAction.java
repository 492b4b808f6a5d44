package game.ui;

public final class ShowWaitAction extends ActionBase {
    ShowWaitAction(MainMenu menu, String key) { super(key); }
    public final void perform() {
        AppMain.showWaitMessage("Xin chờ...");
        Navigator.getInstance().showScreen();
    }
}
