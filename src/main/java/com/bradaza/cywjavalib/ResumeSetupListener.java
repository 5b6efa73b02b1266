package com.bradaza.cywjavalib;

import com.rubyseven.BillingHelper.IabHelper;
import com.rubyseven.BillingHelper.IabResult;

/**
 * Refreshes owned items once the setup started by GetPurchasedItemsOnResume succeeds.
 */
class ResumeSetupListener implements IabHelper.OnIabSetupFinishedListener
{
	@Override
	public void onIabSetupFinished(IabResult result)
	{
		if (result.isSuccess())
		{
			((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new ResumeQueryRunnable(this));
		}
	}
}
