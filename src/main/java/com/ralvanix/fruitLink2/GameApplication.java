package com.ralvanix.fruitLink2;

import android.app.Application;

public class GameApplication extends Application
{
	// The open game, finished by the menu's exit and onDestroy.
	ConnectGame cg;
	boolean bPlayEffect;
	boolean cgOpen;
	public void setCgOpen(boolean open)
	{
		cgOpen = open;
	}
	// The menu passes the saved "effect" choice here.
	public void setPlayEffect(boolean play)
	{
		bPlayEffect = play;
	}
}
