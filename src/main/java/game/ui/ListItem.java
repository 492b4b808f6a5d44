/*
 * Base of drawable rows and marks; each subclass paints at its own position.
 */
package game.ui;

import javax.microedition.lcdui.Graphics;

/**
 * A row or mark that paints itself at its own place on the canvas.
 */
public abstract class ListItem {

	public abstract void paint(Graphics g);
}
