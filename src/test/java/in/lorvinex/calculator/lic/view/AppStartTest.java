/*
 * Launches MainActivity through AppDriver and gathers one printed report. It holds the title, the
 * pager's tab titles, the visible texts of the pager's first child view, the drawer's entry titles
 * and the latest dialog's title. It then asserts the first tab's title, one line of its text, and
 * the drawer's size.
 */
package in.lorvinex.calculator.lic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import in.lorvinex.premiumcalculator.lic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start (README: stubs/with-backend mvn -q -B test -Dtest=AppStartTest): launches the
 * manifest's launcher activity and prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsGetStartedTabAndDrawer() {
        MainActivity activity = AppDriver.startMain();

        StringBuilder screen = new StringBuilder("Title: " + activity.getTitle() + "\nTabs:");
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            screen.append(" [").append(activity.adapter.getPageTitle(i)).append("]");
        }
        screen.append("\nGet Started tab:");
        // getChildAt(0) is the pager's first attached view; texts keeps only visible, non-empty
        // TextViews.
        for (String text : AppDriver.texts(activity.pager.getChildAt(0))) {
            screen.append("\n  ").append(text);
        }
        screen.append("\nDrawer:");
        ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
        for (int i = 0; i < drawer.getCount(); i++) {
            screen.append(" [").append(((DrawerListModel) drawer.getItemAtPosition(i)).getTitle()).append("]");
        }
        // The latest alert dialog's title is printed but not asserted.
        screen.append("\nDialog: ").append(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        System.out.println(screen);

        assertEquals("Get Started", activity.adapter.getPageTitle(0));
        assertTrue(screen.toString().contains("Tap + to add plan calculators."));
        // Nine matches the entries built in NavigationDrawerFragment.onCreateView.
        assertEquals(9, drawer.getCount());
    }
}
