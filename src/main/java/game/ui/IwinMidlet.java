/*
 * MIDlet entry point. The constructor launches the game and shows an Alert with the message if an
 * IOException escapes. startApp shows the first screen when nothing is displayed yet; otherwise it
 * re-enables notifications and resumes the canvas. pauseApp disables notifications, and destroyApp
 * exits the game.
 */
package game.ui;

import java.io.IOException;

import app.dispatch.AppMidlet;
import javax.microedition.lcdui.Display;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

public class IwinMidlet extends AppMidlet
{
	
	public IwinMidlet()
	{
		super(60, 1);
    	try
    	{
    		if (false) {
    			throw (IOException) null;
    		}
    		GameLauncher.launch(this);
    	}
    	catch (IOException ioe)
    	{
			Alert alert = new Alert(ioe.getMessage());
			Display.getDisplay(this).setCurrent(alert);
    	}
	}
	
    public void destroyApp(boolean unconditional)
    {
    	GameLauncher.exitApp();
    }

    protected void pauseApp()
    {
    	GameLauncher.disableNotify();
    }

    protected void startApp()
    {
		Displayable currentScreen = Display.getDisplay(this).getCurrent();
		if (currentScreen == null) //first run
		{
			GameLauncher.showScreen();
		}
		else
		{
			GameLauncher.enableNotify();
			GameLauncher.resumeCanvas();
		}
	}
}
