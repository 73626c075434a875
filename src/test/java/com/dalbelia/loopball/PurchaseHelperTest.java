/*
 * Checks how MainActivity reports in-app purchases through the messages Launch.engine returns for
 * "Purchase". With the default IabHelper, every purchase flow answers RESULT_CANCELED and ends
 * unpaid, so each attempt is reported as failed. A PaidIabHelper swapped in by reflection pays at
 * once, after which the purchase is expected to be consumed and then reported as a success.
 */
package com.dalbelia.loopball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseHelperTest {

	/** A store that takes the payment: written here, among the tests, and nowhere else. */
	static class PaidIabHelper extends IabHelper {
		PaidIabHelper(Context context) {
			// The key is never checked, since the base constructor ignores both arguments.
			super(context, "BILLING_PUBLIC_KEY");
		}

		@Override
		public void launchPurchaseFlow(Activity act, String sku, int requestCode,
				OnIabPurchaseFinishedListener listener, String extraData) {
			// Answers synchronously with an OK result and a Purchase for the same sku, and posts
			// no cancelled result, so the flow always ends paid.
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Paid."), new Purchase(sku));
		}
	}

	@After
	public void tearDown() {
		Launch.destroyAll();
	}

	@Test
	public void unpaidPurchaseIsReportedAsFailed() {
		MainActivity activity = Launch.start().get();
		// Buying before billing is created must still be reported, as the first expected failure.
		activity.internalBilling("coin1");
		Launch.idle();
		activity.internalCreateBilling("coin1#coin2");
		Launch.idle();
		// The default helper posts handleActivityResult with RESULT_CANCELED, which answers
		// IABHELPER_USER_CANCELLED, so coin2 fails too.
		activity.internalBilling("coin2");
		Launch.idle();
		assertEquals(Arrays.asList("Platform.PurchaseFailedCallBack(coin1)", "Platform.PurchaseFailedCallBack(coin2)"),
				Launch.engine("Purchase"));
	}

	@Test
	public void paidPurchaseIsConsumedThenReported() throws Exception {
		MainActivity activity = Launch.start().get();
		activity.internalCreateBilling("coin1#coin2");
		Launch.idle();
		// The field is private, so it is reached by reflection; it is swapped only after setup has
		// run on the original helper.
		Field field = MainActivity.class.getDeclaredField("purchaseHelper");
		field.setAccessible(true);
		((PurchaseHelper) field.get(activity)).mHelper = new PaidIabHelper(activity);
		activity.internalBilling("coin2");
		Launch.idle();
		assertEquals(Arrays.asList("Platform.PurchaseSuccessCallBack(coin2)"), Launch.engine("Purchase"));
		String purchaseLog = ShadowLog.getLogsForTag("purchase").toString();
		// The consume result's toString gives "IabResult: Successful consume of sku coin2
		// (response 0)", which contains the expected text.
		assertTrue(purchaseLog.contains("consume finished: IabResult: Successful consume of sku coin2"));
	}
}
