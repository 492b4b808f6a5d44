/*
 * Shows a wait message, then asks the server for the shop's contents.
 */
package bnmi.game;

public final class ShopCommand extends MenuCommand {
    ShopCommand(HomeMenuAction action, String label) { super(label); }
    public final void run() { AppController.showMessage("Xin chờ..."); Network.getInstance().requestShop(); }
}
