package com.garvitec.seabirds.InAP.baseAPI;

import android.content.Context;

import com.android.vending.billing.MarketBillingService;

/**
 * Talks to the store's billing service and hands every answer on to ResponseHandler. A request
 * returns false when it could not be sent, that is before setContext or after unbind.
 */
public class BillingService {

	private MarketBillingService mService = null;

	public class RequestPurchase {
		public final String mProductId;

		RequestPurchase(String productId)
		{
			mProductId = productId;
		}
	}

	public class RestoreTransactions {
	}

	public void setContext(Context context)
	{
		mService = MarketBillingService.bind(context);
	}

	public boolean checkBillingSupported(String itemType)
	{
		if (mService == null)
		{
			return false;
		}
		Consts.ResponseCode code = Consts.ResponseCode.valueOf(mService.checkBillingSupported(itemType));
		ResponseHandler.checkBillingSupportedResponse(code == Consts.ResponseCode.RESULT_OK, itemType);
		return true;
	}

	public boolean requestPurchase(String productId, String itemType, String developerPayload)
	{
		if (mService == null)
		{
			return false;
		}
		Consts.ResponseCode code = Consts.ResponseCode.valueOf(mService.requestPurchase(productId, itemType));
		ResponseHandler.responseCodeReceived(new RequestPurchase(productId), code);
		if (code == Consts.ResponseCode.RESULT_OK)
		{
			ResponseHandler.purchaseResponse(Consts.PurchaseState.valueOf(mService.purchaseState(productId)),
					productId, System.currentTimeMillis(), developerPayload);
		}
		return true;
	}

	/** Every product paid so far comes back as PURCHASED, then the request's own answer. */
	public boolean restoreTransactions()
	{
		if (mService == null)
		{
			return false;
		}
		for (String productId : mService.restoreTransactions())
		{
			ResponseHandler.purchaseResponse(Consts.PurchaseState.PURCHASED, productId,
					System.currentTimeMillis(), null);
		}
		ResponseHandler.responseCodeReceived(new RestoreTransactions(), Consts.ResponseCode.RESULT_OK);
		return true;
	}

	public void unbind()
	{
		mService = null;
	}
}
