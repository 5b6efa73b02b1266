/*
 * Stand-in for Amazon's in-app purchasing SDK (not served) and the store behind it, in sandbox
 * mode. It answers unpaid: the catalogue, the user's entitlements and the SKUs whose purchase
 * succeeds are empty until a test's own call sets them. Responses reach the observer on the main
 * thread, as the SDK's do.
 */
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class PurchasingManager
{
	public static final Map<String, Item> catalogue = new HashMap<String, Item>();
	public static final Set<String> entitlements = new HashSet<String>();
	public static final Set<String> paid = new HashSet<String>();
	public static String userId = "sandbox-user";

	private static BasePurchasingObserver observer;

	private PurchasingManager()
	{
	}

	public static void registerObserver(final BasePurchasingObserver purchasingObserver)
	{
		observer = purchasingObserver;
		post(new Runnable() {
			public void run() {
				// Always reports sandbox mode, whereas the real SDK reports whether the app runs
				// against its sandbox tester.
				purchasingObserver.onSdkAvailable(true);
			}
		});
	}

	public static String initiateGetUserIdRequest()
	{
		final GetUserIdResponse response = new GetUserIdResponse(userId);
		post(new Runnable() {
			public void run() {
				observer.onGetUserIdResponse(response);
			}
		});
		return UUID.randomUUID().toString();
	}

	public static String initiateItemDataRequest(Set<String> skus)
	{
		Map<String, Item> found = new HashMap<String, Item>();
		for (String sku : skus)
		{
			if (catalogue.containsKey(sku))
				found.put(sku, catalogue.get(sku));
		}
		ItemDataResponse.ItemDataRequestStatus status = found.isEmpty() ? ItemDataResponse.ItemDataRequestStatus.FAILED
				: found.size() < skus.size() ? ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL_WITH_UNAVAILABLE_SKUS
				: ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL;
		final ItemDataResponse response = new ItemDataResponse(status, found);
		post(new Runnable() {
			public void run() {
				observer.onItemDataResponse(response);
			}
		});
		return UUID.randomUUID().toString();
	}

	public static String initiatePurchaseRequest(String sku)
	{
		String requestId = UUID.randomUUID().toString();
		PurchaseResponse.PurchaseRequestStatus status;
		Receipt receipt = null;
		// The real SDK shows Amazon's purchase screen and the user decides; here the outcome comes
		// only from the static sets, with no screen.
		if (!catalogue.containsKey(sku))
			status = PurchaseResponse.PurchaseRequestStatus.INVALID_SKU;
		else if (entitlements.contains(sku))
			status = PurchaseResponse.PurchaseRequestStatus.ALREADY_ENTITLED;
		else if (paid.contains(sku))
		{
			status = PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL;
			receipt = new Receipt(sku, UUID.randomUUID().toString());
		}
		else
			status = PurchaseResponse.PurchaseRequestStatus.FAILED;
		final PurchaseResponse response = new PurchaseResponse(requestId, status, receipt);
		post(new Runnable() {
			public void run() {
				observer.onPurchaseResponse(response);
			}
		});
		return requestId;
	}

	private static void post(Runnable runnable)
	{
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
