/*
 * Shows a loading-rooms message, then requests the room list from the shared Network instance.
 */
package bnmi.game;

public final class RoomListCommand extends Command {
   RoomListCommand(LobbyScreen screen, String label) {
      super(label);
   }

   public final void run() {
      AppController.showMessage("Lấy danh sách phòng..");
      Network.getInstance().requestRoomList();
   }
}
