/*
 * Ignores which command fired and on which screen, so any command sent to this listener returns to
 * the game.
 */
package bnmi.game;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Listens to the invite text form: its command brings the game canvas back.
 */
public final class ShowHelpAction implements CommandListener {
   public void commandAction(javax.microedition.lcdui.Command command, Displayable displayable) {
      AppController.returnToGame();
   }
}
