/*
 * Runs Google Play in-app billing for the coin SKUs. createBilling starts the helper; on success
 * it queries the owned coin SKUs and consumes each one found, so coins still owned from an earlier
 * purchase get credited. callBilling launches a purchase flow, whose result must be passed in
 * through handleActivityResult. A successful purchase is consumed, and each consume result reaches
 * the engine as PurchaseSuccessCallBack or PurchaseFailedCallBack with the SKU. coinSkus must be
 * filled before createBilling, because the inventory query reads it.
 */
package com.dalbelia.loopball;

import android.content.Intent;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

/**
 * Google Play in-app billing for the coin SKUs: every purchase, and every coin found owned at
 * setup, is consumed and then reported to the engine.
 */
public class PurchaseHelper {
	private static final int RC_REQUEST = 10001;
	private static final String BASE64_PUBLIC_KEY = "BILLING_PUBLIC_KEY";

	/**
	 * Empty until the caller fills it. With no SKUs, the inventory query asks for nothing and
	 * nothing is consumed at setup.
	 */
	public String[] coinSkus = new String[0];
	private MainActivity activity;
	IabHelper mHelper;
	/**
	 * Stays false until setup succeeds. While it is false, callBilling reports failure at once and
	 * launches no flow.
	 */
	private boolean setupDone = false;
	/**
	 * The SKU of the latest callBilling. The purchase listener reports a failure with this value
	 * rather than reading the SKU from its Purchase argument.
	 */
	private String pendingSku;

	public PurchaseHelper(MainActivity activity) {
		this.activity = activity;
	}

	public void createBilling() {
		mHelper = new IabHelper(activity, BASE64_PUBLIC_KEY);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				LogUtils.purchase("setup finished: " + result);
				// mHelper is null once onDestroy has run, so a setup result that arrives later
				// does nothing.
				if (!result.isSuccess() || mHelper == null)
					return;
				setupDone = true;
				// The true argument asks for item details as well as the inventory.
				mHelper.queryInventoryAsync(true, Arrays.asList(coinSkus), mGotInventoryListener);
			}
		});
	}

	private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			LogUtils.purchase("query inventory finished: " + result);
			if (result.isFailure() || mHelper == null)
				return;
			for (String sku : coinSkus) {
				Purchase purchase = inventory.getPurchase(sku);
				if (purchase != null)
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
		}
	};

	public void callBilling(String sku) {
		LogUtils.purchase("callBilling " + sku);
		// Billing is unusable before setup finishes, so the engine gets a failure with the
		// requested SKU.
		if (!setupDone) {
			sendFailed(sku);
			return;
		}
		pendingSku = sku;
		mHelper.launchPurchaseFlow(activity, sku, RC_REQUEST, mPurchaseFinishedListener, "");
	}

	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			LogUtils.purchase("purchase finished: " + result);
			// Nothing is reported on success yet: the engine hears of the purchase only after the
			// consume finishes, so coins are granted only once Play has consumed the item.
			if (result.isFailure() || mHelper == null)
				sendFailed(pendingSku);
			else
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		}
	};

	private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			LogUtils.purchase("consume finished: " + result);
			if (result.isSuccess())
				UnityPlayer.UnitySendMessage(MainActivity.UnityPlatformObjName, "PurchaseSuccessCallBack", purchase.getSku());
			else
				sendFailed(purchase.getSku());
		}
	};

	private void sendFailed(String sku) {
		UnityPlayer.UnitySendMessage(MainActivity.UnityPlatformObjName, "PurchaseFailedCallBack", sku);
	}

	/**
	 * Returns true only when a helper exists and it accepted the result as its own.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return mHelper != null && mHelper.handleActivityResult(requestCode, resultCode, data);
	}

	public void onDestroy() {
		if (mHelper != null)
			mHelper.dispose();
		// With the field null, setup and inventory results that arrive later do nothing, a later
		// purchase result is reported as a failure, and handleActivityResult returns false.
		mHelper = null;
	}
}
