/*
 * Splash screen whose constructor loads only the logo and then starts a thread, so the first paint
 * can already show the logo while run loads the remaining images, creates the Navigator and
 * connects. paint fills the canvas black, centres the logo and writes the connecting text below
 * it, or at mid-height when no logo was loaded.
 */
package game.ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The splash shown at start: the logo on black and a connecting line. It loads the images, then
 * connects to the server; the actions of ChatCommands.getConnected() then bring the login screen.
 */
public final class StartScreen extends BaseScreen implements Runnable {

	public StartScreen() {
		super();
		GameImages.loadLogo();
		new Thread(this).start();
	}

	/**
	 * Loads the icon and game images, then opens the connection.
	 */
	public void run() {
		GameImages.loadIcons();
		GameImages.loadGameImages();
		Navigator.getInstance();
		Navigator.connect();
	}

	/**
	 * Keys do nothing while the splash is up.
	 */
	public void keyPressed(final int keyCode, final int gameAction) {
	}

	public void paint(final Graphics g) {
		fitCanvas();
		g.setColor(0);
		g.fillRect(x, y, width, height);
		int textY = y + height / 2;
		if (GameImages.logo != null) {
			g.drawImage(GameImages.logo, x + width / 2, y + height / 2, Graphics.HCENTER | Graphics.VCENTER);
			// For example, a 40-pixel-high logo puts the text 20 + 6 = 26 pixels below the centre
			// line.
			textY += GameImages.logo.getHeight() / 2 + 6;
		}
		g.setFont(Font.getDefaultFont());
		g.setColor(UiColors.colorWhite);
		g.drawString("\u0110ang k\u1ebft n\u1ed1i...", x + width / 2, textY, Graphics.TOP | Graphics.HCENTER);
	}
}
