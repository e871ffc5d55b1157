/*
 * Receives billing answers through the package-private post* methods and replays each one on the
 * observer's Handler, so the abstract on* callbacks run on that Handler's thread and not on the
 * thread that called BillingService. Subclasses implement the four on* methods. The final
 * parameters captured by each Runnable carry the arguments across to the later call.
 */
package com.garvitec.seabirds.InAP.baseAPI;

import android.app.Activity;
import android.os.Handler;

/**
 * Hears the store's answers. ResponseHandler hands them on through post*, and each reaches its
 * on* method through the observer's Handler.
 */
public abstract class PurchaseObserver {

	/**
	 * Every post* method queues its Runnable here, so an on* call runs later in the looper's order
	 * and may arrive after the BillingService request has already returned.
	 */
	private final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler)
	{
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported, String type);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);

	/**
	 * Package-private, so callers in this package such as ResponseHandler can reach it; the
	 * parameters are final so the anonymous Runnable can capture them.
	 */
	void postBillingSupported(final boolean supported, final String type)
	{
		mHandler.post(new Runnable() {
			public void run()
			{
				onBillingSupported(supported, type);
			}
		});
	}

	void postPurchaseStateChange(final Consts.PurchaseState purchaseState, final String itemId,
			final int quantity, final long purchaseTime, final String developerPayload)
	{
		mHandler.post(new Runnable() {
			public void run()
			{
				onPurchaseStateChange(purchaseState, itemId, quantity, purchaseTime, developerPayload);
			}
		});
	}

	void postRequestPurchaseResponse(final BillingService.RequestPurchase request,
			final Consts.ResponseCode responseCode)
	{
		mHandler.post(new Runnable() {
			public void run()
			{
				onRequestPurchaseResponse(request, responseCode);
			}
		});
	}

	void postRestoreTransactionsResponse(final BillingService.RestoreTransactions request,
			final Consts.ResponseCode responseCode)
	{
		mHandler.post(new Runnable() {
			public void run()
			{
				onRestoreTransactionsResponse(request, responseCode);
			}
		});
	}
}
