/*
 * Reuses WebViewActivity but fixes which asset page it loads.
 */
package in.lorvinex.calculator.lic.view;

import android.os.Bundle;

/**
 * Shows Plan 189's benefits page.
 */
public class Navigation extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which reads it, so any value the launching intent carried is
        // replaced.
        getIntent().putExtra("calledBy", "189-Benefits");
        super.onCreate(savedInstanceState);
    }
}
