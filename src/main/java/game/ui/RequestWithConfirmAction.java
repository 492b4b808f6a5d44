/*
 * Closes the current display first, then sends a request for the app state's room and table with
 * the flag true.
 */
package game.ui;

public final class RequestWithConfirmAction extends ActionBase {

    RequestWithConfirmAction(RoomUpdates roomUpdates, String title) {
        super(title);
    }

    @Override
    public final void perform() {
        DisplayManager.dismiss();
        RequestSender.getInstance().send(
                AppState.getInstance().roomId,
                AppState.getInstance().tableId,
                true);
    }
}
