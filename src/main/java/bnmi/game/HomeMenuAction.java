/*
 * Fills the home screen with eight entries, each a number, a Vietnamese label and its own command
 * labeled "Chọn". In list order the numbers run 0, 5, 2, 1, 4, 3, 6, 7, so they do not match list
 * position.
 */
package bnmi.game;

public final class HomeMenuAction implements Action {
   HomeMenuAction() {
   }

   public final void run() {
      AppController.getHomeScreen().setItems(new HomeEntry[]{new HomeEntry(0, "Bản thân", new InfoCommand(this, "Chọn")), new HomeEntry(5, "Bạn bè", new FriendListCommand(this, "Chọn")), new HomeEntry(2, "Trò chơi", new GameMenuCommand(this, "Chọn")), new HomeEntry(1, "Tin nhắn", new InboxCommand(this, "Chọn")), new HomeEntry(4, "Q.Lý win", new AccountCommand(this, "Chọn")), new HomeEntry(3, "Cửa hàng", new ShopCommand(this, "Chọn")), new HomeEntry(6, "Cấu hình", new SettingsCommand(this, "Chọn")), new HomeEntry(7, "Xếp hạng", new RankingCommand(this, "Chọn"))});
   }

}
