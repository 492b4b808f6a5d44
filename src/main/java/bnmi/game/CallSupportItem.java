package bnmi.game;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * "Gọi trợ giúp": dials the support number (the Contact property).
 */
public final class CallSupportItem extends Command {
   CallSupportItem(String label) {
      super(label);
   }

   public void run() {
      try {
         Display.prepare();
         ml.midlet.platformRequest("tel:" + ml.getContact());
      } catch (ConnectionNotFoundException e) {
         ml.showOkMessage("Kh\u00f4ng g\u1ecdi \u0111\u01b0\u1ee3c " + ml.getContact());
      }
   }
}
