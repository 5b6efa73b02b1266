/*
 * Stand-in for Amazon's in-app purchasing SDK (see PurchasingManager): the answer to an item
 * data request, with the items of the catalogue that were found.
 */
package com.amazon.inapp.purchasing;

import java.util.Map;

public class ItemDataResponse
{
	public enum ItemDataRequestStatus
	{
		SUCCESSFUL, FAILED, SUCCESSFUL_WITH_UNAVAILABLE_SKUS
	}

	private final ItemDataRequestStatus status;
	private final Map<String, Item> itemData;

	ItemDataResponse(ItemDataRequestStatus status, Map<String, Item> itemData)
	{
		this.status = status;
		this.itemData = itemData;
	}

	public ItemDataRequestStatus getItemDataRequestStatus()
	{
		return status;
	}

	public Map<String, Item> getItemData()
	{
		return itemData;
	}

	@Override
	public String toString()
	{
		return "ItemDataResponse " + status + " " + itemData.keySet();
	}
}
