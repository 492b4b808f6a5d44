/*
 * Reports through AppMain.showMessage that the registration message could not be sent, suggesting
 * a funds check and a restart.
 */
package game.ui;

public final class RegisterFailedAction implements Action {

	RegisterFailedAction(final ChatCommands cmd) {
		super();
	}

	public final void perform() {
		AppMain
				.showMessage("Không thể gởi tin nhắn đăng ký. Xin kiểm tra tiền và thử khởi động lại game.");
	}
}
