// Stand-in for the ad service's logging switch; there is nothing to log here.
package com.waps;

public class AppLog
{
	public static void enableLogging(boolean enabled)
	{
	}
}
