package com.bradaza.cywjavalib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connection to Samsung's IAP package on the device: its account activity checks the account,
 * then its IAP service is bound. All state is static and shared.
 */
public class SamsungInAppBilling
{
	static final String IAP_PACKAGE = "com.sec.android.iap";
	static final String ACCOUNT_ACTIVITY = "com.sec.android.iap.activity.AccountActivity";
	static final String IAP_SERVICE_ACTION = "com.sec.android.iap.service.iapService";
	static final int REQUEST_CODE_ACCOUNT = 1001;

	static boolean ConnectionEstablished = false;
	static boolean ServiceBound = false;

	static ServiceConnection IapConnection = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			ConnectionEstablished = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			ConnectionEstablished = false;
		}
	};

	public static void SetupInappBilling()
	{
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(IAP_PACKAGE, ACCOUNT_ACTIVITY));
		((Activity)CYWUtil.GetInstance().GetContext()).startActivityForResult(intent, REQUEST_CODE_ACCOUNT);
	}

	/**
	 * Only an OK result of the account check binds the service; other request codes are left alone.
	 */
	public static void OnActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == REQUEST_CODE_ACCOUNT && resultCode == Activity.RESULT_OK)
		{
			Intent intent = new Intent(IAP_SERVICE_ACTION);
			intent.setPackage(IAP_PACKAGE);
			ServiceBound = CYWUtil.GetInstance().GetContext().bindService(intent, IapConnection, Context.BIND_AUTO_CREATE);
		}
	}

	public static void UnbindIAP()
	{
		if (ServiceBound)
		{
			CYWUtil.GetInstance().GetContext().unbindService(IapConnection);
			ServiceBound = false;
			ConnectionEstablished = false;
		}
	}
}
