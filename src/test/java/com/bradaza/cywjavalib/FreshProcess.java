package com.bradaza.cywjavalib;

/**
 * Static state lives across tests in one run: this puts the library's billing state back as a
 * new process of the app has it.
 */
public class FreshProcess
{
	public static void reset()
	{
		CYWUtil.SetAmazonApp(false);
		CYWInAppBilling.ConnectionEstablished = false;
		CYWInAppBilling.productInventory = null;
		CYWInAppBilling.purchasedProduct = null;
		CYWInAppBilling.tryCount = 0;
		CYWInAppBilling.priceMap.clear();
		CYWInAppBilling.currencyMap.clear();
		AmazonInAppBilling.ConnectionEstablished = false;
		AmazonInAppBilling.productInventory = null;
		AmazonInAppBilling.purchasedProduct = null;
		AmazonInAppBilling.CallQueryProductsMethod = false;
		SamsungInAppBilling.ServiceBound = false;
		SamsungInAppBilling.ConnectionEstablished = false;
	}
}
