/*
 * Drives purchases through a billing service and reports each outcome as an integer that callers
 * poll through inAppResponseOK. An observer registered with the response handler receives the
 * service callbacks and writes the shared static responseOK: -1 while waiting, 1 when bought, 0 on
 * failure and 2 when the user cancels. Purchased item ids are stored as true booleans in the
 * activity's private preferences, which mark ownership and let a later developer-error response
 * count as already bought. onStop and onStart unregister and re-register the observer, and end
 * also unbinds the service.
 */
package com.garvitec.seabirds.InAP;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.garvitec.seabirds.AppDialog;
import com.garvitec.seabirds.InAP.baseAPI.BillingService;
import com.garvitec.seabirds.InAP.baseAPI.Consts;
import com.garvitec.seabirds.InAP.baseAPI.PurchaseObserver;
import com.garvitec.seabirds.InAP.baseAPI.ResponseHandler;

public class InAppGooglePlay implements InAppInterface{

	private String mPayloadContents = null;
	private static final String DB_INITIALIZED = "db_initialized";
	private BillingService mBillingService;
	private SaverPurchaseObserver mSaverPurchaseObserver = null;
	private Handler mHandler;
    private Activity activity;
    /**
     * Set just before a purchase request is sent and cleared after the next purchase-state change,
     * so only state changes that follow a request write responseOK.
     */
    private static boolean requesting=false;

    static private String inAppId;
    private static InAppGooglePlay instance;

    private static int responseOK=-1;
    @Override
    public int inAppResponseOK(){
        // Reading resets the result to -1, so each outcome is seen by one poll and later polls see
        // pending.
        int res = responseOK;
        responseOK=-1;
        return res;
    }

    public InAppGooglePlay(Activity myactivity){
        activity = myactivity;
        instance = this;
        init();
    }

    @Override
    public void init() {

        responseOK=-1;
        mHandler = new Handler();
        // The no-argument Handler binds to the current thread's looper, so init must run on a
        // thread that has one, such as the UI thread.
        mSaverPurchaseObserver = new SaverPurchaseObserver(mHandler);
        mBillingService = new BillingService();
        mBillingService.setContext(activity);

        ResponseHandler.register(mSaverPurchaseObserver);

        // A false return shows the cannot-connect dialog; a support answer reported later arrives
        // through onBillingSupported.
        if(!mBillingService.checkBillingSupported("inapp")){
            activity.showDialog(AppDialog.DIALOG_CANNOT_CONNECT_ID);
        }
    }

    @Override
    public void onStop() {
        if(mSaverPurchaseObserver != null){
            ResponseHandler.unregister(mSaverPurchaseObserver);
        }
    }

    @Override
    public void onStart() {
        if(mSaverPurchaseObserver != null){
            ResponseHandler.register(mSaverPurchaseObserver);
        }
    }

    private void restoreDatabase() {
        SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
        boolean initialized = prefs.getBoolean(DB_INITIALIZED, false);
        // Restoring repeats on each supported check until one restore succeeds, because
        // onRestoreTransactionsResponse sets DB_INITIALIZED only on RESULT_OK.
        if(!initialized){
            mBillingService.restoreTransactions();
        }
    }

    @Override
    public void cancel() {
        // Only a pending result becomes a failure, so an outcome that already arrived, such as 1
        // or 2, is kept for the next poll.
        if(responseOK < 0){
            responseOK = 0;//cancel => fail
        }
    }

    @Override
    public void end() {
        if(mSaverPurchaseObserver != null){
            ResponseHandler.unregister(mSaverPurchaseObserver);
        }
        if(mBillingService != null){
            mBillingService.unbind();
        }
    }

    @Override
    public void requestInAppBilling(String _inAppId){
        Log.i("InAppRequest","requesting");
        inAppId = _inAppId;

        // The runnable runs on the UI thread and reads the static inAppId at that time; a false
        // return from requestPurchase shows the billing-not-supported dialog.
        instance.activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                requesting=true;
                if(!instance.mBillingService.requestPurchase(inAppId, "inapp", instance.mPayloadContents)){
                    instance.activity.showDialog(AppDialog.DIALOG_BILLING_NOT_SUPPORTED_ID);
                }
            }
        });

    }

    private class SaverPurchaseObserver extends PurchaseObserver{

        public SaverPurchaseObserver(Handler handler) {
            super(activity, handler);
        }

        @Override
        public void onBillingSupported(boolean supported, String type) {
            Log.i("PurchaseObserver", "supported: " + supported);
            if(supported){
                restoreDatabase();
            } else {
                activity.showDialog(AppDialog.DIALOG_BILLING_NOT_SUPPORTED_ID);
            }
        }

        @Override
        public void onPurchaseStateChange(Consts.PurchaseState purchaseState,
                                          String itemId, int quantity, long purchaseTime,
                                          String developerPayload) {
            Log.i("PurchaseObserver", "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);
            if(developerPayload == null){
                Log.d("PurchaseObserver", itemId + "\t" + purchaseState.toString());
            } else{
                Log.d("PurchaseObserver", itemId + "\t" + purchaseState.toString() + "\n\t" + developerPayload);
            }
            // Outside a request, such as during a restore, state changes only update preferences
            // and leave responseOK untouched.
            if (requesting) { // if requesting wait for answer

                responseOK = (purchaseState == Consts.PurchaseState.PURCHASED) ? 1 : 0;

            }

            if(purchaseState == Consts.PurchaseState.PURCHASED){

                SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean(itemId, true);
                edit.commit();

            }

            requesting = false;



        }

        @Override
        public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
                                              Consts.ResponseCode responseCode) {
            Log.d("PurchaseObserver", (request.mProductId + ": " + responseCode));
            // RESULT_OK only means the request was accepted; responseOK stays pending until
            // onPurchaseStateChange reports the final state.
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
                Log.i("PurchaseObserver", "purchase was successfully sent to server");
                Log.d("PurchaseObserver", (request.mProductId + " sending purchase request"));
            } else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
                Log.i("PurchaseObserver", "user canceled purchase");
                Log.d("PurchaseObserver", (request.mProductId + " dismissed purchase dialog"));
                responseOK = 2;//cancel by user
            } else {
                Log.i("PurchaseObserver", "purchase failed");
                Log.d("PurchaseObserver", (request.mProductId + " request purchase returned " + responseCode));

                // A developer error on an item whose id is stored true in preferences reports 1;
                // otherwise a restore is started and the request still reports 0.
                if(responseCode == Consts.ResponseCode.RESULT_DEVELOPER_ERROR){ // item may have been bought before
                    SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
                    if (prefs.getBoolean(request.mProductId, false)) {
                        responseOK = 1; // already purchased
                        return;
                    } else {

                        mBillingService.restoreTransactions();

                    }
                }

                responseOK = 0;

            }
        }

        @Override
        public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
                                                  Consts.ResponseCode responseCode) {
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
                Log.d("PurchaseObserver", "completed RestoreTransactions request");
                // Update the shared preferences so that we don't perform
                // a RestoreTransactions again.
                SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean(DB_INITIALIZED, true);
                edit.commit();
            } else {
                Log.d("PurchaseObserver", "RestoreTransactions error: " + responseCode);
            }
        }
    }


}
