/*
 * Main-menu action that shows the message inbox when chosen.
 */
package game.ui;

public final class ShowInboxAction extends ActionBase {
    ShowInboxAction(MainMenu menu, String key) { super(key); }
    public final void perform() { AppMain.showInbox(); }
}
