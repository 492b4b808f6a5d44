/*
 * The base for dialogs and popups: a View with its own bounds, plus an optional action that the
 * closing code can run.
 */
package bnmi.game;

/**
 * A view with its own bounds, drawn as a framed box over the screen (dialogs, popups) or as a
 * whole screen when made with no bounds. It may carry an action run when it is closed.
 */
public class Panel extends View {
   public Action action;

   /**
    * With no bounds given, View's defaults are kept.
    */
   public Panel() {
   }

   public Panel(int x, int y, int width, int height) {
      super(x, y, width, height);
   }

   /** Sets the action run when the panel is closed. */
   public void setAction(Action closeAction) {
      action = closeAction;
   }
}
