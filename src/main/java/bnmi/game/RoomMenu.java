/*
 * The table screen's left soft key. Constructing it points the Board singleton at the table. Each
 * run builds a new MenuModel based on the current owner and shows it as a popup.
 */
package bnmi.game;

/**
 * The table's menu soft key: opens a popup with the shared invite, emotion and transfer commands,
 * the owner's start or a player's ready and not ready, and the way back to the room's table list,
 * which lets go of the table screen and the seat.
 */
public final class RoomMenu extends Command {
   RoomMenu(RoomState room, String label) {
      super(label);
      // The table's actions ask for the table the board is on.
      Board.getInstance().boardType = room.boardType;
      Board.getInstance().boardId = room.boardId;
   }

   public void run() {
      // Compares the table owner's id with the local player's id. The owner gets "Bắt đầu" and no
      // "Chưa sẵn sàng" command; other players get both ready commands.
      boolean owner = RoomState.getInstance().slot == AppController.getInstance().id;
      AppController.showMenu(new MenuModel(label).add(AppController.inviteOption).add(AppController.emotionOption)
         .add(AppController.transferOption)
         .add(new StartTableAction(null, owner ? "B\u1eaft \u0111\u1ea7u" : "S\u1eb5n s\u00e0ng"))
         .add(owner ? null : new OpenTableAction(null, "Ch\u01b0a s\u1eb5n s\u00e0ng")).add(new Command("Danh s\u00e1ch b\u00e0n") {
            public void run() {
               // Releases InputLock before going back to the table list, so the table screen's
               // Back key works again.
               InputLock.setLocked(false);
               new ListTablesAction(null, label).run();
            }
         }));
   }
}
