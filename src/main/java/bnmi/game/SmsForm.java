/*
 * A form with one editable text field holding the given text and a single back command. The given
 * listener receives that command.
 */
package bnmi.game;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Shown when the device has no SMS handler: the invite text in a field the player can copy and
 * send, with a command back to the game.
 */
public final class SmsForm extends Form {
   public SmsForm(String title, String text, CommandListener listener,
      javax.microedition.lcdui.Display display) {
      super(title);
      // The capacity is 160 characters, or the text's length if that is longer. For example a
      // 200-character text gives a capacity of 200.
      append(new TextField("Tin nh\u1eafn:", text, Math.max(text.length(), 160), TextField.ANY));
      addCommand(new javax.microedition.lcdui.Command("Tr\u1edf v\u1ec1",
         javax.microedition.lcdui.Command.BACK, 1));
      setCommandListener(listener);
   }
}
