package bnmi.game;

/**
 * Implementations take a game mode, game events and update calls.
 */
public interface ActionHandler {
    boolean acceptsMode(byte gameMode);

    void handleEvent(GameEvent event);

    void update();
}
