package game.ui;

import java.util.Vector;

public final class GameActions {

	// Sets up the game table with the received players, marks player `i` as ready
	// and copies the local player's money from the list.
	public static void setupTable(byte byte0, byte byte1, int i, int j, Vector vector) {
		// Sitting down from the room screen closes its wait message; a table already shown keeps its dialog.
		if (!DisplayManager.isCurrent(GameLauncher.getGameTable())) {
			DisplayManager.clearDialog();
		}
		// The game table is created lazily on the first setup and reused afterwards.
		if (GameLauncher.getGameTable() == null) {
			GameLauncher.setGameTable(new PhomTable());
		}
		GameLauncher.getGameTable().setup(byte0, byte1, i, j, vector);
		GameLauncher.getGameTable().setState(1);
		TableLock.setLocked(true);
		ImageUtil.clearCache();
		for (int k = 0; k < vector.size(); k++) {
			Player player;
			if ((player = (Player) vector.elementAt(k)).id == i) {
				player.ready = true;
			}
			// The local player's money is overwritten with the value from the list.
			if (player.id == AppMain.getPendingData().id) {
				AppMain.getPendingData().money = player.money;
			}
		}
	}

	// Clears all ready flags and gives player `i` status 3.
	public static void setTurn(int i, int j) {
		GameLauncher.getGameTable().setActivePlayer(i);
		GameLauncher.getGameTable().setTurnTime(j);
		PhomTable p = GameLauncher.getGameTable();
		// Ready flags are cleared on every table player and on the local player. Other players
		// keep their status.
		for (int k = 0; k < p.players.size(); k++) {
			Player player;
			(player = (Player) p.players.elementAt(k)).ready = false;
		}

		AppMain.getPendingData().ready = false;
		for (int l = 0; l < GameLauncher.getGameTable().players.size(); l++) {
			Player player1;
			if ((player1 = (Player) GameLauncher.getGameTable().players.elementAt(l)).id == i) {
				player1.status = 3;
			}
		}
	}

	// Sets the ready flag of a player.
	public static void setReady(int playerId, boolean ready) {
		for (int k = 0; k < GameLauncher.getGameTable().players.size(); k++) {
			Player player;
			if ((player = (Player) GameLauncher.getGameTable().players.elementAt(k)).id == playerId)
				player.ready = ready;
		}
	}

	// Takes a player off the table when the room and table match; only the local player is told.
	public static void kick(byte roomKind, byte tableId, int playerId) {
		PhomTable table = GameLauncher.getGameTable();
		if (table.roomKind != roomKind || table.tableId != tableId)
			return;
		for (int k = table.players.size(); --k >= 0;) {
			if (((Player) table.players.elementAt(k)).id == playerId)
				table.players.removeElementAt(k);
		}
		if (playerId == AppMain.getPendingData().id)
			GameLauncher.showDialog("B\u1ea1n b\u1ecb kick b\u1edfi ch\u1ee7 b\u00e0n", null, new TableListCommand(null, "OK"), null);
	}

	// Starts a new round when the room and table match the current game table.
	public static void startRound(byte byte0, byte byte1, byte byte2, Vector vector, int i, int j) {
		// The current screen closes even when the room or table does not match.
		DisplayManager.closeCurrent();
		if (GameLauncher.getGameTable().roomKind != byte0 || GameLauncher.getGameTable().tableId != byte1)
			return;
		// Ready flags are reset before the round starts, so old flags do not carry over.
		for (int k = 0; k < GameLauncher.getGameTable().players.size(); k++) {
			Player player;
			(player = (Player) GameLauncher.getGameTable().players.elementAt(k)).ready = false;
		}

		GameLauncher.getGameTable().startRound(byte2, vector, i, j);
	}
}
