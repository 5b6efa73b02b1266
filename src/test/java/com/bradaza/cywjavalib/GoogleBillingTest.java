/*
 * Tests Google billing against IabHelper's static catalogue, owned and paid maps and its
 * storeAvailable switch: price parsing from display strings, setup retries, the purchase flow
 * through the activity result, receipts for owned items at launch and on resume, and consuming.
 */
package com.bradaza.cywjavalib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.rallevex.Slots.GameTestBase;
import com.rubyseven.BillingHelper.IabHelper;
import com.rubyseven.BillingHelper.Purchase;
import com.rubyseven.BillingHelper.SkuDetails;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class GoogleBillingTest extends GameTestBase
{
	/**
	 * Puts a product in the catalogue; micros is the price in millionths, so $0.99 is 990000.
	 */
	private static void stock(String sku, String price, long micros)
	{
		IabHelper.catalogue.put(sku, new SkuDetails(sku + " title", sku + " description", price, micros));
	}

	private static void own(String sku)
	{
		// The original JSON names the SKU and the signature is "sig-" plus the SKU; the receipt
		// lines below repeat both.
		IabHelper.owned.put(sku, new Purchase(sku, "{\"productId\":\"" + sku + "\"}", "sig-" + sku));
	}

	@Test
	public void productDetailsReachTheGameWithParsedPrices()
	{
		// 2500000000 micros is larger than Integer.MAX_VALUE, hence the long literal on the next
		// line, while 1299990000 still fits in an int.
		stock("chest", "$1,299.99", 1299990000);
		stock("gold", "$2,500.00", 2500000000L);
		launch();
		// Drops whatever launch sent to the game, so the next read sees only the query's lines.
		game();

		CYWInAppBilling.QueryProductDetails(new String[] {"chest", "gold"});

		assertEquals("game: nativeProductsLoadedCallBack()\n", game());
		// The currency symbol and the thousands comma are stripped, so "$1,299.99" becomes
		// "1299.99", and "$" maps to USD.
		assertEquals("1299.99", CYWInAppBilling.GetLocalPrice("chest"));
		assertEquals("2500.00", CYWInAppBilling.GetLocalPrice("gold"));
		assertEquals("USD", CYWInAppBilling.GetCurrencyCode("chest"));
		assertEquals("gold title", CYWInAppBilling.GetTitle("gold"));
		assertEquals(2, CYWInAppBilling.GetProductCount());
		// ruby was never queried, so its price is the "NOT AVAILABLE" text.
		assertEquals("NOT AVAILABLE", CYWInAppBilling.GetPrice("ruby"));
	}

	@Test
	public void priceParsingRules()
	{
		launch();
		// INR takes the prefix "Rs."; the first product's symbol applies to the others.
		stock("gold", "Rs. 1,300", 1300000000);
		// The inner space is dropped as well: "Rs.6 5" becomes "65".
		stock("chest", "Rs.6 5", 65000000);
		CYWInAppBilling.QueryProductDetails(new String[] {"gold", "chest"});
		// Runs pending work; the load callback lines are not checked in this test.
		idle();
		assertEquals("1300", CYWInAppBilling.GetLocalPrice("gold"));
		assertEquals("65", CYWInAppBilling.GetLocalPrice("chest"));
		assertEquals("INR", CYWInAppBilling.GetCurrencyCode("chest"));

		// No known symbol: the first product gets nothing, the others their micros in USD.
		stock("gold", "FOO 5", 5000000);
		// The same SKUs are stocked again, so these entries replace the INR ones before the second
		// query.
		stock("chest", "FOO 0.5", 500000);
		CYWInAppBilling.QueryProductDetails(new String[] {"gold", "chest"});
		idle();
		assertEquals("NOT AVAILABLE", CYWInAppBilling.GetLocalPrice("gold"));
		// 500000 micros divided by 1000000 gives 0.5.
		assertEquals("0.5", CYWInAppBilling.GetLocalPrice("chest"));
		assertEquals("USD", CYWInAppBilling.GetCurrencyCode("chest"));
	}

	@Test
	public void setupRetriesSixTimesThenAQueryStartsSetupAgain()
	{
		IabHelper.storeAvailable = false;
		launch();
		// With the store unavailable, setup during launch is tried six times in all and the
		// connection stays down.
		assertEquals(6, CYWInAppBilling.tryCount);
		assertFalse(CYWInAppBilling.IsConnectionEstablished());

		CYWInAppBilling.QueryProductDetails(new String[] {"gold"});
		// A query while the connection is down starts setup again, and the setup's failure reaches
		// the game as a products-load failure carrying the setup message.
		assertEquals("game: nativeProductsLoadFailedCallBack(Billing service unavailable on device.)\n", game());

		IabHelper.storeAvailable = true;
		stock("gold", "$0.99", 990000);
		CYWInAppBilling.QueryProductDetails(new String[] {"gold"});
		// Once the store is back, the same call connects and the products load.
		assertEquals("game: nativeProductsLoadedCallBack()\n", game());
		assertTrue(CYWInAppBilling.IsConnectionEstablished());
	}

	@Test
	public void purchaseOfOwnedProductIsCancelledAndOtherwiseEndsThroughTheActivityResult()
	{
		stock("gold", "$0.99", 990000);
		stock("chest", "$4.99", 4990000);
		own("gold");
		launch();
		CYWInAppBilling.QueryProductDetails(new String[] {"gold", "chest"});
		game();

		CYWInAppBilling.MakePurchase("gold");
		// gold is owned, so buying it is refused and no purchase screen starts; the next started
		// screen below is chest's.
		assertEquals("game: nativeProductPurchaseCancelledCallBack(Product already purchased)\n", game());

		CYWInAppBilling.MakePurchase("chest");
		ShadowActivity.IntentForResult flow = shadowOf(activity).getNextStartedActivityForResult();
		// The purchase screen is started for a result with request code 10001, carrying the SKU as
		// the "sku" extra.
		assertEquals(10001, flow.requestCode);
		assertEquals("chest", flow.intent.getStringExtra("sku"));
		shadowOf(activity).receiveResult(flow.intent, Activity.RESULT_OK, null);
		// An OK result while chest is not in paid still ends as "Purchase not completed."
		assertEquals("game: nativeProductPurchaseFailedCallBack(Purchase not completed.)\n", game());

		IabHelper.paid.add("chest");
		CYWInAppBilling.MakePurchase("chest");
		flow = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(flow.intent, Activity.RESULT_CANCELED, null);
		// A cancelled result gives the same message even after the product is paid.
		assertEquals("game: nativeProductPurchaseFailedCallBack(Purchase not completed.)\n", game());
		CYWInAppBilling.MakePurchase("chest");
		flow = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(flow.intent, Activity.RESULT_OK, null);
		// After an OK result for a paid product, chest is owned, and its JSON and signature travel
		// in the receipt with the fixed "RequestID".
		Purchase bought = IabHelper.owned.get("chest");
		assertTrue(bought.getOriginalJson().contains("\"productId\":\"chest\""));
		assertEquals("game: nativeProductReceiptAdapterCallBack(chest, " + bought.getOriginalJson() + ", "
				+ bought.getSignature() + ", RequestID)\n", game());
		CYWInAppBilling.ConsumePurchase();
		assertEquals("game: nativeProductPurchasedCallBack(chest)\n", game());
		// Consuming reports the SKU as purchased and removes it from owned.
		assertFalse(IabHelper.owned.containsKey("chest"));
	}

	@Test
	public void ownedPurchasesAreSentAsReceiptsOnDemandAndOnResume()
	{
		own("gold");
		own("chest");
		launch();
		String receipts = "game: nativeProductReceiptAdapterCallBack(gold, {\"productId\":\"gold\"}, sig-gold, RequestID)\n"
				+ "game: nativeProductReceiptAdapterCallBack(chest, {\"productId\":\"chest\"}, sig-chest, RequestID)\n";
		// At launch each owned purchase is sent as a receipt, gold before chest.
		assertEquals(receipts, game());

		controller.pause().resume();
		// Pausing and resuming sends the same receipts again.
		assertEquals(receipts, game());

		IabHelper.storeAvailable = false;
		CYWInAppBilling.GetPurchasedItems();
		// A refresh while the store is unavailable reports "Error refreshing inventory." as a load
		// failure.
		assertEquals("game: nativeProductsLoadFailedCallBack(Error refreshing inventory.)\n", game());
	}

	@Test
	public void consumeReportsTheLastOwnedPurchaseOrAFailure()
	{
		own("gold");
		launch();
		game();

		CYWInAppBilling.ConsumePurchase();
		// The purchase found at launch is the one that gets consumed.
		assertEquals("game: nativeProductPurchasedCallBack(gold)\n", game());
		assertTrue(IabHelper.owned.isEmpty());

		CYWInAppBilling.ConsumePurchase();
		// With nothing left owned, consume reports "Consume failed" through the purchase-failed
		// callback.
		assertEquals("game: nativeProductPurchaseFailedCallBack(Consume failed)\n", game());
	}
}
