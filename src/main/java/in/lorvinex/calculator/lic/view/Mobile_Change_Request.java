/*
 * Lets the user ask the backend to reset the device bound to their account. A tap on the text view
 * reads lorvinex_id from the "user_info" preferences and asks for confirmation. With a non-empty
 * ID and a network, it starts StartNetworkThread with this activity as both context and JsonPipe.
 * The reply comes back in mJsonPipe, which shows the server's message and, on success, sets
 * is_first_time and restarts at Login with a cleared task.
 */
package in.lorvinex.calculator.lic.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TextView;

import in.lorvinex.calculator.lic.view.fragments.StartNetworkThread;
import in.lorvinex.premiumcalculator.lic.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Mobile_Change_Request extends ActionBarActivity implements SharedContents,GetJson.JsonPipe{
    TextView MobileChangeRqst;
 private CustomToast customToast;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile__change__request);
        customToast = new CustomToast(this);

        MobileChangeRqst=(TextView)findViewById(R.id.activity_reset_device);
        MobileChangeRqst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs = getBaseContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);

                // Read when the tap happens and captured as final for the dialog callback; an
                // empty value shows the EC-5 message instead of sending a request.
                final String lorvinexID= prefs.getString("lorvinex_id", "");

                AlertDialog.Builder builder = new AlertDialog.Builder(Mobile_Change_Request.this);
                builder.setMessage(getResources().getString(R.string.reset_msg));
                builder.setPositiveButton("Reset", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (!lorvinexID.equals("")) {
                            String url = "http://backend.example/backend/user/resetdevice?agent=" + lorvinexID;

                            // Checked only after confirmation, so a missing connection is reported
                            // without sending anything.
                            if(new CommonFunctions(Mobile_Change_Request.this).isNetworkAvailable()) {
                                new StartNetworkThread(Mobile_Change_Request.this, Mobile_Change_Request.this, url);
                            }else {
                                customToast.showToast("No Internet Connection", TOAST_WARNING);
                            }

                        } else {
                            customToast.showToast("Some Error occurred while getting data's contact our tech team EC-5", TOAST_WARNING);
                        }
                        // Closes the dialog in every branch, after a request has been started or a
                        // warning shown.
                        dialog.dismiss();
                    }
                })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();

            }

        });
    }

    /**
     * Expects an object with an int "flag" and a string "message"; a missing key or malformed text
     * throws JSONException, which is caught below and shown as a generic retry message.
     */
    @Override
    public void mJsonPipe(String json) throws JSONException {

        try {
            JSONObject jsonObject = new JSONObject(json);
            int flag = jsonObject.getInt("flag");
            String message = jsonObject.getString("message");


            if (flag == 1) {

                runOnUiThread(message, TOAST_SUCCESS);
                SharedPreferences.Editor prefEditorMob = getBaseContext().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
                prefEditorMob.putBoolean("is_first_time", true);
                prefEditorMob.apply();

                Intent myIntent = new Intent(Mobile_Change_Request.this,Login.class);
                // NEW_TASK plus CLEAR_TASK drops this activity and everything under it, so Back
                // from Login cannot return here.
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);

                startActivity(myIntent);
            } else {
                runOnUiThread(message, TOAST_WARNING);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            runOnUiThread("Some Error occurred, please try again", TOAST_WARNING);
        }
    }

    /**
     * Wraps the toast in a Runnable so it is shown on the UI thread, whichever thread mJsonPipe
     * runs on.
     */
    private void runOnUiThread(final String message, final int type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                customToast.showToast(message, type);
            }
        });
    }
}
