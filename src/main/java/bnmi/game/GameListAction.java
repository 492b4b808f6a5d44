package bnmi.game;

public final class GameListAction implements Action {
   GameListAction() {
   }

   public final void run() {
      // Item ids are the game ids sent by GameLauncher's open methods, for example 3 for Tiến Lên.
      AppController.getChatScreen().setItems(new ListItem[]{new ListItem(3, "Trò chơi Tiến Lên"), new ListItem(7, "Trò chơi Phỏm"), new ListItem(1, "Trò chơi Caro"), new ListItem(5, "Trò chơi Cờ tướng")});
   }
}
