/*
 * Keeps the three codes and the action name of a server question. When chosen, it closes the
 * dialog and sends them back unchanged through Network.confirm.
 */
package bnmi.game;

/**
 * The OK of a server's question: closes it and gives the question back to the server as
 * accepted.
 */
public final class ConfirmCallback extends Command {
   /**
    * These are copied into the reply exactly as received and are never changed.
    */
   private final byte type;
   private final byte option;
   private final byte value;
   private final String action;

   /** The handler is not kept; the codes and the action name are the server's question. */
   ConfirmCallback(ServerMessageHandler handler, String label, byte type, byte option, byte value, String action) {
      super(label);
      this.type = type;
      this.option = option;
      this.value = value;
      this.action = action;
   }

   public void run() {
      Display.closeCurrent();
      Network.getInstance().confirm(type, option, value, action);
   }
}
