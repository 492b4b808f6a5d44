/*
 * Base for screens that draw themselves in paint(Graphics) and become current by passing
 * themselves to DisplayManager.show().
 */
package game.ui;

import javax.microedition.lcdui.Graphics;

public abstract class GameScreen extends BaseScreen {

	public GameScreen() {
		super();
	}

	public GameScreen(final int x, final int y, final int width,
			final int height) {
		super(x, y, width, height);
	}

	public void show() {
		DisplayManager.show(this);
	}

	public abstract void paint(Graphics context);
}
