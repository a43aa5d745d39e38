/*
 * Draws a vertical menu of up to twenty text items and turns key and pointer input into a selected
 * index and into the left or right softkey Command, which goes to the registered CommandListener.
 * paint draws only the rows from firstVisible to lastVisible, and clampWindow keeps that window
 * around selectedIndex. showNotify loads the images and starts one thread that repaints with 30 ms
 * waits while visible and waits on this object's monitor while hidden. The pointer handlers and
 * paint read the loaded images, so they rely on showNotify having run.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen extends Canvas implements Runnable {
	int itemCount;
	private String[] items;
	/**
	 * This is an index into items, not a screen row. On pointer devices it is -1 until a row is
	 * touched, which matches no row in paint, so none is highlighted.
	 */
	int selectedIndex;
	private int firstVisible;
	private int lastVisible;
	private Command leftCommand;
	private Command rightCommand;
	private Font font;
	private int visibleRows;
	private Image menuBackground;
	private boolean visible;
	private MiniMonsterSwipe midlet;
	private int subFrame;
	private int frame;
	private Image selectButtonImage;
	private Image menuButtonImage;
	private int menuX;
	int menuY;
	private boolean pointerDown;
	private int ticks;
	private int seconds;
	private Image backImage;
	private int margin;
	private int bottomMarginNormal;
	private int bottomMarginSpecial;
	int headerHeight;
	private int textOffsetY;
	private int rowSpacing;
	private int textHeight;
	private CommandListener commandListener;
	private int screenWidth;
	private boolean backPressed;
	private Image backClickImage;
	private boolean selectPressed;
	private Image selectClickImage;
	private Image selectImage;
	private Thread thread;
	private int maxItems;
	private int offsetX;

	public MenuScreen(String label, MiniMonsterSwipe midlet) {
		new RandomGenerator();
		this.maxItems = 20;
		this.itemCount = 0;
		this.selectedIndex = 0;
		this.items = new String[this.maxItems];
		this.firstVisible = 0;
		this.lastVisible = 0;
		this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_SMALL);
		this.visibleRows = 5;
		this.menuBackground = null;
		this.subFrame = 0;
		this.frame = 0;
		this.menuX = 185;
		this.offsetX = 0;
		this.menuY = 55;
		this.textOffsetY = 7;
		this.bottomMarginNormal = 27;
		this.bottomMarginSpecial = 70;
		this.textHeight = 12;
		this.headerHeight = 22;
		this.rowSpacing = 35;
		this.ticks = 0;
		this.midlet = midlet;
		this.midlet.setScreen(this);
		this.margin = 20;
		if (isPointerDevice()) {
			this.selectedIndex = -1;
		}
		this.screenWidth = this.midlet.width;
		this.screenHeight = this.midlet.height;
	}

	/**
	 * Both press and drag events are needed. A device without motion events is handled as
	 * keypad-only.
	 */
	public final boolean isPointerDevice() {
		if ((hasPointerEvents()) && (hasPointerMotionEvents())) {
			return true;
		}
		return false;
	}

	/**
	 * Keys are remapped through KeyMapper first when one exists, so every later comparison uses
	 * the mapped code.
	 */
	public final void keyReleased(int keyCode) {
		KeyMapper mapper = KeyMapper.forCanvas(this);
		if (mapper != null) {
			keyCode = mapper.mapKey(keyCode);
		}
		switch (getGameAction(keyCode)) {
		case -2:
		case Canvas.DOWN:
			if (this.itemCount > 0) {
				this.selectedIndex = ((this.selectedIndex + 1) % this.itemCount);
				clampWindow();
				repaint();
			}
			break;
		case -1:
		case Canvas.UP:
			if (this.itemCount > 0) {
				// Java's % can give a negative result, so itemCount is added before the second %.
				// With 5 items, index 0 gives (-1 % 5 + 5) % 5 = 4, and the starting -1 gives 3.
				this.selectedIndex = ((this.selectedIndex - 1) % this.itemCount + this.itemCount)
						% this.itemCount;
				clampWindow();
				repaint();
			}
			break;
		case -5:
		case Canvas.FIRE:
			this.selectPressed = false;
		}

		// The left command fires on midlet.LEFT_COMMAND, key code -6, or FIRE.
		if ((keyCode == this.midlet.LEFT_COMMAND) || (keyCode == -6)
				|| (getGameAction(keyCode) == Canvas.FIRE)) {
			if ((this.leftCommand != null) && (this.commandListener != null)) {
				this.selectPressed = false;
				this.commandListener.commandAction(this.leftCommand, this);
			}
		}
		// Back fires only on the release of a press this menu saw, not on the release of a Back
		// that a text screen already acted on.
		if (((keyCode == this.midlet.RIGHT_COMMAND) || (keyCode == -7)) && this.backPressed) {
			this.backPressed = false;
			if ((this.rightCommand != null) && (this.commandListener != null)) {
				this.commandListener.commandAction(this.rightCommand, this);
			}
		}

	}

	private int screenHeight;

	/**
	 * This only sets pressed flags, which are used for drawing and for the Back check in
	 * keyReleased. No command fires until the key is released.
	 */
	public final void keyPressed(int keyCode) {
		KeyMapper mapper = KeyMapper.forCanvas(this);
		if (mapper != null) {
			keyCode = mapper.mapKey(keyCode);
		}
		switch (keyCode) {
		case -6:
		case -5:
			this.selectPressed = true;
			break;
		case -7:
			this.backPressed = true;
			break;
		}
	}

	/**
	 * Each repeat of a held key acts as a release, so holding UP or DOWN keeps moving the
	 * selection and holding FIRE fires the left command again.
	 */
	public final void keyRepeated(int keyCode) {
		keyReleased(keyCode);
	}

	public final void pointerPressed(int x, int y) {
		// The Back hit box is the bottom-right corner: the backImage size plus margin on each
		// axis. With a 240x320 screen and a 60x30 image, it covers x from 160 and y from 270.
		if ((x >= this.midlet.width
				- (this.backImage.getWidth() + this.margin))
				&& (x <= this.midlet.width)
				&& (y >= this.midlet.height - this.backImage.getHeight()
						- this.margin) && (y <= this.midlet.height)) {
			System.out.println(" press ");
			keyPressed(-7);
		}
		// Screen 12 accepts only three rows; other screens accept up to five, as many as hold an
		// entry.
		if (this.midlet.currentScreen == 12) {
			// The touch column runs from menuX to menuX plus twice the menu button width.
			if ((x > this.menuX)
					&& (x <= this.menuX + this.menuButtonImage.getWidth()
							+ this.menuButtonImage.getWidth())
					&& (y > this.menuY) && (y <= this.menuY + this.rowSpacing
							* 3)) {
				this.pointerDown = true;
				// The row comes from y: with menuY 55 and rowSpacing 35, y = 130 gives (130 - 55)
				// / 35 = 2. firstVisible is not added here; pointerReleased adds it.
				int index = (y - this.menuY) / this.rowSpacing;
				this.selectedIndex = index;
			}
		} else {
			if ((x > this.menuX)
					&& (x <= this.menuX + this.menuButtonImage.getWidth()
							+ this.menuButtonImage.getWidth())
					&& (y > this.menuY) && (y <= this.menuY + this.rowSpacing
							* 5) && ((y - this.menuY) / this.rowSpacing < this.itemCount)) {
				this.pointerDown = true;
				int index = (y - this.menuY) / this.rowSpacing;
				this.selectedIndex = index;
			}
		}
	}

	public final void pointerDragged(int x, int y) {
		if ((x > this.menuX)
				&& (x <= this.menuX + this.menuButtonImage.getWidth()
						+ this.menuButtonImage.getWidth())
				&& (y > this.menuY)
				&& (y <= this.menuY + this.rowSpacing * 5)) {
			this.selectedIndex = ((y - this.menuY) / this.rowSpacing);
			// backPressed is cleared only when the drag point lies both in the row band and in the
			// Back corner.
			if ((x >= this.midlet.width
					- (this.backImage.getWidth() + this.margin))
					&& (x <= this.midlet.width)
					&& (y >= this.midlet.height - this.backImage.getHeight()
							- this.margin) && (y <= this.midlet.height)) {
				this.backPressed = false;
			}
		}
	}

	public final void pointerReleased(int x, int y) {
		// keyReleased(-7) fires the right command only if a Back press set backPressed. A release
		// in the corner after a press elsewhere does nothing.
		if ((x >= this.midlet.width
				- (this.backImage.getWidth() + this.margin))
				&& (x <= this.midlet.width)
				&& (y >= this.midlet.height - this.backImage.getHeight()
						- this.margin) && (y <= this.midlet.height)) {
			keyReleased(-7);
		}
		if (this.midlet.currentScreen == 12) {
			System.out.println(" y  " + y + " >= " + this.menuY + " y  " + y
					+ " < =  "
					+ (this.screenHeight - this.bottomMarginSpecial
							+ this.menuButtonImage.getHeight()));
			// Lower bound on screen 12: with a 320-pixel screen and a 30-pixel button, 320 - 70 +
			// 30 + 30 = 310, so y must be below 310.
			if ((this.pointerDown)
					&& (y > this.menuY)
					&& (y < this.screenHeight - this.bottomMarginSpecial
							+ this.menuButtonImage.getHeight()
							+ this.menuButtonImage.getHeight())) {
				this.pointerDown = false;
				// Adding firstVisible turns the screen row into an item index. keyReleased(-5)
				// then handles it like a released key code -5.
				int index = (y - this.menuY) / this.rowSpacing;
				this.selectedIndex = (this.firstVisible + index);
				keyReleased(-5);
			}
		} else if ((this.pointerDown)
				&& (y > this.menuY)
				&& (y < this.screenHeight - this.bottomMarginNormal
						+ this.menuButtonImage.getHeight())) {
			this.pointerDown = false;
			int index = (y - this.menuY) / this.rowSpacing;
			this.selectedIndex = (this.firstVisible + index);
			keyReleased(-5);
		}
	}

	public final void run() {
		Thread current = Thread.currentThread();
		// The loop runs only while this.thread still names the running thread, so replacing or
		// clearing that field ends it after the current pass.
		while (current == this.thread) {
			if (this.visible) {
				// Advance animation counters
				this.ticks += 1;
				if (this.ticks % 50 == 0) {
					this.seconds += 1;
				}
				this.subFrame += 1;
				if (this.subFrame % 3 == 0) {
					this.frame += 1;
					if (this.frame > 2) {
						this.frame = 0;
					}
					this.subFrame = 0;
				}
				// On screen 12, playSound(5) is called on every pass. On screen 1, playSound(1) is
				// called while gameState.soundOn is false; every other case stops sound 1.
				if (this.midlet.currentScreen == 12) {
					this.midlet.playSound(5);
				}
				if ((this.midlet.currentScreen == 1)
						&& (!this.midlet.gameState.soundOn)) {
					this.midlet.playSound(1);
				} else {
					this.midlet.stopSound(1);
				}
				repaint();
				try {
					synchronized (this) {
						wait(30L);
					}
				} catch (Exception e) {
				}
			} else {
				try {
					synchronized (this) {
						// visible is checked again under the lock, so a showNotify that sets it
						// between the outer check and this point does not leave the thread
						// waiting.
						if (!this.visible) {
							wait();
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}

	public final void showNotify() {
		this.midlet.splashCanvas.releaseImages();
		loadImages();
		try {
			if (this.thread == null) {
				this.thread = new Thread(this);
				this.thread.start();
			}
		} catch (Exception e) {
		}
		this.visible = true;
		try {
			synchronized (this) {
				notify();
			}
		} catch (Exception e) {
		}
	}

	public final void hideNotify() {
		this.midlet.stopSound(5);
		this.midlet.stopSound(1);
		System.gc();
		// The host also calls hideNotify, after showNotify, when the menu is set current again
		// to change its entries; the loop then keeps running.
		this.visible = isShown();
	}

	public final void loadImages() {
		try {
			this.menuBackground = Image.createImage("/menuback.jpg");
			this.selectButtonImage = Image.createImage("/selectbtn.png");
			this.menuButtonImage = Image.createImage("/menu_button.png");
			this.selectImage = Image.createImage("/select.png");
			this.selectClickImage = Image.createImage("/select_click.png");
			this.backImage = Image.createImage("/back1.png");
			this.backClickImage = Image.createImage("/back1_click.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * i is the item index; row is the screen row it is drawn on, counted from firstVisible.
	 */
	public final void paint(Graphics g) {
		// Each drawn item gets one button at y = menuY + row * rowSpacing. Row 2 sits at 55 + 70 =
		// 125, with its text 7 pixels lower and centred on the button width.
		MiniMonsterSwipe.backLightOn();

		g.setFont(this.font);
		int row = 0;
		try {
			if (this.menuBackground != null) {
				g.drawImage(this.menuBackground, this.midlet.width / 2,
						this.midlet.height / 2, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				g.setColor(198, 0, 231);
				g.fillRect(0, 0, this.screenWidth,screenHeight);
			}
			g.setColor(255, 255, 255);
			if (this.itemCount > 0) {
				for (int i = firstVisible; i <= lastVisible; i++) {
					// The selected item uses selectButtonImage on keypad devices, and on pointer
					// devices only while a finger is down. Otherwise it gets the plain menu
					// button.
					if (this.selectedIndex == i) {
						g.setColor(255, 242, 0);
						if (!isPointerDevice()) {
							g.drawImage(this.selectButtonImage, this.menuX,
									this.menuY + row * this.rowSpacing, 0);
							BackLight.drawText(g,this.items[i],
									this.menuX + this.selectButtonImage.getWidth()
											/ 2, this.menuY + row
											* this.rowSpacing + this.textOffsetY,
									Graphics.HCENTER | Graphics.TOP, this.textHeight, true, false);

						} else if (this.pointerDown) {
							g.drawImage(this.selectButtonImage, this.menuX,
									this.menuY + row * this.rowSpacing, 0);
							BackLight.drawText(g,this.items[i],
									this.menuX + this.selectButtonImage.getWidth()
											/ 2, this.menuY + row
											* this.rowSpacing + this.textOffsetY,
									Graphics.HCENTER | Graphics.TOP, this.textHeight, true, false);
						} else {
							g.drawImage(this.menuButtonImage, this.menuX,
									this.menuY + row * this.rowSpacing, 0);
							BackLight.drawText(g,this.items[i],
									this.menuX + this.menuButtonImage.getWidth()
											/ 2, this.menuY + row
											* this.rowSpacing + this.textOffsetY,
									Graphics.HCENTER | Graphics.TOP, this.textHeight, true, false);
						}
					} else {
						g.setColor(255, 255, 255);
						g.drawImage(this.menuButtonImage, this.menuX,
								this.menuY + row * this.rowSpacing, 0);
						BackLight.drawText(g,this.items[i],
								this.menuX + this.menuButtonImage.getWidth()
										/ 2, this.menuY + row * this.rowSpacing
										+ this.textOffsetY, Graphics.HCENTER | Graphics.TOP, this.textHeight,
								true, false);
					}
					row++;
				}
			}
			g.setColor(0, 0, 0);
			// The Select image is drawn only on keypad devices. The Back image is always drawn,
			// switched to its pressed version while backPressed is set.
			if (!isPointerDevice()) {
				if (this.selectPressed) {
					g.drawImage(this.selectClickImage, 0, this.midlet.height
							- this.selectClickImage.getHeight(), 0);
				} else {
					g.drawImage(this.selectImage, 0, this.midlet.height
							- this.selectImage.getHeight(), 0);
				}
			}
			if (this.backPressed) {
				g.drawImage(this.backClickImage, this.midlet.width
						- this.backClickImage.getWidth(), this.midlet.height
						- this.backClickImage.getHeight(), 0);
			} else {
				g.drawImage(this.backImage, this.midlet.width
						- this.backImage.getWidth(), this.midlet.height
						- this.backImage.getHeight(), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * No bound check is made: items holds maxItems (20) entries, so a 21st add throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final void addItem(String item) {
		this.items[this.itemCount] = item;
		this.itemCount += 1;
		// The window grows until it spans visibleRows items. Adds one to five give lastVisible 0
		// to 4, and the sixth add leaves it at 4.
		if ((this.lastVisible - this.firstVisible < this.visibleRows - 1)
				&& (this.lastVisible < this.itemCount - 1)) {
			this.lastVisible += 1;
		}
	}

	public final void removeCommand(Command c) {
		if (c == this.leftCommand) {
			this.leftCommand = null;
		} else if (c == this.rightCommand) {
			this.rightCommand = null;
		}
	}

	/**
	 * BACK, CANCEL and EXIT commands go to the right softkey, all others to the left. A new
	 * command replaces the one on its side.
	 */
	public final void addCommand(Command c) {
		int type = c.getCommandType();
		if ((type == Command.BACK) || (type == Command.CANCEL) || (type == Command.EXIT)) {
			this.rightCommand = c;
		} else {
			this.leftCommand = c;
		}
	}

	public final void setCommandListener(CommandListener cl) {
		this.commandListener = cl;
	}

	/**
	 * The index is not checked. For any index at or past itemCount - 1 the copy loop does nothing,
	 * and the last item is dropped.
	 */
	public final void removeItem(int index) {
		if (this.itemCount > 0) {
			for (int i = index; i < this.itemCount - 1; i++) {
				this.items[i] = this.items[(i + 1)];
			}
			this.items[this.itemCount - 1] = null;
			this.itemCount -= 1;
			// The selection moves back only when it now points past the end and also equals
			// lastVisible. With three items, selection 2 and window 0 to 2, removing item 2 sets
			// the selection to 1, and clampWindow trims lastVisible to 1.
			if ((this.selectedIndex >= this.itemCount)
					&& (this.selectedIndex != 0)) {
				if (this.lastVisible == this.selectedIndex) {
					this.selectedIndex -= 1;
				}
			}
			clampWindow();
			repaint();
		}
	}

	public final void setTitle(String title) {
	}

	// Keeps the range of visible rows around the selected item
	public final void clampWindow() {
		// A selection above the window becomes its top row, and one below becomes its bottom row.
		// With 7 items and window 0 to 4, selecting 5 gives window 1 to 5, and wrapping to 0 gives
		// 0 to 4.
		if (this.selectedIndex < this.firstVisible) {
			this.firstVisible = this.selectedIndex;
			this.lastVisible = (this.firstVisible + this.visibleRows - 1);
		} else if (this.selectedIndex > this.lastVisible) {
			this.lastVisible = this.selectedIndex;
			this.firstVisible = (this.lastVisible - this.visibleRows + 1);
		} else if (this.lastVisible - this.firstVisible < this.visibleRows - 1) {
			this.firstVisible -= 1;
		}
		// These clamps keep the window inside 0 to itemCount - 1. A selectedIndex of -1 yields
		// firstVisible -1, which is raised to 0 here.
		if (this.lastVisible >= this.itemCount) {
			this.lastVisible = (this.itemCount - 1);
		}
		if (this.firstVisible < 0) {
			this.firstVisible = 0;
		}
	}
}
