// Stand-in for the ad and points service's SDK: it answers unpaid, with a balance of 0 that
// nothing raises, and shows plain notices in place of the offers wall and the pop-up ad.
package com.waps;

import android.content.Context;
import android.widget.Toast;

public class AppConnect
{
	private static AppConnect instance;
	private int balance;

	public static AppConnect getInstance(Context context)
	{
		if(instance == null){
			instance = new AppConnect();
		}
		return instance;
	}
	public void getPoints(UpdatePointsNotifier notifier)
	{
		notifier.getUpdatePoints("金币", balance);
	}
	public void showOffers(Context context)
	{
		Toast.makeText(context, "Offers wall stand-in: no offers here, no points awarded.", Toast.LENGTH_LONG).show();
	}
	public void showPopAd(Context context)
	{
		Toast.makeText(context, "Pop-up ad stand-in", Toast.LENGTH_SHORT).show();
	}
	public void finalize()
	{
		instance = null;
	}
}
