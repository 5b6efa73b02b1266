/*
 * Stand-in for Google Play's in-app billing helper (see IabHelper): what an inventory query
 * found, the details of the requested products and the owned purchases, in the store's order.
 */
package com.rubyseven.BillingHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Inventory
{
	final Map<String, SkuDetails> mSkuMap = new LinkedHashMap<String, SkuDetails>();
	final Map<String, Purchase> mPurchaseMap = new LinkedHashMap<String, Purchase>();

	public List<String> getAllSkus()
	{
		return new ArrayList<String>(mSkuMap.keySet());
	}

	public SkuDetails getSkuDetails(String sku)
	{
		return mSkuMap.get(sku);
	}

	public int getSkuSize()
	{
		return mSkuMap.size();
	}

	public boolean hasDetails(String sku)
	{
		return mSkuMap.containsKey(sku);
	}

	public List<Purchase> getAllPurchases()
	{
		return new ArrayList<Purchase>(mPurchaseMap.values());
	}

	public boolean hasPurchase(String sku)
	{
		return mPurchaseMap.containsKey(sku);
	}
}
