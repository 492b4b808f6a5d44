/*
 * Board is a single shared instance: the network side feeds it turns through setTurn and moves
 * through setState, while keyPressed sends the local player's moves through move. The cells change
 * only when setState arrives, never when a move is sent. reset must run before the board is
 * painted or keys reach it, because it builds cells for the current boardType. close ends play
 * and, if the board is on display, returns to the table.
 */
package bnmi.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game played at a table: which room (boardType) and table (boardId) it is on, whether it is
 * running, whose turn it is and the last move made. As a screen it shows the cells (Caro X and O,
 * C\u1edd t\u01b0\u1edbng pieces as letters) and a cursor the arrows move; fire puts a mark (Caro),
 * or picks a piece of one's own and then its target (C\u1edd t\u01b0\u1edbng), and sends the move.
 */
public final class Board extends View {
   private static Board instance;
   /** Piece letters by type 1-7: general, advisor, elephant, horse, chariot, cannon, soldier. */
   private static final String PIECES = " KAEHRCP";

   public boolean active;
   public byte boardType;
   public byte boardId;
   /** Id of the player to move. */
   public int turn;
   /** Id of the player who made the last move, and its six bytes. */
   public int lastPlayer;
   public byte[] lastMove = new byte[6];
   /** Id of the player who moved first: Caro's X, C\u1edd t\u01b0\u1edbng's red (pieces 1-7). */
   public int first;
   /** cells[x][y]: 0 empty; Caro 1 X, 2 O; C\u1edd t\u01b0\u1edbng the piece, 1-7 red, 9-15 black. */
   public byte[][] cells;
   private int cursorX;
   private int cursorY;
   /** The cell of the piece picked to move; pickedX is -1 when none is. */
   private int pickedX = -1;
   private int pickedY;

   public static Board getInstance() {
      if (instance == null) {
         instance = new Board();
      }
      return instance;
   }

   /** Ends the game at this table; a board on display gives way to the table. */
   public void close() {
      active = false;
      if (Display.isShowing(this)) {
         RoomState.getInstance().show();
      }
      Display.refresh();
   }

   /** Takes a move: the player who made it and its six bytes; while the game runs it goes on the cells. */
   public void setState(int playerId, byte state0, byte state1, byte state2, byte state3, byte state4, byte state5) {
      lastPlayer = playerId;
      lastMove = new byte[] {state0, state1, state2, state3, state4, state5};
      // For Cờ tướng the piece is written at the target before the source is cleared. A capture
      // simply overwrites the piece that stood there.
      if (active && boardType == 5) {
         cells[state3][state4] = state0;
         cells[state1][state2] = 0;
      } else if (active) {
         // Caro uses only the first cell; move sends it as both source and target.
         cells[state1][state2] = state0;
      }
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
         // A trailing zero byte fills the message after the two cells.
         m.writer().writeByte(0);
      } catch (java.io.IOException e) {
      }
      Network.send(m);
   }

   /** Clears the turn and the last move, and sets out the cells for a new game. */
   public void reset() {
      turn = 0;
      lastPlayer = 0;
      lastMove = new byte[6];
      cursorX = cursorY = 0;
      pickedX = -1;
      // Cờ tướng uses 9 columns by 10 rows; every other type uses a 15 by 15 grid.
      cells = new byte[boardType == 5 ? 9 : 15][boardType == 5 ? 10 : 15];
      if (boardType == 5) {
         for (int x = 0; x < 9; x++) {
            // The back rows read "543212345" in the PIECES order: chariot, horse, elephant,
            // advisor, general in the middle, then mirrored. Black's row 0 is the same plus 8, so
            // a red chariot 5 faces a black 13.
            cells[x][9] = (byte) ("543212345".charAt(x) - '0');
            cells[x][0] = (byte) (cells[x][9] + 8);
            // Soldiers stand on the even columns 0, 2, 4, 6, 8: red on row 6, black on row 3.
            if (x % 2 == 0) {
               cells[x][6] = 7;
               cells[x][3] = 15;
            }
         }
         cells[1][7] = cells[7][7] = 6;
         cells[1][2] = cells[7][2] = 14;
      }
      setTitle("B\u00e0n " + boardId, false);
      leftCommand = RoomState.getInstance().menu;
      Display.refresh();
   }

   /** Soft keys: the left one opens the table menu, the right one has none. */
   String rightLabel() {
      return null;
   }

   public void keyPressed(int keyCode, int action) {
      if (keyCode == Display.SOFT_LEFT) {
         super.keyPressed(keyCode, action);
      } else if (action == Canvas.LEFT) {
         // The cursor wraps around the edges. With 9 columns, LEFT from 0 gives (0 + 9 - 1) % 9 =
         // 8.
         cursorX = (cursorX + cells.length - 1) % cells.length;
      } else if (action == Canvas.RIGHT) {
         cursorX = (cursorX + 1) % cells.length;
      } else if (action == Canvas.UP) {
         cursorY = (cursorY + cells[0].length - 1) % cells[0].length;
      } else if (action == Canvas.DOWN) {
         cursorY = (cursorY + 1) % cells[0].length;
      } else if (action == Canvas.FIRE && active && turn == AppController.getInstance().id) {
         // The player who moved first plays X in Caro or the red pieces (under 8) in Cờ tướng.
         boolean mine = first == turn;
         byte here = cells[cursorX][cursorY];
         if (boardType != 5) {
            if (here == 0) {
               move((byte) (mine ? 1 : 2), (byte) cursorX, (byte) cursorY, (byte) cursorX, (byte) cursorY);
            }
         } else if (here != 0 && (here < 8) == mine) {
            pickedX = cursorX;
            pickedY = cursorY;
         } else if (pickedX >= 0) {
            move(cells[pickedX][pickedY], (byte) pickedX, (byte) pickedY, (byte) cursorX, (byte) cursorY);
            pickedX = -1;
         }
      }
   }

   /** Paints the grid with its marks or pieces, the picked piece and the cursor. */
   public void paint(Graphics g) {
      status = active && turn == AppController.getInstance().id ? "L\u01b0\u1ee3t c\u1ee7a b\u1ea1n" : null;
      int top = paintFrame(g);
      int bottom = paintBottom(g);
      // The cell size is the smaller of the two fits. For example, 172 px of width over 9 columns
      // gives 19, and 200 px of height over 10 rows gives 20, so cells are 19.
      int cell = Math.min((width - 4) / cells.length, (bottom - top) / cells[0].length);
      int left = x + (width - cell * cells.length) / 2;
      for (int cx = 0; cx < cells.length; cx++) {
         for (int cy = 0; cy < cells[0].length; cy++) {
            int px = left + cx * cell;
            int py = top + cy * cell;
            if (cx == cursorX && cy == cursorY || cx == pickedX && cy == pickedY) {
               g.setColor(cx == cursorX && cy == cursorY ? 0xFF8000 : 0x808000);
               g.drawRect(px + 1, py + 1, cell - 2, cell - 2);
            }
            g.setColor(0x6080C0);
            g.drawRect(px, py, cell, cell);
            byte p = cells[cx][cy];
            // Red pieces, and X in Caro, are drawn in red; black pieces and O are drawn in white.
            g.setColor(p < (boardType == 5 ? 8 : 2) ? 0xFF6060 : 0xFFFFFF);
            // p & 7 maps black pieces onto the same letters, so 13 gives 5, which is "R".
            g.drawString(p == 0 ? "" : boardType == 5 ? PIECES.substring(p & 7, (p & 7) + 1) : p == 1 ? "X" : "O",
               px + cell / 2, py + 1, Graphics.TOP | Graphics.HCENTER);
         }
      }
   }
}
