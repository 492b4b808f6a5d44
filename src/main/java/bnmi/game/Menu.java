/*
 * Filled by Network from a MENU message: a title and its lines as strings.
 */
package bnmi.game;

import java.util.Vector;

/**
 * A list the server sends for the chat screen (a ranking, a board of names): its title and rows.
 */
public class Menu {
   public String title;
   public Vector items = new Vector();
}
