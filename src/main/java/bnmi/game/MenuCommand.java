/*
 * An abstract Command base that only passes the label on to Command.
 */
package bnmi.game;

/**
 * A command that stands as the action of a menu entry.
 */
public abstract class MenuCommand extends Command {
   public MenuCommand(String label) {
      super(label);
   }
}
