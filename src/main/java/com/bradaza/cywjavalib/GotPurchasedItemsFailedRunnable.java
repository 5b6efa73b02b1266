package com.bradaza.cywjavalib;

/**
 * Tells native code, on the UI thread, that the owned-items query failed, with its message.
 */
class GotPurchasedItemsFailedRunnable implements Runnable
{
	final GotPurchasedItemsListener owner;
	final String message;

	GotPurchasedItemsFailedRunnable(GotPurchasedItemsListener owner, String message)
	{
		this.owner = owner;
		this.message = message;
	}

	public void run()
	{
		CYWInAppBilling.nativeProductsLoadFailedCallBack(message);
	}
}
