// Stand-in for the points service's callback interface; the service's SDK cannot be had here.
package com.waps;

public interface UpdatePointsNotifier
{
	void getUpdatePoints(String currencyName, int pointTotal);
	void getUpdatePointsFailed(String error);
}
