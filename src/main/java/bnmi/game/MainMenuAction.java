package bnmi.game;

public final class MainMenuAction implements Action {
   MainMenuAction() {
   }

   public final void run() {
      // Each entry's number is separate from its list position: Phỏm is listed second but has 0.
      // Every entry is labelled "Chọn".
      ml.getGameMenu().setItems(new MenuItem[]{new MenuItem("Tiến Lên", 1, new StartGameAction(this, "Chọn")), new MenuItem("Phỏm", 0, new ExitAction(this, "Chọn")), new MenuItem(ChessStrings.getGameNameCaro(), 2, new ClearCacheAction(this, "Chọn")), new MenuItem(ChessStrings.getGameNameXiangqi(), 3, new StartTimerAction(this, "Chọn")), new MenuItem("Game khác", 4, new OpenUrlAction(this, "Chọn"))});
   }

}
