/*
 * Shows the pages the server offers as 20-pixel rows. Key handling sets a scroll target, and
 * paintRows moves scrollY toward it on each paint. Fire shows a wait notice and sends the selected
 * row's id through Navigator.
 */
package game.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A list of pages the server offers (such as the rankings), each row an Object[] { Integer id,
 * String title }, 20 pixels a row, scrolled smoothly. Fire asks the server for the selected page,
 * which then shows on the friend list screen under the row's title.
 */
public final class Pager extends BaseScreen {

	/** How far the rows are scrolled, in pixels. */
	public int scrollY;
	/** Where the scroll is heading. */
	public int targetScrollY;
	/** The most the rows can scroll. */
	public int maxScroll;

	public Pager() {
		super();
		title = "X\u1ebfp h\u1ea1ng";
	}

	public void keyPressed(final int keyCode, final int gameAction) {
		if (keyCode != DisplayManager.KEY_LEFT_SOFT && keyCode != DisplayManager.KEY_RIGHT_SOFT
				&& items.size() > 0) {
			if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
				// Adding size-1 instead of subtracting 1 keeps the index non-negative, so with 5
				// rows UP from 0 gives 4 and DOWN from 4 gives 0.
				selectedIndex = (selectedIndex + (gameAction == Canvas.UP ? items.size() - 1 : 1)) % items.size();
				// Keeps the selected row in view.
				final int space = height - rowHeight() - softBarHeight();
				// If the row's top is above the view, the target scrolls up to it; if its bottom
				// is below, the target scrolls just far enough to show it.
				if (selectedIndex * 20 < targetScrollY) {
					targetScrollY = selectedIndex * 20;
				} else if (selectedIndex * 20 + 20 > targetScrollY + space) {
					targetScrollY = selectedIndex * 20 + 20 - space;
				}
				// Clamps the target into 0..maxScroll, so wrapping to the first or last row cannot
				// overshoot.
				targetScrollY = targetScrollY < 0 ? 0 : (targetScrollY > maxScroll ? maxScroll : targetScrollY);
				DisplayManager.refresh();
				return;
			}
			if (gameAction == Canvas.FIRE) {
				final Object[] row = (Object[]) items.elementAt(selectedIndex);
				AppMain.showPleaseWait();
				Navigator.getInstance().requestPage(((Integer) row[0]).intValue());
				return;
			}
		}
		super.keyPressed(keyCode, gameAction);
	}

	/**
	 * Paints the rows' titles from the scroll position, moving it half way to its target each frame.
	 */
	protected void paintRows(final Graphics g, final int top, final int space) {
		final int d = targetScrollY - scrollY;
		// Halving the gap eases the motion: a gap of 40 closes in steps of 20, 10, 5, 2, 1, 1 and
		// 1, and a gap of one pixel or less closes at once.
		scrollY += (d > 1 || d < -1) ? d / 2 : d;
		g.setClip(x, top, width, space);
		final Font font = Font.getDefaultFont();
		for (int i = 0; i < items.size(); i++) {
			final int rowY = top + i * 20 - scrollY;
			// Rows wholly above or below the clipped area are skipped rather than drawn.
			if (rowY + 20 < top || rowY > top + space) {
				continue;
			}
			if (i == selectedIndex) {
				g.setColor(UiColors.colorRed);
				g.fillRect(x + 2, rowY, width - 4, 20);
			}
			g.setColor(UiColors.colorWhite);
			g.drawString(String.valueOf(((Object[]) items.elementAt(i))[1]), x + 6, rowY + (20 - font.getHeight()) / 2,
					Graphics.TOP | Graphics.LEFT);
		}
		// Restores the screen's full clip after the row area was clipped for drawing.
		g.setClip(x, y, width, height);
	}
}
