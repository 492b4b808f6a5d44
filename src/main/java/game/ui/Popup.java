/*
 * A bordered popup screen installed through DisplayManager.setPopup, painting its frame, optional
 * title and rows. On fire it clears the popup, then runs the selected row's action and after that
 * the extra action.
 */
package game.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A framed box over the screen with an optional title and rows, such as a menu or a list of
 * results. Fire on an action row closes the box and performs the action; fire on any other row
 * closes it.
 */
public class Popup extends BaseScreen {

	/** Run after the box closes by fire, or null. */
	public Action action;

	public Popup(final int x, final int y, final int width, final int height) {
		super(x, y, width, height);
	}

	/**
	 * Sets the action run after the box closes by fire.
	 */
	public void setAction(final Action action) {
		this.action = action;
	}

	/**
	 * Shows this box as the popup.
	 */
	public void show() {
		DisplayManager.setPopup(this);
	}

	public void keyPressed(final int keyCode, final int gameAction) {
		if (gameAction == Canvas.FIRE && keyCode != DisplayManager.KEY_LEFT_SOFT
				&& keyCode != DisplayManager.KEY_RIGHT_SOFT) {
			// The popup is cleared before any action runs, so an action can open a new popup
			// without it being removed afterwards.
			DisplayManager.setPopup(null);
			if (selectedIndex < items.size() && items.elementAt(selectedIndex) instanceof Action) {
				((Action) items.elementAt(selectedIndex)).perform();
			}
			// Runs on every close by fire, after the row's action, even when the selected row is
			// not an action.
			if (action != null) {
				action.perform();
			}
			return;
		}
		super.keyPressed(keyCode, gameAction);
	}

	public void paint(final Graphics g) {
		g.setFont(Font.getDefaultFont());
		g.setColor(UiColors.colorCharcoal);
		g.fillRect(x, y, width, height);
		g.setColor(UiColors.colorSilver);
		g.drawRect(x, y, width - 1, height - 1);
		int top = y + 4;
		if (title != null) {
			g.setColor(UiColors.colorIvory);
			g.drawString(title, x + width / 2, top, Graphics.TOP | Graphics.HCENTER);
			top += rowHeight();
		}
		// Clipping to the box stops overflowing rows from drawing outside it, and the row area
		// leaves a 4-pixel bottom margin.
		g.setClip(x, y, width, height);
		paintRows(g, top, y + height - 4 - top);
		paintSoftKeys(g, left, middle, right);
	}
}
