/*
 * Holds the single table the server set up and copies its fields into the shared TableState when
 * the game begins. setup must run before begin, since begin reads whatever fields were last
 * stored.
 */
package game.ui;

import java.util.Vector;

/**
 * A board-game table as the server sets it up (Caro, C\u1edd t\u01b0\u1edbng): its room kind and
 * table, owner, stake and players; begin shows it on the table screen.
 */
public final class RoomTable {

	/**
	 * Created on the first getInstance call and reused for every table after.
	 */
	private static RoomTable instance;

	public byte roomKind;
	public byte tableId;
	private int ownerId;
	/** The table's stake as the server sent it. */
	public int stake;
	public Vector players = new Vector();

	public static RoomTable getInstance() {
		if (instance == null) {
			instance = new RoomTable();
		}
		return instance;
	}

	public void setup(final byte roomKind, final byte tableId, final int ownerId, final int stake,
			final Vector players) {
		this.roomKind = roomKind;
		this.tableId = tableId;
		this.ownerId = ownerId;
		this.stake = stake;
		this.players = players;
	}

	public int getOwnerId() {
		return ownerId;
	}

	/**
	 * Puts this table on the table screen (same players Vector) and shows it.
	 */
	public void begin() {
		final TableState table = TableState.getInstance();
		table.roomId = roomKind;
		table.tableId = tableId;
		// The stake goes into the table state's stateCode field.
		table.stateCode = stake;
		table.players = players;
		// Finds the local player's seat by matching ids; if the player is not listed, selfIndex
		// keeps its earlier value.
		for (int i = 0; i < players.size(); i++) {
			if (((Player) players.elementAt(i)).id == AppMain.getSelf().id) {
				table.selfIndex = i;
				break;
			}
		}
		table.menu = new TableMenu(table, "Menu");
		table.setOwner(ownerId);
		table.setMode(1);
	}
}
