/*
 * Stand-in for Amazon's in-app purchasing SDK (see PurchasingManager): one product of the
 * store's catalogue.
 */
package com.amazon.inapp.purchasing;

public class Item
{
	private final String price;
	private final String title;
	private final String description;

	public Item(String price, String title, String description)
	{
		this.price = price;
		this.title = title;
		this.description = description;
	}

	public String getPrice()
	{
		return price;
	}

	public String getTitle()
	{
		return title;
	}

	public String getDescription()
	{
		return description;
	}
}
