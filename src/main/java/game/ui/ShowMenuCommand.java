/*
 * Opens a menu on the current screen listing AppMain's feedback, help and gift commands in that
 * order, with 0 as the second argument.
 */
package game.ui;

import java.util.Vector;

public final class ShowMenuCommand extends ActionBase {
    public final void perform() {
        Vector items = new Vector();
        items.addElement(AppMain.getFeedbackCommand());
        items.addElement(AppMain.getHelpCommand());
        items.addElement(AppMain.getGiftCommand());

        DisplayManager.getCurrent().showMenu(items, 0);
    }

    ShowMenuCommand(ListScreen screen, String name) {
        super(name);
    }
}
