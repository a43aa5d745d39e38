/*
 * Shows either a five-row high-score table or scrollable, word-wrapped text, with a back button at
 * the bottom right and an optional scrollbar. setMessage splits text into lineStr using SFont
 * widths. paint draws lines from startLine until the bottom margin and records lineEnd, so the
 * down key knows whether more lines remain. Key, repeat and pointer events all pass through
 * keyPressed, which scrolls and sends the left or right Command to the registered CommandListener.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AForm extends Canvas {
	boolean backClked;
	String defaultStr = "No Data ";
	String title;
	/**
	 * Starts with five slots; checkLength adds five more whenever the next line index reaches the
	 * array length.
	 */
	String lineStr[] = new String[5];
	/**
	 * startLine is the first line drawn, lineEnd is the index after the last line paint drew, and
	 * endLine is the line count left by setMessage.
	 */
	int lineCount, startLine, endLine, lineEnd;
	int curIndex;
	int width, height, strHeight;
	int tickerHeight,spaceHeight=6;
	int endCount;
	Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	/**
	 * These are read from the Canvas once at construction, so they keep the size reported then.
	 */
	int maxy = getHeight();
	int maxx = getWidth();
	int displacing = maxy / 21;
	int hg = font.getHeight();
	Command leftCommand, rightCommand;
	CommandListener parent;
	Image backImg,aboutus;
	Image backClick;
	Image backImage;
	int fontNum;
	MiniMonsterSwipe midlet;
	int selectWH;
	int backX,backY;
	int arrowWidth ,arrowHeight;
	int titleFirstX,titleSecondX;
	int nameX ,scoreX,nameY,nameYValue,scoreXvalue;
	int inc;
	int currentTopValue,currentYValue,bottomDiff,currentX;
	int upArrowX,upArrowY,downArrowX,downArrowY;
	int scrollBottomY,scrollX,barHeight;
	int aboutX,aboutY;
	int rectX,rectY,rectWidth,rectHeight,rectRound1,rectRound2;
	int diff;
	int x1,y1;
	boolean pressFlag,dragFlag;
	/**
	 * Registers itself as the midlet's screen and copies the midlet's size before setting the
	 * layout values.
	 */
	public AForm(String titleString, MiniMonsterSwipe gr) {
		title = titleString;
		midlet = gr;
		midlet.setScreen(this);
		width = midlet.width;
		height = midlet.height;
		init();
	}

	public void setTitle(String str) {
		title = str;
	}

	/**
	 * Each image loads separately, so one missing file leaves only that field null; without the
	 * background, paint fills the screen with a solid colour.
	 */
	public void createImage() {
		try {
			backImage = Image.createImage("/back1.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			backClick = Image.createImage("/back1_click.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			backImg = Image.createImage("/menuback.jpg");
		} catch (Exception e) {

		}

	}

	/**
	 * showNotify calls this again, so these positions are reset each time the screen is shown.
	 */
	public void init() {
		currentTopValue=100;
		currentYValue=125;
		bottomDiff=20;
		currentX=15;
		upArrowX=215;
		upArrowY=95;
		downArrowX=215;
		downArrowY=250;
		titleFirstX=74;
		titleSecondX=158;
		nameX=35;
		scoreX=70;
		nameY=200;
		nameYValue=150;
		scoreXvalue=200;
		inc=24;
		backX=235;
		backY=310;
		arrowWidth=15;
		arrowHeight=9;
		diff=40;
		
		fontNum=12;
		scrollBottomY=210;
		scrollX=235;
		barHeight=15;
		rectX=0;
		rectY=85;
		rectWidth=240;
		rectHeight=220;
		rectRound1=20;
		rectRound2=20;
		aboutX=8;
		aboutY=115;
		strHeight=18;
		selectWH=15;
	}

	public void paint(Graphics g) {
		MiniMonsterSwipe.backLightOn();
		try {
			int anchor = Graphics.TOP | Graphics.LEFT;
			int currentY = currentTopValue;
			int totalDisplayLine = 0;
			if (backImg != null) {
				g.drawImage(backImg, midlet.width/2, midlet.height/2, Graphics.HCENTER|Graphics.VCENTER);
			} else {
				g.setColor(141, 0, 222);
				g.fillRect(0, 0, maxx, maxy);
			}

			g.setColor(0x000000);
			if (title != null) {
				g.setColor(0, 0, 0);
			}

			// == compares references. On a match, headers go at height - nameY and row i at
			// nameYValue + i*inc (row 2 at 150 + 2*24 = 198), with scores right-aligned at
			// scoreXvalue.
			if (title == "High Scores") {
				SFont.drawString(g, "NAME", nameX, height - nameY, anchor, fontNum, true, false);
				SFont.drawString(g, "SCORE", width - scoreX, height - nameY, anchor, fontNum, true, false);
				g.setColor(235, 205, 205);
				for (int i = 0; i < 5; i++) {
					SFont.drawString(g, midlet.gameState.playerNames[i], nameX, nameYValue + i * inc, anchor, fontNum, true, false);
					SFont.drawString(g, String.valueOf(midlet.gameState.playerScores[i]), scoreXvalue, nameYValue + i * inc,
							Graphics.TOP|Graphics.RIGHT, fontNum, true, false);
				}

			}

			else {
				g.setFont(font);
				currentY=currentYValue;
				// With no lines, the default text is drawn in the system font; a single line is
				// centred and counted as one displayed line.
				if (lineCount == 0) {
					g.setColor(0, 0, 0);
					g.drawString(defaultStr, (width - font.stringWidth(defaultStr)) / 2, currentY+spaceHeight/2,
							anchor);
				} 
				else if(lineCount==1){
					SFont.drawString(g, lineStr[0],(midlet.width-SFont.stringWidth(lineStr[0], fontNum))/2, currentY,anchor, fontNum, true, false);
					totalDisplayLine = 1;
				}
				else {
					g.setColor(0, 0, 0);
					
					int i = startLine;
					// Stops before a line whose bottom would reach midlet.height - bottomDiff. On
					// a 320-pixel screen the limit is 300, so lines go at 125, 143, … 269 (nine
					// lines), since 287 + 18 is not below 300.
					while (i < lineCount && currentY + strHeight < midlet.height-bottomDiff) {
						// In state 122 the lines are centred horizontally
						if(midlet.currentScreen==122){
						SFont.drawString(g, lineStr[i],	(midlet.width-SFont.stringWidth(lineStr[i], fontNum))/2, currentY,anchor, fontNum, true, false);
						}
						else{
							SFont.drawString(g, lineStr[i], currentX, currentY, anchor,fontNum, true, false);
						}
						currentY += strHeight;
						i++;
						totalDisplayLine++;
					}
					// lineEnd is the first undrawn index; keyPressed scrolls down only while
					// endLine exceeds it.
					lineEnd = i;
				}
					if(midlet.currentScreen!=122){
					//Scrollbar
					scrollBar(g, scrollX, currentYValue, scrollBottomY, lineCount, totalDisplayLine, startLine, lineEnd, 0, barHeight);
					}
					g.setColor(0,0,0);
					//Back button
					if (backClked) {
						g.drawImage(backClick,midlet.width-backClick.getWidth(),midlet.height-backClick.getHeight(),0);
					} else {
						g.drawImage(backImage,midlet.width-backImage.getWidth(),midlet.height-backImage.getHeight(),0);
					}
				
		
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws a track of height scrolldowny starting at scrollupy, plus a thumb offset by v; nothing
	 * is drawn when all lines fit (count - maxdisplayableitems ≤ 0).
	 */
	public void scrollBar(Graphics g, int scrollx, int scrollupy,
			int scrolldowny, int count, int maxdisplayableitems, int curstart,
			int curend, int currentselect, int thumbHeight) {
		try {
			int scrolldiff = scrolldowny - thumbHeight;
			int v = 0, t;
			t = count - maxdisplayableitems;
			if (t > 0) {
				v = scrolldiff * curstart / t;
				if (curend - currentselect < maxdisplayableitems
						&& curend == count - 1)
					v = scrolldiff;

				g.setColor(0, 0, 0);
				g.fillRect(scrollx - 2, scrollupy, 6, scrolldowny);
				g.setColor(255, 255, 255);
				g.drawRect(scrollx - 2, scrollupy, 6, scrolldowny);
				g.fillRect(scrollx - 1, scrollupy + v + 1, 5, thumbHeight - 1);
			}
		} catch (Exception e) {
			System.out.println("in scrollbar");
			e.printStackTrace();
		}
	}

	public void removeCommand(Command c) {
		if (c == leftCommand)
			leftCommand = null;
		else if (c == rightCommand)
			rightCommand = null;
	}

	/**
	 * BACK, CANCEL and EXIT fill the right slot and every other type fills the left; a later
	 * command for the same side replaces the earlier one.
	 */
	public void addCommand(Command c) {
		int type = c.getCommandType();
		if (type == Command.BACK || type == Command.CANCEL
				|| type == Command.EXIT)
			rightCommand = c;
		else
			leftCommand = c;
	}

	public void setCommandListener(CommandListener c) {
		parent = c;
	}

	public void setMessage(String msg) {
		int counter = 0, tempWidth = 0, curWidth = 0;
		// The usable width is the screen width minus one "M" and diff pixels.
		int stdWidth = midlet.width - SFont.stringWidth("M", fontNum)-diff;
		startLine = 0;
		lineCount = 0;
		lineStr[lineCount] = "";
		
		String temp = "";
		// The trailing space makes the space branch flush the final word.
		msg += " ";
		char[] strData = msg.toCharArray();
		boolean space = false;
		for (int i = 0; i < strData.length; i++) {
			// tempWidth measures the current word since counter; curWidth is the width of the line
			// before that word.
			tempWidth += SFont.charWidth(strData[i], fontNum);
			if (strData[i] == '\r' || strData[i] == '\n') {
				lineStr[lineCount] += new String(strData, counter, (i-counter));
				lineCount++;
				checkLength(lineCount);
				lineStr[lineCount] = "";
				curWidth = 0;
				tempWidth = 0;
				counter = i + 1;
			}
			else if (strData[i] == ' ') {
				lineStr[lineCount] += new String(strData, counter, (i-counter))+ " ";
				tempWidth = 0;
				curWidth=SFont.stringWidth(lineStr[lineCount], fontNum);
				counter=i+1;
				space=true;
			}else{
				if((tempWidth + curWidth ) >stdWidth){
					// If the line already holds a word, the overflowing word's earlier characters
					// move to a new line; otherwise the word alone is too wide and is cut before
					// this character.
					if(space){
						lineCount++;
						checkLength(lineCount);
						lineStr[lineCount] = new String(strData, counter, i-counter);
						space=false;
						
					}else{
						lineStr[lineCount] += new String(strData, counter, (i-counter));
						lineCount++;
						checkLength(lineCount);
						lineStr[lineCount] ="";						
					}tempWidth=SFont.charWidth(strData[i], fontNum);
					  curWidth=SFont.stringWidth(lineStr[lineCount], fontNum);
					  counter=i;
					
				}
			}

		}
		// Turns the last index into a count of lines.
		lineCount = lineCount + 1;
		checkLength(lineCount);
		endLine = lineCount;
	}

	/**
	 * Runs after each lineCount increment and before the new slot is written; for example, index 5
	 * in a five-slot array grows it to ten.
	 */
	public void checkLength(int lineCount) {
		if (lineCount == lineStr.length) {
			String[] temp = new String[lineStr.length + 5];
			System.arraycopy(lineStr, 0, temp, 0, lineStr.length);
			lineStr = null;
			lineStr = temp;
			System.gc();
		}
	}

	public void keyPressed(int keyCode) {
		// Keys are translated first when KeyMapper.forCanvas returns a mapper.
		KeyMapper ka = KeyMapper.forCanvas(this);
		if (ka != null)
			keyCode = ka.mapKey(keyCode);
		ka = null;
		if (getGameAction(keyCode) == Canvas.DOWN){
			if (endLine > lineEnd)
				startLine++;
		}else if (getGameAction(keyCode) == Canvas.UP){
			if (startLine > 0)
				startLine--;
		}
		// The raw codes -6 and -7 are accepted alongside the midlet's command constants, and the
		// pointer handlers send these same codes.
		if (((keyCode == midlet.LEFT_COMMAND) || (keyCode == -6) || (getGameAction(keyCode) == Canvas.FIRE))) {
			if (leftCommand != null && parent != null)
				parent.commandAction(leftCommand, this);
		}
		if ((keyCode == midlet.RIGHT_COMMAND) || (keyCode == -7)) {
			backClked = true;
			if (rightCommand != null && parent != null)
				parent.commandAction(rightCommand, this);
		}
		repaint();
	}

	public void keyReleased(int keyCode) {
		KeyMapper ka = KeyMapper.forCanvas(this);
		if (ka != null)
			keyCode = ka.mapKey(keyCode);
		ka = null;
		
		if((keyCode == midlet.RIGHT_COMMAND) || (keyCode == -7))
		{
			// The press already sent the right command.
			backClked=false;
		}
		repaint();
	}
	public void pointerPressed(int x,int y){
		x1=x;
		y1=y;
		pressFlag=true;
		// The hit area reaches selectWH pixels left of and above the back image.
		if(x>=(midlet.width-(backImage.getWidth()+selectWH))&& x<=midlet.width &&
				y>=(midlet.height-backImage.getHeight()-selectWH)&& y<=midlet.height){	
			System.out.println(" press ");

			keyPressed(-7);
		}
	}
	/**
	 * A held key repeats the press, so the text keeps scrolling.
	 */
	public void keyRepeated(int keyCode) {
		int key=keyCode;
		keyPressed(key);
	}
	public void pointerDragged(int x,int y){
		// The start point is never reset, so every move event more than 50 pixels from the press
		// sends another key code. Clearing pressFlag stops the release from acting as select.
		if(y1-y > 50){
		pressFlag=false;
		keyPressed(-2);
		}else if(y-y1 > 50){
			pressFlag=false;
		keyPressed(-1);
		}
	}
	public void pointerReleased(int x,int y){
		// Only a tap with no drag, inside the band below menuList.menuY and above the button row,
		// acts as select.
		if(pressFlag && y>midlet.menuList.menuY &&y<(maxy-midlet.menuList.headerHeight)){
		pressFlag=false;
		keyPressed(-6);		
		}
	}
	/**
	 * Returns the index of the first space, or -1 when there is none.
	 */
	int getIndex(String msg) {
		for (int i = 0; i < msg.length(); i++) {
			if (msg.charAt(i) == ' ')
				return i;
		}
		return -1;
	}

	public void showNotify() {
		init();
		createImage();
	}

	/**
	 * Only backImg is released; showNotify reloads it through createImage.
	 */
	public void hideNotify() {
		nullImages();
		System.gc();
	}

	public void nullImages() {

		backImg = null;
		System.gc();
	}
}
