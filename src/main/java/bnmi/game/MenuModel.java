/*
 * Built by chaining add calls, as LoginScreen does, because add returns the model itself; entries
 * keep the order in which they were added.
 */
package bnmi.game;

import java.util.Vector;

/**
 * The entries of a popup menu: a title and the commands to choose from.
 */
public class MenuModel {
   public String title;
   public Vector commands = new Vector();

   public MenuModel(String title) {
      this.title = title;
   }

   /** Adds a command as the next entry; null is skipped. */
   public MenuModel add(Command command) {
      if (command != null) {
         commands.addElement(command);
      }
      return this;
   }
}
