package game.ui;

public final class ShowProfileAction extends ActionBase {
    ShowProfileAction(MainMenu menu, String key) { super(key); }
    public final void perform() { AppMain.loadFriendList(); }
}
