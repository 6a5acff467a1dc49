/*
 * Runs seven plan tabs through one shared flow. calculate adds the plan to a fresh MainActivity,
 * types age, an optional term and the sum assured, taps calculate and keeps the tab's view in a
 * field. Each test asserts the premium rows or single premium and the maturity figures. Most then
 * change one input and call assertRejected, which recalculates and expects the message and the
 * named row reset to "-". Plan 818 also needs PPT, so it sets the field itself, and plan 189 needs
 * an annuity option picked before any figure appears.
 */
package in.lorvinex.calculator.lic.view.fragments;

import static in.lorvinex.calculator.lic.view.AppDriver.addPlans;
import static in.lorvinex.calculator.lic.view.AppDriver.assertMaturity;
import static in.lorvinex.calculator.lic.view.AppDriver.assertRows;
import static in.lorvinex.calculator.lic.view.AppDriver.assertTexts;
import static in.lorvinex.calculator.lic.view.AppDriver.dialogMessage;
import static in.lorvinex.calculator.lic.view.AppDriver.pick;
import static in.lorvinex.calculator.lic.view.AppDriver.startMain;
import static in.lorvinex.calculator.lic.view.AppDriver.tap;
import static in.lorvinex.calculator.lic.view.AppDriver.text;
import static in.lorvinex.calculator.lic.view.AppDriver.touch;
import static in.lorvinex.calculator.lic.view.AppDriver.type;
import static org.junit.Assert.assertEquals;

import android.view.View;

import in.lorvinex.premiumcalculator.lic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Plans 820, 818, 817, 816, 815, 814 and 189 calculate from the app's start (figures from rates.txt
 * and each plan's formulas; tax 3.625 % first year, 1.81 % later), and reject one input with their
 * own message, clearing the rows.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanGroup3Test {

    /**
     * Set by calculate or directly by a test; assertRejected reads it, so it must be set first.
     */
    private View tab;

    private void calculate(String planNo, String age, String term, String sumAssured) {
        tab = addPlans(startMain(), planNo).getView();
        type(tab, R.id.ageEditText, age);
        // A null term skips typing, leaving whatever the field already holds.
        if (term != null) {
            type(tab, R.id.termEditText, term);
        }
        type(tab, R.id.sumAssuredEditText, sumAssured);
        tap(tab, R.id.calculateButton);
    }

    private void assertRejected(String message, int row) {
        tap(tab, R.id.calculateButton);
        assertEquals(message, dialogMessage());
        // The row to check is passed in because the row a refusal clears differs by plan.
        assertEquals("-", text(tab, row));
    }

    @Test
    public void plan820MoneyBack20() {
        // 4704 × 1.03625 = 4874.52 shows as 4,875. Maturity: 40000 + 78000 + 2000 = 120000.
        calculate("820", "30", null, "100000");
        // rate 900/20 + 0.1·30 = 48; YLY 48 − 2 % = 47.04 → 4704, HLY 47.52 → 4752/2, QLY 4800/4, MLY 4800/12
        assertRows(tab, "4,875", "4,789", "2,462", "2,419", "1,244", "1,222", "415", "407");
        // 40 % of SA; bonus 39‰ × 20 years; FAB 20‰ (t, 1L-2L)
        assertMaturity(tab, "40,000", "78,000", "2,000", "120,000");
        // 20 % of SA in the 5th, 10th and 15th year
        assertTexts(tab, new int[] {R.id.survivalamount, R.id.survivalamount1, R.id.survivalamount2},
                "20,000", "20,000", "20,000");

        // The invalid age is only typed here; assertRejected does the tap that triggers the check.
        type(tab, R.id.ageEditText, "51");
        assertRejected("Age Should be Within 13 to 50 in New Money Back 20Yrs Plan..!", R.id.yeartextView2);
    }

    @Test
    public void plan818JeevanNidhiRegularAndSingle() {
        tab = addPlans(startMain(), "818").getView();
        type(tab, R.id.ageEditText, "30");
        type(tab, R.id.termEditText, "60");
        type(tab, R.id.pptEditText, "30");
        type(tab, R.id.sumAssuredEditText, "100000");
        // 3234 × 1.03625 = 3351.23 shows as 3,351. Maturity: 100000 + 25000 + 120000 + 6000 =
        // 251000.
        tap(tab, R.id.calculateButton);
        // term 60 − 30 = 30, rate 900/30 + 3 = 33; YLY 32.34 → 3234, HLY 32.67 → 3267/2, QLY 3300/4, MLY 3300/12
        assertRows(tab, "3,351", "3,293", "1,693", "1,663", "855", "840", "285", "280");
        // GA 50‰ × 5; bonus 48‰ (Above_20) × (30 − 5); FAB 2·30‰
        assertTexts(tab, new int[] {R.id.SAmaturityAmount, R.id.GAmaturityamount, R.id.bonusmaturityamount,
                R.id.fabmaturityamount, R.id.totalmaturityamount}, "100,000", "25,000", "120,000", "6,000", "251,000");

        // With PPT 1 the single premium field is filled. At SA 2L the parts become 200000 + 50000
        // + 240000 + 18000 = 508000.
        type(tab, R.id.pptEditText, "1");
        type(tab, R.id.sumAssuredEditText, "200000");
        tap(tab, R.id.calculateButton);
        // single rate 1000 − 20·30 + 2·30 = 460 → 92000 + 3.625 %; bonus 48 × 200 × 25; FAB 3·30‰ (2L-Above)
        assertEquals("95,335", text(tab, R.id.singletextView3));
        assertEquals("508,000", text(tab, R.id.totalmaturityamount));

        type(tab, R.id.termEditText, "");
        // With the term emptied, the refusal clears the single premium.
        assertRejected("Age,Term & PPT Cannot be Left Blank", R.id.singletextView3);
    }

    @Test
    public void plan817SinglePremiumEndowment() {
        // 84200 × 1.03625 = 87252.25 shows as 87,252. Maturity: 100000 + 40000 + 2000 = 142000.
        calculate("817", "30", "10", "100000");
        // rate 1000 − 20·10 + 2·30 = 860, − 18 (SA 1L-1.95L) = 842 → 84200 + 3.625 %
        assertEquals("87,252", text(tab, R.id.montextView3));
        // bonus 40‰ (Upto_11) × 10 years; FAB 2·10‰
        assertMaturity(tab, "100,000", "40,000", "2,000", "142,000");

        type(tab, R.id.termEditText, "30");
        assertRejected("Term Should be Within 10 to 25 in Single Premium Endowment Plan(817)..!", R.id.montextView3);
    }

    @Test
    public void plan816BimaBachat() {
        // 78720 × 1.03625 = 81574.2 shows as 81,574, and 110‰ of 1L adds 11000 to give 92,574.
        calculate("816", "30", "12", "100000");
        // rate 1000 − 20·12 + 2·30 = 820, − 4 % (term 12, SA 1L) = 787.2 → 78720 + 3.625 %
        assertEquals("81,574", text(tab, R.id.montextView3));
        // loyalty addition 110‰ on top of the single premium
        assertEquals("92,574", text(tab, R.id.totalmaturityamount));
        // 15 % of SA in three survival rows for term 12, the fourth hidden
        assertTexts(tab, new int[] {R.id.survivalamount, R.id.survivalamount1, R.id.survivalamount2},
                "15,000", "15,000", "15,000");
        // Term 12 fills only three survival rows, so the fourth is GONE.
        assertEquals(View.GONE, tab.findViewById(R.id.survivalamount3).getVisibility());

        // 10 is not among the terms 9, 12 and 15 the message allows.
        type(tab, R.id.termEditText, "10");
        assertRejected("Term 9,12 & 15 only applicable for New Bima Bachat plan(816)..!", R.id.montextView3);
    }

    @Test
    public void plan815JeevanAnand() {
        // 22270 × 1.03625 = 23077.29 shows as 23,077. Maturity: 500000 + 500000 + 30000.
        calculate("815", "30", "20", "500000");
        // rate 48, SA rebate 2.5: YLY 44.54 → 22270, HLY 45.02 → 22510/2, QLY 45.5 → 22750/4, MLY 22750/12
        assertRows(tab, "23,077", "22,673", "11,663", "11,459", "5,894", "5,790", "1,965", "1,930");
        // bonus 50‰ (16-20) × 20 years; FAB 3·20‰ (2L-Above)
        assertMaturity(tab, "500,000", "500,000", "30,000", "1,030,000");

        type(tab, R.id.termEditText, "36");
        assertRejected("Term Should be Within 15 to 35 for New Jeevan Anand (815)..!", R.id.yeartextView2);
    }

    @Test
    public void plan814NewEndowment() {
        // 9008 × 1.03625 = 9334.54 shows as 9,335. Maturity: 200000 + 192000 + 12000 = 404000.
        calculate("814", "30", "20", "200000");
        // rate 48, SA rebate 2: YLY 45.04 → 9008, HLY 45.52 → 9104/2, QLY 46 → 9200/4, MLY 9200/12
        assertRows(tab, "9,335", "9,171", "4,717", "4,634", "2,383", "2,342", "795", "781");
        // bonus 48‰ (16-20) × 20 years; FAB 3·20‰ (2L-Above)
        assertMaturity(tab, "200,000", "192,000", "12,000", "404,000");

        type(tab, R.id.ageEditText, "50");
        // Age 50 with term 30 gives 80 at maturity, past the 75 limit.
        type(tab, R.id.termEditText, "30");
        assertRejected("For given age 50, maximum term allowed is only 25 Years (or) For given term 30, maximum age"
                + " allowed is 45 Years (Because, Maximum Age at Maturity is 75 Years Only)", R.id.yeartextView2);
    }

    @Test
    public void plan189JeevanAkshay() {
        calculate("189", "60", "10", "200000");
        // With no annuity option chosen, the first calculate is refused and the row shows "-".
        assertEquals("Choose Any Of The Annuity Option..!", dialogMessage());
        assertEquals("-", text(tab, R.id.yeartextView3));

        touch(tab, R.id.bonusEditText);
        // pick(6) takes the seventh annuity option, whose label then fills the field.
        pick(6);
        tap(tab, R.id.calculateButton);
        // 200000 × 1.03625 = 207250. The first row's value is empty for this plan, and half-yearly
        // 15680 is paid as 7840 × 2.
        assertEquals("Annuity For Life Increasing At 3% Per Annum", text(tab, R.id.bonusEditText));
        // purchase price + 3.625 %
        assertEquals("207,250", text(tab, R.id.singletextView3));
        // YLY 50 + (60 − 30) = 80‰ of 2L, HLY/QLY/MLY 98/97/96 % of it, paid in 2/4/12 parts
        assertRows(tab, "", "16,000", "( 7,840 x 2 )", "15,680", "( 3,880 x 4 )", "15,520",
                "( 1,280 x 12 )", "15,360");
    }
}
