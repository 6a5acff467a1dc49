// Billing stand-in for the iPayy mPayment SDK, written from this app's calls (MasterFragment): it answers unpaid.
// getPaymentIntent opens PaymentActivity, which returns the failure code at once.
package in.verse.mpayment;

import android.content.Context;
import android.content.Intent;

import in.verse.ipayy.crypto.CryptoException;
import in.verse.mpayment.request.Item;

public class PaymentService {
    /** Set only by tests: then PaymentActivity returns the success code. */
    public static boolean answerPaid;

    public static PaymentService getInstance() {
        return new PaymentService();
    }

    public Intent getPaymentIntent(String requestId, String merchantKey, String applicationKey, String msisdn,
            String operator, Context context, String reference, Item item) throws CryptoException {
        return new Intent(context, PaymentActivity.class);
    }
}
