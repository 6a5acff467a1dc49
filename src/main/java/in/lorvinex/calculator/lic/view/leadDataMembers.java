/*
 * Shows an add-members dialog when the add_members image is tapped. Pressing the dialog's Add
 * button closes the dialog and opens Lead_data.
 */
package in.lorvinex.calculator.lic.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import in.lorvinex.premiumcalculator.lic.R;

public class leadDataMembers extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_data_members);
        ImageView add_members_iv= (ImageView) findViewById(R.id.add_members);
        add_members_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new layout is inflated on each tap with no parent view, so each dialog has its
                // own views and its own checkbox state.
                View alertLayout = ((LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.number_of_members, null);
                AlertDialog.Builder alert = new AlertDialog.Builder(leadDataMembers.this);

                final CheckBox Spouse = (CheckBox) alertLayout.findViewById(R.id.add_spouse);
                final Button Add = (Button) alertLayout.findViewById(R.id.add);
                alert.setView(alertLayout);
                // The dialog is created before the Add listener is set, so the listener can
                // capture it and dismiss it.
                final AlertDialog dialog = alert.create();
                dialog.show();
                Add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Spouse.isChecked()) {

                        }


                        // The dialog is closed before Lead_data starts, so returning to this
                        // screen shows it without the dialog.
                        dialog.dismiss();
                        startActivity(new Intent(leadDataMembers.this, Lead_data.class));
                    }
                });


            }
        });

    }


}
