/*
 * Base activity that wraps a screen's content in a RelativeLayout and places banner and
 * interstitial ads over it. getLayout builds the container and starts a banner from the server
 * AdsServerSelector picks. If that server fails, or Google Play services are missing, the next
 * server is asked for, until the selector returns zero or less. Interstitials are driven by
 * onResume through two static counters shared by every subclass: a countdown of resumes and a
 * total of interstitials shown. An interstitial that finishes loading is shown only while the
 * activity is resumed.
 */
package com.prilevik.encadena;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;
import com.adsdk.sdk.AdManager;
import com.adsdk.sdk.banner.AdView;
import com.prilevik.encadena.constants.AdsConstants;
import com.prilevik.encadena.utils.AdsServerSelector;
import com.prilevik.encadena.utils.preferences.Preferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class ActivityBase extends Activity {
	private RelativeLayout rl;
	private AdManager mManager;
    
    /**
     * Shared across all subclasses; onResume counts it down and interstitialShowed resets it. With
     * a frequency of 3 it goes 3→2→1→0, and the third resume requests an interstitial. If none is
     * shown it stays at or below zero, so every later resume tries again.
     */
    private static int activityRemainingCount = AdsConstants.ADS_INTERSTICIAL_ACTIVITY_FREQUENCY;
    /**
     * Total interstitials shown in this process; once it reaches ADS_INTERSTICIAL_MAX_COUNT,
     * onResume stops requesting them.
     */
    private static int interstitialAdCount = 0;
    
    /**
     * Set in onResume and cleared in onPause, so an interstitial that loads after the user leaves
     * is dropped and the countdown is not reset.
     */
    private boolean isActivityVisible;	
    private void showNextBannerAd() {
    	AdsServerSelector ads = new AdsServerSelector(this);
		int adServer = ads.getNextBannerServer();
		
		// Zero or less means no server is left, which ends the fallback chain started by a failed
		// banner.
		if(adServer > 0)
			showBannerAd(adServer);
	}
    
    private void showBannerAd(int adServer) {
		switch (adServer) {
		case AdsConstants.AD_SERVER_MOBFOX:
			addMobFoxAdView();
			break;
		case AdsConstants.AD_SERVER_ADMOB:
			// Without Play services the AdMob banner cannot load, so this falls through to the
			// next server.
			if(checkGooglePlayServices())
				addAdMobAdView();
			else
				showNextBannerAd();
			break;
	}
	}
	
	private void showNextIntersticialAd() {
		AdsServerSelector ads = new AdsServerSelector(this);
		int adServer = ads.getNextIntersticialServer();
		
		if(adServer > 0)
			showIntersticialAd(adServer);
	}
	
	private void showIntersticialAd(int adServer) {
		switch (adServer) {
		case AdsConstants.AD_SERVER_MOBFOX:
			// Kept in a field because the listener calls showAd on it once the request finishes.
			mManager = new AdManager(this, "http://my.mobfox.com/request.php", AdsConstants.MOB_FOX_PUBLISHER_ID, true);
			
			mManager.setInterstitialAdsEnabled(true);
			mManager.setVideoAdsEnabled(false);
			
			mManager.setListener(new AdListener() {
				@Override
				public void noAdFound() {
					showNextIntersticialAd();
				}
				
				@Override
				public void adShown(Ad arg0, boolean arg1) {
					
				}
				
				@Override
				public void adLoadSucceeded(Ad ad) {
					if(ad != null && isActivityVisible){
						mManager.showAd();
						interstitialShowed();
					}
				}
				
				@Override
				public void adClosed(Ad arg0, boolean arg1) {
					
				}

				@Override
				public void adClicked() {

				}
			});
			
			mManager.requestAd();
			
			break;
		case AdsConstants.AD_SERVER_ADMOB:
			if(checkGooglePlayServices()){
				addAdMobAdView();
				final InterstitialAd interstitial = new InterstitialAd(this);
				interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
				
				// Create ad request.
				AdRequest adRequest = new AdRequest.Builder()
				        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				        .addTestDevice("YOUR_TEST_DEVICE_ID")
				        .build();
				
				interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
		        	@Override
					public void onAdLoaded() {
						if(isActivityVisible){
			                interstitial.show();
			                interstitialShowed();
						}
		            }
		        	
		            @Override
					public void onAdFailedToLoad(int errorCode) {
		            	showNextIntersticialAd();
					}
		            
		        });
				
				// Begin loading your interstitial.
				interstitial.loadAd(adRequest);
			}
			else
				showNextIntersticialAd();
			
			break;
		}
	}
    
    /**
     * Restarts the resume countdown at the configured frequency and adds one to the process-wide
     * total.
     */
    private void interstitialShowed(){
    	activityRemainingCount = AdsConstants.ADS_INTERSTICIAL_ACTIVITY_FREQUENCY;
		interstitialAdCount++;
    }
    
    private void addAdMobAdView(){
    	// Create an ad.
        final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
        adView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
        adView.setAdSize(AdSize.BANNER);
        
        // Create ad request.
        com.google.android.gms.ads.AdRequest adRequest = new AdRequest.Builder()
		        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		        .addTestDevice("YOUR_TEST_DEVICE_ID")
		        .build();
        
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {     
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();  
                adView.setVisibility(View.GONE);
                adView.setVisibility(View.VISIBLE);
            }
            
            @Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
            	// A failed AdMob banner hands over to the next server, which adds its own view to
            	// rl.
            	showNextBannerAd();
			}
        });
        
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
        adView.setVisibility(View.VISIBLE);
	    
	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
	    		RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    // Pinned to the bottom centre of rl, drawn over the content view that getLayout added
	    // first.
	    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    
	    rl.addView(adView, params);
    }
    
	private void addMobFoxAdView(){
		AdView ad = new AdView(this, "http://my.mobfox.com/request.php", AdsConstants.MOB_FOX_PUBLISHER_ID, true, true);
		ad.setAdspaceWidth(320);
		ad.setAdspaceHeight(50);
		ad.setAdspaceStrict(false);
		
		ad.setAdListener(new AdListener() {
			@Override
			public void adShown(Ad ad, boolean fullscreenAd) {
				
			}

			@Override
			public void adLoadSucceeded(Ad ad) {
				//the ad has been successfully loaded
			}

			@Override
			public void adClicked() {
				//ad was clicked on
			}

			@Override
			public void adClosed(Ad ad, boolean fullscreenAd) {
				//fullscreen Ad is closed now
			}

			@Override
			public void noAdFound() {
				//No Ad was found
				showNextBannerAd();
			}
        });
		
		ad.setVisibility(View.VISIBLE);
		
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        
        rl.addView(ad, params);
	}
    
	protected RelativeLayout getLayout(View view) {
		// Each call makes a new container and stores it in rl, which the banner methods add to, so
		// getLayout must run before any banner is shown; subclasses pass its result to
		// setContentView.
		rl = new RelativeLayout(this);

		// Fill the whole screen and place the given view inside
		rl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		rl.setBackgroundColor(Preferences.getBackgoundColor(this));
		rl.addView(view);
		
		AdsServerSelector ads = new AdsServerSelector(this);
		// The first try uses getBannerServer; failures move on through getNextBannerServer.
		showBannerAd(ads.getBannerServer());

		return rl;
	}
	
	@Override
    protected void onResume()
    {
    	super.onResume();
    	isActivityVisible = true;
    	
    	activityRemainingCount--;
    	// Both the countdown and the cap must allow it, and the decrement happens on every resume,
    	// including the first.
    	if(activityRemainingCount <= 0 && interstitialAdCount < AdsConstants.ADS_INTERSTICIAL_MAX_COUNT)
		{
			AdsServerSelector ads = new AdsServerSelector(this);
			showIntersticialAd(ads.getIntersticialServer());
		}
    }
	
	@Override
	public void onPause(){
		super.onPause();
		isActivityVisible = false;
	}
	
	/**
	 * Returns true only when Play services report SUCCESS. For a user-recoverable error it shows
	 * the platform's error dialog with request code 9000 and still returns false, so the caller
	 * moves on to another server.
	 */
	private boolean checkGooglePlayServices() {
		boolean showAd = false;
		
		int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
    	if ( result == ConnectionResult.SUCCESS) showAd = true;
    	else{
    		if (GooglePlayServicesUtil.isUserRecoverableError(result)) {
		        Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(result,
		        		this, 9000);
		        errorDialog.show();
		    }
    	}
	    return showAd;
	}
}
