/*
 * Hosts the Unity game in an Android activity and exposes methods the game calls for ads, billing,
 * sharing, toasts, vibration, notifications and a daily bonus. Calls that touch views, ads or
 * billing post a message to MyHandler, which does the work on its own looper and swallows any
 * exception. Ad-library callbacks go the other way, through UnityPlayer.UnitySendMessage to the
 * object named by UnityPlatformObjName. onCreate must run first: it loads preferences, opens the
 * static bonus store, builds the PurchaseHelper and picks ad IDs in InitABTest. Only then does it
 * call DoodleAds.onCreate with this activity as listener, whose getters return those IDs.
 */
package com.dalbelia.loopball;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.doodlemobile.helper.AdsVideoType;
import com.doodlemobile.helper.BannerConfig;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.DoodleAdsListener;
import com.doodlemobile.helper.InterstitialAds;
import com.doodlemobile.helper.InterstitialConfig;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdSize;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation") 
public class MainActivity extends UnityPlayerActivityNew implements DoodleAdsListener { 
	@Override
	public Activity getActivity() {
		return this;
	}

	/**
	 * Set by InitABTest during onCreate and read by the game through GetIsTypeA; it stays true
	 * until then.
	 */
	private boolean isTypeA = true; 
	public boolean GetIsTypeA()
	{
		return isTypeA;
	}
	/**
	 * Public and far above the small HANDLER_ codes, so the switch in MyHandler never confuses a
	 * billing request with another message.
	 */
	public static final int MSG_CALL_BILLING = 100001; 
	public static String UnityPlatformObjName = "Platform";
	private boolean adsFree;
	private SharedPreferences prefs;
	private boolean isNotificationOn;
	private RelativeLayout fakeLoading;
	private ImageView fakeLoadingLogo;
	private ImageView fakeLoadingLabel;
	/**
	 * Wall-clock milliseconds at which the splash overlay should end, set to one second after
	 * onCreate; internalGetTimeLeft subtracts the current time from it.
	 */
	private long endLoadingTime;
	
	private PurchaseHelper purchaseHelper;
	
	/**
	 * What codes dispatched by MyHandler's switch; each value must stay distinct from the others
	 * and from MSG_CALL_BILLING.
	 */
	private final int HANDLER_FAKE_LOADING_HIDE = 1;
	private final int HANDLER_ShowBanner = 2; 
	private final int HANDLER_HideBanner = 3; 
	private final int HANDLER_ShowInterstitial = 4;
	private final int HANDLER_ShowVideoAds = 5;
	private final int HANDLER_BILLING_CREATE = 8; 
	private final int HANDLER_SHOW_TOAST_LONG = 9;
	private final int HANDLER_SHOW_TOAST_SHORT = 10;
	private final int HANDLER_MOREGAMES = 11;
	private final int HANDLER_RATING = 12;
	private final int HANDLER_VIBRATE = 13;
	/**
	 * Built at field initialisation, so the handler binds to the looper of the thread that
	 * constructs the activity, and every posted request runs there.
	 */
	private MyHandler myHandler = new MyHandler(); 
	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler {
		/**
		 * The whole switch is wrapped so that any failure, such as a NullPointerException when
		 * purchaseHelper is not yet created, is printed and dropped instead of propagating out of
		 * the handler.
		 */
		public void handleMessage(Message msg) {  
			try {
			switch (msg.what) {
			
			case HANDLER_FAKE_LOADING_HIDE:
			{
				fakeLoading.setVisibility(View.GONE);
				fakeLoadingLogo.setVisibility(View.GONE);
				fakeLoadingLabel.setVisibility(View.GONE);
			}
				break;
			
			case MSG_CALL_BILLING:
				// obj carries the product code that internalBilling placed there.
				purchaseHelper.callBilling((String) msg.obj);
				break;
				
			case HANDLER_ShowBanner:
				DoodleAds.showBanner(true);
				break;
				
			case HANDLER_HideBanner:
				DoodleAds.showBanner(false);
				break;
				
			case HANDLER_ShowInterstitial:
				DoodleAds.showInterstitial();
				break;
			
			case HANDLER_ShowVideoAds:
				// Uses the placement ID that InitABTest wrote into Var, read at the moment the
				// message runs.
				DoodleAds.showVideoAds(Var.UnityAdsPlacementID);
				break;
				
			case HANDLER_BILLING_CREATE: 
				LogUtils.out("handler billing create");
				purchaseHelper.createBilling(); 
				break;
			
			case HANDLER_SHOW_TOAST_LONG:
				// obtainMessage accepts a null obj, so a null string from showToastLong or
				// showToastShort is skipped here rather than passed to makeText.
				if(msg.obj != null)
					Toast.makeText(MainActivity.this, (String)(msg.obj), Toast.LENGTH_LONG).show();
				break;
				
			case HANDLER_SHOW_TOAST_SHORT:
				if(msg.obj != null)
					Toast.makeText(MainActivity.this, (String)(msg.obj), Toast.LENGTH_SHORT).show();
				break;
				
			case HANDLER_RATING:
			{
				// The market scheme needs an installed store app; without one, startActivity
				// throws and the catch below shows a toast instead.
				String url = "market://details?id=" + getPackageName();
				Intent i = new Intent(Intent.ACTION_VIEW);
		       	i.setData(Uri.parse(url));
			        
				try {
					startActivity(i);
				} catch (Exception e) {
					Toast.makeText(MainActivity.this, "Market Not Work", Toast.LENGTH_LONG).show();
				}
			
			}
			break;
			
			
			case HANDLER_VIBRATE:
			{
				Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				// arg1 holds the duration in milliseconds that Vibrate packed into the message.
				vib.vibrate(msg.arg1);
			}
			break;
			
			default: 
				break;
			}
			
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
  	@Override 
  	public String getUnityAdsRewardVideoID()
  	{
  		return "UNITY_ADS_GAME_ID";
  	}

	@Override
	public void onVideoShowStart(AdsVideoType videoType) {
		
	}

	@Override
	public void onInterstitialAdClosed() {
		LogUtils.out("onInterstitialAdClosed");
		// UnitySendMessage needs a string argument, so an empty one is sent when there is no
		// payload.
		UnityPlayer.UnitySendMessage(UnityPlatformObjName, "OnInterstitialAdClosed", "");
	}

	@Override
	public String getFacebookRewardVideoID()
	{
		return Var.FacebookVideoId;
	}
	@Override
	public String getAdmobRewardVideoID() {
		return Var.AdmobVideoId;
	}
  	
  	@Override
  	public BannerConfig[] getAdmobBannerConfigs() {
  		// Reads Var.ADMOB_Banner when called, so it returns the ID chosen by InitABTest only if
  		// called after onCreate has run it.
  		return new BannerConfig[] { 
  				new BannerConfig(Var.ADMOB_Banner, true, AdSize.BANNER) 
  		};
  	}

  	@Override
  	public InterstitialConfig[] getInterstitialConfigs() {
  		  // Eight interstitial sources: Facebook and AdMob pairs, with a Unity Ads and an
  		  // IronSource entry between the second and third pair. The IDs are literals here, so the
  		  // arrays InitABTest stores in Var do not change this list.
  		  return new InterstitialConfig[] { 
  				new InterstitialConfig(InterstitialAds.ADS_FACEBOOK,
  						"FB_PLACEMENT_ID_1"),
  				new InterstitialConfig(InterstitialAds.ADS_ADMOB,
  						"ADMOB_INTERSTITIAL_ID_1"),
  				  
  				new InterstitialConfig(InterstitialAds.ADS_FACEBOOK,
  						"FB_PLACEMENT_ID_2"),
  				new InterstitialConfig(InterstitialAds.ADS_ADMOB,
  						"ADMOB_INTERSTITIAL_ID_2"),
  				new InterstitialConfig(InterstitialAds.ADS_UnityAds,
  			    		"UNITY_ADS_GAME_ID", "video", 0),
  			    new InterstitialConfig(InterstitialAds.ADS_IronSource,
  							"CHEERING_ADS_APP_ID", "Full_1", 1),
  				  
  				new InterstitialConfig(InterstitialAds.ADS_FACEBOOK,
  						"FB_PLACEMENT_ID_3"),
  				new InterstitialConfig(InterstitialAds.ADS_ADMOB,
  						"ADMOB_INTERSTITIAL_ID_3")
    	};
  	}
	
	@Override
	public void onVideoAdsReady(AdsVideoType videoType) {
		// Concatenating with an empty string turns the enum into its name text for Unity.
		UnityPlayer.UnitySendMessage(UnityPlatformObjName,"VideoAdsReadyCallBack",videoType + "");
	}

	@Override
	public void onVideoAdsClosed(AdsVideoType videoType) {
		UnityPlayer.UnitySendMessage(UnityPlatformObjName,"VideoAdsClosedCallBack", "" + videoType);
	}

	@Override
	public void onVideoAdsSkipped(AdsVideoType videoType) {

		UnityPlayer.UnitySendMessage(UnityPlatformObjName,"VideoAdsSkippedCallBack", "" + videoType);
	}

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The purchase helper sees the result first; the activity's default handling runs only
		// when the helper returns false.
		if (!purchaseHelper.handleActivityResult(requestCode, resultCode, data)) 
			super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	@Override
    protected void onStart() {
        super.onStart(); 

        // Paired with onEndSession in onStop so each visible period forms one analytics session.
        FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
    }
 
	@Override
	protected void onPause() {
		super.onPause();
		DoodleAds.onPause();
		  try 
			{   
			  	  // getAPILevel reads API_LEVEL, which onCreate set from the device SDK level.
			  	  if(getAPILevel() >= 9)
			  		  AppEventsLogger.deactivateApp(this);
			}catch(Exception e)
			{
				e.printStackTrace();
			}  
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		DoodleAds.onResume();
		try 
		{
			if(getAPILevel() >= 9)
				AppEventsLogger.activateApp(this);

		}catch(Exception e)
		{
			e.printStackTrace();
		} 
	}
	
	@Override
	protected void onStop() {

		super.onStop();
		 
		 FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() {

		// Ads and billing are released after the superclass teardown, and purchaseHelper must
		// already exist, which onCreate guarantees.
		super.onDestroy();
		DoodleAds.onDestroy();
		purchaseHelper.onDestroy();
	}

	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState)
	{
		// Print the key hash of each signing certificate
		String keyHash = null;
		// For each signing certificate, takes a SHA digest of its bytes and prints it in Base64 to
		// standard output; lookup or digest failures are ignored, and keyHash ends holding the
		// last certificate's value.
		Signature[] sigs;
		PackageManager manager = this.getPackageManager();
		PackageInfo info;
		try {
            info = manager.getPackageInfo(this.getPackageName(), 
            		PackageManager.GET_SIGNATURES);
            sigs = info.signatures;
            for( int i = 0 ; i < sigs.length ; i++ ) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(sigs[i].toByteArray());
                
                keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT );
                System.out.println("KeyHash: " + keyHash);

            }
        } catch (PackageManager.NameNotFoundException e) {
            
        } catch (NoSuchAlgorithmException e) {
            
        }
		
		try
		{
			// Memory and API level are read before super.onCreate, so they are already set when
			// the rest of startup and later callers use them.
			phoneMemory = _GetPhoneMemory(this);  
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		try
		{
			API_LEVEL = Build.VERSION.SDK_INT;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// Must run before addContentView and findViewById below, which need the activity's window.
		super.onCreate(savedInstanceState);
		try {
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// This preferences file holds the adsFree and notification flags and the AB-test keys read
		// by InitABTest.
		prefs = getSharedPreferences("adsFree", Activity.MODE_PRIVATE);
		adsFree = prefs.getBoolean("adsFree", false);
		isNotificationOn = prefs.getBoolean("notification", true);
		// Opens the static bonus preferences; the static bonus methods need it before they read or
		// write.
		init(this);
	    
  	View mMainView = getLayoutInflater().inflate(R.layout.main  , null);
  	// addContentView layers the overlay over existing content rather than replacing it, and the
  	// three splash views are then looked up from it.
  	addContentView(mMainView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
		fakeLoading = (RelativeLayout)findViewById(R.id.fake_loading);
		fakeLoadingLogo = (ImageView)findViewById(R.id.imageView);
		fakeLoadingLabel = (ImageView)findViewById(R.id.imageLabel);
		endLoadingTime = System.currentTimeMillis() + 1000;
		purchaseHelper = new PurchaseHelper(this);
		// Must precede DoodleAds.onCreate because it fills the Var fields the ad getters return.
		InitABTest();
		// Order in which video ad sources are preferred: Facebook, then Unity Ads, then AdMob.
		DoodleAds.setVideoPriority(AdsVideoType.Facebook,
				AdsVideoType.UnityAds,
				AdsVideoType.Admob				
				);
		DoodleAds.onCreate(this,this);
		
		
		try 
		{   
			  if(getAPILevel() >= 9)
			  {
				FacebookSdk.sdkInitialize(getApplicationContext());
				AppEventsLogger.activateApp(this);
			  }
		}catch(Exception e)
		{
			e.printStackTrace();
		}  
	    
	}
	private void InitABTest()
	{
		// On first launch a variant is drawn and stored, then the first-launch flag is cleared;
		// later launches reuse the stored choice. Math.random returns [0,1), so "> 0.5" yields
		// true slightly under half the time.
		if(prefs.getBoolean("IsFirstEnterGame_ABTest", true))
		{
			isTypeA = Math.random() > 0.5;
			prefs.edit().putBoolean("CurrType_ABTest", isTypeA).commit();
			prefs.edit().putBoolean("IsFirstEnterGame_ABTest", false).commit();
		}
		else
		{
			isTypeA = prefs.getBoolean("CurrType_ABTest", true);
		}
		// The stored variant is overridden; variant A is always used
		isTypeA = true;
		// The B branch leaves FacebookVideoId and AdmobVideoId unchanged, so they keep whatever
		// value Var already held.
		if(isTypeA)
		{
			Var.ADMOB_Banner = "ADMOB_BANNER_ID_A";
			
			Var.FBInterstitials = new String[]{ "FB_PLACEMENT_ID_1",
					   
						"FB_PLACEMENT_ID_2",
						 
						"FB_PLACEMENT_ID_3"

							   };
			Var.AdmobInterstitials = new String[]{ "ADMOB_INTERSTITIAL_ID_1",
					   
						"ADMOB_INTERSTITIAL_ID_2",
						 
						"ADMOB_INTERSTITIAL_ID_3"
							   };
			Var.UnityAdsPlacementID = "rewardedVideo";
			
			Var.FacebookVideoId = "FB_REWARDED_VIDEO_ID";
			Var.AdmobVideoId = "ADMOB_REWARDED_VIDEO_ID";
		}
		else
		{ 
			Var.ADMOB_Banner = "ADMOB_BANNER_ID_B";
			 
			Var.FBInterstitials = new String[]{ "FB_PLACEMENT_ID_1",
											"FB_PLACEMENT_ID_4",
											"FB_PLACEMENT_ID_5" 
								  };
			Var.AdmobInterstitials = new String[]{ "ADMOB_INTERSTITIAL_ID_4",
							"ADMOB_INTERSTITIAL_ID_5",
							"ADMOB_INTERSTITIAL_ID_6" 
				  };
			Var.UnityAdsPlacementID = "rewardedvideob";
		}
	}
	private void InitABTestaa()
	{
		if(prefs.getBoolean("IsFirstEnterGame_ABTest", true))
		{
			isTypeA = Math.random() > 0.5;
			prefs.edit().putBoolean("CurrType_ABTest", isTypeA).commit();
			prefs.edit().putBoolean("IsFirstEnterGame_ABTest", false).commit();
		}
		else
		{
			isTypeA = prefs.getBoolean("CurrType_ABTest", true);
		}
		
		if(isTypeA)
		{
			Var.ADMOB_Banner = "ADMOB_BANNER_ID_A";
			Var.AdmobInterstitials = new String[]{ "ADMOB_INTERSTITIAL_ID_3"
							   };
			Var.UnityAdsPlacementID = "rewardedVideo";
		}
		else
		{
			Var.ADMOB_Banner = "ADMOB_BANNER_ID_B";
			Var.AdmobInterstitials = new String[]{ "ADMOB_INTERSTITIAL_ID_6"
							   };
			Var.UnityAdsPlacementID = "rewardedvideob";
		}
	}
	
	
	public void internalCreateBilling(String str)
	{
		// The game passes SKUs joined by '#', for example "coins1#coins2#coins3" becomes three
		// entries; they must be set before the handler runs createBilling.
		this.purchaseHelper.coinSkus = str.split("#");
		Log.w("tag", "internalCreateBillingCalled, parameter=" + str);
		for(int i = 0; i < purchaseHelper.coinSkus.length; i++)
		{
			Log.w("tag", "coin sku item:" + purchaseHelper.coinSkus[i] );
		}
		// Billing creation is posted to the handler rather than run on the caller's thread.
		this.myHandler.sendEmptyMessage(HANDLER_BILLING_CREATE);
	}
	
	public void internalBilling(String code)
	{
		// obtainMessage stores the code in obj, which the MSG_CALL_BILLING case casts back to a
		// String.
		this.myHandler.sendMessage(this.myHandler.obtainMessage(MSG_CALL_BILLING, code));	
	}

	public void internalShowAdsBanner()
	{
		Log.i("tag", " adsFree=" + adsFree);
		
		// The adsFree flag blocks banners and interstitials, but not video ads or hiding the
		// banner.
		if(!adsFree)
			myHandler.sendEmptyMessage(this.HANDLER_ShowBanner);
	}
	
	public void internalHideAdsBanner()
	{
		myHandler.sendEmptyMessage(this.HANDLER_HideBanner);
	}
	
	public void internalShowAdsInterstitial() 
	{
		Log.i("tag", " adsFree=" + adsFree);
		
		if(!adsFree)
			myHandler.sendEmptyMessage(this.HANDLER_ShowInterstitial);
	}
	
	public void internalShowVideoAds()
	{
		myHandler.sendEmptyMessage(this.HANDLER_ShowVideoAds);
	}
	
	public boolean internalIsVideoAdsReady()
	{
		// Queried directly on the caller's thread, not through the handler.
		return DoodleAds.isVideoAdsReady(Var.UnityAdsPlacementID);
	}
	public boolean IsBannerAdsReady()
	{
		return DoodleAds.isBannerLoaded();
	}
	public boolean IsInterstitialAdReady()
	{
		return DoodleAds.hasInterstitialAdsReady();
	} 
	
	public boolean internalIsAdsFree()
	{
		return adsFree;
	}
	
	public long internalGetTimeLeft()
	{
		// For example, a call 400 ms after onCreate returns 600; once the second has passed the
		// result is negative.
		return endLoadingTime - System.currentTimeMillis();
	}
	
	public void internalHideFakeLoading()
	{
		Log.i("tag", "internalHideFakeLoading");
		myHandler.sendEmptyMessage(this.HANDLER_FAKE_LOADING_HIDE);
	}
	
	public long internalGetServerTime()
	{	
		return 0;
	}
	
	public void internalMoreGames()
	{
		myHandler.sendEmptyMessage(this.HANDLER_MOREGAMES);
	}
	
	public void internalRating()
	{
		Log.i("tag", " rating game");
		myHandler.sendEmptyMessage(this.HANDLER_RATING);
	}
	public void flurryLogEvent(String str)
	{
		FlurryAgent.logEvent(str);
	}
	public void flurryLogEventMap(String title,String name,String value)
	{
		Map<String, String> menus = new HashMap<String, String>(); 
		menus.put(name, value);
	    FlurryAgent.logEvent(title,menus); 
	}
	public int internalGetBonusCount() {
		// Bonus time is kept in whole seconds since the epoch.
		return GetBonusCount(System.currentTimeMillis() / 1000);
	}
	public int internalGetBonusAlreadyGet() {
		return GetBonusAlreadyGot();
	}
	public void internalSetBonusCount()
	{
		SetBonusCount(System.currentTimeMillis() / 1000);
	}

	/**
	 * Static, so bonus state is shared by every instance and persisted in a preferences file
	 * separate from prefs.
	 */
	private static SharedPreferences preferences;
	private static final long SECONDS_PER_DAY = 24 * 60 * 60;

	private static int bonusCount = 0;
	private static long bonusTime = 0;

	public static void init(Context mContext) {
		preferences = mContext.getSharedPreferences(".dmgames_prefs", Context.MODE_PRIVATE);
		InitDailyBonus();

	}   
	private static void InitDailyBonus() { 
		// -1 marks a bonus that was never claimed; a bonusTime of 0 means no claim time has been
		// recorded.
		bonusCount = preferences.getInt("BonusCount", -1);
		bonusTime = preferences.getLong("BonusTime", 0);
	}
	public static int GetBonusAlreadyGot() {
		return bonusCount;
	}
	/**
	 * Returns -1 when serverTime is not positive or no new day has started, 0 for a first-ever
	 * claim, and otherwise bonusCount + 1. For example, with bonusCount 2, a claim on day 10 and
	 * serverTime on day 11, it returns 3; on day 10 it returns -1.
	 */
	public static int GetBonusCount(long serverTime) {
		int count = -1;
		if (serverTime > 0) {
			// With no stored claim time, serverTime stands in, which makes day zero.
			long bTime = (bonusTime == 0) ? serverTime : bonusTime;

			// Dividing each time by SECONDS_PER_DAY before subtracting counts boundary crossings,
			// not elapsed span. For example, bTime 86399 and serverTime 86400 give day 1 though
			// they differ by one.
			long day = serverTime / SECONDS_PER_DAY - bTime / SECONDS_PER_DAY;

			if (bonusCount == -1) {
				count = 0;
			} else if (day >= 1) {
				count = bonusCount + 1;
			}

		}
		return count;
	}

	/**
	 * Mirrors GetBonusCount: a first claim stores count 0, a claim on a later day increments the
	 * count and moves bonusTime forward, and a second call on the same day changes nothing, so a
	 * day is never counted twice.
	 */
	public static void SetBonusCount(long serverTime) {
		if (serverTime > 0) { 
			long bTime = (bonusTime == 0) ? serverTime : bonusTime;

			long day = serverTime / SECONDS_PER_DAY - bTime / SECONDS_PER_DAY;
			if (bonusCount == -1) {
				bonusCount = 0;
				bonusTime = serverTime;
				preferences.edit().putInt("BonusCount", bonusCount).commit();
				preferences.edit().putLong("BonusTime", bonusTime).commit();	
			} else if (day > 0) {
				bonusCount = bonusCount + 1;
				bonusTime = serverTime;
				preferences.edit().putInt("BonusCount", bonusCount).commit();
				preferences.edit().putLong("BonusTime", bonusTime).commit();
			}
		}

	} 
	public String getModel() {
		return android.os.Build.MODEL; 
	}
	
	public void shareImage(String path,String str,int score)
	{   
	     
		// Computed on the caller's thread before posting; a null, empty, missing or non-regular
		// path falls back to a text share.
		final boolean noImage = path == null || path.equals("") || !(new File(path).exists()) || !new File(path).isFile();
		
		// The share chooser is started from the UI thread.
		this.runOnUiThread(
			new Runnable() {
			public void run() {	
				Intent intent = new Intent(Intent.ACTION_SEND);
				
				if (noImage) {
					
					intent.setType("text/plain");
					// Text share combines the caller's string, the app name, the score and a store
					// link carrying a referrer parameter.
					intent.putExtra(Intent.EXTRA_TEXT,str 
							+ "\"" 
							+ getString(R.string.app_name)
							+ "\" This game is so AWESOME！My best score is "+score  +",come and beat me now！Download from Google Play! https://play.google.com/store/apps/details?id="+
							MainActivity.this.getPackageName() + "&referrer="+"utm_source%3Dshare");
				}
				else
				{
					intent.setType("image/png");
    				// Uri.fromFile produces a file-scheme URI pointing straight at the path.
    				intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
				}
				intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				// NEW_TASK lets the chooser start as its own task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(intent, "Share image using"));
			}
		});
	}
	
	public void showToastLong(String str)
	{
		try
		{
			myHandler.sendMessage(myHandler.obtainMessage(HANDLER_SHOW_TOAST_LONG, str));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void showToastShort(String str)
	{
		try
		{
			myHandler.sendMessage(myHandler.obtainMessage(HANDLER_SHOW_TOAST_SHORT, str));  
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Stays 8 until onCreate reads SDK_INT, so the ">= 9" checks skip the Facebook calls while it
	 * still holds the default.
	 */
	private int API_LEVEL = 8;
	private long phoneMemory = 0;
	 
	public int  getAPILevel()
	{
		return API_LEVEL;
	}
	
	public long getPhoneMemory()
	{
		return phoneMemory;
	}
	
	public boolean isNotificationOn()
	{ 
		return isNotificationOn; 
	}
	
	public void setNotificationStatus(boolean status)
	{
		isNotificationOn = status;
		try {
			prefs.edit().putBoolean("notification", status).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setNotificationAlarm()
	{
		// Existing alarms are cancelled first, then one is added only when notifications are on,
		// so turning them off leaves none scheduled.
		MyReceiver.cancelAll(this);	
		if(isNotificationOn)
		{
			MyReceiver.add(this);
		} 
	}
	
	public void CancelAllNotification()
	{
		MyReceiver.cancelAll(this);
	}
	
	// Available memory in MB, or 0 if it cannot be read
	public long _GetPhoneMemory(Context context) 
    {

          long  mem;

          try
          {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
 

                am.getMemoryInfo(mi);
                // Shifting right by 20 converts bytes to mebibytes, for example 1,610,612,736
                // bytes gives 1536.
                mem = mi.availMem >> 20;
          }
          catch (Exception e)
          {
                e.printStackTrace();
                mem = 0; 
          }

          return mem;
    }

	
	public boolean CheckNetworkAccess()
	{
		ConnectivityManager mConnectivity = null;
		NetworkInfo info = null;
		try 
		{
			mConnectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			info = mConnectivity.getActiveNetworkInfo();
			// getActiveNetworkInfo returns null when no network is active, which counts as
			// offline.
			if (info == null) 
			{
				return false;
			}
			return info.isConnected();
		} catch (Exception e) {
			e.printStackTrace();  
		} 
		return false;
	}
	public void setAdsFree(boolean adsFree)
	{ 
		// Preferences are written only when the value actually changes.
		if(this.adsFree != adsFree)
		{
			this.adsFree = adsFree;
			try
			{
				prefs.edit().putBoolean("adsFree", adsFree).commit();
			}
			catch(Exception e)
			{ 
				e.printStackTrace();
			}
		}

	}

	public void Vibrate(int time)
	{
		// The duration travels in arg1; arg2 is unused and set to 0.
		myHandler.sendMessage(myHandler.obtainMessage(HANDLER_VIBRATE, time, 0));
	}
	@SuppressLint("NewApi")
	public void onWindowFocusChanged(boolean f) {
		super.onWindowFocusChanged(f);
		// Applied only when focus is gained and on API 19 or later, because the immersive flags
		// below need that level; it is reapplied on each focus gain.
		if (!f || Build.VERSION.SDK_INT < 19)
			return;
		
		// Immersive sticky fullscreen
		findViewById(android.R.id.content).setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		
	}
}
