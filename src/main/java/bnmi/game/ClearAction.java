package bnmi.game;

public final class ClearAction extends Command {
    ClearAction(String title) {
        super(title);
    }

    /**
     * Executing this command clears ml's state, with no confirmation or other step.
     */
    public final void execute() {
        ml.clear();
    }
}
