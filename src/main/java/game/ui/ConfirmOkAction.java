/*
 * Answers a server question with yes. The kind, the two bytes and the text of the question are
 * kept from construction and, on perform, go back unchanged to Navigator's confirm once the dialog
 * is closed.
 */
package game.ui;

public final class ConfirmOkAction extends ActionBase {
	private final byte kind;
	private final byte first;
	private final byte second;
	private final String value;

	/**
	 * The handler is not kept; kind, first, second and value are the server's question, given
	 * back with the answer.
	 */
	ConfirmOkAction(final ServerMessageHandler handler, final String label, final byte kind, final byte first, final byte second, final String value) {
		super(label);
		this.kind = kind;
		this.first = first;
		this.second = second;
		this.value = value;
	}

	/**
	 * Closes the question and tells the server it was accepted.
	 */
	public final void perform() {
		DisplayManager.dismiss();
		Navigator.getInstance().confirm(kind, first, second, value);
	}
}
