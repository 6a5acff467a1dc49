package in.lorvinex.calculator.lic.view;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import in.lorvinex.calculator.lic.view.fragments.MasterFragment;
import in.lorvinex.premiumcalculator.lic.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Drives the app as a user does, for the tests: start, add plan tabs, type, tap, read messages. */
public final class AppDriver {

    private AppDriver() {
    }

    public static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        idle();
        return main;
    }

    /** Plus button, tick the plans in PlansActivity, tap its action item; returns the tab shown last. */
    public static MasterFragment addPlans(MainActivity main, String... planNos) {
        main.findViewById(R.id.plusbtn).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        PlansActivity plans = Robolectric.buildActivity(PlansActivity.class, started).setup().get();
        ListView list = (ListView) plans.findViewById(R.id.listView1);
        for (String planNo : planNos) {
            for (int i = 0; i < list.getCount(); i++) {
                if (((PlanClass) list.getItemAtPosition(i)).getPlanNo().equals(planNo)) {
                    View row = list.getAdapter().getView(i, null, list);
                    list.performItemClick(row, i, i);
                }
            }
        }
        idle();
        View add = plans.getWindow().getDecorView().findViewById(R.id.action_add_plans);
        assertNotNull("action mode item", add);
        add.performClick();
        idle();
        shadowOf(main).receiveResult(started, shadowOf(plans).getResultCode(), shadowOf(plans).getResultIntent());
        idle();
        return currentTab(main);
    }

    public static MasterFragment currentTab(MainActivity main) {
        MasterFragment tab = (MasterFragment) main.adapter.instantiateItem(main.pager, main.pager.getCurrentItem());
        main.adapter.finishUpdate(main.pager);
        return tab;
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
        idle();
    }

    public static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The message of the dialog on top (plans show their rule messages in an "Attention!" dialog). */
    public static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The app's own CustomToast message shown in the activity. */
    public static String customToast(Activity activity) {
        TextView msg = (TextView) activity.findViewById(R.id.layout_toast_tv_msg);
        return msg == null || msg.getVisibility() != View.VISIBLE ? null : msg.getText().toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
