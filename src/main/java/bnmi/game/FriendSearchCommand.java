/*
 * Searches for a friend by the search screen's input text, answering with an OK message instead of
 * any network request when the text is shorter than four characters.
 */
package bnmi.game;

public final class FriendSearchCommand extends Command {
   FriendSearchCommand(SearchScreen screen, String label) {
      super(label);
   }

   public final void run() {
      // A three-character entry stops here and nothing is sent; four or more characters go on to
      // the search.
      if (AppController.getSearchScreen().input.getText().length() < 4) {
         AppController.showOkMessage("Bạn phải nhập ít nhất 4 ký tự");
      } else {
         AppController.showMessage("Đang tìm người bạn này...");
         Network.getInstance().searchFriend(AppController.getSearchScreen().input.getText());
      }
   }
}
