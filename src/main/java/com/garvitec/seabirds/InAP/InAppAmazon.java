/*
 * Bridges in-app purchases to the Amazon purchasing API: onStart creates and registers an
 * observer, requestInAppBilling starts a purchase on the UI thread, and the observer records the
 * outcome in a field that inAppResponseOK reads and clears. onStart must run before
 * inAppResponseOK, because the observer only exists after onStart.
 */
package com.garvitec.seabirds.InAP;

import android.app.Activity;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchasingManager;

public class InAppAmazon implements InAppInterface {
	
	private Activity activity;
	private MyObserver observer;

    public InAppAmazon(Activity myactivity){
        activity = myactivity;
        // The static instance lets the runnable in requestInAppBilling reach the activity of the
        // most recently constructed object.
        instance = this;
    }

    @Override
	public void init() {
	    
	}

    @Override
	public void onStart() {
    	observer = new MyObserver(activity);
        PurchasingManager.registerObserver(observer);
    }
	
	@Override
	public void onStop() {

	}

    @Override
    public void cancel() {

    }

    @Override
    public void end() {

    }
	
	public class MyObserver extends BasePurchasingObserver {

		public MyObserver(Activity activity) {
			super(activity);
		}
        /**
         * -1 means no answer yet, 1 success and 0 failure; ALREADY_ENTITLED is counted as success
         * just like SUCCESSFUL.
         */
        public int responseOK=-1;

		@Override
		public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
			if (purchaseResponse.getPurchaseRequestStatus() == PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL ||
					purchaseResponse.getPurchaseRequestStatus() == PurchaseResponse.PurchaseRequestStatus.ALREADY_ENTITLED) {
                responseOK=1;
			}else{
                responseOK=0;
            }
		}
		
		@Override
		public void onItemDataResponse(ItemDataResponse itemDataResponse) {

		}
	}

    private static String inAppId;
    private static InAppAmazon instance;

    @Override
    public int inAppResponseOK(){
        // Reading resets the field to -1, so each result is seen by one poll only.
        int res = observer.responseOK;
        observer.responseOK=-1;
        return res;
    }

    @Override
    public void requestInAppBilling(String _inAppId){
        inAppId = _inAppId;

        instance.activity.runOnUiThread(new Runnable() {
            public void run() {
                PurchasingManager.initiatePurchaseRequest(inAppId);
            }
        });
    }
}
