/*
 * Static helpers that store preferences, launch intents, dialogs and web views, and pass results
 * to native code through four native callbacks, each run on the UI thread of the current context
 * activity. GetInstance must run first: it creates the singleton and loads the shared preferences
 * and editor that every Save and Get method uses, and DownloadImages hands that singleton to each
 * download task as its listener. Web-view, cross-promo and support-ticket state live in static
 * flags. A cross-promo requested while the web view is flagged active is deferred and replayed
 * when the support ticket closes. Image downloads run on PerformSelectorInBackground tasks and
 * report back through onResultsSucceeded.
 */
package com.rallevex.Slots;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.bradaza.cywjavalib.CYWActivity;
import com.bradaza.cywjavalib.CYWUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * A singleton only so it can serve as the ResultListner for download tasks; every other method is
 * static.
 */
public class MiscManager implements ResultListner
{
	/**
	 * Created by GetInstance and passed to each download task as its listener, so it must exist
	 * before DownloadImages runs.
	 */
	private static MiscManager instance                 = null;
	/**
	 * Holds the dialog most recently created by ShowLoader; HideLoader acts only on this one.
	 */
	private static ProgressDialog dialog                = null;
	/**
	 * Loaded from the private "Preferences" file in GetInstance; the single editor below is shared
	 * by every Save method.
	 */
	private static SharedPreferences sharedPreferences  = null;
	private static SharedPreferences.Editor editor      = null;
	/**
	 * Written through WebViewActive; while true, ShowCrossPromo defers instead of loading.
	 */
	private static boolean webviewActive                = false;
	/**
	 * Set when a cross-promo is deferred; SupportTicketClosed clears it and replays the request.
	 */
	private static boolean loadCrossPromoView           = false;
	private static boolean isCrossPromoActive           = false;
	private static boolean isSupportTicketActive        = false;
	private static String  PushRegId                    = "";
	/**
	 * One shared slot for both the ShowWebView address and a deferred cross-promo address, so
	 * GetUrl and the replay see whichever was written last.
	 */
	private static String  URL                          = null;
	
	/**
	 * Implemented in native code; the private wrappers below invoke them only from inside
	 * runOnUiThread.
	 */
	native public static void nativeHttpRequestCallBack(final String urlString, final String responseString);
	native public static void nativeTextCallBack(final String text);
	native public static void nativeCrossPromoCallBack(final String text);
	native public static void nativeIconImageCallBack(final String path);
	
	/**
	 * Synchronized so two threads cannot each create an instance; the preferences are loaded only
	 * together with the first instance.
	 */
	public static synchronized MiscManager GetInstance()
	{
		if(instance == null)
    {
    	instance = new MiscManager();

      if(sharedPreferences == null)
      {
        // Uses the context held by CYWUtil, so that context must already be set when this first
        // runs.
        sharedPreferences = CYWUtil.GetInstance().GetContext().getSharedPreferences("Preferences", Activity.MODE_PRIVATE);
        
        editor = sharedPreferences.edit();
        editor.commit();
      }
    }
    
		return instance;	
	}

	public static void Init()
	{
	}

	public static String GetPushRegId()
	{
		return PushRegId;
	}

	public static void SetPushRegId(String _pushRegId)
	{
		// Kept in memory for GetPushRegId and also persisted under PushRegistrationID;
		// GetPushRegId never reads the persisted copy back.
		PushRegId = _pushRegId;

		SaveString("PushRegistrationID", PushRegId);
	}
	
	/**
	 * Casts the current context to SlotsActivity to reach runOnUiThread; a context of another type
	 * throws ClassCastException.
	 */
	private static void CrossPromoCallBack(final String msg)
    {
        ((SlotsActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable()
        {
            public void run()
            {
                nativeCrossPromoCallBack(msg);
            }
    });
    }


  /**
   * The first argument is passed on exactly as given; HttpRequest fills it with its notification
   * string, not the URL.
   */
  private static void HttpRequestCallBack(final String urlString, final String responseString)
	{
		((SlotsActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable()
		{
			public void run()
			{
				nativeHttpRequestCallBack(urlString,responseString);
			}
		});
	}

    private static void TextCallBack(final String msg)
    {
        ((SlotsActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable()
        {
            public void run()
            {
                nativeTextCallBack(msg);
            }
    });
    }

	public static boolean FileExistInAssets(String path)
	{
		boolean exists = false;
		
    try
		{
			// Lists only the root of the assets folder, so only top-level names match: "a.png" can
			// be found, "img/a.png" cannot. An IOException leaves the result false.
			exists = Arrays.asList(SlotsActivity.this_class.getResources().getAssets().list("")).contains(path);
		}
    catch (IOException e)
		{
			e.printStackTrace();
		}
    
    return exists;
	}

	public static void ShowWebView(final String url)
	{
   		Intent intent = new Intent(CYWUtil.GetInstance().GetContext(),WebViewActivity.class);
		CYWUtil.GetInstance().GetContext().startActivity(intent);
        // The address is stored for GetUrl rather than passed in the intent.
        URL = url;
	}
	
	public static void HideWebView()
	{
	}
	
	public static boolean IsAppInstalled(String uri)
	{
		PackageManager pm = SlotsActivity.this_class.getPackageManager();
		boolean app_installed = false;
		
		try
		{
			// The argument is looked up as a package name; only NameNotFoundException is caught,
			// and it leaves the result false.
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
    catch (PackageManager.NameNotFoundException e)
		{
		}
		
		return app_installed;
	}
	
	public static void KeepScreenOn(final boolean screenOn)
	{
		((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable()
		{
	      public void run() 
	      {
	    	  // The window flag is changed inside runOnUiThread, so callers on any thread can use
	    	  // this.
	    	  if(screenOn)
	    	  {
	    		  ((SlotsActivity)CYWUtil.GetInstance().GetContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    	  }
	    	  else
	    	  {
	    		  ((SlotsActivity)CYWUtil.GetInstance().GetContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    	  }
	      }
		});
	}
	
	public static void ShowAlert(String title, String message)
	{
	}
	
	public static void ShowSearch()
	{
	}
	
	public static void HideSearch()
	{
	}
	public static String GetDeviceID()
	{
		String android_id = Settings.Secure.getString(CYWUtil.GetInstance().GetContext().getContentResolver(), Settings.Secure.ANDROID_ID); 
    
    // Read once more if the ID is not yet available; it stays null on a device that has none.
    
    if (android_id == null)
		{
	      android_id = Settings.Secure.getString(CYWUtil.GetInstance().GetContext().getContentResolver(), Settings.Secure.ANDROID_ID); 
		}
	    
	    return android_id;
	}
	
	public static void ShowLoader()
	{
    ((SlotsActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() 
		{
		      public void run() 
		      {
		    	  // Each call creates a new dialog and replaces the reference, so HideLoader can
		    	  // dismiss only the latest one.
		    	  dialog = new ProgressDialog(CYWUtil.GetInstance().GetContext());
		    	  dialog.setMessage("Loading...");
		    	  dialog.show();
		      }
		});
    }

    public static void HideLoader()
	{
		((SlotsActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() 
		{
		      public void run()
		      {
		    	  // Needs a dialog from an earlier ShowLoader; the isShowing check makes a
		    	  // repeated hide harmless.
		    	  if (dialog.isShowing())
		    	  {
		    		  dialog.dismiss(); 
		    	  }
		      }
		});
    }

    public static String GetDeviceModel()
    {
    	return Build.MODEL;
    }
    
    public static void OpenURL(String url)
    {
        // Uri.parse does not validate, so any string reaches the view intent; with no handler,
        // startActivity throws ActivityNotFoundException to the caller.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        CYWUtil.GetInstance().GetContext().startActivity(browserIntent);
    }
    
    public static void OpenFacebookPage(String pageID, String pageLink)
    {
    	try
    	{
	    	String page = "fb://page/" + pageID;
	    	
	    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(page));
	    	SlotsActivity.this_class.startActivity(browserIntent);
    	}
    	catch(Exception e)
    	{
    		OpenURL(pageLink);
    	}
    }

    /**
     * Synchronous POST with no body. It blocks the calling thread until the whole response body
     * has been read. A failed request is tried again a second later on a new thread.
     */
    public static void HttpRequest(String url, String notification)
    {
        // A new client for each call; the POST carries no entity.
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        try
        {
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            String responseText = EntityUtils.toString(entity);
            // The callback gets the notification string first, then the whole body as text.
            HttpRequestCallBack(notification,responseText);
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        	new Thread(new Runnable()
        	{
        		public void run()
        		{
        			SystemClock.sleep(1000);
        			// The retry runs on the new thread and, if it fails again, starts another
        			// thread the same way.
        			HttpRequest(url, notification);
        		}
        	}).start();
        }
    }

    public static String GetVersionName()
    {
        // Stays "1.0" if the package lookup fails.
        String version = "1.0";
        try
        {
            version = CYWUtil.GetInstance().GetContext().getPackageManager().getPackageInfo(CYWUtil.GetInstance().GetContext().getPackageName(), 0).versionName;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return version;
    }

    public static String GetVersionCode()
    {
        int version = 1;
        try
        {
            version = CYWUtil.GetInstance().GetContext().getPackageManager().getPackageInfo(CYWUtil.GetInstance().GetContext().getPackageName(), 0).versionCode;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Example: versionCode 42 becomes "42"; a failed lookup gives "1".
        return "" + version;
    }

    public static void SaveLong(String key, long value)
    {
		editor.putLong(key, value);
		// commit writes synchronously and returns only after the file is written; each Save method
		// stores one key this way.
		editor.commit();
    }

    public static void SaveBoolean(String key, boolean value)
    {
		editor.putBoolean(key, value);
		editor.commit();
    }
    
    public static void SaveInteger(String key, int value)
    {
		editor.putInt(key, value);
		editor.commit();
    }
    
    public static void SaveString(String key, String value)
    {
		editor.putString(key, value);
		editor.commit();
    }
	    
    /**
     * A key stored under another type makes these getters throw ClassCastException; only
     * GetInteger catches it.
     */
    public static long GetLong(String key, long defaultValue)
    {
		return sharedPreferences.getLong(key, defaultValue);
    } 
    
    public static boolean GetBoolean(String key, boolean defaultValue)
    {
    	return sharedPreferences.getBoolean(key, defaultValue);
    }
	    
    public static int GetInteger(String key, int defaultValue)
    {
    	try
    	{
			   // On any exception, such as a key saved as another type, the key is logged and the
			   // caller's default is returned unchanged.
			   defaultValue =  sharedPreferences.getInt(key, defaultValue);
    	}
    	catch(Exception e)
    	{
    		Log.v("Misc Manager Key",key + "");
    	}
    	return defaultValue;

    }
	    
    public static String GetString(String key, String defaultValue)
    {
        // Every lookup logs its key and default at debug level.
        Log.d("sopcr","sopcr getstring native -> " + key  +" "+ defaultValue);
		return sharedPreferences.getString(key, defaultValue);
    }

    public static boolean IsConnectedToNetwork()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)CYWUtil.GetInstance().GetContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        
        // Depends only on whether an active network entry exists; that entry's connection state is
        // not read.
        return activeNetworkInfo != null;
    }
    
    public static boolean isMainThread()
    {
    	// A thread without a Looper gets null here, so the result is false.
    	return Looper.myLooper() == Looper.getMainLooper();
    }
    
	public static void WebViewActive(boolean status)
 	{
 		webviewActive = status;
 	}

 	public static boolean IsWebViewActive()
 	{
 		return webviewActive;
 	}

 	public static void ShowCrossPromo(String url)
 	{
 		// While the web view is flagged active, the request is remembered instead of shown: the
 		// flag and URL are set for SupportTicketClosed to replay.
 		if(!IsWebViewActive())
		{
			CrossPromoView.LoadViewWith(url);
		}
 		else
 		{
 			loadCrossPromoView = true;
 			URL = url;
 		}
 	}

 	public static void CloseCrossPromo()
 	{
 		CrossPromoView.DestroyView();
 	}

 	public static void CrossPromoActive(boolean status)
 	{
 		isCrossPromoActive = status;
 	}

 	public static boolean IsCrossPromoActive()
 	{
 		return isCrossPromoActive;
 	}

 	public static void SupportTicketClosed()
 	{
 		if(loadCrossPromoView)
		{
			loadCrossPromoView = false;
			// Goes back through ShowCrossPromo, so if the web view is still flagged active the
			// request is deferred again.
			ShowCrossPromo(URL);
		}
 	}

 	public static void ShowSupportTicket(String url)
 	{
 		SupportTicketView.LoadViewWith(url);
     }

     public static void CloseSupportTicket()
     {
        // The ticket view is destroyed before any pending cross-promo is replayed.
        SupportTicketView.DestroyView();
        SupportTicketClosed();
     }

     public static void SupportTicketActive(boolean status)
     {
         isSupportTicketActive = status;
     }

     public static boolean IsSupportTicketActive()
     {
         return isSupportTicketActive;
     }

     public static void ShowLikeScreen(final String url)
 	 {
 		((SlotsActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable()
 		{
 		      public void run() 
 		      {
 		    	  LikeScreenView.LoadViewWith(url);
 		      }
 		});
 	       

 	 }

 	 public static String GetUrl()
 	 {
 		return URL;
 	 }

     public static void SetLocalNotificationForHourlyBonus()
     {
        // 3600 seconds is one hour.
        SlotsActivity.SetLocalNotificationForHourlyBonus(3600);
     }

     public static void SetLocalNotificationForHourlyBonusWithTimeRemaining(int secondes)
     {
        SlotsActivity.SetLocalNotificationForHourlyBonus(secondes);
     }

    public static void CancelAllLocalNotification()
    {
        SlotsActivity.CancelAllLocalNotification();
    }


    public static void ShowEmailUI()
    {
        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email.
        i.setType("message/rfc822");
        // A single blank recipient, so the user fills in the address.
        i.putExtra(Intent.EXTRA_EMAIL, new String[] {""});
        i.putExtra(Intent.EXTRA_SUBJECT, "Slots of Plunder awaits ye!");

        // The invite link depends on the target store: AMAZON, GOOGLE and any other value each get
        // their own; Html.fromHtml turns the markup into styled text.
        if(CYWUtil.GetInstance().GetTargetStore() == CYWUtil.BILLING_STORE.AMAZON)
        {
        	i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("Ahoy!<br><br>I invite you to play Slots of Plunder! Spin the reels for a chance to win big! It's a fascinating game from Northwind Games!!" + "<br><br> Click the link to get it for your Android.</a> <br><br><a href = \"http://www.amazon.com/gp/product/B00CI8BEFW\">http://www.amazon.com/gp/product/B00CI8BEFW</a>"));
        }
        else if(CYWUtil.GetInstance().GetTargetStore() == CYWUtil.BILLING_STORE.GOOGLE)
        {
        	i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("Ahoy!<br><br>I invite you to play Slots of Plunder! Spin the reels for a chance to win big! It's a fascinating game from Northwind Games!!" + "<br><br> Click the link to get it for your Android.</a> <br><br><a href = \"https://play.google.com/store/apps/details?id=com.rallevex.Slots\">https://play.google.com/store/apps/details?id=com.rallevex.Slots</a>" ));
        }
        else
        {
        	i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("Ahoy!<br><br>I invite you to play Slots of Plunder! Spin the reels for a chance to win big! It's a fascinating game from Northwind Games!!" + "<br><br> Click the link to get it for your Android.</a> <br><br><a href = \"http://apps.samsung.com/mercury/topApps/topAppsDetail.as?productId=000000650918&listYN=Y\">http://apps.samsung.com/mercury/topApps/topAppsDetail.as?productId=000000650918&listYN=Y</a>" ));
        }
        
        try
        {
            // If startActivity throws ActivityNotFoundException, a short toast is shown instead.
            CYWUtil.GetInstance().GetContext().startActivity(Intent.createChooser(i, "Send mail..."));
        }
        catch (android.content.ActivityNotFoundException ex)
        {
            Toast toast = Toast.makeText(CYWUtil.GetInstance().GetContext(), "There are no email clients installed.", Toast.LENGTH_SHORT);
            toast.show();
        }
    }
    
    public static void ShowCustFeedEmailUI(String userId)
    {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");

        // The support address is chosen by the same three-way store check as in ShowEmailUI.
        if(CYWUtil.GetInstance().GetTargetStore() == CYWUtil.BILLING_STORE.AMAZON)
        {
        	i.putExtra(Intent.EXTRA_EMAIL, new String[] {"slotsofplunder_amazon@studio.example"});
        }
        else if(CYWUtil.GetInstance().GetTargetStore() == CYWUtil.BILLING_STORE.GOOGLE)
        {
                i.putExtra(Intent.EXTRA_EMAIL, new String[] {"slotsofplunder_android@studio.example"});
        }
        else
        {
        	i.putExtra(Intent.EXTRA_EMAIL, new String[] {"slotsofplunder_samsung@studio.example"});
        }

        // Example: userId "u42" gives the subject "Support Request : u42", and the body repeats
        // the same ID.
        i.putExtra(Intent.EXTRA_SUBJECT, "Support Request : " + userId);
        String s = "<br><br>Please do not delete the below information <br> User ID : " + userId;
        i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(s + ""));

        try
        {
            CYWUtil.GetInstance().GetContext().startActivity(Intent.createChooser(i, "Send mail..."));
        }
        catch (android.content.ActivityNotFoundException ex)
        {
            Toast toast = Toast.makeText(CYWUtil.GetInstance().GetContext(), "There are no email clients installed.", Toast.LENGTH_SHORT);
            toast.show();
        }
    }
    
    public static void ShowMessageUI()
    {
    	// ACTION_VIEW with the mms-sms type and the sms_body extra opens a messaging app with the
    	// invite text filled in; unlike the email helpers, no exception is caught here.
    	Intent sendIntent = new Intent(Intent.ACTION_VIEW);
    	sendIntent.putExtra("sms_body", "I invite you to play Slots of Plunder! Spin the reels for a chance to win big! It's a fascinating game from Northwind Games!!");
    	sendIntent.setType("vnd.android-dir/mms-sms");
    	
    	CYWUtil.GetInstance().GetContext().startActivity(sendIntent);
    }

    public static void RemoveFile(String path)
    {
        File file = new File( path );
        // delete returns false for a missing file or one that cannot be removed; that case is only
        // logged.
        boolean deleted = file.delete();
        if(!deleted)
        {
            Log.v("deleted",path +" file not deleted");
        }
    }
    
    public static boolean ImageExistAtPath(String path)
    {
        File dir = new File(path);
        
        return dir.exists();
    }

    public static boolean ImageAtCurrentVersion(String Name, String version)
    {
       // Compares the version saved under the image name with the wanted one; an image never
       // recorded reads as "0". Example: saved "3" and version "3" give true.
       return GetString(Name,"0").contentEquals(version) ;
    }
    
    public static void DownloadImages(String[] url, String[] version)
    {
        // url and version are read by the same index, so version needs at least as many entries as
        // url.
        for(int i = 0; i < url.length; i++)
        {
            PerformSelectorInBackground task = new PerformSelectorInBackground();
            // instance is null until GetInstance has run, so it must have run before this.
            task.setOnResultsListener(instance);
            
            String[] path_info = new String[2];
            
            path_info[0] = url[i]; //url of the file
            
            // Example: ".../icons/coin.png" gives "coin". The URL needs a dot after its last
            // slash, or substring throws.
            int lastIndex = path_info[0].lastIndexOf("/");
            int extensionIndex = path_info[0].lastIndexOf(".");
            String imageName = path_info[0].substring(lastIndex+1, extensionIndex);
            
            path_info[1] = imageName;
            
            File localPath = CYWUtil.GetInstance().GetContext().getFilesDir();
            String imagePath = localPath.getAbsolutePath() + "/dictionary/" + imageName + ".png";
            
            // Both checks are needed: the version is saved before the download finishes, so a
            // failed download leaves a current version but no file, and the next call downloads
            // again.
            if(ImageExistAtPath(imagePath) && ImageAtCurrentVersion(imageName,version[i]))
            {
                // A cached image is reported through the same UI-thread callback as a finished
                // download.
                ImageCallBack(imagePath);
            }
            else
            {
                // The new download overwrites any older file at the same path.
                SaveString(imageName,version[i]);
                task.execute(path_info);
            }
        }
    }

    public static boolean IsMessagingSupported()
    {
        return CYWUtil.GetInstance().GetContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    @Override
    public void onResultsSucceeded(String result)
    {
        ImageCallBack(result);
    }
    
    private static void ImageCallBack(final String path)
    {
    	((SlotsActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable()
         {
             public void run()
             {
            	 // When already on the UI thread, runOnUiThread runs this at once instead of
            	 // queueing it.
            	 nativeIconImageCallBack(path);
             }
         });
    }
    
    public static void UserSupportDialogueBox(String TITLE, String BODY, String BUTTON1, String BUTTON2) 
    {
    	// Copied into finals so the anonymous classes below can capture them.
    	final String title = TITLE;
    	final String body = BODY;
    	final String button1 = BUTTON1;
    	final String button2 = BUTTON2;

    	((SlotsActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable()
    	{      
    		public void run()
    		{
		    	AlertDialog.Builder alert = new AlertDialog.Builder(CYWUtil.GetInstance().GetContext());

    		    alert.setTitle(title);
    		    alert.setMessage(body);

    		    // The EditText forms the dialog body; its text is read only when the first button
    		    // is pressed.
    		    final EditText input = new EditText(CYWUtil.GetInstance().GetContext());
    		    alert.setView(input);

    		    alert.setPositiveButton(button1, new DialogInterface.OnClickListener()
    		    {
    		    	  public void onClick(DialogInterface dialog, int whichButton)
    		          {
		    		      String value = input.getText().toString();
		    		      // This handler already runs on the UI thread, so TextCallBack calls
		    		      // native code at once, before the thank-you dialog is built.
		    		      TextCallBack(value);
		    		      AlertDialog.Builder alert = new AlertDialog.Builder(CYWUtil.GetInstance().GetContext());

    		    		    alert.setMessage("Thank you for your valuable feedback");

    	    		    	alert.setPositiveButton("Ok", new DialogInterface.OnClickListener()
    	    		    	{
    	    		    		  public void onClick(DialogInterface dialog, int whichButton)
    	    		              {
    	    		    		  }
    	    		            });
    	    		    	
    	    		    	alert.show();
    		          }
    		      });

				    // The second button only closes the dialog; nothing is sent to native code.
				    alert.setNegativeButton(button2, new DialogInterface.OnClickListener()
    		    	{
    		    		  public void onClick(DialogInterface dialog, int whichButton)
    		          {
    		    			  
    		          }
    		  });

		    alert.show();
      }
  });
} 
    
    /**
     * The parameter URL hides the static field of that name, so this method leaves the shared
     * field unchanged.
     */
    public static void ShowUpdateAlert(String TITLE, String MSG, String BUTTON, String URL)
    {
        final String title = TITLE;
        final String msg = MSG;
        final String button = BUTTON;
        final String url = URL;
     
        ((SlotsActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable()
        {
          public void run()
          {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CYWUtil.GetInstance().GetContext());
            
            alertDialogBuilder.setTitle(title);
            
            // Not cancelable, so back presses and outside taps cannot close it; the button opens
            // url and closes the dialog.
            alertDialogBuilder
            .setMessage(msg)
            .setCancelable(false)
            .setIcon(R.drawable.icon)
            .setNeutralButton(button,new DialogInterface.OnClickListener()
            {
              public void onClick(DialogInterface dialog,int id)
              {
            	 OpenURL(url); 
              }
            });
           
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
          }
        });
      }

}
