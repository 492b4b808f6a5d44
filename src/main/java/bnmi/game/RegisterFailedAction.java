/*
 * Shows an OK message that the registration text could not be sent, suggesting a balance check and
 * restart.
 */
package bnmi.game;

public final class RegisterFailedAction implements Action {
   RegisterFailedAction(SocialManager manager) {
   }

   public final void run() {
      AppController.showOkMessage("Không thể gởi tin nhắn đăng ký. Xin kiểm tra tiền và thử khởi động lại game.");
   }
}
