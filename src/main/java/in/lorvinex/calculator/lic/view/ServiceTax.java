/*
 * Lets the user view and overwrite three tax percentages, which are kept as strings in the
 * user_info shared preferences. onCreate fills three text fields from those preferences. The save
 * button asks for confirmation and then writes all three values back together.
 */
package in.lorvinex.calculator.lic.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import in.lorvinex.premiumcalculator.lic.R;

public class ServiceTax extends ActionBarActivity implements SharedContents {

    public static final String TAXS_PREF = "taxes_preference";
    SharedPreferences preferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_tax);
        final EditText termTax = (EditText) findViewById(R.id.termServiceTax);
        final EditText firstTax = (EditText) findViewById(R.id.first_year_service_tax);
        final EditText SecondTax = (EditText) findViewById(R.id.second_term_tax);
        preferences = getBaseContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        // Each key constant is also its own default. With nothing saved, getString returns the key
        // string, so the term field shows "15.5", the first-year field "3.625" and the second
        // field "1.81".
        String tt = preferences.getString(KEY_TERM_TAX,KEY_TERM_TAX);
        String ft = preferences.getString(KEY_FIRST_TERM_TAX,KEY_FIRST_TERM_TAX);
        String st = preferences.getString(KEY_SECOND_TERM_TAX,KEY_SECOND_TERM_TAX);

        termTax.setText(tt);
        firstTax.setText(ft);
        SecondTax.setText(st);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Button save_button = (Button) findViewById(R.id.save_service_tax);
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved until Yes is pressed in this dialog.
                AlertDialog.Builder builder = new AlertDialog
                        .Builder(ServiceTax.this);
                builder.setTitle("Are You sure You Want to change Service Tax Percentage");
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                // The texts are stored exactly as typed, without parsing, so an
                                // empty or non-numeric entry is saved as well. apply writes in the
                                // background and returns at once.
                                SharedPreferences.Editor user_info = preferences.edit();
                                user_info.putString(KEY_TERM_TAX, termTax.getText().toString());
                                user_info.putString(KEY_FIRST_TERM_TAX,firstTax.getText().toString());
                                user_info.putString(KEY_SECOND_TERM_TAX,SecondTax.getText().toString());
                                user_info.apply();
                                Toast.makeText(getBaseContext(), "Saved", Toast.LENGTH_LONG).show();
                            }
                        });
                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // No leaves both the stored values and the edited fields as they
                                // are.
                                dialog.cancel();
                            }
                        });
                builder.show();
            }
        });
    }

        /**
         * Up behaves like Back instead of opening a parent screen.
         */
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            boolean handled;
            switch (item.getItemId()) {
                case android.R.id.home: // Respond to the action bar's Up/Home button
                    onBackPressed();
                    handled = true;
                    break;
                default:
                    handled = super.onOptionsItemSelected(item);
            }
            return handled;

        }
}
