/*
 * Runs the game as a MIDlet and routes every command from every screen through one listener. The
 * constructor builds the game canvas, main menu, help, about and name-entry forms once; the
 * settings and high-score screens are rebuilt each time they are shown. commandAction first
 * matches the two Back commands and OK by identity, then dispatches on which screen sent the
 * command. The static paused flag makes pauseApp leave the current screen alone, and Back, menu
 * Back and OK clear it. showHighScoreEntry is static, so it works only through the static display,
 * form and text field.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class CaptainLunar extends MIDlet implements CommandListener {

	/**
	 * While true, pauseApp returns without switching to the main menu.
	 */
	public static volatile boolean paused = false;
	
	// UI elements
	private static Display display;
	
	private Command menuCommand = new Command ("Menu", Command.OK, 1);
	/**
	 * On the game canvas this steps gameState back one level per press rather than quitting at
	 * once; see commandAction.
	 */
	private Command exitCommand = new Command ("Exit", Command.BACK, 1);
	
	private GameView gameCanvas;

	private List mainMenu;
	
	private List settingsMenu;
	private Form highScoresForm;
	private Form aboutForm;
	private Form helpForm;
	
	/**
	 * Static, together with display and nameField, so the static showHighScoreEntry can use them
	 * without an instance.
	 */
	private static Form highScoreForm;

	/**
	 * Both Back commands carry the same label, so commandAction tells them apart by identity:
	 * backCommand leads to the main menu, menuBackCommand back to the game canvas.
	 */
	private Command backCommand;
	private Command menuBackCommand;
	private Command selectCommand;
	
	private Command okCommand;
	private static TextField nameField;

	public CaptainLunar()
	{
		display = Display.getDisplay (this);

		// Create the game canvas
		gameCanvas = new GameView (this);
		gameCanvas.addCommand (menuCommand);
		gameCanvas.addCommand (exitCommand);
		gameCanvas.setCommandListener (this);
	
		// Create the menu items
		menuBackCommand = new Command ("Back", Command.BACK, 1);
		backCommand = new Command ("Back", Command.BACK, 1);
		selectCommand = new Command ("Select", Command.OK, 1);		

		// Create form for new high score entry
		highScoreForm = new Form ("New High Score!");
    // The field's maximum size caps an entered name at 9 characters.
    nameField = new TextField ("Enter your name:", "", 9, TextField.ANY);
    highScoreForm.append (nameField);
  	okCommand = new Command ("OK", Command.OK, 1);
    highScoreForm.addCommand (okCommand);
    highScoreForm.setCommandListener (this);
    
		// Create main menu
		mainMenu = new List ("Captain Lunar", List.IMPLICIT);
		// commandAction matches entries by label text, not by index, so renaming an entry means
		// changing its string test as well.
		mainMenu.append ("Settings", null); // ID 0
		mainMenu.append ("High scores", null); // ID 1
		mainMenu.append ("Help", null); // ID 2
		mainMenu.append ("About", null); // ID 3
		mainMenu.append ("Exit", null); // ID 4
		mainMenu.addCommand (menuBackCommand);
		mainMenu.addCommand (selectCommand);
		mainMenu.setCommandListener (this);

    // Create About Form
    aboutForm = new Form ("About");
    aboutForm.append ("Captain Lunar v1.0\n\nCopyright(c) 2003, 2004\nStarfield Softworks\n\nwww.starfield-softworks.example"); 
		aboutForm.addCommand (backCommand);
		aboutForm.setCommandListener (this);		 
		
    // Create Help Form
    helpForm = new Form ("Help");
    helpForm.append ("You need to pick up 16 gears on each level in order to assemble giant mech."); 
    helpForm.append ("Avoid the Jarheads and energy balls and use pickups to help you go through."); 
    helpForm.append ("Timer pickup will freeze all enemies for a certain time and allow you to pass trough them."); 
    helpForm.append ("Jetpack pickup will automatically refill your fuel and life pickup will give you aditional life.\n "); 
    helpForm.append ("Controls:\n"); 
    helpForm.append ("1 - FLY LEFT UP\n"); 
    helpForm.append ("2 - FLY UP\n"); 
    helpForm.append ("3 - FLY RIGHT UP\n"); 
    helpForm.append ("4 - MOVE LEFT\n"); 
    helpForm.append ("6 - MOVE RIGHT\n"); 
		helpForm.addCommand (backCommand);
		helpForm.setCommandListener (this);
	}
	
  public void startApp() throws MIDletStateChangeException
  {
  	// MIDP calls this at launch and again on resume, so resuming always brings back the game
  	// canvas.
  	display.setCurrent (gameCanvas);
  }
  
  public void pauseApp()
  {
  	if (paused)
  		return;
  		
  	try
  	{
  		// Any exception from the switch is swallowed so it does not leave the lifecycle call.
  		display.setCurrent (mainMenu);
  	}
  	catch (Exception e) {}  	
  }

	public void destroyApp (boolean b) 
  {
  	display.setCurrent (null);
  	// The game is stopped before gameCanvas is set to null; the other order would call stopGame on
  	// null.
  	gameCanvas.stopGame();
  	
  	gameCanvas = null;
  	display = null;

    notifyDestroyed();
    System.gc();
  }
	
	public void commandAction (Command command, Displayable displayable)
	{
  	// These identity checks come before the per-screen tests because backCommand is shared by the
  	// about, help, settings and high-score screens.
  	if (command == backCommand)
  	{
  		// paused must be cleared first, or pauseApp would return early and the main menu would not
  		// appear.
  		paused = false;
			pauseApp();
	  	return;
		}

  	if (command == menuBackCommand)
  	{
  		paused = false;
			gameCanvas.exiting = false;
			// Drops any key still marked as held from before the menu opened.
			gameCanvas.clearKeys();
			display.setCurrent (gameCanvas); 						
			return;
  	}

		if (command == okCommand)
		{
			// Only stores the name and clears paused; the current screen is not changed here.
			gameCanvas.playerName = nameField.getString();
			paused = false;
			return;
		}

		// Check if this is the main menu
		if (displayable == mainMenu)
		{
			if (command == List.SELECT_COMMAND || command == selectCommand)
			{
				if (mainMenu.getString (mainMenu.getSelectedIndex()).equals("Settings"))
				{
					showSettings();
				}

				if (mainMenu.getString (mainMenu.getSelectedIndex()).equals("High scores"))
				{
					showHighScores();
				}

				if (mainMenu.getString (mainMenu.getSelectedIndex()).equals("Help"))
				{
					display.setCurrent (helpForm); 						
				}

				if (mainMenu.getString (mainMenu.getSelectedIndex()).equals("About"))
				{
					display.setCurrent (aboutForm); 						
				}

				if (mainMenu.getString (mainMenu.getSelectedIndex()).equals("Exit"))
				{
					try
					{
						destroyApp (false);
					}
					catch (Exception e) {}
				}
			}
		}
		
		// Check if this is the settings menu
		else if (displayable == settingsMenu)
		{
			// Only the implicit List.SELECT_COMMAND is handled, since this list carries no
			// selectCommand.
			if (command == List.SELECT_COMMAND)
			{
				// The list's single entry names the current setting: "Sound ON" passes 0, "Sound
				// OFF" passes 1, then showSettings rebuilds the list from GameView.soundEnabled so
				// the label follows the new value.
				if (settingsMenu.getString (settingsMenu.getSelectedIndex()).equals("Sound ON"))
				{
					gameCanvas.setSoundEnabled (0);
				}

				if (settingsMenu.getString (settingsMenu.getSelectedIndex()).equals("Sound OFF"))
				{
					gameCanvas.setSoundEnabled (1);
				}

				showSettings();
			}
		}

    if (displayable == gameCanvas)
    {
	    if (command == exitCommand)
	    {
	    	// States 2, 3 and 4 go to 1, state 1 goes to 0, and only state 0 ends the MIDlet;
	    	// state 5 sets fireHeld instead. From state 3 it takes three presses: 3 to 1, 1 to 0,
	    	// then quit. The else-if chain keeps each press to one step.
	    	if (gameCanvas.gameState == 2 || gameCanvas.gameState == 3 || gameCanvas.gameState == 4)
	    	{
	    		gameCanvas.clearKeys();
	    		gameCanvas.gameState = 1;
	    	}   
	    	
	    	else if (gameCanvas.gameState == 5)
	    	{
	    		gameCanvas.clearKeys();
	    		gameCanvas.fireHeld = true;
	    	}
	    	
	    	else if (gameCanvas.gameState == 1)
	    	{
	    		gameCanvas.clearKeys();
	    		gameCanvas.gameState = 0;
	    	}
	    	
	    	else if (gameCanvas.gameState == 0)
	    	{
		    	try
					{
						destroyApp (false);
					}
				  catch (Exception e) {}
	    	}
	    }
	    
	    else if (command == menuCommand)
	    {
	    	gameCanvas.clearKeys();
			  pauseApp();
	    }
	  }
	}
	
	public void showSettings()
	{
		// A new list on every call, holding one entry that reflects the current sound setting.
		settingsMenu = new List ("Settings", List.IMPLICIT);

		if (GameView.soundEnabled)
		{
			settingsMenu.append ("Sound ON", null);
		}
		else
		{
			settingsMenu.append ("Sound OFF", null);
		}

		settingsMenu.addCommand (backCommand);
		settingsMenu.setCommandListener (this);

		display.setCurrent (settingsMenu);
	}

	public static void showHighScoreEntry (int slot)
	{		
		// Emptied so the previous name is not offered again.
		nameField.setString("");
		display.setCurrent (highScoreForm);
	}
		
	public void showHighScores()
	{
		highScoresForm = new Form ("High scores");
		
		// Reads slots 0 to 4, so slotNames and slotScores need at least five entries each; an
		// entry renders like "1. ACE\n    1200\n\n".
		for (int slot=0; slot<5; slot++)
		{
			highScoresForm.append (									
					  (slot+1) +". "
					+ gameCanvas.slotNames[slot]
					+ "\n    "
					+ gameCanvas.slotScores[slot]
					+ "\n\n"
			);    
		}
	
		// In gameState 3, Back returns straight to the game canvas; otherwise it leads to the main
		// menu.
		if (gameCanvas.gameState == 3)
			highScoresForm.addCommand (menuBackCommand);
		else
			highScoresForm.addCommand (backCommand);

		highScoresForm.setCommandListener (this);
		
		display.setCurrent (highScoresForm);
	}
}
