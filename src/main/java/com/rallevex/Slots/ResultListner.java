/*
 * Callback that receives the saved file path when a download succeeds.
 */
package com.rallevex.Slots;

public interface ResultListner
{
	public void onResultsSucceeded(String result);
}
