/*
 * Lays itself out on every paint: it wraps the text to the screen width minus margins, sets its
 * own height from the line count, centres itself vertically, then draws the frame, the soft-key
 * bar and the lines. Keys map to up to three commands. Fire, and a left key with no left command,
 * both fall back to the middle command, which is why leftLabel shows the middle label in that
 * case.
 */
package bnmi.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A dialog with a text and up to three commands: left soft key, fire and right soft key. A notice
 * (a message from the server) is headed "Thông báo".
 */
public class MessageBox extends Panel {
   public String text;
   public Command middleCommand;

   public MessageBox(String text, Command left, Command middle, Command right, boolean notice) {
      this.text = text;
      leftCommand = left;
      middleCommand = middle;
      rightCommand = right;
      title = notice ? "Th\u00f4ng b\u00e1o" : null;
   }

   String rightLabel() {
      return rightCommand == null ? null : rightCommand.label;
   }

   public void keyPressed(int keyCode, int action) {
      // The middle command runs on fire, or on the left soft key when there is no left command.
      // Other non-soft keys are ignored.
      if (keyCode == Display.SOFT_LEFT && leftCommand == null
         || keyCode != Display.SOFT_LEFT && keyCode != Display.SOFT_RIGHT && action == Canvas.FIRE) {
         perform(middleCommand);
      } else if (keyCode == Display.SOFT_LEFT || keyCode == Display.SOFT_RIGHT) {
         perform(keyCode == Display.SOFT_LEFT ? leftCommand : rightCommand);
      }
   }

   String leftLabel() {
      return leftCommand != null ? leftCommand.label
         : middleCommand != null ? middleCommand.label : null;
   }

   public void paint(Graphics g) {
      paintWrapped(g, text);
   }

   /**
    * Sizes the box to the text wrapped to the screen width, centres it and draws it with the
    * soft-key labels below.
    */
   void paintWrapped(Graphics g, String body) {
      Font font = g.getFont();
      // The box is 16 pixels narrower than the screen, 8 on each side, and the text gets 8 pixels
      // less again for 4-pixel insets.
      int w = Display.getScreenWidth() - 16;
      java.util.Vector lines = wrap(body == null ? "" : body, font, w - 8);
      // Height is the lines, one BAR_HEIGHT, 8 pixels, and a second BAR_HEIGHT when there is a
      // title. For example, 3 lines of a 12-pixel font with no title give 36 + BAR_HEIGHT + 8.
      height = lines.size() * font.getHeight() + BAR_HEIGHT + 8 + (title != null ? BAR_HEIGHT : 0);
      width = w;
      x = 8;
      y = (Display.getScreenHeight() - height) / 2;
      int top = paintFrame(g) + 2;
      paintBottom(g);
      g.setColor(0xFFFFFF);
      for (int i = 0; i < lines.size(); i++) {
         g.drawString((String) lines.elementAt(i), x + 4, top + i * font.getHeight(),
            Graphics.TOP | Graphics.LEFT);
      }
   }

   /** Breaks the text into lines no wider than the given width, at spaces where it can. */
   static java.util.Vector wrap(String text, Font font, int maxWidth) {
      java.util.Vector lines = new java.util.Vector();
      int start = 0;
      while (start < text.length()) {
         int end = start;
         int lastSpace = -1;
         // Grows the line one character at a time while it fits and no newline has been reached,
         // remembering the last space seen.
         while (end < text.length() && text.charAt(end) != '\n'
            && font.substringWidth(text, start, end - start + 1) <= maxWidth) {
            if (text.charAt(end) == ' ') {
               lastSpace = end;
            }
            end++;
         }
         // When the line stopped for width, not at a newline or the end, and a space lies after
         // its start, it is cut at that space. For example, "aa bb cc" with room for 6 characters
         // stops at index 6 and cuts at the space at 5, giving "aa bb" and then "cc".
         if (end < text.length() && text.charAt(end) != '\n' && lastSpace > start) {
            end = lastSpace;
         }
         // A single character wider than the line still takes a line of its own, so start always
         // advances and the loop ends.
         if (end == start) {
            end++;
         }
         lines.addElement(text.substring(start, end));
         start = end;
         // Spaces and newlines after a break are skipped, so "a\n\nb" gives two lines, "a" and
         // "b", with no blank line between them.
         while (start < text.length() && (text.charAt(start) == ' ' || text.charAt(start) == '\n')) {
            start++;
         }
      }
      return lines;
   }
}
