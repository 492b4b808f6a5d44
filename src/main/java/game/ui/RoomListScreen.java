/*
 * Shows the avatar shop's offers as selectable rows and keeps the raw rows so a price can be
 * looked up after a purchase.
 */
package game.ui;

import java.util.Vector;

/**
 * The shop: the avatars on sale, each row an Object[] { Integer id, String name, Integer price }.
 * Fire asks to buy the selected one; ServerMessageHandler takes its price off the player's money once bought.
 */
public final class RoomListScreen extends BaseScreen {

	/** The rows as the server sent them. */
	private Vector offers = new Vector();

	public RoomListScreen() {
		super();
		title = "C\u1eeda h\u00e0ng";
	}

	/**
	 * Takes the avatars on sale; each becomes a row that buys it.
	 */
	public void setItems(final Vector rows) {
		// Kept as given, not copied, because getPrice searches these same rows later.
		offers = rows;
		final Vector v = new Vector(rows.size());
		for (int i = 0; i < rows.size(); i++) {
			final Object[] offer = (Object[]) rows.elementAt(i);
			// The id is narrowed to short here and captured by the row's action, so firing that
			// row sends this id to buyAvatar.
			final short id = (short) ((Integer) offer[0]).intValue();
			v.addElement(new ActionBase(offer[1] + ": " + offer[2]) {
				public void perform() {
					AppMain.showWaitMessage("\u0110ang mua...");
					Navigator.getInstance().buyAvatar(id);
				}
			});
		}
		super.setItems(v);
	}

	/**
	 * The price of the avatar with the given id, 0 when it is not on sale.
	 */
	public int getPrice(final short id) {
		for (int i = 0; i < offers.size(); i++) {
			final Object[] offer = (Object[]) offers.elementAt(i);
			// The short id widens to int for the match; the first row with that id wins, and an id
			// not listed falls through to 0.
			if (((Integer) offer[0]).intValue() == id) {
				return ((Integer) offer[2]).intValue();
			}
		}
		return 0;
	}
}
