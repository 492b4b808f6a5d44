package bnmi.game;

/**
 * Implementations take byte key codes, game events and update calls.
 */
public interface ActionHandler {
    boolean handleKey(byte keyCode);

    void handleEvent(GameEvent event);

    void update();
}
