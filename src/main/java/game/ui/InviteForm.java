/*
 * A platform form with a phone field, a message field and two commands. The listener passed in
 * handles both commands and reads the fields and the display back through the form.
 */
package game.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * The platform form for inviting a friend by SMS when the platform has no SMS handler: the
 * friend's phone number and the invitation text, with Send and Back.
 */
public final class InviteForm extends Form {

	/**
	 * Static, so the listener can tell Send apart by identity.
	 */
	public static final Command SEND = new Command("G\u1eedi", Command.OK, 1);
	public static final Command BACK = new Command("Th\u00f4i", Command.BACK, 2);

	public final TextField phoneField;
	public final TextField textField;
	/** The display to hand back to the canvas. */
	public final Display display;

	public InviteForm(final String title, final String text, final InviteFormListener listener, final Display display) {
		super(title);
		this.display = display;
		// Up to 20 characters, limited to phone number input.
		phoneField = new TextField("S\u1ed1 \u0111i\u1ec7n tho\u1ea1i", "", 20, TextField.PHONENUMBER);
		// Starts with the text given, up to 160 characters of any input.
		textField = new TextField("N\u1ed9i dung", text, 160, TextField.ANY);
		append(phoneField);
		append(textField);
		addCommand(SEND);
		addCommand(BACK);
		setCommandListener(listener);
	}
}
