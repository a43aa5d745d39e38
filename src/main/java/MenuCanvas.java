/*
 * Draws a scrollable menu of up to 20 text items over a background image with softkey images, and
 * turns key and touch input into selection changes and Command dispatches to a registered
 * CommandListener. Items are added with addItem, and updateVisibleWindow keeps a
 * firstVisible..lastVisible window of at most visibleRows rows around selectedIndex. A touch press
 * in the list records the row and sets dragging, and the release replays a key release, so key and
 * touch input both reach commands through keyReleased. showNotify loads images and starts a thread
 * that repaints about every 30 ms and drives sounds through the owner; hideNotify parks it.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends Canvas implements Runnable {
	
	/**
	 * Moves the window the least needed to show selectedIndex, then clamps it to the items. With
	 * visibleRows 5, window 0..4 and selectedIndex 5, it becomes 1..5. If the window is shorter
	 * than visibleRows, as after a removal, it grows upward by one row.
	 */
	public void updateVisibleWindow()
	   {
	      if (selectedIndex < firstVisible) 
	      {
	         firstVisible = selectedIndex;
	         lastVisible = firstVisible + visibleRows - 1;
	      } 
	      else if (selectedIndex > lastVisible) 
	      {
	         lastVisible = selectedIndex;
	         firstVisible = lastVisible - visibleRows + 1;
	      } 
	      else if (lastVisible - firstVisible < visibleRows - 1) 
	      {
	         firstVisible--;
	      }
	      if (lastVisible >= itemCount) 
	      {
	         lastVisible = itemCount - 1;
	      }
	      if (firstVisible < 0) 
	      {
	         firstVisible = 0;
	      }
	   }

	// flag indicating whether the thread should run
	private boolean running;
	/**
	 * The run loop keeps going only while this field holds the running thread.
	 */
	private Thread thread;
	private CommandListener commandListener;
	
	private MiniMonsterSwipe owner;
	
	/**
	 * Image for Back softkey
	 */
	private Image backImage;
	
	/**
	 * Pressed Image for Back softkey
	 */
	private Image backPressedImage;  
	
	/**
	 * Image for Select softkey
	 */
	private Image selectImage;
	
	/**
	 * Pressed Image for Select softkey
	 */
	private Image selectPressedImage;  
	
	/**
	 * flag indicating whether select softkey is pressed
	 */
	private boolean selectPressed;
	
	/**
	 * flag indicating whether back softkey is pressed     
	 */
	private boolean backPressed;
	
	/**
	 * Set by a touch press on a list row and cleared only by an accepted release; on touch devices
	 * paint highlights the selected row only while it is set.
	 */
	private boolean dragging;
	
	/**
	 * subTick counts 0..2 and advances frame, which cycles 0, 1, 2; animTick advances once every
	 * 50 ticks.
	 */
	private int subTick = 0;
	private int frame = 0;
	private int animTick;
	
	/**
	 * Image for the selected menu item
	 */
	private Image selectButtonImage;
	
	/**
	 * normal menu item image
	 */
	private Image menuButtonImage;

	private int canvasWidth;
	
	private int canvasHeight;
	
	/**
	 * Fixed capacity of items; a 21st addItem overruns the array.
	 */
	private int maxItems = 20; 
	
	/**
	 * Vertical Offset for the Image
	 */
	private int imageOffsetY = 2;
	
	/**
	 * Text Height
	 */
	private int textHeight = 12;
	
	/**
	 * menu y position in pixels
	 */
	int listTop = 65;
	
	/**
	 * Vertical Offset for the Text
	 */
	private int textOffsetY = 7;
	
	/**
	 * margin from bottom of screen
	 */
	private int bottomMargin = 80;
	
	/**
	 * margin from bottom of screen
	 */
	private int bottomMarginLarge = 120;
	
	int labelOffset = 22;
	
	/**
	 * Margin from the boundary of canvas
	 */
	private int edgeMargin;
	
	/**
	 * height in pixels of the single menu item
	 */
	private int rowHeight = 32;
	
	/**
	 * number of menu entries
	 */
	int itemCount = 0;
	
	/**
	 * Selected menu index
	 */
	int selectedIndex = 0;
	
	/**
	 * Menu strings
	 */
	private String [] items = new String[maxItems];

	/**
	 * first visible item number
	 */
	private int firstVisible = 0;
	
	/**
	 * last visible item number
	 */
	private int lastVisible = 0;
	
	/**
	 * left command
	 */
	private Command leftCommand;
	
	/**
	 * right command
	 */
	private Command rightCommand;

	/**
	 * default font used
	 */
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

	/**
	 * how many entries to show on the screen
	 */
	private int visibleRows = 5;
	
	private Image backgroundImage = null;

	private int tickCount=0;
	
	/**
	 * On pointer devices selectedIndex starts at -1, so no row is highlighted until a tap. Canvas
	 * size is copied from the owner after its height may have been set to 220.
	 */
	public MenuCanvas(String title,MiniMonsterSwipe owner){
		new RandomGenerator();
		this.owner = owner;
		this.owner.setScreen(this);
		edgeMargin = 20;
		if (supportsPointer()) {
			selectedIndex = -1;
		}
		canvasWidth = this.owner.width;
		if (getHeight() > 208)
			this.owner.height = 220;
		canvasHeight = this.owner.height;
	}
	 
	/**
	 * Only sets the pressed flags that paint uses to pick the pressed softkey images; actions run
	 * on release.
	 */
	public void keyPressed(int keyCode) 
	{
	    switch(keyCode)
		{
		case -7:
			backPressed = true;
			break;
		case -6:
		case -5:
			selectPressed = true;
			break;
	    }
	}
	
	public void keyReleased(int keyCode)
	{
		// Translates device key codes through KeyMapper when one exists for this canvas, before
		// the game action is derived.
		KeyMapper mapper = KeyMapper.forCanvas(this);
		if (mapper != null) 
		{
			keyCode = mapper.mapKey(keyCode);
		}	
		
		int gameAction = getGameAction(keyCode);

		switch (gameAction) 
		{
			case -1:
			case UP:
				if (itemCount > 0)
				{
					// Java's % keeps the sign, so moving up from 0 with 4 items gives -1, which
					// the next line turns into 3 to wrap to the last item.
					selectedIndex = (selectedIndex - 1) % itemCount;
					selectedIndex = (selectedIndex < 0) ? selectedIndex + itemCount : selectedIndex;
					updateVisibleWindow();
					repaint();
				}
				break;

			case -2:
			case DOWN:
				if (itemCount > 0)
				{
					selectedIndex = (selectedIndex + 1) % itemCount;
					updateVisibleWindow();
					repaint();
				}
				break;
	
			case -5:
			case FIRE:
				selectPressed = false;
				break;
		}	
		// Runs after navigation, so FIRE both clears the select highlight and sends the left
		// command for the current selection.
		if(keyCode == owner.LEFT_COMMAND || keyCode == -6 || gameAction == FIRE)
		{
			if(leftCommand != null && commandListener != null)
			{
				selectPressed = false;
				commandListener.commandAction(leftCommand, this);
			}
		}
		if(keyCode == owner.RIGHT_COMMAND || keyCode == -7)
		{
			backPressed = false;
			if(rightCommand != null && commandListener != null)
			{
				commandListener.commandAction(rightCommand, this);
			}		
		}
	}

	public void keyRepeated(int keyCode)
	{
		// Each repeat is handled as a full release, so holding a key keeps scrolling and can send
		// commands again.
		keyReleased(keyCode);
	}	

	/**
	 * Relies on loadImages having run in showNotify, since the hit areas are sized from backImage
	 * and menuButtonImage. The back area is the bottom-right corner, backImage plus edgeMargin
	 * wide and high.
	 */
	public void pointerPressed(int x, int y) {
		if (x >= owner.width - (backImage.getWidth() + edgeMargin) &&
			x <= owner.width && 
			y >= owner.height - backImage.getHeight() - edgeMargin &&
			y <= owner.height){
			System.out
				.println(" press ");
				keyPressed(-7);
		}
		// Screen 12 accepts taps only on the first 3 rows, and other screens on up to 5, as many as
		// hold an item.
		if(owner.currentScreen == 12) {
			if (x > (owner.width - menuButtonImage.getWidth()) / 2
					&& x <= (owner.width - menuButtonImage.getWidth()) / 2 + menuButtonImage.getWidth()
					&& y > listTop && y <= listTop + 3 * rowHeight) {
					dragging = true;
					// The row is taken relative to listTop. With listTop 65 and rowHeight 32, y =
					// 130 gives row 2, which firstVisible turns into an item index.
					selectedIndex = firstVisible + (y - listTop) / rowHeight;
				}
		}
		else{
			// The last condition rejects taps on empty rows below the final item.
			if (x > (owner.width - menuButtonImage.getWidth()) / 2
					&& x <= (owner.width - menuButtonImage.getWidth()) / 2 + menuButtonImage.getWidth()
					&& y > listTop && y <= listTop + 5 * rowHeight
					&& firstVisible + (y - listTop) / rowHeight < itemCount) {
					dragging = true;
					selectedIndex = firstVisible + (y - listTop) / rowHeight;
				}
		}
	}

	/**
	 * Moves the selection to whichever row the finger is over, within the first 5 rows.
	 */
	public void pointerDragged(int x, int y) {
		if (x > (owner.width - menuButtonImage.getWidth()) / 2
				&& x <= (owner.width - menuButtonImage.getWidth()) / 2 + menuButtonImage.getWidth()
				&& y > listTop && y <= listTop + 5 * rowHeight) {
				selectedIndex = firstVisible + (y - listTop) / rowHeight;
			if (x >= owner.width - (backImage.getWidth() + edgeMargin) &&
				x <= owner.width && 
				y >= owner.height - backImage.getHeight() - edgeMargin &&
				y <= owner.height){
				backPressed = false;
			}
		}

	}

	/**
	 * A release in the back corner sends the right command through keyReleased(-7).
	 */
	public void pointerReleased(int x, int y) {
		if (x >= owner.width - (backImage.getWidth() + edgeMargin) &&
			x <= owner.width && 
			y >= owner.height - backImage.getHeight() - edgeMargin &&
			y <= owner.height){
			keyReleased(-7);
		}
		if( owner.currentScreen == 12){
			System.out.println(" y  " + y + " >= " +  listTop + " y  " + y + " < =  " + (canvasHeight - bottomMarginLarge + menuButtonImage.getHeight()));
			if (dragging && y > listTop &&
					y < canvasHeight - bottomMarginLarge + menuButtonImage.getHeight() + menuButtonImage.getHeight()) {
						dragging = false;
						// The row comes from the release point, not the press point. With listTop
						// 65 and rowHeight 32, y = 100 gives offset 35, row 1, so item
						// firstVisible + 1 is chosen.
						int pixelOffset = y - listTop;
						int row = pixelOffset / rowHeight;
						selectedIndex = firstVisible + row;
						// Replays a -5 key release so the chosen item goes through the same
						// command path as a key press.
						keyReleased(-5);
					}
		}
		else{
			// Other screens accept releases up to canvasHeight - bottomMargin plus one button
			// height; screen 12 allows canvasHeight - bottomMarginLarge plus two button heights.
			if (dragging && y > listTop &&
					y < canvasHeight - bottomMargin + menuButtonImage.getHeight()) {
						dragging = false;
						int pixelOffset = y - listTop;
						int row = pixelOffset / rowHeight;
						selectedIndex = firstVisible + row;
						keyReleased(-5);
					}
		}
	}


	public void run(){
		Thread currentThread = Thread.currentThread();
		
		while (currentThread == thread) 
		{
			if (running)
			{
				tickCount++;
	
				if ((tickCount % 50) == 0)
				{
					// advance the slow animation counter only once every 50 ticks
					animTick++;
				}
				
				subTick++;
				if (subTick % 3 == 0){
					 frame++;
					 if (frame > 2){
						 frame = 0;
					 }
					 subTick = 0;
					}
				// Sounds are started or stopped on every tick, according to the owner's current
				// screen and gameState.soundOn.
				if(owner.currentScreen == 12){
					owner.playSound(5);
				}
				if (owner.currentScreen == 1 && !owner.gameState.soundOn)
				{
					owner.playSound(1);
				}
				else
				{
					owner.stopSound(1);
				}
				repaint();
				
				try
				{
					synchronized (this) 
					{
						// Sets the frame pace of about 30 ms; the timed wait can also end early on
						// notify.
						wait(30);
					}
				}
				catch (Exception e) 
				{
	
				}			
			}
			else
			{
				try 
				{
					synchronized (this) 
					{
						// running is checked again inside the lock, and the thread then waits
						// until showNotify calls notify.
						if (!running)
						{
							wait();
						}
					}
				} 
				catch (Exception x) 
				{					
				}
			}
		}
	}
	public void showNotify(){
		// Splash images are released before the menu images load, so both sets are not held at
		// once.
		owner.splashCanvas.releaseImages();
		loadImages();
		
		
		try{
			// Only one animation thread is ever created; later calls just resume it.
			if (thread == null) {
				thread = new Thread(this);
				thread.start();
			}
		}
		catch(Exception e){
			
		}
		// Set before notify so the woken thread sees the running state and leaves its wait loop.
		running = true;
		
		try 
		{
			synchronized (this) 
			{
				notify();
			}
		} 
		catch (Exception x) 
		{					
		}		
	}
	
	/**
	 * Clearing running parks the thread on its next pass rather than ending it; both menu sounds
	 * are stopped first.
	 */
	public void hideNotify(){
		owner.stopSound(5);
		owner.stopSound(1);
		System.gc();
		running = false;
	}
	
	public void loadImages(){
		 // A failure stops loading at that image, leaving it and the later images with their
		 // previous values, and is only printed.
		 try{
			 backgroundImage = Image.createImage("/menuback.jpg");
			 
			 selectButtonImage = Image.createImage("/selectbtn.png");
			 menuButtonImage = Image.createImage("/menu_button.png");
			 
			 selectImage = Image.createImage("/select.png");
			 selectPressedImage = Image.createImage("/select_click.png");
			 backImage = Image.createImage("/back1.png");
			 backPressedImage = Image.createImage("/back1_click.png");
			 
		  } 
		  catch(Exception e){e.printStackTrace();}	
	}
	
	/**
	 * Counts as a touch device only when both press and drag events are reported.
	 */
	public boolean supportsPointer() {
		if (hasPointerEvents() && hasPointerMotionEvents())
			return true;
		return false;
	}
	
	public void paint(Graphics g) 
	{
		owner.backLightOn();
		g.setFont(font);
		
		int pos = 0;
		try{
			if(backgroundImage != null)
			{
				// Anchor 3 is HCENTER | VCENTER, so the background is centred on the screen;
				// without an image a solid fill is drawn.
				g.drawImage(backgroundImage, owner.width/2, owner.height/2,3);
			}
			else{
				g.setColor(198,0,231);
				g.fillRect(0,0,canvasWidth,canvasHeight);
			}
			
			g.setColor(255, 255, 255);
			if (itemCount > 0)
			{
				pos = 0;
				// pos counts drawn rows from listTop, so item firstVisible is always drawn at the
				// top of the list.
				for (int i = firstVisible; i <= lastVisible; i++)
				{
					if (selectedIndex == i)
					{
						g.setColor(0xfff200);
						if(!supportsPointer()){
							g.drawImage(selectButtonImage,
									(owner.width - selectButtonImage.getWidth()) / 2,
									listTop + pos  * rowHeight + imageOffsetY,0);
							BackLight.drawText(g,items[i], owner.width / 2, listTop + pos * rowHeight + textOffsetY, Graphics.TOP | Graphics.HCENTER,
									textHeight, true,false);
							
						}
						else{
							if(dragging){
								g.drawImage(selectButtonImage,
										(owner.width - selectButtonImage.getWidth()) / 2,
										listTop + pos  * rowHeight + imageOffsetY,0);
								BackLight.drawText(g,items[i], owner.width / 2, listTop + pos * rowHeight + textOffsetY, Graphics.TOP | Graphics.HCENTER,
										textHeight, true,false);
								
							}
							else{
								g.drawImage(menuButtonImage,
										(owner.width - menuButtonImage.getWidth()) / 2,
										listTop + pos  * rowHeight + imageOffsetY,0);
								BackLight.drawText(g,items[i], owner.width / 2, listTop + pos * rowHeight + textOffsetY, Graphics.TOP | Graphics.HCENTER,
										textHeight, true,false);
							}
							
						}
					}
					else
					{
						g.setColor(255,255,255);
						g.drawImage(menuButtonImage,
								(owner.width - menuButtonImage.getWidth()) / 2,
								listTop + pos  * rowHeight + imageOffsetY,0);
						BackLight.drawText(g, items[i], owner.width / 2, 
								listTop + pos  * rowHeight + textOffsetY, Graphics.TOP | Graphics.HCENTER, textHeight, true,false);
					}
					pos++;
				}
			}
			
			g.setColor(0,0,0);
			// The select softkey image is drawn only on key devices; touch devices select by
			// tapping rows.
			if(!supportsPointer())
			{
				if(selectPressed)
				{
					g.drawImage(selectPressedImage, 0, owner.height - selectPressedImage.getHeight(), Graphics.LEFT | Graphics.TOP);
				}
				else
				{
					g.drawImage(selectImage, 0, owner.height - selectImage.getHeight(), Graphics.LEFT | Graphics.TOP);
				}
			}
			if(backPressed)
			{
				g.drawImage(backPressedImage, owner.width - backPressedImage.getWidth(), owner.height - backPressedImage.getHeight(), Graphics.LEFT | Graphics.TOP);
			}
			else
			{
				g.drawImage(backImage, owner.width - backImage.getWidth(), owner.height - backImage.getHeight(), Graphics.LEFT | Graphics.TOP);
			}

		}
		catch(Exception e){e.printStackTrace();}
}

	/**
	 * Clears a slot only if it holds this exact Command instance.
	 */
	public void removeCommand(Command comm) 
	{
		if (comm == leftCommand) 
		{
			leftCommand = null;
		} 
		else if (comm == rightCommand) 
		{
			rightCommand = null;
		}
	}

	public void addCommand(Command comm)
	{
		int type = comm.getCommandType();
		
		// Back, cancel and exit commands go to the right softkey, all others to the left; a later
		// command replaces the one in its slot.
		if(type == Command.BACK || type == Command.CANCEL || type == Command.EXIT)
		{
			rightCommand = comm;
		} 
		else 
		{
			leftCommand = comm;
		}
	}
	
	/**
	 * The title passed here is ignored and never drawn.
	 */
	public void setTitle(String title){
	}
	
	public void setCommandListener(CommandListener listener)
	{
  		this.commandListener = listener;
  	}
	
	public void addItem(String item)
	{
		items[itemCount] = item;

		itemCount++;
		// Grows the window while it is shorter than visibleRows, so with 3 items it shows rows
		// 0..2, and from the sixth item it stays at 0..4.
		if (lastVisible - firstVisible < visibleRows - 1 && lastVisible < itemCount - 1)
		{
			lastVisible++;
		}
	}
	
	// removes the entry at item by shifting the entries after it up
	public void removeItem(int item)
	{
		int i;
		if(itemCount > 0)
		{
			for(i = item; i < itemCount - 1; i++)
			{
				items[i] = items[i + 1];
			}
			items[itemCount - 1] = null;
			--itemCount;
			// When the last visible row held the selection and that item no longer exists, the
			// selection moves up one before the window is clamped again.
			if(selectedIndex >= itemCount && selectedIndex != 0 && lastVisible == selectedIndex)
			{
				selectedIndex--;
			}
			updateVisibleWindow();
			
			repaint();
		}
	}

}
