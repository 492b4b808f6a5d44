/*
 * Shows an OK dialog saying at least 1000 đồng is needed in the main account.
 */
package bnmi.game;

public final class PasswordFeeAction implements Action {
   PasswordFeeAction(SocialManager manager) {
   }

   public final void run() {
      AppController.showOkDialog("Bạn cần có ít nhất 1000 đồng trong tài khoản chính để lấy mật khẩu.");
   }
}
