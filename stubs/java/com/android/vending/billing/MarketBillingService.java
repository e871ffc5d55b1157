package com.android.vending.billing;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Google Play store's billing service. Billing is supported; nothing is paid
 * unless a test's own setPaid call paid for that product. It answers with the store's codes.
 */
public class MarketBillingService {

	public static final int RESULT_OK = 0;
	public static final int PURCHASED = 0;
	public static final int CANCELED = 1;
	private static final Set<String> paid = new LinkedHashSet<String>();

	public static MarketBillingService bind(Context context)
	{
		return new MarketBillingService();
	}

	/** For tests only: the player has paid for productId. */
	public static void setPaid(String productId)
	{
		paid.add(productId);
	}

	public int checkBillingSupported(String itemType)
	{
		return RESULT_OK;
	}

	public int requestPurchase(String productId, String itemType)
	{
		return RESULT_OK;
	}

	public int purchaseState(String productId)
	{
		return paid.contains(productId) ? PURCHASED : CANCELED;
	}

	/** The products paid so far. */
	public List<String> restoreTransactions()
	{
		return new ArrayList<String>(paid);
	}
}
