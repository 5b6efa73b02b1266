/*
 * Stand-in for Google Play's in-app billing helper (see IabHelper): the outcome of a billing
 * operation, a response code (0 is success) and its message.
 */
package com.rubyseven.BillingHelper;

public class IabResult
{
	private final int mResponse;
	private final String mMessage;

	public IabResult(int response, String message)
	{
		mResponse = response;
		mMessage = message;
	}

	public boolean isSuccess()
	{
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure()
	{
		return !isSuccess();
	}

	public String getMessage()
	{
		return mMessage;
	}
}
