/*
 * A command whose perform() returns to the previous display through DisplayManager.back().
 */
package game.ui;

public final class BackCommand extends ActionBase {

	BackCommand(final ChatCommands cmd, String action) {
		super(action);
	}

	public final void perform() {
		DisplayManager.back();
	}
}
