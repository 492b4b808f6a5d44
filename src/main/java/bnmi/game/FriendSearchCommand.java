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
      if (ml.getSearchScreen().input.getText().length() < 4) {
         ml.showOkMessage("Bạn phải nhập ít nhất 4 ký tự");
      } else {
         ml.showMessage("Đang tìm người bạn này...");
         Network.getInstance().searchFriend(ml.getSearchScreen().input.getText());
      }
   }
}
