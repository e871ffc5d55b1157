/*
 * Keeps a single static observer and forwards each billing answer from BillingService to that
 * observer's matching post* method. Every method is synchronized on the class, so registering,
 * unregistering and forwarding never interleave. A second register replaces the first observer.
 */
package com.garvitec.seabirds.InAP.baseAPI;

/**
 * Hands the store's answers from BillingService on to the registered observer; with none
 * registered they are dropped.
 */
public class ResponseHandler {

	private static PurchaseObserver sPurchaseObserver = null;

	public static synchronized void register(PurchaseObserver observer)
	{
		sPurchaseObserver = observer;
	}

	/**
	 * Clears only when the caller is the current observer, so an old observer that unregisters
	 * after a newer one has registered leaves the newer one in place.
	 */
	public static synchronized void unregister(PurchaseObserver observer)
	{
		if (sPurchaseObserver == observer)
		{
			sPurchaseObserver = null;
		}
	}

	static synchronized void checkBillingSupportedResponse(boolean supported, String type)
	{
		if (sPurchaseObserver != null)
		{
			sPurchaseObserver.postBillingSupported(supported, type);
		}
	}

	static synchronized void purchaseResponse(Consts.PurchaseState purchaseState, String productId,
			long purchaseTime, String developerPayload)
	{
		if (sPurchaseObserver != null)
		{
			// The quantity passed on is fixed at 1 for every purchase.
			sPurchaseObserver.postPurchaseStateChange(purchaseState, productId, 1, purchaseTime,
					developerPayload);
		}
	}

	static synchronized void responseCodeReceived(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode)
	{
		if (sPurchaseObserver != null)
		{
			sPurchaseObserver.postRequestPurchaseResponse(request, responseCode);
		}
	}

	static synchronized void responseCodeReceived(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode)
	{
		if (sPurchaseObserver != null)
		{
			sPurchaseObserver.postRestoreTransactionsResponse(request, responseCode);
		}
	}
}
