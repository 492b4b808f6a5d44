/*
 * Shows a wait message, then asks the Navigator for the room's players who sit at no table; the
 * LobbyMenuAction argument is not kept.
 */
package game.ui;

public final class WaitingRoomAction extends ActionBase {
	WaitingRoomAction(final LobbyMenuAction menu, final String label) {
		super(label);
	}

	/**
	 * Invites from the waiting room: asks the server for the players of the room who sit at no
	 * table; the answer shows as the waiting-room list, from which a player is invited.
	 */
	public final void perform() {
		AppMain.showWaitMessage("Xin ch\u1edd...");
		Navigator.getInstance().requestWaitingList();
	}
}
