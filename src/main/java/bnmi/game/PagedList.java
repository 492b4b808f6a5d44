/*
 * A list screen whose key handling keeps a pixel scroll offset in step with the row the base class
 * puts at the top.
 */
package bnmi.game;

/**
 * A long list the server sends; each row is an array whose second column is shown. Up and down
 * page through it.
 */
public final class PagedList extends ParentScreen {
   /** Pixel offset of the view and its largest value, 20 pixels a row. */
   public int scrollY;
   public int maxScroll;

   public PagedList() {
      super("Danh s\u00e1ch");
   }

   public void keyPressed(int keyCode, int action) {
      super.keyPressed(keyCode, action);
      // The offset is firstVisible times ROW_HEIGHT, capped at maxScroll so it never passes the
      // end.
      scrollY = Math.min(maxScroll, firstVisible * ROW_HEIGHT);
   }
}
