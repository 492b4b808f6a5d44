/*
 * Draws and drives a list screen. DisplayManager calls paint and keyPressed on the current screen:
 * paint lays out the title bar, a scrolling notice, the rows from firstVisible and the soft-key
 * bar, and keyPressed moves selectedIndex or performs a command. Setters change fields and then
 * call DisplayManager.refresh, so a repaint follows each change. Subclasses reuse paintRows,
 * paintSoftKeys, wrap and the row heights for their own layouts.
 */
package game.ui;

import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A screen the canvas paints: a title, rows of text and a selection, with commands on the soft
 * keys (left, middle on fire, right). Screens left behind are kept in the history stack, so Back
 * gives them back. Built with no size it fills the canvas; with a size it is a box over it.
 */
public class BaseScreen {

	/** Screens to go back to, the latest on top. */
	static Stack history = new Stack();

	public int x;
	public int y;
	public int width;
	public int height;
	/** True when the screen follows the canvas size. */
	public boolean fullScreen;

	public String title;
	/** True draws the title in the middle of the title bar, false from its left edge. */
	public boolean titleCentered;
	/** The rows; an ActionBase row shows its label and fire performs it. */
	public Vector items = new Vector();
	public int selectedIndex;
	/** Index of the first row in view. */
	public int firstVisible;
	/** A line from the server shown under the title, or null. */
	public String notice;

	public ActionBase left;
	public ActionBase middle;
	public ActionBase right;

	public BaseScreen() {
		fullScreen = true;
	}

	/**
	 * fullScreen stays false here, so fitCanvas leaves the box where it was put.
	 */
	public BaseScreen(final int x, final int y, final int width, final int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * The screens to go back to.
	 */
	public static Stack getHistory() {
		return history;
	}

	/**
	 * Shows the given view over the current screen; null takes the view away.
	 */
	public static void show(final BaseScreen view) {
		DisplayManager.setCurrent(view);
	}

	/**
	 * Makes this the current screen. direction 1 slides it in as a step forward, -1 as a step back
	 * and 0 redraws it in place.
	 */
	public void show(final int direction) {
		DisplayManager.showScreen(this, direction);
	}

	/**
	 * Makes this the current screen without a slide.
	 */
	public void open() {
		show(0);
	}

	/**
	 * Takes this screen out of the history; if it is on display, the previous screen comes back.
	 */
	public void close() {
		// Removing this screen first stops a later Back from bringing it up again. The top of the
		// history comes back, sliding in as a step back, only while this screen is on display.
		history.removeElement(this);
		if (DisplayManager.currentScreen() == this && !history.isEmpty()) {
			((BaseScreen) history.pop()).show(-1);
		}
	}

	/**
	 * Sets the title; centered says whether it is drawn in the middle of the bar.
	 */
	public void setTitle(final String title, final boolean centered) {
		this.title = title;
		this.titleCentered = centered;
		DisplayManager.refresh();
	}

	/**
	 * Replaces the rows and puts the selection on the first.
	 */
	public void setItems(final Vector items) {
		this.items = items;
		selectedIndex = 0;
		firstVisible = 0;
		DisplayManager.refresh();
	}

	/**
	 * Paints this screen again with its rows as they are now.
	 */
	public void refresh() {
		DisplayManager.refresh();
	}

	/**
	 * Opens a menu of actions over this screen with the row at index selected.
	 */
	public void showMenu(final Vector actions, final int index) {
		// The menu is three quarters of the canvas wide and shows at most 6 rows plus one row of
		// room. With a row height of 20 and 3 actions, h = 20 * 4 + 8 = 88, and the menu's bottom
		// sits on the soft-key bar.
		final int w = DisplayManager.getScreenWidth() * 3 / 4;
		final int rows = actions.size() < 6 ? actions.size() : 6;
		final int h = rowHeight() * (rows + 1) + 8;
		final Popup menu = new Popup(4, DisplayManager.getScreenHeight() - softBarHeight() - h, w, h);
		menu.items = actions;
		menu.selectedIndex = index;
		menu.right = AppMain.getCancelCommand();
		menu.show();
	}

	/**
	 * Shows a line from the server under the title until the next one.
	 */
	public void showNotice(final String s) {
		notice = s;
		DisplayManager.refresh();
	}

	/**
	 * Handles a key: up and down move the selection, fire performs the selected row when it is an
	 * action or else the middle command, the soft keys perform their commands; the right soft key
	 * with no command goes back.
	 */
	public void keyPressed(final int keyCode, final int gameAction) {
		if (keyCode == DisplayManager.KEY_LEFT_SOFT) {
			if (left != null) {
				left.perform();
			}
			return;
		}
		if (keyCode == DisplayManager.KEY_RIGHT_SOFT) {
			if (right != null) {
				right.perform();
			} else {
				DisplayManager.back();
			}
			return;
		}
		if (gameAction == Canvas.UP) {
			if (items.size() > 0) {
				// Adding size before subtracting one keeps the value non-negative, so up from row
				// 0 of 4 rows wraps to row 3; the size check avoids a modulo by zero.
				selectedIndex = (selectedIndex + items.size() - 1) % items.size();
			}
		} else if (gameAction == Canvas.DOWN) {
			if (items.size() > 0) {
				selectedIndex = (selectedIndex + 1) % items.size();
			}
		} else if (gameAction == Canvas.FIRE) {
			// The index check covers an empty list. A plain row such as a String falls through to
			// middle, and to left when there is no middle.
			if (selectedIndex < items.size() && items.elementAt(selectedIndex) instanceof Action) {
				((Action) items.elementAt(selectedIndex)).perform();
			} else if (middle != null) {
				middle.perform();
			} else if (left != null) {
				left.perform();
			}
		}
	}

	/**
	 * Paints the title bar, the notice, the rows with the selection and the soft-key labels.
	 */
	public void paint(final Graphics g) {
		fitCanvas();
		final Font font = Font.getDefaultFont();
		g.setFont(font);
		g.setColor(UiColors.colorDarkGray);
		g.fillRect(x, y, width, height);
		int top = y;
		if (title != null) {
			g.setColor(UiColors.colorMaroon);
			g.fillRect(x, top, width, rowHeight());
			g.setColor(UiColors.colorWhite);
			if (titleCentered) {
				g.drawString(title, x + width / 2, top + 3, Graphics.TOP | Graphics.HCENTER);
			} else {
				g.drawString(title, x + 4, top + 3, Graphics.TOP | Graphics.LEFT);
			}
			top += rowHeight();
		}
		if (notice != null) {
			g.setColor(UiColors.colorIvory);
			g.setClip(x, top, width, rowHeight());
			// The notice scrolls right to left, starting at the right edge and moving 3 pixels per
			// tick. span, the text width plus the box width, restarts it once the text has fully
			// left: with width 200 and a 100-pixel text it restarts every 100 ticks.
			final int span = font.stringWidth(notice) + width;
			g.drawString(notice, x + width - (DisplayManager.getTick() * 3) % span, top + 3, Graphics.TOP | Graphics.LEFT);
			// The clip goes back to the whole screen so the rows are not cut to the notice line.
			g.setClip(x, y, width, height);
			top += rowHeight();
		}
		paintRows(g, top, y + height - softBarHeight() - top);
		paintSoftKeys(g, left, middle, right);
	}

	/**
	 * Paints the rows from top within the given height, keeping the selection in view.
	 */
	protected void paintRows(final Graphics g, final int top, final int space) {
		final int rh = rowHeight();
		final int visible = space / rh < 1 ? 1 : space / rh;
		// An empty list drives selectedIndex to -1 here and the next check sets it back to 0; the
		// loop below then draws nothing.
		if (selectedIndex >= items.size()) {
			selectedIndex = items.size() - 1;
		}
		if (selectedIndex < 0) {
			selectedIndex = 0;
		}
		if (selectedIndex < firstVisible) {
			firstVisible = selectedIndex;
		}
		// Scrolls just far enough to keep the selection on the last visible row; with 5 visible
		// rows and row 7 selected, firstVisible becomes 3.
		if (selectedIndex >= firstVisible + visible) {
			firstVisible = selectedIndex - visible + 1;
		}
		for (int i = firstVisible; i < items.size() && i < firstVisible + visible; i++) {
			final int rowY = top + (i - firstVisible) * rh;
			if (i == selectedIndex) {
				g.setColor(UiColors.colorRed);
				g.fillRect(x + 2, rowY, width - 4, rh);
			}
			g.setColor(UiColors.colorWhite);
			g.drawString(textOf(items.elementAt(i)), x + 6, rowY + 3, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Paints the labels of the three commands on the bar at the bottom of the canvas.
	 */
	public static void paintSoftKeys(final Graphics g, final ActionBase l, final ActionBase m, final ActionBase r) {
		final int w = DisplayManager.getScreenWidth();
		final int barY = DisplayManager.getScreenHeight() - softBarHeight();
		// The clip is widened to the whole canvas so the bar draws even when a boxed screen has
		// narrowed it.
		g.setClip(0, 0, w, DisplayManager.getScreenHeight());
		g.setColor(UiColors.colorDarkMaroon);
		g.fillRect(0, barY, w, softBarHeight());
		g.setColor(UiColors.colorWhite);
		if (l != null) {
			g.drawString(l.label, 3, barY + 2, Graphics.TOP | Graphics.LEFT);
		}
		if (m != null) {
			g.drawString(m.label, w / 2, barY + 2, Graphics.TOP | Graphics.HCENTER);
		}
		if (r != null) {
			g.drawString(r.label, w - 3, barY + 2, Graphics.TOP | Graphics.RIGHT);
		}
	}

	/**
	 * Takes the canvas size when this screen fills it.
	 */
	protected void fitCanvas() {
		// Read again on every paint, so a full screen follows any change of the canvas size.
		if (fullScreen) {
			x = 0;
			y = 0;
			width = DisplayManager.getScreenWidth();
			height = DisplayManager.getScreenHeight();
		}
	}

	/**
	 * The text a row shows: an action's label, else the row's own text.
	 */
	public static String textOf(final Object row) {
		if (row instanceof ActionBase) {
			return ((ActionBase) row).label;
		}
		// A null row shows as empty rather than failing in toString.
		return row == null ? "" : row.toString();
	}

	/**
	 * Splits text into lines no wider than width in the given font.
	 */
	public static Vector wrap(final String text, final Font font, final int width) {
		final Vector lines = new Vector();
		if (text == null) {
			return lines;
		}
		int start = 0;
		while (start < text.length()) {
			int end = start;
			int lastSpace = -1;
			// Grows end while the characters from start to end still fit, stopping at a newline
			// and remembering the last space seen.
			while (end < text.length() && text.charAt(end) != '\n'
					&& font.substringWidth(text, start, end - start + 1) <= width) {
				if (text.charAt(end) == ' ') {
					lastSpace = end;
				}
				end++;
			}
			// A line cut mid-text goes back to its last space so words stay whole, though a space
			// at start itself is not used. For example, "ab cd" with room for three characters
			// gives "ab" and then "cd".
			if (end < text.length() && text.charAt(end) != '\n' && lastSpace > start) {
				end = lastSpace;
			}
			// When not even one character fits, one is taken anyway so the loop always moves on.
			if (end == start && text.charAt(end) != '\n') {
				end++;
			}
			lines.addElement(text.substring(start, end));
			start = end;
			// The space or newline the line broke at is skipped so the next line does not start
			// with it; a newline at start yields an empty line.
			if (start < text.length() && (text.charAt(start) == ' ' || text.charAt(start) == '\n')) {
				start++;
			}
		}
		return lines;
	}

	/** Height of a row or the title bar. */
	public static int rowHeight() {
		// Rows are 6 pixels taller than the default font and the soft bar 4, both read again at
		// each call.
		return Font.getDefaultFont().getHeight() + 6;
	}

	/** Height of the soft-key bar. */
	public static int softBarHeight() {
		return Font.getDefaultFont().getHeight() + 4;
	}
}
