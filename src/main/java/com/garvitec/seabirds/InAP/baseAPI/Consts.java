package com.garvitec.seabirds.InAP.baseAPI;

/**
 * The store's codes, in the order of their numbers.
 */
public class Consts {

	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR;

		/** An unknown number is RESULT_ERROR. */
		public static ResponseCode valueOf(int index)
		{
			return byNumber(values(), index, RESULT_ERROR);
		}
	}

	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED;

		/** An unknown number is CANCELED. */
		public static PurchaseState valueOf(int index)
		{
			return byNumber(values(), index, CANCELED);
		}
	}

	private static <T> T byNumber(T[] values, int index, T unknown)
	{
		if (index < 0 || index >= values.length)
		{
			return unknown;
		}
		return values[index];
	}
}
