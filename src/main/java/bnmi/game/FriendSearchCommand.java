package bnmi.game;

public final class FriendSearchCommand extends Command {
   FriendSearchCommand(SearchScreen screen, String label) {
      super(label);
   }

   /**
    * Input shorter than 4 characters is rejected locally, so "abc" sends no request. Only longer
    * input starts a search.
    */
   public final void run() {
      if (Navigator2.getSearchScreen().input.getText().length() < 4) {
         Navigator2.showOkMessage("Bạn phải nhập ít nhất 4 ký tự");
      } else {
         Navigator2.showMessage("Đang tìm người bạn này...");
         Network.getInstance().searchFriend(Navigator2.getSearchScreen().input.getText());
      }
   }
}
