/*
 * Opens AppController's input dialog with a FeedbackSendAction built on this command as its
 * confirm action.
 */
package bnmi.game;

/**
 * "Góp ý": asks for the feedback text; its OK sends it.
 */
public final class FeedbackItem extends Command {
   FeedbackItem(String label) {
      super(label);
   }

   public void run() {
      AppController.showInputDialog("G\u00f3p \u00fd:", new FeedbackSendAction(this, "G\u1eedi"), null, 0);
   }
}
