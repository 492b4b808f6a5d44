/*
 * Calls showChat with a null ChatMessage. The cast picks that overload rather than showChat(Menu).
 */
package bnmi.game;

/**
 * "Cảm xúc": opens the list screen of lines and messages.
 */
public final class ShowInfoItem extends Command {
   ShowInfoItem(String label) {
      super(label);
   }

   public void run() {
      AppController.showChat((ChatMessage) null);
   }
}
