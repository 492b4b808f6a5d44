/*
 * Paints a boxed two-field form over the current screen and handles its own keys: arrows and fire
 * go to the fields, and both soft keys close the box through DisplayManager.clearDialog. The
 * fields stay on the object after the box closes, so action can still read them.
 */
package game.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A form in a box: a title and two labelled fields. Up and down move between the fields, fire
 * edits the one in focus, the left soft key (OK) closes the box and performs the action, the
 * right one (Thoi) closes it.
 */
public class ConfirmDialog extends BaseScreen {

	public String firstText;
	public InputField firstField = new InputField(InputField.MODE_TEXT);
	public String secondText;
	public InputField secondField = new InputField(InputField.MODE_TEXT);
	public Action action;
	/** 0 when the first field has focus, 1 for the second. */
	public int focus;

	/**
	 * area is {x, y, width, height}, as DisplayManager.getDialogArea gives it.
	 */
	public ConfirmDialog(final int[] area, final Action action, final String title) {
		super(area[0], area[1], area[2], area[3]);
		this.action = action;
		this.title = title;
	}

	public void keyPressed(final int keyCode, final int gameAction) {
		if (keyCode == DisplayManager.KEY_LEFT_SOFT) {
			// The box is cleared before action runs, so a dialog that action opens is not removed
			// by this clear.
			DisplayManager.clearDialog();
			if (action != null) {
				action.perform();
			}
		} else if (keyCode == DisplayManager.KEY_RIGHT_SOFT) {
			DisplayManager.clearDialog();
		} else if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
			// With only two fields, up and down both just swap the focus between 0 and 1.
			focus = 1 - focus;
		} else if (gameAction == Canvas.FIRE) {
			(focus == 0 ? firstField : secondField).edit(focus == 0 ? firstText : secondText);
		}
	}

	public void paint(final Graphics g) {
		final Font font = Font.getDefaultFont();
		final int line = font.getHeight();
		g.setFont(font);
		g.setColor(UiColors.colorCharcoal);
		g.fillRect(x, y, width, height);
		g.setColor(UiColors.colorSilver);
		g.drawRect(x, y, width - 1, height - 1);
		int top = y + 4;
		if (title != null) {
			g.setColor(UiColors.colorIvory);
			g.drawString(title, x + 6, top, Graphics.TOP | Graphics.LEFT);
			top += line + 2;
		}
		g.setColor(UiColors.colorWhite);
		if (firstText != null) {
			g.drawString(firstText, x + 6, top, Graphics.TOP | Graphics.LEFT);
		}
		top += line;
		// Fields are inset 6 pixels from each side of the box.
		firstField.paint(g, x + 6, top, width - 12, focus == 0);
		// The clip is set back to the box after the first field paints and before the second
		// label.
		g.setClip(x, y, width, height);
		top += InputField.height() + 4;
		g.setColor(UiColors.colorWhite);
		if (secondText != null) {
			g.drawString(secondText, x + 6, top, Graphics.TOP | Graphics.LEFT);
		}
		top += line;
		secondField.paint(g, x + 6, top, width - 12, focus == 1);
		final int barY = DisplayManager.getScreenHeight() - softBarHeight();
		// An empty bar is painted first and OK and the cancel label are drawn on it, so these
		// labels show whatever left and right hold.
		paintSoftKeys(g, null, null, null);
		g.setColor(UiColors.colorWhite);
		g.drawString("OK", 3, barY + 2, Graphics.TOP | Graphics.LEFT);
		g.drawString("Th\u00f4i", DisplayManager.getScreenWidth() - 3, barY + 2, Graphics.TOP | Graphics.RIGHT);
	}
}
