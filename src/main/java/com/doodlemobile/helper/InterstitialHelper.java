/*
 * Coordinates a group of interstitial ads built from configs that a DoodleAdsListener supplies,
 * choosing which ad to show and reloading ads when showing or loading fails. The constructor reads
 * the configs and then creates one InterstitialAds per config, either at once or later on a
 * Handler. show() rotates among flagged ads using a running show count. onAdLoadFailed schedules
 * retries with a growing delay. showOnLoaded sets a deadline that checkShowOnLoaded later resolves
 * by showing the ad, dropping it on timeout or honouring a cancel.
 */
package com.doodlemobile.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

public class InterstitialHelper {
	private static final String TAG = "InterstitialHelper";

	private DoodleAdsListener activity;
	/**
	 * Parallel to mAds: slot i of both arrays describes the same ad.
	 */
	private InterstitialConfig[] mAdConfigs;
	/**
	 * A slot stays null until the ad is created, and is null again after destroyInterstitial, so
	 * every loop skips null slots.
	 */
	private InterstitialAds[] mAds;
	/**
	 * Stays 0 if reading the configs throws, which turns every loop over the ads into a no-op.
	 */
	private int totalAdsCount = 0;

	/**
	 * Counts shows by ads with a non-negative flag only, and picks which of them may show next.
	 */
	private int totalShowTimes = 0;
	/**
	 * Recomputed on each show() call, so this starting value is overwritten.
	 */
	private int totalRound = 2;
	public static boolean autoRequestAfterAllFailed = true;

	/**
	 * Retry delay in seconds, doubled each round in which every load has failed.
	 */
	private int delayTime = 5; // s

	public static boolean isShowInterstitialSuccess = false;
	
	public InterstitialHelper(DoodleAdsListener activity){
		this.activity = activity;
		totalAdsCount = 0;
		try {
			mAdConfigs = activity.getInterstitialConfigs();
			totalAdsCount = mAdConfigs.length;
			mAds = new InterstitialAds[totalAdsCount];
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		try {
			// Ads are created only when the listener has a host activity.
			if(activity.getActivity() != null){

				if(DoodleAds.DELAY_CreateInterstitial){
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							createAllInterstitials();
						}
					}, DoodleAds.TIME_INTERSTITIAL_DELAY);
				}
				else
					createAllInterstitials();
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void createAllInterstitials(){
		try {
			if(totalAdsCount > 0){
				// The array is allocated again here, and each ad receives its 1-based position,
				// i+1.
				mAds = new InterstitialAds[totalAdsCount];
				for( int i=0;i<totalAdsCount;i++){
					mAds[i] = InterstitialAds.create(mAdConfigs[i], i+1, activity, this);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public boolean show(){
		boolean success = false;
		
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, " show interstitial is called!");
		
		totalRound = 0;
		// Counts created ads with a non-negative flag; for example, flags 0, 1 and -1 give
		// totalRound 2.
		for( int i=0;i<totalAdsCount;i++){
			if(mAds[i] == null)
				continue;
			if(mAdConfigs[i].showFlag >= 0){
				totalRound++;
			}
		}
		
		for( int i=0;i<totalAdsCount;i++){
			if(mAds[i] == null)
				continue;
			// A flag at or above totalRound can never match the rotation, so a stack trace is
			// printed, but showing still continues.
			if(mAdConfigs[i].showFlag >= totalRound){
				new RuntimeException(DoodleAds.LogMainTitle+" interstitial flag error!").printStackTrace();
			}
		}

		isShowInterstitialSuccess = false;
		
 		for( int i=0;i<totalAdsCount;i++){
			if(mAds[i] == null)
				continue;
			// With two or more flagged ads, only the one whose flag equals totalShowTimes %
			// totalRound may show. For example, flags 0 and 1 with totalShowTimes 3 allow only
			// flag 1. Negative flags are always eligible.
			if(mAdConfigs[i].showFlag >= 0 && totalRound >= 2){
				if(mAdConfigs[i].showFlag != (totalShowTimes%totalRound))
					continue;
			}
			if(mAds[i].isAdsReady()){
				if(mAds[i].show()){
					
					DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, " show interstitial success index="+i+"  flag="+mAdConfigs[i].showFlag);
					
					// Only flagged ads move the rotation forward.
					totalShowTimes += (mAdConfigs[i].showFlag < 0) ? 0 : 1;
					success = true;
					isShowInterstitialSuccess = true;
					break;
					
				}
			}
		}
		
		if(!success){
			DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, " reload all interstitial ads!");
			
			// When no ad could show, every ad is asked to load again.
			loadAllAdsCount(totalAdsCount);
		}
		return success;
	}
	
	/**
	 * Skips the first index AdMob configs and tries the next one only, whether or not it shows.
	 * For example, index 1 with AdMob ads in slots 0, 2 and 3 tries slot 2.
	 */
	public void showAdmob(int index){
		int total = 0;
		for( int i=0;i<totalAdsCount;i++){
			if(mAdConfigs[i] == null)
				continue;
			if(mAdConfigs[i].type == InterstitialAds.ADS_ADMOB){
				total += 1;
				if(total <= index)
					continue;
				
					if(mAds[i] != null && mAds[i].show())
						DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "show admob interstitial success"+index);
					break;
			}
		}
	}
	
	/**
	 * Same selection as showAdmob, applied to Facebook configs.
	 */
	public void showFacebook(int index){
		int total = 0;
		for( int i=0;i<totalAdsCount;i++){
			if(mAdConfigs[i] == null)
				continue;
			if(mAdConfigs[i].type == InterstitialAds.ADS_FACEBOOK){
				total += 1;
				if(total <= index)
					continue;
				
					if(mAds[i] != null && mAds[i].show())
						DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "show facebook interstitial success "+index);
					break;
			}
		}
	}
	
	public void onInterstitialAdClosed(){
		try {
			if(activity != null)
				activity.onInterstitialAdClosed();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void onAdLoadFailed(final int times){
		if (!autoRequestAfterAllFailed) {
			return;
		}
		// A retry is scheduled only when every created ad reports STATE_FAILED.
		boolean hasSuccess = false;
		for( int i=0;i<totalAdsCount;i++){
			if(mAds[i] == null)
				continue;
			if(mAds[i].getAdsLoadState() != InterstitialAds.STATE_FAILED){
				hasSuccess = true;
				break;
			}
		}
		if( !hasSuccess ){
			// Starting from 5, successive rounds wait 10, 20, 40 and then 60 seconds.
			delayTime *= 2;
			if(delayTime > 60)
				delayTime = 60;
			// With no network the wait becomes 240 seconds, overriding the backoff.
			if(!isNetworkAvailable(activity.getActivity())){
				delayTime = 240;
			}
			DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "all ads load failed, reload all ads in "+delayTime+" seconds");
			
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// Reloads at most the first six ads.
					loadAllAdsCount(6);
				}
			}, delayTime*1000);
		}
	}
		
	/**
	 * Returns false for a null context, a missing service, no active network, or any exception.
	 */
	public static boolean isNetworkAvailable(Context context){
		if (context == null){
			return false;
		}else{
			try {
				ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (mgr == null) {
					return false;
				}
				
				NetworkInfo ni = mgr.getActiveNetworkInfo();
				if (ni != null) {
					return ni.isAvailable();
				}else {
					return false;
				}	
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return false;
		
	}
	

	
	/**
	 * The deadline is in epoch milliseconds; a value of 0 means no show request is pending.
	 */
	private long showOnLoadedBefore ;
	private boolean showOnLoadedCanceled;
	public void showOnLoaded(long timeout) {
		// show() already triggers a reload when it fails; this call only arms the deadline.
		if(!show()){
			setupShowOnLoaded(timeout);
		}
	}
	
	public void cancelShowOnLoaded() {
		showOnLoadedCanceled = true;
	}

	
	public void destroyInterstitial(){
		for( int i=0;i<totalAdsCount;i++){
			if(mAds[i] != null)
				mAds[i].destroy();
			// Configs are kept, but the nulled slots make the other methods skip these ads.
			mAds[i] = null;
		}
	}
	
	public boolean hasAdsReady(){
		boolean hasAdsReady = false;
		for( int i=0;i<totalAdsCount;i++){
			if(mAds[i] == null)
				continue;
			if(mAds[i].isAdsReady()){
				DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "hasAdsReady "+i);
				
				hasAdsReady = true;
				break;
			}
		}
		return hasAdsReady;
	}
	
	public void loadAllAdsCount(int count){
		// count is capped by the number of ads, so 6 with 4 ads loads 4.
		for( int i=0;i<count && i<totalAdsCount;i++){
			if(mAds[i] != null)
				mAds[i].loadAdRequest();
		}
	}
	
	private void setupShowOnLoaded(long timeout) {
		showOnLoadedBefore = System.currentTimeMillis() + timeout;
		showOnLoadedCanceled = false;

	}
	public void clearShowOnLoaded() {
		showOnLoadedBefore = 0;
		showOnLoadedCanceled = false;
	}
	/**
	 * Each armed request acts at most once. For example, a request armed with a 3000 ms timeout
	 * and checked 5000 ms later is dropped as a timeout; otherwise slot index is shown if it
	 * exists.
	 */
	public void checkShowOnLoaded(int index) {
		if( showOnLoadedBefore != 0){
			if( System.currentTimeMillis() > showOnLoadedBefore){
				clearShowOnLoaded();
				DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "show_interstitial_on_loaded timeout" + index);
			}
			else if( showOnLoadedCanceled){
				clearShowOnLoaded();
				DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "show_interstitial_on_loaded canceled" + index);
			}
			else{
				if( index >= 0 && index < mAds.length && mAds[index] != null)
					mAds[index].show();
				clearShowOnLoaded();
				DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "show_interstitial_on_loaded deferred" + index);
			}
		}
	}
	
}
