package in.lorvinex.calculator.lic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import in.lorvinex.premiumcalculator.lic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start (README: stubs/with-backend mvn -q -B test -Dtest=AppStartTest): launches the
 * manifest's launcher activity and prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsGetStartedTabAndDrawer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = (MainActivity) Robolectric.buildActivity(Class.forName(
                launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        StringBuilder screen = new StringBuilder("Title: " + activity.getTitle() + "\nTabs:");
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            screen.append(" [").append(activity.adapter.getPageTitle(i)).append("]");
        }
        screen.append("\nGet Started tab:");
        appendTexts(screen, activity.pager.getChildAt(0));
        screen.append("\nDrawer:");
        ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
        for (int i = 0; i < drawer.getCount(); i++) {
            screen.append(" [").append(((DrawerListModel) drawer.getItemAtPosition(i)).getTitle()).append("]");
        }
        screen.append("\nDialog: ").append(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        System.out.println(screen);

        assertEquals("Get Started", activity.adapter.getPageTitle(0));
        assertTrue(screen.toString().contains("Tap + to add plan calculators."));
        assertEquals(9, drawer.getCount());
    }

    private static void appendTexts(StringBuilder out, View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                appendTexts(out, ((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
    }
}
