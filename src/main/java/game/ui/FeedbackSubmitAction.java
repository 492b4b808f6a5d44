package game.ui;

public final class FeedbackSubmitAction extends ActionBase {

    FeedbackSubmitAction(FeedbackMenuAction feedbackMenuAction, String title) {
        super(title);
    }

    @Override
    public final void perform() {
        // Empty feedback only closes the dialog and sends nothing.
        if ("".equals(AppMain.transferDialog.inputField.getText())) {
            DisplayManager.dismiss();
            return;
        }

        // The feedback is sent with the device info in parentheses, e.g. "hello(" + info + ")".
        String feedback = new StringBuffer().append(AppMain.transferDialog.inputField.getText())
                .append("(")
                .append(DisplayManager.getInfo().toString())
                .append(")")
                .toString();

        Navigator.getInstance().send(Navigator.FEEDBACK, feedback);
        AppMain.showMessage("Cảm ơn bạn đã góp ý!");
    }
}
