package com.amazon.inapp.purchasing;

/**
 * Stand-in for Amazon in-app purchasing: an item data answer. The stand-in sends none.
 */
public class ItemDataResponse {
}
