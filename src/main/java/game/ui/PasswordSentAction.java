/*
 * Reports through AppMain.showMessage that the new-password request succeeded and that a message
 * with it will follow.
 */
package game.ui;

public final class PasswordSentAction implements Action {

	PasswordSentAction(final ChatCommands cmd) {
		super();
	}

	public final void perform() {
		AppMain
				.showMessage("Thành công, xin vui lòng chờ hệ thống gởi tin nhắn mật khẩu mới cho bạn");
	}
}
