package bnmi.game;

/**
 * The table's menu soft key: opens a popup with the shared invite, emotion and transfer commands,
 * and the way back to the room's table list, which lets go of the table screen.
 */
public final class RoomMenu extends Command {
   RoomMenu(RoomState room, String label) {
      super(label);
   }

   public void run() {
      ml.showMenu(new MenuModel(label).add(ml.inviteOption).add(ml.emotionOption)
         .add(ml.transferOption).add(new Command("Danh s\u00e1ch b\u00e0n") {
            public void run() {
               InputLock.setLocked(false);
               new ListTablesAction(null, label).run();
            }
         }));
   }
}
