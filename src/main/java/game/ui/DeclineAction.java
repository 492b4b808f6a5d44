/*
 * The no button of the nick-and-phone question: it only closes the dialog and sends nothing to the
 * server.
 */
package game.ui;

public final class DeclineAction extends ActionBase {

	/**
	 * The asking action is not kept; perform closes the question and leaves the form as it was,
	 * so the number can be changed.
	 */
	DeclineAction(final ConfirmNickPhoneAction action, final String label) {
		super(label);
	}

	public final void perform() {
		DisplayManager.dismiss();
	}
}
