/*
 * A dialog that lays itself out on every paint. It wraps its text to fit the screen width, sizes
 * the box to the line count and places it either centered or just above the soft keys, then draws
 * the text and up to three commands. show hands it to DisplayManager as the dialog on top.
 */
package game.ui;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text in a box over the screen with up to three commands: left soft key, fire (middle) and
 * right soft key. A centered alert sits in the middle of the canvas, the others above the soft
 * keys.
 */
public class AlertDialog extends BaseScreen {

	public String text;
	public boolean centered;

	public AlertDialog(final String text, final ActionBase left, final ActionBase middle, final ActionBase right,
			final boolean centered) {
		// Bounds start at 0 because paint works them out each time, so a change of screen size is
		// picked up on the next frame.
		super(0, 0, 0, 0);
		this.text = text;
		this.left = left;
		this.middle = middle;
		this.right = right;
		this.centered = centered;
	}

	/**
	 * Shows this alert over everything.
	 */
	public void show() {
		DisplayManager.showDialog(this);
	}

	public void paint(final Graphics g) {
		final Font font = Font.getDefaultFont();
		g.setFont(font);
		width = DisplayManager.getScreenWidth() - 16;
		final Vector lines = wrap(text, font, width - 12);
		// Example: a 240 px screen gives width 224 and text wrapped to 212 px. Three lines of a 14
		// px font give height 3 * 14 + 12 = 54, and a centered box then sits at y = (320 - 54) / 2
		// = 133 on a 320 px screen.
		height = lines.size() * font.getHeight() + 12;
		x = 8;
		y = centered ? (DisplayManager.getScreenHeight() - height) / 2
				: DisplayManager.getScreenHeight() - softBarHeight() - height - 4;
		g.setColor(UiColors.colorCharcoal);
		g.fillRect(x, y, width, height);
		g.setColor(UiColors.colorSilver);
		g.drawRect(x, y, width - 1, height - 1);
		g.setColor(UiColors.colorWhite);
		for (int i = 0; i < lines.size(); i++) {
			g.drawString((String) lines.elementAt(i), x + 6, y + 6 + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
		paintSoftKeys(g, left, middle, right);
	}
}
