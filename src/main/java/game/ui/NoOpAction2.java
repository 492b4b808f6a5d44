/*
 * Action stub that can be passed wherever an Action is required.
 */
package game.ui;

public final class NoOpAction2 implements Action {
    NoOpAction2() {
    }

    // Intentionally does nothing.
    public final void perform() {
    }
}
