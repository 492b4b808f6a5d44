/*
 * Main-menu action: shows a please-wait message, then requests the ranking with argument 1.
 */
package game.ui;

public final class ShowRankingAction extends ActionBase {
    ShowRankingAction(MainMenu menu, String key) { super(key); }
    public final void perform() {
        AppMain.showPleaseWait();
        Navigator.getInstance().requestRanking(1);
    }
}
