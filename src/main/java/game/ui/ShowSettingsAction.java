package game.ui;

public final class ShowSettingsAction extends ActionBase {
    ShowSettingsAction(MainMenu menu, String key) { super(key); }
    public final void perform() { AppMain.loadInfo(); }
}
