/*
 * Shows an OK message asking the user to wait for the new-password text message.
 */
package bnmi.game;

public final class PasswordSentAction implements Action {
   PasswordSentAction(SocialManager manager) {
   }

   public final void run() {
      AppController.showOkMessage("Thành công, xin vui lòng chờ hệ thống gởi tin nhắn mật khẩu mới cho bạn");
   }
}
