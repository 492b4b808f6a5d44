/*
 * Action that copies the amount screen's text field into the room's entered text, then sends
 * network command 1.
 */
package bnmi.game;

public final class ConfirmInputAction implements Action {
    ConfirmInputAction(GameContext gameContext) {
    }

    public final void run() {
        Room.setEnteredText(AppController.getAmountScreen().textField.getText());
        Network.getInstance().sendCommand(1);
    }
}
