/*
 * Drives the game's screen flow. Each screen has a numeric code: picking a list item moves to code
 * currentScreen*10 plus an index, and Back or Ok moves to currentScreen/10. ShowWindow rebuilds
 * the shared menu list or text screen for the target code, or shows the splash or board canvas,
 * then records the new code in currentScreen. commandAction stores the chosen index in the first
 * free slot of four selection fields, and menuSetting later reads them back to place the list
 * cursor. GameStore holds the score and the sound setting and is saved on exit, while playSound
 * and stopSound manage one looping MIDI player per track.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class MiniMonsterSwipe extends MIDlet implements CommandListener {
    public static final int state_menu = 2;
    public static final int state_welcome = 1;
    public static final int state_game = 3;
    public static final int state_levelCom = 4;
    public static final int state_game_over = 5;

    /**
     * Track numbers passed to playSound and stopSound are 1-based indexes into this array, so
     * track 1 is the first file.
     */
    private String[] soundFiles =
	{"welcome.mid", "gameplay.mid", "levelcomplete.mid", "gameover.mid",
	 "gallery.mid"};

    /**
     * One player slot per sound file; a slot stays null until playSound creates it, and stopSound
     * sets it back to null.
     */
    private Player[] players = new Player[soundFiles.length];

    public Display display;

    SplashScreen splashCanvas; 
    GameStore gameState;
    /**
     * Code of the screen on show: 0 splash, 1 main menu, 11 game, 12 Info, 120 to 122 its entries,
     * 121 Help and 1210 to 1213 its topics; a child code is its parent times ten plus an index.
     */
    int currentScreen = 0;
    private boolean paused = false;

    MenuScreen menuList;
    private BoardCanvas gameCanvas;
    private ResourceTable textResources;

    Command okCommand = new Command("Ok", Command.OK, 2);

    private Command backCommand = new Command("Back", Command.CANCEL, 1);
    private Command exitCommand = new Command("Exit", Command.CANCEL, 2);
    private Command selectCommand = new Command("Select", Command.OK, 1);
    private Command proceedCommand= new Command("Proceed", Command.OK, 1);

    private TextScreen infoList; // SCREEN CLASS FOR TEXT

    public short start1;
    private boolean pendingFlag;
    /**
     * This and the next three slots hold list indexes saved by commandAction, filled in order,
     * with -1 meaning empty; menuSetting consumes them to restore the cursor.
     */
    private int selectedIndex = -1;
    private int firstSelection = -1; 
    private int secondSelection = -1;
    
    private int thirdSelection = -1;

    public boolean selectFlag; 

   public boolean useSelectFlag;


    boolean inGame;
    boolean exitFlag;
    boolean yesFlag;
    /**
     * Per-entry lengths whose running totals fill offsets.
     */
    private static int lengths[] = {
	9, 7, 9, 9, 9, 9, 9, 9, 9, 9, 5, 6, 8, 12, 12, 9, 7, 5, 7, 7, 8, 10, 5,
	6, 8, 9, 6, 9, 9, 9, 9, 6, 6, 5, 8, 9, 10, 9, 10, 10, 9, 9, 10, 10, 7,
	8, 9, 9, 11, 10, 11, 9, 11, 9, 9, 11, 10, 10, 11, 9, 9, 9, 8, 8, 8, 8,
	8, 8, 8, 8, 5, 6, 8, 5, 11, 8, 8, 8, 8, 7, 8, 8, 8, 8, 9, 8, 8, 7
    } ;

 /**
  * Filled by buildOffsets; offsets[0] stays 0.
  */
 private static int offsets[] = new int[lengths.length];

 
    public int width;
 
    public int height;

    public int LEFT_COMMAND;

    public int RIGHT_COMMAND;

    public static void backLightOn() {
    }

    public MiniMonsterSwipe() {
	new Command("Save", Command.OK, 1);
	System.getProperty("microedition.io.file.FileConnection.version");
	
	display = Display.getDisplay(this);
	gameState = new GameStore();
	// Loaded before any menu is built, since setupMenu reads soundOn to label the sound item.
	gameState.load(); 
	    splashCanvas = new SplashScreen(this);
	    BackLight.loadGlyphs();
	// Runs while currentScreen is still 0, so the splash canvas is shown rather than the menu.
	ShowWindow(0);

	gameCanvas = new BoardCanvas(this, 9, 10, gameState);
	
	menuList = new MenuScreen("Menu", this);
	menuList.setCommandListener(this);
	textResources = new ResourceTable("/Game.txt");
	infoList = new TextScreen("High score", this);
	infoList.setCommandListener(this);
	buildOffsets();
    }

    /**
     * Jumps straight to main menu code 1, whatever screen was on show.
     */
    public void resumeMidlet() {
	ShowWindow(1);
    }

    /**
     * Rebuilds the shared menuList for a menu code and swaps Exit and Back: the main menu carries
     * Exit, and the Info and Help submenus carry Back.
     */
    private void setupMenu(int menuState) {
	int i;
	int menuItemCount;
        
	    switch (menuState)
	    {  
		case state_welcome: 
		
	         // The count is read once up front because removing index 0 shrinks the list; after
	         // the loop the list is empty.
	         for (i = 0, menuItemCount = menuList.itemCount; i <
		 menuItemCount; i++) { menuList.removeItem(0); }
		menuList.setTitle("Menu");
                try {
		  menuList.addItem("New Game");
		  menuList.addItem("Info");
	         // The item names the action it will take, so with sound on it reads Sound Off.
	         if (!gameState.soundOn) {
			menuList.addItem("Sound On");
		    } 
	         else { 
		        menuList.addItem("Sound Off");
	    }

		 menuList.addItem("Exit");
	       } catch (Exception e) {}
	       menuList.removeCommand(backCommand);
	       menuList.addCommand(exitCommand);
	    break;
	    case 12:
	       for (i = 0, menuItemCount = menuList.itemCount; i <
	       menuItemCount; i++) { menuList.removeItem(0); }
	       menuList.setTitle("Info");
                try {
		menuList.addItem("High Scores");
		menuList.addItem("Help");
		menuList.addItem("About Us");
	       } catch (Exception e) { }

	     menuList.removeCommand(exitCommand);
             menuList.addCommand(backCommand);
	     break;


	case 121:
	    for (i = 0, menuItemCount = menuList.itemCount; i <
				 menuItemCount; i++) { menuList.removeItem(0); }
	    menuList.setTitle("Help");
	   		    try {
					menuList.addItem("Theme");
					menuList.addItem("To Play");
					menuList.addItem("Keys");
                    menuList.addItem("Scoring");
	   		    } catch (Exception e) { }

              menuList.removeCommand(exitCommand);
              menuList.addCommand(backCommand);
	    break;

	      
	// Code 13 has no screen of its own: it flips the setting and rebuilds the main menu in place,
	// leaving selectedIndex at 1.
	case 13:
	  gameState.soundOn = !gameState.soundOn;
	  // The flipped setting is saved at once.
	  gameState.saveSettings();

	    this.selectedIndex = 1;
	    this.setupMenu(state_welcome); 
	    break;
	    
	}
	// Re-added on every rebuild because commandAction removes it when it is pressed.
	menuList.addCommand(selectCommand);
    }

    /**
     * Restores the list cursor from the saved slots, checking the deepest slot first; at most one
     * branch runs per call, and it clears the slot it uses. For example, after picking Info (index
     * 1) and then Back, selectedIndex holds 1, and code 1 moves the cursor back to 1.
     */
    public void menuSetting(int menuState) {
	    if (this.thirdSelection != -1) {
            if (this.currentScreen == 12) {
                if (this.menuList.isPointerDevice()) {
	                    menuList.selectedIndex = -1;
                } else {
                    menuList.selectedIndex = 0;
                }
            } else {
                menuList.selectedIndex = this.thirdSelection;
            }
            this.thirdSelection = -1;
        } else if (this.secondSelection != -1 && menuState == 131) {
            menuList.selectedIndex = this.secondSelection;
            this.secondSelection = -1;
        } else if (firstSelection != -1 && menuState == 13) {
            menuList.selectedIndex = 2;
            firstSelection = -1;
        } else if (this.selectedIndex != -1 && (menuState == 1 || menuState == 14)) {
            // Returning to the main menu from the game (11) or from code 10 puts the cursor on the
            // first item instead.
            if (menuState == 1 && (this.currentScreen == 11 || this.currentScreen == 10)) {
                this.selectedIndex = 0;
            }
            menuList.selectedIndex = this.selectedIndex;
            this.selectedIndex = -1;
        }
    }

    /**
     * Switches to the screen for a code; codes with no case leave both the display and
     * currentScreen unchanged.
     */
    public void ShowWindow(int windowName) {
	    switch (windowName)
	    {
	    case 0:
		// At start-up this shows the splash. Once another screen has been reached, code 0 opens
		// the main menu instead, for example after Back from the main menu, since 1/10 is 0.
		if (this.currentScreen == 0)
		{
		    display.setCurrent(splashCanvas);
		       this.currentScreen = 0;
		}
		else
		{
		     ShowWindow(state_welcome);
		}
		 break;

	        case state_welcome:
	        case 12:
	        case 13:
	        case 121:
	        setupMenu(windowName);
		menuList.loadImages();

		if (windowName == state_welcome)
		{
		    display.setCurrent(menuList);
		 menuList.selectedIndex = 0;
		} else if (windowName == 12 || windowName / 100 != 0) {
			display.setCurrent(menuList);
		   
		    if (this.currentScreen == 121) {
				  menuList.selectedIndex = 1;
			   }
			    }
			 else {
		    display.setCurrent(menuList);
		    if (windowName == 13) {
				 menuList.selectedIndex = 2;
			    } 
		    
		}
 
		
		infoList.releaseBackground();
		menuSetting(windowName);
		menuList.clampWindow();
		this.currentScreen = windowName;

		// the sound toggle screen goes back to the main menu
		if (this.currentScreen == 13) {
			    this.currentScreen = state_welcome;
				break;
		}
		break;

	    case 10:
		System.out.println("case 10 in midlet");
		this.currentScreen = 10;
			 break;
		case 11:
		case 110:
		
		// Starting a game resets the stored score to 0 and flags the board for setup before it is
		// shown; code 110 also lands here and is recorded as 11.
		gameState.score = 0;
		gameCanvas.gameOver = false;
		gameCanvas.needsSetup = true;
		display.setCurrent(gameCanvas);
		this.currentScreen = 11;
	    break;

	    // The main menu's fourth item (index 3) maps here, and state is saved before the MIDlet
	    // ends.
	    case 14:
		gameState.saveAll();
		notifyDestroyed();
	    break;
		case 120:
		infoList.setTitle("High Scores");

		// A score of zero or below shows as 0.
		if (gameState.score <= 0) {
				 infoList.wrapText(String.valueOf(0));
			 } else {
				 infoList.wrapText(String.valueOf(gameState.score));
			 }
		 infoList.addCommand(backCommand);
		 display.setCurrent(infoList);
		 this.currentScreen = 120;
		 break;

		case 122:

		 infoList.setTitle("About Us");
		 infoList.wrapText("Developed by:"
				   + "\rExample Studio Inc., Sampletown"
				   + "\rApplication Name:"
				   + "\rMini Monster Swipe "
				   + "\rVersion:" + "\r" + "1.0");
		 infoList.addCommand(backCommand);
		 display.setCurrent(infoList);
		 this.currentScreen = 122;
		 break;
		// Help topics 1210 to 1213 read their text from /Game.txt by title and replace Proceed
		// with Back.
		case 1210:
		 
		infoList.setTitle("Theme");
		infoList.wrapText(textResources.lookup("Theme"));
		infoList.removeCommand(proceedCommand);
		infoList.addCommand(backCommand);
		display.setCurrent(infoList);
		this.currentScreen = 1210;
				 
		break;
				
		case 1211:
		
		infoList.setTitle("To Play");
		infoList.wrapText(textResources.lookup("To Play"));
		infoList.removeCommand(proceedCommand);
		infoList.addCommand(backCommand);
		display.setCurrent(infoList);
		this.currentScreen = 1211;
		break;

        
		case 1212:
			
               	infoList.setTitle("Keys");
                infoList.wrapText(textResources.lookup("Keys"));
				infoList.removeCommand(proceedCommand);
				infoList.addCommand(backCommand);
				display.setCurrent(infoList);
				this.currentScreen = 1212;
				break;
		case 1213:
              	infoList.setTitle("Scoring");
                infoList.wrapText(textResources.lookup("Scoring"));
				infoList.removeCommand(proceedCommand);
				infoList.addCommand(backCommand);
				display.setCurrent(infoList);
				this.currentScreen = 1213;
				break;
		default:
				break;
		 }
    } 

    protected void startApp() {
    }

    protected void pauseApp() {
	// This is being called after, for example, an incoming
	// phone call or received sms etc.
	
    }

    /**
     * Pauses 50 ms, then saves all state and ends the MIDlet; the Exit command reaches this with
     * unconditional set to true.
     */
    protected void destroyApp(boolean unconditional) {

      try {
            Thread.sleep(50);
       } catch (Exception e) {
      }

      gameState.saveAll();
	notifyDestroyed();
    }

    public void commandAction(Command command, Displayable displayable) {
	// Select is removed when pressed and re-added by setupMenu; Ok is likewise removed from the
	// text screen.
	if (command == selectCommand) {
		menuList.removeCommand(selectCommand);
	} else if (command == okCommand) {
		infoList.removeCommand(okCommand);
	}
	// The chosen index goes into the first empty slot; when all four slots are full it is not
	// saved, but navigation still goes ahead.
	if (command == List.SELECT_COMMAND || command == selectCommand || command == proceedCommand) {
		if (this.selectedIndex == -1) {
		    this.selectedIndex = menuList.selectedIndex;
		} else if (firstSelection == -1) {
			firstSelection = menuList.selectedIndex;
		} else if (secondSelection == -1) {
			secondSelection = menuList.selectedIndex;
		} else if (thirdSelection == -1) {
			thirdSelection = menuList.selectedIndex;
		}


		selectFlag = true;

		
		int screenValue;
		// Top-level codes shift the index by one: on the main menu, index 0 gives 11 (game), 1
		// gives 12, 2 gives 13 and 3 gives 14. Deeper codes use the index as is, so Info index 2
		// gives 122.
		if ((currentScreen / 10) == 0) {
		  screenValue = menuList.selectedIndex + 1;
		} 
		else {
		  screenValue = menuList.selectedIndex;
		}
		ShowWindow((currentScreen * 10) + screenValue);
		return;
	    } else if (command == backCommand || command == okCommand) {
		// Back or Ok drops the last digit: 1212 returns to 121, 120 to 12, and 1 to 0.
		ShowWindow(currentScreen / 10);
	    } else if (command == exitCommand) {
		destroyApp(true);
	    }
       }
    
    /**
     * Releases the player for a 1-based track and empties its slot so playSound rebuilds it; a
     * track outside 1 to 5 matches no slot and does nothing, and errors are ignored.
     */
    public void stopSound(int track) {
	try{
	    for ( int i=0; i<players.length; i++) {
		if ((track-1==i) && (players[i] != null)) {
		    players[i].deallocate();
                    players[i].stop();
                    players[i].close();
                    players[i] = null;
		}
	    }
	} catch (Exception e) { }
    }

    /**
     * When gameState.soundOn is false, this halts every other created player. It builds the
     * requested track's player from /sound/ on first use, realizes and prefetches it, and starts
     * it looping without end (loop count -1). Any exception, including one from a bad track
     * number, is printed and dropped.
     */
    public void playSound(int track) {
	try{
	    if (!gameState.soundOn) {
		for ( int i=0; i<players.length; i++) {
		    if ((track-1!=i) && (players[i] != null)) {
			players[i].deallocate();
			players[i].stop();
		    }
		}
		if (players[track-1] == null) {
		    players[track-1] =
			Manager.createPlayer(
					     new DataInputStream(this.getClass().getResourceAsStream("/sound/"+soundFiles[track-1])), "audio/midi");
		    players[track-1].realize();
		    players[track-1].prefetch();
		}

		// A track that is already playing is not restarted.
		if (players[track-1].getState() != Player.STARTED) {
		    if (players[track-1] == null) {
			players[track-1] =
			    Manager.createPlayer(
						 new DataInputStream(this.getClass().getResourceAsStream("/sound/"+soundFiles[track-1])), "audio/midi");
		    }
		    players[track-1].setLoopCount(-1);
		    players[track-1].start();
		}
	    }
	}
	catch (Exception e) {
	    System.out.println("play sound "+e);
	}
    }
    // offsets[i] is the sum of all lengths before index i
    private static void buildOffsets() {
	// Worked start: offsets[1] = 0 + 9 = 9, offsets[2] = 9 + 7 = 16, offsets[3] = 16 + 9 = 25.
	for (int i = 1; i < lengths.length; i++)
        {
	    offsets[i] = offsets[i - 1] + lengths[i - 1];
	}
    }
    /**
     * Turns on full-screen mode for the canvas and stores a fixed width of 320 and height of 240
     * in the public fields, whatever the canvas reports.
     */
    public void setScreen(Canvas canvas)
    {
	canvas.setFullScreenMode(true);
	width = 320;
	height = 240;
}

}
