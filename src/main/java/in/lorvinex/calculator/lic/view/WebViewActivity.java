package in.lorvinex.calculator.lic.view;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import in.lorvinex.premiumcalculator.lic.R;

/**
 * Only shows its layout. Any behaviour comes from that layout.
 */
public class WebViewActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_screen);
    }
}
