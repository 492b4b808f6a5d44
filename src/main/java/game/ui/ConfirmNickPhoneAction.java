package game.ui;

/**
 * Choosing "Có" runs an Activity and "Không" runs a DeclineAction. The middle option is passed as
 * null.
 */
public final class ConfirmNickPhoneAction extends ActionBase {
	ConfirmNickPhoneAction(RegisterScreen outer, String s) {
		super(s);
	}
	public final void perform() {
		// Shows a prompt asking whether the entered phone number is the registered one.
		AppMain.showAlert("Số điện thoại này có phải là số dùng để đăng ký nick không?",
				new Activity(this, "Có"),
				null,
				new DeclineAction(this, "Không"));
	}
}
