/*
 * Shows the user's stored profile in editable fields. On the update button it validates the input,
 * URL-encodes it into a GET request and starts a network thread with this activity as its JsonPipe
 * callback. The reply arrives in mJsonPipe, which parses it. On success it writes the returned
 * name, email, mobile number and state back to the "user_info" preferences, and it shows a warning
 * or success toast on the UI thread. onCreate reads the same preference keys that saveUserInfo
 * writes, so a successful update appears the next time the screen opens.
 */
package in.lorvinex.calculator.lic.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import in.lorvinex.calculator.lic.view.fragments.StartNetworkThread;
import in.lorvinex.premiumcalculator.lic.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NewUserDetails extends ActionBarActivity implements SharedContents, GetJson.JsonPipe {


    private SharedPreferences preferences;
    TextView Expdate;
    EditText name, mobilNo, emailID, pincodeTV, lorvinexTV;
    Button update;
    /**
     * Hold the values from the last successful reply between parsing in mJsonPipe and writing in
     * saveUserInfo.
     */
    private String uname, emailId, phone, pinCode;
    private Validation validation;
    private CustomToast customToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_details);

        SimpleDateFormat defaultFormat = new SimpleDateFormat("dd-MM-yyyy");
        String todaysDate = defaultFormat.format(new Date());

        preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        customToast = new CustomToast(this);
        validation = new Validation(this);
        name = (EditText) findViewById(R.id.actv_NU_name);
        mobilNo = (EditText) findViewById(R.id.actv_NU_mob);
        emailID = (EditText) findViewById(R.id.actv_NU_mail);
        pincodeTV = (EditText) findViewById(R.id.actv_NU_pincode);
        lorvinexTV = (EditText) findViewById(R.id.actv_NU_Lorvinex_id);
        Expdate = (TextView) findViewById(R.id.exp_date_for_app);
        Expdate.setText(preferences.getString("expiry_date_str", null));


        name.setText(preferences.getString("name", ""));
        emailID.setText(preferences.getString("email", ""));
        mobilNo.setText(preferences.getString("mobile_no", ""));
        // The pincode field is loaded from the "state" key, sent as the state parameter and saved
        // back under "state".
        pincodeTV.setText(preferences.getString("state", ""));
        // The lorvinex_id value is only sent as the agent parameter; saveUserInfo does not rewrite
        // it.
        lorvinexTV.setText(preferences.getString("lorvinex_id", ""));

        update = (Button) findViewById(R.id.update_user_profile);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String nameST = name.getText().toString().trim();
                String mobiNoST = mobilNo.getText().toString().trim();
                String emailIDST = emailID.getText().toString().trim();
                String pincodeTvST = pincodeTV.getText().toString().trim();
                String lorvinexTvST = lorvinexTV.getText().toString().trim();

                // The && chain stops at the first check that returns false, so the request is
                // built only when every check passes. The name is length-checked against 3 and
                // 100, the mobile number against 10 and 10, and the pincode against 6 and 6, with
                // no separate empty check for the pincode.
                if(validation.checkEmpty(nameST, getString(R.string.name_req)) && validation.checkLength(nameST, getString(R.string.name_max_3_chars), 3, 100) && validation.isNameVaild(nameST, "Please Enter a Valid Name") && validation.checkEmpty(mobiNoST, getString(R.string.mobile_no_req)) && validation.checkLength(mobiNoST, getString(R.string.mobile_no_not_valid), 10, 10) && validation.checkEmpty(emailIDST, getString(R.string.email_id_req)) && validation.isEmailValid(emailIDST, getString(R.string.email_not_valid)) && validation.checkLength(pincodeTvST, getString(R.string.pincode_not_valid), 6, 6)){

                    String newURL = null;

                    try {
                        newURL = "https://calculator.example/backend/user/user_update" + "?name=" + URLEncoder.encode(nameST, "UTF-8") + "&email=" + URLEncoder.encode(emailIDST,"UTF-8") + "&mob_no=" + URLEncoder.encode(mobiNoST,"UTF-8") + "&state=" + URLEncoder.encode(pincodeTvST,"UTF-8") + "&agent=" + URLEncoder.encode(lorvinexTvST,"UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        customToast.showToast("Some Error occurred while getting data's contact our tech team E-6", TOAST_WARNING);
                    }

                    // If encoding threw, newURL is still null here, so the user sees the E-6 toast
                    // followed by the E-4 one.
                    if(newURL != null){
                        GetJson.JsonPipe jsonPipe = NewUserDetails.this;
                        new StartNetworkThread(NewUserDetails.this, jsonPipe, newURL);
                    }else {
                        customToast.showToast("Some Error occurred while getting data's contact our tech team E-4", TOAST_WARNING);
                    }
                }
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {



        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void mJsonPipe(String recivedData) {

        try {
            JSONObject jsonObject = new JSONObject(recivedData);
            // getInt and getString throw JSONException when a key is missing, so a reply without
            // "flag" or "message" ends in the catch below.
            int flag = jsonObject.getInt("flag");
            String message = jsonObject.getString("message");

            // Flag 0 only shows the server message as a warning. Flag 1 also requires name, email,
            // mobile_no and state, which are stored before the success toast. Any other flag does
            // nothing.
            switch (flag){
                case 0:
                    runOnUiThread(message, flag);
                    break;
                case 1:
                    this.uname = jsonObject.getString("name");
                    this.emailId = jsonObject.getString("email");
                    this.phone = jsonObject.getString("mobile_no");
                    this.pinCode = jsonObject.getString("state");
                    saveUserInfo();
                    runOnUiThread(message,flag);
                    break;

            }

        } catch (JSONException e) {
            e.printStackTrace();
            runOnUiThread("Some Error occurred while updating details, please try again", 0);
        }
    }

    private void saveUserInfo() {

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so this returns without waiting for the write.
        SharedPreferences.Editor user_info = preferences.edit();
        user_info.putString("name",uname);
        user_info.putString("email",emailId);
        user_info.putString("mobile_no",phone);
        user_info.putString("state",pinCode);
        user_info.apply();

    }

    /**
     * Overloads Activity.runOnUiThread so that mJsonPipe can be called from a non-UI thread. The
     * toast is posted to the UI thread, using TOAST_WARNING for flag 0 and TOAST_SUCCESS for flag
     * 1.
     */
    private void runOnUiThread(final String message, final int flag){

        runOnUiThread(new Runnable() { @Override public void run() {
            switch (flag) {
                case 0:
                    customToast.showToast(message, TOAST_WARNING);
                    break;
                case 1:
                    customToast.showToast(message, TOAST_SUCCESS);

                    break;
            }
        } });
    }
}
