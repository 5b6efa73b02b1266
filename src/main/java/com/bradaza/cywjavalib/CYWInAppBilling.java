/*
 * Wraps an IabHelper billing flow in static methods and reports the outcomes to native code on the
 * activity's UI thread. SetupInappBilling must run first, because several methods use mHelper
 * without a null check. Once setup succeeds, it queries owned purchases. QueryProductDetails fills
 * productInventory and derives a numeric price and currency code per SKU. MakePurchase launches
 * the purchase flow, and its result reaches native code as a receipt. All state is static and
 * shared with the listener classes, which overwrite purchasedProduct and productJustPurchased;
 * ConsumePurchase consumes whichever purchase was stored last.
 */
package com.bradaza.cywjavalib;

import android.content.Intent;

import com.rubyseven.BillingHelper.IabHelper;
import com.rubyseven.BillingHelper.IabResult;
import com.rubyseven.BillingHelper.Inventory;
import com.rubyseven.BillingHelper.Purchase;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CYWInAppBilling
{
	/**
	 * Developer payload sent with every purchase that MakePurchase launches.
	 */
	static final String PAY_LOAD = "bvnxznzjs8734rbncxx10973n4cnbxzk9312zx7x6478tcxbn398712mmxz7347n0cx48-3xc345743nncugtmnc74865v";

	static IabHelper mHelper;
	static Inventory productInventory=null;
	/**
	 * Holds the last setup result and gates the query, purchase and consume calls.
	 */
	static boolean ConnectionEstablished = false;
	static String productJustPurchased="";
	static Purchase purchasedProduct=null;
	/**
	 * Counts setup retries made after a failed setup.
	 */
	static int tryCount=0;
	/**
	 * Maps SKU to a price string with the symbol, commas and whitespace stripped; currencyMap maps
	 * SKU to an ISO currency code, and both are rebuilt on each successful product query.
	 */
	static Map<String, String> priceMap = new HashMap<String, String>();
	static Map<String, String> currencyMap = new HashMap<String, String>();

	static IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener()
			{
		public void onQueryInventoryFinished(IabResult result, Inventory inventory)
		{
			if (result.isFailure())
			{
				ProductsLoadFailedCallBack(result.getMessage());
				return;
			}
			else
			{
				productInventory = inventory;

				List<String> keys = inventory.getAllSkus();
				String key;
				priceMap.clear();
				currencyMap.clear();
				// Maps each currency code to its display symbol across all available locales, with
				// INR forced to "Rs."; locales that have no currency throw and are skipped by the
				// empty catch.
				Map<String, String> MYCURRENCIES = new HashMap<String, String>();
				Locale[] locales = Locale.getAvailableLocales();
				Currency currencyInfo;
				for (Locale locale : locales)
				{
					try
					{
						currencyInfo = Currency.getInstance(locale);
						if(currencyInfo.getCurrencyCode().equalsIgnoreCase("INR"))
							MYCURRENCIES.put(currencyInfo.getCurrencyCode(), "Rs.");
						else
							MYCURRENCIES.put(currencyInfo.getCurrencyCode(), currencyInfo.getSymbol());
					}
					catch(Exception exp){}
				}

				// Only the first SKU's formatted price is matched against the symbols, and the
				// matched symbol and code are reused for every other SKU. For example, "$1,299.00"
				// matched on "$" yields "1299.00". Several codes can share one symbol, so the code
				// chosen follows HashMap iteration order.
				key = keys.get(0);
				// Used as the code for every SKU when no symbol prefix matches.
				String currency = "USD";
				String symbol = "";
				String price = inventory.getSkuDetails(key).getPrice();
				boolean symbolFound = false;
				for (Map.Entry<String, String> entry : MYCURRENCIES.entrySet())
				{
					symbol = entry.getValue();
					if(price.startsWith(symbol))
					{
						currency = entry.getKey();
						String _price = price.replace(symbol, "");
						_price = _price.replaceAll(",","");
						_price = _price.replaceAll("\\s+","");

						priceMap.put(key, _price);
						currencyMap.put(key, currency);
						symbolFound = true;
						break;
					}
				}

				// SKUs after the first, priced either with the first SKU's symbol or from micros.
				for(int i=1; i<keys.size(); i++)
				{
					key = keys.get(i);
					price = inventory.getSkuDetails(key).getPrice();
					if(symbolFound)
					{
						String _price = price.replace(symbol, "");
						_price = _price.replaceAll(",","");
						_price = _price.replaceAll("\\s+","");

						priceMap.put(key, _price);
						currencyMap.put(key, currency);
					}
					else
					{
						// Fallback when no symbol matched: 1990000 micros divided by one million
						// gives "1.99", and the currency stays "USD".
						float _value = (inventory.getSkuDetails(key).getPriceMicro()/1000000f);
						String value = ""+_value;

						priceMap.put(key, value);
						currencyMap.put(key, currency);

					}
				}

				// Sent only after both maps are filled, so native code can read GetLocalPrice and
				// GetCurrencyCode from here on.
				ProductsLoadedCallBack();
				return;
			}
		}
			};

			static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
					{
				@Override
				public void onIabPurchaseFinished(IabResult result,Purchase purchase)
				{
					if (result.isFailure())
					{
						ProductPurchaseFailedCallBack(result.getMessage());
					}
					else
					{
						// The purchase is stored for ConsumePurchase. Native code receives the
						// receipt JSON and signature here; the purchased callback comes only after
						// a successful consume.
						purchasedProduct = purchase;
						productJustPurchased = purchase.getSku();

						String inapp_json=purchase.getOriginalJson();
						String inapp_signature = purchase.getSignature();

						ProductReceiptAdapterCallBack(productJustPurchased, inapp_json, inapp_signature);
						return;
					}
				}
					};

					static IabHelper.QueryInventoryFinishedListener mGotPurchasedItemsInventoryListener = new GotPurchasedItemsListener();

					static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new ConsumeFinishedListener();

					/**
					 * Each callback wrapper hops to the UI thread before calling native code, so
					 * the context set in CYWUtil must be a CYWActivity.
					 */
					private static void ProductsLoadedCallBack()
					{
						((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable()
						{
							public void run()
							{
								nativeProductsLoadedCallBack();
							}
						});
					}

					static void ProductsLoadFailedCallBack(final String message)
					{
						((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable()
						{
							public void run()
							{
								nativeProductsLoadFailedCallBack(message);
							}
						});
					}

					static void ProductPurchasedCallBack(final String id)
					{
						((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable()
						{
							public void run()
							{
								nativeProductPurchasedCallBack(id);
							}
						});
					}

					private static void ProductPurchaseFailedCallBack(final String message)
					{
						((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable()
						{
							public void run()
							{
								nativeProductPurchaseFailedCallBack(message);
							}
						});
					}

					private static void ProductPurchaseCancelledCallBack(final String message)
					{
						((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable()
						{
							public void run()
							{
								nativeProductPurchaseCancelledCallBack(message);
							}
						});
					}

					/**
					 * Declared native; JNI binds the implementations at runtime.
					 */
					public static native void nativeProductsLoadedCallBack();
					public static native void nativeProductsLoadFailedCallBack(String message);
					public static native void nativeProductPurchasedCallBack(String id);
					public static native void nativeProductReceiptAdapterCallBack(String id, String receipt, String signature, String requestID);
					public static native void nativeProductPurchaseFailedCallBack(String message);
					public static native void nativeProductPurchaseCancelledCallBack(String message);

					static void ProductReceiptAdapterCallBack(final String id, final String receipt, final String signature)
					{
						((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable()
						{
							public void run()
							{
								// A fixed "RequestID" string is passed as the request ID.
								nativeProductReceiptAdapterCallBack(id, receipt, signature, "RequestID");
							}
						});
					}

					public static void SetupInappBilling()
					{
						// The key comes from CYWUtil, so EnableBilling must already have stored
						// the key and salt.
						mHelper = new IabHelper(CYWUtil.GetInstance().GetContext(), CYWUtil.GetInstance().GetBase64EncodedPublicKey());

						mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
						{
							public void onIabSetupFinished(IabResult result)
							{

								// On failure, setup retries by calling itself, which creates a new
								// IabHelper each time. The count is checked before it is raised,
								// so failures at counts 0 through 5 each retry.
								ConnectionEstablished = result.isSuccess();
								if (ConnectionEstablished)
								{
									GetPurchasedItems();
								}
								else
								{
									if (tryCount <= 5)
									{
										SetupInappBilling();
										tryCount++;
									}
								}
							}
						});
					}

					public static void EnableDebugLogging(boolean enabled)
					{
						if(mHelper!=null)
						{
							mHelper.enableDebugLogging(enabled);
						}
					}

					/**
					 * Returns true when the helper did not handle the result, so the caller can
					 * handle it elsewhere.
					 */
					public static boolean OnActivityResult(int requestCode, int resultCode, Intent data)
					{
						return !mHelper.handleActivityResult(requestCode, resultCode, data);
					}

					/**
					 * When no connection is established yet, the product list is handed to a fresh
					 * setup attempt instead of being queried now.
					 */
					public static void QueryProductDetails(String[] _productList)
					{
						if (ConnectionEstablished)
						{
							final List<String> productList = new ArrayList<String>();
							for (int i = 0; i < _productList.length; i++)
							{
								productList.add(_productList[i]);
							}

							((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
								public void run() {
									// The true argument asks for SKU details for productList along
									// with purchases.
									mHelper.queryInventoryAsync(true, productList, mQueryFinishedListener);
								}
							});

						}
						else
						{
							mHelper.startSetup(new QueryAfterSetupListener(_productList));
						}
					}

					public static boolean IsProductInventoryEmpty()
					{
						if (productInventory == null)
						{
							return true;
						}
						else
						{
							return false;
						}
					}

					public static int GetProductCount()
					{
						if (productInventory != null)
						{
							return productInventory.getSkuSize();
						}
						return 0;
					}

					public static boolean ProductExist(String APP_ID)
					{
						if (productInventory != null)
						{
							if (productInventory.hasDetails(APP_ID))
							{
								return true;
							}
							else
							{
								return false;
							}
						}
						else
						{
							return false;
						}
					}

					/**
					 * Returns the store-formatted price, or "NOT AVAILABLE" when the inventory is
					 * not loaded or the SKU is unknown.
					 */
					public static String GetPrice(String APP_ID)
					{
						if (productInventory != null)
						{
							if (productInventory.hasDetails(APP_ID))
							{
								return productInventory.getSkuDetails(APP_ID).getPrice();
							}
							else
							{
								return "NOT AVAILABLE";
							}
						}
						else
						{
							return "NOT AVAILABLE";
						}
					}

					public static String GetDescription(String APP_ID)
					{
						if (productInventory != null)
						{
							if (productInventory.hasDetails(APP_ID))
							{
								return productInventory.getSkuDetails(APP_ID).getDescription();
							}
							else
							{
								return "NOT AVAILABLE";
							}

						}
						else
						{
							return "NOT AVAILABLE";
						}
					}

					public static String GetTitle(String APP_ID)
					{
						if (productInventory != null)
						{
							if (productInventory.hasDetails(APP_ID))
							{
								return productInventory.getSkuDetails(APP_ID).getTitle();
							}
							else
							{
								return "NOT AVAILABLE";
							}

						}
						else
						{
							return "NOT AVAILABLE";
						}
					}

					/**
					 * Returns the stripped numeric price that the product query derived.
					 */
					public static String GetLocalPrice(String APP_ID)
					{
						if (priceMap != null && priceMap.containsKey(APP_ID))
						{
							return priceMap.get(APP_ID);
						}
						else
						{
							return "NOT AVAILABLE";
						}
					}

					public static String GetCurrencyCode(String APP_ID)
					{
						if (currencyMap != null && currencyMap.containsKey(APP_ID))
						{
							return currencyMap.get(APP_ID);
						}
						else
						{
							return "NOT AVAILABLE";
						}
					}

					/**
					 * Does nothing without a connection, and an SKU already owned is reported as
					 * cancelled. Request code 10001 is the code that OnActivityResult must
					 * receive.
					 */
					public static void MakePurchase(final String APP_ID)
					{
						if (ConnectionEstablished)
						{
							if (IsItemPurchased(APP_ID))
							{
								ProductPurchaseCancelledCallBack("Product already purchased");
							}
							else
							{
								((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
									public void run() {
										mHelper.launchPurchaseFlow((CYWActivity)CYWUtil.GetInstance().GetContext(),
												APP_ID, 10001, mPurchaseFinishedListener, PAY_LOAD);
									}
								});
							}
						}
					}

					public static void GetPurchasedItems()
					{
						if (ConnectionEstablished)
						{
							((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
								public void run() {
									mHelper.queryInventoryAsync(mGotPurchasedItemsInventoryListener);
								}
							});
						}
					}

					public static void GetPurchasedItemsOnResume()
					{
						// Reads the helper's mSetupDone directly rather than
						// ConnectionEstablished.
						if(mHelper.mSetupDone) //that means connection already established...
						{
							((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
								public void run() {
									mHelper.queryInventoryAsync(mGotPurchasedItemsInventoryListener);
								}
							});
						}
						else
						{
							mHelper.startSetup(new ResumeSetupListener());
						}
					}

					public static boolean IsItemPurchased(String APP_ID)
					{
						if (productInventory != null)
						{
							return productInventory.hasPurchase(APP_ID);
						}
						else
						{
							return false;
						}
					}

					/**
					 * Consumes the purchase stored last, whether it came from a purchase or from
					 * an owned-items query.
					 */
					public static void ConsumePurchase()
					{
						if (ConnectionEstablished && purchasedProduct != null)
						{
							((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
								public void run() {
									mHelper.consumeAsync(purchasedProduct, mConsumeFinishedListener);
								}
							});
						}
					}

					public static boolean IsConnectionEstablished()
					{
						return ConnectionEstablished;
					}

					/**
					 * After this, SetupInappBilling must run again before any method that uses
					 * mHelper.
					 */
					public static void DisposeBilling()
					{
						if(mHelper!=null)
						{
							mHelper.dispose();
						}
						mHelper=null;
					}
}
