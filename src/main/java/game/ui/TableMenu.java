/*
 * Builds the table menu from the TableState it was given. perform works out the selected player
 * (only in player mode) and whether the local player is ready, then passes these to actions. Each
 * row built by actions captures its room, table and values, and sends its own request through
 * send. actions and send are static, and their playing flag lets a caller drop the ready, start
 * and kick rows during play.
 */
package game.ui;

import java.util.Vector;

/**
 * The table's "Menu" soft key: opens a menu of what the player can do at the table (ready, start
 * for the owner, kick the selected player, the shared invite, emotion and transfer commands, leave).
 */
public final class TableMenu extends ActionBase {

	/** Requests sent from the tables; numbers as in the shared protocol table. */
	static final int CMD_READY = 80;
	static final int CMD_START = 81;
	static final int CMD_KICK = 82;
	static final int CMD_MOVE = 83;
	static final int CMD_PLAY = 84;
	static final int CMD_PASS = 85;

	private final TableState table;

	TableMenu(final TableState table, final String label) {
		super(label);
		this.table = table;
	}

	public final void perform() {
		// A kick target exists only in player mode. The bounds check means a stale selectedIndex,
		// for example 2 after a player left a two-row list, gives no kick row instead of throwing.
		final Player selected = table.mode == 1 && table.selectedIndex < table.players.size()
				? (Player) table.players.elementAt(table.selectedIndex) : null;
		// A selfIndex past the end of the list counts as not ready.
		final boolean ready = table.selfIndex < table.players.size()
				&& ((Player) table.players.elementAt(table.selfIndex)).ready;
		table.showMenu(actions(table.roomId, table.tableId, table.ownerId, ready,
				selected == null ? -1 : selected.id, selected == null ? null : selected.name, false), 0);
	}

	/**
	 * The rows of a table menu: ready (or not) for a guest, start for the owner, kick of the
	 * selected player for the owner (these three not while playing), the shared commands and
	 * leaving the table.
	 */
	static Vector actions(final byte room, final byte table, final int ownerId,
			final boolean ready, final int selectedId, final String selectedName, final boolean playing) {
		final Vector rows = new Vector();
		final int self = AppMain.getSelf().id;
		// The owner and guest rows exclude each other: the owner gets start and perhaps kick,
		// everyone else gets the ready toggle. While playing, neither kind appears.
		if (!playing && ownerId == self) {
			rows.addElement(new ActionBase("B\u1eaft \u0111\u1ea7u") {
				public void perform() {
					send(CMD_START, room, table, new byte[0]);
				}
			});
			// There is no kick row without a selection, and none for the owner's own row.
			if (selectedId != -1 && selectedId != self) {
				rows.addElement(new ActionBase("\u0110u\u1ed5i " + selectedName) {
					public void perform() {
						// The id is written big-endian, highest byte first; for example, 258
						// becomes the bytes 0, 0, 1, 2.
						send(CMD_KICK, room, table, new byte[] { (byte) (selectedId >> 24),
								(byte) (selectedId >> 16), (byte) (selectedId >> 8), (byte) selectedId });
					}
				});
			}
		} else if (!playing) {
			rows.addElement(new ActionBase(ready ? "H\u1ee7y s\u1eb5n s\u00e0ng" : "S\u1eb5n s\u00e0ng") {
				public void perform() {
					// Sends the opposite of the captured mark: 1 to become ready, 0 to drop the
					// mark. The value is fixed when the menu is built.
					send(CMD_READY, room, table, new byte[] { (byte) (ready ? 0 : 1) });
				}
			});
		}
		// The shared commands are appended only when AppMain has set them, always in the order
		// invite, emotion, transfer.
		if (AppMain.inviteCommand != null) {
			rows.addElement(AppMain.inviteCommand);
		}
		if (AppMain.emotionCommand != null) {
			rows.addElement(AppMain.emotionCommand);
		}
		if (AppMain.transferCommand != null) {
			rows.addElement(AppMain.transferCommand);
		}
		// Leave is always the last row. Clearing both flags before the leave action runs lets Back
		// leave the table screens again.
		rows.addElement(new ActionBase("R\u1eddi b\u00e0n") {
			public void perform() {
				TableView.setVisible(false);
				TableLock.setLocked(false);
				new LeaveRoomAction2(null, label).perform();
			}
		});
		return rows;
	}

	/**
	 * Sends a table request: the command, the room and table, then the given bytes.
	 */
	static void send(final int command, final byte room, final byte table, final byte[] data) {
		// Payload layout: the room byte, the table byte, then data as given; an empty array sends
		// just the two bytes.
		final Message message = new Message(command);
		try {
			message.writer().writeByte(room);
			message.writer().writeByte(table);
			message.writer().write(data);
		} catch (Exception e) {
		}
		NetworkManager.getInstance().connection.send(message);
	}
}
