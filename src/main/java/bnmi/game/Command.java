/*
 * Base of every action the UI triggers; subclasses carry their own data and implement run.
 */
package bnmi.game;

/**
 * A command with a label, shown on a soft key, a dialog button or a menu row; run() does its job.
 */
public abstract class Command {
   public String label;

   public Command(String label) {
      this.label = label;
   }

   public abstract void run();
}
