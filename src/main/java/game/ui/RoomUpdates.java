/*
 * Static handlers apply room and table events to the shared TableState and AppState singletons,
 * then redraw the table. Most of them act only when the event's zone and room bytes match the
 * roomId and tableId held by TableState or AppState, so events for other tables are dropped.
 * enterRoom loads a table snapshot and finds this player's seat, setReady and resetRoom change
 * ready flags, and applyScores moves score and chip changes into both AppMain.getSelf() and the
 * table players before passing the list to the result screen. Several handlers call
 * AppMain.vibrateAlert() to signal an event.
 */
package game.ui;

import java.util.Vector;

public final class RoomUpdates {

	/**
	 * Leaves the current display, then fills TableState with the room, table, state code and the
	 * same players Vector (the reference is stored), sets the owner, finds this player's seat and
	 * marks the owner ready before showing the table in mode 1.
	 */
	public static final void enterRoom(final byte roomId, final byte tableId,
			final int ownerId, final int stateCode, final Vector players) {
		DisplayManager.back();

		final TableState var_table = TableState.getInstance();
		final Vector var_players = players;
		final int var_stateCode = stateCode;
		final int var_ownerId = ownerId;
		final byte var_tableId = tableId;
		final byte var_roomId = roomId;
		final TableState var_table2 = var_table;
		var_table2.roomId = var_roomId;
		var_table2.tableId = var_tableId;
		var_table2.stateCode = var_stateCode;
		var_table2.players = var_players;
		var_table2.setOwner(var_ownerId);
		// The first player whose id matches this player's id gives selfIndex; if none matches,
		// selfIndex keeps whatever value it already had.
		for (int i4 = 0; i4 < var_players.size(); i4++) {
			if (((Player) var_players.elementAt(i4)).id == AppMain.getSelf().id) {
				var_table2.selfIndex = i4;
				break;
			}
		}
		// A new TableMenu bound to the TableState instance is built on every entry.
		var_table2.menu = new TableMenu(var_table, "Menu");
		// The owner is marked ready on entry; the other players keep the ready flags they arrived
		// with.
		for (int iter2 = 0; players.size() > iter2; ++iter2) {
			final Player var_player;
			if ((var_player = (Player) players.elementAt(iter2)).id == ownerId) {
				var_player.ready = true;
			}
		}
		TableView.setVisible(true);
		TableState.getInstance().setMode(1);
	}

	/**
	 * Closes AppState if it is active, then removes the player, sets the new owner, redraws the
	 * table and vibrates; no room or table check is made.
	 */
	public static final void openRoom(final int playerId, final int ownerId) {
		if (AppState.getInstance().isActive) {
			AppState.getInstance().close();
		}
		TableState.getInstance().removePlayer(playerId);
		TableState.getInstance().setOwner(ownerId);
		TableState.getInstance().refresh();
		AppMain.vibrateAlert();
	}

	public final static void setReady(final int playerId, final boolean ready) {

		// Only this player's own ready change goes back a display; a change by anyone else
		// vibrates instead.
		if (playerId == AppMain.getSelf().id) {
			DisplayManager.back();
		} else {
			AppMain.vibrateAlert();
		}

		final TableState var_state = TableState.getInstance();
		final boolean var_ready = ready;
		final int var_playerId = playerId;
		final TableState var_state2 = var_state;
		// Every player whose id matches gets the new flag, and the announcement is made only when
		// the new flag is true.
		for (int iter2 = 0; iter2 < var_state2.players.size(); iter2++) {
			final Player player;
			if ((player = (Player) var_state2.players.elementAt(iter2)).id == var_playerId) {
				player.ready = var_ready;
				if (player.ready) {
					TableState.announce(var_playerId, new StringBuffer().append(
							player.name).append(" đã sẵn sàng.").toString());
				}
			}
		}
		var_state2.refresh();
	}

	/**
	 * Vibrates for every reset; only for the current room and table does it store the new state
	 * code and clear every player's ready flag.
	 */
	public final static void resetRoom(final byte roomId, final byte tableId,
			final int stateCode) {
		AppMain.vibrateAlert();
		if (TableState.getInstance().roomId == roomId
				&& TableState.getInstance().tableId == tableId) {
			final TableState var_state = TableState.getInstance();
			final int var_stateCode = stateCode;
			final TableState var_state2 = var_state;
			var_state.stateCode = var_stateCode;
			for (int i2 = 0; i2 < var_state2.players.size(); i2++) {
				((Player) var_state2.players.elementAt(i2)).ready = false;
			}
			var_state2.refresh();
		}
	}

	/**
	 * An instance method, unlike the other handlers. On a match it removes the player, and if that
	 * player is this player it shows an alert whose OK runs LoadTableListAction.
	 */
	public final void kickPlayer(byte zone, byte room, int userkey) {
		if (TableState.getInstance().roomId == zone
				&& TableState.getInstance().tableId == room) {

			TableState.getInstance().removePlayer(userkey);

			if (userkey == AppMain.getSelf().id) {
				AppMain.showAlert("Bạn bị kick bởi chủ bàn", null,
						new LoadTableListAction(this, "OK"), null);
			}
		}
	}

	public static final void leaveRoom(final byte zone, final byte room,
			final int userkey) {
		// Compares against AppState's ids, not TableState's; on a match it closes the game state
		// and redraws the table.
		if (AppState.getInstance().tableId == room
				&& AppState.getInstance().roomId == zone) {
			AppState.getInstance().close();
			TableState.getInstance().refresh();
		}
	}

	/**
	 * Vibrates for every move; for the current table it applies the move with its id and five
	 * parameter bytes, removes the mover from AppState, closes it and redraws the table.
	 */
	public static final void applyMove(final byte zone, final byte room,
			final int userkey, final byte cid, final byte p0, final byte p1,
			final byte p2, final byte p3, final byte p4) {

		AppMain.vibrateAlert();
		if (AppState.getInstance().tableId == room
				&& AppState.getInstance().roomId == zone) {

			AppState.getInstance().applyMove(userkey, cid, p0, p1, p2, p3, p4);

			AppState.getInstance().removePlayer(userkey);

			AppState.getInstance().close();

			TableState.getInstance().refresh();
		}
	}

	/**
	 * On a match with AppState's table and room it closes the game state and redraws the table.
	 */
	public static final void endGame(final byte zone, final byte room) {

		if (AppState.getInstance().tableId == room
				&& AppState.getInstance().roomId == zone) {

			AppState.getInstance().close();

			TableState.getInstance().refresh();

		}
	}

	/**
	 * Behaves like endGame: on a match it closes the game state and redraws the table; the owner
	 * argument is not read.
	 */
	public static final void closeRoom(final byte zone, final byte room,
			final int owner) {

		if (AppState.getInstance().tableId == room
				&& AppState.getInstance().roomId == zone) {

			AppState.getInstance().close();

			TableState.getInstance().refresh();

		}
	}

	/**
	 * Applies each ScoreEntry to this player's own record and to the matching table player, and
	 * fills in name, avatar and percent for the result screen.
	 */
	public static final void applyScores(final Vector scores) {

		for (int iter = 0; iter < scores.size(); ++iter) {

			final ScoreEntry entry = (ScoreEntry) scores.elementAt(iter);

			if ((entry).playerId == AppMain.getSelf().id) {
				AppMain.getSelf().score += (long) entry.bonus;
				// Chips never go below zero: 300 chips with entry.chips of -500 gives -200, which
				// is stored as 0.
				int money = AppMain.getSelf().getChips() + entry.chips;
				if (money < 0) {
					money = 0;
				}
				AppMain.getSelf().setChips(money);
			}

			for (int j = 0; j < TableState.getInstance().players.size(); ++j) {

				final Player player = (Player) TableState.getInstance().players
						.elementAt(j);

				if (entry.playerId == player.id) {
					entry.name = player.name;
					entry.avatar = player.avatar;
					// Integer percentage of the stake, truncated toward zero: -250 chips on a
					// stake of 1000 gives -25. A stake amount of 0 throws ArithmeticException.
					entry.percent = (entry.chips * 100) / player.stake.amount;
					int money = player.getChips() + entry.chips;
					if (money < 0) {
						money = 0;
					}
					player.setChips(money);
					player.score += (long) entry.bonus;
				}
			}
		}

		// A non-empty list goes to the result screen; an empty one instead passes null to
		// DisplayManager.setCurrent.
		if (scores.size() > 0) {
			GameLauncher.getResultScreen().results = scores;
			GameLauncher.getResultScreen().refresh();
		} else {
			DisplayManager.setCurrent(null);
		}
	}
}
