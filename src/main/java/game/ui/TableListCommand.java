package game.ui;

public final class TableListCommand extends ActionBase {

    TableListCommand(MatchUpdates matchUpdates, String label) {
        super(label);
    }

    /**
     * Показывает статус «Lấy danh sách bàn..» и переходит к списку столов.
     */
    public final void perform() {
        if (!DisplayManager.isReady(GameLauncher.getCurrentScreen())) {
            BaseScreen.show(null);
        }
        // The status text is set before navigating, so it is already in place when the table list
        // screen opens.
        GameLauncher.setStatus("L\u1ea5y danh s\u00e1ch b\u00e0n..");   // "Lấy danh sách bàn.."
        Navigator.getInstance().navigate(
                GameLauncher.getInstance().tableList);
    }
}
