/*
 * Shows a top-up offer in a message box with a cancel option. The left soft key closes the box,
 * puts up a progress message and sends the stored SMS text to the stored number; every other key
 * gets the message box's own handling.
 */
package bnmi.game;

/**
 * Offers a top-up by SMS: the text says what it costs, "Nạp" sends the SMS to the number.
 */
public final class TopUpDialog extends MessageBox {
   private final String smsText;
   private final String number;

   public TopUpDialog(String text, String smsText, String number) {
      super(text, null, null, AppController.cancelOption, true);
      this.smsText = smsText;
      this.number = number;
   }

   String leftLabel() {
      return "N\u1ea1p";
   }

   public void keyPressed(int keyCode, int action) {
      if (keyCode == Display.SOFT_LEFT) {
         Display.closeCurrent();
         AppController.showMessage("\u0110ang g\u1eedi tin nh\u1eafn...");
         // the new balance comes from the server once the SMS is paid, so a sent SMS needs no answer
         Network.sendSms(smsText, "sms://" + number, new NoOpAction1(), new TopUpAction(this));
         return;
      }
      // Any other key, the right soft key included, falls through to MessageBox.
      super.keyPressed(keyCode, action);
   }
}
