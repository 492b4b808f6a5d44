/*
 * Action placeholder with an empty constructor and an empty perform body.
 */
package game.ui;

public final class NoOpAction implements Action {
    NoOpAction() {
    }

    // Intentionally does nothing.
    public final void perform() {
    }
}
