package bnmi.game;

/**
 * The game played at a table: which room (boardType) and table (boardId) it is on, whether it is
 * running, whose turn it is and the last move made.
 */
public final class Board {
   private static Board instance;

   public boolean active;
   public byte boardType;
   public byte boardId;
   /** Id of the player to move. */
   public int turn;
   /** Id of the player who made the last move, and its six bytes. */
   public int lastPlayer;
   public byte[] lastMove = new byte[6];

   public static Board getInstance() {
      if (instance == null) {
         instance = new Board();
      }
      return instance;
   }

   /** Ends the game at this table. */
   public void close() {
      active = false;
      Display.refresh();
   }

   /** Takes a move: the player who made it and its six bytes. */
   public void setState(int playerId, byte state0, byte state1, byte state2, byte state3, byte state4, byte state5) {
      lastPlayer = playerId;
      lastMove = new byte[] {state0, state1, state2, state3, state4, state5};
   }

   public void setTurn(int playerId) {
      turn = playerId;
   }

   /** Sends the local player's move at this table: the piece, from x0, y0 to x1, y1. */
   public void move(byte piece, byte x0, byte y0, byte x1, byte y1) {
      GameEvent m = new GameEvent(Network.PLAY_MOVE);
      try {
         m.writer().writeByte(boardType);
         m.writer().writeByte(boardId);
         m.writer().writeByte(piece);
         m.writer().writeByte(x0);
         m.writer().writeByte(y0);
         m.writer().writeByte(x1);
         m.writer().writeByte(y1);
         m.writer().writeByte(0);
      } catch (java.io.IOException e) {
      }
      Network.send(m);
   }

   /** Clears the turn and the last move. */
   public void reset() {
      turn = 0;
      lastPlayer = 0;
      lastMove = new byte[6];
      Display.refresh();
   }
}
