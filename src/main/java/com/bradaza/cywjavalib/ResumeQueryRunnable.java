/*
 * Starts an owned-purchases query on CYWInAppBilling's shared helper, with the results going to
 * its GotPurchasedItemsListener.
 */
package com.bradaza.cywjavalib;

class ResumeQueryRunnable implements Runnable
{
	final ResumeSetupListener owner;

	ResumeQueryRunnable(ResumeSetupListener owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		CYWInAppBilling.mHelper.queryInventoryAsync(CYWInAppBilling.mGotPurchasedItemsInventoryListener);
	}
}
