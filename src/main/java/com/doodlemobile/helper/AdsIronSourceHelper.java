/*
 * Keeps one shared IronSource interstitial bridge. getInstance builds it lazily on API 11 and
 * above and returns null below that. The static onResume and onPause pass activity lifecycle
 * events to the SDK. InitInterstitial must run before showing: it stores the InterstitialHelper,
 * the placement and the depth, registers this object as the SDK listener, initialises the SDK for
 * the interstitial unit with app_id, and requests a load on the UI thread. Readiness and showing
 * go straight to the SDK. When an ad closes, the stored helper is asked to reload its chain from
 * the stored depth. The other callbacks only log.
 */
package com.doodlemobile.helper;

import android.os.Build;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class AdsIronSourceHelper implements InterstitialListener{
	/**
	 * Shared by all callers until dispose clears it. The next getInstance after that builds a
	 * fresh object.
	 */
	private static AdsIronSourceHelper _instance = null;
	private static String TAG = "IronSource ";
	private String interstitialPlacement = null;
    private int interstitialDepth = 0;
    private InterstitialHelper interstitialHelper;
	private DoodleAdsListener listener;
	private String app_id;


    public static AdsIronSourceHelper getInstance(String app_id, DoodleAdsListener _listener){
        // Stays 0 if reading the version throws, so the check below then returns null as well.
        int sdkVersion = 0;
        try {
            sdkVersion = Build.VERSION.SDK_INT;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For example, a device on API 10 gets null, and callers must handle that.
        if(sdkVersion<11){
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "IronSource create failed: sdk too low = "+sdkVersion);
            return null;
        }

        // Once an instance exists, the app_id and listener passed to later calls are ignored. A
        // second call with a different id returns the first object, which still holds the first
        // id.
        if(_instance==null){
            _instance = new AdsIronSourceHelper(app_id, _listener);
        }
        return _instance;
    }

    /**
     * Only drops the reference and tells the SDK nothing. Until getInstance runs again, the static
     * onResume and onPause do nothing.
     */
    public static void dispose(){
        _instance = null;
    }

    public static void onResume(){
        try {
            // Uses the activity of the listener captured when the instance was created.
            if(_instance!=null)
                IronSource.onResume(_instance.listener.getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void onPause(){
        try {
            if(_instance!=null)
                IronSource.onPause(_instance.listener.getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
	
	
	private AdsIronSourceHelper(String app_id, DoodleAdsListener _listener){
		listener = _listener;
		this.app_id = app_id;
	}

	public void ShowInterstitialAds() {
        // interstitialPlacement is null until InitInterstitial has run.
        IronSource.showInterstitial(interstitialPlacement);
    }

	public void LoadInterstitialAds(){
        try {
            // The load request is posted to the activity's UI thread, so callers may be on any
            // thread.
            listener.getActivity().runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            IronSource.loadInterstitial();
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	public boolean IsInterstitialAdsReady(){
		// Takes no placement, so it reports the SDK's interstitial state rather than readiness for
		// interstitialPlacement.
		return IronSource.isInterstitialReady();
	}

    public void InitInterstitial(InterstitialHelper interstitialHelper, String interstitialPlacement, int depth){
        try {
            this.interstitialHelper = interstitialHelper;
            this.interstitialPlacement = interstitialPlacement;
            this.interstitialDepth = depth;
            // The listener is registered before init and the first load, so the load results reach
            // this object.
            IronSource.setInterstitialListener(this);
            IronSource.init(listener.getActivity(), app_id, IronSource.AD_UNIT.INTERSTITIAL);
            LoadInterstitialAds();
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "IronSource init Interstitial: "+interstitialPlacement);
            // Any exception in this block is logged, not thrown. If init throws, the fields are
            // set but no load is requested.
            IntegrationHelper.validateIntegration(listener.getActivity());
        } catch (Exception e) {
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "IronSource Exception: "+e);
        }

    }

    /**
     * Invoked when the interstitial ad was loaded successfully.
     *
     */
    @Override
    public void onInterstitialAdReady() {
        // Readiness is only logged here. Callers poll it through IsInterstitialAdsReady.
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onAdsReadyCalled");
    }

    /**
     * Invoked when the interstitial ad failed to load.
     * @param ironSourceError - An object which represents the reason of the load failure.
     */
    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        // A failed load is only logged and nothing retries here.
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onAdsFailedCalled code="+ironSourceError.getErrorCode()+" msg="+ironSourceError.getErrorMessage());
    }

    /**
     * Invoked when the adapter succesfully opened the Interstitial Ad.
     */
    @Override
    public void onInterstitialAdOpened() {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onInterstitialAdOpened");
    }

    /**
     * Invoked when the Interstitial ad closed and the user goes back to the application screen.
     */
    @Override
    public void onInterstitialAdClosed() {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onInterstitialAdClosed");
        // Null when InitInterstitial never ran. Otherwise the helper reloads using the depth saved
        // at init.
        if (interstitialHelper != null)
            interstitialHelper.loadAllAdsCount(interstitialDepth);
    }

    /**
     * Invoked when the interstitial ad was shown successfully.
     */
    @Override
    public void onInterstitialAdShowSucceeded() {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onInterstitialAdShowSucceeded");
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
        // A failed show is only logged, and no reload is requested.
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onInterstitialAdShowFailed code="+ironSourceError.getErrorCode()+" msg="+ironSourceError.getErrorMessage());
    }

    /**
     * Invoked when end user clicked on the interstitial ad.
     */
    @Override
    public void onInterstitialAdClicked() {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "IronSource onInterstitialAdClicked");
    }
}
