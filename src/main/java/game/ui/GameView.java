/*
 * Shows a two-answer box over the board and runs the chosen answer. keyPressed turns the left soft
 * key or fire into ok and the right soft key into cancel. It then takes the view down, runs that
 * command and after it the box's own action. paint draws the box filled and framed, with the ok
 * label a quarter of the way across, the cancel label three quarters across, and the same commands
 * on the soft key bar.
 */
package game.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A question over the game board: the box (dialog) shows the labels of the ok and cancel
 * commands, the soft keys (or fire for ok) choose one, and then the box's action runs.
 */
public class GameView extends GameScreen {

	/** The box; its y places it and its action runs after a choice. */
	public Popup dialog;
	public ActionBase ok;
	public ActionBase cancel;

	public GameView(final int x, final int y, final int width, final int height) {
		super(x, y, width, height);
		// The box starts with the same bounds as the view; paint reads the box's bounds, not the
		// view's.
		dialog = new Popup(x, y, width, height);
	}

	public void keyPressed(final int keyCode, final int gameAction) {
		ActionBase chosen = null;
		if (keyCode == DisplayManager.KEY_LEFT_SOFT || gameAction == Canvas.FIRE) {
			chosen = ok;
		} else if (keyCode == DisplayManager.KEY_RIGHT_SOFT) {
			chosen = cancel;
		}
		// Every other key is ignored. The right soft key still closes the view and runs the box
		// action when cancel is null.
		if (chosen == null && keyCode != DisplayManager.KEY_RIGHT_SOFT) {
			return;
		}
		// The view comes down before either action runs, so anything those actions display is set
		// after this clearing.
		DisplayManager.setCurrent(null);
		if (chosen != null) {
			chosen.perform();
		}
		// The box action runs after ok and after cancel alike, once the chosen command has run.
		if (dialog.action != null) {
			dialog.action.perform();
		}
	}

	public void paint(final Graphics g) {
		final Font font = Font.getDefaultFont();
		g.setFont(font);
		g.setColor(UiColors.colorCharcoal);
		g.fillRect(dialog.x, dialog.y, dialog.width, dialog.height);
		g.setColor(UiColors.colorSilver);
		g.drawRect(dialog.x, dialog.y, dialog.width - 1, dialog.height - 1);
		g.setColor(UiColors.colorWhite);
		// Centres one text line in the box: a box 40 high with a 14-pixel font gives mid = y + 13.
		final int mid = dialog.y + (dialog.height - font.getHeight()) / 2;
		if (ok != null) {
			g.drawString(ok.label, dialog.x + dialog.width / 4, mid, Graphics.TOP | Graphics.HCENTER);
		}
		if (cancel != null) {
			g.drawString(cancel.label, dialog.x + dialog.width * 3 / 4, mid, Graphics.TOP | Graphics.HCENTER);
		}
		paintSoftKeys(g, ok, null, cancel);
	}
}
