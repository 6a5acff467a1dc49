/*
 * Robolectric tests for the saved-plans list (drawer entry 2) and the policy-holder list (drawer
 * entry 8): listing, searching, opening and deleting rows. setUp fills both tables: two quotes
 * saved through a tab's menu, and one policy-holder row inserted directly. The helpers pick view
 * ids by checking whether the list's context is a policy_holder activity, so one set of helpers
 * serves both screens. Searches filter on a background thread, so tests poll the list count
 * instead of reading it straight after typing.
 */
package in.lorvinex.calculator.lic.view;

import static in.lorvinex.calculator.lic.view.AppDriver.addPlans;
import static in.lorvinex.calculator.lic.view.AppDriver.confirm;
import static in.lorvinex.calculator.lic.view.AppDriver.currentTab;
import static in.lorvinex.calculator.lic.view.AppDriver.drawer;
import static in.lorvinex.calculator.lic.view.AppDriver.idle;
import static in.lorvinex.calculator.lic.view.AppDriver.open;
import static in.lorvinex.calculator.lic.view.AppDriver.overflow;
import static in.lorvinex.calculator.lic.view.AppDriver.startMain;
import static in.lorvinex.calculator.lic.view.AppDriver.tap;
import static in.lorvinex.calculator.lic.view.AppDriver.tapRow;
import static in.lorvinex.calculator.lic.view.AppDriver.text;
import static in.lorvinex.calculator.lic.view.AppDriver.toast;
import static in.lorvinex.calculator.lic.view.AppDriver.type;
import static in.lorvinex.calculator.lic.view.MainScreenJobsTest.fill814;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.ListView;

import in.lorvinex.calculator.lic.model.DatabaseHandler;
import in.lorvinex.calculator.lic.view.fragments.MasterFragment;
import in.lorvinex.calculator.lic.view.fragments.Plan814NewEndowment;
import in.lorvinex.calculator.lic.view.fragments.Plan815NewJeevanAnand;
import in.lorvinex.premiumcalculator.lic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Saved plans (drawer 2) and policy holders (drawer 8). */
@RunWith(RobolectricTestRunner.class)
public class SavedPlansJobsTest {

    private MainActivity main;

    /** Saves two 814 quotes through a tab's overflow menu; adds a policy holder row (the app writes none). */
    @Before
    public void setUp() {
        // Saving the same tab twice, with a new name and mobile the second time, gives two
        // separate rows in the table.
        main = startMain();
        MasterFragment tab = addPlans(main, "814");
        fill814(tab);
        overflow(tab, R.id.frag_action_save);
        type(tab.getView(), R.id.custNameEditText, "Sita Devi");
        type(tab.getView(), R.id.mobNoEditText, "9123456780");
        overflow(tab, R.id.frag_action_save);
        // psa is stored with Indian grouping, and the opened plan later shows it as 500,000.
        ContentValues row = new ContentValues();
        row.put("pid", 7);
        row.put("pplanNo", "815");
        row.put("pplanName", "New Jeevan Anand");
        row.put("pcusName", "Asha Rao");
        row.put("pcusMob", "9000000001");
        row.put("pcusAge", "40");
        row.put("pterm", "25");
        row.put("psa", "5,00,000");
        row.put("pexpiresAt", "01-Jan-2040");
        new DatabaseHandler(main).getWritableDatabase().insert("policy_holder", null, row);
    }

    @Test
    public void savedPlansAreListed() throws Exception {
        ListView list = list(open(drawer(main, 2)));
        assertEquals(2, list.getCount());
        View ravi = row(list, "Ravi Kumar");
        assertEquals("814 - New Endowment Plan", text(ravi, R.id.subTitle));
        assertEquals("9876543210", text(ravi, R.id.phoneNumber));
    }

    @Test
    public void searchNarrowsTheListToMatchingCustomers() throws Exception {
        Activity saved = open(drawer(main, 2));
        ListView list = list(saved);
        type(saved.getWindow().getDecorView(), R.id.search_edt, "9123");
        // Polls for up to 200 tries of 10 ms each, about two seconds. A partial mobile number is
        // enough to match the second customer only.
        for (int i = 0; i < 200 && list.getCount() != 1; i++) {
            Thread.sleep(10); // the filter runs on its own thread
            idle();
        }
        assertEquals(1, list.getCount());
        assertEquals("Sita Devi", text(list.getAdapter().getView(0, null, list), R.id.title));
    }

    @Test
    public void openedSavedPlanShowsItsValues() throws Exception {
        OpenSavedPlansActivity open = openRow(open(drawer(main, 2)), "Ravi Kumar");
        assertEquals("814 - New Endowment Plan", open.getTitle());
        // The loaded plan is the fragment placed in the opened activity's fragment_place
        // container.
        MasterFragment plan = loaded(open);
        assertTrue(plan instanceof Plan814NewEndowment);
        assertEquals("Loaded successfully", toast());
        assertEquals("Ravi Kumar", text(plan.getView(), R.id.custNameEditText));
        assertEquals("30", text(plan.getView(), R.id.ageEditText));
        assertEquals("20", text(plan.getView(), R.id.termEditText));
        assertEquals("200,000", text(plan.getView(), R.id.sumAssuredEditText));
        // a loaded plan lives outside MainActivity: its menu offers no duplicate or remove
        tap(plan.getView(), R.id.overflowImageButton1);
        assertEquals(5, ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView()).getCount());
    }

    @Test
    public void openedSavedPlanCallsTheCustomer() throws Exception {
        Activity open = openRow(open(drawer(main, 2)), "Sita Devi");
        // The call action dials the mobile number saved with that row.
        shadowOf(open).clickMenuItem(R.id.action_call);
        Intent call = shadowOf(open).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9123456780", call.getDataString());
    }

    @Test
    public void deletedSavedPlanLeavesListAndTable() throws Exception {
        ListView list = list(open(drawer(main, 2)));
        delete(list, "Ravi Kumar");
        assertEquals("Data deleted", toast());
        // The list drops to one row and the table no longer holds any row with that name.
        assertEquals(1, list.getCount());
        assertEquals(0, DatabaseUtils.queryNumEntries(new DatabaseHandler(main).getReadableDatabase(),
                "Table_saved_plans", "cusName = ?", new String[] {"Ravi Kumar"}));
    }

    @Test
    public void policyHoldersAreListedAndOpened() throws Exception {
        Activity holders = open(drawer(main, 8));
        ListView list = list(holders);
        assertEquals(1, list.getCount());
        View asha = row(list, "Asha Rao");
        // The policy-holder row joins plan number and name with a bare dash, unlike the " - "
        // label in saved plans.
        assertEquals("815-New Jeevan Anand", text(asha, R.id.planPolicyName));
        assertEquals("9000000001", text(asha, R.id.mobile_number_for_policy_holder));
        assertEquals("01-Jan-2040", text(asha, R.id.exp_date_policy));

        MasterFragment plan = loaded(openRow(holders, "Asha Rao"));
        assertTrue(plan instanceof Plan815NewJeevanAnand);
        assertEquals("Asha Rao", text(plan.getView(), R.id.custNameEditText));
        assertEquals("40", text(plan.getView(), R.id.ageEditText));
        assertEquals("25", text(plan.getView(), R.id.termEditText));
        assertEquals("500,000", text(plan.getView(), R.id.sumAssuredEditText));
    }

    @Test
    public void deletedPolicyHolderLeavesListAndTable() throws Exception {
        ListView list = list(open(drawer(main, 8)));
        delete(list, "Asha Rao");
        assertEquals("Data deleted", toast());
        assertEquals(0, list.getCount());
        assertEquals(0, DatabaseUtils.queryNumEntries(new DatabaseHandler(main).getReadableDatabase(), "policy_holder"));
    }

    @Test
    public void searchOfAnEmptyPolicyHolderListKeepsTheAppRunning() {
        // All holder rows are removed first, so the search runs on an empty list.
        new DatabaseHandler(main).getWritableDatabase().delete("policy_holder", null, null);
        Activity holders = open(drawer(main, 8));
        type(holders.getWindow().getDecorView(), R.id.search_edt, "Ra");
        assertEquals(0, list(holders).getCount());
        assertFalse(holders.isFinishing());
    }

    @Test
    public void deletingOnePlanWhileSearchingKeepsTheCustomersOtherPlans() throws Exception {
        // The tab still shows the second customer after setUp. Typing the first name back and
        // saving adds a second row under that name.
        MasterFragment tab = currentTab(main);
        type(tab.getView(), R.id.custNameEditText, "Ravi Kumar");
        overflow(tab, R.id.frag_action_save);
        Activity saved = open(drawer(main, 2));
        ListView list = list(saved);
        // The search shows both rows for that name. Deleting one of them and then clearing the
        // search must leave the other row in the table.
        search(saved, "Ravi", 2);
        delete(list, "Ravi Kumar");
        search(saved, "", 2);
        assertEquals(1, DatabaseUtils.queryNumEntries(new DatabaseHandler(main).getReadableDatabase(),
                "Table_saved_plans", "cusName = ?", new String[] {"Ravi Kumar"}));
    }

    @Test
    public void deletedPolicyHolderStaysGoneWhenTheSearchIsCleared() throws Exception {
        // A second holder is added so that clearing the search afterwards has one row left to
        // show.
        ContentValues row = new ContentValues();
        row.put("pid", 8);
        row.put("pplanNo", "814");
        row.put("pcusName", "Mohan Lal");
        row.put("pcusMob", "9000000002");
        new DatabaseHandler(main).getWritableDatabase().insert("policy_holder", null, row);
        Activity holders = open(drawer(main, 8));
        ListView list = list(holders);
        search(holders, "Asha", 1);
        delete(list, "Asha Rao");
        search(holders, "", 1);
        // After the delete and the cleared search, the remaining holder must be the only row, at
        // position 0.
        assertEquals(0, position(list, "Mohan Lal"));
    }

    @Test
    public void opened816PlanLoadsItsValues() throws Exception {
        // Only the name and sum assured are set before saving, so loading must cope with the other
        // 816 fields being empty.
        MasterFragment tab = addPlans(main, "816");
        type(tab.getView(), R.id.custNameEditText, "Meena Iyer");
        type(tab.getView(), R.id.sumAssuredEditText, "100000");
        overflow(tab, R.id.frag_action_save);
        MasterFragment plan = loaded(openRow(open(drawer(main, 2)), "Meena Iyer"));
        assertEquals("Loaded successfully", toast());
        assertEquals("Meena Iyer", text(plan.getView(), R.id.custNameEditText));
    }

    /** Taps the delete mark on the customer's row and confirms. */
    private static void delete(ListView list, String name) {
        // The delete mark has a different id on each screen, chosen by the activity that owns the
        // list. idle() lets the tap's dialog appear before confirm() accepts it.
        int deleteId = list.getContext() instanceof policy_holder ? R.id.delete_policy_holder : R.id.deleteSavedData;
        row(list, name).findViewById(deleteId).performClick();
        idle();
        confirm();
    }

    /** Types a search and waits for the filter, which runs on its own thread, to list count rows. */
    private static void search(Activity listed, String text, int count) throws InterruptedException {
        ListView list = list(listed);
        type(listed.getWindow().getDecorView(), R.id.search_edt, text);
        // Gives up after about two seconds, and the assertion then reports the last count seen.
        for (int i = 0; i < 200 && list.getCount() != count; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(count, list.getCount());
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.listSaveView);
    }

    /** The row showing the customer's name (title in saved plans, user_name in policy holders). */
    private static View row(ListView list, String name) {
        // Builds a fresh row view from the adapter with no view to recycle, so its text reflects
        // the current data.
        return list.getAdapter().getView(position(list, name), null, list);
    }

    /**
     * Returns the first row whose name field equals name, or fails the test if no row matches.
     */
    private static int position(ListView list, String name) {
        int nameId = list.getContext() instanceof policy_holder ? R.id.user_name : R.id.title;
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(text(list.getAdapter().getView(i, null, list), nameId))) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static OpenSavedPlansActivity openRow(Activity listed, String name) {
        ListView list = list(listed);
        // Both lists open OpenSavedPlansActivity for a tapped row, which open() then creates from
        // the recorded intent.
        tapRow(list, position(list, name));
        return open(shadowOf(listed).getNextStartedActivity());
    }

    private static MasterFragment loaded(OpenSavedPlansActivity open) {
        return (MasterFragment) open.getSupportFragmentManager().findFragmentById(R.id.fragment_place);
    }
}
