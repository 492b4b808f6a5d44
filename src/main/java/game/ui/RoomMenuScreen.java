/*
 * Builds a popup three quarters of the screen wide and sets y so its bottom sits on the soft-key
 * bar: a 320-high screen, a 20-pixel bar and 20-pixel rows give height 88 and y 212.
 */
package game.ui;

/**
 * The room's menu over the room screen: ask for the tables again, back to the lobby, leave the
 * room.
 */
public final class RoomMenuScreen extends Popup {

	public RoomMenuScreen() {
		super(4, 0, DisplayManager.getScreenWidth() * 3 / 4, rowHeight() * 4 + 8);
		y = DisplayManager.getScreenHeight() - softBarHeight() - height;
		items.addElement(new ListRoomsAction(null, "L\u00e0m m\u1edbi"));
		items.addElement(new BackToLobbyAction(null, "V\u1ec1 s\u1ea3nh"));
		items.addElement(new LeaveRoomAction(this, "R\u1eddi ph\u00f2ng"));
		right = AppMain.cancelCommand;
	}
}
