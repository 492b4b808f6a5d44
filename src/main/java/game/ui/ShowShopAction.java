/*
 * Main-menu action: shows a wait message, then asks the server for the shop.
 */
package game.ui;

public final class ShowShopAction extends ActionBase {
    ShowShopAction(MainMenu menu, String key) { super(key); }
    public final void perform() {
        AppMain.showWaitMessage("Xin chờ...");
        Navigator.getInstance().requestShop();
    }
}
