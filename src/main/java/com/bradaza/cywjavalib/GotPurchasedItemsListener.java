/*
 * Handles the owned-purchases query. On failure, it posts the message to the UI thread in a
 * GotPurchasedItemsFailedRunnable. On success, it sends one receipt callback for each owned
 * purchase. Each pass overwrites CYWInAppBilling.purchasedProduct and productJustPurchased, so
 * afterwards they hold the last purchase in the list, which is the one ConsumePurchase consumes.
 */
package com.bradaza.cywjavalib;

import com.rubyseven.BillingHelper.IabHelper;
import com.rubyseven.BillingHelper.IabResult;
import com.rubyseven.BillingHelper.Inventory;
import com.rubyseven.BillingHelper.Purchase;

import java.util.List;

class GotPurchasedItemsListener implements IabHelper.QueryInventoryFinishedListener
{
	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inventory)
	{
		if (result.isFailure())
		{
			final String message = result.getMessage();
			((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new GotPurchasedItemsFailedRunnable(this, message));
			return;
		}
		else
		{
			// A successful result with a null inventory reports nothing.
			if (inventory != null)
			{
				List<Purchase> ownedItems = inventory.getAllPurchases();
				for (Purchase purchase: ownedItems)
				{
					CYWInAppBilling.purchasedProduct = purchase;
					CYWInAppBilling.productJustPurchased = purchase.getSku();

					String inapp_json=purchase.getOriginalJson();
					String inapp_signature = purchase.getSignature();
					CYWInAppBilling.ProductReceiptAdapterCallBack(CYWInAppBilling.productJustPurchased, inapp_json, inapp_signature);
				}
				return;
			}
		}
	}
}
