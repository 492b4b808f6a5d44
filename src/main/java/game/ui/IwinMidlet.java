package game.ui;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

public class IwinMidlet extends a.t
{
	
	public IwinMidlet()
	{
		super(60, 1);
    	try
    	{
    		// Java rejects a catch of a checked exception the try block cannot throw. This dead
    		// throw keeps the IOException handler valid.
    		if (false) {
    			throw (IOException) null;
    		}
    		GameLauncher.init(this);
    	}
    	catch (IOException ioe)
    	{
			Alert alert = new Alert(ioe.getMessage());
			// A failed init shows an alert holding the exception message.
			a.g.$a(this).setCurrent(alert);
    	}
	}
	
    public void destroyApp(boolean unconditional)
    {
    	GameLauncher.destroy();
    }

    protected void pauseApp()
    {
    	GameLauncher.pause();
    }

    protected void startApp()
    {
		Displayable currentScreen = a.g.$a(this).getCurrent();
		// No current screen means first start. Otherwise the app resumes after a pause and
		// refreshes.
		if (currentScreen == null) //first run
		{
			GameLauncher.start();
		}
		else
		{
			GameLauncher.resume();
			GameLauncher.refresh();
		}
	}
}
