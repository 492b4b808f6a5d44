/*
 * Draws the board from the shared AppState and turns keys into moves. prepare starts AppState on
 * this screen's kind, table and seats, so AppState.players is the same Vector as seats and
 * removals there show here. keyPressed moves a wrapping cursor, and fire sends moves through
 * TableMenu without writing cells itself. paint draws the seats with the mover's clock, then the
 * board, the game line and the results.
 */
package game.ui;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The board of a board game (Caro, C\u1edd t\u01b0\u1edbng) as a grid of cells with the pieces as
 * letters and the marks as X and O, the seats with their clocks above it and, after the game, the
 * results below. The arrows move the cursor; fire puts a mark (Caro), or picks a piece of one's own
 * and then its target (C\u1edd t\u01b0\u1edbng), and sends the move.
 */
public final class BoardScreen extends GameScreen {

	private static BoardScreen instance;

	/** Piece letters by type 1-7: general, advisor, elephant, horse, chariot, cannon, soldier. */
	private static final String PIECES = " KAEHRCP";

	/** The players at the board; each gets its clock in points. */
	public Vector seats = new Vector();
	public byte currentTable;
	public byte currentKind;
	/** The results of the game ended (PlayerResult), or null. */
	public Vector results;
	/** 0 while the board is played. */
	public int state;
	/** Seconds a player has for a move. */
	public int moveSeconds;
	private int cursorX;
	private int cursorY;
	/** The cell of the piece picked to move, or -1. */
	private int pickedX = -1;
	private int pickedY = -1;

	public static BoardScreen getInstance() {
		if (instance == null) {
			instance = new BoardScreen();
		}
		return instance;
	}

	public BoardScreen() {
		super();
		left = new ActionBase("Menu") {
			public void perform() {
				showMenu(TableMenu.actions(currentKind, currentTable, TableState.getInstance().ownerId,
						false, -1, null, AppState.getInstance().isActive), 0);
			}
		};
		right = new ActionBase("V\u1ec1 b\u00e0n") {
			public void perform() {
				// Going back is refused while the game runs. After it ends, this clears the
				// results, takes the board off the display and repaints the table.
				if (!AppState.getInstance().isActive) {
					results = null;
					DisplayManager.setCurrent(null);
					TableState.getInstance().refresh();
				}
			}
		};
	}

	/**
	 * Starts the game on the board: firstId moves first, each move has moveSeconds.
	 */
	public void prepare(final int firstId, final int moveSeconds) {
		this.moveSeconds = moveSeconds;
		results = null;
		pickedX = pickedY = -1;
		// currentKind, currentTable and seats must be set before this call, since they are handed
		// to AppState.start.
		AppState.getInstance().start(currentKind, currentTable, seats, firstId);
		final byte[][] cells = AppState.getInstance().cells;
		// The cursor starts in the middle: (4, 5) on the 9 by 10 board and (7, 7) on the 15 by 15
		// one.
		cursorX = cells.length / 2;
		cursorY = cells[0].length / 2;
	}

	/**
	 * Sets the state and shows the board.
	 */
	public void setState(final int state) {
		this.state = state;
		show();
	}

	public void keyPressed(final int keyCode, final int gameAction) {
		final AppState game = AppState.getInstance();
		// Soft keys keep the base screen's menu and back handling, and with no board every key
		// goes there too.
		if (keyCode == DisplayManager.KEY_LEFT_SOFT || keyCode == DisplayManager.KEY_RIGHT_SOFT
				|| game.cells == null) {
			super.keyPressed(keyCode, gameAction);
			return;
		}
		final int w = game.cells.length;
		final int h = game.cells[0].length;
		if (gameAction == Canvas.LEFT) {
			// Arrows wrap around the edges; adding w before subtracting keeps the index
			// non-negative, so left from column 0 of 15 lands on 14.
			cursorX = (cursorX + w - 1) % w;
		} else if (gameAction == Canvas.RIGHT) {
			cursorX = (cursorX + 1) % w;
		} else if (gameAction == Canvas.UP) {
			cursorY = (cursorY + h - 1) % h;
		} else if (gameAction == Canvas.DOWN) {
			cursorY = (cursorY + 1) % h;
		} else if (gameAction == Canvas.FIRE) {
			fire(game);
		}
		DisplayManager.refresh();
	}

	/**
	 * On the local player's turn: Caro marks the cursor cell; C\u1edd t\u01b0\u1edbng picks a piece
	 * of one's own, then sends its move to the cursor cell.
	 */
	private void fire(final AppState game) {
		final int self = AppMain.getSelf().id;
		if (!game.isActive || game.turn != self) {
			return;
		}
		// The first player owns mark 1 (X) on Caro and the red pieces 1-7 on the chess board.
		final boolean first = game.firstId == self;
		final byte here = game.cells[cursorX][cursorY];
		if (!game.isChess()) {
			if (here == 0) {
				sendMove((byte) (first ? 1 : 2), cursorX, cursorY, cursorX, cursorY);
			}
			return;
		}
		// A piece of one's own (below 8 when first, 9 and up otherwise) is picked, replacing any
		// earlier pick. Any other cell becomes the target of the picked piece, so an empty or
		// enemy cell sends the move and clears the pick; with nothing picked, such a cell does
		// nothing.
		if (here != 0 && (here < 8) == first) {
			pickedX = cursorX;
			pickedY = cursorY;
		} else if (pickedX >= 0) {
			sendMove(game.cells[pickedX][pickedY], pickedX, pickedY, cursorX, cursorY);
			pickedX = pickedY = -1;
		}
	}

	private void sendMove(final byte piece, final int x0, final int y0, final int x1, final int y1) {
		// The move is sent as the piece, the from cell, the to cell and a zero last byte; Caro
		// sends its cell as both ends.
		TableMenu.send(TableMenu.CMD_MOVE, currentKind, currentTable,
				new byte[] { piece, (byte) x0, (byte) y0, (byte) x1, (byte) y1, 0 });
	}

	public void paint(final Graphics g) {
		fitCanvas();
		final AppState game = AppState.getInstance();
		final Font font = Font.getDefaultFont();
		g.setFont(font);
		g.setColor(UiColors.colorDarkGray);
		g.fillRect(x, y, width, height);
		int top = y + 2;
		// elapsed is the ticks since the turn began divided by 20. The clock shows moveSeconds
		// minus it, never below 0, so 30 seconds with 200 ticks gone shows 20.
		final int elapsed = (DisplayManager.getTick() - game.turnStart) / 20;
		for (int i = 0; i < seats.size(); i++) {
			final Player seat = (Player) seats.elementAt(i);
			final boolean moving = game.isActive && seat.id == game.turn;
			g.setColor(moving ? UiColors.colorWhite : UiColors.colorSilver);
			String text = (moving ? "> " : "  ") + seat.name + " " + seat.points + "s";
			if (moving && moveSeconds > 0) {
				text += " (" + Math.max(0, moveSeconds - elapsed) + ")";
			}
			g.drawString(text, x + 4, top, Graphics.TOP | Graphics.LEFT);
			top += font.getHeight();
		}
		if (game.cells != null) {
			top = paintBoard(g, game, top + 2, font);
		}
		if (game.line != null) {
			g.setColor(UiColors.colorIvory);
			g.drawString(game.line, x + width / 2, top, Graphics.TOP | Graphics.HCENTER);
			top += font.getHeight();
		}
		if (results != null) {
			for (int i = 0; i < results.size(); i++) {
				g.setColor(UiColors.colorWhite);
				g.drawString(results.elementAt(i).toString(), x + 4, top, Graphics.TOP | Graphics.LEFT);
				top += font.getHeight();
			}
		}
		// There is no middle command, and the right one is shown only once the game is over, which
		// is also the only time it acts.
		paintSoftKeys(g, left, null, game.isActive ? null : right);
	}

	/**
	 * Paints the grid, its pieces, the last move, the picked piece and the cursor; returns the y
	 * under the board.
	 */
	private int paintBoard(final Graphics g, final AppState game, final int top, final Font font) {
		final int cols = game.cells.length;
		final int rows = game.cells[0].length;
		final int space = height - top - softBarHeight() - font.getHeight() * 3;
		// Square cells must fit both the width and the height. A 240-pixel-wide canvas with 15
		// columns gives (240 - 4) / 15 = 15 before the height check, and cells never go below 6
		// pixels.
		int cell = Math.min((width - 4) / cols, space / rows);
		if (cell < 6) {
			cell = 6;
		}
		final int left0 = x + (width - cell * cols) / 2;
		for (int cx = 0; cx < cols; cx++) {
			for (int cy = 0; cy < rows; cy++) {
				final int px = left0 + cx * cell;
				final int py = top + cy * cell;
				// Both ends of the last move are marked; on Caro they are one cell, and the -1 of
				// no move matches no cell.
				final boolean last = (cx == game.lastMove[2] && cy == game.lastMove[3])
						|| (cx == game.lastMove[0] && cy == game.lastMove[1]);
				g.setColor(last ? UiColors.colorMaroon : UiColors.colorCharcoal);
				g.fillRect(px, py, cell, cell);
				g.setColor(UiColors.colorGray);
				g.drawRect(px, py, cell, cell);
				final byte piece = game.cells[cx][cy];
				if (piece != 0) {
					final String mark;
					if (game.isChess()) {
						g.setColor(piece < 8 ? UiColors.colorRed : UiColors.colorWhite);
						// piece & 7 drops the black offset 8, so 14 and 6 both draw as C, the
						// cannon.
						mark = String.valueOf(PIECES.charAt(piece & 7));
					} else {
						g.setColor(piece == 1 ? UiColors.colorRed : UiColors.colorWhite);
						mark = piece == 1 ? "X" : "O";
					}
					g.drawString(mark, px + cell / 2, py + (cell - font.getHeight()) / 2 + 1,
							Graphics.TOP | Graphics.HCENTER);
				}
				if (cx == pickedX && cy == pickedY) {
					g.setColor(UiColors.colorIvory);
					g.drawRect(px + 1, py + 1, cell - 2, cell - 2);
				}
				if (cx == cursorX && cy == cursorY) {
					g.setColor(UiColors.colorWhite);
					g.drawRect(px + 2, py + 2, cell - 4, cell - 4);
				}
			}
		}
		// Returns the y two pixels under the last row, where the game line is drawn next.
		return top + cell * rows + 2;
	}
}
