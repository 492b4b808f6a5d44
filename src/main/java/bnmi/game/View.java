/*
 * Base class for canvas screens and dialogs. It keeps rows with a selection and a scroll offset,
 * an optional command for each soft key and a status line, and turns key presses into selection
 * moves or command runs. paint draws the frame, then the bottom bar, then the rows between them,
 * so the y values those two return bound the rows. The shared history only labels the right key;
 * Display.back does the going back.
 */
package bnmi.game;

import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Something the canvas draws: a title, rows of text with a selection, a status line and the two
 * soft-key commands. Up and down move the selection, fire (or the left soft key when it has no
 * command) runs the selected row, the right soft key without a command goes back. The history
 * holds the screens Back returns to.
 */
public abstract class View {
   /**
    * Sizes in pixels; paintRows divides its free height by ROW_HEIGHT to find how many rows fit.
    */
   static final int ROW_HEIGHT = 20;
   static final int BAR_HEIGHT = 18;

   /**
    * Shared by every view; when it is not empty, the right key shows a back label even without a
    * command.
    */
   private static final Stack history = new Stack();

   public int x;
   public int y;
   public int width;
   public int height;
   public String title;
   public Vector items = new Vector();
   public int selectedIndex;
   public int firstVisible;
   public Command leftCommand;
   public Command rightCommand;
   public String status;

   public View() {
      this(0, 0, Display.getScreenWidth(), Display.getScreenHeight());
   }

   public View(int x, int y, int width, int height) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }

   public static Stack getHistory() {
      return history;
   }

   public static void setCurrent(View view) {
      Display.setCurrent(view);
   }

   /**
    * Makes this the current screen. direction tells where it comes from (1 forward, -1 back, 0
    * shown again, an open dialog staying over it); the plain canvas switches at once.
    */
   public void show(int direction) {
      if (direction == 0) {
         Display.setCurrent(this);
      } else {
         Display.showScreen(this);
      }
   }

   /** Opens this view as a dialog over the current screen. */
   public void open() {
      Display.setScreen(this);
   }

   /** Lets go of the rows of a screen that has been left. */
   public void hide() {
      // A new Vector is made rather than clearing the old one, so a Vector handed to setItems
      // stays intact for its owner.
      items = new Vector();
      selectedIndex = 0;
      firstVisible = 0;
   }

   /** Sets the title, or adds the text to it when append is true. */
   public void setTitle(String text, boolean append) {
      // Example: title Room and text 12 with append true give Room12; with no title yet, the text
      // stands alone.
      title = append && title != null ? title + text : text;
   }

   public void setItems(Vector rows) {
      // The Vector is kept, not copied, so the caller's later changes show in the list; selection
      // and scroll restart at 0.
      items = rows == null ? new Vector() : rows;
      selectedIndex = 0;
      firstVisible = 0;
   }

   public void setItems(Object[] rows) {
      Vector v = new Vector(rows.length);
      for (int i = 0; i < rows.length; i++) {
         v.addElement(rows[i]);
      }
      setItems(v);
   }

   /** Sets the line shown above the soft keys. */
   public void setStatus(String text) {
      status = text;
   }

   /** The text of a row; a row array shows its second column. */
   String rowText(int index) {
      Object row = items.elementAt(index);
      if (row instanceof Object[]) {
         Object[] cells = (Object[]) row;
         // A one-cell array shows its only cell, so a row array needs at least one cell.
         return String.valueOf(cells.length > 1 ? cells[1] : cells[0]);
      }
      return String.valueOf(row);
   }

   /** The id of a row: a list item's id, a row array's first column, else its position. */
   int rowId(int index) {
      Object row = items.elementAt(index);
      if (row instanceof ListItem) {
         return ((ListItem) row).id;
      }
      // The first column counts as an id only when it is an Integer; any other row uses its
      // position, e.g. a plain string at index 3 has id 3.
      if (row instanceof Object[] && ((Object[]) row)[0] instanceof Integer) {
         return ((Integer) ((Object[]) row)[0]).intValue();
      }
      return index;
   }

   /** Runs the selected row: its command when it has one. */
   void fire(int index) {
      Object row = items.elementAt(index);
      if (row instanceof ListItem && ((ListItem) row).command != null) {
         perform(((ListItem) row).command);
      }
   }

   /**
    * Runs a command; a dialog closes first, so the command may open the next one. A BackCommand
    * finds it open: its Display.back closes the dialog and stays on the screen under it.
    */
   void perform(Command command) {
      if (Display.getDialog() == this && !(command instanceof BackCommand)) {
         Display.closeCurrent();
      }
      if (command != null) {
         command.run();
      }
   }

   String leftLabel() {
      if (leftCommand != null) {
         return leftCommand.label;
      }
      // Without a command, the left key gets a default label only when there are rows to pick.
      return items.isEmpty() ? null : "Ch\u1ecdn";
   }

   String rightLabel() {
      if (rightCommand != null) {
         return rightCommand.label;
      }
      return history.isEmpty() ? null : "Tr\u1edf v\u1ec1";
   }

   public void keyPressed(int keyCode, int action) {
      if (keyCode == Display.SOFT_LEFT) {
         if (leftCommand != null) {
            perform(leftCommand);
         } else if (!items.isEmpty()) {
            fire(selectedIndex);
         }
      } else if (keyCode == Display.SOFT_RIGHT) {
         if (rightCommand != null) {
            perform(rightCommand);
         } else {
            // Without a command, the right key calls Display.back even when history is empty and
            // no label shows.
            Display.back();
         }
      } else if (action == Canvas.UP && !items.isEmpty()) {
         // Adding size minus one before the modulo wraps upward without going negative, e.g. with
         // 5 rows index 0 becomes (0 + 4) % 5 = 4.
         selectedIndex = (selectedIndex + items.size() - 1) % items.size();
      } else if (action == Canvas.DOWN && !items.isEmpty()) {
         // Down wraps from the last row to the first, e.g. 4 becomes 0 with 5 rows.
         selectedIndex = (selectedIndex + 1) % items.size();
      } else if (action == Canvas.FIRE && !items.isEmpty()) {
         fire(selectedIndex);
      }
   }

   /** Draws the background and the title bar; returns the y where the content starts. */
   int paintFrame(Graphics g) {
      g.setColor(0x103060);
      // The background is filled first so the border and title bar drawn after it stay visible;
      // the border lies one pixel inside width and height.
      g.fillRect(x, y, width, height);
      g.setColor(0x6080C0);
      g.drawRect(x, y, width - 1, height - 1);
      if (title == null) {
         // Content starts 2 px under the top without a title, or 2 px under the bar with one, e.g.
         // y = 0 gives 20.
         return y + 2;
      }
      g.setColor(0x204890);
      g.fillRect(x + 1, y + 1, width - 2, BAR_HEIGHT);
      g.setColor(0xFFFFFF);
      g.drawString(title, x + width / 2, y + 3, Graphics.TOP | Graphics.HCENTER);
      return y + BAR_HEIGHT + 2;
   }

   /** Draws the rows from top to bottom, keeping the selected one in sight. */
   void paintRows(Graphics g, int top, int bottom) {
      // At least one row is drawn even in a short space; e.g. top 20 and bottom 302 give 282 / 20
      // = 14 rows.
      int visible = Math.max(1, (bottom - top) / ROW_HEIGHT);
      if (selectedIndex >= items.size()) {
         selectedIndex = Math.max(0, items.size() - 1);
      }
      // Scrolls just enough. For example, with 14 rows visible, firstVisible 0 and selection 15
      // give firstVisible 2, so rows 2 to 15 show with the selection last.
      if (selectedIndex < firstVisible) {
         firstVisible = selectedIndex;
      } else if (selectedIndex >= firstVisible + visible) {
         firstVisible = selectedIndex - visible + 1;
      }
      for (int i = firstVisible; i < items.size() && i < firstVisible + visible; i++) {
         int rowY = top + (i - firstVisible) * ROW_HEIGHT;
         if (i == selectedIndex) {
            g.setColor(0xFF8000);
            g.fillRect(x + 2, rowY, width - 4, ROW_HEIGHT - 1);
         }
         g.setColor(0xFFFFFF);
         g.drawString(rowText(i), x + 6, rowY + 3, Graphics.TOP | Graphics.LEFT);
      }
   }

   /** Draws the status line and the soft-key labels at the bottom; returns the y above them. */
   int paintBottom(Graphics g) {
      // The soft-key bar takes the last BAR_HEIGHT pixels; e.g. y = 0 and height 320 give 302.
      int bottom = y + height - BAR_HEIGHT;
      g.setColor(0x204890);
      g.fillRect(x + 1, bottom, width - 2, BAR_HEIGHT - 1);
      g.setColor(0xFFFFFF);
      String left = leftLabel();
      if (left != null) {
         g.drawString(left, x + 4, bottom + 2, Graphics.TOP | Graphics.LEFT);
      }
      String right = rightLabel();
      if (right != null) {
         g.drawString(right, x + width - 4, bottom + 2, Graphics.TOP | Graphics.RIGHT);
      }
      if (status != null) {
         // The status line takes another BAR_HEIGHT above the bar, so in that example the rows end
         // at 284 instead of 302.
         bottom -= BAR_HEIGHT;
         g.setColor(0xFFFF80);
         g.drawString(status, x + 4, bottom + 2, Graphics.TOP | Graphics.LEFT);
      }
      return bottom;
   }

   public void paint(Graphics g) {
      int top = paintFrame(g);
      int bottom = paintBottom(g);
      paintRows(g, top, bottom);
   }
}
