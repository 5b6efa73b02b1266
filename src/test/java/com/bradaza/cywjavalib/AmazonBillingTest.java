/*
 * Tests Amazon billing against PurchasingManager's static catalogue, entitlements and paid sets,
 * checking each line that reaches the game: a product query made before billing is ready, price
 * and title lookups, load-failure statuses, and purchase outcomes from refusal to receipt and
 * consume.
 */
package com.bradaza.cywjavalib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.rallevex.Slots.GameTestBase;
import com.rallevex.Slots.SlotsActivity;

import org.junit.Before;
import org.junit.Test;

public class AmazonBillingTest extends GameTestBase
{
	@Before
	public void amazonStore()
	{
		// The store is chosen and the static sets emptied before each test, because they outlive a
		// single test; the two catalogue items are all that any query here can find.
		SlotsActivity.billing_store = CYWUtil.BILLING_STORE.AMAZON;
		PurchasingManager.catalogue.clear();
		PurchasingManager.entitlements.clear();
		PurchasingManager.paid.clear();
		PurchasingManager.catalogue.put("gold", new Item("$0.99", "Gold", "A pile of gold"));
		PurchasingManager.catalogue.put("chest", new Item("$4.99", "Chest", "A chest of gold"));
	}

	@Test
	public void queryBeforeTheUserIdRunsWhenItArrivesAndPurchasesAreNotPaid()
	{
		// create() without launch(): the query is made before billing has a user ID, so it cannot
		// run yet and the connection is still down.
		create();
		AmazonInAppBilling.QueryProductDetails(new String[] {"gold", "chest"});
		assertFalse(AmazonInAppBilling.IsConnectionEstablished());

		// By the time the game's lines are read, the held-back query has run, the connection is up
		// and both items are cached.
		assertEquals("game: nativeProductsLoadedCallBack()\n", game());
		assertTrue(AmazonInAppBilling.IsConnectionEstablished());
		assertEquals("$0.99", AmazonInAppBilling.GetPrice("gold"));
		assertEquals("Chest", AmazonInAppBilling.GetTitle("chest"));
		assertEquals("USD", AmazonInAppBilling.GetCurrencyCode("chest"));
		// A SKU that was never queried yields the "NOT AVAILABLE" text, not null.
		assertEquals("NOT AVAILABLE", AmazonInAppBilling.GetCurrencyCode("ruby"));

		AmazonInAppBilling.MakePurchase("gold");
		// gold is in the catalogue but not in paid, so its purchase fails; ruby is not in the
		// catalogue, so it is cancelled as an invalid SKU instead.
		assertEquals("game: nativeProductPurchaseFailedCallBack(Purchase failed or cancelled)\n", game());
		AmazonInAppBilling.MakePurchase("ruby");
		assertEquals("game: nativeProductPurchaseCancelledCallBack(Invalid Sku for request)\n", game());
	}

	@Test
	public void itemDataAndPurchaseStatuses()
	{
		launch();
		AmazonInAppBilling.QueryProductDetails(new String[] {"gold", "ruby"});
		// A partly available answer still counts as a load failure, reported with the response
		// status text.
		assertEquals("game: nativeProductsLoadFailedCallBack(ItemDataResponse SUCCESSFUL_WITH_UNAVAILABLE_SKUS [gold])\n", game());
		AmazonInAppBilling.QueryProductDetails(new String[] {"ruby"});
		assertEquals("game: nativeProductsLoadFailedCallBack(ItemDataResponse FAILED [])\n", game());
		// After a query that fails outright, no product is held.
		assertTrue(AmazonInAppBilling.IsProductInventoryEmpty());

		PurchasingManager.entitlements.add("gold");
		AmazonInAppBilling.MakePurchase("gold");
		// An entitlement already held turns the purchase into a cancel rather than a new buy.
		assertEquals("game: nativeProductPurchaseCancelledCallBack(Product already purchased)\n", game());

		PurchasingManager.paid.add("chest");
		AmazonInAppBilling.MakePurchase("chest");
		String receipt = game();
		// The request and receipt IDs differ from run to run, so the receipt line is matched by
		// pattern; its last field is the sandbox user.
		assertTrue(receipt, receipt.matches("game: nativeProductReceiptAdapterCallBack\\(chest, [-0-9a-f]+, PurchaseResponse [-0-9a-f]+ SUCCESSFUL, [-0-9a-f]+, sandbox-user\\)\n"));
		AmazonInAppBilling.ConsumePurchase();
		// Consuming reports the receipt's SKU as purchased.
		assertEquals("game: nativeProductPurchasedCallBack(chest)\n", game());
	}
}
