package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Amazon in-app purchasing. Nothing is paid: a purchase answers FAILED unless a
 * test's own setStatus call gave that sku another status. The answer reaches the registered
 * observer on the main thread.
 */
public class PurchasingManager {

	private static BasePurchasingObserver observer = null;
	private static final Map<String, PurchaseResponse.PurchaseRequestStatus> statuses =
			new HashMap<String, PurchaseResponse.PurchaseRequestStatus>();
	private static int requests = 0;

	public static void registerObserver(BasePurchasingObserver purchasingObserver)
	{
		observer = purchasingObserver;
	}

	/** For tests only: how the store answers a purchase of that sku. */
	public static void setStatus(String sku, PurchaseResponse.PurchaseRequestStatus status)
	{
		statuses.put(sku, status);
	}

	public static String initiatePurchaseRequest(String sku)
	{
		final BasePurchasingObserver target = observer;
		PurchaseResponse.PurchaseRequestStatus status = statuses.get(sku);
		final PurchaseResponse response = new PurchaseResponse("" + (++requests),
				status == null ? PurchaseResponse.PurchaseRequestStatus.FAILED : status);
		if (target != null)
		{
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run()
				{
					target.onPurchaseResponse(response);
				}
			});
		}
		return response.getRequestId();
	}
}
