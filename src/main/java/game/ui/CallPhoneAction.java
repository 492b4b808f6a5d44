/*
 * Action that asks the MIDlet platform to dial AppMain's contact through a tel: URI. If the
 * platform cannot handle it, only the stack trace is printed.
 */
package game.ui;

import javax.microedition.io.ConnectionNotFoundException;

public final class CallPhoneAction extends ActionBase {
	CallPhoneAction(String k) {
		super(k);
	}

	public final void perform() {
		try {
			AppMain.midlet.platformRequest(new StringBuffer().append("tel:").append(AppMain.getContact()).toString());
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
	}
}
