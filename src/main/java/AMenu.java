/*
 * A menu screen drawn by hand on a canvas. It keeps a list of string items and a window
 * curStart..curEnd of at most five visible rows, and moves currentSelect with keys or touch. Key
 * and pointer releases fire the left or right Command through cmdListener. showNotify loads the
 * images and starts a background thread that advances animation counters, drives sounds and
 * repaints about every 30 ms while threadFlag is set. hideNotify clears that flag so the thread
 * waits. createImage must have run before paint or any pointer handler, because they read the
 * button and back image sizes.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AMenu extends Canvas implements Runnable
{
	public int maxx;
	public int maxy;
	public int maxitem=20;
	Image selectImg;
	Image selectclick;
	Image backImage;
	Image backClick;
	Thread menuThread;	
	int startX;
	int startY;
	int selectWH;
	CommandListener cmdListener;
	CommandListener midlet1;
	String title;	
	int selectX1;
	int selectY;
	boolean selectClk,backClked;
	Image selectIcon;
	int count=0;
	int currentSelect=0;
	int anchor=Graphics.LEFT | Graphics.TOP;
	String items[] = new String[maxitem];
	int curStart=0, curEnd=0;
	Command leftcmd;
	Command rightcmd;
	Font font = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD, Font.SIZE_SMALL);
	int MAXDISPLAYABLEITEMS=5;
	Image backImg= null;
	  boolean threadFlag;
	  short x=(short)15;
	  public short start1 = (short)0;
	  RandomGenerator ran_number = new RandomGenerator();
	  /**
	   * Slides the visible window so it contains currentSelect. With 5 rows and a window of 0..4,
	   * moving to 5 gives 1..5, and wrapping back to 0 gives 0..4 again. A window shorter than
	   * five rows, as after a delete, grows upward by one row. The result is then clamped to
	   * 0..count-1.
	   */
	  public void adjustMenu()
	  {
		if(currentSelect < curStart)
		{
			curStart = currentSelect;
			curEnd = curStart + MAXDISPLAYABLEITEMS - 1;
		}
		else if(currentSelect > curEnd)
		{
			curEnd = currentSelect;
			curStart = curEnd - MAXDISPLAYABLEITEMS + 1;
		}
		else if(curEnd - curStart < MAXDISPLAYABLEITEMS - 1)
		{
			curStart--;
		}
		if(curEnd >= count)
		{
			curEnd = count - 1;
		}
		if(curStart < 0)
		{
			curStart = 0;
		}
	}
	boolean keyPressFlag=false;
	MiniMonsterSwipe midlet;
	int x1,y1;
	boolean pressFlag;
	boolean dragFlag;
  	public void keyReleased (int keyCode)
	{
	  	// Remaps the raw code through KeyMapper when one exists for this canvas, before the game
	  	// action is looked up.
	  	KeyMapper ka = KeyMapper.forCanvas(this);
		if (ka != null) 
			keyCode = ka.mapKey(keyCode);
		ka = null;
     switch(getGameAction(keyCode))
     {
     	case -2:
     	
     	case Canvas.DOWN:
		{
			if(midlet.exitFlag)
				return;	
			if(count>0)
			{ 
				// Wraps past the last item: with count 4, index 3 becomes 0.
				currentSelect = (currentSelect + 1)%count; 
				adjustMenu();    
		      	repaint(); 
			}  
		 }
    	break;
    	
       	case -1:
       	case Canvas.UP:
       	{
       		if(midlet.exitFlag)
				return;
			if(count>0)
			{
				// Adding count before the second modulo keeps the result non-negative: with index
				// 0 and count 4, (-1 + 4) % 4 gives 3.
				currentSelect = ((currentSelect - 1)%count + count)%count; 
				adjustMenu();    
		      	repaint(); 
			}  
        }
  		break;
  		
  		case -5:
  		case Canvas.FIRE:
  		{
  			keyPressFlag=true;
  			draw_mala=false;
  			selectClk=false;
	  		// On the exit prompt, FIRE sets yesFlag and fires the right command when infoShowFlag
	  		// is set.
	  		if(midlet.exitFlag)
			{
				if(infoShowFlag)
				{
					midlet.yesFlag=true;
					if(rightcmd != null && cmdListener!=null)
		  				cmdListener.commandAction ((Command)rightcmd, this);
				}
			 	keyPressFlag=false;
			 }
		}
		break;
    }
 // FIRE also reaches this check after the switch, so in the exit case a single FIRE release
 // dispatches the right command and then the left one.
 if(keyCode == midlet.LEFT_COMMAND || keyCode == -6 || getGameAction(keyCode) == Canvas.FIRE)
  {
  	{
  		if(leftcmd != null && cmdListener!=null)
  		{
				selectClk=false;			
  			cmdListener.commandAction ((Command)leftcmd, this);
  		}
  	}
  }
  
  if(keyCode == midlet.RIGHT_COMMAND || keyCode == -7)
  {
  	{
  		backClked=false;
  		if(rightcmd != null && cmdListener!=null)
		cmdListener.commandAction ((Command)rightcmd, this);
  	}
  }
 }    
	/**
	 * Registers itself with the midlet as the current screen. On touch devices currentSelect
	 * starts at -1, so no row is highlighted until one is touched.
	 */
	public AMenu (String title,MiniMonsterSwipe g)
	{
		midlet=g;
        midlet.setScreen(this);
        selectWH=20;
        if (isTouchDevice())
			currentSelect=-1;		
		maxx=midlet.width;
        maxy=midlet.height; 
        this.title=title;
    }

  /**
   * Only sets the pressed-image flags that paint uses; commands fire on release.
   */
  public void keyPressed(int keyCode) {
  	switch(keyCode) {
  	case -6:
  	case -5:
  		selectClk=true;
  		break;
  	case -7:
  		backClked=true;
  		break;
  	}

}
 boolean selectshow=false;
  	public void pointerPressed (int x, int y) 
	{
		x1=x;
		y1=y;
		selectshow=true;
		int startX = x;
		int startY = y;
		// A press in the bottom-right back image, widened by selectWH, shows the pressed back
		// image through keyPressed(-7).
		if(startX >= midlet.width - (backImage.getWidth()+selectWH) && startX <= midlet.width && startY >= midlet.height-backImage.getHeight()-selectWH && startY <= midlet.height )
		{ 
			System.out.println(" press ");
			keyPressed(-7) ;
			 }   
		// State 12 shows three rows, other states up to five, as many as hold an item.
		if(midlet.currentScreen == 12)
		{
			if (x > (midlet.width - unselectbtn.getWidth())/2&&x <= ((midlet.width - unselectbtn.getWidth())/2+unselectbtn.getWidth())&&y > starty&& y <= starty+3*hg)
			{
				pressFlag=true;
				// Stores the on-screen row, not the item index; pointerReleased adds curStart.
				// With starty 105 and hg 45, y 200 gives (200 - 105) / 45 = 2.
				currentSelect=(y-starty)/hg;
			}
		}
		else
		{
			if (x > (midlet.width - unselectbtn.getWidth())/2&&x <= ((midlet.width - unselectbtn.getWidth())/2+unselectbtn.getWidth())&&y > starty&& y <= starty+5*hg && (y-starty)/hg < count)
			{
				pressFlag=true;
				currentSelect=(y-starty)/hg;
			}
		}  
	}
  	/**
  	 * Held keys repeat as releases, so holding UP or DOWN keeps scrolling.
  	 */
  	public void keyRepeated(int keyCode)
	{
  			keyReleased(keyCode);
	}
	/**
	 * Moves the highlight to the row under the finger while it drags over the column of buttons.
	 */
	public void pointerDragged (int x, int y) 
	{
			if (x > (midlet.width - unselectbtn.getWidth())/2&&x <= ((midlet.width - unselectbtn.getWidth())/2+unselectbtn.getWidth())&&y > starty&& y <= starty+5*hg)
			{
			currentSelect=(y-starty)/hg;
			
			if(x >= midlet.width - (backImage.getWidth()+selectWH) && x <= midlet.width && y >= midlet.height-backImage.getHeight()-selectWH && y <= midlet.height )
			backClked=false;
			}
	}
		
	 public void pointerReleased (int x, int y) 
	{
		int startX = x;
		int startY = y;
		
		// A release over the back image fires the right command.
		if(startX >= midlet.width - (backImage.getWidth()+selectWH) && startX <= midlet.width && startY >= midlet.height-backImage.getHeight()-selectWH && startY <= midlet.height)
		{ 
	 		keyReleased(-7);
		}
		
		if(midlet.currentScreen==12)
		{
			System.out.println(" y  "+y + " >= "+starty+" y  "+y+" < =  "+ (maxy-bottomHeight1+unselectbtn.getHeight()));
			// Activates a row only if the press began on a row (pressFlag). The row becomes
			// curStart + row and is then handled as the -5 fire code.
			if (pressFlag == true&&y > starty && y < (maxy-bottomHeight1+unselectbtn.getHeight()+unselectbtn.getHeight()))
		{
			pressFlag = false;
			int totalY=y - starty;
		
			int k=totalY/hg;
			currentSelect=curStart+k;
			keyReleased(-5);
		}
		}
		else
		{
		
		if (pressFlag == true&&y > starty && y < (maxy-bottomHeight+unselectbtn.getHeight()))
		{
			pressFlag = false;
			int totalY=y - starty;
		
			int k=totalY/hg;
			currentSelect=curStart+k;
			keyReleased(-5);
		}
	}         
	}
  	int counter=0,animNum=0;
  	int item_draw1;
	Image upDownArrow;
	public void run()
	{
			Thread curThread = Thread.currentThread();
				// Runs until menuThread is pointed away from this thread.
				while(curThread == menuThread)
				{									
					if(threadFlag)
					{
						item_draw++;
					
						// item_draw1 advances once every 50 ticks. animNum cycles 0, 1, 2,
						// changing every third tick.
						if(item_draw %50 ==0){
							item_draw1++;
						}
						counter++;
						if(counter % 3 == 0)
						{
							animNum++;
							if(animNum > 2)
								animNum = 0;
								
							counter = 0;
						}
						if(midlet.currentScreen == 12)
							midlet.playSound(5);
						// Screen 1 plays sound 1 when gameState.soundOn is false; every other case
						// stops it.
						if(midlet.currentScreen == 1 && !midlet.gameState.soundOn)
							midlet.playSound(1);
						else
							midlet.stopSound(1);
						repaint();
						try
						{
							synchronized(this)
						  	{ 
								wait(30);
						    } 
						}
						catch (Exception err){}
					}
					else
					{
						// sleep until showNotify wakes the thread
						try
						{
							synchronized(this)
						  	{ 
								// threadFlag is checked again under the lock. showNotify sets it
								// before taking the lock to notify, so a wake-up is not lost
								// between the test and wait().
								if(!threadFlag)
									wait();
						    } 
						}
						catch (Exception err){}
					}
				}					 
	}
	/**
	 * Frees the splash images, loads this screen's images, starts the thread once and wakes it.
	 * threadFlag is set before notify so the woken thread takes the running branch.
	 */
	public void showNotify()
	{
		// for memory
	 	midlet.splashCanvas.releaseImages();
	  	keyPressFlag=false;
		draw_mala=true;
		createImage();	 	
		try 
		{
		    if (menuThread == null) 
		    {
		    	menuThread = new Thread(this);
			        
			    menuThread.start();
		    }
	   }
         catch (Exception ex) {}
		
		threadFlag=true;
	   try
	   {
		synchronized(this)
		  { 
			notify();
		    }
		  } 
		 catch (Exception err)
		    {
		    	
		   } 
				
     }
	/**
	 * Leaves the thread alive but waiting; menuThread is kept, so the next showNotify reuses it.
	 */
	public void hideNotify()
	{
		// for memory
	 	midlet.stopSound(5);
	  	midlet.stopSound(1);
	  	System.gc();
		threadFlag=false;
		draw_mala=false;
				
     }
	 boolean wallpaperFlag = false;
	 public void createImage()
		 {
		 	// The seven images load in sequence inside one try, so a failure skips the loads after
		 	// it.
		 	try
			{
				backImg = Image.createImage("/menuback.jpg");			
				selectbtn = Image.createImage("/selectbtn.png");
				unselectbtn = Image.createImage("/menu_button.png");
				selectImg=Image.createImage("/select.png");
				selectclick=Image.createImage("/select_click.png");
				backImage=Image.createImage("/back1.png");
				backClick=Image.createImage("/back1_click.png");
				}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		 }
		 
		 /**
		  * Drops only the background and the selected-button image.
		  */
		 public void nullImages()
		 {
		 	backImg = null;
		 	selectbtn = null;
	 	 	System.gc();
	 	 	
		 }
	
	 /**
	  * Row j is drawn at y = starty + j*hg and its text at + displacing; row 2 gets the button at
	  * 195 and the text at 207.
	  */
	 int menuX=40,starY=35,selectX=0,starty=105,fontNum=12, buttonHeight=22;
	 int hg=45,displacing=12,bottomHeight=80,bottomHeight1=120,leftButtonWidth=90,rightButtonWidth=90, bottomY=20, item_x=160,item_y=310,item1_x=150,item1_y=290,item2_x=140,item2_y=270,item3_x=130,item3_y=250,item4_x=120, item4_y=230,item5_x=100, item5_y=210;
	 boolean infoFlag,blackFlag,yellowFlag,purpalFlag, infoShowFlag,infoReverseFlag, levelFlag,levelReverseFlag;
	 Image selectbtn,unselectbtn;
	 int item=1, item_draw=0;
	public boolean isTouchDevice() 
	{
		// Counts as touch only when both press and drag events are available.
		if(hasPointerEvents() && hasPointerMotionEvents())
		{
			return true;
		}
		else
		{
			return false;
		}
		
		
	}
	 boolean draw_mala, d_ima1;	
	 	public void paint( Graphics g )
		{ 	
			MiniMonsterSwipe.backLightOn();
			g.setFont(font);
			   try
			   {
			   int j=0;
			    if(backImg != null)
			    {	
					// Draws the background image centred, or fills the screen purple when it is
					// missing.
					g.drawImage(backImg, midlet.width/2, midlet.height/2, Graphics.HCENTER | Graphics.VCENTER);
			    }
			    else
			    {
			    	g.setColor(198, 0, 231);
				    g.fillRect(0, 0, maxx, maxy);
			    }
				g.setColor(255, 255, 255);
				if(count>0)
				 {
				 // j counts from 0 for the first visible item, so the window always starts at
				 // starty whatever curStart is.
				 for(int i=curStart ; i<=curEnd ; i++)
				 {
					 
					 if(currentSelect==i)
					 {
						 g.setColor(255, 242, 0);
							if(!isTouchDevice())
						 	{
						 		g.drawImage(selectbtn, (midlet.width-selectbtn.getWidth())/2,  starty +j*hg+selectX ,0);
						 		SFont.drawString(g, items[i], midlet.width/2 ,  starty + j * hg + displacing, Graphics.HCENTER | Graphics.TOP, fontNum, true, false);
							}
							else
							{
								// On touch devices the selected row shows the highlight button
								// only while a press is held.
								if(pressFlag)
								{
									g.drawImage(selectbtn, (midlet.width-selectbtn.getWidth())/2,  starty +j*hg+selectX ,0);
							 	 		SFont.drawString(g, items[i], midlet.width/2 ,  starty + j * hg + displacing, Graphics.HCENTER | Graphics.TOP, fontNum, true, false);
							 	}
						 		else
						 		{
									g.drawImage(unselectbtn, (midlet.width-unselectbtn.getWidth())/2,  starty +j*hg+selectX ,0);		
									SFont.drawString(g, items[i], midlet.width/2 ,  starty + j * hg + displacing, Graphics.HCENTER | Graphics.TOP, fontNum, true, false);
								}
						
							}
					 }
					 else
					 {
						 g.setColor(255, 255, 255);
						g.drawImage(unselectbtn, (midlet.width-unselectbtn.getWidth())/2,  starty +j*hg+selectX ,0);		
						SFont.drawString(g, items[i], midlet.width/2 ,  starty + j * hg + displacing, Graphics.HCENTER | Graphics.TOP, fontNum, true, false);
					 }
					 j++;

				 }					
			  }
		 g.setColor(0,0,0);
		// The select soft-key image is drawn only on non-touch devices; the back image is always
		// drawn.
		if(!isTouchDevice())
		{
				if(selectClk)
				g.drawImage(selectclick,0, midlet.height - selectclick.getHeight(),0);
				else 
				g.drawImage(selectImg,0, midlet.height - selectImg.getHeight(),0);
		}
		if(backClked)
		g.drawImage(backClick,midlet.width-backClick.getWidth(), midlet.height-backClick.getHeight(),0);	
		else
		 g.drawImage(backImage,midlet.width-backImage.getWidth(), midlet.height-backImage.getHeight(),0);	
		    if(leftcmd != null)
			    {
			    }
		    if(rightcmd != null)
		   	{
		   	}
			}
		 catch(Exception e)
		 {
		 	e.printStackTrace();
		 }
  }
 	int co=0;
	 
	 	/**
	 	 * The first call moves item from 1 to 2 and sets d_ima1; later calls change nothing.
	 	 */
	 	public void drawItem(Graphics g)
		{
				
		try
		{
			 System.gc();
			 switch(item)
			 	{
			 		case 1:
			 		item++;
					d_ima1=true;
					break;
			}
		}
		catch(Exception e)
		{
			
		}
	}

	 	/**
	 	 * Draws frame no of a horizontal strip. It clips to width by height+2 at x,y and shifts
	 	 * the image left by no*width; with width 30 and no 2 the image is drawn at x-60. The clip
	 	 * is then reset to the full screen.
	 	 */
	 	public void cropImage(Graphics g, Image img, int width,int height,int x, int y, int no, boolean rotate)
				{		
					g.setClip(x, y, width, height+2);
				g.drawImage(img, x -no*width, y, 0);
					g.setClip(0, 0, maxx, maxy);
			}
	/**
	 * Clears only a slot that holds this exact Command.
	 */
	public void removeCommand(Command c) 
	{
		if(c == leftcmd)
			leftcmd = null;
		else if(c == rightcmd)
			rightcmd = null;	
	}		
		
	public void addCommand(Command c) 
	{
		// BACK, EXIT and CANCEL go to the right slot and all others to the left. A later command
		// for the same side replaces the earlier one.
		int type = c.getCommandType();
		if(type == Command.BACK || type == Command.EXIT || type == Command.CANCEL)
			rightcmd = c;
		else 
			leftcmd = c;
	}
	public void setCommandListener(CommandListener c)
	{
		cmdListener = c;
	}

	public void append(String label,Image i)
	{
		append(label);  //ignore the image
	}
	/**
	 * At most maxitem (20) labels fit, since items is never grown. The window widens until it
	 * shows five rows: the second append moves curEnd from 0 to 1, and from the sixth on it stays
	 * at 4.
	 */
	public void append(String label) 
	{
		items[count] = label;
		count++;
		if((curEnd - curStart < MAXDISPLAYABLEITEMS - 1) && curEnd < count - 1)
			++curEnd;
	}
	public void setTitle(String str)
	{
		title = str;
	}
	public int getSelectedIndex()
	{
		 return currentSelect;
	}
	/**
	 * The flag is ignored, and adjustMenu is not called, so the visible window does not follow the
	 * new index.
	 */
	public void setSelectedIndex(int i,boolean b)
	{
		currentSelect=i;
	} 
	public int size()
	{
		return count;
	}
	/**
	 * Shifts the later items down and clears the last slot. If the deleted item was the selected
	 * last row at the window's end, the selection steps back one. An index outside count is
	 * ignored.
	 */
	public void delete(int i) 
	{	
		if(i < count && count > 0)
		{
			for (int j = i; j < count - 1; j++)
	 		{
				items[j]=items[j + 1];
			}
			items[count - 1] = null;
			  
			count--; 
			if(currentSelect >= count && currentSelect != 0 && curEnd == currentSelect )
			  --currentSelect;
			adjustMenu();
			repaint();
		}
	}
	public void deleteAll() 
	{
		 // Deleting from the end means each call removes the tail item with nothing to shift.
		 int size = count;
		  for( int i = size - 1; i >= 0; i-- )	
				delete(i);	
	}
}
