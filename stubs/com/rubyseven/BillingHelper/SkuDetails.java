/*
 * Stand-in for Google Play's in-app billing helper (see IabHelper): one product of the store's
 * catalogue, its price as the store shows it and in micros.
 */
package com.rubyseven.BillingHelper;

public class SkuDetails
{
	private final String mTitle;
	private final String mDescription;
	private final String mPrice;
	private final long mPriceMicro;

	public SkuDetails(String title, String description, String price, long priceMicro)
	{
		mTitle = title;
		mDescription = description;
		mPrice = price;
		mPriceMicro = priceMicro;
	}

	public String getTitle()
	{
		return mTitle;
	}

	public String getDescription()
	{
		return mDescription;
	}

	public String getPrice()
	{
		return mPrice;
	}

	public long getPriceMicro()
	{
		return mPriceMicro;
	}
}
