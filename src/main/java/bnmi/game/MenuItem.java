/*
 * A ListItem whose constructor takes the label before the id.
 */
package bnmi.game;

/**
 * A menu row: a label, its number and the command it runs.
 */
public class MenuItem extends ListItem {
   public MenuItem(String label, int id, Command command) {
      super(id, label, command);
   }
}
