package game.ui;

public final class ShowRoomAction extends ActionBase {
    ShowRoomAction(MainMenu menu, String key) { super(key); }
    public final void perform() { AppMain.showServerScreen(1); }
}
