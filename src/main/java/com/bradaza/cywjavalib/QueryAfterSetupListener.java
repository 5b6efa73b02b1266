/*
 * Carries a product list through billing setup: a successful setup marks the connection up and
 * runs the same query again, while a failed setup reports its own message to the game as a
 * products-load failure.
 */
package com.bradaza.cywjavalib;

import com.rubyseven.BillingHelper.IabHelper;
import com.rubyseven.BillingHelper.IabResult;

/**
 * Finishes a product query that QueryProductDetails made before billing was connected.
 */
class QueryAfterSetupListener implements IabHelper.OnIabSetupFinishedListener
{
	final String[] productList;

	/**
	 * The array is kept as given, not copied, and passed back unchanged once setup succeeds.
	 */
	QueryAfterSetupListener(String[] productList)
	{
		this.productList = productList;
	}

	@Override
	public void onIabSetupFinished(IabResult result)
	{
		if (result.isSuccess())
		{
			CYWInAppBilling.ConnectionEstablished = true;
			CYWInAppBilling.QueryProductDetails(productList);
		}
		else
		{
			CYWInAppBilling.ProductsLoadFailedCallBack(result.getMessage());
		}
	}
}
