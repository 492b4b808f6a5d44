package bnmi.game;

/**
 * The type of the board GameLauncher keeps as mainMenu; nothing in the client builds one.
 */
public final class GameBoard {
}
