package com.ralvanix.fruitLink2;

import android.app.Activity;

import com.waps.AppConnect;

public class Ads
{
	// The menu's second ad placement: the ad service's pop-up ad, while ads are on.
	public Ads(Activity activity)
	{
		if(AppData.bShowAd){
			AppConnect.getInstance(activity).showPopAd(activity);
		}
	}
}
