/*
 * Implements a purchase by sending a text message: requestInAppBilling splits the id into number
 * and text, registers a receiver for the send-status broadcast and hands the message to
 * SmsManager. The receiver writes the static smsOK, which inAppResponseOK returns and resets to
 * -1, so callers poll until it becomes 1 or 0.
 */
package com.garvitec.seabirds.InAP;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.util.Log;

public class InAppSms implements InAppInterface {
	
	static Activity activity;
    static final int SMS_FAILED = 0;
    static final int SMS_SUCCESSED = 1;
    static final int SMS_NONE = -1;
    /**
     * -1 while waiting, 1 after a successful send, 0 after one of the four listed send errors; any
     * other result code leaves it at -1.
     */
    static int smsOK = SMS_NONE;
    
    public InAppSms(Activity myactivity){
        activity = myactivity;
    }

    @Override
	public void init() {
	    
	}

    @Override
	public void onStart() {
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

    @Override
    public int inAppResponseOK(){
        int res = smsOK;
        smsOK=-1;
        return res;
    }

    static String smsNum;
    static String smsText;
    @Override
    public void requestInAppBilling(String _inAppId){
        smsOK = SMS_NONE;
        // id has the form "<number>}}<text>"
        int ind = _inAppId.indexOf("}}");
        smsNum = _inAppId.substring(0, ind);
        smsText = _inAppId.substring(ind+2, _inAppId.length());

        Log.e("TOWERS", "TRY_TO_SEND_SMS");

        String SENT = "SMS_SENT";

        // The pending intent broadcasts the SMS_SENT action once the send completes, which is the
        // action the receiver below is registered for.
        PendingIntent sentPI = PendingIntent.getBroadcast(activity, 0,
                new Intent(SENT), 0);

        //---when the SMS has been sent---
        BroadcastReceiver sendReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                Log.e("TOWERS", "---------------Message sent.");
                switch (getResultCode())
                {
                    case Activity.RESULT_OK:
                        smsOK = SMS_SUCCESSED;
                        Log.e("TOWERS", "SMS_SUCCESS");
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                        smsOK = SMS_FAILED;
                        Log.e("TOWERS", "SMS_FAIL");
                        break;
                }
            }
        };

        //---register the receiver---
        activity.registerReceiver(sendReceiver, new IntentFilter(SENT));

        SmsManager sms = SmsManager.getDefault();
        sms.sendTextMessage(smsNum, null, smsText, sentPI, null);
    }
}
