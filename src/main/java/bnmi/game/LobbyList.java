package bnmi.game;

/**
 * The rooms of the chosen game: choosing one asks for its tables, "Làm mới" asks for the rooms
 * again.
 */
public final class LobbyList extends LobbyScreen {
   public LobbyList() {
      super("Danh s\u00e1ch ph\u00f2ng");
      leftCommand = new RoomListCommand(this, "L\u00e0m m\u1edbi");
   }

   void fire(int index) {
      ml.roomName = rowText(index);
      ml.showMessage("L\u1ea5y danh s\u00e1ch b\u00e0n..");
      Network.getInstance().requestTableList(rowId(index));
   }
}
