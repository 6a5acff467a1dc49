/*
 * Base for activities: opens the app's named preferences on creation and shares user and device
 * details through the static fields of InfoContainer. A subclass can call
 * skipRegistrationActivity, which loads user details from the user-info preferences. When a saved
 * flag is set, it also loads mode, product key and validity from the named preferences, and its
 * result says whether saved data was found. The InfoContainer fields are written to the
 * instance-state bundle and read back on restore, so they survive process recreation. Helpers
 * cover network checks, alert dialogs, space encoding in URLs, array lookup and debug output.
 */
package in.lorvinex.calculator.lic.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;

public class BaseActivity extends ActionBarActivity implements SharedContents {

    public String networkBaseUrl = "http://premiumcalculator.quillbrook.example/api/";

    /**
     * While true, __ prints every message to standard output.
     */
    public boolean DEBUG = true;

    public final String PREFS_NAME = "LorviNexLICPremiumCalculator";

    public SharedPreferences settings;

    public SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // settings and editor exist only after this line, so subclasses must call super.onCreate
        // before using them; mode 0 is MODE_PRIVATE.
        settings = getSharedPreferences(PREFS_NAME, 0);
        editor = settings.edit();

        // Restoring here fills InfoContainer before the subclass's own onCreate code runs; the
        // framework calls onRestoreInstanceState again after onStart, which repeats the same
        // assignments.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        __("onSaveInstanceState");

        // Save the user's current state
        savedInstanceState.putBoolean("SharedPreferencesDefined", true);
        // Keys must match those read in onRestoreInstanceState; a key missing from the bundle
        // comes back as null, and DATABASE_DEFINED as false.
        savedInstanceState.putString("name", InfoContainer.NAME);
        savedInstanceState.putString("mobile_no", InfoContainer.MOBILE_NO);
        savedInstanceState.putString("email_id", InfoContainer.EMAIL_ID);
        savedInstanceState.putString("state", InfoContainer.STATE);
        savedInstanceState.putString("mode", InfoContainer.MODE);
        savedInstanceState.putString("product_key", InfoContainer.PRODUCT_KEY);
        savedInstanceState.putString("validity", InfoContainer.VALIDITY);

        savedInstanceState.putBoolean("DATABASE_DEFINED", InfoContainer.DATABASE_DEFINED);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        __("onRestoreInstanceState");

        // Restore state members from saved instance
        InfoContainer.NAME = savedInstanceState.getString("name");
        InfoContainer.MOBILE_NO = savedInstanceState.getString("mobile_no");
        InfoContainer.EMAIL_ID = savedInstanceState.getString("email_id");
        InfoContainer.STATE = savedInstanceState.getString("state");
        InfoContainer.MODE = savedInstanceState.getString("mode");
        InfoContainer.PRODUCT_KEY = savedInstanceState.getString("product_key");
        InfoContainer.VALIDITY = savedInstanceState.getString("validity");

        InfoContainer.DATABASE_DEFINED = savedInstanceState.getBoolean("DATABASE_DEFINED");

        // Device details are not put in the bundle, so they are read from the system again here;
        // getDeviceId needs the phone-state permission.
        TelephonyManager tel = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        InfoContainer.DEVICE_ID = tel.getDeviceId();
        InfoContainer.DEVICE_MODEL = android.os.Build.MODEL;
        InfoContainer.DEVICE_OS = android.os.Build.VERSION.RELEASE;
    }

    /**
     * Reads from the default preferences, not from settings. The value is stored as text, so an
     * unset key returns 12.36, and non-numeric text makes parseDouble throw NumberFormatException.
     */
    public double getServiceTax(){
        String serviceTax = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("prefServiceTaxs", "12.36");
        return Double.parseDouble(serviceTax);
    }

    /**
     * Returns true only when initSharedPreferences finds the saved flag; any exception is printed
     * and the result is false.
     */
    protected boolean skipRegistrationActivity() {
        boolean SharedPrefsDefined = false;
        try {
            initInfoContainer();
            SharedPrefsDefined = initSharedPreferences();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return SharedPrefsDefined;
    }

    /**
     * Missing user fields become empty strings. An exception, such as one from getDeviceId, is
     * logged through __ and skips the assignments after it, so those InfoContainer fields keep
     * their old values.
     */
    protected void initInfoContainer() {
        try {
            SharedPreferences userInfo = getSharedPreferences(PREF_USER_INFO, MODE_PRIVATE);
            InfoContainer.NAME = userInfo.getString(PREF_UI_KEY_NAME, "");
            InfoContainer.MOBILE_NO = userInfo.getString(PREF_UI_KEY_MOBILE_NO, "");
            InfoContainer.EMAIL_ID = userInfo.getString(PREF_UI_KEY_EMIAL_ID, "");
            InfoContainer.STATE = userInfo.getString(PREF_UI_KEY_PINCODE, "");

            // Needs settings from onCreate; if it is still null, the NullPointerException is
            // caught below.
            InfoContainer.DATABASE_DEFINED = settings.getBoolean("DATABASE_DEFINED", false);

            TelephonyManager tel = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            InfoContainer.DEVICE_ID = tel.getDeviceId();
            InfoContainer.DEVICE_MODEL = android.os.Build.MODEL;
            InfoContainer.DEVICE_OS = android.os.Build.VERSION.RELEASE;

            __("DEVICE_ID - " + InfoContainer.DEVICE_ID);
            __("DEVICE_MODEL - " + InfoContainer.DEVICE_MODEL);
            __("DEVICE_OS - " + InfoContainer.DEVICE_OS);
        } catch (Exception e) {
            __("Exception Retrieving Device Details" + e.getMessage());
        }
    }

    /**
     * Loads mode, key and validity only when "SharedPreferencesDefined" is true; otherwise
     * InfoContainer keeps its current values and the method returns false.
     */
    protected boolean initSharedPreferences() throws Exception {
        __("initSharedPreferences");
        boolean SharedPrefsDefined = false;
        boolean isSharedPreferencesDefined = settings.getBoolean("SharedPreferencesDefined", false);
        if (isSharedPreferencesDefined) {
            InfoContainer.MODE = settings.getString("mode", null);
            InfoContainer.PRODUCT_KEY = settings.getString("product_key", null);
            InfoContainer.VALIDITY = settings.getString("validity", null);
            SharedPrefsDefined = true;
        } else {
            __("Shared Preferences Not Defined. Hence, moving to Registration Activity");
        }
        return SharedPrefsDefined;
    }

    /**
     * Copies the string one character at a time, replacing each space with %20 and keeping every
     * other character, so "a b" becomes "a%20b". Since i < length, the inner check always holds,
     * and no other character is encoded.
     */
    public String removeSpacesFromURL(String dataURL) {
        String dataURLX;
        String tmp;
        String newVersion = "";
        for (int i = 0; i < dataURL.length(); i++) {
            if (i + 1 <= dataURL.length()) {
                tmp = dataURL.substring(i, i + 1);
                if (tmp.equals(" ")) {
                    tmp = "%20";
                }
                newVersion = newVersion + tmp;
            }
        }
        dataURLX = newVersion;
        return dataURLX;
    }

    /**
     * True only when an active network exists and is connected; this says nothing about whether a
     * server can be reached. It needs the network-state permission.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        return isConnected;
    }

    public void showError(String msg, String position) {
        // Builds a modal dialog whose only button dismisses it; this must run on the UI thread
        // while the activity is alive.
        new AlertDialog.Builder(this)
                .setTitle("Attention!")
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    public void showInfo(String msg) {
        new AlertDialog.Builder(this)
                .setTitle("Info!")
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Returns the index of the first equal entry and -1 when value is absent, so {"a","b"} with
     * "b" gives 1. It returns 0 if an exception is thrown, for example when the array is null.
     */
    public int getSelectedIndexFromArray(String[] string, String value) {
        int index;
        try {
            List<String> list = Arrays.asList(string);
            index = list.indexOf(value);
        } catch (Exception e) {
            index = 0;
        }
        return index;
    }

    /**
     * Each line carries the getLocalClassName result, so output from different activities can be
     * told apart.
     */
    public void __(String msg) {
        if (DEBUG) {
            System.out.println("==> " + getLocalClassName() + " : " + msg);
        }
    }
}
