/*
 * Checks each in-app backend that GameActivity picks by build type: 1 uses the billing service, 2
 * the Amazon purchasing library, 3 SMS. InAppManager.inAppResponseOK reads 1 for paid and 0 for
 * failed, and -1 while a request waits for its answer or once that answer has been read. Answers
 * arrive through the main looper, so they are read after idle().
 */
package com.garvitec.seabirds.InAP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.SmsManager;

import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.android.vending.billing.MarketBillingService;
import com.garvitec.seabirds.GameActivity;
import com.garvitec.seabirds.GameTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;

public class InAppTest extends GameTestBase {

	@Test
	public void googlePlayRestoresOnceAndAnswersPurchases() throws InterruptedException
	{
		// Marked paid before start, so the restore on the first run stores it in the preferences.
		MarketBillingService.setPaid("restored_fish");
		start(1);
		SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
		// db_initialized records that the restore ran, and each restored product gets its own true
		// preference.
		assertTrue(prefs.getBoolean("db_initialized", false));
		assertTrue(prefs.getBoolean("restored_fish", false));

		InAppManager.requestInAppBilling("unpaid_fish");
		assertEquals(-1, InAppManager.inAppResponseOK());
		idle();
		assertEquals(0, InAppManager.inAppResponseOK());

		MarketBillingService.setPaid("paid_fish");
		InAppManager.requestInAppBilling("paid_fish");
		idle();
		assertEquals(1, InAppManager.inAppResponseOK());
		// Reading the answer clears it back to -1.
		assertEquals(-1, InAppManager.inAppResponseOK());

		InAppManager.requestInAppBilling("unpaid_fish");
		// There is no idle here, so the 0 below comes from hiding the wait indicator, which ends
		// the pending request as failed.
		GameActivity.waitHide();
		assertEquals(0, InAppManager.inAppResponseOK());

		destroy();
		MarketBillingService.setPaid("later_fish");
		start(1);
		// db_initialized is already set, so the second start does not restore again and later_fish
		// stays unset.
		assertFalse(activity.getPreferences(Context.MODE_PRIVATE).getBoolean("later_fish", false));
	}

	@Test
	public void amazonAnswersFailedUnlessPaid()
	{
		start(2);
		InAppManager.requestInAppBilling("unpaid_sku");
		idle();
		assertEquals(0, InAppManager.inAppResponseOK());

		PurchasingManager.setStatus("paid_sku", PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL);
		InAppManager.requestInAppBilling("paid_sku");
		idle();
		assertEquals(1, InAppManager.inAppResponseOK());
	}

	@Test
	public void smsSendsTheTextAndAnswersItsResult() throws Exception
	{
		// Before any request it reads 0, not -1.
		assertEquals(0, InAppManager.inAppResponseOK());
		start(3);
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// The text before "}}" is the number and the text after it is the message, as the asserts
		// below check.
		InAppManager.requestInAppBilling("7132}}FISH 5");
		ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
		assertEquals("7132", sent.getDestinationAddress());
		assertEquals("FISH 5", sent.getText());
		// Firing the sent intent with RESULT_OK gives answer 1; an error code, as below, gives 0.
		sent.getSentIntent().send(activity, Activity.RESULT_OK, null);
		idle();
		assertEquals(1, InAppManager.inAppResponseOK());

		InAppManager.requestInAppBilling("7132}}FISH 9");
		sms.getLastSentTextMessageParams().getSentIntent().send(activity, SmsManager.RESULT_ERROR_NO_SERVICE, null);
		idle();
		assertEquals(0, InAppManager.inAppResponseOK());
	}
}
