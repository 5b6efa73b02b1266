/*
 * Stand-in for Amazon's in-app purchasing SDK (see PurchasingManager): the answer to a purchase
 * request; a receipt comes only with success.
 */
package com.amazon.inapp.purchasing;

public class PurchaseResponse
{
	public enum PurchaseRequestStatus
	{
		SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_ENTITLED
	}

	private final String requestId;
	private final PurchaseRequestStatus status;
	private final Receipt receipt;

	PurchaseResponse(String requestId, PurchaseRequestStatus status, Receipt receipt)
	{
		this.requestId = requestId;
		this.status = status;
		this.receipt = receipt;
	}

	public PurchaseRequestStatus getPurchaseRequestStatus()
	{
		return status;
	}

	public Receipt getReceipt()
	{
		return receipt;
	}

	public String getRequestId()
	{
		return requestId;
	}

	@Override
	public String toString()
	{
		return "PurchaseResponse " + requestId + " " + status;
	}
}
