/*
 * Main Cocos2d-x activity that ties the app lifecycle to CYWUtil, the sound manager and whichever
 * billing store is configured. onCreate registers itself as the shared context before starting
 * billing, because the billing classes read that context. Activity results and teardown are routed
 * to the chosen store. Pause and resume control the music, and music resumes only when the
 * keyguard is not restricting input. Back and home events are forwarded to native code through
 * JNI.
 */
package com.bradaza.cywjavalib;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.cocos2dx.lib.Cocos2dxActivity;

public class CYWActivity extends Cocos2dxActivity
{
	private KeyguardManager m_keyguardManager;
	public static boolean result = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //Initialize Context
        CYWUtil.GetInstance().SetContext(this);
        
        //Get User Agent String For WebView
		CYWUtil.userAgentData = new WebView(this).getSettings().getUserAgentString();
        
        // For any other store value, no billing is set up.
        if(CYWUtil.GetInstance().IsBillingEnabled() == true)
        {
        	if(CYWUtil.GetInstance().GetTargetStore() == CYWUtil.BILLING_STORE.GOOGLE)
        		CYWInAppBilling.SetupInappBilling();
        	else if(CYWUtil.GetInstance().GetTargetStore() == CYWUtil.BILLING_STORE.AMAZON)
        		AmazonInAppBilling.SetupInappBilling();
        	else if(CYWUtil.GetInstance().GetTargetStore() == CYWUtil.BILLING_STORE.SAMSUNG)
        		SamsungInAppBilling.SetupInappBilling();
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("samsungtest", "samsungtest onActivityResult"+resultCode);

		// For Google, the superclass sees the result only when CYWInAppBilling.OnActivityResult
		// returns true; Samsung results never reach the superclass.
		if(CYWUtil.GetInstance().GetTargetStore() == CYWUtil.BILLING_STORE.GOOGLE)
		{
			if(CYWInAppBilling.OnActivityResult(requestCode, resultCode, data))
				super.onActivityResult(requestCode, resultCode, data); 
		}
		else if(CYWUtil.GetInstance().GetTargetStore() == CYWUtil.BILLING_STORE.SAMSUNG)
			SamsungInAppBilling.OnActivityResult(requestCode, resultCode, data); 
		else
			super.onActivityResult(requestCode, resultCode, data); 		
	} 
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		CYWSoundManager.PauseBackgroundMusic();
		//unload all sound effects
		CYWSoundManager.UnloadAllSoundEffects();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();	
		
		// Assigned here, and onConfigurationChanged relies on it, so that handler needs onResume
		// to have run first.
		m_keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		if(!m_keyguardManager.inKeyguardRestrictedInputMode()){
		    
		    if(CYWSoundManager.IsBackgroundMusicPlaying() == true)
		    	CYWSoundManager.ResumeBackgroundMusic();
		    
			// Uses CYWInAppBilling's connection flag and refreshes owned purchases only in builds
			// that are not Amazon.
			if(CYWUtil.GetInstance().IsBillingEnabled() == true && CYWInAppBilling.IsConnectionEstablished() == true)
        	{
				if(CYWUtil.GetInstance().IsAmazonApp() == false)
					CYWInAppBilling.GetPurchasedItemsOnResume();
			}
		}
	
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {	
        	// the native side consumed the back press
        	if(HandleBackButton()){
        		return true;
        	} else {
        		return super.onKeyDown(keyCode, event);
        	}
        }
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	public void onDestroy() {		
		// The Amazon store has no teardown step here.
		if(CYWUtil.GetInstance().IsBillingEnabled() == true)
        {
        	if(CYWUtil.GetInstance().GetTargetStore() == CYWUtil.BILLING_STORE.GOOGLE)
        		CYWInAppBilling.DisposeBilling();
        	else if(CYWUtil.GetInstance().GetTargetStore() == CYWUtil.BILLING_STORE.SAMSUNG)
        		SamsungInAppBilling.UnbindIAP();
        }
		
		android.os.Process.killProcess( android.os.Process.myPid() );
		CYWSoundManager.UnloadAllSoundEffects();
		CYWSoundManager.StopBackgroundMusic();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// Every stop, not only a home press, is reported to native code as a home button event.
		HandleHomeButton();
		super.onStop();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// If the screen is unlocked, music resumes; if it is locked, the change is treated like
		// leaving the app.
		if(!m_keyguardManager.inKeyguardRestrictedInputMode()){
			if(CYWSoundManager.IsBackgroundMusicPlaying() == true)
		    	CYWSoundManager.ResumeBackgroundMusic();
	    }else{
	    	HandleHomeButton();
	    }
	}

	private boolean HandleBackButton()
	{
		// onKeyDown runs on the UI thread, where runOnUiThread executes the action at once, so
		// result is set before it is returned.
		runOnUiThread(new Runnable(){
			public void run() 
			{	
				CYWActivity.result = CYWActivity.nativeHandleBackButton();
			}
		});
		return CYWActivity.result;
	}

	private void HandleHomeButton()
	{
		runOnUiThread(new Runnable(){
			public void run() 
			{	
				CYWActivity.nativeHandleHomeButton();
			}
		});
	}

	/**
	 * Returns true when the native side has handled the back press, which stops the default back
	 * behaviour.
	 */
	public static native boolean nativeHandleBackButton();
	public static native void nativeHandleHomeButton();
}
