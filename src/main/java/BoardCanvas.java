/*
 * Runs a tile-clearing board game on a MIDP canvas over a 9-row by 10-column grid of codes, where
 * 0 to 5 are colors, 6 is an empty cell and 7 is a cell being removed. A thread started in the
 * constructor ticks about every 100 ms while running is set, counting elapsed time and stepping
 * the clear animation, then calls repaint. Key and pointer handlers move a cursor; on fire,
 * collectGroup gathers the connected same-colored group into selectedCells, the score grows by the
 * square of its size and state becomes 7. When the animation ends, run marks the group, drops
 * cells column by column, packs empty columns left and tests hasNoMoves. paint then redraws the
 * full board with time and score, or only pendingColumns, or on game over routes to name entry or
 * the menu; showNotify loads images and wakes the thread, and hideNotify releases them and pauses
 * it.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

public final class BoardCanvas extends Canvas
		implements Runnable, CommandListener
{
	/**
	 * Translates key codes at the start of keyReleased; the null check there lets the canvas work
	 * without it.
	 */
	private KeyMapper keyMapper;
	/**
	 * Counts run-loop ticks; every tenth one adds a second to elapsedSeconds.
	 */
	private int timerTicks;
	/**
	 * Set by a press of key -7 and cleared on its release; paint uses it to pick the pressed or
	 * plain back image.
	 */
	private boolean menuKeyHeld;
	/**
	 * Indexed [row][column], so board[0] is the top row.
	 */
	private int[][] board;
	/**
	 * Where the last pointer press began; pointerReleased fires the back key only if the release
	 * lands on this exact point, and pointerDragged tests it rather than the drag position.
	 */
	private int pressStartX;
	private int pressStartY;
	/**
	 * run keeps looping only while the thread running it is the one stored here.
	 */
	private Thread gameThread;
	/**
	 * When false, the run loop blocks in wait() until showNotify sets it and calls notifyAll.
	 */
	private boolean running;
	private int columns;
	private int rows;
	private int cursorCol;
	private int cursorRow;
	/**
	 * Integer column indices whose cells the non-timer branch of paint redraws; paint empties it
	 * afterwards.
	 */
	private Vector pendingColumns = new Vector(10);
	/**
	 * Holds Point cells: the cursor cell queued for a single redraw, then the group built by
	 * collectGroup, which run consumes when the group is removed.
	 */
	private Vector selectedCells = new Vector(20);
	private Random random = new Random(System.currentTimeMillis());
	private Image backImage;
	private Image backClickImage;
	/**
	 * While true, the next paint fills the board with random colors; commandAction sets it again
	 * so a new game starts.
	 */
	public boolean needsSetup = true;
	private boolean showingTimer = false;
	/**
	 * Tells paint to redraw the first cell in selectedCells and clear the list.
	 */
	private boolean selectionReady = false;
	/**
	 * Set from hasNoMoves after each clear; once true, paint leaves the board and keyReleased
	 * ignores keys.
	 */
	public boolean gameOver = false;
	private Form nameForm;
	private MiniMonsterSwipe game;
	private GameStore gameState;
	private int width;
	private Image boardImage;
	private Image selectorImage;
	private Image selectorAltImage;
	private Image[][] tileImages;
	private Image[] starImages;
	private int scoreX = 1;
	private int timeY = 4;
	private int fontSize = 12;
	private int tileOffsetX = 10;
	private int tileOffsetY = 21;
	private int boardLeft = 55;
	private int boardTop = 25;
	private int boardRight = 260;
	private int boardBottom = 210;
	private int timeRightMargin = 60;
	private int cellWidth = 21;
	private int cellHeight = 21;
	private int hitOffsetX = 54;
	private int hitOffsetY = 24;
	private int softKeyMarginX = 18;
	private int softKeyPadding = 18;
	private boolean selectorToggle = true;
	private boolean selectorBlink;
	private int animFrame = -1;
	private boolean qualifiesForScore;
	private long elapsedSeconds;
	private int tickCounter = 0;
	private int ticksSinceMove = 0;
	private int animStep = 0;
	private int selectedColor;
	/**
	 * 7 while a cleared group animates; run sets it back to 0 once the cells are removed.
	 */
	private int state;
	/**
	 * Number of valid entries in clearCols and clearRows; the 100 slots exceed the 90 cells on the
	 * board.
	 */
	private int clearCount = 0;
	private int[] clearCols;
	private int[] clearRows;
	private Point lastCell;
	/**
	 * Set once the stars have been drawn; fire is ignored while it is true, and any other key
	 * release clears it.
	 */
	private boolean clearDrawn = false;
	private int downX;
	private int downY;
	/**
	 * Set by pointerPressed so the next drawSelector moves the cursor to the pressed cell.
	 */
	private boolean pressPending;
	private int dragX;
	private int dragY;
	private int releaseX;
	private int releaseY;
	private TextField nameField;

	/**
	 * The thread starts before the board exists, but running is still false, so it waits until
	 * showNotify.
	 */
	public BoardCanvas(MiniMonsterSwipe game, int unusedWidth, int unusedHeight, GameStore gameState)
	{
		this.keyMapper = KeyMapper.forCanvas(this);
		this.game = game;
		this.gameState = gameState;
		this.width = this.game.width;
		this.gameThread = new Thread(this);
		this.gameThread.start();
		new Command("Back", Command.SCREEN, 1);
		setCommandListener(this);
		this.rows = 9;
		this.columns = 10;
		this.board = new int[this.rows][this.columns];
		this.clearCols = new int[100];
		this.clearRows = new int[100];
		this.game.setScreen(this);
		setFullScreenMode(true);
	}

	private void drawSelector(Graphics graphics)
	{
		// The press position is tried first, then the last drag position; a point outside the
		// board leaves the cursor where it was.
		if (this.pressPending)
		{
			if ((this.downX > this.boardLeft) && (this.downX < this.boardRight) && (this.downY > this.boardTop) && (this.downY < this.boardBottom))
			{
				// Example: a press at x 100 gives column (100 - 54) / 21 = 2.
				this.cursorCol = ((this.downX - this.hitOffsetX) / this.cellWidth);
				this.cursorRow = ((this.downY - this.hitOffsetY) / this.cellWidth);
			}
			else if ((this.dragX > this.boardLeft) && (this.dragX < this.boardRight) && (this.dragY > this.boardTop) && (this.dragY < this.boardBottom))
			{
				this.cursorCol = ((this.dragX - this.hitOffsetX) / this.cellWidth);
				this.cursorRow = ((this.dragY - this.hitOffsetY) / this.cellWidth);
			}
			this.pressPending = false;
		}
		int x = this.cursorCol * this.cellWidth + this.boardLeft;
		int y = this.cursorRow * this.cellHeight + this.boardTop;
		// the blinking selector is only shown on devices without full pointer support
		if (!(hasPointerEvents() && hasPointerMotionEvents()))
		{
			// Each call draws the other selector image, so successive repaints alternate between
			// the two and make it blink.
			if (this.selectorToggle)
			{
				graphics.drawImage(this.selectorImage, x, y, 0);
				this.selectorToggle = false;
				this.selectorBlink = false;
			}
			else if (!this.selectorBlink)
			{
				graphics.drawImage(this.selectorAltImage, x, y, 0);
				this.selectorToggle = true;
				this.selectorBlink = true;
			}
		}
		// state 7: the selected group is playing its clear animation
		if (this.state == 7)
		{
			// All cells of the group show the same star frame, chosen by animStep (0 to 2).
			for (int i = 0; i < this.clearCount; i++)
			{
				int starX = this.cellWidth * this.clearCols[i] + this.boardLeft;
				int starY = this.cellHeight * this.clearRows[i] + this.boardTop;
				graphics.drawImage(this.starImages[this.animStep], starX, starY, 0);
			}
			this.clearDrawn = true;
		}
	}

	protected final void paint(Graphics graphics)
	{
		try
		{
			// The branches are exclusive, so a frame that sets up the board or redraws one cell
			// does not also draw the time and score.
			if (this.needsSetup)
			{
				graphics.drawImage(this.boardImage, 0, 0, 0);
				for (int i = 0; i < this.rows; i++)
					for (int j = 0; j < this.columns; j++)
					{
						int value;
						// Negative draws are negated before the remainder by 6, which picks one of
						// the six color codes.
						if ((value = this.random.nextInt()) < 0)
							value = -value;
						this.board[i][j] = value % 6;
					}
				drawBoard(graphics);
				this.cursorCol = 0;
				this.cursorRow = 0;
				this.needsSetup = false;
			}
			else if ((this.selectionReady) && (this.selectedCells.size() > 0))
			{
				// This is the cursor cell queued by keyReleased before the cursor moved, so
				// redrawing it erases the old selector.
				Point firstCell = (Point)this.selectedCells.firstElement();
				drawCell(graphics, firstCell.coordX, firstCell.coordY);
				this.selectedCells.removeAllElements();
				this.selectionReady = false;
			}
			else if (this.gameOver)
			{
				// Stops at the first of the five stored scores that the current score beats; with
				// stored scores 50, 40, 30, 20, 10 a score of 25 qualifies at the fourth entry.
				for (int j = 0; j < 5; j++)
				{
					if (this.gameState.score > this.gameState.playerScores[j])
					{
						this.qualifiesForScore = true;
						break;
					}
					this.qualifiesForScore = false;
				}
				if (this.qualifiesForScore)
				{
					showNameEntry();
					return;
				}
				this.game.ShowWindow(1);
				this.game.display.setCurrent(this.game.menuList);
				return;
			}
			else
			{
				if (this.showingTimer)
				{
					graphics.drawImage(this.boardImage, 0, 0, 0);
					// Example: 3725 seconds gives 1 hour, 125 % 60 = 5 seconds and 125 / 60 = 2
					// minutes, drawn as 01:02:05.
					int totalSeconds = (int)this.elapsedSeconds;
					int hours = totalSeconds / 3600;
					int minutes = totalSeconds % 3600 / 60;
					int seconds = totalSeconds % 3600 % 60;
					int textY = this.timeY;
					int textX = this.width - this.timeRightMargin;
					String hourPad;
					String hourText;
					if (hours < 10)
					{
						hourPad = "0";
						hourText = String.valueOf(hours);
					}
					else
					{
						hourPad = "";
						hourText = String.valueOf(hours);
					}
					String minutePad;
					String minuteText;
					if (minutes < 10)
					{
						minutePad = "0";
						minuteText = String.valueOf(minutes);
					}
					else
					{
						minutePad = "";
						minuteText = String.valueOf(minutes);
					}
					String secondPad;
					String secondText;
					if (seconds < 10)
					{
						secondPad = "0";
						secondText = String.valueOf(seconds);
					}
					else
					{
						secondPad = "";
						secondText = String.valueOf(seconds);
					}
					BackLight.drawText(graphics, "Time:", textX - 30, textY, Graphics.TOP | Graphics.LEFT, this.fontSize, true, false);
					// Each field sits at a fixed offset from textX, with a single-digit value
					// drawn after its "0" pad.
					if (hours > 9)
						BackLight.drawText(graphics, " " + hourText, textX, textY, Graphics.TOP | Graphics.LEFT, this.fontSize, true, false);
					else
					{
						BackLight.drawText(graphics, " " + hourPad, textX, textY, Graphics.TOP | Graphics.LEFT, this.fontSize, true, false);
						BackLight.drawText(graphics, " " + hourText, textX + 8, textY, Graphics.TOP | Graphics.LEFT, this.fontSize, true, false);
					}
					BackLight.drawText(graphics, ":", textX + 20, textY, Graphics.TOP | Graphics.LEFT, this.fontSize, true, false);
					if (minutes > 9)
						BackLight.drawText(graphics, minuteText, textX + 24, textY, Graphics.TOP | Graphics.LEFT, this.fontSize, true, false);
					else
					{
						BackLight.drawText(graphics, minutePad, textX + 24, textY, Graphics.TOP | Graphics.LEFT, this.fontSize, true, false);
						BackLight.drawText(graphics, minuteText, textX + 32, textY, Graphics.TOP | Graphics.LEFT, this.fontSize, true, false);
					}
					BackLight.drawText(graphics, ":", textX + 41, textY, Graphics.TOP | Graphics.LEFT, this.fontSize, true, false);
					if (seconds > 9)
						BackLight.drawText(graphics, secondText, textX + 46, textY, Graphics.TOP | Graphics.LEFT, this.fontSize, true, false);
					else
					{
						BackLight.drawText(graphics, secondPad, textX + 46, textY, Graphics.TOP | Graphics.LEFT, this.fontSize, true, false);
						BackLight.drawText(graphics, secondText, textX + 54, textY, Graphics.TOP | Graphics.LEFT, this.fontSize, true, false);
					}
					BackLight.drawText(graphics, "Score: " + this.gameState.score, this.scoreX, this.timeY, Graphics.TOP | Graphics.LEFT, this.fontSize, true, false);
					drawBoard(graphics);
				}
				else
				{
					// Redraws every row of each listed column, since a drop or collapse can change
					// any cell in it.
					for (int i = 0; i < this.pendingColumns.size(); i++)
						for (int j = 0; j < this.rows; j++)
							drawCell(graphics, ((Integer)this.pendingColumns.elementAt(i)).intValue(), j);
					this.pendingColumns.removeAllElements();
				}
			}
			// The selector and back button are drawn over every frame except on game over.
			if (!this.gameOver)
				drawSelector(graphics);
			if (this.menuKeyHeld)
				graphics.drawImage(this.backClickImage, this.game.width - this.backClickImage.getWidth(), this.game.height - this.backClickImage.getHeight(), 0);
			else
				graphics.drawImage(this.backImage, this.game.width - this.backImage.getWidth(), this.game.height - this.backImage.getHeight(), 0);
		}
		catch (Exception e)
		{
			return;
		}
	}

	private void drawBoard(Graphics graphics)
	{
		for (int i = 0; i < this.rows; i++)
			for (int j = 0; j < this.columns; j++)
				drawCell(graphics, j, i);
	}

	public final void run()
	{
		// The loop runs until gameThread refers to another thread; while running is false it waits
		// instead of ticking.
		Thread current = Thread.currentThread();
		while (current == this.gameThread)
			if (this.running)
			{
				// Each tick lasts about 100 ms, so 10 ticks add one second to elapsedSeconds. This
				// counter is separate from gameState.score.
				this.timerTicks += 1;
				if (this.timerTicks % 10 == 0)
					this.elapsedSeconds += 1L;
				this.tickCounter += 1;
				// Every third tick, about 300 ms, advances the star animation; after frames 0, 1
				// and 2 the group is removed.
				if (this.tickCounter % 3 == 0)
				{
					if (this.state == 7)
					{
						this.animStep += 1;
						if (this.animStep > 2)
						{
							this.animStep = 0;
							this.selectionReady = true;
							// 7 marks a cell that is being removed
							for (int i = 0; i < this.clearCount; i++)
								this.board[this.clearRows[i]][this.clearCols[i]] = 7;
							// Each pass takes the topmost marked cell, widens it to the whole
							// vertical run of 7s around it in that column, and takes the run's other
							// cells out of selectedCells so the run is dropped only once. A drop moves
							// only the cells above the run, so the marked cells still to come keep
							// their rows. The lookups with fresh Point objects find a match only if
							// Point compares by coordinates.
							while ((this.selectedCells.size() > 0) && ((this.lastCell = (Point)this.selectedCells.firstElement()) != null))
							{
								for (int i = 1; i < this.selectedCells.size(); i++)
									if (((Point)this.selectedCells.elementAt(i)).coordY < this.lastCell.coordY)
										this.lastCell = (Point)this.selectedCells.elementAt(i);
								this.pendingColumns.addElement(new Integer(this.lastCell.coordX));
								this.selectedCells.removeElement(this.lastCell);
								int above = this.lastCell.coordY;
								int below = above;
								int topRow = above;
								int bottomRow = above;
								boolean aboveDone = false;
								boolean belowDone = false;
								// extend the marked run in this column up and down
								while ((below < this.rows) || (above >= 0))
								{
									// The pre-decrement steps one row up on each pass; once a row
									// breaks the run, aboveDone stays set and later 7s higher up
									// are not joined.
									if ((--above >= 0) && (this.board[above][this.lastCell.coordX] == 7) && (!aboveDone))
									{
										topRow = above;
										Point markedCell = new Point(this, this.lastCell.coordX, above);
										this.selectedCells.removeElement(markedCell);
									}
									else
										aboveDone = true;
									below++;
									if ((below < this.rows) && (this.board[below][this.lastCell.coordX] == 7) && (!belowDone))
									{
										bottomRow = below;
										this.selectedCells.removeElement(new Point(this, this.lastCell.coordX, below));
									}
									else
										belowDone = true;
									if (aboveDone && belowDone)
										break;
								}
								// Only the rows from topRow up to the top of the column move, so
								// marked cells in other columns, or below this run, keep their
								// rows for later passes.
								dropCells(topRow, bottomRow, this.lastCell.coordX);
							}
							this.selectedCells.removeAllElements();
							// 6 marks an empty cell; an empty bottom cell means the column is empty
							for (int i = 0; i < this.columns - 1; i++)
								if (this.board[(this.rows - 1)][i] == 6)
								{
									collapseColumns(i);
									break;
								}
							// The game ends after a clear that leaves no two touching cells of the
							// same color.
							this.gameOver = hasNoMoves();
							this.state = 0;
						}
					}
					this.ticksSinceMove = 0;
					if (this.state == 7)
					{
						if (this.animFrame > 2)
							this.animFrame = -1;
						this.animFrame += 1;
					}
					this.tickCounter = 0;
				}
				try
				{
					synchronized (this)
					{
						// wait needs the monitor, and the 100 ms timeout sets the tick length;
						// showNotify's notifyAll can end it early.
						wait(100L);
					}
				}
				catch (Exception e)
				{
				}
				repaint();
			}
			else
				try
				{
					synchronized (this)
					{
						// Blocks with no timeout until showNotify calls notifyAll.
						wait();
					}
				}
				catch (Exception e)
				{
				}
	}

	/**
	 * Draws the tile image for color codes 0 to 5; codes 6 and 7 draw nothing, so the board image
	 * shows through once the board has been redrawn.
	 */
	private void drawCell(Graphics graphics, int col, int row)
	{
		switch (this.board[row][col])
		{
			case 0:
				graphics.setColor(255, 0, 0);
				break;
			case 1:
				graphics.setColor(0, 255, 0);
				break;
			case 2:
				graphics.setColor(0, 0, 255);
				break;
			case 3:
				graphics.setColor(255, 0, 255);
				break;
			case 4:
				graphics.setColor(255, 255, 0);
				break;
			case 5:
				graphics.setColor(0, 255, 255);
				break;
			case 6:
				graphics.setColor(255, 255, 255);
				break;
		}
		// Example: column 2, row 0 gives x 97 and y 25, so the tile is anchored at (107, 46).
		int x = this.cellWidth * col + this.boardLeft;
		int y = this.cellHeight * row + this.boardTop;
		if (this.board[row][col] == 6)
		{
			if (this.state == 7)
				return;
		}
		switch (this.board[row][col])
		{
			case 7:
				break;
			case 0:
				// Each tile stands centered on the bottom edge of its cell.
				graphics.drawImage(this.tileImages[0][0], x + this.tileOffsetX, y + this.tileOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
				return;
			case 1:
				graphics.drawImage(this.tileImages[1][0], x + this.tileOffsetX, y + this.tileOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
				return;
			case 2:
				graphics.drawImage(this.tileImages[2][0], x + this.tileOffsetX, y + this.tileOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
				return;
			case 3:
				graphics.drawImage(this.tileImages[3][0], x + this.tileOffsetX, y + this.tileOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
				return;
			case 4:
				graphics.drawImage(this.tileImages[4][0], x + this.tileOffsetX, y + this.tileOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
				return;
			case 5:
				graphics.drawImage(this.tileImages[5][0], x + this.tileOffsetX, y + this.tileOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
				return;
			default:
				return;
		}
	}

	/**
	 * Only key -7 is handled on press, marking the back button as held for paint.
	 */
	public final void keyPressed(int keyCode)
	{
		switch (keyCode)
		{
			case -7:
				this.menuKeyHeld = true;
		}
	}

	public final void keyReleased(int keyCode)
	{
		// Repaint is requested first, so the frame reflects the flags changed below.
		repaint();
		if (this.keyMapper != null)
			keyCode = this.keyMapper.mapKey(keyCode);
		try
		{
			if (this.gameOver)
				return;
			// The back key opens the menu but does not return, so the code below still runs for
			// it.
			if (keyCode == -7)
			{
				this.menuKeyHeld = false;
				this.game.ShowWindow(1);
				this.game.display.setCurrent(this.game.menuList);
			}
			// The cell under the cursor is queued before any move so paint redraws it and removes
			// the selector there.
			if ((keyCode != Canvas.KEY_NUM5) && (this.state != 7))
			{
				this.selectionReady = true;
				this.selectedCells.addElement(new Point(this, this.cursorCol, this.cursorRow));
				this.clearDrawn = false;
			}
			// Key 7 is kept as a raw key code, and every other key with a game action is turned
			// into it. The cases below take the raw arrow codes, the keys 2, 8, 4, 6 and 5 where
			// the device gives them no game action, and the MIDP game actions.
			if ((Canvas.KEY_NUM7 != keyCode) && (getGameAction(keyCode) != 0))
				keyCode = getGameAction(keyCode);
			switch (keyCode)
			{
				case Canvas.KEY_NUM7:
					this.selectionReady = false;
					this.selectedCells.removeAllElements();
					this.showingTimer = true;
					break;
				case -1:
				case Canvas.UP:
				case Canvas.KEY_NUM2:
					if (this.cursorRow > 0)
						this.cursorRow -= 1;
					else
						return;
					break;
				case -2:
				case Canvas.DOWN:
				case Canvas.KEY_NUM8:
					if (this.cursorRow < this.rows - 1)
						this.cursorRow += 1;
					else
						return;
					break;
				case -3:
				case Canvas.LEFT:
				case Canvas.KEY_NUM4:
					if (this.cursorCol > 0)
						this.cursorCol -= 1;
					else
						return;
					break;
				case -4:
				case Canvas.RIGHT:
				case Canvas.KEY_NUM6:
					if (this.cursorCol < this.columns - 1)
						this.cursorCol += 1;
					else
						return;
					break;
				case -5:
				case Canvas.FIRE:
				case Canvas.KEY_NUM5:
					// Fire is ignored once the stars of the current clear have been drawn, until
					// another key release resets clearDrawn.
					if (this.clearDrawn)
						return;
					this.selectedColor = this.board[this.cursorRow][this.cursorCol];
					if (this.selectedColor == 6)
						return;
					this.clearCount = 0;
					this.animStep = 0;
					this.selectionReady = false;
					collectGroup(new Point(this, this.cursorCol, this.cursorRow), this.selectedColor);
					// The score grows by the square of the group size: 4 cells add 16. A lone cell
					// leaves the list empty, so nothing is added and state stays unchanged.
					this.gameState.score += this.selectedCells.size() * this.selectedCells.size();
					for (int i = 0; i < this.selectedCells.size(); i++)
					{
						this.lastCell = ((Point)this.selectedCells.elementAt(i));
						this.state = 7;
						this.clearCols[i] = this.lastCell.coordX;
						this.clearRows[i] = this.lastCell.coordY;
						this.clearCount += 1;
					}
					return;
				default:
					return;
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Records the press for drawSelector and lights the back button when the press falls in the
	 * bottom-right corner, 36 px wide and 54 px high with softKeyPadding 18.
	 */
	public final void pointerPressed(int x, int y)
	{
		this.downX = x;
		this.downY = y;
		this.pressStartX = x;
		this.pressStartY = y;
		this.pressPending = true;
		if ((x >= this.game.width - (this.softKeyPadding << 1)) && (x <= this.game.width) && (y >= this.game.height - this.softKeyPadding * 3) && (y <= this.game.height))
		{
			System.out.println(" press ");
			keyPressed(-7);
		}
		// A press in the play area sets selectionReady so the cursor cell is redrawn before the
		// cursor moves there.
		if ((x >= this.tileOffsetX) && (x <= this.game.width - this.tileOffsetX) && (y >= this.tileOffsetY) && (y <= this.game.height - this.tileOffsetY))
			this.selectionReady = true;
		repaint();
		serviceRepaints();
	}

	/**
	 * Repeats go through keyPressed, so only a repeated back key has an effect.
	 */
	public final void keyRepeated(int keyCode)
	{
		keyPressed(keyCode);
	}

	/**
	 * Tests where the press began, not where the pointer is now, so a drag that started on the
	 * back button keeps it shown as pressed.
	 */
	public final void pointerDragged(int x, int y)
	{
		this.dragX = x;
		this.dragY = y;
		if ((this.pressStartX >= this.game.width - (this.backImage.getWidth() + this.softKeyMarginX)) && (this.pressStartX <= this.game.width) && (this.pressStartY >= this.game.height - this.backImage.getHeight() - this.softKeyMarginX) && (this.pressStartY <= this.game.height))
		{
			System.out.println(" drag ");
			keyPressed(-7);
		}
	}

	/**
	 * Routes a release either to the back key or to the fire key, both through keyReleased.
	 */
	public final void pointerReleased(int x, int y)
	{
		this.releaseX = x;
		this.releaseY = y;
		if ((x >= this.game.width - (this.softKeyPadding << 1)) && (x <= this.game.width) && (y >= this.game.height - this.softKeyPadding * 3) && (y <= this.game.height) && (this.pressStartX == this.releaseX) && (this.pressStartY == this.releaseY))
		{
			keyReleased(-7);
		}
		// Any other release inside the play area acts as the fire key on the cursor cell.
		else if ((x >= this.tileOffsetX) && (x <= this.game.width - this.tileOffsetX) && (y >= this.tileOffsetY) && (y <= this.game.height - this.tileOffsetY))
		{
			// selectionReady is cleared before the simulated fire so no single-cell redraw is
			// queued for it.
			this.selectionReady = false;
			keyReleased(-5);
			this.pressPending = false;
		}
	}

	// packs the non-empty columns from startColumn onwards to the left
	private void collapseColumns(int startColumn)
	{
		try
		{
			if (startColumn > this.columns)
				return;
			Vector columnStacks = new Vector(10);
			for (int i = startColumn; i < this.columns; i++)
			{
				Vector stack = new Vector(10);
				for (int j = 0; j < this.rows; j++)
					if (this.board[j][i] != 6)
					{
						stack.addElement(new Point(this, i, j, this.board[j][i]));
						// Emptying the source cells first means a column that is not refilled is
						// left fully empty.
						this.board[j][i] = 6;
					}
				if (stack.size() > 0)
					columnStacks.addElement(stack);
				this.pendingColumns.addElement(new Integer(i));
			}
			for (int j = 0; j < columnStacks.size(); j++)
			{
				Vector stack = (Vector)columnStacks.elementAt(j);
				for (int k = 0; k < stack.size(); k++)
				{
					Point cell = (Point)stack.elementAt(k);
					this.board[cell.coordY][(startColumn + j)] = cell.coordZ;
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Loads the images, restarts the elapsed time, turns on the timer display, then wakes the run
	 * thread.
	 */
	protected final void showNotify()
	{
		try
		{
			this.tileImages = new Image[6][3];
			for (int i = 0; i < 6; i++)
				this.tileImages[i][0] = Image.createImage("/Image/" + i + "0.png");
			this.starImages = new Image[4];
			this.starImages[0] = Image.createImage("/Image/star_A1.png");
			this.starImages[1] = Image.createImage("/Image/star_A2.png");
			this.starImages[2] = Image.createImage("/Image/star_A3.png");
			this.backImage = Image.createImage("/back1.png");
			this.backClickImage = Image.createImage("/back1_click.png");
			this.boardImage = Image.createImage("/Image/board.jpg");
			this.selectorImage = Image.createImage("/Image/selector.png");
			this.selectorAltImage = Image.createImage("/Image/selector1.png");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		this.elapsedSeconds = 0L;
		this.showingTimer = true;
		try
		{
			this.running = true;
			this.game.playSound(2);
			// notifyAll needs the monitor and releases the run loop from its untimed wait.
			synchronized (this)
			{
				notifyAll();
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Drops image references so they can be collected; clearing running makes the run loop wait
	 * after its current tick.
	 */
	public final void hideNotify()
	{
		for (int i = 0; i < 6; i++)
			for (int j = 0; j < 3; j++)
				this.tileImages[i][j] = null;
		this.selectorImage = null;
		this.selectorAltImage = null;
		for (int j = 0; j < 3; j++)
			this.starImages[j] = null;
		this.boardImage = null;
		System.gc();
		this.game.stopSound(4);
		try
		{
			this.running = false;
		}
		catch (Exception e)
		{
		}
	}

	// removes rows topRow..bottomRow of the column and lets the cells above fall down
	private void dropCells(int topRow, int bottomRow, int column)
	{
		int shift = bottomRow - topRow + 1;
		for (int j = bottomRow; j >= 0; j--)
		{
			int sourceRow;
			if ((sourceRow = j - shift) >= 0)
				this.board[j][column] = this.board[sourceRow][column];
			else
				this.board[j][column] = 6;
		}
	}

	/**
	 * Returns false at the first non-empty cell that has a neighbor of the same color, so a full
	 * scan happens only when no move is left.
	 */
	private boolean hasNoMoves()
	{
		for (int i = 0; i < this.columns; i++)
			for (int j = 0; j < this.rows; j++)
				if ((this.board[j][i] != 6) && (hasMatchNeighbor(new Point(this, i, j, this.board[j][i]))))
					return false;
		return true;
	}

	/**
	 * The cell's coordZ carries its color; the bounds checks keep each of the four neighbor
	 * lookups inside the board.
	 */
	private boolean hasMatchNeighbor(Point cell)
	{
		try
		{
			if ((cell.coordY > 0) && (this.board[(cell.coordY - 1)][cell.coordX] == cell.coordZ))
				return true;
			if ((cell.coordY < this.rows) && (cell.coordY + 1 < this.rows) && (this.board[(cell.coordY + 1)][cell.coordX] == cell.coordZ))
				return true;
			if ((cell.coordX > 0) && (this.board[cell.coordY][(cell.coordX - 1)] == cell.coordZ))
				return true;
			if ((cell.coordX < this.columns) && (cell.coordX + 1 < this.columns) && (this.board[cell.coordY][(cell.coordX + 1)] == cell.coordZ))
				return true;
			return false;
		}
		catch (Exception e)
		{
		}
		return false;
	}

	// gathers all cells of the given color connected to the cell into selectedCells
	private void collectGroup(Point cell, int color)
	{
		try
		{
			Vector newCells = new Vector(10);
			if ((cell.coordY > 0) && (this.board[(cell.coordY - 1)][cell.coordX] == color))
			{
				Point neighbor = new Point(this, cell.coordX, cell.coordY - 1);
				if (!this.selectedCells.contains(neighbor))
				{
					newCells.addElement(neighbor);
					this.selectedCells.addElement(neighbor);
				}
			}
			if ((cell.coordY < this.rows) && (cell.coordY + 1 < this.rows) && (this.board[(cell.coordY + 1)][cell.coordX] == color))
			{
				Point neighbor = new Point(this, cell.coordX, cell.coordY + 1);
				if (!this.selectedCells.contains(neighbor))
				{
					newCells.addElement(neighbor);
					this.selectedCells.addElement(neighbor);
				}
			}
			if ((cell.coordX > 0) && (this.board[cell.coordY][(cell.coordX - 1)] == color))
			{
				Point neighbor = new Point(this, cell.coordX - 1, cell.coordY);
				if (!this.selectedCells.contains(neighbor))
				{
					newCells.addElement(neighbor);
					this.selectedCells.addElement(neighbor);
				}
			}
			if ((cell.coordX < this.columns) && (cell.coordX + 1 < this.columns) && (this.board[cell.coordY][(cell.coordX + 1)] == color))
			{
				Point neighbor = new Point(this, cell.coordX + 1, cell.coordY);
				if (!this.selectedCells.contains(neighbor))
				{
					newCells.addElement(neighbor);
					this.selectedCells.addElement(neighbor);
				}
			}
			for (int i = 0; i < newCells.size(); i++)
			{
				Point neighbor = (Point)newCells.elementAt(i);
				collectGroup(neighbor, color);
			}
			// a single cell is not a group
			if (this.selectedCells.size() == 1)
				this.selectedCells.removeAllElements();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Gives the board as one text line per row, codes separated by spaces.
	 */
	public final String toString()
	{
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < this.rows; i++)
		{
			for (int j = 0; j < this.columns; j++)
				buffer.append(this.board[i][j]).append(" ");
			buffer.append("\n");
		}
		return buffer.toString();
	}

	/**
	 * The form's OK command reaches commandAction, which stores the entry and returns to the menu.
	 */
	private TextField showNameEntry()
	{
		try
		{
			this.nameForm = new Form("Enter your name");
			this.nameForm.append("Enter Your Name");
			this.nameField = new TextField("", "", 32, TextField.ANY);
			this.nameForm.append(this.nameField);
			this.nameForm.addCommand(this.game.okCommand);
			this.game.display.setCurrent(this.nameForm);
			this.nameForm.setCommandListener(this);
		}
		catch (Exception e)
		{
		}
		return this.nameField;
	}

	/**
	 * The score goes in the first slot it equals or beats, lower entries shift down one and the
	 * fifth is lost; example: scores 50, 40, 30, 20, 10 with 35 become 50, 40, 35, 30, 20. An
	 * empty name is stored as "Dummy", and the flags are reset so the next game starts with a new
	 * board.
	 */
	public final void commandAction(Command command, Displayable displayable)
	{
		if (command == this.game.okCommand)
		{
			String name = this.nameField.getString();
			if (name.length() == 0)
				name = "Dummy";
			for (int i = 0; i < 5; i++)
			{
				if (this.gameState.score < this.gameState.playerScores[i])
					continue;
				for (int j = 4; j > i; j--)
				{
					this.gameState.playerScores[j] = this.gameState.playerScores[(j - 1)];
					this.gameState.playerNames[j] = this.gameState.playerNames[(j - 1)];
				}
				this.gameState.playerScores[i] = this.gameState.score;
				this.gameState.playerNames[i] = name;
				break;
			}
			this.nameField.setString("");
			this.gameOver = false;
			this.needsSetup = true;
			this.game.ShowWindow(1);
			this.game.display.setCurrent(this.game.menuList);
		}
	}
}
