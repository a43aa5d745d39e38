/*
 * Plays the board canvas through the emulator. Each test opens New Game from the main menu and
 * waits for a dealt board. deal then overwrites the canvas's private board by reflection. Moves go
 * in as keys or as taps at cell centres, and awaitIdle waits for the state field to return to 0
 * before shown is compared with rows. The last tests end a game on purpose to drive the high-score
 * name entry.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

public class BoardTest {
	private MiniMonsterSwipe midlet;
	private BoardCanvas canvas;

	@Before
	public void newGame() {
		midlet = GameDriver.startAtMenu();
		GameDriver.open(0);
		assertEquals(11, midlet.currentScreen);
		canvas = (BoardCanvas) GameDriver.current();
		GameDriver.await("a dealt board", () -> !canvas.needsSetup);
	}

	private int[][] board() {
		// Reflection hands back the canvas's own array, not a copy, so deal changes the game and a
		// reference kept across a move shows the cells after it.
		return (int[][]) GameDriver.get(canvas, "board");
	}

	private int intField(String name) {
		return ((Integer) GameDriver.get(canvas, name)).intValue();
	}

	private void awaitIdle() {
		GameDriver.await("the clear to end", () -> intField("state") == 0);
		GameDriver.settle();
	}

	/**
	 * The bottom rows of the board, ten cells each, digits for colours and '.' for an empty cell;
	 * the rows above them are empty.
	 */
	private void deal(String... bottomRows) {
		// Row 0 is the top and row 8 the bottom, each 10 columns wide, and 6 is an empty cell;
		// deal("0012345...") fills row 8 and leaves rows 0 to 7 empty.
		String[] rows = fullBoard(bottomRows);
		for (int row = 0; row < 9; row++) {
			for (int col = 0; col < 10; col++) {
				char c = rows[row].charAt(col);
				board()[row][col] = c == '.' ? 6 : c - '0';
			}
		}
	}

	private static String[] fullBoard(String[] bottomRows) {
		String[] rows = new String[9];
		for (int row = 0; row < 9; row++) {
			// With four rows given, rows 0 to 4 get a negative index and stay empty, and rows 5 to
			// 8 take bottomRows[0] to bottomRows[3].
			int bottom = row - (9 - bottomRows.length);
			rows[row] = bottom < 0 ? ".........." : bottomRows[bottom];
		}
		return rows;
	}

	private String shown() {
		return canvas.toString().replace('6', '.');
	}

	/** The whole board as toString prints it, from its bottom rows as deal takes them. */
	private static String rows(String... bottomRows) {
		String[] rows = fullBoard(bottomRows);
		StringBuffer buffer = new StringBuffer();
		for (int row = 0; row < rows.length; row++) {
			for (int col = 0; col < 10; col++) {
				buffer.append(rows[row].charAt(col)).append(' ');
			}
			buffer.append('\n');
		}
		return buffer.toString();
	}

	private void tapCell(int col, int row) {
		// Cells are 21 pixels square from (55, 25), and the added 10 aims at a cell's centre: cell
		// (0, 8) is tapped at (65, 203).
		GameDriver.tap(55 + 21 * col + 10, 25 + 21 * row + 10);
		awaitIdle();
	}

	@Test
	public void playClearsAGroupWithKeysAndScoresItsSquare() {
		assertEquals(0, midlet.gameState.score);
		int[][] board = board();
		int targetCol = -1;
		int targetRow = -1;
		for (int row = 0; row < 9; row++) {
			for (int col = 0; col < 10; col++) {
				assertTrue(board[row][col] >= 0 && board[row][col] <= 5);
				// The target is the first equal pair in a row, scanning from the top; the range
				// check shows a fresh deal leaves no cell empty.
				if (targetCol < 0 && col < 9 && board[row][col] == board[row][col + 1]) {
					targetCol = col;
					targetRow = row;
				}
			}
		}
		int size = groupSize(board, targetCol, targetRow);
		// The keys -1 to -4 and '2', '8', '4', '6' move up, down, left and right; the cursor walks
		// a three-by-three square back to (0, 0), and the first UP leaves it on row 0.
		int[] keys = {-1, -4, '6', -2, '8', '4', -3, '2', -1};
		int[] cols = {0, 1, 2, 2, 2, 1, 0, 0, 0};
		int[] rowsAfter = {0, 0, 0, 1, 2, 2, 2, 1, 0};
		for (int i = 0; i < keys.length; i++) {
			GameDriver.key(keys[i]);
			assertEquals("col after key " + keys[i], cols[i], intField("cursorCol"));
			assertEquals("row after key " + keys[i], rowsAfter[i], intField("cursorRow"));
		}
		for (int i = 0; i < targetCol; i++) {
			GameDriver.key(-4);
		}
		for (int i = 0; i < targetRow; i++) {
			GameDriver.key(-2);
		}
		assertEquals(targetCol, intField("cursorCol"));
		assertEquals(targetRow, intField("cursorRow"));
		GameDriver.key('5');
		awaitIdle();
		assertEquals(size * size, midlet.gameState.score);
		int empty = 0;
		for (int col = 0; col < 10; col++) {
			for (int row = 0; row < 9; row++) {
				if (board[row][col] == 6) {
					empty++;
					// Every empty cell is on row 0 or under another empty cell, so after the fall
					// gaps sit only at column tops; a cleared group of n tiles scores n * n.
					assertTrue("no tile stands over a gap", row == 0 || board[row - 1][col] == 6);
				}
			}
		}
		assertEquals(size, empty);
		GameDriver.key(-7);
		assertEquals(1, midlet.currentScreen);
		assertSame(midlet.menuList, GameDriver.current());
	}

	private static int groupSize(int[][] board, int col, int row) {
		int[][] copy = new int[9][];
		for (int i = 0; i < 9; i++) {
			copy[i] = (int[]) board[i].clone();
		}
		return fill(copy, col, row, copy[row][col]);
	}

	private static int fill(int[][] board, int col, int row, int colour) {
		// Cells off the 10 by 9 grid or of another colour count 0, and each counted cell becomes
		// -1 first so no path counts it twice.
		if (col < 0 || col > 9 || row < 0 || row > 8 || board[row][col] != colour) {
			return 0;
		}
		board[row][col] = -1;
		return 1 + fill(board, col + 1, row, colour) + fill(board, col - 1, row, colour)
				+ fill(board, col, row + 1, colour) + fill(board, col, row - 1, colour);
	}

	@Test
	public void aGroupWithTwoRunsInOneColumnDropsEachRunOnce() {
		deal("2.........",
			 "00........",
			 "10........",
			 "003.....44");
		// The cursor sits on the 4s, yet the score of 25 = 5 * 5 shows the tap cleared the five
		// tapped 0s.
		GameDriver.set(canvas, "cursorCol", 8);
		GameDriver.set(canvas, "cursorRow", 8);
		tapCell(0, 8);
		// Column 0 loses its 0s at rows 6 and 8, so its 2 and 1 fall to rows 7 and 8; every empty
		// column closes up, moving the 3 and the 4s to columns 1 to 3.
		assertEquals(rows("2.........",
						  "1344......"), shown());
		assertEquals(25, midlet.gameState.score);
	}

	@Test
	public void anEmptiedColumnClosesToTheLeftAndALoneTileStays() {
		deal("0.3.......",
			 "012.....44");
		// The lone 1 clears nothing; the next tap clears two 0s for 4 and closes column 0, and the
		// pair of 4s keeps the game going.
		tapCell(1, 8);
		assertEquals("a lone tile is not cleared", 0, midlet.gameState.score);
		tapCell(0, 7);
		assertEquals(rows(".3........",
						  "1244......"), shown());
		assertEquals(4, midlet.gameState.score);
		assertFalse(canvas.gameOver);
	}

	@Test
	public void aTapOnTheBackCornerOverThePlayAreaOnlyLeavesTheBoard() {
		deal("0012345...");
		GameDriver.set(canvas, "cursorCol", 0);
		GameDriver.set(canvas, "cursorRow", 8);
		// The grid ends at x = 55 + 21 * 10 = 265, so x 300 is beside it while y 210 is in row 8's
		// band of 193 to 214; the 0s under the cursor stay.
		GameDriver.tap(300, 210);
		assertEquals(1, midlet.currentScreen);
		assertSame(midlet.menuList, GameDriver.current());
		assertEquals("no group is cleared", 0, midlet.gameState.score);
		assertEquals(rows("0012345..."), shown());
	}

	private void setTable(int[] scores) {
		midlet.gameState.playerNames = new String[] {"Alex", "Robin", "Casey", "Jordan", "Morgan"};
		midlet.gameState.playerScores = scores;
	}

	/** Clears the last pair on the board, which ends the game with a score of 4. */
	private void clearTheLastPair() {
		deal("0012345...");
		tapCell(0, 8);
		assertTrue(canvas.gameOver);
	}

	private void enterName(String name) {
		GameDriver.await("the name entry", () -> GameDriver.current() instanceof Form);
		Form form = (Form) GameDriver.current();
		assertEquals("Enter your name", form.getTitle());
		((TextField) form.get(1)).setString(name);
		GameDriver.display().commandAction(midlet.okCommand, form);
		GameDriver.settle();
	}

	@Test
	public void aHighScoreAsksForANameAndTakesItsPlaceInTheTable() {
		setTable(new int[] {10, 5, 4, 3, 2});
		clearTheLastPair();
		enterName("Ann");
		// Ann's 4 goes above Casey's equal 4, the rest move down one place, and Morgan's 2 drops
		// off.
		assertArrayEquals(new String[] {"Alex", "Robin", "Ann", "Casey", "Jordan"}, midlet.gameState.playerNames);
		assertArrayEquals(new int[] {10, 5, 4, 4, 3}, midlet.gameState.playerScores);
		assertEquals(1, midlet.currentScreen);
		assertSame(midlet.menuList, GameDriver.current());
	}

	@Test
	public void anEmptyNameIsStoredAsDummy() {
		setTable(new int[] {10, 8, 6, 5, 3});
		clearTheLastPair();
		enterName("");
		assertEquals("Dummy", midlet.gameState.playerNames[4]);
		assertEquals(4, midlet.gameState.playerScores[4]);
	}

	@Test
	public void aLowScoreGoesStraightToTheMenuAndTheNextGamePlays() {
		setTable(new int[] {10, 8, 6, 5, 4});
		clearTheLastPair();
		// A score equal to the last entry's 4 does not enter: no name is asked and the table
		// stays.
		GameDriver.await("the main menu", () -> GameDriver.current() == midlet.menuList);
		assertEquals(1, midlet.currentScreen);
		assertArrayEquals(new int[] {10, 8, 6, 5, 4}, midlet.gameState.playerScores);
		GameDriver.open(0);
		GameDriver.await("a fresh board", () -> !canvas.needsSetup);
		GameDriver.key(-2);
		assertSame(canvas, GameDriver.current());
		assertFalse(canvas.gameOver);
		// The same canvas comes back, and one DOWN lands on row 1, so the new game put the cursor
		// back on row 0.
		assertEquals(1, intField("cursorRow"));
	}
}
