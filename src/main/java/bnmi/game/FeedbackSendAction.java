/*
 * Command that sends the text in the amount screen's field as feedback over the network, with
 * display info appended in parentheses, then shows a thank-you message. An empty field only closes
 * the current screen.
 */
package bnmi.game;

public final class FeedbackSendAction extends Command {
    FeedbackSendAction(FeedbackItem feedbackItem, String s) {
        super(s);
    }

    public final void run() {
        if ("".equals(AppController.amountScreen.textField.getText())) {
            Display.closeCurrent();
        } else {
            // Text "hi" becomes "hi(" followed by Display.getInfo() and ")".
            String feedback = new StringBuffer().append(AppController.amountScreen.textField.getText()).append("(").append(Display.getInfo().toString()).append(")").toString();
            Network.getInstance().send(Network.FEEDBACK, feedback);
            AppController.showOkMessage("Cảm ơn bạn đã góp ý!");
        }
    }
}
