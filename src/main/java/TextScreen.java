/*
 * Full-screen canvas that shows either the high-score table or a block of text wrapped into lines
 * and scrolled one line at a time. wrapText splits a string into the lines array and resets
 * scrolling. paint draws the lines from scrollOffset downward and records lastVisibleLine, which
 * keyPressed then uses to decide whether DOWN may scroll further. The screen keeps its own two
 * command slots and passes soft-key, FIRE and touch input to the CommandListener, turning touch
 * drags and taps into calls to keyPressed. showNotify loads the images paint needs for the back
 * button, and hideNotify drops the background again.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextScreen
extends Canvas {
    /**
     * Set while the right key or the back image is held, so paint draws backPressedImage; cleared
     * on key release, pointer release and showNotify.
     */
    private boolean backPressed = false;
    private String emptyText = "No Data ";
    private String title;
    /**
     * Starts with five slots and grows by five through ensureCapacity; only the first lineCount
     * entries belong to the current text.
     */
    private String[] lines = new String[]{null, null, null, null, null};
    private int lineCount;
    /**
     * Index of the first line paint draws; keyPressed moves it by one step at a time.
     */
    private int scrollOffset = 0;
    private int totalLines;
    /**
     * Set by paint, in the multi-line case, to the index just after the last line drawn, so it
     * equals lineCount once the end of the text is on screen.
     */
    private int lastVisibleLine;
    private int screenWidth = 0;
    private int screenHeight;
    private int lineHeight;
    private int textPadding = 6;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Read once, when the object is built; used for the fallback fill and for the tap band in
     * pointerReleased.
     */
    private int canvasHeight = this.getHeight();
    private int canvasWidth = this.getWidth();
    private Command leftCommand;
    private Command rightCommand;
    private CommandListener commandListener;
    private Image background;
    private Image backPressedImage;
    private Image backImage;
    private int fontSize;
    private MiniMonsterSwipe midlet;
    private int touchMargin;
    private int nameX;
    private int scoreRightMargin;
    private int headerOffset;
    private int rowY;
    private int scoreX;
    private int rowSpacing;
    private int headerHeight;
    private int textTop;
    private int bottomMargin;
    private int textLeft;
    private int scrollBarHeight;
    private int scrollBarX;
    private int thumbHeight;
    private int panelWidth;
    private int panelHeight;
    private int arcWidth;
    private int arcHeight;
    private int wrapMargin;
    private int pressY;
    /**
     * pressY and tapPending remember the last pointer press, so a drag can be told apart from a
     * tap.
     */
    private boolean tapPending;

    /**
     * Registers itself with the midlet before copying the midlet's width and height, then sets the
     * fixed layout values.
     */
    public TextScreen(String title, MiniMonsterSwipe midlet) {
        this.title = title;
        this.midlet = midlet;
        this.midlet.setScreen(this);
        this.screenWidth = this.midlet.width;
        this.screenHeight = this.midlet.height;
        this.initLayout();
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * Fixed pixel values; showNotify calls this again each time the screen is shown.
     */
    private void initLayout() {
        this.headerHeight = 18;
        this.textTop = 80;
        this.bottomMargin = 20;
        this.textLeft = 15;
        this.nameX = 35;
        this.scoreRightMargin = 100;
        this.headerOffset = 175;
        this.rowY = 95;
        this.scoreX = 240;
        this.rowSpacing = 24;
        this.wrapMargin = 40;
        this.fontSize = 12;
        this.scrollBarHeight = 140;
        this.scrollBarX = 310;
        this.thumbHeight = 15;
        this.panelWidth = 320;
        this.panelHeight = 185;
        this.arcWidth = 20;
        this.arcHeight = 20;
        this.lineHeight = 18;
        this.touchMargin = 15;
    }

    public final void paint(Graphics graphics) {
        MiniMonsterSwipe.backLightOn();
        try {
            int drawnLines = 0;
            if (this.background != null) {
                // Without a background (before showNotify, or after hideNotify) the canvas is
                // filled with solid purple instead.
                graphics.drawImage(this.background, this.midlet.width / 2, this.midlet.height / 2, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                graphics.setColor(141, 0, 222);
                graphics.fillRect(0, 0, this.canvasWidth, this.canvasHeight);
            }
            graphics.setColor(0);
            // Black rounded panel centred on the screen; on a 360 by 640 screen it starts at (20,
            // 227).
            graphics.fillRoundRect((this.midlet.width - this.panelWidth) / 2, (this.midlet.height - this.panelHeight) / 2, this.panelWidth, this.panelHeight, this.arcWidth, this.arcHeight);
            if (this.title != null) {
                graphics.setColor(0, 0, 0);
            }
            // Compares references, so the table appears only when title is the same String
            // instance as this literal. That branch returns early and draws neither the scroll bar
            // nor the back button.
            if (this.title == "High Scores") {
                BackLight.drawText(graphics, "NAME", this.nameX, this.screenHeight - this.headerOffset, Graphics.TOP | Graphics.LEFT, this.fontSize, true, false);
                BackLight.drawText(graphics, "SCORE", this.screenWidth - this.scoreRightMargin, this.screenHeight - this.headerOffset, Graphics.TOP | Graphics.LEFT, this.fontSize, true, false);
                graphics.setColor(235, 205, 205);
                for (int i = 0; i < 5; ++i) {
                    // Reads five names and scores from gameState. The scores are right-anchored at
                    // scoreX, so their last digits line up.
                    BackLight.drawText(graphics, this.midlet.gameState.playerNames[i], this.nameX, this.rowY + i * this.rowSpacing, Graphics.TOP | Graphics.LEFT, this.fontSize, true, false);
                    BackLight.drawText(graphics, String.valueOf(this.midlet.gameState.playerScores[i]), this.scoreX, this.rowY + i * this.rowSpacing, Graphics.TOP | Graphics.RIGHT, this.fontSize, true, false);
                }
                return;
            }
            graphics.setFont(this.font);
            int y = this.textTop;
            if (this.lineCount == 0) {
                graphics.setColor(0, 0, 0);
                // With no lines, emptyText is drawn in the system font and centred by that font's
                // own measure, not by the strip font.
                graphics.drawString(this.emptyText, (this.screenWidth - this.font.stringWidth(this.emptyText)) / 2, y + this.textPadding / 2, Graphics.TOP | Graphics.LEFT);
            } else if (this.lineCount == 1) {
                BackLight.drawText(graphics, this.lines[0], (this.midlet.width - BackLight.stringWidth(this.lines[0], this.fontSize)) / 2, y, Graphics.TOP | Graphics.LEFT, this.fontSize, true, false);
                drawnLines = 1;
            } else {
                graphics.setColor(0, 0, 0);
                int line = this.scrollOffset;
                // Stops before a line would cross bottomMargin. On a 640-high screen y runs 80,
                // 98, ... up to 584, so 29 lines fit.
                while (line < this.lineCount && y + this.lineHeight < this.midlet.height - this.bottomMargin) {
                    if (this.midlet.currentScreen == 122) {
                        BackLight.drawText(graphics, this.lines[line], (this.midlet.width - BackLight.stringWidth(this.lines[line], this.fontSize)) / 2, y, Graphics.TOP | Graphics.LEFT, this.fontSize, true, false);
                    } else {
                        BackLight.drawText(graphics, this.lines[line], this.textLeft, y, Graphics.TOP | Graphics.LEFT, this.fontSize, true, false);
                    }
                    y += this.lineHeight;
                    ++line;
                    ++drawnLines;
                }
                // line is now the index after the last line drawn.
                this.lastVisibleLine = line;
            }
            if (this.midlet.currentScreen != 122) {
                // scroll bar: thumb position follows the first visible line
                try {
                    int track = this.scrollBarHeight - this.thumbHeight;
                    int hiddenLines = this.lineCount - drawnLines;
                    // With every line drawn, hiddenLines is 0 and no bar appears, which also keeps
                    // the division below from dividing by zero.
                    if (hiddenLines > 0) {
                        // Scales scrollOffset over the hidden lines. With 40 lines and 29 drawn,
                        // track is 125, so offset 5 gives 625 / 11 = 56 and offset 11 gives 125,
                        // the bottom.
                        int thumbY = track * this.scrollOffset / hiddenLines;
                        if (this.lastVisibleLine < drawnLines && this.lastVisibleLine == this.lineCount - 1) {
                            thumbY = track;
                        }
                        graphics.setColor(0, 0, 0);
                        graphics.fillRect(this.scrollBarX - 2, this.textTop, 6, this.scrollBarHeight);
                        graphics.setColor(255, 255, 255);
                        graphics.drawRect(this.scrollBarX - 2, this.textTop, 6, this.scrollBarHeight);
                        graphics.fillRect(this.scrollBarX - 1, this.textTop + thumbY + 1, 5, this.thumbHeight - 1);
                    }
                }
                catch (Exception exception) {
                    System.out.println("in scrollbar");
                    exception.printStackTrace();
                }
            }
            graphics.setColor(0, 0, 0);
            if (!this.backPressed) {
                // backImage comes from showNotify. If it is still null, the outer catch takes the
                // exception and nothing more is drawn.
                graphics.drawImage(this.backImage, this.midlet.width - this.backImage.getWidth(), this.midlet.height - this.backImage.getHeight(), 0);
                return;
            }
            graphics.drawImage(this.backPressedImage, this.midlet.width - this.backPressedImage.getWidth(), this.midlet.height - this.backPressedImage.getHeight(), 0);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Clears only the slot holding this exact command; any other command is ignored.
     */
    public final void removeCommand(Command command) {
        if (command == this.leftCommand) {
            this.leftCommand = null;
            return;
        }
        if (command == this.rightCommand) {
            this.rightCommand = null;
        }
    }

    /**
     * BACK, CANCEL and EXIT commands take the right slot and all others the left. A
     * new command replaces whatever held that slot.
     */
    public final void addCommand(Command command) {
        switch (command.getCommandType()) {
            case Command.BACK: 
            case Command.CANCEL: 
            case Command.EXIT: {
                this.rightCommand = command;
                return;
            }
        }
        this.leftCommand = command;
    }

    public final void setCommandListener(CommandListener commandListener) {
        this.commandListener = commandListener;
    }

    /**
     * Rebuilds lines from text and scrolls back to the top. The width limit is the screen width
     * less one 'M' at fontSize and less wrapMargin.
     */
    public final void wrapText(String text) {
        int index;
        int start = 0;
        int wordWidth = 0;
        int lineWidth = 0;
        int hasWord = 0;
        int mWidth = BackLight.stringWidth("M", this.fontSize);
        int maxWidth = this.midlet.width - mWidth - this.wrapMargin;
        this.scrollOffset = 0;
        this.lineCount = 0;
        this.lines[this.lineCount] = "";
        // The appended space makes the space branch commit the last word like every other one.
        // Even an empty text therefore yields one line, and the emptyText message never shows
        // after this.
        char[] chars = (text + " ").toCharArray();
        for (index = 0; index < chars.length; ++index) {
            wordWidth += BackLight.charWidth(chars[index], this.fontSize);
            // A line break ends the current line. "\r\n" counts as two breaks and so leaves an
            // empty line.
            if (chars[index] == '\r' || chars[index] == '\n') {
                this.lines[this.lineCount] += new String(chars, start, index - start);
                ++this.lineCount;
                this.ensureCapacity(this.lineCount);
                this.lines[this.lineCount] = "";
                lineWidth = 0;
                wordWidth = 0;
                start = index + 1;
                continue;
            }
            if (chars[index] == ' ') {
                // A word that fitted is committed with its space, and lineWidth is measured again
                // over the whole line.
                this.lines[this.lineCount] += new String(chars, start, index - start) + " ";
                wordWidth = 0;
                lineWidth = BackLight.stringWidth(this.lines[this.lineCount], this.fontSize);
                start = index + 1;
                hasWord = 1;
                continue;
            }
            // wordWidth already includes the current character, so this passes to the break logic
            // on the first character that would cross maxWidth.
            if (wordWidth + lineWidth <= maxWidth) continue;
            // the current word no longer fits: move it to a new line, or break it if the line holds no whole word
            if (hasWord != 0) {
                // The line already holds a whole word, so the word so far moves to a fresh line
                // and the current character continues it.
                ++this.lineCount;
                this.ensureCapacity(this.lineCount);
                this.lines[this.lineCount] = new String(chars, start, index - start);
                hasWord = 0;
            } else {
                // The line holds only part of one long word. The part so far is committed and the
                // word carries on over a new empty line.
                this.lines[this.lineCount] += new String(chars, start, index - start);
                ++this.lineCount;
                this.ensureCapacity(this.lineCount);
                this.lines[this.lineCount] = "";
            }
            // The current character is in no line yet; counting it here keeps wordWidth equal to
            // the width of chars from start onward.
            wordWidth = BackLight.charWidth(chars[index], this.fontSize);
            lineWidth = BackLight.stringWidth(this.lines[this.lineCount], this.fontSize);
            start = index;
        }
        // Counts the final line, which always holds at least the appended space.
        ++this.lineCount;
        this.ensureCapacity(this.lineCount);
        this.totalLines = this.lineCount;
    }

    /**
     * Called after every increment of lineCount, so lines[lineCount] is always a valid slot. When
     * n reaches the length the array grows by five, for example from 5 to 10.
     */
    private void ensureCapacity(int n) {
        if (n == this.lines.length) {
            String[] grown = new String[this.lines.length + 5];
            System.arraycopy(this.lines, 0, grown, 0, this.lines.length);
            this.lines = null;
            this.lines = grown;
            System.gc();
        }
    }

    public final void keyPressed(int keyCode) {
        // A key code passes through the canvas's KeyMapper, when one exists, before any test
        // below.
        KeyMapper keyMapper = KeyMapper.forCanvas(this);
        if (keyMapper != null) {
            keyCode = keyMapper.mapKey(keyCode);
        }
        if (super.getGameAction(keyCode) == Canvas.DOWN) {
            // Scrolls down only while a line after the visible ones remains, judged by
            // lastVisibleLine from the previous paint.
            if (this.totalLines > this.lastVisibleLine) {
                ++this.scrollOffset;
            }
        } else if (super.getGameAction(keyCode) == Canvas.UP) {
            if (this.scrollOffset > 0) {
                --this.scrollOffset;
            }
        }
        // FIRE and -6 act like LEFT_COMMAND; nothing fires unless both a left command and a
        // listener are set.
        if ((keyCode == this.midlet.LEFT_COMMAND || keyCode == -6 || super.getGameAction(keyCode) == Canvas.FIRE) && this.leftCommand != null && this.commandListener != null) {
            this.commandListener.commandAction(this.leftCommand, this);
        }
        // The assignment inside the condition sets backPressed on every right key press, even with
        // no command or listener, so paint shows the pressed image until release.
        if ((keyCode == this.midlet.RIGHT_COMMAND || keyCode == -7) && (this.backPressed = true) && this.rightCommand != null && this.commandListener != null) {
            this.commandListener.commandAction(this.rightCommand, this);
        }
        this.repaint();
    }

    public final void keyReleased(int keyCode) {
        KeyMapper keyMapper = KeyMapper.forCanvas(this);
        if (keyMapper != null) {
            keyCode = keyMapper.mapKey(keyCode);
        }
        // Resets the back image to unpressed. The press already fired the right command, so a
        // release that comes before the next screen shows does not fire it a second time.
        if (keyCode == this.midlet.RIGHT_COMMAND || keyCode == -7) {
            this.backPressed = false;
        }
        this.repaint();
    }

    @Override
    public final void pointerPressed(int x, int y) {
        this.pressY = y;
        this.tapPending = true;
        // The hit box is the back image's bottom-right rectangle, widened by touchMargin to the
        // left and above; a hit acts as the right key.
        if (x >= this.midlet.width - (this.backImage.getWidth() + this.touchMargin) && x <= this.midlet.width && y >= this.midlet.height - this.backImage.getHeight() - this.touchMargin && y <= this.midlet.height) {
            System.out.println(" press ");
            this.keyPressed(-7);
        }
    }

    @Override
    public final void keyRepeated(int keyCode) {
        this.keyPressed(keyCode);
    }

    @Override
    public final void pointerDragged(int x, int y) {
        // pressY is not updated, so once a drag passes 50 pixels each further drag event repeats
        // the scroll. An upward drag sends -2, a downward one -1, and either cancels the pending
        // tap.
        if (this.pressY - y > 50) {
            this.tapPending = false;
            this.keyPressed(-2);
        } else if (y - this.pressY > 50) {
            this.tapPending = false;
            this.keyPressed(-1);
        }
    }

    @Override
    public final void pointerReleased(int x, int y) {
        // A release ends a press on the back image, as keyReleased does for the key.
        this.backPressed = false;
        // A release counts as a tap only if no drag passed 50 pixels and it falls between
        // menuList.menuY and headerHeight above the bottom; the tap acts as the left key.
        if (this.tapPending && y > this.midlet.menuList.menuY && y < this.canvasHeight - this.midlet.menuList.headerHeight) {
            this.tapPending = false;
            this.keyPressed(-6);
        }
    }

    /**
     * Runs each time the screen is shown: layout is reset and the three images are loaded again. A
     * missing background is left null without a message, so paint uses the purple fill.
     */
    public final void showNotify() {
        this.initLayout();
        // A Back pressed on the last text screen was released on the menu it led to.
        this.backPressed = false;
        try {
            this.backImage = Image.createImage("/back1.png");
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        try {
            this.backPressedImage = Image.createImage("/back1_click.png");
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        try {
            this.background = Image.createImage("/menuback.jpg");
        }
        catch (Exception exception) {
        }
    }

    /**
     * Drops the background while the screen is hidden; showNotify loads it again.
     */
    public final void hideNotify() {
        this.releaseBackground();
        System.gc();
    }

    public final void releaseBackground() {
        this.background = null;
        System.gc();
    }
}
