/*
 * Connects the Amazon in-app purchasing SDK to native game code through JNI callbacks, keeping all
 * state in static fields. SetupInappBilling registers an instance as the SDK observer. When the
 * SDK becomes available it requests the user ID, and the reply marks the connection as ready and
 * replays any product query made before then. QueryProductDetails either sends an item data
 * request or stores the SKU list until that point. A successful item reply fills productInventory,
 * which the static getters read, and purchase replies are forwarded to native code on the UI
 * thread.
 */
package com.bradaza.cywjavalib;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchasingManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AmazonInAppBilling extends BasePurchasingObserver {

	/**
	 * Set to true only in onGetUserIdResponse; QueryProductDetails and MakePurchase check it
	 * before calling the SDK.
	 */
	static boolean ConnectionEstablished = false;
	static String UserID = "";
	/**
	 * Stays null until the first successful item data reply, and each later successful reply
	 * replaces the whole map; every getter treats null as having no data.
	 */
	static Map<String, Item> productInventory = null;
	/**
	 * SKU of the latest successful purchase, later handed to native code by ConsumePurchase.
	 */
	static String purchasedProduct = null;
	/**
	 * A query made before the connection is ready is parked here; each early call overwrites the
	 * stored list, so only the last one is replayed.
	 */
	static boolean CallQueryProductsMethod = false;
	static String[] _productListStore = new String[] {};
	
	/**
	 * Each wrapper posts its native call to the UI thread of the shared context, which must be a
	 * CYWActivity for the cast to succeed.
	 */
	private static void ProductsLoadedCallBack()
	{
		((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable()
		{
			public void run() {
				nativeProductsLoadedCallBack();
			}
		});
	}
	private static void ProductsLoadFailedCallBack(final String message)
	{
		((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable()
		{
			public void run() {
				nativeProductsLoadFailedCallBack(message);
			}
		});
	}
	private static void ProductPurchasedCallBack(final String id)
	{
		((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable()
		{
			public void run() {
				nativeProductPurchasedCallBack(id);
			}
		});
	}
	private static void ProductPurchaseFailedCallBack(final String message)
	{
		((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable()
		{
			public void run() {
				nativeProductPurchaseFailedCallBack(message);
			}
		});
	}
	private static void ProductPurchaseCancelledCallBack(final String message)
	{
		((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable()
		{
			public void run() {
				nativeProductPurchaseCancelledCallBack(message);
			}
		});
	}
	/**
	 * From onPurchaseResponse, reciept carries the purchase token and signature carries the whole
	 * response's toString text.
	 */
	private static void ProductReceiptAdapterCallBack(final String product, final String reciept, 
			final String signature, final String requestID, final String _UserID)
	{
		((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable()
		{
			public void run() {
				nativeProductReceiptAdapterCallBack(product, reciept, signature, requestID, _UserID);
			}
		});
	}
	
	//Native Methods
	public static native void nativeProductsLoadedCallBack();
	
	public static native void nativeProductsLoadFailedCallBack(final String message);
	
	public static native void nativeProductPurchasedCallBack(final String id);
	
	public static native void nativeProductPurchaseFailedCallBack(final String message);
	
	public static native void nativeProductPurchaseCancelledCallBack(final String message);
	
	public static native void nativeProductReceiptAdapterCallBack(final String product, final String reciept, 
			final String signature, final String requestID, final String _UserID);
	
	public AmazonInAppBilling()
	{
		// Reads the context from CYWUtil, so SetContext must run first; CYWActivity.onCreate sets
		// it before calling SetupInappBilling.
		super(CYWUtil.GetInstance().GetContext());
	}
	
	@Override
	public void onSdkAvailable(boolean isSandboxMode)
	{
		// The connection counts as ready only once the user ID reply arrives, not when the SDK is
		// reported available.
		PurchasingManager.initiateGetUserIdRequest();
	}
	
	@Override
	public void onGetUserIdResponse(GetUserIdResponse getUserIdResponse)
	{
		UserID = getUserIdResponse.getUserId();
		ConnectionEstablished = true;
		// run a product query that was requested before the connection was ready
		if(CallQueryProductsMethod == true)
			QueryProductDetails(_productListStore);			
	}
	
	@Override
	public void onItemDataResponse(ItemDataResponse itemDataResponse)
	{
		// A reply with unavailable SKUs is reported as a load failure and leaves productInventory
		// as it was; both failure cases pass the response's toString text.
		switch (itemDataResponse.getItemDataRequestStatus())
		{
		case SUCCESSFUL:
			productInventory = itemDataResponse.getItemData();		
			ProductsLoadedCallBack();
			break;
		case FAILED:
			ProductsLoadFailedCallBack(itemDataResponse.toString());
			break;
		case SUCCESSFUL_WITH_UNAVAILABLE_SKUS:
			ProductsLoadFailedCallBack(itemDataResponse.toString());
			break;
		}
	}
	
	@Override
	public void onPurchaseResponse(PurchaseResponse purchaseResponse)
	{
		// A successful purchase goes to the receipt callback rather than the purchased callback,
		// while INVALID_SKU and ALREADY_ENTITLED are reported as cancellations with fixed
		// messages.
		switch (purchaseResponse.getPurchaseRequestStatus())
		{
		case SUCCESSFUL:
			purchasedProduct = purchaseResponse.getReceipt().getSku();
			ProductReceiptAdapterCallBack(purchaseResponse.getReceipt().getSku(), 
					purchaseResponse.getReceipt().getPurchaseToken(), purchaseResponse.toString(), 
					purchaseResponse.getRequestId(), UserID);
			break;
		case FAILED:
			ProductPurchaseFailedCallBack("Purchase failed or cancelled");
			break;
		case INVALID_SKU:
			ProductPurchaseCancelledCallBack("Invalid Sku for request");
			break;
		case ALREADY_ENTITLED:
			ProductPurchaseCancelledCallBack("Product already purchased");
			break;
		}
	}
	
	public static void SetupInappBilling()
	{
		PurchasingManager.registerObserver(new AmazonInAppBilling());	
	}
	
	/**
	 * Duplicate SKUs collapse in the set; for example, {"a","a","b"} sends a request for two SKUs.
	 * Before the connection is ready, the array is stored and sent later from onGetUserIdResponse.
	 */
	public static void QueryProductDetails(String _productList[])
	{
		if(ConnectionEstablished == true)
		{
			Set<String> skuSet = new HashSet<String>();
			for(int i = 0; i < _productList.length; i++)
			{
				skuSet.add(_productList[i]);
			}
			PurchasingManager.initiateItemDataRequest(skuSet);
		}
		else
		{
			_productListStore = _productList;
			CallQueryProductsMethod = true;			
		}	
	}
	
	/**
	 * Returns true only before the first successful load, so an empty map from a successful load
	 * does not count as empty.
	 */
	public static boolean IsProductInventoryEmpty()
	{
		return (productInventory == null);
	}
	
	public static int GetProductCount()
	{
		return (productInventory != null) ? productInventory.size() : 0;
	}

	public static boolean ProductExist(String APP_ID)
	{
		return (productInventory != null) && (productInventory.get(APP_ID) != null);
	}
	
	/**
	 * Returns the SDK item's price string, or "NOT AVAILABLE" for an unknown SKU or before the
	 * first load.
	 */
	public static String GetPrice(String APP_ID)
	{
		return (productInventory != null) && (productInventory.get(APP_ID) != null) 
				? productInventory.get(APP_ID).getPrice() : "NOT AVAILABLE";
	}
	
	/**
	 * Uses the same lookup and returns the same value as GetPrice.
	 */
	public static String GetLocalPrice(String APP_ID)
	{
		return (productInventory != null) && (productInventory.get(APP_ID) != null) 
				? productInventory.get(APP_ID).getPrice() : "NOT AVAILABLE";		
	}
	
	/**
	 * Returns the fixed text "USD" for any known SKU; it is not read from the item.
	 */
	public static String GetCurrencyCode(String APP_ID)
	{
		return (productInventory != null) && (productInventory.get(APP_ID) != null) 
				? "USD" : "NOT AVAILABLE";
	}
	
	public static String GetDescription(String APP_ID)
	{
		return (productInventory != null) && (productInventory.get(APP_ID) != null) 
				? productInventory.get(APP_ID).getDescription() : "NOT AVAILABLE";
	}
	
	public static String GetTitle(String APP_ID)
	{
		return (productInventory != null) && (productInventory.get(APP_ID) != null) 
				? productInventory.get(APP_ID).getTitle() : "NOT AVAILABLE";
	}

	/**
	 * When the connection is not ready, this does nothing and sends no callback.
	 */
	public static void MakePurchase(String APP_ID)
	{
		if (ConnectionEstablished == true)
        {
            if (IsItemPurchased(APP_ID))
            {
                ProductPurchaseCancelledCallBack("Product already purchased");
            }
            else
            {
                PurchasingManager.initiatePurchaseRequest(APP_ID);             
        	}
        }		
	}
	
	public static void GetPurchasedItems()
	{
	}

	public static boolean IsItemPurchased(String APP_ID)
	{
		return false;		
	}
	
	/**
	 * Reports the SKU stored by the last successful purchase, which is still null if no purchase
	 * has succeeded.
	 */
	public static void ConsumePurchase()
	{
		ProductPurchasedCallBack(purchasedProduct);
	}
	
	public static boolean IsConnectionEstablished()
	{
		return ConnectionEstablished; 		
	}

}
