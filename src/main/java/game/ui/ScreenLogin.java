/*
 * Runs the login form: prefills the nick and password from saved values, flips focus between the
 * two shared canvas fields, opens the focused field's editor on fire, and sends both texts through
 * Navigator once neither is empty. A single instance lives in GameLauncher.screenLogin and open
 * builds it the first time.
 */
package game.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The login form: the nick and the password (the canvas's nickField and passField), filled with
 * the ones saved in the record store as "nick" and "pass". Up and down move between the fields,
 * fire edits the one in focus, the left soft key logs in, the right one goes back. ServerMessageHandler saves the
 * two texts again once the login succeeds.
 */
public class ScreenLogin extends BaseScreen {

	/** 0 when the nick field has focus, 1 for the password. */
	public int focus;

	public ScreenLogin() {
		this("\u0110\u0103ng nh\u1eadp");
		left = new ActionBase("\u0110\u0103ng nh\u1eadp") {
			public void perform() {
				login();
			}
		};
		right = new CancelCommand(this, "Th\u00f4i");
		final String nick = ImageStore.get("nick");
		final String pass = ImageStore.get("pass");
		// Prefills only when a nick was saved and the nick field is still empty, so text already
		// typed is not overwritten.
		if (nick != null && AppMain.canvas.nickField.getText().length() == 0) {
			AppMain.canvas.nickField.setText(nick);
			AppMain.canvas.passField.setText(pass);
		}
	}

	/**
	 * A form titled title with no commands.
	 */
	protected ScreenLogin(final String title) {
		super();
		this.title = title;
	}

	/**
	 * Shows the login screen, built on first use, as a step forward from the screen from.
	 */
	public static void open(final BaseScreen from) {
		if (GameLauncher.screenLogin == null) {
			GameLauncher.screenLogin = new ScreenLogin();
		}
		if (from != null) {
			// Pushing the caller onto the history lets going back return to it.
			BaseScreen.getHistory().push(from);
		}
		GameLauncher.screenLogin.show(1);
	}

	/**
	 * Sends the nick and password to the server; either one empty is refused here.
	 */
	void login() {
		final String nick = AppMain.canvas.nickField.getText();
		final String pass = AppMain.canvas.passField.getText();
		// Stops before any wait message or network call when either field is empty.
		if (nick.length() == 0 || pass.length() == 0) {
			AppMain.showMessage("B\u1ea1n ch\u01b0a nh\u1eadp nick ho\u1eb7c m\u1eadt kh\u1ea9u");
			return;
		}
		AppMain.showWaitMessage("\u0110ang \u0111\u0103ng nh\u1eadp...");
		Navigator.getInstance().login(nick, pass);
	}

	public void keyPressed(final int keyCode, final int gameAction) {
		// Soft keys always go to the base screen, so the login and back commands work whichever
		// field has focus.
		if (keyCode != DisplayManager.KEY_LEFT_SOFT && keyCode != DisplayManager.KEY_RIGHT_SOFT) {
			if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
				// With two fields, 1 - focus turns 0 into 1 and 1 into 0.
				focus = 1 - focus;
				DisplayManager.refresh();
				return;
			}
			if (gameAction == Canvas.FIRE) {
				if (focus == 0) {
					AppMain.canvas.nickField.edit("Nick");
				} else {
					AppMain.canvas.passField.edit("M\u1eadt kh\u1ea9u");
				}
				return;
			}
		}
		super.keyPressed(keyCode, gameAction);
	}

	/**
	 * Paints the title and soft keys, then the two labelled fields under the title.
	 */
	public void paint(final Graphics g) {
		super.paint(g);
		final Font font = Font.getDefaultFont();
		// Leaves one row for the title, or two when a notice is shown, plus 6 pixels: with
		// 20-pixel rows and no notice the first label starts at y + 26.
		int top = y + rowHeight() * (notice == null ? 1 : 2) + 6;
		g.setClip(x, y, width, height);
		g.setColor(UiColors.colorWhite);
		g.drawString("Nick:", x + 6, top, Graphics.TOP | Graphics.LEFT);
		top += font.getHeight() + 2;
		AppMain.canvas.nickField.paint(g, x + 6, top, width - 12, focus == 0);
		// Sets the clip back to the screen bounds after each field paints, so the next label is
		// drawn whatever clip the field left.
		g.setClip(x, y, width, height);
		top += InputField.height() + 6;
		g.setColor(UiColors.colorWhite);
		g.drawString("M\u1eadt kh\u1ea9u:", x + 6, top, Graphics.TOP | Graphics.LEFT);
		top += font.getHeight() + 2;
		AppMain.canvas.passField.paint(g, x + 6, top, width - 12, focus == 1);
		g.setClip(x, y, width, height);
	}
}
