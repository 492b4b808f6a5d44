/*
 * Shows a notice through AppMain.showNotice about the 1000 coins needed to obtain a password.
 */
package game.ui;

public final class NeedCoinsAction implements Action {

	NeedCoinsAction(final ChatCommands cmd) {
		super();
	}

	public final void perform() {
		AppMain
				.showNotice("Bạn cần có ít nhất 1000 đồng trong tài khoản chính để lấy mật khẩu.");
	}
}
