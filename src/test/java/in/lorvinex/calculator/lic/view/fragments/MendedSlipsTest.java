/*
 * Runs plan tabs in MainActivity through AppDriver and pins down results for specific plans. These
 * cover which fragment a plan number or a duplicate opens, premiums computed from typed inputs,
 * dialogs raised for out-of-range inputs, and the text sent when a quote is shared. Sharing goes
 * through a tab's overflow menu: pick(0) sends an SMS intent, while pick(1), "Others", starts
 * ShareProvider with the tab's modes in the "test" extra. Opening ShareProvider then yields a
 * chooser whose inner Intent carries the quote. Some tests add several plans first so the plan
 * under test sits at a later tab.
 */
package in.lorvinex.calculator.lic.view.fragments;

import static in.lorvinex.calculator.lic.view.AppDriver.addPlans;
import static in.lorvinex.calculator.lic.view.AppDriver.confirm;
import static in.lorvinex.calculator.lic.view.AppDriver.currentTab;
import static in.lorvinex.calculator.lic.view.AppDriver.dialogMessage;
import static in.lorvinex.calculator.lic.view.AppDriver.open;
import static in.lorvinex.calculator.lic.view.AppDriver.overflow;
import static in.lorvinex.calculator.lic.view.AppDriver.pick;
import static in.lorvinex.calculator.lic.view.AppDriver.startMain;
import static in.lorvinex.calculator.lic.view.AppDriver.tap;
import static in.lorvinex.calculator.lic.view.AppDriver.text;
import static in.lorvinex.calculator.lic.view.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;

import in.lorvinex.calculator.lic.view.MainActivity;
import in.lorvinex.premiumcalculator.lic.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Slips that gave wrong results, each mended in place. */
@RunWith(RobolectricTestRunner.class)
public class MendedSlipsTest {

    @Test
    public void plan836DuplicatesAs836() {
        MainActivity main = startMain();
        overflow(addPlans(main, "836"), R.id.frag_action_duplicate);
        // Three tabs: the one MainActivity starts with, the added 836 tab and its duplicate, which
        // is then current and must be the same plan class.
        assertEquals(3, main.adapter.getCount());
        assertTrue(currentTab(main) instanceof plan_836_new_Jeevan_Labh_Plan);
    }

    @Test
    public void laterTabsKeepTheirOwnPlan() {
        MainActivity main = startMain();
        // The eighth tab used to be tagged "83815", which picked Plan 815.
        addPlans(main, "814", "816", "817", "820", "821", "822", "823");
        // With seven other plans added first, 838 must still open its own fragment class.
        assertTrue(addPlans(main, "838") instanceof FragmentJeevanPragati);
    }

    @Test
    public void laterTabsShareWithTheirOwnPlanText() {
        MainActivity main = startMain();
        // The fifth tab used to be tagged "8189", which shared with the 189 text.
        addPlans(main, "814", "816", "817", "820");
        MasterFragment tab = addPlans(main, "818");
        // A premium paying term is entered before sharing the quote.
        type(tab.getView(), R.id.pptEditText, "10");
        String text = sharedQuote(main, tab);
        // Passing the text as the message prints the whole quote if the check fails.
        assertTrue(text, text.contains("Guarenteed Addition"));
    }

    @Test
    public void plan189UsesEachModesRebateBand() {
        MainActivity main = startMain();
        View tab = addPlans(main, "189").getView();
        type(tab, R.id.ageEditText, "40");
        type(tab, R.id.termEditText, "10");
        // For plan 189 the bonus field takes the annuity option text.
        type(tab, R.id.bonusEditText, "Annuity For Life");
        type(tab, R.id.sumAssuredEditText, "300000");
        tap(tab, R.id.calculateButton);
        // Age 40: YLY 80 per 1000, HLY 98 % = 78.4; HLY band 2.5-5 lakh adds 3.45 (YLY's is 3.75):
        // (78.4 + 3.45) x 300000 / 1000 = 24555.
        assertEquals("24,555", text(tab, R.id.halftextView3));
    }

    @Test
    public void plan816AsksForAClearedSumAssured() {
        MainActivity main = startMain();
        View tab = addPlans(main, "816").getView();
        type(tab, R.id.ageEditText, "30");
        type(tab, R.id.termEditText, "9");
        type(tab, R.id.sumAssuredEditText, "100000");
        // The first calculation succeeds; clearing the sum assured and calculating again must
        // raise the minimum-sum dialog rather than reuse the earlier value.
        tap(tab, R.id.calculateButton);
        type(tab, R.id.sumAssuredEditText, "");
        tap(tab, R.id.calculateButton);
        assertEquals("For term 9, Sum Assured should be min 35,000!", dialogMessage());
    }

    @Test
    public void plan833LimitedTermTakesItsOwnBonusRate() {
        MainActivity main = startMain();
        View tab = addPlans(main, "833").getView();
        type(tab, R.id.ageEditText, "50");
        type(tab, R.id.termEditText, "20");
        type(tab, R.id.sumAssuredEditText, "100000");
        tap(tab, R.id.calculateButton);
        // Age 50 + term 20 passes 75 but not 65, so the term becomes 15: bonus band 11-15 is 46, not 16-20's 50.
        assertEquals("The Maximum Maturity age is 65. So term has been limited to 15..!", dialogMessage());
        // The bonus field is refilled with the rate for the limited term.
        assertEquals("46", text(tab, R.id.bonusEditText));
    }

    @Test
    public void plan838ClearsARejectedDateOfBirth() {
        MainActivity main = startMain();
        View tab = addPlans(main, "838").getView();
        // A birth date exactly fifty years back is rejected for plan 838, and the tab must then
        // empty both the date and age fields.
        Calendar fiftyYearsAgo = Calendar.getInstance();
        fiftyYearsAgo.add(Calendar.YEAR, -50);
        // dd-MMM-yyyy is the format the date field parses.
        type(tab, R.id.dobEditText, new SimpleDateFormat("dd-MMM-yyyy").format(fiftyYearsAgo.getTime()));
        assertEquals("", text(tab, R.id.ageEditText));
        assertEquals("", text(tab, R.id.dobEditText));
    }

    @Test
    public void smsQuotesAreSignedWithTheSavedProfile() {
        // The SMS signature comes from name and mobile_no under user_info; commit stores them
        // before MainActivity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("name", "Asha Rao").putString("mobile_no", "9876543210").commit();
        MainActivity main = startMain();
        MasterFragment tab = addPlans(main, "815");
        overflow(tab, R.id.frag_action_share);
        // Option 0 is SMS; the started Intent wraps it in EXTRA_INTENT, and its body must end with
        // the name and number on separate lines.
        pick(0);
        Intent sms = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sms.getStringExtra("sms_body").endsWith("Asha Rao\n9876543210"));
    }

    @Test
    public void sharedQuotesListTheModesShownAfterATabIsRebuiltAndAfterReset() {
        MainActivity main = startMain();
        MasterFragment tab = addPlans(main, "814");
        type(tab.getView(), R.id.sumAssuredEditText, "200000");
        // The pager detaches a tab it leaves and attaches it again, which rebuilds its view.
        FragmentManager fragments = main.getSupportFragmentManager();
        // Each transaction is run at once, so the tab's view really is rebuilt before the mode
        // button is tapped.
        fragments.beginTransaction().detach(tab).commit();
        fragments.executePendingTransactions();
        fragments.beginTransaction().attach(tab).commit();
        fragments.executePendingTransactions();
        // Tapping yearbutton on the rebuilt view turns the yearly mode off, so "yly" must be
        // missing from the shared modes.
        tap(tab.getView(), R.id.yearbutton);
        assertFalse(sharedModes(main, tab).contains("yly"));

        // Reset, once confirmed, must put yly back among the shared modes.
        overflow(tab, R.id.frag_action_reset);
        confirm();
        assertTrue(sharedModes(main, tab).contains("yly"));
    }

    @Test
    public void plan820CalculatesAgainAfterReset() {
        MainActivity main = startMain();
        MasterFragment tab = addPlans(main, "820");
        overflow(tab, R.id.frag_action_reset);
        confirm();
        // After a reset the tab must accept fresh inputs: age 30 and sum assured 100000 give a
        // yearly premium of 4,875.
        type(tab.getView(), R.id.ageEditText, "30");
        type(tab.getView(), R.id.sumAssuredEditText, "100000");
        tap(tab.getView(), R.id.calculateButton);
        assertEquals("4,875", text(tab.getView(), R.id.yeartextView2));
    }

    @Test
    public void plans822And823QuoteTheTermEntered() {
        MainActivity main = startMain();
        // Both plans run in the same MainActivity, each in its own new tab.
        for (String planNo : new String[] {"822", "823"}) {
            MasterFragment tab = addPlans(main, planNo);
            type(tab.getView(), R.id.termEditText, "10");
            overflow(tab, R.id.frag_action_share);
            pick(0);
            Intent sms = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            // The SMS body and the Others quote must each carry the typed term of 10 on a line of
            // its own.
            assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("\nTerm: 10 years\n"));
            String text = sharedQuote(main, tab);
            assertTrue(text, text.contains("\nTerm: 10 years\n"));
        }
    }

    @Test
    public void dateOfBirthEntersTheAgeNearestTheBirthday() {
        View tab = addPlans(startMain(), "814").getView();
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -30);
        type(tab, R.id.dobEditText, new SimpleDateFormat("dd-MMM-yyyy").format(born.getTime()));
        // A birth date exactly thirty years back gives age 30.
        assertEquals("30", text(tab, R.id.ageEditText));

        // Going back a further six months and ten days passes the half-year mark, so 30 years 6
        // months 10 days rounds to an age of 31.
        born.add(Calendar.MONTH, -6);
        born.add(Calendar.DATE, -10);
        type(tab, R.id.dobEditText, new SimpleDateFormat("dd-MMM-yyyy").format(born.getTime()));
        assertEquals("31", text(tab, R.id.ageEditText));
    }

    /** "Others" in a tab's share menu; returns the intent that starts ShareProvider. */
    private static Intent shareWithOthers(MainActivity main, MasterFragment tab) {
        overflow(tab, R.id.frag_action_share);
        // Option 1, Others, starts ShareProvider instead of sending the quote directly.
        pick(1);
        return shadowOf(main).getNextStartedActivity();
    }

    /** The modes a tab hands to ShareProvider through "Others". */
    private static List<String> sharedModes(MainActivity main, MasterFragment tab) {
        // "test" is the extra key under which the tab passes its selected modes.
        return shareWithOthers(main, tab).getStringArrayListExtra("test");
    }

    /** The quote ShareProvider sends for a tab. */
    private static String sharedQuote(MainActivity main, MasterFragment tab) {
        // Opening the Intent runs ShareProvider, which starts a chooser; the quote is the
        // EXTRA_TEXT of the Intent inside it.
        ShareProvider provider = open(shareWithOthers(main, tab));
        Intent chooser = shadowOf(provider).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }
}
