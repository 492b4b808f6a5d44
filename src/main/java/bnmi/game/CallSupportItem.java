/*
 * A menu command that dials the Contact number through the MIDlet's platform request. If the call
 * cannot be made, it shows a message with that number.
 */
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
         AppController.midlet.platformRequest("tel:" + AppController.getContact());
      } catch (ConnectionNotFoundException e) {
         AppController.showOkMessage("Kh\u00f4ng g\u1ecdi \u0111\u01b0\u1ee3c " + AppController.getContact());
      }
   }
}
