/*
 * Sends a request for the app state's room and table with the flag false, then closes the display.
 */
package game.ui;

public final class RequestWithoutConfirmAction extends ActionBase {

    RequestWithoutConfirmAction(RoomUpdates roomUpdates, String title) {
        super(title);
    }

    @Override
    public final void perform() {
        RequestSender.getInstance().send(
                AppState.getInstance().roomId,
                AppState.getInstance().tableId,
                false);
        DisplayManager.dismiss();
    }
}
