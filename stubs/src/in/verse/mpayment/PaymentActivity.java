// Billing stand-in for the iPayy mPayment SDK, written from this app's calls (MasterFragment): it answers unpaid.
// Finishes at once with 5000 (failed), or 2000 (paid) when a test set PaymentService.answerPaid.
package in.verse.mpayment;

import android.app.Activity;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(PaymentService.answerPaid ? 2000 : 5000);
        finish();
    }
}
