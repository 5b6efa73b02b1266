/*
 * On a successful consume, reports the SKU in CYWInAppBilling.productJustPurchased to native code
 * as purchased; on failure, posts a ConsumeFailedRunnable to the activity's UI thread.
 */
package com.bradaza.cywjavalib;

import com.rubyseven.BillingHelper.IabHelper;
import com.rubyseven.BillingHelper.IabResult;
import com.rubyseven.BillingHelper.Purchase;

class ConsumeFinishedListener implements IabHelper.OnConsumeFinishedListener
{
	@Override
	public void onConsumeFinished(Purchase purchase,IabResult result)
	{
		if (result.isSuccess())
		{
			CYWInAppBilling.ProductPurchasedCallBack(CYWInAppBilling.productJustPurchased);
			return;
		}
		else if (result.isFailure())
		{
			((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new ConsumeFailedRunnable(this));
			return;
		}
	}
}
