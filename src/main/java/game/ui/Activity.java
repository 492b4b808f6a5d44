/*
 * Closes the dialog and shows a wait message, then asks Navigator for a new password for the nick
 * currently typed in the canvas's nick field.
 */
package game.ui;

/**
 * The yes of the forgotten-password question: closes it and asks the server to send a new
 * password for the nick typed on the form to this phone. The asking action is not kept.
 */
public final class Activity extends ActionBase {

	Activity(final ConfirmNickPhoneAction action, final String label) {
		super(label);
	}

	public final void perform() {
		DisplayManager.dismiss();
		AppMain.showWaitMessage("\u0110ang g\u1eedi y\u00eau c\u1ea7u...");
		Navigator.getInstance().requestPassword(AppMain.canvas.nickField.getText());
	}
}
