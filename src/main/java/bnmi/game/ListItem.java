/*
 * A plain holder of an id, a label and an optional command. toString returns the label, so
 * printing an item shows its text.
 */
package bnmi.game;

/**
 * A row of a list: an id, the text shown and the command run when the row is chosen (may be null).
 */
public class ListItem {
   public int id;
   public String label;
   public Command command;

   public ListItem(int id, String label) {
      this(id, label, null);
   }

   public ListItem(int id, String label, Command command) {
      this.id = id;
      this.label = label;
      this.command = command;
   }

   public String toString() {
      return label;
   }
}
