/*
 * Robolectric tests that drive the main screen's plan tabs through the shared AppDriver helpers
 * and check what each tab menu action does. Each test starts its own MainActivity, adds plan tabs
 * through the plus button, and then works the tab's overflow menu, dialogs and toasts. Tab 0 is
 * always the Get Started page, so added plans start at index 1. The static helpers calculated814
 * and fill814 build one fixed New Endowment quote, and the expected premiums, commission and share
 * text are all derived from those inputs. SavedPlansJobsTest reuses fill814 as well.
 */
package in.lorvinex.calculator.lic.view;

import static in.lorvinex.calculator.lic.view.AppDriver.addPlans;
import static in.lorvinex.calculator.lic.view.AppDriver.confirm;
import static in.lorvinex.calculator.lic.view.AppDriver.currentTab;
import static in.lorvinex.calculator.lic.view.AppDriver.dialogMessage;
import static in.lorvinex.calculator.lic.view.AppDriver.drawer;
import static in.lorvinex.calculator.lic.view.AppDriver.idle;
import static in.lorvinex.calculator.lic.view.AppDriver.open;
import static in.lorvinex.calculator.lic.view.AppDriver.overflow;
import static in.lorvinex.calculator.lic.view.AppDriver.pick;
import static in.lorvinex.calculator.lic.view.AppDriver.startMain;
import static in.lorvinex.calculator.lic.view.AppDriver.tab;
import static in.lorvinex.calculator.lic.view.AppDriver.tap;
import static in.lorvinex.calculator.lic.view.AppDriver.text;
import static in.lorvinex.calculator.lic.view.AppDriver.toast;
import static in.lorvinex.calculator.lic.view.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import in.lorvinex.calculator.lic.model.DatabaseHandler;
import in.lorvinex.calculator.lic.view.fragments.MasterFragment;
import in.lorvinex.calculator.lic.view.fragments.Plan189JeevanAkshay;
import in.lorvinex.calculator.lic.view.fragments.Plan814NewEndowment;
import in.lorvinex.calculator.lic.view.fragments.Plan904JeevanArogya;
import in.lorvinex.calculator.lic.view.fragments.ShareProvider;
import in.lorvinex.premiumcalculator.lic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    @Test
    public void plusButtonAddsTickedPlansAsTabsOfTheirPlan() {
        MainActivity main = startMain();
        addPlans(main, "814", "189", "904");
        // PlansActivity returns the ticked plans in its list order: 904 first, 189 last
        assertEquals(4, main.adapter.getCount());
        assertEquals("904 - Jeevan Arogya", main.adapter.getPageTitle(1));
        assertEquals("814 - New Endowment Plan", main.adapter.getPageTitle(2));
        assertEquals("189 - Jeevan Akshay", main.adapter.getPageTitle(3));
        assertTrue(tab(main, 1) instanceof Plan904JeevanArogya);
        assertTrue(tab(main, 2) instanceof Plan814NewEndowment);
        assertTrue(tab(main, 3) instanceof Plan189JeevanAkshay);
    }

    @Test
    public void duplicateInsertsACopyWithTheInputsAfterTheCurrentTab() {
        MainActivity main = startMain();
        addPlans(main, "814");
        addPlans(main, "814");
        // The pager moves only after the main looper runs, so idle() is needed before the current
        // tab is read.
        main.pager.setCurrentItem(1);
        idle();
        fill814(currentTab(main));
        overflow(currentTab(main), R.id.frag_action_duplicate);
        assertEquals(4, main.adapter.getCount());
        assertEquals(2, main.pager.getCurrentItem());
        assertEquals("814 - New Endowment Plan", main.adapter.getPageTitle(2));
        View copy = tab(main, 2).getView();
        assertTrue(tab(main, 2) instanceof Plan814NewEndowment);
        assertEquals("Duplicate created successfully", toast());
        assertEquals("Ravi Kumar", text(copy, R.id.custNameEditText));
        assertEquals("30", text(copy, R.id.ageEditText));
        assertEquals("20", text(copy, R.id.termEditText));
        assertEquals("200,000", text(copy, R.id.sumAssuredEditText));
        assertEquals("", text(tab(main, 3).getView(), R.id.custNameEditText));
    }

    @Test
    public void duplicateOfTheLastTabIsAppended() {
        MainActivity main = startMain();
        MasterFragment first = addPlans(main, "814");
        type(first.getView(), R.id.custNameEditText, "Ravi Kumar");
        overflow(first, R.id.frag_action_duplicate);
        assertEquals(3, main.adapter.getCount());
        assertEquals(2, main.pager.getCurrentItem());
        assertTrue(tab(main, 2) instanceof Plan814NewEndowment);
        assertEquals("Ravi Kumar", text(tab(main, 2).getView(), R.id.custNameEditText));
    }

    @Test
    public void removeAsksThenClosesTheTab() {
        MainActivity main = startMain();
        overflow(addPlans(main, "814"), R.id.frag_action_remove);
        assertEquals("Do you want to remove (814 - New Endowment Plan) ?", dialogMessage());
        confirm();
        // After confirming, only the Get Started page is left.
        assertEquals(1, main.adapter.getCount());
        assertEquals("Get Started", main.adapter.getPageTitle(0));
    }

    @Test
    public void resetAsksThenClearsInputsAndResults() {
        MainActivity main = startMain();
        View tab = calculated814(main);
        // Checks that a result exists before the reset, so the later "-" shows the reset cleared
        // it.
        assertEquals("9,335", text(tab, R.id.yeartextView2));
        overflow(currentTab(main), R.id.frag_action_reset);
        assertEquals("Do you want to Reset all values in (814 - New Endowment Plan) ?", dialogMessage());
        confirm();
        // Each input field is expected to be empty after the reset, and the yearly result goes
        // back to the "-" placeholder.
        for (int id : new int[] {R.id.custNameEditText, R.id.ageEditText, R.id.termEditText,
                R.id.pptEditText, R.id.sumAssuredEditText, R.id.bonusEditText}) {
            assertEquals("", text(tab, id));
        }
        assertEquals("-", text(tab, R.id.yeartextView2));
    }

    @Test
    public void saveNeedsNameAndSumAssuredThenStoresTheRow() {
        MainActivity main = startMain();
        MasterFragment tab = addPlans(main, "814");
        overflow(tab, R.id.frag_action_save);
        assertEquals("Enter Name & Sum Assured Data To Save !!", dialogMessage());
        assertEquals(0, savedRows(main).getCount());

        fill814(tab);
        overflow(tab, R.id.frag_action_save);
        assertEquals("Data Saved Successfully", toast());
        Cursor row = savedRows(main);
        assertTrue(row.moveToFirst());
        assertEquals(1, row.getCount());
        // ppt is never typed, yet the saved row holds 20 for it, the same as the term, and the sum
        // assured is stored already formatted with grouping.
        assertEquals("Ravi Kumar|9876543210|814|New Endowment Plan|30|20|20|200,000", row.getString(0));
    }

    @Test
    public void shareBySmsOpensTheSmsAppWithTheQuote() {
        MainActivity main = startMain();
        calculated814(main);
        overflow(currentTab(main), R.id.frag_action_share);
        pick(0);
        // The started activity wraps the SMS intent in EXTRA_INTENT, and picking option 0 of the
        // share dialog selects SMS.
        Intent sms = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:9876543210", sms.getDataString());
        // premiums as calculated814 works them out; HLY 47.52-2 = 45.52 x 200 / 2 = 4552 + 3.625% = 4717,
        // QLY 46 x 200 / 4 = 2300 -> 2383, MLY 9200 / 12 = 766.67 -> 794.46 -> 794.5 -> 795;
        // maturity 200000 + bonus 48 x 200 x 20 + FAB 60 x 200 = 404000
        assertTrue(sms.getStringExtra("sms_body").startsWith("Dear Ravi Kumar,\n\nYour LIC Policy Quote is given below:"
                + "\n\nPlan: (814 - New Endowment Plan)\nTerm: 20 years\nS.A: 200,000\nDAB: 200,000"
                + "\n\n1st Yr Premium:\n\nYLY: 9,335\nHLY: 4,717\nQLY: 2,383\nECS/SSS: 795\n\nMaturity @ 21 Year: 404,000"
                + "\n\n(Disclaimer: The above shown premium is for indicative purpose only)\n\nRegards,\n"));
    }

    @Test
    public void shareWithOthersGoesThroughShareProviderToASendChooser() {
        MainActivity main = startMain();
        calculated814(main);
        overflow(currentTab(main), R.id.frag_action_share);
        // Option 1 does not send directly: it starts ShareProvider, which in turn starts a chooser
        // around an ACTION_SEND intent carrying the quote as EXTRA_TEXT.
        pick(1);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareProvider.class.getName(), started.getComponent().getClassName());
        // open() creates the ShareProvider activity from the recorded intent so that its own
        // started activity can be inspected.
        ShareProvider share = open(started);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String quote = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(quote, quote.contains("Ravi Kumar") && quote.contains("YLY: 9,335"));
    }

    @Test
    public void commissionShowsTheYearlyFigures() {
        MainActivity main = startMain();
        calculated814(main);
        overflow(currentTab(main), R.id.frag_action_commision);
        // yearly basic 9008 (see calculated814), term 20: 25% = 2252, 7.5% = 675.6 -> 676,
        // 5% = 450.4 -> 450 for 17 years, bonus 40% of 2252 = 900.8 -> 901; 2252+2*676+17*450+901
        assertEquals("1st yr: 2252\n2nd,3rd yr: 676\nSubsequent Yrs: 450\nBonus: 901\n\nTotal Commision: 12155",
                dialogMessage());
        assertEquals("Commision", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void serviceTaxIsSavedAndUsedByThePremiumRows() {
        MainActivity main = startMain();
        // Drawer entry 3 opens the ServiceTax screen. Its fields first show the stored default
        // rates.
        ServiceTax tax = open(drawer(main, 3));
        View form = tax.getWindow().getDecorView();
        assertEquals("15.0", text(form, R.id.termServiceTax));
        assertEquals("3.625", text(form, R.id.first_year_service_tax));
        assertEquals("1.81", text(form, R.id.second_term_tax));
        type(form, R.id.first_year_service_tax, "0");
        tap(form, R.id.save_service_tax);
        // Saving asks for confirmation, and the toast appears only after confirm().
        confirm();
        assertEquals("Saved", toast());

        View tab = calculated814(main);
        // yearly basic 9008 with no first-year tax; later years still 9008 + 1.81% = 9171
        assertEquals("9,008", text(tab, R.id.yeartextView2));
        assertEquals("9,171", text(tab, R.id.yeartextView3));
    }

    /** Age 30, term 20, SA 2,00,000 (shown "200,000": the JVM's DecimalFormat groups by threes), no DAB:
     *  rate 48 (rates.txt) less 2% yearly = 47.04, less 2 for SA 2L-4.95L = 45.04, x 200 = 9008 a year;
     *  + 3.625% = 9334.54 -> 9334.5 -> 9335. */
    @Test
    public void medicalReportFollowsAgeAndSumAssured() {
        // Runs the same 814 quote as the other tests, so the age and sum assured are known before
        // the Medical Report menu item is used.
        MainActivity main = startMain();
        calculated814(main);
        overflow(currentTab(main), R.id.frag_action_medical_report);
        // Age 30 with sum assured 2,00,000 (the 2-5 lakh band) needs no tests.
        assertEquals("Not Required", dialogMessage());
        assertEquals("Medical Report", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    /**
     * Adds an 814 tab, fills it with the fixed inputs and taps Calculate. It returns the tab's
     * root view so that result fields can be read straight away.
     */
    static View calculated814(MainActivity main) {
        MasterFragment tab = addPlans(main, "814");
        fill814(tab);
        tap(tab.getView(), R.id.calculateButton);
        return tab.getView();
    }

    /**
     * Fills only name, mobile, age, term and sum assured, leaving ppt and bonus blank. The sum
     * assured is typed without grouping and the field then shows it as 200,000.
     */
    static void fill814(MasterFragment tab) {
        View v = tab.getView();
        type(v, R.id.custNameEditText, "Ravi Kumar");
        type(v, R.id.mobNoEditText, "9876543210");
        type(v, R.id.ageEditText, "30");
        type(v, R.id.termEditText, "20");
        type(v, R.id.sumAssuredEditText, "200000");
    }

    /**
     * Joins the saved columns with '|' into one string so a test can compare a whole row at once.
     * A fresh DatabaseHandler on the same context reads the database the app wrote.
     */
    private static Cursor savedRows(MainActivity main) {
        return new DatabaseHandler(main).getReadableDatabase().rawQuery("select cusName || '|' || cusMob || '|' || planNo"
                + " || '|' || planName || '|' || cusAge || '|' || term || '|' || ppt || '|' || sa from Table_saved_plans", null);
    }
}
