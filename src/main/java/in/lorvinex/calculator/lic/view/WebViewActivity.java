package in.lorvinex.calculator.lic.view;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;

import in.lorvinex.premiumcalculator.lic.R;

/**
 * Shows the asset page named by the "calledBy" extra ("Terms" shows Terms.html).
 */
public class WebViewActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_screen);
        ((WebView) findViewById(R.id.webView)).loadUrl("file:///android_asset/" + getIntent().getStringExtra("calledBy") + ".html");
    }
}
