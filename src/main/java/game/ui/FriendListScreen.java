/*
 * One list screen serves three uses, picked by setContent's mode. The soft keys are reassigned per
 * mode, and friend mode paints a nick field above the rows. The menu and invite actions are built
 * once in the constructor and reused. Invite and delete show a wait message and send the selected
 * row's id to Navigator.
 */
package game.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A list of players the server sends, in one of three modes: 2 the friend list (search and add a
 * nick, delete a friend), 3 the waiting room (fire invites the selected player), any other a page
 * picked on the pager, only to read. Rows are PlayerInfo.
 */
public final class FriendListScreen extends BaseScreen {

	/** The kind of list the server sent with the last mode-1 page. */
	private static byte filter;

	/** The mode shown: 2 friends, 3 waiting room, else a page. */
	public int status;
	/** The nick to search for and add, shown under the title in friend mode. */
	public InputField searchField = new InputField(InputField.MODE_NICK);

	private final ActionBase menu;
	private final ActionBase invite;

	public FriendListScreen() {
		super();
		menu = new ActionBase("Menu") {
			public void perform() {
				// The menu rows are built anew on each press.
				final Vector v = new Vector();
				v.addElement(new ActionBase("Nh\u1eadp nick") {
					public void perform() {
						searchField.edit("Nick");
					}
				});
				v.addElement(new FindFriendCommand(FriendListScreen.this, "T\u00ecm v\u00e0 th\u00eam"));
				v.addElement(new ActionBase("X\u00f3a b\u1ea1n") {
					public void perform() {
						deleteSelected();
					}
				});
				showMenu(v, 0);
			}
		};
		invite = new ActionBase("M\u1eddi") {
			public void perform() {
				// The bounds check keeps fire from reading a missing row when the list is empty;
				// fire then does nothing.
				if (selectedIndex < items.size()) {
					final PlayerInfo p = (PlayerInfo) items.elementAt(selectedIndex);
					AppMain.showWaitMessage("\u0110ang m\u1eddi " + p.nick);
					Navigator.getInstance().invite(p.id);
				}
			}
		};
	}

	/**
	 * Sets the mode, the rows, the row selected and the title.
	 */
	public void setContent(final int mode, final Vector rows, final int position, final String name) {
		status = mode;
		title = name;
		setItems(rows);
		// A position past the end falls back to the first row: with 3 rows, position 5 selects row
		// 0.
		selectedIndex = position < rows.size() ? position : 0;
		// Other modes get no menu or invite, so actions from an earlier mode do not stay on a
		// page.
		left = mode == 2 ? menu : null;
		middle = mode == 3 ? invite : null;
	}

	/**
	 * Sets the kind of list the last mode-1 page holds.
	 */
	public static void setFilter(final byte kind) {
		filter = kind;
	}

	/**
	 * Asks the server to delete the selected friend.
	 */
	void deleteSelected() {
		if (selectedIndex < items.size()) {
			final PlayerInfo p = (PlayerInfo) items.elementAt(selectedIndex);
			AppMain.showWaitMessage("\u0110ang x\u00f3a " + p.nick);
			Navigator.getInstance().deleteFriend(p.id);
		}
	}

	/**
	 * In friend mode the search field sits under the title, above the rows.
	 */
	protected void paintRows(final Graphics g, final int top, final int space) {
		if (status != 2) {
			super.paintRows(g, top, space);
			return;
		}
		// The field is drawn 6 pixels in from each side and 2 below the top, and the clip is set
		// back to the screen afterwards because the field's paint may change it.
		searchField.paint(g, x + 6, top + 2, width - 12, false);
		g.setClip(x, y, width, height);
		// The rows start below the field plus 4 pixels of margin, and their space shrinks by the
		// same amount.
		final int h = InputField.height() + 4;
		super.paintRows(g, top + h, space - h);
	}
}
