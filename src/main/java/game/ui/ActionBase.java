/*
 * Base for commands that carry a label: screens and dialogs draw the label on their buttons and
 * call perform when the command is chosen.
 */
package game.ui;

/**
 * A labelled command: the label is what a soft key, a menu row or a dialog button shows, and
 * perform (from Action) is what choosing it does.
 */
public abstract class ActionBase implements Action {

	/** The text shown for this command. */
	public String label;

	public ActionBase(final String label) {
		this.label = label;
	}

	public abstract void perform();
}
