package game.ui;

public final class LoadTableListAction extends ActionBase {

    LoadTableListAction(RoomUpdates roomUpdates, String title) {
        super(title);
    }

    @Override
    public final void perform() {
        // Clears the screen only when neither AppState nor TableState is active.
        if (!DisplayManager.isActive(AppState.getInstance())
                && !DisplayManager.isActive(TableState.getInstance())) {
            BaseScreen.show(null);
        }

        // The wait message is shown before asking for the tables of the table's room.
        AppMain.showWaitMessage("Lấy danh sách bàn..");
        Navigator.getInstance().requestTables(TableState.getInstance().roomId);
    }
}
