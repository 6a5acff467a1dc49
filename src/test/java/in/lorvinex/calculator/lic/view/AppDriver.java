package in.lorvinex.calculator.lic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import in.lorvinex.calculator.lic.view.fragments.MasterFragment;
import in.lorvinex.premiumcalculator.lic.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Drives the app as a user does, for the tests: start, open screens, add plan tabs, type, tap, pick, read what shows. */
public final class AppDriver {

    private AppDriver() {
    }

    /** Launches the manifest's launcher activity, MainActivity. */
    public static MainActivity startMain() {
        Context app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Builds and shows the activity an intent starts. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent started) {
        try {
            T activity = (T) Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                    .asSubclass(Activity.class), started).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the drawer's item at position; returns the intent of the screen it starts. */
    public static Intent drawer(MainActivity main, int position) {
        tapRow((ListView) main.findViewById(R.id.navigation_drawer), position);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Taps the row of the preference with this key in a settings list; returns the intent it starts, if any. */
    public static Intent tapPreference(PreferenceActivity settings, String key) {
        ListView list = settings.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (key.equals(((Preference) list.getItemAtPosition(i)).getKey())) {
                tapRow(list, i);
                return shadowOf(settings).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row for " + key);
    }

    /** Plus button, tick the plans in PlansActivity, tap its action item; returns the tab shown last. */
    public static MasterFragment addPlans(MainActivity main, String... planNos) {
        main.findViewById(R.id.plusbtn).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        PlansActivity plans = open(started);
        ListView list = (ListView) plans.findViewById(R.id.listView1);
        for (String planNo : planNos) {
            for (int i = 0; i < list.getCount(); i++) {
                if (((PlanClass) list.getItemAtPosition(i)).getPlanNo().equals(planNo)) {
                    tapRow(list, i);
                }
            }
        }
        View add = plans.getWindow().getDecorView().findViewById(R.id.action_add_plans);
        assertNotNull("action mode item", add);
        add.performClick();
        idle();
        shadowOf(main).receiveResult(started, shadowOf(plans).getResultCode(), shadowOf(plans).getResultIntent());
        idle();
        return currentTab(main);
    }

    /** The plan tab at position in MainActivity's pager. */
    public static MasterFragment tab(MainActivity main, int position) {
        MasterFragment tab = (MasterFragment) main.adapter.instantiateItem(main.pager, position);
        main.adapter.finishUpdate(main.pager);
        return tab;
    }

    /** The plan tab shown in MainActivity. */
    public static MasterFragment currentTab(MainActivity main) {
        return tab(main, main.pager.getCurrentItem());
    }

    /** Taps the tab's overflow button, then the item with this id in the popup menu it shows. */
    public static void overflow(MasterFragment tab, int itemId) {
        tap(tab.getView(), R.id.overflowImageButton1);
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int i = 0;
        while (((MenuItem) list.getItemAtPosition(i)).getItemId() != itemId) {
            i++;
        }
        tapRow(list, i);
    }

    /** Types text into the field with this id. */
    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
        idle();
    }

    /** Taps the view with this id. */
    public static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** Touches the view with this id as a finger does: down, then up. */
    public static void touch(View root, int id) {
        View field = root.findViewById(id);
        long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    /** Taps the row at position in a list. */
    public static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        idle();
    }

    /** Picks the item at index in the list dialog on top. */
    public static void pick(int index) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        idle();
    }

    /** Picks the item showing this text in the list dialog on top. */
    public static void pick(String item) {
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i).toString())) {
                pick(i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** Taps the positive button of the dialog on top. */
    public static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The text of the view with this id. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Asserts the texts of the views with these ids, in order. */
    public static void assertTexts(View root, int[] ids, String... texts) {
        String[] shown = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            shown[i] = text(root, ids[i]);
        }
        assertEquals(Arrays.asList(texts), Arrays.asList(shown));
    }

    /** Asserts a plan's premium rows: yearly, half-yearly, quarterly, monthly, each first year then later years. */
    public static void assertRows(View root, String... texts) {
        assertTexts(root, new int[] {R.id.yeartextView2, R.id.yeartextView3, R.id.halftextView2, R.id.halftextView3,
                R.id.quatextView2, R.id.quatextView3, R.id.montextView2, R.id.montextView3}, texts);
    }

    /** Asserts a plan's maturity rows: sum assured, bonus, final additional bonus, total. */
    public static void assertMaturity(View root, String... texts) {
        assertTexts(root, new int[] {R.id.SAmaturityAmount, R.id.bonusmaturityamount, R.id.fabmaturityamount,
                R.id.totalmaturityamount}, texts);
    }

    /** Every view of the tree below root, root first, in layout order. */
    public static List<View> views(View root) {
        List<View> all = new ArrayList<View>(Arrays.asList(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all.addAll(views(((ViewGroup) root).getChildAt(i)));
            }
        }
        return all;
    }

    /** The texts a user reads below root: visible, non-empty TextViews, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        for (View view : views(root)) {
            if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** The message of the dialog on top (plans show their rule messages in an "Attention!" dialog). */
    public static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** The text of the latest system toast. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The app's CustomToast message showing in the activity (each CustomToast adds its own view). */
    public static String customToast(Activity activity) {
        for (View view : views(activity.getWindow().getDecorView())) {
            if (view.getId() == R.id.layout_toast_tv_msg && view.getVisibility() == View.VISIBLE) {
                return ((TextView) view).getText().toString();
            }
        }
        return null;
    }

    /** Waits for the AsyncTasks queued so far (they run one after another), then runs what they posted. */
    public static void finishBackgroundWork() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        idle();
    }

    /** Runs what is due on the main looper (the tests' looper is paused). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
