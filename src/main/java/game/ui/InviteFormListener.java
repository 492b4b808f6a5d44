package game.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Answers the invite form: Send hands the text to the SMS sender for the typed number, Back
 * returns to the canvas; either way the canvas comes back.
 */
public final class InviteFormListener implements CommandListener {

	public void commandAction(final Command c, final Displayable d) {
		final InviteForm form = (InviteForm) d;
		// The canvas comes back first, for every command.
		form.display.setCurrent(AppMain.canvas);
		// Every command other than Send, Back included, stops here.
		if (c != InviteForm.SEND) {
			return;
		}
		// The wait message goes up first; the first action given replaces it on success and the
		// second on failure.
		AppMain.showWaitMessage("\u0110ang g\u1eedi tin nh\u1eafn...");
		Navigator.openDialog(form.textField.getString(), "sms://" + form.phoneField.getString(), new Action() {
			public void perform() {
				AppMain.showMessage("\u0110\u00e3 g\u1eedi l\u1eddi m\u1eddi.");
			}
		}, new Action() {
			public void perform() {
				AppMain.showMessage("Kh\u00f4ng g\u1eedi \u0111\u01b0\u1ee3c tin nh\u1eafn.");
			}
		});
	}
}
