/*
 * Holds a field's text and the first shown position, and paints that part framed on the canvas.
 * edit picks text box constraints from the mode and puts the box on display. commandAction, the
 * box's listener, copies the text back only on OK and always returns to the canvas.
 */
package game.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import javax.microedition.lcdui.Display;

/**
 * A line of text on the canvas. Editing hands it to the platform's text box; OK brings the text
 * back, Back leaves it as it was. The cursor is the first character in view.
 */
public final class InputField implements CommandListener {

	/** Modes: any text, a number, a password, a nick (no word prediction). */
	public static final int MODE_TEXT = 0;
	public static final int MODE_NUMBER = 1;
	public static final int MODE_PASSWORD = 2;
	public static final int MODE_NICK = 3;

	/**
	 * Shared by every field, and compared by identity in commandAction.
	 */
	private static final Command OK = new Command("OK", Command.OK, 1);
	private static final Command BACK = new Command("Th\u00f4i", Command.BACK, 2);

	private String text = "";
	private int cursor;
	public int mode;

	public InputField(final int mode) {
		this.mode = mode;
	}

	public String getText() {
		return text;
	}

	public void setText(final String s) {
		// null becomes "", so the text is never null for paint or getText.
		text = (s == null) ? "" : s;
		// Keeps the substring in paint in range: cursor 5 with new text "abc" becomes 3, which
		// shows nothing.
		if (cursor > text.length()) {
			cursor = text.length();
		}
		DisplayManager.refresh();
	}

	/**
	 * Puts the first character in view at position.
	 */
	public void setCursor(final int position) {
		// Clamped to 0..length: -2 becomes 0, and 9 on a 4-character text becomes 4.
		cursor = position < 0 ? 0 : (position > text.length() ? text.length() : position);
		DisplayManager.refresh();
	}

	/**
	 * Opens the platform's text box, titled title, on this field's text.
	 */
	public void edit(final String title) {
		int constraints = TextField.ANY;
		if (mode == MODE_NUMBER) {
			constraints = TextField.NUMERIC;
		} else if (mode == MODE_PASSWORD) {
			constraints = TextField.PASSWORD;
		} else if (mode == MODE_NICK) {
			constraints = TextField.ANY | TextField.NON_PREDICTIVE;
		}
		// A number box starts empty because handing the constructor non-numeric text throws. The
		// text is set afterwards inside a try.
		final TextBox box = new TextBox(title, mode == MODE_NUMBER ? "" : text, 256, constraints);
		if (mode == MODE_NUMBER) {
			try {
				box.setString(text);
			} catch (IllegalArgumentException e) {
				// Text that is not a number does not go into a number box.
			}
		}
		box.addCommand(OK);
		box.addCommand(BACK);
		box.setCommandListener(this);
		// The box replaces the canvas on display until one of its commands arrives.
		Display.getDisplay(AppMain.midlet).setCurrent(box);
	}

	public void commandAction(final Command c, final Displayable d) {
		if (c == OK) {
			// Only OK copies the text back, and it resets the cursor so the new text shows from
			// its start; Back keeps both as they were.
			text = ((TextBox) d).getString();
			cursor = 0;
		}
		// Both commands return the display to the canvas.
		Display.getDisplay(AppMain.midlet).setCurrent(AppMain.canvas);
	}

	/**
	 * Paints the field as a framed line; focused fields get a light frame.
	 */
	public void paint(final Graphics g, final int x, final int y, final int width, final boolean focused) {
		final Font font = Font.getDefaultFont();
		// Four pixels of padding in all: the text sits 2 below the top. This must match height().
		final int h = font.getHeight() + 4;
		g.setColor(UiColors.colorWhite);
		g.fillRect(x, y, width, h);
		g.setColor(focused ? UiColors.colorRed : UiColors.colorGray);
		g.drawRect(x, y, width - 1, h - 1);
		// Only the text from the cursor on is drawn. In password mode each of those characters
		// becomes one star.
		String shown = text.substring(cursor);
		if (mode == MODE_PASSWORD) {
			final StringBuffer stars = new StringBuffer();
			for (int i = 0; i < shown.length(); i++) {
				stars.append('*');
			}
			shown = stars.toString();
		}
		g.setColor(0);
		// The text is clipped 2 pixels inside each side of the frame. The clip is not restored on
		// return.
		g.setClip(x + 2, y, width - 4, h);
		g.drawString(shown, x + 3, y + 2, Graphics.TOP | Graphics.LEFT);
	}

	/** Height of a field. */
	public static int height() {
		return Font.getDefaultFont().getHeight() + 4;
	}
}
