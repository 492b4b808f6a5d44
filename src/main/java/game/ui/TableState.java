/*
 * Singleton screen for one board-game table. Callers set its public fields and call setOwner,
 * removePlayer, announce or setMode, and each of these ends in refresh, which rebuilds items from
 * players or lines according to mode. keyPressed toggles the mode locally, opens menu on the right
 * soft key while TableView or TableLock holds the player, and hands every other key to BaseScreen.
 */
package game.ui;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * The board-game table the player sits at, as a screen: its room and table, the players with the
 * owner and ready marks, and the lines said at the table. Mode 1 lists the players, mode 2 the
 * lines; left and right switch. The left soft key opens the table menu.
 */
public final class TableState extends BaseScreen {

	/**
	 * Created lazily by getInstance and then reused, so players, lines, mode and the ids persist
	 * between calls.
	 */
	private static TableState instance;

	public byte roomId;
	public byte tableId;
	/** The table's state as the server sent it. */
	public int stateCode;
	public Vector players = new Vector();
	/** Index of the local player in players. */
	public int selfIndex;
	/** Id of the table owner. */
	public int ownerId;
	public TableMenu menu;
	/** 1 players, 2 lines. */
	public int mode = 1;
	/** The lines said at the table, the latest last. */
	public Vector lines = new Vector();

	public static TableState getInstance() {
		if (instance == null) {
			instance = new TableState();
		}
		return instance;
	}

	public void setOwner(final int ownerId) {
		this.ownerId = ownerId;
		refresh();
	}

	/**
	 * Switches to the given mode and shows the table when it is not on display.
	 */
	public void setMode(final int mode) {
		this.mode = mode;
		refresh();
		if (!DisplayManager.isCurrent(this)) {
			// Calls show(1) only when the table is not already current, so a mode change on the
			// visible screen just repaints.
			show(1);
		}
	}

	/**
	 * Takes the player with this id off the table.
	 */
	public void removePlayer(final int playerId) {
		// Walks from the end so that a removal does not skip the next element; every entry with a
		// matching id is removed.
		for (int i = players.size(); --i >= 0;) {
			if (((Player) players.elementAt(i)).id == playerId) {
				players.removeElementAt(i);
				// A removal before the local player shifts him down one: with self at 2, removing
				// index 0 makes selfIndex 1. Removing the local player himself leaves selfIndex
				// unchanged.
				if (i < selfIndex) {
					selfIndex--;
				}
			}
		}
		refresh();
	}

	/**
	 * Adds a line said at the table and shows it under the title.
	 */
	public static void announce(final int playerId, final String text) {
		// playerId is not used; the text is stored and shown as given.
		getInstance().lines.addElement(text);
		getInstance().showNotice(text);
		getInstance().refresh();
	}

	/**
	 * Rebuilds the rows of the current mode and repaints.
	 */
	public void refresh() {
		// The selection is kept across the rebuild, even when the new list is shorter than the old
		// one.
		final int keep = selectedIndex;
		final Vector rows = new Vector();
		if (mode == 1) {
			title = "B\u00e0n " + tableId;
			for (int i = 0; i < players.size(); i++) {
				final Player player = (Player) players.elementAt(i);
				rows.addElement(player.name + (player.id == ownerId ? " (ch\u1ee7 b\u00e0n)" : "")
						+ (player.ready ? " - s\u1eb5n s\u00e0ng" : ""));
			}
		} else {
			title = "B\u00e0n " + tableId + " - Tin nh\u1eafn";
			for (int i = 0; i < lines.size(); i++) {
				rows.addElement(lines.elementAt(i));
			}
		}
		items = rows;
		selectedIndex = keep;
		// Reassigned on every refresh, so a menu set after construction appears on the soft key
		// from the next refresh on.
		left = menu;
		DisplayManager.refresh();
	}

	/**
	 * Left and right switch modes; while the table view is up, Back opens the menu.
	 */
	public void keyPressed(final int keyCode, final int gameAction) {
		// Checked before the mode switch. Without either flag, or without a menu, the right soft
		// key falls through to BaseScreen.
		if (keyCode == DisplayManager.KEY_RIGHT_SOFT && (TableView.visible || TableLock.locked) && menu != null) {
			menu.perform();
			return;
		}
		// Left and right toggle between modes 1 and 2, and the selection goes back to the top
		// because row indices differ between the two lists.
		if (keyCode != DisplayManager.KEY_LEFT_SOFT && keyCode != DisplayManager.KEY_RIGHT_SOFT
				&& (gameAction == Canvas.LEFT || gameAction == Canvas.RIGHT)) {
			mode = mode == 1 ? 2 : 1;
			selectedIndex = 0;
			refresh();
			return;
		}
		super.keyPressed(keyCode, gameAction);
	}
}
