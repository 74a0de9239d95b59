package com.ralvanix.fruitLink2;

public class AppData
{
	// Ads show until the points service reports 400 points.
	public static boolean bShowAd = true;
	// Play stays locked until the points service reports 100 points.
	public static boolean bCanPlay = false;
}
