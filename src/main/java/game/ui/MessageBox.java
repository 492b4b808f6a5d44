/*
 * Paints a framed, vertically centred box with one row for each non-null line, colouring the
 * caption by type and the note in silver. It then paints an empty soft bar with "OK" centred. Its
 * bounds are worked out on every paint from the screen size and the number of lines. Fire or
 * either soft key clears it; other keys are ignored.
 */
package game.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A box of details over the screen: a caption, up to five detail lines and a note. Type 0 is
 * plain information with an ivory caption; any other type is a warning with a red caption. Fire
 * or a soft key closes it.
 */
public class MessageBox extends BaseScreen {

	public int type;
	public String caption;
	public String detail1;
	public String detail2;
	public String detail3;
	public String detail4;
	public String detail5;
	public String note;

	public MessageBox() {
		// Zero size at first; paint sets the real bounds each time it runs.
		super(0, 0, 0, 0);
	}

	/**
	 * Shows this box over everything.
	 */
	public void show() {
		DisplayManager.showDialog(this);
	}

	public void keyPressed(final int keyCode, final int gameAction) {
		if (keyCode == DisplayManager.KEY_LEFT_SOFT || keyCode == DisplayManager.KEY_RIGHT_SOFT
				|| gameAction == Canvas.FIRE) {
			// Any other key leaves the box up.
			DisplayManager.clearDialog();
		}
	}

	public void paint(final Graphics g) {
		final Font font = Font.getDefaultFont();
		final String[] lines = { caption, detail1, detail2, detail3, detail4, detail5, note };
		g.setFont(font);
		// An 8-pixel margin on each side of the screen.
		x = 8;
		width = DisplayManager.getScreenWidth() - 16;
		int shown = 0;
		for (int i = 0; i < lines.length; i++) {
			if (lines[i] != null) {
				shown++;
			}
		}
		// Example: a caption, two details and a note with a 15-pixel font give 4 * 15 + 12 = 72.
		height = shown * font.getHeight() + 12;
		y = (DisplayManager.getScreenHeight() - height) / 2;
		g.setColor(UiColors.colorCharcoal);
		g.fillRect(x, y, width, height);
		g.setColor(UiColors.colorSilver);
		g.drawRect(x, y, width - 1, height - 1);
		int row = 0;
		for (int i = 0; i < lines.length; i++) {
			if (lines[i] == null) {
				continue;
			}
			// Index 0 is the caption and the last index is the note; every detail is white.
			if (i == 0) {
				g.setColor(type == 0 ? UiColors.colorIvory : UiColors.colorRed);
			} else if (i == lines.length - 1) {
				g.setColor(UiColors.colorSilver);
			} else {
				g.setColor(UiColors.colorWhite);
			}
			// row counts only the lines shown, so missing lines leave no gap; the text is inset 6
			// pixels.
			g.drawString(lines[i], x + 6, y + 6 + row * font.getHeight(), Graphics.TOP | Graphics.LEFT);
			row++;
		}
		// The top of the soft bar. The bar is painted with no commands, then "OK" is written 2
		// pixels into it, centred.
		final int barY = DisplayManager.getScreenHeight() - softBarHeight();
		paintSoftKeys(g, null, null, null);
		g.setColor(UiColors.colorWhite);
		g.drawString("OK", DisplayManager.getScreenWidth() / 2, barY + 2, Graphics.TOP | Graphics.HCENTER);
	}
}
