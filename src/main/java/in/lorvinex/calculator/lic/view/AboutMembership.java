/*
 * Shows a fixed screen by inflating one layout when the activity is created; it keeps no state and
 * handles no input.
 */
package in.lorvinex.calculator.lic.view;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import in.lorvinex.premiumcalculator.lic.R;

public class AboutMembership extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_membership);
    }
}
