/*
 * Contract each purchase backend implements so callers can start a purchase and poll its result.
 */
package com.garvitec.seabirds.InAP;

public interface InAppInterface {

    public void init();
    public void requestInAppBilling(String _inAppId);
    public int inAppResponseOK();
    public void onStart();
    public void onStop();
    public void end();
    public void cancel();
}
