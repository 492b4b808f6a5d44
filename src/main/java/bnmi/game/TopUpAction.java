package bnmi.game;

public final class TopUpAction implements Action {
	/**
	 * The dialog argument is not stored. Running this action needs no state.
	 */
	TopUpAction(TopUpDialog action) {
	}

	/** Shows a message that the top-up SMS could not be sent. */
	public final void run() {
		AppController.showOkMessage(
				"Không thể gởi tin nhắn nạp tiền. Xin kiểm tra tiền và thử khởi động lại game.");
	}
}
