/*
 * A menu action tied to one game id; it shows the wait notice and asks Navigator to open that id.
 */
package game.ui;

/**
 * A game the chat screen's menu offers; choosing it opens that game's rooms.
 */
public final class GameListItem extends ActionBase {

	/** The game id Navigator opens (3 Tiến Lên, 7 Phỏm, 1 Caro, 5 Cờ tướng). */
	public final int id;

	GameListItem(final int id, final String label) {
		super(label);
		this.id = id;
	}

	public void perform() {
		AppMain.showPleaseWait();
		Navigator.get().open(id);
	}
}
