/*
 * Ends the application through the midlet when performed; the owner argument goes unused.
 */
package game.ui;

public final class ExitCommand extends ActionBase {
    public final void perform() {
        AppMain.midlet.notifyDestroyed();
    }

    ExitCommand(Owner owner, String name) {
        super(name);
    }
}
