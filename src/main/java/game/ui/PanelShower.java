/*
 * Wraps a Panel in a screen so it can be shown as a dialog. show centres the panel's coordinates
 * before handing this screen to DisplayManager, and the listed keys clear the dialog.
 */
package game.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Shows a panel as a dialog in the middle of the canvas; any soft key or fire closes it.
 */
public class PanelShower extends BaseScreen {

	private final Panel panel;

	public PanelShower(final Panel panel) {
		super(panel.x, panel.y, panel.width, panel.height);
		this.panel = panel;
	}

	/**
	 * Puts the panel in the middle of the canvas and shows it over everything.
	 */
	public void show() {
		// Centring uses the panel's own size, so the panel's width and height must be set before
		// show is called.
		panel.x = (DisplayManager.getScreenWidth() - panel.width) / 2;
		panel.y = (DisplayManager.getScreenHeight() - panel.height) / 2;
		DisplayManager.showDialog(this);
	}

	public void paint(final Graphics g) {
		panel.paint(g);
	}

	public void keyPressed(final int keyCode, final int gameAction) {
		if (keyCode == DisplayManager.KEY_LEFT_SOFT || keyCode == DisplayManager.KEY_RIGHT_SOFT
				|| gameAction == javax.microedition.lcdui.Canvas.FIRE) {
			DisplayManager.clearDialog();
		}
	}
}
