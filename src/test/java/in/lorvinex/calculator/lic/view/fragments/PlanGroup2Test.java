/*
 * Checks seven more plan tabs. Each one is added to a fresh MainActivity by the private open
 * helper, filled by typing or picking age, term and sum assured, then calculated, and its
 * formatted premiums, maturity and risk-cover figures are compared. Most tests then make one input
 * invalid, recalculate and expect the plan's own dialog, with the result field reset to "-". The
 * traced figures use the first-start taxes: 3.625 % and 1.81 % for most plans, 15 % for 823 and
 * 822, and 3.09 % on the purchase value of 828.
 */
package in.lorvinex.calculator.lic.view.fragments;

import static in.lorvinex.calculator.lic.view.AppDriver.addPlans;
import static in.lorvinex.calculator.lic.view.AppDriver.assertRows;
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

/** Plans 831, 830, 828, 827, 823, 822, 821 calculate from the app's start; rates from rates.txt. */
@RunWith(RobolectricTestRunner.class)
public class PlanGroup2Test {

    /**
     * A new activity on each call, so no plan's input carries into the next test.
     */
    private View open(String planNo) {
        return addPlans(startMain(), planNo).getView();
    }

    @Test
    public void plan831SinglePremiumMaturityAndRiskCover() {
        View tab = open("831");
        type(tab, R.id.ageEditText, "30");
        type(tab, R.id.sumAssuredEditText, "200000");
        // The single premium drops its fraction: 100008.49 shows as 100,008.
        tap(tab, R.id.calculateButton);
        // age 30 rate 497.55: 200 × 497.55 − 200 × 15 = 96510, + 3.625 % = 100008.49
        assertEquals("100,008", text(tab, R.id.single2));
        // loyalty 15 % of SA = 30000; risk cover (497.55 − 15) × 2000
        assertEquals("30,000", text(tab, R.id.bonusmaturityamount));
        // Maturity total is the 200000 sum assured plus the 30000 loyalty.
        assertEquals("230,000", text(tab, R.id.totalmaturityamount));
        // Risk cover: (497.55 − 15) × 2000 = 482.55 × 2000 = 965100.
        assertEquals("965,100", text(tab, R.id.totaldeathamount));
        // Each tap on the year button toggles the first table row between GONE and VISIBLE.
        tap(tab, R.id.yearbutton);
        assertEquals(View.GONE, tab.findViewById(R.id.tableRow1).getVisibility());
        tap(tab, R.id.yearbutton);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tableRow1).getVisibility());

        type(tab, R.id.ageEditText, "51");
        tap(tab, R.id.calculateButton);
        assertEquals("Age Should be between (6 - 50) in JEEVAN SANGAM(831)..!", dialogMessage());
        // A refused calculation also clears the earlier single premium to "-".
        assertEquals("-", text(tab, R.id.single2));
    }

    @Test
    public void plan830ByItsPptAndTermPickers() {
        View tab = open("830");
        type(tab, R.id.ageEditText, "30");
        touch(tab, R.id.pptEditText);
        // pick(1) takes the second entry of each picker. PPT is chosen before term, since term's
        // picker needs age and PPT, as the last step shows.
        pick(1);
        touch(tab, R.id.termEditText);
        pick(1);
        assertEquals("9", text(tab, R.id.pptEditText));
        assertEquals("16", text(tab, R.id.termEditText));
        // Choosing PPT and term also fills the bonus rate.
        assertEquals("42", text(tab, R.id.bonusEditText));
        type(tab, R.id.sumAssuredEditText, "500000");
        // 50220 × 1.03625 = 52040.48 shows as 52,041, and 50220 × 1.0181 = 51128.98 shows as
        // 51,129.
        tap(tab, R.id.calculateButton);
        // column "169" age 30 = 103; YLY 103 − 2 % − 0.5 = 100.44 → 50220 + 3.625 % / + 1.81 %;
        // HLY 103 − 1 % − 0.5 = 101.47 → 25367.50; QLY 102.5 → 12812.50; MLY 4270.83
        assertRows(tab, "52,041", "51,129", "26,287", "25,827", "13,277", "13,044", "4,426", "4,348");
        // bonus 42 × 500 × 16 = 336000, FAB for term 16 = 25 × 500
        assertEquals("336,000", text(tab, R.id.bonusmaturityamount));
        assertEquals("12,500", text(tab, R.id.fabmaturityamount));
        // 500000 + 336000 + 12500 = 848500.
        assertEquals("848,500", text(tab, R.id.totalmaturityamount));

        // With PPT emptied, touching term shows a dialog instead of the picker.
        type(tab, R.id.pptEditText, "");
        touch(tab, R.id.termEditText);
        assertEquals("Please select Age & PPT before selecting Term.", dialogMessage());
    }

    @Test
    public void plan828PensionPerModeFromPurchaseValue() {
        View tab = open("828");
        type(tab, R.id.ageEditText, "65");
        type(tab, R.id.sumAssuredEditText, "100000");
        // purchase price with 3.09 % tax
        assertEquals("103,090", text(tab, R.id.doubleAccidentEditText));
        tap(tab, R.id.calculateButton);
        // 100 × 93.8069, 100 × 91.7045 ÷ 2, 100 × 90.6767 ÷ 4, 100 × 90 ÷ 12
        assertEquals("9381", text(tab, R.id.yeartextView2));
        assertEquals("4585", text(tab, R.id.halftextView2));
        assertEquals("2267", text(tab, R.id.quatextView2));
        assertEquals("750", text(tab, R.id.montextView2));

        type(tab, R.id.ageEditText, "59");
        tap(tab, R.id.calculateButton);
        // 59 fails the age check, and the yearly pension is cleared.
        assertEquals("Age Should be greater than 60 in VARISHTHA PENSION BIMA YOJANA(828)..!", dialogMessage());
        assertEquals("-", text(tab, R.id.yeartextView2));
    }

    @Test
    public void plan827PremiumsAndMaturity() {
        View tab = open("827");
        type(tab, R.id.ageEditText, "30");
        type(tab, R.id.termEditText, "15");
        type(tab, R.id.sumAssuredEditText, "150000");
        // 9036 × 1.03625 = 9363.56 shows as 9,364. Maturity: 150000 + 99000 = 249000.
        tap(tab, R.id.calculateButton);
        // age 30 term 15 = 63; YLY 63 − 2 % − 1.5 = 60.24 → 9036 + 3.625 % / + 1.81 %; HLY 60.87; QLY/MLY 61.5
        assertRows(tab, "9,364", "9,200", "4,731", "4,648", "2,390", "2,348", "797", "783");
        // bonus for term 11-15 = 44: 44 × 150 × 15 = 99000
        assertEquals("99,000", text(tab, R.id.bonusmaturityamount));
        assertEquals("249,000", text(tab, R.id.totalmaturityamount));

        type(tab, R.id.sumAssuredEditText, "205000");
        tap(tab, R.id.calculateButton);
        // 205000 is a multiple of 5000 but over the 2,00,000 maximum.
        assertEquals("Enter Valid Sum Assured Value which should be Minimum of 75,000 & Max of 2,00,000 and Multiples of 5000..!",
                dialogMessage());
        assertEquals("-", text(tab, R.id.yeartextView2));
    }

    @Test
    public void plan823YearlyAndHalfYearlyWithRiskCover() {
        View tab = open("823");
        type(tab, R.id.ageEditText, "30");
        type(tab, R.id.termEditText, "20");
        type(tab, R.id.sumAssuredEditText, "2500000");
        // At 15 % tax, 8250 × 1.15 = 9487.5 shows as 9,488, and 4207.50 × 1.15 = 4838.63 shows as
        // 4,839.
        tap(tab, R.id.calculateButton);
        // age 30 term 20 = 3.3: 8250 + 15 % (MainActivity's first start stores 15.0); HLY 3.366 → 4207.50 + 15 %
        assertEquals("9,488", text(tab, R.id.yeartextView3));
        assertEquals("4,839", text(tab, R.id.halftextView3));
        assertEquals("2,500,000", text(tab, R.id.totaldeathamount));

        type(tab, R.id.sumAssuredEditText, "2400000");
        tap(tab, R.id.calculateButton);
        // 2400000 is under the 25,00,000 minimum.
        assertEquals("Enter Valid Sum Assured Value which should be Min of 25,00,000 and Multiples of 1,00,000..!", dialogMessage());
        assertEquals("-", text(tab, R.id.yeartextView3));
    }

    @Test
    public void plan822YearlyAndHalfYearlyWithRiskCover() {
        View tab = open("822");
        type(tab, R.id.ageEditText, "30");
        type(tab, R.id.termEditText, "10");
        type(tab, R.id.sumAssuredEditText, "1000000");
        // At 15 % tax, 4300 × 1.15 = 4945, and 2193 × 1.15 = 2521.95 shows as 2,522.
        tap(tab, R.id.calculateButton);
        // age 30 term 10 = 4.3: 4300 + 15 %; HLY 4.386 → 2193 + 15 %
        assertEquals("4,945", text(tab, R.id.yeartextView3));
        assertEquals("2,522", text(tab, R.id.halftextView3));
        assertEquals("1,000,000", text(tab, R.id.totaldeathamount));

        type(tab, R.id.ageEditText, "50");
        type(tab, R.id.termEditText, "20");
        tap(tab, R.id.calculateButton);
        // Age 50 with term 20 gives 70 at maturity, past the 65 the message states.
        assertEquals("For given age 50, maximum term allowed is only 15 Years (or) For given term 20, maximum age allowed is 45"
                + " Years (Because, Maximum Age at Maturity is 65 Years Only)", dialogMessage());
        assertEquals("-", text(tab, R.id.yeartextView3));
    }

    @Test
    public void plan821PremiumsMaturityAndSurvival() {
        View tab = open("821");
        // Term already reads 25 before anything is typed.
        assertEquals("25", text(tab, R.id.termEditText));
        type(tab, R.id.ageEditText, "30");
        type(tab, R.id.sumAssuredEditText, "200000");
        // 7244 × 1.03625 = 7506.61 shows as 7,507. Bonus 44 × 200 × 25 = 220000, so maturity is
        // 80000 + 220000 + 10000 = 310000.
        tap(tab, R.id.calculateButton);
        // age 30 = 39; YLY 39 − 2 % − 2 = 36.22 → 7244 + 3.625 % / + 1.81 %; HLY 36.61; QLY/MLY 37
        assertRows(tab, "7,507", "7,375", "3,794", "3,727", "1,917", "1,884", "639", "628");
        // 40 % of SA + bonus 44 × 200 × 25 + FAB 50 × 200; survival 15 % of SA
        assertEquals("80,000", text(tab, R.id.SAmaturityAmount));
        assertEquals("310,000", text(tab, R.id.totalmaturityamount));
        assertEquals("30,000", text(tab, R.id.survivalamount));

        type(tab, R.id.ageEditText, "46");
        tap(tab, R.id.calculateButton);
        // 46 is one above the 13 to 45 range.
        assertEquals("Age Should be Within 13 to 45 in New Money Back 25Yrs Plan..!", dialogMessage());
        assertEquals("-", text(tab, R.id.yeartextView2));
    }
}
