/*
 * A ListItem subclass that adds nothing; its constructor passes id, label and command straight to
 * ListItem.
 */
package bnmi.game;

/**
 * A home menu row: its id (which entry it is, not its position), its label and the command it runs.
 */
public class HomeEntry extends ListItem {
   public HomeEntry(int id, String label, Command command) {
      super(id, label, command);
   }
}
