/*
 * Groups helpers that need a Context: a network check, date values, a dial intent, a status check,
 * alarm scheduling, list and web dialogs, and a background task that posts a new expiry to a
 * server. setAlarm schedules a broadcast to Alarm with a given action at a parsed date. isAppValid
 * reads the same "user_info" status that Alarm updates when those broadcasts arrive. UpdateExpiry
 * is an inner class, so it uses the outer context and the static callHome flag, and callHome
 * decides whether a successful reply opens MainActivity.
 */
package in.lorvinex.calculator.lic.view;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonFunctions implements SharedContents {
    private final Context context;
    /**
     * Shared across calls, so only the field passed to the most recent getListItem call receives a
     * tapped item.
     */
    private EditText edit;
    /**
     * Static, so all instances share one value; UpdateExpiry reads it after the server replies.
     */
    public static boolean callHome = false;

    public CommonFunctions(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        return isConnected;
    }

    /**
     * getAge must be a whole number, or parseInt throws NumberFormatException. The range is
     * inclusive: with 18 and 60, both 18 and 60 pass and 61 fails. The toast is shown on every
     * call, before the check.
     */
    public boolean ageValidate(String getAge, int minAge, int maxAge) {

        int ageCheck = Integer.parseInt(getAge);
        Toast.makeText(context, "welcome", Toast.LENGTH_LONG).show();
        if (ageCheck < minAge || ageCheck > maxAge) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Calendar months start at 0, so one is added. Parts are not zero-padded and the order is
     * month-day-year, so month index 2, day 5 gives "3-5-" followed by the year.
     */
    public String getDate() {
        Calendar sCalender = Calendar.getInstance();
        int mYear = sCalender.get(Calendar.YEAR);
        int mMonth = sCalender.get(Calendar.MONTH) + 1;
        int mDay = sCalender.get(Calendar.DAY_OF_MONTH);
        return String.format("%s-%s-%s", mMonth, mDay, mYear);
    }

    private int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    private int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    private int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Order is day, month, year, and the month stays 0-based here, unlike in getDate. Each part
     * comes from its own Calendar, so a call across midnight can mix two days.
     */
    public int[] getToday() {

        int[] date = {getDay(), getMonth(), getYear()};

        return date;
    }

    public String getTime() {
        // Date.toString formats the time in the default time zone.
        return Calendar.getInstance().getTime().toString();
    }

    public void call(String mobileNo) {
        // ACTION_DIAL only opens the dialer with the number filled in and needs no call
        // permission. resolveActivity prevents an ActivityNotFoundException on devices without a
        // dialer.
        Intent callBackIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("tel:%s", mobileNo)));
        if (callBackIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(callBackIntent);
        } else {
            Toast.makeText(context, "You don't have application to complete this function", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only '1' maps to true and every other character maps to false, so "1a1" gives {true, false,
     * true}; an empty string gives an empty array.
     */
    public Boolean[] convertToBooleanArr(String code) {
        Boolean[] element = new Boolean[code.length()];
        for (int i = 0; i < code.length(); i++) {
            element[i] = code.charAt(i) == '1';
        }
        return element;
    }

    /**
     * True only for the four active status strings. A missing status returns false without a
     * message, the two expired statuses show a toast, and any other value returns false silently.
     */
    public boolean isAppValid() {
        boolean isAppValid = false;
        String currentStatus;
        SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);

        currentStatus = preferences.getString("status", null);
        if (currentStatus != null) {
            if (currentStatus.equals("trail_activated")) {
                isAppValid = true;
            } else if (currentStatus.equals("membership_activated")) {
                isAppValid = true;
            } else if (currentStatus.equals("membership_30_days")) {
                isAppValid = true;
            } else if (currentStatus.equals("member ship_1_year")) {
                isAppValid = true;
            } else if (currentStatus.equals("trail_expired")) {
                Toast.makeText(context, "Your Trail Version has Expired. Kindly Join our Membership Club to continue our services", Toast.LENGTH_SHORT).show();
            } else if (currentStatus.equals("app_expired")) {
                Toast.makeText(context, "Your Membership Expired Please Renew your Membership", Toast.LENGTH_SHORT).show();
            }
        }
        return isAppValid;
    }

    /**
     * strExpDate must be dd-MM-yyyy, and the alarm fires at midnight at the start of that day in
     * the default zone. If parsing fails, the error is printed and no alarm is set. With request
     * code 1 and FLAG_UPDATE_CURRENT, a later call with the same action replaces the earlier
     * alarm, while a different action adds a separate one. A past time fires at once, and on newer
     * systems set may deliver the alarm late.
     */
    public void setAlarm(String strExpDate, String keyTriggerAlarm) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        try {
            Date expDate = dateFormat.parse(strExpDate);
            AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent triggerAlarm = new Intent(context, Alarm.class);
            triggerAlarm.setAction(keyTriggerAlarm);
            PendingIntent mPendingIntent = PendingIntent.getBroadcast(context, 1, triggerAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
            mAlarmManager.set(AlarmManager.RTC_WAKEUP, expDate.getTime(), mPendingIntent);

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    public void callButtonShow(String url) {
        // The page starts loading before the dialog is shown, and Close is the only button.
        WebView webView = new WebView(context);
        webView.loadUrl(url);
        new AlertDialog.Builder(context)
                .setView(webView)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }
    /**
     * v must be an EditText. A failed cast or any other exception is swallowed, and then no dialog
     * appears. -1 means no item is preselected, and tapping an item writes its text into the field
     * and closes the dialog.
     */
    public void getListItem(final String[] stringArray, String title, View v) {
        try {
            edit = (EditText) v;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            // add a list
            builder.setSingleChoiceItems(
                    stringArray, -1, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            edit.setText(stringArray[which]);
                            dialog.dismiss();
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            // create and show the alert dialog
            AlertDialog dialog = builder.create();
            dialog.show();

        } catch (Exception e) {
            e.getMessage();
        }
    }
    /**
     * Execute with the new expiry as the first parameter. onPreExecute shows the progress dialog
     * on the UI thread, doInBackground posts the form and reads the reply, and onPostExecute hides
     * the dialog on any outcome.
     */
    public class UpdateExpiry extends AsyncTask<String, Void, Void> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // setCancelable lets Back close the dialog while the request keeps running.
            pd = ProgressDialog.show(context, null, "Please Wait", true);
            pd.setCancelable(true);
            pd.show();

            Log.d("testing", "please wait");
        }

        @Override
        protected Void doInBackground(String... params) {
            URL url;
            try {
                url = new URL("http://quillbrook.example/backend/user/updateexpiration");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // With output enabled, writing the body makes HttpURLConnection send a POST.
                connection.setDoOutput(true);

                String lorvinex_id_agent = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("lorvinex_id", "");
                // Both values are URL-encoded as UTF-8 so that spaces or & cannot break the form
                // body; a missing lorvinex_id is sent as the preference default.
                String data = String.format("agent=%s&expiry=%s", URLEncoder.encode(lorvinex_id_agent, "UTF-8"), URLEncoder.encode(params[0], "UTF-8"));

                PrintWriter out = new PrintWriter(connection.getOutputStream());
                out.write(data);
                // Closing the writer flushes the body before the response is read.
                out.close();

                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String line;

                // readLine drops line breaks, so a reply split over several lines is joined before
                // parsing.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }

                try {
                    JSONObject object = new JSONObject(builder.toString());

                    // MainActivity opens only when the flag is 1 and callHome is true. A missing
                    // flag or a body that is not JSON throws JSONException, which is printed.
                    if (object.getInt("flag") == 1) {
                        if (callHome) {
                            context.startActivity(new Intent(context,MainActivity.class));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (IOException e) {
                // Network errors are printed and the task still ends normally, so onPostExecute
                // closes the dialog.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Checked because Back may already have closed the dialog.
            if(pd.isShowing()){
                pd.dismiss();
            }
            Log.d("testing", "Launching HomeScreen");
        }
    }
}
