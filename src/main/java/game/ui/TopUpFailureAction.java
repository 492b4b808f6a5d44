/*
 * Shows one fixed text message; the constructor ignores the context it is given.
 */
package game.ui;

public final class TopUpFailureAction implements Action {

    TopUpFailureAction(ButtonContext ctx) {
    }

    @Override
    public final void perform() {
        AppMain.showMessage("Không thể gởi tin nhắn nạp tiền. Xin kiểm tra tiền và thử khởi động lại game.");
    }
}
