package bnmi.game;

public final class HomeMenuAction implements Action {
   HomeMenuAction() {
   }

   public final void run() {
      // The first number is the entry's id, not its position: "Tin nhắn" is fourth but has 1. The
      // ids 0 to 7 each appear exactly once.
      ml.getHomeMenuScreen().setItems(new HomeEntry[]{new HomeEntry(0, "Bản thân", new HomeAction(this, "Chọn")), new HomeEntry(5, "Bạn bè", new HelpAction(this, "Chọn")), new HomeEntry(2, "Trò chơi", new ShowOneAction(this, "Chọn")), new HomeEntry(1, "Tin nhắn", new RefreshAction(this, "Chọn")), new HomeEntry(4, "Q.Lý win", new ExitAction2(this, "Chọn")), new HomeEntry(3, "Cửa hàng", new WaitAction(this, "Chọn")), new HomeEntry(6, "Cấu hình", new BackAction(this, "Chọn")), new HomeEntry(7, "Xếp hạng", new ResetAction(this, "Chọn"))});
   }

}
