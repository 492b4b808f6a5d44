package game.ui;

import java.util.Vector;

// Shows a submenu with the waiting room and friend list entries.
public final class LobbyMenuAction extends ActionBase {
	LobbyMenuAction(String s) {
		super(s);
	}

	public final void perform() {
		Vector v = new Vector();
		// The menu lists the waiting room first and the friend list second.
		v.addElement(new WaitingRoomAction(this, "Phòng chờ"));
		v.addElement(new FriendListAction(this, "Danh sách bạn bè"));
		DisplayManager.getCurrent().showMenu(v, 0);
	}
}
