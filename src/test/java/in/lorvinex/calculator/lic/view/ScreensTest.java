/*
 * Drives the app through Robolectric the way a user would: each test starts MainActivity or Login,
 * acts on real views through the AppDriver helpers, then follows the Intent a tap produced by
 * opening it as the next screen and checks what that screen shows. Two private helpers support the
 * tests. page finds a pager page's view through the tag FragmentPagerAdapter gives its fragment.
 * settle advances the main looper while drawing frames, so the drawer's slide finishes before its
 * open state is asserted. Tests share no state, and each builds its own activities.
 */
package in.lorvinex.calculator.lic.view;

import static in.lorvinex.calculator.lic.view.AppDriver.addPlans;
import static in.lorvinex.calculator.lic.view.AppDriver.drawer;
import static in.lorvinex.calculator.lic.view.AppDriver.idle;
import static in.lorvinex.calculator.lic.view.AppDriver.open;
import static in.lorvinex.calculator.lic.view.AppDriver.startMain;
import static in.lorvinex.calculator.lic.view.AppDriver.tap;
import static in.lorvinex.calculator.lic.view.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import in.lorvinex.premiumcalculator.lic.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Screens the first commit starts but did not hold, reached the way a user reaches them (issue 6). */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void drawerTapClosesItAndOpensTheScreen() {
        MainActivity main = startMain();
        // The drawer's nine entries in order; drawer(main, n) taps by this position, so 6 is About
        // Membership and 7 is Leads.
        ListView items = (ListView) main.findViewById(R.id.navigation_drawer);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < items.getCount(); i++) {
            titles.add(((DrawerListModel) items.getItemAtPosition(i)).getTitle());
        }
        assertEquals(Arrays.asList("Home", "Profile", "Saved Plans", "Service Tax", "Settings", "Mobile Change",
                "About Membership", "Leads", "Policy Holders"), titles);

        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Opening the drawer first means the later check proves the tap closed it, not that it was
        // never open.
        drawer.openDrawer(GravityCompat.START);
        // The slide is animated, so the drawer's state is checked only after settle has run its
        // frames.
        settle(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Position 6 in the list above is About Membership; the helper returns the Intent the tap
        // started.
        Intent started = drawer(main, 6);
        settle(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The started Intent is opened as the next screen, and its first text must be the
        // membership heading.
        Activity about = open(started);
        assertTrue(texts(about.getWindow().getDecorView()).get(0).startsWith("About membership"));
    }

    @Test
    public void leadsMembersDialogOpensLeadDataWithItsFourTabs() {
        Activity members = open(drawer(startMain(), 7));
        tap(members.getWindow().getDecorView(), R.id.add_members);
        // The add_members tap shows an AlertDialog, and Robolectric's ShadowAlertDialog keeps the
        // latest one shown, which is how the test reaches it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        tap(dialog.getWindow().getDecorView(), R.id.add);
        // Tapping add must dismiss the dialog as well as start Lead_data.
        assertFalse(dialog.isShowing());
        Intent started = shadowOf(members).getNextStartedActivity();
        assertEquals(Lead_data.class.getName(), started.getComponent().getClassName());

        Lead_data leads = open(started);
        // The tab widget's first child is the strip holding one view per tab, so its texts are the
        // tab titles in order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) leads.findViewById(R.id.leadTabs)).getChildAt(0);
        assertEquals(Arrays.asList("proposer", "Spouse", "Child", "parent/in-laws"), texts(strip));
        // Index 2 is the third tab, Child; clicking it must move the pager to page 2.
        strip.getChildAt(2).performClick();
        idle();
        assertEquals(2, leads.pager.getCurrentItem());
        // The page fragment at position 2 labels itself with its member type.
        assertEquals("Member: Child", texts(page(leads, leads.pager, 2)).get(0));
    }

    @Test
    public void plan189BenefitsButtonShowsItsBenefitsPage() {
        MainActivity main = startMain();
        tap(addPlans(main, "189").getView(), R.id.benefitButton);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Navigation.class.getName(), started.getComponent().getClassName());
        Navigation benefits = open(started);
        WebView page = (WebView) benefits.findViewById(R.id.webView);
        // The benefits page is an asset named after the plan number, so "189" gives
        // 189-Benefits.html.
        assertEquals("file:///android_asset/189-Benefits.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void loginHasTwoPagesAndTheSecondOffersForgotId() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        assertFalse(login.getSupportActionBar().isShowing());
        ViewPager pager = (ViewPager) login.findViewById(R.id.activity_ss_viewpager_content);
        assertEquals(2, pager.getAdapter().getCount());
        // Moves to the second of the two pages, whose root view is itself the Forgot ID link.
        pager.setCurrentItem(1);
        idle();
        View link = page(login, pager, 1);
        assertEquals("Forgot ID?", ((TextView) link).getText().toString());
        link.performClick();
        idle();
        // The link shows a DialogFragment added under the tag "forgot_id"; its dialog must be
        // showing and hold the forgot-ID email field.
        DialogFragment forgot = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("forgot_id");
        assertTrue(forgot.getDialog().isShowing());
        assertNotNull(forgot.getDialog().findViewById(R.id.Email_forgot_id_tv));
    }

    /** The view of a FragmentPagerAdapter's page (its fragments are tagged by the pager's id and position). */
    private static View page(FragmentActivity activity, ViewPager pager, int position) {
        // FragmentPagerAdapter names each page fragment "android:switcher:<pager id>:<position>";
        // if none exists yet for the position, the lookup gives null and the next line throws
        // NullPointerException.
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
        return fragment.getView();
    }

    /** Lets the drawer's slide run: a second of frames, each drawn as the screen would draw it. */
    private static void settle(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's size so each draw has a full target; a zero width or
        // height would make createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty frames of 16 ms is 960 ms of looper time, enough for the drawer to settle.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // DrawerLayout advances its slide in computeScroll, which runs during draw, so idling
            // the looper alone would not move it.
            screen.draw(canvas);
        }
    }
}
