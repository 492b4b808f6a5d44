/*
 * Resizes the shared panel on every paint to fit the count's text plus 8 pixels, placed 26 pixels
 * in from the screen's right edge.
 */
package game.ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The panel every screen shares: the unread message count, in the title bar's right corner.
 */
public class PanelCommon extends Panel {

	public PanelCommon() {
		super(0, 2, 0, Font.getDefaultFont().getHeight());
	}

	public void paint(final Graphics g) {
		width = Font.getDefaultFont().stringWidth(String.valueOf(count)) + 8;
		x = DisplayManager.getScreenWidth() - width - 26;
		super.paint(g);
	}
}
