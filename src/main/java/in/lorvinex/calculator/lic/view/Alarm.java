/*
 * Receives scheduled broadcasts and turns each one into a stored validity message plus a status
 * notification. onReceive reads the saved status from the "user_info" preferences and picks the
 * trail branch or the membership branch. setAlarmAndNotification then matches the intent action to
 * a message. updateValidityInfo writes that message, the "show_button" flag and, on expiry, a new
 * status, and then calls setNotification to post the notification. The fields context, preferences
 * and uri are set in onReceive and read by the later methods, so those methods only work inside an
 * onReceive call.
 */
package in.lorvinex.calculator.lic.view;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import in.lorvinex.premiumcalculator.lic.R;

public class Alarm extends BroadcastReceiver implements SharedContents {
    /**
     * The intent action must equal one of these strings exactly, or setAlarmAndNotification does
     * nothing.
     */
    public static final String ACTION_TRIGGER_ALARM_TRAIL_FIFTH_DAY = "custom.intent.ACTION_TRIGGER_ALARM_TRAIL_FIFTH_DAY";
    public static final String ACTION_TRIGGER_ALARM_TRAIL_SIXTH_DAY = "custom.intent.ACTION_TRIGGER_ALARM_TRAIL_SIXTH_DAY";
    public static final String ACTION_TRIGGER_ALARM_TRAIL_EXPIRED = "custom.intent.ACTION_TRIGGER_ALARM_TRAIL_EXPIRED";

    public static final String ACTION_TRIGGER_ALARM_SUBSCRIPTION_LIMIT_REMAIN_3_DAY = "custom.intent.ACTION_TRIGGER_ALARM_SUBSCRIPTION_LIMIT_REMAIN_3_DAYS";
    public static final String ACTION_TRIGGER_ALARM_SUBSCRIPTION_LIMIT_REMAIN_2_DAY = "custom.intent.ACTION_TRIGGER_ALARM_SUBSCRIPTION_LIMIT_REMAIN_2_DAYS";
    public static final String ACTION_TRIGGER_ALARM_SUBSCRIPTION_LIMIT_REMAIN_1_DAY = "custom.intent.ACTION_TRIGGER_ALARM_SUBSCRIPTION_LIMIT_REMAIN_1_DAY";
    public static final String ACTION_TRIGGER_ALARM_SUBSCRIPTION_EXPIRED = "custom.intent.ACTION_TRIGGER_ALARM_SUBSCRIPTION_EXPIRED";


    /**
     * Selectors passed from onReceive to setAlarmAndNotification; any value other than FLAG_TRAIL
     * takes the membership branch.
     */
    private static final int FLAG_TRAIL = 101;
    private static final int FLAG_MEMBERSHIP_ACTIVATED = 102;

    private static final String TO_CONTINUE_OUR_SERVICE = "";
    /**
     * Each message joins its sentence and TO_CONTINUE_OUR_SERVICE with one space, and is built
     * once when the class loads.
     */
    private static final String TRAIL_EXPIRES_WITH_IN_TWO_DAYS = String.format("%s %s",
            "Your Trail expires with in two days", TO_CONTINUE_OUR_SERVICE);

    private static final String TRAIL_EXPIRES_TOMORROW = String.format("%s %s",
            "Your trail expires tomorrow", TO_CONTINUE_OUR_SERVICE);

    private static final String TRAIL_EXPIRED = String.format("%s %s",
            "Your trail expired", TO_CONTINUE_OUR_SERVICE);

    private static final String MEMBERSHIP_EXPIRES_WITH_IN_THREE_DAYS = String.format("%s %s",
            "Your membership expires within the next 3 days", TO_CONTINUE_OUR_SERVICE);
    private static final String MEMBERSHIP_EXPIRES_WITH_IN_TWO_DAYS = String.format("%s %s",
            "Your membership expires within the next 2 days", TO_CONTINUE_OUR_SERVICE);
    private static final String MEMBERSHIP_EXPIRES_TOMORROW = String.format("%s %s",
            "Your membership expires tomorrow", TO_CONTINUE_OUR_SERVICE);
    public static final String MEMBERSHIP_EXPIRED = String.format("%s %s",
            "Your membership expired", TO_CONTINUE_OUR_SERVICE);
    /**
     * Reassigned on every onReceive call; a receiver instance gets no other setup.
     */
    SharedPreferences preferences;
    Context context;
    Uri uri;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("testing", "mStatus2020255252 ");
        this.context = context;
        // A null intent reads nothing and posts no notification.
        if (intent != null) {
            preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String mAction = intent.getAction();
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // A missing status defaults to "trail_activated", so an alarm that fires before any
            // status is saved follows the trail branch. A status not listed below, such as
            // "trail_expired" or "app_expired", matches no branch, and the broadcast is ignored.
            String mStatus = preferences.getString("status", "trail_activated");
            Log.d("testing", "mStatus " + mStatus+"  mAction"+mAction);
            if (mStatus.equals("trail_activated")) {
                setAlarmAndNotification(FLAG_TRAIL, mAction);
            } else if (mStatus.equals("membership_30_days")) {

                setAlarmAndNotification(FLAG_MEMBERSHIP_ACTIVATED, mAction);
            } else if (mStatus.equals("member ship_1_year")) {
                setAlarmAndNotification(FLAG_MEMBERSHIP_ACTIVATED, mAction);
            } else if (mStatus.equals("membership_activated")) {
                setAlarmAndNotification(FLAG_MEMBERSHIP_ACTIVATED, mAction);
            }
        }
    }

    /**
     * An action not listed in the chosen branch writes nothing and posts nothing. Only the expired
     * actions change the stored status: to "trail_expired" in the trail branch and to
     * "app_expired" in the membership branch.
     */
    private void setAlarmAndNotification(int flag, String mAction) {

        if (flag == FLAG_TRAIL) {
            if (mAction.equals(ACTION_TRIGGER_ALARM_TRAIL_FIFTH_DAY)) {
                updateValidityInfo(null, TRAIL_EXPIRES_WITH_IN_TWO_DAYS, "true");
            } else if (mAction.equals(ACTION_TRIGGER_ALARM_TRAIL_SIXTH_DAY)) {
                updateValidityInfo(null, TRAIL_EXPIRES_TOMORROW, "true");
            } else if (mAction.equals(ACTION_TRIGGER_ALARM_TRAIL_EXPIRED)) {
                updateValidityInfo("trail_expired", TRAIL_EXPIRED, "true");
            } else if (mAction.equals(ACTION_TRIGGER_ALARM_SUBSCRIPTION_LIMIT_REMAIN_2_DAY)) {
                updateValidityInfo(null, TRAIL_EXPIRES_WITH_IN_TWO_DAYS ,"true");
            } else if (mAction.equals(ACTION_TRIGGER_ALARM_SUBSCRIPTION_LIMIT_REMAIN_1_DAY)) {
                updateValidityInfo(null, TRAIL_EXPIRES_TOMORROW,  "true");
            } else if (mAction.equals(ACTION_TRIGGER_ALARM_SUBSCRIPTION_EXPIRED)) {
                updateValidityInfo("trail_expired", TRAIL_EXPIRED,  "true");
            }
        } else {

            if (mAction.equals(ACTION_TRIGGER_ALARM_SUBSCRIPTION_LIMIT_REMAIN_3_DAY)) {
                updateValidityInfo(null, MEMBERSHIP_EXPIRES_WITH_IN_THREE_DAYS, "true");
            } else if (mAction.equals(ACTION_TRIGGER_ALARM_SUBSCRIPTION_LIMIT_REMAIN_2_DAY)) {
                updateValidityInfo(null, MEMBERSHIP_EXPIRES_WITH_IN_TWO_DAYS, "true");
            } else if (mAction.equals(ACTION_TRIGGER_ALARM_SUBSCRIPTION_LIMIT_REMAIN_1_DAY)) {
                updateValidityInfo(null, MEMBERSHIP_EXPIRES_TOMORROW, "true");
            } else if (mAction.equals(ACTION_TRIGGER_ALARM_SUBSCRIPTION_EXPIRED)) {
                updateValidityInfo("app_expired", MEMBERSHIP_EXPIRED, "true");
            }
        }
    }

    /**
     * A null status leaves the stored status as it is, so countdown alarms only change the message
     * and the flag. apply() updates the in-memory preferences at once and writes them to disk in
     * the background, and the notification is posted right after that.
     */
    private void updateValidityInfo(String status, String validityInfo, String showValidityInfo) {
        SharedPreferences.Editor prefEditor = preferences.edit();

        if (status != null) {
            prefEditor.putString("status", status);
        }
        prefEditor.putString("validity", validityInfo);

        prefEditor.putString("show_button", showValidityInfo);
        prefEditor.apply();

        setNotification();
    }

    /**
     * The title and text of the notification are fixed; the message chosen above is only stored,
     * not shown here.
     */
    private void setNotification() {



        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.actionbar_white_icon)
                        .setContentTitle("Quillbrook Membership Expires")
                        .setContentText("Kindly renew membership")
                        .setAutoCancel(true)
                        .setSound(uri);

        Intent notificationIntent = new Intent(context, MainActivity.class);
        // CLEAR_TOP closes any activities above an existing MainActivity in the task instead of
        // stacking a new one on top.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 1 with FLAG_CANCEL_CURRENT replaces any earlier pending intent for this
        // target. notify with the fixed id 1 replaces the previous notification, so only one of
        // these notifications is visible at a time.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        builder.setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

        manager.notify(1, builder.build());


    }
}
