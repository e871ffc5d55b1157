/*
 * Holds one backend statically and forwards calls to it; until init is given a backend, requests
 * do nothing.
 */
package com.garvitec.seabirds.InAP;

public class InAppManager {

    private static InAppInterface instance = null;

    public static void init(InAppInterface inst) {
        instance = inst;
        instance.init();
    }

    public static InAppInterface get() {
        return instance;
    }

    public static int inAppResponseOK() {
        // With no backend, 0 reports failure rather than pending.
        return instance == null ? 0 : instance.inAppResponseOK();
    }

    public static void requestInAppBilling(String _inAppId) {
        if (instance != null) instance.requestInAppBilling(_inAppId);
    }

}
