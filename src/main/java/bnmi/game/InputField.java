/*
 * Keeps an editable StringBuffer and a caret for multi-tap entry on a phone keypad. keyPressed
 * turns digit, star, pound and raw character codes into inserts, letter cycling or erasing. paint
 * draws the label, a framed box with the text (starred in mode 2) and the caret. lastKey and
 * lastTime carry the previous digit press between calls, so a quick repeat changes the letter just
 * typed instead of adding another; setText and setCaret clear that memory.
 */
package bnmi.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A one-line text field typed with the phone keys: each digit key cycles through its letters
 * (mode 0 and 3 text, mode 1 digits only, mode 2 hidden text for passwords). The caret is where
 * the next letter goes; '*' erases the letter before it.
 */
public class InputField {
   /**
    * Letters for keys 0 to 9, by index; a first press types the first letter, and repeated presses
    * walk along the string and wrap round.
    */
   private static final String[] KEY_LETTERS = {" 0", ".,?!1@", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};

   public String label;
   public int mode;
   private StringBuffer text = new StringBuffer();
   /**
    * Index in text where the next character goes, from 0 to text.length().
    */
   private int caret;
   /**
    * Digit of the previous key press, or -1 when the next digit must start a new letter.
    */
   private int lastKey = -1;
   private long lastTime;

   public InputField(String label, int mode) {
      this.label = label;
      this.mode = mode;
   }

   public String getText() {
      return text.toString();
   }

   public void setText(String value) {
      // A null value is taken as empty, and the caret goes to the end.
      text = new StringBuffer(value == null ? "" : value);
      caret = text.length();
      lastKey = -1;
   }

   /** Puts the caret at the given position, kept inside the text. */
   public void setCaret(int position) {
      caret = Math.max(0, Math.min(position, text.length()));
      lastKey = -1;
   }

   /**
    * Takes a key: a digit types (repeated presses within a second cycle its letters), '*' erases,
    * '#' types a space. Returns whether the key was used.
    */
   public boolean keyPressed(int keyCode) {
      long now = System.currentTimeMillis();
      if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
         int digit = keyCode - Canvas.KEY_NUM0;
         // KEY_NUM0 to KEY_NUM9 are the character codes of '0' to '9' in MIDP, so in digit mode
         // the cast types the digit itself.
         if (mode == 1) {
            insert((char) keyCode);
         } else {
            String letters = KEY_LETTERS[digit];
            // A repeat of the same key within 1000 ms replaces the letter before the caret with
            // the next letter of that key. For example, pressing 2 quickly gives 'a', then 'b',
            // then 'c', then '2', and a fifth press gives 'a' again ((3 + 1) % 4 = 0).
            if (digit == lastKey && now - lastTime < 1000 && caret > 0) {
               char previous = text.charAt(caret - 1);
               int next = (letters.indexOf(previous) + 1) % letters.length();
               text.setCharAt(caret - 1, letters.charAt(next));
            } else {
               insert(letters.charAt(0));
            }
         }
         lastKey = digit;
         lastTime = now;
         return true;
      }
      // Any other key ends the cycling, so the next digit starts a fresh letter.
      lastKey = -1;
      if (keyCode == Canvas.KEY_STAR) {
         // At the start of the text '*' does nothing, but it still counts as used.
         if (caret > 0) {
            text.deleteCharAt(caret - 1);
            caret--;
         }
         return true;
      }
      if (keyCode == Canvas.KEY_POUND) {
         insert(' ');
         return true;
      }
      // letters typed on a keyboard (emulator) go in as they are
      if (keyCode > 32 && keyCode < 0x10000 && mode != 1) {
         insert((char) keyCode);
         return true;
      }
      return false;
   }

   private void insert(char c) {
      text.insert(caret, c);
      caret++;
   }

   /** Draws the label, then the text in a box below it, with the caret when focused. */
   public int paint(Graphics g, int x, int y, int width, boolean focused) {
      Font font = g.getFont();
      int h = font.getHeight();
      if (label != null) {
         g.setColor(0xFFFFFF);
         g.drawString(label, x, y, Graphics.TOP | Graphics.LEFT);
         y += h;
      }
      g.setColor(0xFFFFFF);
      // A white box h + 4 pixels high, with a one-pixel border drawn inside it that is orange when
      // focused and grey otherwise.
      g.fillRect(x, y, width, h + 4);
      g.setColor(focused ? 0xFF8000 : 0x808080);
      g.drawRect(x, y, width - 1, h + 3);
      String shown = getText();
      // Mode 2 draws one '*' for each character, so the typed password is not drawn.
      if (mode == 2) {
         StringBuffer stars = new StringBuffer();
         for (int i = 0; i < shown.length(); i++) {
            stars.append('*');
         }
         shown = stars.toString();
      }
      g.setColor(0x000000);
      g.drawString(shown, x + 2, y + 2, Graphics.TOP | Graphics.LEFT);
      if (focused) {
         // The caret x is the width of the shown text before the caret, so with stars it is
         // measured in stars.
         int cx = x + 2 + font.substringWidth(shown, 0, Math.min(caret, shown.length()));
         g.drawLine(cx, y + 2, cx, y + h + 1);
      }
      // Returns the height used: a label line if there is a label, the text line, and 6 pixels (4
      // of box padding plus 2 of gap). For example, a 14-pixel font with a label gives 14 + 14 + 6
      // = 34.
      return (label != null ? h : 0) + h + 6;
   }
}
