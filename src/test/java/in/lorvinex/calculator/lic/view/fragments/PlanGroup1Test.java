/*
 * Drives seven plan tabs through the running app under Robolectric. Each test adds one plan to a
 * fresh MainActivity by its number, then types, taps and picks values and asserts the messages and
 * figures the screens show. Most tests first check the fragment type and trigger one refusal on
 * empty or invalid input, then enter valid input and read the premium rows, death, survival and
 * maturity figures. The 904 tests build the member table row by row with addMember and fillMember.
 * They then read the summary activity that the calculation starts, using memberRow and after.
 */
package in.lorvinex.calculator.lic.view.fragments;

import static in.lorvinex.calculator.lic.view.AppDriver.addPlans;
import static in.lorvinex.calculator.lic.view.AppDriver.assertMaturity;
import static in.lorvinex.calculator.lic.view.AppDriver.assertRows;
import static in.lorvinex.calculator.lic.view.AppDriver.assertTexts;
import static in.lorvinex.calculator.lic.view.AppDriver.dialogMessage;
import static in.lorvinex.calculator.lic.view.AppDriver.open;
import static in.lorvinex.calculator.lic.view.AppDriver.pick;
import static in.lorvinex.calculator.lic.view.AppDriver.startMain;
import static in.lorvinex.calculator.lic.view.AppDriver.tap;
import static in.lorvinex.calculator.lic.view.AppDriver.tapRow;
import static in.lorvinex.calculator.lic.view.AppDriver.text;
import static in.lorvinex.calculator.lic.view.AppDriver.toast;
import static in.lorvinex.calculator.lic.view.AppDriver.touch;
import static in.lorvinex.calculator.lic.view.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import in.lorvinex.calculator.lic.view.MainActivity;
import in.lorvinex.premiumcalculator.lic.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plans 904, 838, 837, 836, 834, 833 and 832 calculate from the app's start. Rates from rates.txt;
 * taxes as a first start leaves them: 3.625 % first year, 1.81 % later, 15 % for 904 (MainActivity
 * stores 15.0). The host JVM groups digits by three ("200,000"), where Android shows "2,00,000".
 */
@RunWith(RobolectricTestRunner.class)
public class PlanGroup1Test {

    @Test
    public void plan904JeevanArogyaSumsItsMembersAndShowsTheSummary() {
        MainActivity main = startMain();
        MasterFragment tab = addPlans(main, "904");
        assertTrue(tab instanceof Plan904JeevanArogya);
        View root = tab.getView();
        ViewGroup members = (ViewGroup) root.findViewById(R.id.tableLayout);

        // Tapping calculate before any member is filled must be refused with a dialog naming the
        // principal insured's fields. This runs first, so the later valid tap is the one that
        // starts the summary.
        tap(root, R.id.calculationButton);
        assertEquals("Age,Gender & HCB Cannot be Left Blank for Principal Insured", dialogMessage());

        type(root, R.id.custNameEditText, "Ravi");
        // Row 0 is the principal insured. Rows are indexed in the order they were added, so each
        // fillMember must come after the addMember that created its row.
        fillMember(members, 0, "30", "Male", "2000");
        addMember(root, "Spouse");
        fillMember(members, 1, "28", "Female", "2000");
        addMember(root, "Child");
        // No gender is picked for the child, so fillMember skips that field and the summary
        // subtitle later ends in a bare "5 Years, ".
        fillMember(members, 2, "5", null, "2000");
        tap(root, R.id.calculationButton);

        // A valid calculation shows no figures in the tab; it starts another activity. The test
        // takes that intent from the activity's shadow, checks its class and opens it.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(JeevanArogyaSummary.class.getName(), started.getComponent().getClassName());
        JeevanArogyaSummary summary = open(started);
        // PI male 30: 1980 -2 % = 1940.4, x2 = 3880.8, -500 = 3381; HLY 1980 -1 % = 1960.2, x2 -500 = 3420.4 /2 = 1710
        // spouse female 28: 1600 -2 % x2 -250 = 2886; HLY 1584 x2 -250 = 2918 /2 = 1459
        // child 5: 1100 -2 % x2 -250 = 1906; HLY 1089 x2 -250 = 1928 /2 = 964
        ViewGroup rows = (ViewGroup) summary.findViewById(R.id.summarytableLayout);
        // One summary row per member added: principal, spouse and child, in that order.
        assertEquals(3, rows.getChildCount());
        // Only the first row carries the customer name; later rows have an empty title. Unlike the
        // other figures in this class, the sum assured is expected with the grouping "2,00,000".
        assertEquals(Arrays.asList("Ravi", "30 Years, Male", "2000", "2,00,000", "3,381", "1,710"), memberRow(rows, 0));
        assertEquals(Arrays.asList("", "28 Years, Female", "2000", "2,00,000", "2,886", "1,459"), memberRow(rows, 1));
        assertEquals(Arrays.asList("", "5 Years, ", "2000", "2,00,000", "1,906", "964"), memberRow(rows, 2));
        // totals 8173 and 4133; tax 15 %: 1225.95 -> 9399 (tax 1226), 619.95 -> 4753 (tax 620)
        ViewGroup totals = (ViewGroup) rows.getParent();
        assertEquals(Arrays.asList("8,173", "1,226", "9,399", "4,133", "620", "4,753"), Arrays.asList(
                after(totals, rows, R.id.yearPremiumAmt), after(totals, rows, R.id.yearTaxAmt),
                after(totals, rows, R.id.totalYearPremiumAmt), after(totals, rows, R.id.halfYearPremiumAmt),
                after(totals, rows, R.id.halfYearTaxAmt), after(totals, rows, R.id.totalhalfYrPremiumAmt)));

        // The summary shares the quote: Others sends the full text.
        shadowOf(summary).clickMenuItem(R.id.action_share);
        // pick(1) chooses the second entry of the list the share menu opens, the one the comment
        // above calls Others.
        pick(1);
        Intent chooser = shadowOf(summary).getNextStartedActivity();
        // The share goes out as a chooser, with the send intent wrapped in EXTRA_INTENT, so the
        // quote is read from that inner intent.
        String quote = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The whole quote is the assertion message, so a failure prints it; the count 3 matches
        // the three members added, proposer included.
        assertTrue(quote, quote.startsWith("Dear Ravi,") && quote.contains("(Including Proposer): 3"));
    }

    @Test
    public void plan904TakesTwoChildrenAndNoAdultAsAChild() {
        View root = addPlans(startMain(), "904").getView();
        ViewGroup members = (ViewGroup) root.findViewById(R.id.tableLayout);
        type(root, R.id.custNameEditText, "Ravi");
        fillMember(members, 0, "40", "Male", "2000");
        // After two children, a third tap on the add button reopens the member menu, which must no
        // longer offer Child.
        addMember(root, "Child");
        addMember(root, "Child");
        tap(root, R.id.addMemberButton);
        // Robolectric's application shadow keeps the latest popup window; its content view is the
        // member menu's ListView.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getCount(); i++) {
            assertFalse("Child".equals(menu.getItemAtPosition(i).toString()));
        }

        // Row 1 is filled by picking an age, while row 2 below is filled by typing a date of
        // birth.
        fillMember(members, 1, "5", null, "2000");
        View adult = ((ViewGroup) members.getChildAt(2)).getChildAt(0);
        // The date of birth is set 20 years and 4 months before today, so the age is outside the
        // child range whenever the test runs.
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -20);
        born.add(Calendar.MONTH, -4);
        type(adult, R.id.dobEditText, new SimpleDateFormat("dd-MMM-yyyy").format(born.getTime()));
        touch(adult, R.id.hcbEditText);
        pick("2000");
        // With an adult in a child row, the calculation is refused with the plan's child age
        // range.
        tap(root, R.id.calculationButton);
        assertEquals("Age Should be Within 3 months to 17 Years for Child in Jeevan Arogya Plan(904)..!", dialogMessage());
    }

    @Test
    public void plan838JeevanPragatiFillsModesDeathAndMaturity() {
        MainActivity main = startMain();
        MasterFragment tab = addPlans(main, "838");
        assertTrue(tab instanceof FragmentJeevanPragati);
        View root = tab.getView();

        // With nothing entered, this plan refuses by toast, not by dialog.
        tap(root, R.id.calculateButton);
        assertEquals("Age Cannot be Empty", toast());

        tap(root, R.id.ageEditText);
        pick("30");
        tap(root, R.id.termEditText);
        // Choosing term 16 fills PPT with the same 16 without a pick.
        pick("16");
        assertEquals("16", text(root, R.id.pptEditText));
        type(root, R.id.sumAssuredEditText, "200000");
        // Rows alternate first-year and later-year amounts per mode, and this plan prefixes "₹ ".
        // Yearly: 11613 + 421 = 12034, then 11613 + 210 = 11823. Maturity: 200000 + 134400 + 5000
        // = 339400.
        tap(root, R.id.calculateButton);
        // 59.25 x 200 = 11850; YLY -2 % = 11613 (+421 / +210); HLY 5925 -59 = 5866 (+213 / +106);
        // QLY 2963 (+107 / +54); MLY round(987.5) = 988 (+36 / +18)
        assertRows(root, "₹ 12,034", "₹ 11,823", "₹ 6,079", "₹ 5,972", "₹ 3,070", "₹ 3,017", "₹ 1,024", "₹ 1,006");
        // death 100/125/150/200 % of SA
        assertTexts(root, new int[] {R.id.survivalamount, R.id.survivalamount1, R.id.survivalamount2, R.id.survivalamount3},
                "₹ 200,000", "₹ 250,000", "₹ 300,000", "₹ 400,000");
        // bonus 42 x 200 x 16 = 134400; FAB 25 x 200 = 5000
        assertMaturity(root, "₹ 200,000", "₹ 134,400", "₹ 5,000", "₹ 339,400");
    }

    @Test
    public void plan837JeevanShikharFillsSinglePremiumAndMaturity() {
        MainActivity main = startMain();
        MasterFragment tab = addPlans(main, "837");
        assertTrue(tab instanceof Jeevan_837);
        View root = tab.getView();

        tap(root, R.id.age_edt);
        pick("30");
        // 110000 is not a multiple of 20000, so the toast refuses it; 200000 below passes.
        type(root, R.id.premium_edt, "110000");
        tap(root, R.id.calculate_jeevan);
        assertEquals("Sum Assured can Be  Given \n as multiples of 20000 only", toast());

        type(root, R.id.premium_edt, "200000");
        // Final amount is single premium plus tax, 149000 + 5401 = 154401, and the maturity total
        // is 200000 + 6400 = 206400.
        tap(root, R.id.calculate_jeevan);
        // rate 760 - 15 = 745, x 200 = 149000; tax round(5401.25) = 5401; loyalty 200 x 32 = 6400
        assertTexts(root, new int[] {R.id.Single_premium, R.id.ServiceTax, R.id.final_amt,
                R.id.SAmaturityAmount, R.id.bonusmaturityamount, R.id.totalmaturityamount},
                "₹ 149,000", "₹ 5,401", "₹ 154,401", "₹ 200,000", "₹ 6,400", "₹ 206,400");
    }

    @Test
    public void plan836JeevanLabhFillsModesAndMaturity() {
        MainActivity main = startMain();
        MasterFragment tab = addPlans(main, "836");
        assertTrue(tab instanceof plan_836_new_Jeevan_Labh_Plan);
        View root = tab.getView();

        // With every field empty, the first check this plan reports is the premium minimum.
        tap(root, R.id.calculateButton);
        assertEquals("Premium Should Be minimum Rs.200000", toast());

        tap(root, R.id.age_edt);
        pick("30");
        tap(root, R.id.term_edt);
        pick("21");
        // Term 21 fills PPT 15 by itself, unlike 838, where PPT equals the term.
        assertEquals("15", text(root, R.id.ppt_edt));
        type(root, R.id.premium_edt, "200000");
        // First-year rows add 3.625 %: 12348 + 448 = 12796. Later years add 1.81 %: 12348 + 223 =
        // 12571. Maturity: 200000 + 210000 + 20000 = 430000.
        tap(root, R.id.calculateButton);
        // rate 63 x 200 = 12600; YLY -252 = 12348 (+448 / +223); HLY 6300 -63 = 6237 (+226 / +113);
        // QLY 3150 (+114 / +57); MLY 1050 (+38 / +19)
        assertRows(root, "₹ 12,796", "₹ 12,571", "₹ 6,463", "₹ 6,350", "₹ 3,264", "₹ 3,207", "₹ 1,088", "₹ 1,069");
        // bonus 50 x 21 x 200 = 210000; FAB 100 x 200 = 20000
        assertMaturity(root, "₹ 200,000", "₹ 210,000", "₹ 20,000", "₹ 430,000");
    }

    @Test
    public void plan834JeevanTarunFillsModesSurvivalAndMaturity() {
        MainActivity main = startMain();
        MasterFragment tab = addPlans(main, "834");
        assertTrue(tab instanceof Plan834JeevanTarun);
        View root = tab.getView();

        // Typing age 5 alone fills term 20, PPT 15 and bonus rate 42.
        type(root, R.id.ageEditText, "5");
        assertEquals(Arrays.asList("20", "15", "42"), Arrays.asList(text(root, R.id.termEditText),
                text(root, R.id.pptEditText), text(root, R.id.bonusEditText)));
        type(root, R.id.sumAssuredEditText, "200000");
        tap(root, R.id.calculateButton);
        // The missing survival option is reported by dialog once age and sum assured are present.
        assertEquals("Choose Survival benefit options..!", dialogMessage());

        tap(root, R.id.optionsEditText);
        // Option II pays 5 % of the sum assured, which gives the 10,000 survival amounts below;
        // this plan's figures carry no rupee sign.
        pick("Option II - 5% of SA");
        // Rows round to whole rupees: 12438 + 450.88 = 12888.88 shows as 12,889. Maturity: 150000
        // + 168000 + 12000 = 330000.
        tap(root, R.id.calculateButton);
        // option II, age 5: 65.5; YLY 65.5 -2 % -2 = 62.19 x 200 = 12438 (+450.88 / +225.13);
        // HLY 62.845 x 200 / 2 = 6284.50 (+227.81 / +113.75); QLY 63.5 x 200 / 4 = 3175 (+115.09 / +57.47);
        // MLY 12700 / 12 = 1058.33 (+38.36 / +19.16)
        assertRows(root, "12,889", "12,663", "6,512", "6,398", "3,290", "3,233", "1,097", "1,078");
        // survival 5 % of SA in years 20-24
        assertTexts(root, new int[] {R.id.survivalamount, R.id.survivalamount4}, "10,000", "10,000");
        // 75 % of SA = 150000; bonus 42 x 200 x 20 = 168000; FAB term 20 (2L-Above) 60 x 200 = 12000
        assertMaturity(root, "150,000", "168,000", "12,000", "330,000");
    }

    @Test
    public void plan833JeevanLakshyaFillsModesAndMaturity() {
        MainActivity main = startMain();
        MasterFragment tab = addPlans(main, "833");
        assertTrue(tab instanceof Plan833NewJeevanLakshya);
        View root = tab.getView();

        type(root, R.id.ageEditText, "30");
        type(root, R.id.termEditText, "20");
        // Age and term together fill PPT 17 and bonus rate 50.
        assertEquals(Arrays.asList("17", "50"), Arrays.asList(text(root, R.id.pptEditText), text(root, R.id.bonusEditText)));
        type(root, R.id.sumAssuredEditText, "95000");
        tap(root, R.id.calculateButton);
        // 95000 is below the 1,00,000 minimum the message states.
        assertEquals("Enter Valid Sum Assured Value which should be Minimum of 1,00,000 and Multiples of 10,000..! ", dialogMessage());

        type(root, R.id.sumAssuredEditText, "200000");
        // 10664.24 + 386.58 = 11050.82 rounds to 11,051. Maturity: 200000 + 200000 + 12000 =
        // 412000.
        tap(root, R.id.calculateButton);
        // age 30, term 20: 55.94; YLY -2 % -1.5 = 53.3212 x 200 = 10664.24 (+386.58 / +193.02);
        // HLY 53.8806 x 200 / 2 = 5388.06 (+195.32 / +97.52); QLY 54.44 x 200 / 4 = 2722 (+98.67 / +49.27);
        // MLY 10888 / 12 = 907.33 (+32.89 / +16.42)
        assertRows(root, "11,051", "10,857", "5,583", "5,486", "2,821", "2,771", "940", "924");
        // bonus 50 x 200 x 20 = 200000; FAB term 20 (2L-Above) 60 x 200 = 12000
        assertMaturity(root, "200,000", "200,000", "12,000", "412,000");
    }

    @Test
    public void plan832ChildrensMoneyBackFillsModesSurvivalAndMaturity() {
        MainActivity main = startMain();
        MasterFragment tab = addPlans(main, "832");
        assertTrue(tab instanceof Plan832NewChildrenMoneyBack);
        View root = tab.getView();

        type(root, R.id.ageEditText, "5");
        // Age 5 fills term and PPT both with 20, and bonus rate 42.
        assertEquals(Arrays.asList("20", "20", "42"), Arrays.asList(text(root, R.id.termEditText),
                text(root, R.id.pptEditText), text(root, R.id.bonusEditText)));
        type(root, R.id.sumAssuredEditText, "105000");
        tap(root, R.id.calculateButton);
        // 105000 clears the minimum but is not a multiple of 10000.
        assertEquals("Enter Valid Sum Assured Value which should be Minimum of 1,00,000 and Multiples of 10000..!", dialogMessage());

        type(root, R.id.sumAssuredEditText, "200000");
        // 10772 + 390.49 = 11162.49 shows as 11,163. Maturity: 80000 + 168000 + 8000 = 256000.
        tap(root, R.id.calculateButton);
        // age 5: 57.00; YLY -2 % -2 = 53.86 x 200 = 10772 (+390.49 / +194.97); HLY 54.43 x 200 / 2 = 5443
        // (+197.31 / +98.52); QLY 55 x 200 / 4 = 2750 (+99.69 / +49.78); MLY 11000 / 12 = 916.67 (+33.23 / +16.59)
        assertRows(root, "11,163", "10,967", "5,640", "5,542", "2,850", "2,800", "950", "933");
        // survival 20 % of SA at 18, 20 and 22
        assertTexts(root, new int[] {R.id.survivalamount, R.id.survivalamount1, R.id.survivalamount2}, "40,000", "40,000", "40,000");
        // 40 % of SA = 80000; bonus 42 x 200 x 20 = 168000; FAB money back term 20 (2L-Above) 40 x 200 = 8000
        assertMaturity(root, "80,000", "168,000", "8,000", "256,000");
    }

    /**
     * Opens the member menu and taps the row whose toString equals member. A label absent from the
     * menu fails the test with an AssertionError rather than passing silently.
     */
    private static void addMember(View root, String member) {
        tap(root, R.id.addMemberButton);
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getCount(); i++) {
            if (member.equals(list.getItemAtPosition(i).toString())) {
                tapRow(list, i);
                return;
            }
        }
        throw new AssertionError("no member " + member);
    }

    /**
     * Each table child wraps the member view as its first child. Age, optional gender and HCB are
     * set in that order by touching the field and picking the value; a null gender leaves its
     * field untouched.
     */
    private static void fillMember(ViewGroup members, int row, String age, String gender, String hcb) {
        View member = ((ViewGroup) members.getChildAt(row)).getChildAt(0);
        touch(member, R.id.ageEditText);
        pick(age);
        if (gender != null) {
            touch(member, R.id.genderEditText);
            pick(gender);
        }
        touch(member, R.id.hcbEditText);
        pick(hcb);
    }

    /**
     * Returns one summary row's six texts in display order (title, subtitle, HCB, sum assured,
     * yearly and half-yearly premium), so a test compares the whole row at once.
     */
    private static List<String> memberRow(ViewGroup rows, int row) {
        View member = ((ViewGroup) rows.getChildAt(row)).getChildAt(0);
        return Arrays.asList(text(member, R.id.title), text(member, R.id.subTitle), text(member, R.id.HCBAmt),
                text(member, R.id.SAamt), text(member, R.id.yearPremiumAmt), text(member, R.id.halfPremiumAmt));
    }

    /** The text of the view with this id that comes after the members' table (member rows reuse the ids). */
    private static String after(ViewGroup parent, View anchor, int id) {
        // The search starts at the sibling just after anchor. findViewById searches each sibling's
        // subtree, so the first match after the table wins, and the members' own copies of the id
        // are never reached.
        for (int i = parent.indexOfChild(anchor) + 1; i < parent.getChildCount(); i++) {
            View found = parent.getChildAt(i).findViewById(id);
            if (found != null) {
                return ((TextView) found).getText().toString();
            }
        }
        throw new AssertionError("no view " + id);
    }
}
