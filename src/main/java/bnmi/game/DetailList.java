package bnmi.game;

/**
 * A list the server sends in detail, row by row; a row with a command runs it.
 */
public final class DetailList extends ParentScreen {
   public DetailList() {
      super("Chi ti\u1ebft");
   }
}
