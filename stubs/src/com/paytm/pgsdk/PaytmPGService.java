// Billing stand-in for the Paytm PG SDK, written from this app's calls (MasterFragment): it answers unpaid.
// startPaymentTransaction reports a failed transaction through the callback, on the main thread.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {
    /** Set only by tests: then the transaction is reported as successful. */
    public static boolean answerPaid;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order, PaytmMerchant merchant, PaytmClientCertificate certificate) {
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
            final PaytmPaymentTransactionCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answerPaid) {
                    callback.onTransactionSuccess(new Bundle());
                } else {
                    callback.onTransactionFailure("payment is not available", new Bundle());
                }
            }
        });
    }
}
