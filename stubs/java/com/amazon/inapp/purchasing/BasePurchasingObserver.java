package com.amazon.inapp.purchasing;

import android.content.Context;

/**
 * Stand-in for Amazon in-app purchasing: the observer that PurchasingManager answers.
 */
public abstract class BasePurchasingObserver {

	protected final Context context;

	public BasePurchasingObserver(Context context)
	{
		this.context = context;
	}

	public abstract void onPurchaseResponse(PurchaseResponse purchaseResponse);

	public abstract void onItemDataResponse(ItemDataResponse itemDataResponse);
}
