/*
 * Stand-in for Google Play's in-app billing helper and the store behind it; neither is served.
 * It answers unpaid: the catalogue, the owned purchases and the SKUs whose purchase succeeds are
 * empty until a test's own call sets them. The purchase flow starts the store's purchase screen
 * for a result; an OK result for a paid SKU makes the purchase, owned until consumed, and any other
 * result ends the flow in a failure for its listener.
 * Setup, queries and consumes answer later on the main thread, as the store's service does.
 */
package com.rubyseven.BillingHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class IabHelper
{
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

	/** The store's catalogue and the user's owned purchases, by SKU. */
	public static final Map<String, SkuDetails> catalogue = new LinkedHashMap<String, SkuDetails>();
	public static final Map<String, Purchase> owned = new LinkedHashMap<String, Purchase>();
	/** The SKUs whose purchase the user completes. */
	public static final Set<String> paid = new HashSet<String>();
	/** Whether the device's store answers at all. */
	public static boolean storeAvailable = true;

	public boolean mSetupDone = false;
	int mRequestCode;
	String mPurchaseSku;
	String mPurchasePayload;
	OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener
	{
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener
	{
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener
	{
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener
	{
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context context, String base64PublicKey)
	{
	}

	public void enableDebugLogging(boolean enable)
	{
	}

	public void startSetup(final OnIabSetupFinishedListener listener)
	{
		final boolean available = storeAvailable;
		post(new Runnable() {
			public void run() {
				mSetupDone = available;
				listener.onIabSetupFinished(available
						? new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")
						: new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
			}
		});
	}

	public void dispose()
	{
		mSetupDone = false;
		mPurchaseListener = null;
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener)
	{
		queryInventoryAsync(false, null, listener);
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, final QueryInventoryFinishedListener listener)
	{
		if (!storeAvailable)
		{
			post(new Runnable() {
				public void run() {
					listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Error refreshing inventory."), null);
				}
			});
			return;
		}
		final Inventory inventory = new Inventory();
		inventory.mPurchaseMap.putAll(owned);
		if (querySkuDetails && moreSkus != null)
		{
			for (String sku : moreSkus)
			{
				if (catalogue.containsKey(sku))
					inventory.mSkuMap.put(sku, catalogue.get(sku));
			}
		}
		post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
			}
		});
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
	{
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		mPurchaseSku = sku;
		mPurchasePayload = extraData;
		activity.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra("sku", sku), requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (mPurchaseListener == null || requestCode != mRequestCode)
			return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		if (resultCode != Activity.RESULT_OK || !paid.contains(mPurchaseSku))
		{
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "Purchase not completed."), null);
			return true;
		}
		Purchase purchase = makePurchase(mPurchaseSku, mPurchasePayload);
		owned.put(mPurchaseSku, purchase);
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		return true;
	}

	/** The store's purchase data, with a token of its own, and a digest of it as the signature. */
	private static Purchase makePurchase(String sku, String payload)
	{
		try
		{
			String json = new JSONObject().put("productId", sku).put("purchaseTime", System.currentTimeMillis())
					.put("developerPayload", payload).put("purchaseToken", UUID.randomUUID().toString()).toString();
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
			return new Purchase(sku, json, Base64.encodeToString(digest, Base64.NO_WRAP));
		}
		catch (JSONException | NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
	{
		final IabResult result = owned.remove(purchase.getSku()) != null
				? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
				: new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Error consuming sku " + purchase.getSku());
		post(new Runnable() {
			public void run() {
				listener.onConsumeFinished(purchase, result);
			}
		});
	}

	private static void post(Runnable runnable)
	{
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
