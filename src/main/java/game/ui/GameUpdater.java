/*
 * Static handlers that move received table data into the room table, the board screen and the
 * local player. setupRoom fills RoomTable and marks one player ready. startBoard copies
 * RoomTable's players and ids into BoardScreen, but only if the room and table still match.
 * applyResults adds chip and money deltas from the results, so it relies on RoomTable already
 * holding the players.
 */
package game.ui;

import java.util.Vector;

public final class GameUpdater {

	// Sets up the room table with the received players and marks player `i` as ready.
	public static void setupRoom(byte byte0, byte byte1, int i, int j, Vector vector) {
		DisplayManager.closeCurrent();
		RoomTable.getInstance().setup(byte0, byte1, i, j, vector);
		for (int k = 0; k < vector.size(); k++) {
			Player player;
			if ((player = (Player) vector.elementAt(k)).id == i)
				player.ready = true;
		}
		TableLock.setLocked(true);
		RoomTable.getInstance().begin();
	}

	// Moves the room table's players to the board when the room and table still match.
	public static void startBoard(byte byte0, byte byte1, int i, int j, int k, int l) {
		if (RoomTable.getInstance().roomKind != byte0 || RoomTable.getInstance().tableId != byte1) {
			DisplayManager.closeCurrent();
			return;
		}
		DisplayManager.getOverlays().removeAllElements();
		// Assigns the same Vector, so BoardScreen's seats and RoomTable's players stay one shared
		// list.
		BoardScreen.getInstance().seats = RoomTable.getInstance().players;
		BoardScreen.getInstance().currentTable = RoomTable.getInstance().tableId;
		BoardScreen.getInstance().currentKind = RoomTable.getInstance().roomKind;
		for (int p = 0; p < BoardScreen.getInstance().seats.size(); p++) {
			Seat chair;
			// The owner's seat gets k points and every other seat gets l. With k=500 and l=200,
			// the owner has 500 and the others 200.
			if ((chair = (Seat) BoardScreen.getInstance().seats.elementAt(p)).id == RoomTable.getInstance().getOwnerId())
				chair.points = k;
			else
				chair.points = l;
		}
		BoardScreen.getInstance().prepare(i, j);
		BoardScreen.getInstance().setState(0);
	}

	// Applies chip and money changes from the results to the local player and the table players.
	public static void applyResults(Vector vector) {
		int i = 0;
		do {
			if (i >= vector.size())
				break;
			PlayerResult ar = (PlayerResult) vector.elementAt(i);
			if (ar.playerId == AppMain.getPendingData().id) {
				AppMain.getPendingData().money += ar.money;
				int l = AppMain.getPendingData().getChips() + ar.chips;
				// Chips are clamped at zero, so 100 chips with a -150 delta become 0.
				if (l < 0)
					l = 0;
				AppMain.getPendingData().setChips(l);
			}
			for (int j = 0; j < RoomTable.getInstance().players.size(); j++) {
				Player player = (Player) RoomTable.getInstance().players.elementAt(j);
				if (ar.playerId == player.id) {
					ar.name = player.name;
					ar.avatar = player.avatar;
					// Integer percentage of the player's base. A delta of -50 chips with a base of
					// 200 gives -25.
					ar.percent = (ar.chips * 100) / player.config.base;
					int i1 = player.getChips() + ar.chips;
					if (i1 < 0)
						i1 = 0;
					player.setChips(i1);
					player.money += (long) ar.money;
				}
			}

			i++;
		} while (true);

		// An empty result list shows no result screen and only clears the popup.
		if (vector.size() > 0) {
			GameLauncher.getResultScreen().results = vector;
			GameLauncher.getResultScreen().show();
		} else {
			DisplayManager.setPopup(null);
		}
	}
}
