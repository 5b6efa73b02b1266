/*
 * Hosts the game as its main activity: it sets up store billing, loads the native game library,
 * schedules reminder alarms, registers for push messages and keeps the screen in immersive full
 * screen. onCreate runs the setup in order: billing, the base activity, the static instance, the
 * social and misc managers, local alarms, and, for the Google store only, GCM registration, whose
 * ID is cached in shared preferences per app version. The static members this_class, alarmMgr and
 * alarmList serve callers without an activity reference, so they work only after onCreate has run.
 */
package com.rallevex.Slots;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.bradaza.cywjavalib.CYWActivity;
import com.bradaza.cywjavalib.CYWUtil;
import com.bradaza.cywjavalib.CYWUtil.BILLING_STORE;
import com.facebook.FacebookSdk;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class SlotsActivity extends CYWActivity
{
	private static final boolean DEBUG_MODE = false; 
	/**
	 * Preference keys for the GCM registration ID and for the app version code it was obtained
	 * under.
	 */
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	GoogleCloudMessaging gcm;
	/**
	 * Set in onCreate; static helpers and SupportTicketView reach the running activity through it,
	 * so it is null until then.
	 */
	public static SlotsActivity this_class;
	Context context;
	String regid;
	 public static final boolean PLAYNOMICS_DEBUG = true;
    AtomicInteger msgId = new AtomicInteger();
	
	/**
	 * Each ID is used both as the notification id extra and as the PendingIntent request code, so
	 * scheduling the same kind again updates one pending alarm instead of adding another.
	 */
	private static final int NOTIFY_NOTPLAYEDTODAY_ID = 192837;
	private static final int NOTIFY_HOURLYBONUS_ID = 503749;
	private static final int NOTIFY_NOTPLAYEDXDAYS_ID = 433565;
	
	/**
	 * Assigned in onCreate; the static scheduling and cancel methods need it, so they must not run
	 * before that.
	 */
	public static AlarmManager alarmMgr = null;
	/**
	 * Every scheduled PendingIntent is appended here for CancelAllLocalNotification; scheduling
	 * one ID again appends an equal intent again.
	 */
	public static List<PendingIntent> alarmList = new ArrayList<PendingIntent>();
	
	private static boolean AMAZON_MODE = false;
	public static BILLING_STORE billing_store = BILLING_STORE.GOOGLE;
	
	/**
	 * Runs at class initialization, before any native method such as nativeHandlePurchase can be
	 * called; the Amazon games library is loaded first and only for the Amazon store.
	 */
	static
	{
		if(billing_store == BILLING_STORE.AMAZON) 
		{
			System.loadLibrary("AmazonGamesJni");
		}  
		System.loadLibrary("game");		
	}
	
		 
	public static native void nativeHandlePurchase(String signedData);

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{ 
		// Billing is configured before the base onCreate, with the first line of the raw key
		// resource and the hex form of the literal that HexKey produces.
		CYWUtil.GetInstance().EnableBilling(
				billing_store,		
				LoadText(R.raw.key),
				HexKey("34yh1627a37767nc73746rb5c842ojrmc38402mc2f3837343336626eergv"));
		
		AMAZON_MODE = (billing_store == BILLING_STORE.AMAZON) ? true : false;
		
		super.onCreate(savedInstanceState);		
		
		this_class = this;
		
		FacebookSdk.sdkInitialize(this);

	    	alarmMgr = (AlarmManager) this.getSystemService(ALARM_SERVICE);        
	    	RSFacebookManager.GetInstance();
	    	MiscManager.GetInstance();	
	    	 System.out.println("Device ID " + MiscManager.GetDeviceID()); 
	    	 // Reminders are scheduled only while the saved flag is on; it defaults to true, and
	    	 // writing it back makes that explicit. Each launch reschedules both alarms, pushing
	    	 // their fire times forward from now.
	    	 if(MiscManager.GetBoolean("notificationEnabled", true))
			{
			 MiscManager.SaveBoolean("notificationEnabled", true);
			 ScheduleLocalNotificationsCallForAction();
			 ScheduleNotificationforNotPlayingXDays();
			}									
      	
        // GCM applies only to the Google store; context is assigned here and is what
        // registerInBackground registers with.
        if(billing_store == BILLING_STORE.GOOGLE){
		/*
		 * GCM setup
		 */
        	context = getApplicationContext();
        	 // Check device for Play Services APK. If check succeeds, proceed with
	        // GCM registration.
	        if (checkPlayServices()) {
	            gcm = GoogleCloudMessaging.getInstance(this);
	            regid = getRegistrationId(context);
	 
	            // Empty means nothing is stored or it was stored under another app version, so a
	            // fresh registration runs off the UI thread.
	            if (regid.length() == 0) {
	                registerInBackground();
	            }
	        }
        }
		
		// From API 19 the flags are applied again after every system UI visibility change, not
		// just once at startup.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			View decorView = getWindow().getDecorView();
			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() 
			{
			    @Override
				public void onSystemUiVisibilityChange(int visibility) 
			    {
			    	setStatusBarVisibility();
			    }
			});
		}
		setStatusBarVisibility();
	}
	
	
	/*
	 * GCM 
	 */
	 /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // Any state other than SUCCESS returns false: a recoverable one shows the Play Services
        // fix dialog and leaves the activity running, any other finishes the activity.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }
    private void storeRegistrationId(Context context, String regId) {
        // Saves the ID with the current version code so getRegistrationId can spot a later app
        // update; the synchronous commit runs on the background task that calls this.
        final SharedPreferences prefs = getGcmPreferences(context);
        int appVersion = getAppVersion(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }
    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     * <p>
     * If result is empty, the registration has failed.
     *
     * @return registration ID, or empty string if there is no existing
     *         registration ID.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGcmPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.length() == 0) {
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        // An ID saved without a version reads back as Integer.MIN_VALUE and so is treated as
        // stale.
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            return "";
        }
        return registrationId;
    }
	 /**
     * Registers the application with GCM servers asynchronously.
     * <p>
     * Stores the registration ID and the app versionCode in the application's
     * shared preferences.
     */
    private void registerInBackground() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                // gcm.register is blocking network work on the background thread. On IOException
                // nothing is stored, so the next launch sees an empty ID and registers again.
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    regid = gcm.register(getString(R.string.PROJECT_ID));
                    msg = "Device registered, registration ID=" + regid;
                    
                    MiscManager.SetPushRegId(regid);

                    // Persist the regID - no need to register again.
                    storeRegistrationId(context, regid);
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
            }
        }.execute(null, null, null);
    }
    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
    /**
     * @return Application's {@code SharedPreferences}.
     */
    private SharedPreferences getGcmPreferences(Context context) {
        return getSharedPreferences(SlotsActivity.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }
    /**
     * Hex-encodes the bytes of the given string
     */
    private String HexKey(String key)
    {
    	// BigInteger reads the string's default-charset bytes as one big-endian number and %040x
    	// prints it in lowercase hex, zero-padded to at least 40 digits; for example AB (bytes
    	// 0x41 0x42) gives 36 zeros followed by 4142. A first byte of 0x80 or more makes the
    	// number negative and adds a minus sign.
    	return String.format("%040x", new BigInteger(key.getBytes()));
    }
    private String LoadText(int id)
    {	
    	// Returns only the first line of the raw resource, null if the resource is empty, and an
    	// empty string if reading fails.
    	InputStream is = getResources().openRawResource(id);
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		try {
			return reader.readLine();
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
    }
	@Override
	public void onStart()
	{
		super.onStart();
		if (CYWUtil.GetInstance().GetTargetStore() != BILLING_STORE.SAMSUNG) 
		{
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		if (CYWUtil.GetInstance().GetTargetStore() != BILLING_STORE.SAMSUNG) 
		{
		}
	}

	@Override
	public void onBackPressed()
	{
	    super.onBackPressed();
	}
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event)
	 {		 		
		 boolean result = false;
		 // Back is consumed whenever a web view is active: an open support ticket closes first,
		 // otherwise the cross promo; if neither flag is set the key is still consumed and nothing
		 // closes.
		 if((keyCode == KeyEvent.KEYCODE_BACK) && MiscManager.IsWebViewActive())
		 {			 
			if(MiscManager.IsSupportTicketActive())
			{
				MiscManager.CloseSupportTicket();
			}
			else if(MiscManager.IsCrossPromoActive())
			{
				MiscManager.CloseCrossPromo();
			}			
			result = true;
		 }	
		 else
		 {
			 result = super.onKeyDown(keyCode, event);
		 }
		
		 return result;
	}
	@Override
	protected void onPause()
	{
		if(CYWUtil.GetInstance().GetTargetStore() != BILLING_STORE.SAMSUNG)
		{

		}
		
		if(billing_store == BILLING_STORE.AMAZON)
		{
		}
	
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, whatever its request code, is also forwarded to the Facebook SDK callback
		// manager.
		RSFacebookManager.callbackManager.onActivityResult(requestCode, resultCode, data);
	}
    
	@Override
	public void onDestroy()
	{	
		DeleteFile();
		super.onDestroy();			
	}
    
	void DeleteFile()
	{
	    // Uses the context held by CYWUtil rather than this; delete just returns false when SoP
	    // does not exist.
	    Context cxt = CYWUtil.GetInstance().GetContext();
	    final File localPath = cxt.getFilesDir();
	    if (localPath!= null) 
	    {
		    File fdelete = new File(localPath.getAbsolutePath() + "/SoP");
		    if (fdelete != null) fdelete.delete();
	    }
	}
	
	public void ScheduleLocalNotificationsCallForAction()
	{
		//Randomize strings that advertises the game;
		String randAlertText; 
		// Math.random() is in [0, 1), so randVal is 0 to 3; for example 0.99 gives 3.96, cast down
		// to 3, so cases 0 to 3 cover every value it can take.
		int randVal = (int)(Math.random() * 4 );

		switch(randVal)
		{
		case 0:
			randAlertText = "The high seas await you! Play Slots of Plunder today!";
		break;
		case 1:
			randAlertText = "Play Slots of Plunder today and win big!";
		break;
		case 2:
			randAlertText = "The Tiny Pirate invites you to play Slots of Plunder!";
		break;
		case 3:
			randAlertText = "Win big in Slots of Plunder and share the victory with your friends!";
		break;
		default:
			randAlertText = "Feeling adventurous? Play Slots of Plunder and win big!";
		break;
		}
		
		// Fires one calendar day from now; RTC_WAKEUP wakes the device at that wall-clock time.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, 1); //1 day added
		
		Intent intent = new Intent(CYWUtil.GetInstance().GetContext(), NotificationReciever.class);
		intent.putExtra("id", NOTIFY_NOTPLAYEDTODAY_ID);	
		intent.putExtra("message", randAlertText);	
		
		// Request code and intent match on every call, so FLAG_UPDATE_CURRENT reuses one
		// PendingIntent with the new message and AlarmManager.set replaces the earlier alarm
		// rather than adding a second.
		PendingIntent pintent = PendingIntent.getBroadcast(CYWUtil.GetInstance().GetContext(), NOTIFY_NOTPLAYEDTODAY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		//Add ID to list in order to be removed on closing of application
		alarmList.add(pintent);
		alarmMgr.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pintent);
	}
	
	public void ScheduleNotificationforNotPlayingXDays()
	{		
		Calendar cal = Calendar.getInstance();
		// Five days from now; like the daily reminder it moves back each time onCreate runs.
		cal.add(Calendar.DAY_OF_MONTH, 5); //5 days added
		
		Intent intent = new Intent(CYWUtil.GetInstance().GetContext(), NotificationReciever.class);
		intent.putExtra("id", NOTIFY_NOTPLAYEDXDAYS_ID);	
		intent.putExtra("message", "Come back and join the adventure! Play Slots of Plunder today!");
		
		PendingIntent pintent = PendingIntent.getBroadcast(CYWUtil.GetInstance().GetContext(), NOTIFY_NOTPLAYEDXDAYS_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		//Add ID to list in order to be removed on closing of application
		alarmList.add(pintent);
		alarmMgr.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pintent);
	}
	
	/*
	 * Sets the hourly bonus notification in seconds
	 */
	public static void SetLocalNotificationForHourlyBonus(int _secondsToAdd)
	{	
		//Set the notification only for a positive delay
		if(_secondsToAdd > 0)
		{
			// For example 3600 schedules the reminder one hour from now and replaces any pending
			// hourly one; 0 or a negative delay schedules nothing and leaves an earlier alarm in
			// place. It still needs alarmMgr from onCreate.
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.SECOND, _secondsToAdd);
			
			Intent intent = new Intent(CYWUtil.GetInstance().GetContext(), NotificationReciever.class);
			intent.putExtra("id", NOTIFY_HOURLYBONUS_ID);	
			intent.putExtra("message", "Your Hourly Bonus is ready! Play for a chance to win extra coins!");
			
			PendingIntent pintent = PendingIntent.getBroadcast(CYWUtil.GetInstance().GetContext(), NOTIFY_HOURLYBONUS_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			//Add ID to list in order to be removed on closing of application
			alarmList.add(pintent);
			alarmMgr.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pintent);
		}
	}
	
	public static void CancelAllLocalNotification()
	{
		// Equal intents cancel the same alarm, so duplicates in the list do no harm; the list
		// itself keeps its entries.
		for(int i = 0, len = alarmList.size(); i < len; i ++)
		{
			if(alarmList.get(i) != null)
			{
				alarmMgr.cancel(alarmList.get(i));
			}
		}
	}
	public static void QuitGame()
	{
		// Stops Facebook token tracking, then runs this activity's onDestroy directly, which
		// deletes SoP and does the base teardown.
		RSFacebookManager.accessTokenTracker.stopTracking();
		this_class.onDestroy();
	}
    @SuppressLint("NewApi")
	public void setStatusBarVisibility()
    {
	    // Below API 19 the window-level fullscreen flag is used; from 19 on, immersive sticky
	    // full screen is set on the decor view.
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) 
	    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	     else 
	     {  
	    	View decorView = getWindow().getDecorView();
	    	// The flags hide status and navigation bars and lay content out behind them; with
	    	// IMMERSIVE_STICKY a swipe shows the bars only briefly without clearing these flags.
	    	int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	    			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
	    			| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
	        decorView.setSystemUiVisibility(mUIFlag);  
	     }
     }
	    
}
