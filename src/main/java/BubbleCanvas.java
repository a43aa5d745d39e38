/*
 * Runs a same-color bubble-clearing game on a grid held in field[row][col], where 0–5 are bubble
 * colors, WHITE (6) is an empty cell and MARKED (7) flags cells being removed. Keys and pointer
 * events move a cursor, and FIRE flood-fills the connected same-colored group into CellSet, adds
 * the square of its size to the score and sets mark. The background run loop then shows stars on
 * the group for three steps of about 300 ms each, writes MARKED into the grid, collapses each
 * marked column run downward and shifts columns left. paint chooses its redraw mode from the flags
 * initialDraw, updateCrosshairsOnly, gameFinished and drawWholeScreen, which the input handlers
 * and the run loop set between frames. showNotify loads images and wakes the loop, hideNotify
 * frees them and lets the loop park, and a finished game goes to name entry or straight to the
 * menu.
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
import javax.microedition.midlet.MIDlet;

/**
 * Input callbacks and paint run on the UI thread, while run() changes field, CellSet and mark on
 * its own thread; the only monitor use is the wait/notify around the loop's sleep.
 */
public class BubbleCanvas extends Canvas implements Runnable, CommandListener
{
    KeyMapper ka;
    int time_counter;
    
    boolean 	backClked;
    /**
     * Indexed field[y][x] (row first). Holds colors 0–5, WHITE for an empty cell and MARKED for a
     * cell waiting to be collapsed.
     */
    private int[][] field;
    int startX,startY;
    Thread main_thread1;
    /**
     * While true the run loop ticks about every 100 ms; while false it parks in wait() until
     * showNotify notifies it.
     */
    private boolean threadFlag1;
    private int fieldCol;
    private int fieldRow;
    /**
     * Cursor cell as column (X) and row (Y) indices. Keys clamp them to the grid, and
     * drawCrosshairs sets them from pointer presses.
     */
    private int cursorIndexPosX;
    private int cursorIndexPosY;
	/**
	 * Column indices that paint redraws when neither full-board mode is active; that redraw clears
	 * the list.
	 */
	private Vector affectedSlices = new Vector(10);
	/**
	 * Shared work list of CellBlocks. It holds the old cursor cell for a crosshair erase, then the
	 * flood-filled group after FIRE, then the collapse queue inside run.
	 */
	private Vector CellSet = new Vector(20);
	private Random rand = new Random(System.currentTimeMillis());
	Image selectImg,selectclick,backImage,backClick;
	private final int RED = 0;
	private final int GREEN = 1;
	private final int BLUE = 2;
	private final int PURPLE = 3;
	private final int YELLOW = 4;
	private final int TURQUOISE = 5;
	private final int WHITE = 6;
	/**
	 * Lies outside 0–6, so neither switch in drawField draws anything for it.
	 */
	private final int MARKED = 7;
	public boolean initialDraw = true;
	private boolean drawWholeScreen = false;
	private boolean updateCrosshairsOnly = false;
	public boolean gameFinished = false;
	private MIDlet bubble;
	private Command backCmd;
	private Form highScoreForm;
	
	MiniMonsterSwipe midlet;
	GameParam param;
	int				width,height;
	Image			board,selector,selector1;
	public Image[][]	BubbleImages;
	public Image[] star;
		
	int 			scoreX=1, scoreY=8,pausey=15;
	int 			selectWH=20;
	int 			selectX1=20,selectY1=17;
	int 			fontNum=12;
	int 			BubbleImagesX=12,BubbleImagesY=24;
	/**
	 * Pixel origin of grid cell (0,0). Cell (c,r) starts at (c*25+8, r*25+34).
	 */
	int				cursorX=8, cursorY=34;
	int				touchMaxX=233, touchMaxY=270;
	int				watchx=65;
	int 			cellWidth=25;
	int				cellHeight=25;
	/**
	 * Origin used in drawCrosshairs to turn pointer pixels into cell indices.
	 */
	int 			touchMinX=7,touchMinY=34;
	int				touchMover=10;
	int				buttonHeight=20;
	int				leftButtonWidth=90; 
	int				rightButtonWidth=30;
	int				bottomY=15;
	
	boolean			select =true;
	boolean			select1;
	boolean 		crosshair =false;
	
	int     		starNo=-1;
	int 			timeCounter;		
	
	String 			minuteStr;
    String 			Secondstr;
    int 			minute,seconds;
    long			T1,T2,diff;
    /**
     * Countdown used by show_time; 300 s reads 05:00.
     */
    int 			LevelStartTimeSec=300;
    boolean 		dis;    
    
    /**
     * Seconds shown by showTime. The run loop adds one every 10 ticks, and showNotify resets it.
     */
    private long 	playTime;
    int				counter =0;
	int 			animNum =0;
	int 			starnum=0;
	int				selectedColor;
	/**
	 * Equals MARKED from a FIRE that found a group until run collapses that group. While it is
	 * set, key releases neither queue a cursor erase nor re-enable FIRE.
	 */
	int 			mark = 0;
	int				Cellcount=0;
	int				CellRemain=0;
	/**
	 * Marked cell columns and rows for the star animation, sized 100 by the constructor; Cellcount
	 * gives the number in use.
	 */
	int 			starX3[],starY3[];
	CellBlock 		cell;
	
	/**
	 * Set by drawCrosshairs while stars are shown; it blocks FIRE until a key release with mark
	 * cleared resets it.
	 */
	boolean			scoresave= false;
	int				pressx;
	int				pressy;
	boolean			pressFlag;
	boolean			dragFlag;
	int 			dragX;	
	int				dragY;
	int				releasex;
	int				releasey;
	public TextField textfield1;
	
	public BubbleCanvas(MiniMonsterSwipe pMidlet, int numOfRows, int numOfCols, GameParam gp)
    {
		ka = KeyMapper.forCanvas(this);
		
		midlet	= pMidlet;
		param	= gp;
		width	= midlet.width;
		height	= midlet.height;
        // The thread starts before the grid exists but only parks in wait(), because threadFlag1
        // stays false until showNotify.
        main_thread1 = new Thread(this);
        main_thread1.start();
		backCmd	= new Command("Back", Command.SCREEN, 1);
		setCommandListener(this);		
		
        fieldRow    = numOfRows;
        fieldCol    = numOfCols;
        field   	= new int[numOfRows][numOfCols];
        starX3      = new int[100];
		starY3 		= new int[100];
		midlet.setScreen(this);
		setFullScreenMode(true);
    }
	
     /**
      * Needs both press and drag support. drawCrosshairs draws the blinking selector only when
      * this returns false.
      */
     public boolean isTouchDevice()
     {
         if (hasPointerEvents() && hasPointerMotionEvents())
         {
             return true;
         }
         
         else
         {
             return false;
         }

     }
    
    void drawHeader(Graphics g)
    {
    	String time = minuteStr + ":" + Secondstr;
    	
        g.drawString("minut" +minuteStr, 90, 5 , 0);
        g.drawString("second" +Secondstr, 120, 5 , 0);
    }
    
    /**
     * Counts LevelStartTimeSec down once every 21 calls and refreshes the zero-padded minute and
     * second strings. It does nothing once the countdown reaches 0.
     */
    void show_time()
    {

        T2++;

        if (LevelStartTimeSec > 0)
        {

            diff=T2 -T1;
            // timeCounter decrements the countdown when it reads 20, reads 21 on the next call,
            // resets to 0 and is raised to 1. That makes 21 calls per second.
            if (timeCounter == 20)
            {
                LevelStartTimeSec--;
            }
            else if (timeCounter > 20) 
            {
                timeCounter = 0;
            }
            
            timeCounter++;
            
            // For example, 125 s gives minute 2 and seconds 5, shown as "02" and "05".
            minute= LevelStartTimeSec / 60;
            seconds= LevelStartTimeSec % 60;


            if (minute > 9)
            {
                minuteStr = "" + minute;
            }
            else
            {
                minuteStr = "0" + minute;
            }
            
            if (seconds > 9)
            {
                Secondstr = "" + seconds;
            }
            else
            {
                Secondstr = "0" + seconds;
            }

            T1 += diff;
            
        }
    }

	/**
	 * Turns a pending press into the cursor cell, or the last drag point if the press lies outside
	 * the grid. It then draws the blinking selector on keypad devices and a star frame on every
	 * marked cell.
	 */
	protected void drawCrosshairs(Graphics g)
    {
    
        if(pressFlag)
        {
			if(pressx >cursorX && pressx<touchMaxX && pressy>cursorY && pressy<touchMaxY)
        	{
        	  // For example, a press at (60,100) gives (60-7)/25 = 2 and (100-34)/25 = 2, so cell
        	  // (2,2). The row calculation also divides by cellWidth, which equals cellHeight
        	  // here.
        	  cursorIndexPosX= ((pressx - touchMinX) / cellWidth);
        	  cursorIndexPosY= ((pressy - touchMinY) / cellWidth);
        	}
        	else if(dragX >cursorX && dragX <touchMaxX && dragY>cursorY && dragY<touchMaxY)
        	{
        	  cursorIndexPosX= ((dragX - touchMinX) / cellWidth);
        	  cursorIndexPosY= ((dragY - touchMinY) / cellWidth);
        	}
              pressFlag =false;
        }
    	
    	 	int x = (cursorIndexPosX * cellWidth) + cursorX;
    	 	int y = (cursorIndexPosY * cellHeight) + cursorY;	
    	 	
    	 if(!isTouchDevice())
    	 {
            // select and select1 flip on alternate paints, swapping selector and selector1 so the
            // cursor blinks.
            if(select)
			{ 	g.drawImage(selector, x, y, 0);
    		select=false;
    		select1=false;
    		}
    		else if(!select1)
    		{
    		 g.drawImage(selector1, x, y, 0);
    		select=true;
    		select1=true;
    		}
    	}
    	
    	  // The star frame comes from starnum, which run keeps in 0..2 while mark is set.
    	  if(mark == MARKED)
    	  {
    	  for(int i=0;i<Cellcount;i++)
    		{
    		int starPixelX = (cellWidth * starX3[i])+cursorX;
    		int starPixelY = (cellHeight * starY3[i])+cursorY;
    		g.drawImage(star[starnum],starPixelX,starPixelY,0);
    		}
    		// Blocks further FIRE until a later key release, made after the collapse, clears it.
    		scoresave=true;
    	}
    }

	protected void paint(Graphics g)
	{
		try{ 
				// The first frame after construction, or after a finished game, deals a fresh
				// random board and moves the cursor to (0,0).
				if (initialDraw)
				{
					g.drawImage(board, 0, 0, 0);
					for (int i = 0; i < fieldRow; i++)
					{
						for (int j = 0; j < fieldCol; j++)
						{
							this.field[i][j] = getRandomNumber();
						}
					}
					drawWholeBoard(g);
					cursorIndexPosX = 0;
					cursorIndexPosY = 0;
					initialDraw = false;
				}
				else if (updateCrosshairsOnly && (CellSet.size() > 0))
				{

					// Redraws the cell the cursor left, which keyReleased queued, to erase the old
					// selector, then empties the queue.
					CellBlock crosshairCell = (CellBlock) CellSet.firstElement();

					drawField(g, crosshairCell.xval, crosshairCell.yval);
					CellSet.removeAllElements();
					updateCrosshairsOnly = false;
				}
				else
				{
					if (gameFinished)
					{   
							// If the score beats any of the five stored scores, name entry opens;
							// otherwise the game returns straight to the menu.
							for(int i=0;i<5;i++)
							{
									if(param.maxscore >param.highscores[i])
									{
										dis=true;
										break;
									}
									else
									dis=false;
							}
							
							if(dis)
							{	playerName();
								return;
							}

							 		midlet.ShowWindow(1);
					  				midlet.display.setCurrent(midlet.menuList);
							return;

					}
					else if (drawWholeScreen)
					{
						g.drawImage(board, 0, 0, 0);
						showTime(g, playTime);
						SFont.drawString(g,"Score: "+param.maxscore, scoreX, scoreY ,Graphics.TOP |Graphics.LEFT,fontNum,true, false);
						drawWholeBoard(g);
					}
					else
					{
						// Redraws every row of each column that the collapse or the left shift
						// touched.
						for (int i = 0; i < affectedSlices.size(); i++)
						{
							for (int j = 0; j < fieldRow; j++)
							{

								drawField(g, ((Integer) affectedSlices.elementAt(i)).intValue(), j);
							}
						}
						affectedSlices.removeAllElements();
					}
				}
				// draw cross hairs/cursor while the game runs
			if (!gameFinished)
				{
					drawCrosshairs(g);
					
				}
				
				// The back button sits at the bottom-right corner and is drawn pressed while
				// backClked is set.
				if(backClked)
				{	g.drawImage(backClick,midlet.width-backClick.getWidth(),midlet.height-backClick.getHeight(), 0);
				}
				else
				{
					g.drawImage(backImage,midlet.width-backImage.getWidth(),midlet.height-backImage.getHeight(), 0);
				}

			}
			catch(Exception e)
			{
			
			}
	}



	/**
	 * Splits seconds into hours, minutes and seconds; for example, 3725 gives 1, 2 and 5, drawn as
	 * 01:02:05. Each part sits at a fixed offset right of width-65, with the pad digit and the
	 * value drawn as separate strings.
	 */
	private void showTime(Graphics g, long time)
	{
     
      	int tx = 30;
      	int totalSeconds =(int)time;
		int hours = totalSeconds / 3600;
		int minutes = totalSeconds % 3600 / 60;
		int secs = totalSeconds % 3600 % 60;   
		int timeY=scoreY;
		int watchLeft = (int)(width-watchx);
		String hourPad="";
		String hourText="";
		String minutePad="";
		String minuteText="";
		String secondPad="";
		String secondText="";
			
		if(hours<10)
		{	hourPad="0";
			hourText=String.valueOf(hours);
		}
		else
		{
			hourPad="";
			hourText=String.valueOf(hours);
		}
		if(minutes<10)
		{	minutePad="0";
			minuteText=String.valueOf(minutes);
			
		}
		else
		{
			minutePad="";
			minuteText=String.valueOf(minutes);
		}
		
		if(secs<10)
		{	secondPad="0";
			secondText=String.valueOf(secs);
		}
		else
		{
			secondPad="";
			secondText=String.valueOf(secs);
		}
		
		SFont.drawString(g,"Time:",watchLeft-tx, timeY ,Graphics.TOP |Graphics.LEFT,fontNum,true, false);
		if(hours>9)
		{
		SFont.drawString(g," "+hourText,watchLeft, timeY ,Graphics.TOP |Graphics.LEFT,fontNum,true, false);
		}
		else
		{
		SFont.drawString(g," "+hourPad,watchLeft, timeY ,Graphics.TOP |Graphics.LEFT,fontNum,true, false);
		SFont.drawString(g," "+hourText,watchLeft+8, timeY ,Graphics.TOP |Graphics.LEFT,fontNum,true, false);
		}
		
		SFont.drawString(g,":",watchLeft+20, timeY ,Graphics.TOP |Graphics.LEFT,fontNum,true, false);
		
		if(minutes>9)
		{
		SFont.drawString(g,""+minuteText,watchLeft+24, timeY ,Graphics.TOP |Graphics.LEFT,fontNum,true, false);
		}
		else
		{
		SFont.drawString(g,""+minutePad,watchLeft+24,timeY ,Graphics.TOP |Graphics.LEFT,fontNum,true,false);
		SFont.drawString(g,""+minuteText,watchLeft+32, timeY ,Graphics.TOP |Graphics.LEFT,fontNum,true,false);
		}
		
		SFont.drawString(g,":",watchLeft+41, timeY ,Graphics.TOP |Graphics.LEFT,fontNum,true, false);
		
		if(secs>9)
		{
		SFont.drawString(g,""+secondText,watchLeft+46, timeY ,Graphics.TOP |Graphics.LEFT,fontNum,true, false);
		}
		else
		{
		SFont.drawString(g,""+secondPad,watchLeft+46, timeY ,Graphics.TOP |Graphics.LEFT,fontNum,true, false);
		SFont.drawString(g,""+secondText,watchLeft+54, timeY ,Graphics.TOP |Graphics.LEFT,fontNum,true, false);
		}
	}
	
	private void drawWholeBoard(Graphics g)
	{
		for (int y = 0; y < fieldRow; y++)
		{
			for (int x = 0; x < fieldCol; x++)
			{
				drawField(g, x, y);
			}
		}
	}
	
	/**
	 * Keeps looping while main_thread1 still refers to this thread.
	 */
	public void run()
	{
		Thread cur = Thread.currentThread();
		while (cur == main_thread1)
		{
			if (threadFlag1)
			{
				
		// Each tick follows a wait of about 100 ms, so ten ticks add roughly one second of
		// playTime.
		time_counter++;
        if(time_counter%10 == 0)
        {
        playTime++;
        }

				 
                counter++;
                
                 // Every third tick advances the star frame (counter is reset below). The third
                 // advance, about 900 ms after FIRE, performs the collapse.
                 if(counter%3 == 0)
                {
                        if(mark==MARKED)
                        {
                        starnum++;
                        
                        if(starnum>2)
                        {
                        starnum=0;
                        updateCrosshairsOnly = true;
                        	// Writes MARKED into the grid so the column scan below can find each
                        	// contiguous run.
                        	for(int i=0;i<Cellcount;i++)
							{
								field[starY3[i]][starX3[i]] = MARKED;
							}
							
							// Each pass takes the topmost cell and widens it up and down to the full
							// contiguous MARKED run in its column. It then drops the run's other
							// cells from CellSet, so each run collapses once. A collapse moves only
							// the cells above the run, so the cells still to come keep their rows.
							while(CellSet.size()>0 && (cell = (CellBlock) CellSet.firstElement())!=null)
							{
								for(int i=1;i<CellSet.size();i++)
									if(((CellBlock) CellSet.elementAt(i)).yval < cell.yval)
										cell = (CellBlock) CellSet.elementAt(i);
								affectedSlices.addElement(new Integer(cell.xval));
								CellSet.removeElement(cell);
								int startposY = cell.yval;
								int yPosUp = startposY;
								int yPosDown = startposY;
								int uppermostY = startposY;
								int lowermostY = startposY;
								boolean sliceUpWardsInterruped = false;
								boolean sliceDownWardsInterruped = false;
							
						// Extends the run one row up and one row down per pass. Each direction
						// stops at the grid edge or at the first unmarked cell.
						while(yPosDown < fieldRow || yPosUp >= 0)
						{
							yPosUp--;

                        if(yPosUp >= 0 && field[yPosUp][cell.xval] == MARKED && !sliceUpWardsInterruped)
                        {
                                    if(field[yPosUp][cell.xval] != MARKED)
                                    {
                                            sliceUpWardsInterruped = true;
                                    }
                                    else
                                    {
                                            uppermostY = yPosUp;
                                            CellBlock c1 = new CellBlock(cell.xval, yPosUp);
                                            CellSet.removeElement(c1);
                                    }
                        }
                        else
                        {
                                sliceUpWardsInterruped = true;
                        }

                        yPosDown++;
                        if(yPosDown < fieldRow && field[yPosDown][cell.xval] == MARKED && !sliceDownWardsInterruped)
                        {
                                if(field[yPosDown][cell.xval] != MARKED)
                                {
                                        sliceDownWardsInterruped = true;
                                }
                                else
                                {
                                        lowermostY = yPosDown;
                                        CellSet.removeElement(new CellBlock(cell.xval,yPosDown));
                                }
                        }
                        else
                        {
                                sliceDownWardsInterruped = true;
                        }

                        if(sliceUpWardsInterruped && sliceDownWardsInterruped)
                        {
                                break;
                        }
                }
				multiArrayMoveSliceY(uppermostY, lowermostY, cell.xval);
			}
							
							CellSet.removeAllElements();
				// Scans columns from the left and shifts at most once per collapse, at the first
				// column whose tested cell is WHITE.
				for(int i=0; i<fieldCol-1;i++)
				{
					if(field[fieldCol-1][i]==WHITE)
						{
							moveSliceLeft(i);
							break;
						}
				}
				// Checked after the board settles; once this is true, paint routes to name entry
				// or the menu.
				gameFinished = isGameFinished();
				mark=0;
			}
		}
			animNum = 0;
			if(mark==MARKED)
			{
			if(starNo>2)
			{
			starNo=-1;
		}
			starNo++;
			}
     counter=0;                  
    }     

			try
			 {
									synchronized (this)
									{
										wait(100L);
									}
			 }catch (Exception e) {};
			// A repaint is requested on every tick, whether or not anything changed.
			repaint();			
			 }
			
			else
			{
				try
				{
						synchronized (this)
						{
							// Parks here until showNotify calls notifyAll.
							wait();
						}
				}catch (Exception e) {};
			} 							
		}
	}
	
	/**
	 * Draws frame animNum of the bubble image for one cell. WHITE and MARKED cells draw nothing.
	 */
	private void drawField(Graphics g, int ix, int iy)
	{
		switch (field[iy][ix])
		{
			case 0:
				g.setColor(255, 0, 0);
				break;

			case 1:
				g.setColor(0, 255, 0);
				break;

			case 2:
				g.setColor(0, 0, 255);
				break;

			case 3:
				g.setColor(255, 0, 255);
				break;

			case 4:
				g.setColor(255, 255, 0);
				break;

			case 5:
				g.setColor(0, 255, 255);
				break;

			case 6:
				g.setColor(255, 255, 255);
				break;
		}

		// For example, cell (2,1) gives x = 58 and y = 59.
		int x = (ix * cellWidth) + cursorX;
		int y = (iy * cellHeight) + cursorY;

		if (field[iy][ix] == WHITE)
		{
			
			if(mark==MARKED)
			{
			}
		
		}
		else
		{
			
	 		switch (field[iy][ix])
			{
				case 0:
					// Anchor 33 is HCENTER|BOTTOM, so the image's bottom centre lands at (x+12,
					// y+24), which is (70,83) for cell (2,1).
					g.drawImage(BubbleImages[0][animNum],x+BubbleImagesX,y+BubbleImagesY,33);
					break;

				case 1:
					g.drawImage(BubbleImages[1][animNum],x+BubbleImagesX,y+BubbleImagesY,33);
					break;

				case 2:
					g.drawImage(BubbleImages[2][animNum],x+BubbleImagesX,y+BubbleImagesY,33);
					break;

				case 3:
					g.drawImage(BubbleImages[3][animNum],x+BubbleImagesX,y+BubbleImagesY,33);
					break;

				case 4:
					g.drawImage(BubbleImages[4][animNum],x+BubbleImagesX,y+BubbleImagesY,33);
					break;

				case 5:
					g.drawImage(BubbleImages[5][animNum],x+BubbleImagesX,y+BubbleImagesY,33);
					break;
			}
		}
	}
	
	/**
	 * Only code -7 is handled here; it shows the back button pressed. keyRepeated and the pointer
	 * handlers reuse this method.
	 */
	public void keyPressed(int keyCode)
	{
       switch(keyCode)
       {
           
					case -7:
 						backClked =true;
 						
						break;
		}
    }
	
	 public  void keyReleased(int pKeyCode)
	    {
	
	        repaint();
	
	        // convert the device key code through the adapter
	        if (ka != null)
	        {
	           pKeyCode = ka.mapKey(pKeyCode);
	        }
	
	        try
	        {
	            if (gameFinished)
	            {
	                return;
	            }
	
	           // right soft key: back to the main menu
	           if (pKeyCode == -7)
	            {	
	            	 backClked =false;
 					 midlet.ShowWindow(1);
					 midlet.display.setCurrent(midlet.menuList);
	            }
				
				// Any release other than NUM5 while no group is pending queues the cursor cell, so
				// paint can erase its selector, and re-enables FIRE.
				if((pKeyCode != Canvas.KEY_NUM5) && (mark!= MARKED))
					{
					updateCrosshairsOnly = true;
					
				 	CellSet.addElement(new CellBlock(cursorIndexPosX, cursorIndexPosY));
				 	scoresave=false;
					}
					
				// every key except 7 is mapped to its game action
				if(Canvas.KEY_NUM7 != pKeyCode)
		  		{
		  			// Cases -1 to -5 sit next to the game actions, so both forms move the cursor
		  			// or fire.
		  			pKeyCode = getGameAction(pKeyCode);
		  		}
	       		 		
	            switch (pKeyCode)
	            {	
	            	
	            	case -2:
		 			case Canvas.DOWN:
					
	                    // Each move is clamped, so the cursor never leaves 0..fieldCol-1 or
	                    // 0..fieldRow-1.
	                    if (cursorIndexPosY < fieldRow - 1)
	                    {
	                        cursorIndexPosY++;
	
	                    }
	                    
	                    break;
	
	                case -1:
	            case Canvas.UP:   
	                    if (cursorIndexPosY > 0)
	                    {
	                        cursorIndexPosY--;
	                    }
	                    break;
	
	                case -3:
 					case Canvas.LEFT:
	               
	                    if (cursorIndexPosX > 0)
	                    {
	                        cursorIndexPosX--;
	                    }
	                    break;
	      
	                case -4:
 					case Canvas.RIGHT:
	               
	                    if (cursorIndexPosX < fieldCol - 1)
	                    {
	                        cursorIndexPosX++;
	
	                    }
	                
	                    break;
	
	                case -5:	
	                case Canvas.FIRE:
	                // The cursor cell was just queued into CellSet above, so the flood fill does
	                // not add it again. A lone bubble leaves a single element, which
	                // gatherColoredNeighbors clears, so it scores 0 and nothing is marked.
	                if(!scoresave)
	                { 	selectedColor = field[cursorIndexPosY][cursorIndexPosX];
	                	if(selectedColor != WHITE)
	                	{	
	                		Cellcount=0;
	                		starnum=0;
	                		updateCrosshairsOnly = false;
	                		gatherColoredNeighbors(new CellBlock(cursorIndexPosX,cursorIndexPosY), selectedColor);
	                		// The score grows by the square of the group size; a 4-cell group adds
	                		// 16.
	                		param.maxscore = param.maxscore + CellSet.size()*CellSet.size();
	                		// Copies the group into starX3/starY3. mark is set only when the group
	                		// is not empty.
	                		for(int i=0;i<CellSet.size();i++)
							{
							cell = (CellBlock) CellSet.elementAt(i);
							mark = MARKED;
							starX3[i]=cell.xval;
							starY3[i]=cell.yval;
							Cellcount++;
							}
	                	}
	                }
	                break;
					
					// Key 7 skips the game-action mapping and switches paint to full-board
					// redraws.
					case KEY_NUM7:
						updateCrosshairsOnly = false;
						CellSet.removeAllElements();
						drawWholeScreen = true;
						break;
	            }
	        }
	        catch (Exception e)
	        {
	        };
	        
	    }

	public void pointerPressed(int x, int y)
	{
	 	pressx =x;
	 		pressy =y;
	 		startX =x;
	 		startY=y;
	 		pressFlag = true;
	 		// The back-button zone is the right 40 px and bottom 60 px of the screen (selectX1
	 		// times 2 and times 3).
	 		if(x >= midlet.width-(selectX1*2) && x <= midlet.width && y >= midlet.height-(selectX1*3) && y<=midlet.height)
	 		{
	 			System.out.println(" press " );
	 			keyPressed(-7);
	 		}
	 		// A press inside the board margins asks paint for a crosshair-only update.
	 		if(x>=BubbleImagesX && x <= midlet.width-BubbleImagesX && y >= BubbleImagesY && y <= midlet.height-BubbleImagesY)
 			{
 				updateCrosshairsOnly = true;
 			}
 		// The press is painted, moving the cursor to it, before its release fires.
 		repaint();
 		serviceRepaints();
	}
    
    public void keyRepeated(int keyCode)
	 {
	 	int key=keyCode;
	 	keyPressed(key);
	
	 }
	 
    
    /**
     * A drag that began on the back button, meaning its image plus a 20 px margin, keeps it drawn
     * pressed.
     */
    public void pointerDragged(int x, int y)
	{
		dragX = x;
				dragY = y;
				if(startX >=(midlet.width-(backImage.getWidth()+selectWH)) && startX <=(midlet.width) && startY>= (midlet.height -(backImage.getHeight()+selectWH)) && startY<= midlet.height)
				{
						System.out.println(" drag " );
		 				keyPressed(-7);
		 				
				}
			
	}
	
	public void pointerReleased(int x, int y)
    {
       releasex =x;
       releasey =y;
       
       // Leaves for the menu only when the release lands exactly on the press point inside the
       // back zone, so sliding off the button does not count.
       if(x >= midlet.width-(selectX1*2) && x <= midlet.width && y >= midlet.height-(selectX1*3) && y<=midlet.height && startX==releasex && startY==releasey)
 		{
 			keyReleased(-7);
 		}
 		
 		else if(x>=BubbleImagesX && x <= midlet.width-BubbleImagesX && y >= BubbleImagesY && y <= midlet.height-BubbleImagesY)
 		{
 			updateCrosshairsOnly = false;
 			// Any other release inside the board acts as FIRE on the cursor cell, which paint sets
 			// from the press position.
 			keyReleased(-5);
    	   pressFlag = false;
 		}
    }
   
	/**
	 * Squeezes empty columns out from column x rightwards. Each column's non-WHITE cells are
	 * lifted out with their rows, then the non-empty columns are laid back from x in order,
	 * leaving WHITE columns at the right. For example, with x=2, column 2 empty and columns 3 and
	 * 4 filled, column 3 moves to 2, column 4 moves to 3, and column 4 ends up WHITE.
	 */
	private void moveSliceLeft(int x)
	{	try{
		if(x>fieldCol)
			return;

		Vector storage = new Vector(10);

		for(int i=x;i<fieldCol;i++)
		{
			int tmp;
			Vector slice = new Vector(10);
			
			for(int j=0;j<fieldRow;j++)
			{
				if(( tmp = field[j][i]) != WHITE)
				{
					slice.addElement(new CellBlock(i, j, field[j][i]));
					field[j][i] = WHITE;
				}
			}
			if(slice.size() > 0)
			{
				storage.addElement(slice);
			}
			// Every column from x onwards is queued for redraw, including the ones left empty.
			affectedSlices.addElement(new Integer(i));
		}
		
		for(int i=0; i<storage.size();i++)
		{
			Vector slice = (Vector) storage.elementAt(i);
			for(int j=0; j<slice.size();j++)
			{
				CellBlock c = (CellBlock) slice.elementAt(j);
				field[c.yval][x+i] = c.color;
			}
		}} catch(Exception e){}
	}
	
	
	/**
	 * Loads images, restarts the play clock, asks for full-board redraws and wakes the run loop.
	 */
	protected void showNotify()
	{
		createImage();
    	playTime = 0;
        drawWholeScreen = true;
		  try
		 {
				
				threadFlag1 = true;
				midlet.playSound(2);
				synchronized (this)
				{
					notifyAll();
				}
		 }catch (Exception ex) {};
		 
	}
		
    /**
     * Frees images and clears threadFlag1, so the run loop parks on its next pass.
     */
    public void hideNotify()
	{
		nullImages();
		midlet.stopSound(4);
		 try
		  {
				threadFlag1 = false;
		  }catch (Exception ex) {};
	}
	
	 public void createImage() 
   {   
   	try
		{
   		// Only frame 0 of each of the six colors is loaded. drawField reads
   		// BubbleImages[color][animNum], and the shown code keeps animNum at 0.
   		BubbleImages = new Image[6][3];
			 for(int i=0;i<6;i++)
			{
   				BubbleImages[i][0] = Image.createImage("/Image/"+i+""+0+".png");
			}
   		
   		// The three star frames match starnum's range of 0..2.
   		star = new Image[4];
		star[0] = Image.createImage("/Image/star_A1.png");
   		star[1] = Image.createImage("/Image/star_A2.png");
   		star[2] = Image.createImage("/Image/star_A3.png");
   		
   		backImage = Image.createImage("/back1.png");
   		backClick = Image.createImage("/back1_click.png");
		board = Image.createImage("/Image/board.jpg");
        selector = Image.createImage("/Image/selector.png");
		selector1 = Image.createImage("/Image/selector1.png");
   		
    		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
       }
	
	public void nullImages()
	{
		for (int i = 0; i < 6; i++)
		{
			for (int j = 0; j < 3; j++)
			{
				BubbleImages[i][j] = null;
			}
		}
		selector=null;
		selector1=null;
		
		for (int i = 0; i < 3; i++)
		{
			star[i]=null;
		}
		
		board=null;
		System.gc();	
	}
    /**
     * Removes rows uppermostY..lowermostY from one column by copying each cell from distance rows
     * above, working bottom to top, and filling the top with WHITE. For a run in rows 3..4,
     * distance is 2: row 4 gets row 2, row 3 gets row 1, row 2 gets row 0, and rows 1 and 0 become
     * WHITE. Rows below the run are untouched.
     */
    private void multiArrayMoveSliceY(int uppermostY, int lowermostY, int xIndex)
	{
		int distance = (lowermostY - uppermostY) + 1;
		
		for(int i=lowermostY;i >= 0; i--)
		{
			int sourceField = i - distance;
			if(sourceField >= 0)
			{
				field[i][xIndex] = field[sourceField][xIndex];
			}
			else
			{
				field[i][xIndex] = WHITE;
			}
		}
	}
	private void printArraySlice(int xIndex)
	{
		StringBuffer	sb	= new StringBuffer();
		
		for(int i= 0; i < 10; i++)
		{
			sb.append(field[i][xIndex] + "|");
		}
	}
	
	/**
	 * The game ends when no non-WHITE cell has an orthogonal neighbor of the same color, because
	 * FIRE needs a group of at least two.
	 */
	public boolean isGameFinished()
	{
		boolean noMoreContiguousBlocks = true;
  		for (int i = 0; i < fieldCol; i++)
        {
            for (int j = 0; j < fieldRow; j++)
            {
               if(field[j][i] != WHITE)
               {
               		if (hasNeighbors(new CellBlock(i,j, field[j][i])))
                	{
                		return false;
                	}
                }
            }
        }               
        return true;
    }
      
    /**
     * Checks up, down, left and right within the grid; edge cells skip their missing sides.
     */
    private boolean hasNeighbors(CellBlock pCell)
    {
    	try{
        Vector v = new Vector(10);

        if (pCell.yval > 0 && field[pCell.yval - 1][pCell.xval] == pCell.color)
        {
            return true;
        }
        if (pCell.yval < fieldRow
            && (pCell.yval + 1) < fieldRow
            && field[pCell.yval + 1][pCell.xval] == pCell.color)
        {
        	return true;
        }
        if (pCell.xval > 0 && field[pCell.yval][pCell.xval - 1] == pCell.color)
        {
            return true;
        }
        if (pCell.xval < fieldCol
            && (pCell.xval + 1) < fieldCol
            && field[pCell.yval][pCell.xval + 1] == pCell.color)
        {
			return true;
        }
		}
		catch(Exception e){}
		return false;
	}
		
	
	/**
	 * Recursive flood fill. CellSet doubles as the visited set, because CellBlock.equals compares
	 * positions only, so each cell is added once; v holds just the newly found neighbors to
	 * recurse into. For example, a 2x2 block started at (0,0), with (0,0) already queued, ends
	 * with all four cells.
	 */
	private void gatherColoredNeighbors(CellBlock pCell, int pColor)
	{	
		try{
        Vector v = new Vector(10);
        CellBlock c;
        
        if (pCell.yval > 0 && field[pCell.yval - 1][pCell.xval] == pColor)
        {
            c = new CellBlock(pCell.xval, pCell.yval - 1);
            if (!CellSet.contains(c))
            {
                v.addElement(c);
                CellSet.addElement(c);
            }
        }
        if (pCell.yval < fieldRow
            && (pCell.yval + 1) < fieldRow
            && field[pCell.yval + 1][pCell.xval] == pColor)
        {
            c = new CellBlock(pCell.xval, pCell.yval + 1);
            if (!CellSet.contains(c))
            {
                v.addElement(c);
                CellSet.addElement(c);
            }
        }
        if (pCell.xval > 0 && field[pCell.yval][pCell.xval - 1] == pColor)
        {
            c = new CellBlock(pCell.xval - 1, pCell.yval);
            if (!CellSet.contains(c))
            {
                v.addElement(c);
                CellSet.addElement(c);
            }
        }
        if (pCell.xval < fieldCol
            && (pCell.xval + 1) < fieldCol
            && field[pCell.yval][pCell.xval + 1] == pColor)
        {
            c = new CellBlock(pCell.xval + 1, pCell.yval);
            if (!CellSet.contains(c))
            {
                v.addElement(c);
                CellSet.addElement(c);
            }
        }
        for (int i = 0; i < v.size(); i++)
        {
            gatherColoredNeighbors((CellBlock) v.elementAt(i), pColor);
        }
        // A set of one means the start cell had no same-colored neighbor. Clearing it means a
        // single bubble is never removed.
        if(CellSet.size() == 1)
        {
        	CellSet.removeAllElements();
        }
		}
       catch(Exception e){}
    }

	/**
	 * Flips negative draws to positive and reduces them modulo 6, the number of bubble colors from
	 * RED to TURQUOISE.
	 */
	private int getRandomNumber()
	{
		int diff = rand.nextInt();
		if(diff<0)
			diff*=-1;
		return (diff % 6);
	}

    /**
     * Renders field row by row, one line per row, with values separated by spaces.
     */
    public String toString()
    {
        StringBuffer res = new StringBuffer();
        
        for (int i = 0; i < fieldRow; i++)
        {
            for (int j = 0; j < fieldCol; j++)
            {
                res.append(field[i][j] + " ");
            }
            
            res.append("\n");
        }
        
        return res.toString();
    }
    
    /**
     * Grid position plus a color; the color is set only by the three-argument constructor.
     */
    private class CellBlock
    {
    	int xval;
    	int yval;
    	int color;
    	
    	public CellBlock(int x, int y)
    	{
    		this.xval = x;
    		this.yval = y;
    	}
    	public CellBlock(int x, int y, int color)
    	{
    		this.xval = x;
    		this.yval = y;
    		this.color= color;
    	}
    	
    	/**
    	 * Equality ignores color, so Vector.contains and removeElement find cells by position
    	 * alone.
    	 */
    	public boolean equals(Object o)
    	{
    		if(!(o instanceof CellBlock))
    			return false;
    		
    		if(o == this)
    			return true;
    			
    		CellBlock c = (CellBlock) o;
    	
    		if(c.xval == this.xval && c.yval == this.yval)
    			return true;
    		
    		return false;	
    	}
    	
    	public String toString()
    	{
    		return "X" + this.xval + "/Y" + this.yval;
    	}
    }
    
    /**
     * Shows a name-entry form with a fresh text field and sends its OK command to commandAction.
     */
    public TextField playerName()
    {
    	try
    	{
    		 highScoreForm = new Form("Enter your name");
    		 highScoreForm.append("Enter Your Name");
             TextField textfield1 = this.textfield1;
             this.textfield1 = new TextField("","", 32, 0);
             highScoreForm.append(this.textfield1);
             highScoreForm.addCommand(midlet.okCommand);
             midlet.display.setCurrent(highScoreForm);
             highScoreForm.setCommandListener(this);
    	}
    	catch(Exception e)
    	{	
    		 
    	}
    	return textfield1;
    }
    
    public void commandAction(Command c, Displayable d)
    {	
         if (c == midlet.okCommand)
         {
             String name = textfield1.getString();

             if (name.length() == 0)
             {
                 name = "Dummy";
             }
                
            
            
             // Inserts the score at the first slot it ties or beats, shifting lower entries down
             // and dropping the fifth. With scores 50,40,30,20,10 and a score of 35, it lands in
             // slot 2, giving 50,40,35,30,20, and the names shift the same way.
             for (int i = 0; i < 5; i++)
             {
                 if (param.maxscore < param.highscores[i])
                 {
                     continue;
                 }
                
                
                
                 for (int j = 4; j > i; j--)
                 {
                     param.highscores[j] = param.highscores[j - 1];
                     param.name[j] = param.name[j - 1];
                 }

                 param.highscores[i] = param.maxscore;
                 param.name[i] = name;

                 
                 break;
             }
               	
             textfield1.setString("");
             gameFinished = false;
             // initialDraw makes the next paint deal a new board.
             initialDraw = true;
             midlet.ShowWindow(1);
			 midlet.display.setCurrent(midlet.menuList);
           
         }
    }

		
}
