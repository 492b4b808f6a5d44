package game.ui;

/**
 * A player seated at a board game (Caro, C\u1edd t\u01b0\u1edbng): the server lists the table's
 * players as seats; at the start each gets the seconds of his clock in points.
 */
public class Seat extends Player {
}
