/*
 * A positioned box that draws its count centred on a red fill with a white outline. It draws
 * nothing for a zero or negative count, and refresh only repaints the display.
 */
package game.ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A small framed box on the canvas showing a count, such as unread messages; nothing is drawn
 * while the count is 0.
 */
public class Panel {

	public int x;
	public int y;
	public int width;
	public int height;
	/** The number shown. */
	public int count;

	public Panel(final int x, final int y, final int width, final int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * Paints the panel again with its new count.
	 */
	public void refresh() {
		DisplayManager.refresh();
	}

	public void paint(final Graphics g) {
		if (count <= 0) {
			return;
		}
		g.setFont(Font.getDefaultFont());
		g.setColor(UiColors.colorRed);
		g.fillRect(x, y, width, height);
		g.setColor(UiColors.colorWhite);
		// drawRect covers width+1 pixels, so subtracting 1 keeps the outline inside the filled
		// area.
		g.drawRect(x, y, width - 1, height - 1);
		g.drawString(String.valueOf(count), x + width / 2, y + 1, Graphics.TOP | Graphics.HCENTER);
	}
}
