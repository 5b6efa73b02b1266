package com.bradaza.cywjavalib;

/**
 * Tells native code, on the UI thread, that consuming the purchase failed.
 */
class ConsumeFailedRunnable implements Runnable
{
	final ConsumeFinishedListener owner;

	ConsumeFailedRunnable(ConsumeFinishedListener owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		CYWInAppBilling.nativeProductPurchaseFailedCallBack("Consume failed");
	}
}
