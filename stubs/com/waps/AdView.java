// Stand-in for the ad service's banner: a plain placeholder view in the given layout.
package com.waps;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdView
{
	private Context context;
	private LinearLayout layout;

	public AdView(Context context, LinearLayout layout)
	{
		this.context = context;
		this.layout = layout;
	}
	public void DisplayAd(int interval)
	{
		TextView banner = new TextView(context);
		banner.setText("AD (banner stand-in)");
		banner.setBackgroundColor(Color.YELLOW);
		banner.setTextColor(Color.BLACK);
		layout.addView(banner);
	}
}
