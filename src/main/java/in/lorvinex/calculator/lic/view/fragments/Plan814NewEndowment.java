/*
 * Computes premium, maturity and commission figures for plan 814 in a fragment. The calculate
 * button runs preCalculate, which checks age, term and sum assured and then calls
 * calculatePremium. That reads a per-thousand rate from the database, turns it into first-year and
 * later-year premiums for four payment modes through postCalculatePremium, fills the commission
 * map from the yearly premium, and builds maturity amounts from bonus and FAB rates. ageInt,
 * termInt, sumAssuredInt, commisionMap and shareArrayList carry state between the calculation, the
 * overflow menu and sharing. Shown results survive view re-creation through the arguments bundle
 * written in onStop, and inputs move between instances through static DuplicateObject fields.
 */
package in.lorvinex.calculator.lic.view.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import in.lorvinex.calculator.lic.model.DatabaseHandler;
import in.lorvinex.calculator.lic.view.InfoContainer;
import in.lorvinex.calculator.lic.view.MainActivity;
import in.lorvinex.calculator.lic.view.SharedContents;
import in.lorvinex.premiumcalculator.lic.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The fragment is its own listener for check changes, button clicks and popup-menu picks, so each
 * handler tells its sources apart by comparing views or ids. The SharedContents interface is
 * implemented here, but none of its members are visible in this class.
 */
public class Plan814NewEndowment extends MasterFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, PopupMenu.OnMenuItemClickListener, SharedContents {

    /**
     * Each toggle decides whether its payment-mode row is shown and whether that mode goes into
     * shared quotes. The checked states are saved in onStop and restored on re-creation.
     */
    ToggleButton monthToggleButton, quaterToggleButton, halfToggleButton, yearToggleButton;
    CheckBox dabCheckBox;
    /**
     * The term and sum assured fields have watchers: typing a term also fills pptEditText and
     * bonusEditText, and typing a sum assured also fills dAEditText. The DOB and age fields drive
     * each other through ageCalculate.
     */
    EditText ageEditText, sumAssuredEditText, termEditText, dAEditText, dobEditText, bonusEditText,
            pptEditText, mailEditText, mobNoEditText, nameEditText;
    /**
     * For each mode, the ...textView2 view holds the net first-year premium and the ...textView3
     * view holds the net premium for later years. Both are computed from the same basic premium
     * with different percentages.
     */
    TextView montextView2, montextView3, quatextView2, quatextView3, halftextView2, halftextView3, yeartextView2, yeartextView3, saMaturityAmount, bonusMaturityAmount, fabMaturityAmount, sadeathAmount,
            bonusdeathamount, fabDeathAmount, totaldeathamount, totalMaturityAmount;
    /**
     * Holds the last parsed sum assured. preCalculate updates it only after age and term pass
     * their checks. A failed parse leaves the earlier value in place. The premium, commission and
     * medical-report code all read this field rather than the text box.
     */
    int sumAssuredInt = 0;
    DatabaseHandler dbHandler;
    Button benefitButton, eligibilityButton;
    /**
     * Lists the modes ("yly", "hly", "qly", "mly") and "dab" that the share features include.
     * setPremiumRowEnabled keeps one entry per visible mode.
     */
    ArrayList<String> shareArrayList;
    /**
     * Each row is paired with one of view1..view4 (year with view1, half-year with view2, quarter
     * with view3, month with view4). setPremiumRowEnabled shows or hides each pair together.
     */
    TableRow monthRow, quaterRow, halfyearRow, yearRow;
    View view1, view2, view3, view4;
    /**
     * These are the two percentages applyTax adds to the basic premium. first gives the first-year
     * column and second gives the later-year column. Both are loaded from preferences in
     * onCreateView.
     */
    double first, second;
    /**
     * preCalculate sets both fields before any validation, so they can hold values that later
     * failed the range checks. showMedicalReport reads ageInt as it stands.
     */
    int ageInt = 0, termInt = 0;
    /**
     * Set when this instance was opened from a saved record. It makes the overflow button inflate
     * the load variant of the menu.
     */
    boolean load = false;
    /**
     * Holds five String values under the keys first_YrCommision, secondThird_YrCommision,
     * subs_YrCommision, Bonus_Commision and total_Commision. calculateCommision writes them,
     * resetFragment blanks them, and showCommision reads them.
     */
    HashMap<String, String> commisionMap = new HashMap<String, String>();
    SharedPreferences preferences;

    /**
     * Stores the title and tag in the arguments bundle. The same bundle later receives the
     * retained results from retainPremiumRows, so it must stay attached to this instance.
     */
    public static Plan814NewEndowment newInstance(String title, String tag) {
        Plan814NewEndowment Frag = new Plan814NewEndowment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", title);
        bundle.putString("KEY_TAG", tag);
        Frag.setArguments(bundle);
        return Frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The percentages are stored as strings, so they are parsed to doubles here. The key
        // strings double as the defaults when the preferences hold no value. A stored value that
        // is not numeric makes parseDouble throw while the view is being created.
        View view = inflater.inflate(R.layout.fragment_814_815_plans, container, false);
        preferences = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        first = Double.parseDouble(preferences.getString("3.625", "3.625"));
        second = Double.parseDouble(preferences.getString("1.81", "1.81"));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        __("onActivityCreated");
        initialize();
        ImageButton overflowButton = (ImageButton) getView().findViewById(R.id.overflowImageButton1);
        overflowButton.setOnClickListener(this);
        Button calculateButton = (Button) getView().findViewById(R.id.calculateButton);
        calculateButton.setOnClickListener(this);
        restoreInstanceState(savedInstanceState);
        onDuplicateCreated();
    }

    /**
     * A tag containing "-Duplicate-" or "-Load-" means another instance or a saved record has put
     * values into DuplicateObject's static fields. This copies them into the inputs, clears them
     * with resetDuplicateObject, and strips the marker from the tag so a later re-creation does
     * not copy again. Any exception, such as a null tag, is caught and printed.
     */
    private void onDuplicateCreated() {
        try {
            String tag = getTagExtended();

            if (tag.indexOf("-Duplicate-") != -1) {
                nameEditText.setText(DuplicateObject.Name);
                mailEditText.setText(DuplicateObject.Mail);
                mobNoEditText.setText(DuplicateObject.MobNo);
                dobEditText.setText(DuplicateObject.DOB);
                ageEditText.setText(DuplicateObject.Age);
                // Setting the term fires its watcher, which writes a looked-up bonus into
                // bonusEditText. Setting the sum assured fires its watcher, which copies into
                // dAEditText. Because bonus and DAB are set afterwards, the copied values replace
                // those automatic ones.
                termEditText.setText(DuplicateObject.Term);
                pptEditText.setText(DuplicateObject.PPT);
                sumAssuredEditText.setText(DuplicateObject.SumAssured);
                dAEditText.setText(DuplicateObject.DAB);
                bonusEditText.setText(DuplicateObject.Bonus);
                DuplicateObject.resetDuplicateObject();
                Toast.makeText(getActivity(), "Duplicate created successfully", Toast.LENGTH_SHORT).show();
                // The cleaned tag is written back through setTagExtended, so the "-Duplicate-"
                // branch cannot match again for this instance.
                tag = tag.replace("-Duplicate-", "");
                setTagExtended("KEY_TAG", tag);
            } else if (tag.indexOf("-Load-") != -1) {
                // Only the load path sets this flag, which makes the overflow menu show the load
                // menu instead of the regular one.
                load = true;
                nameEditText.setText(DuplicateObject.Name);
                mailEditText.setText(DuplicateObject.Mail);
                mobNoEditText.setText(DuplicateObject.MobNo);
                dobEditText.setText(DuplicateObject.DOB);
                ageEditText.setText(DuplicateObject.Age);
                termEditText.setText(DuplicateObject.Term);
                pptEditText.setText(DuplicateObject.PPT);
                sumAssuredEditText.setText(DuplicateObject.SumAssured);
                dAEditText.setText(DuplicateObject.DAB);
                bonusEditText.setText(DuplicateObject.Bonus);
                DuplicateObject.resetDuplicateObject();
                Toast.makeText(getActivity(), "Loaded successfully", Toast.LENGTH_SHORT).show();
                tag = tag.replace("-Load-", "");
                setTagExtended("KEY_TAG", tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This only runs once retainPremiumRows has stored "retainRows" = true in the arguments
     * bundle, which happens on the first onStop. A fresh instance keeps the layout's initial
     * texts. A null arguments bundle throws inside the try and is only printed.
     */
    private void restoreInstanceState(Bundle savedInstanceState) {
        __("restoreInstanceState");
        try {
            Bundle bundle = getArguments();
            boolean restore = bundle.getBoolean("retainRows", false);
            if (restore) {
                yeartextView2.setText(bundle.getString("yeartextView2"));
                yeartextView3.setText(bundle.getString("yeartextView3"));
                halftextView2.setText(bundle.getString("halftextView2"));
                halftextView3.setText(bundle.getString("halftextView3"));
                quatextView2.setText(bundle.getString("quatextView2"));
                quatextView3.setText(bundle.getString("quatextView3"));
                montextView2.setText(bundle.getString("montextView2"));
                montextView3.setText(bundle.getString("montextView3"));

                saMaturityAmount.setText(bundle.getString("saMaturityAmount"));
                bonusMaturityAmount.setText(bundle.getString("bonusMaturityAmount"));
                fabMaturityAmount.setText(bundle.getString("fabMaturityAmount"));
                totalMaturityAmount.setText(bundle.getString("totalMaturityAmount"));
                sadeathAmount.setText(bundle.getString("sadeathAmount"));
                bonusdeathamount.setText(bundle.getString("bonusdeathamount"));
                fabDeathAmount.setText(bundle.getString("fabDeathAmount"));
                totaldeathamount.setText(bundle.getString("totaldeathamount"));
                yearToggleButton.setChecked(bundle.getBoolean("yearToggleButton"));
                halfToggleButton.setChecked(bundle.getBoolean("halfToggleButton"));
                quaterToggleButton.setChecked(bundle.getBoolean("quaterToggleButton"));
                monthToggleButton.setChecked(bundle.getBoolean("monthToggleButton"));
                // setChecked fires onCheckedChanged, but that handler only installs a click
                // listener. These explicit calls are what actually show or hide the rows and
                // update shareArrayList for the restored states.
                setPremiumRowEnabled(yearToggleButton, yearRow, view1, "yly");
                setPremiumRowEnabled(halfToggleButton, halfyearRow, view2, "hly");
                setPremiumRowEnabled(quaterToggleButton, quaterRow, view3, "qly");
                setPremiumRowEnabled(monthToggleButton, monthRow, view4, "mly");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initialize() {
        __("called initialize");
        // A new handler is created on every view creation because onStop closes the previous one.
        dbHandler = new DatabaseHandler(getActivity());
        dbHandler.getWritableDatabase();
        benefitButton = (Button) getView().findViewById(R.id.benefitButton);
        eligibilityButton = (Button) getView().findViewById(R.id.EligibilityButton);
        benefitButton.setOnClickListener(this);
        eligibilityButton.setOnClickListener(this);
        nameEditText = (EditText) getView().findViewById(R.id.custNameEditText);
        mailEditText = (EditText) getView().findViewById(R.id.mailEditText);
        mobNoEditText = (EditText) getView().findViewById(R.id.mobNoEditText);
        dobEditText = (EditText) getView().findViewById(R.id.dobEditText);
        ageEditText = (EditText) getView().findViewById(R.id.ageEditText);
        termEditText = (EditText) getView().findViewById(R.id.termEditText);
        pptEditText = (EditText) getView().findViewById(R.id.pptEditText);
        dAEditText = (EditText) getView().findViewById(R.id.doubleAccidentEditText);
        bonusEditText = (EditText) getView().findViewById(R.id.bonusEditText);
        sumAssuredEditText = (EditText) getView().findViewById(R.id.sumAssuredEditText);
        // The hints repeat the term range and minimum sum assured that preCalculate enforces.
        termEditText.setHint("(12-35)");
        sumAssuredEditText.setHint("Min 1,00,000");
        yeartextView2 = (TextView) getView().findViewById(R.id.yeartextView2);
        yeartextView3 = (TextView) getView().findViewById(R.id.yeartextView3);
        halftextView2 = (TextView) getView().findViewById(R.id.halftextView2);
        halftextView3 = (TextView) getView().findViewById(R.id.halftextView3);
        quatextView2 = (TextView) getView().findViewById(R.id.quatextView2);
        quatextView3 = (TextView) getView().findViewById(R.id.quatextView3);
        montextView2 = (TextView) getView().findViewById(R.id.montextView2);
        montextView3 = (TextView) getView().findViewById(R.id.montextView3);
        dabCheckBox = (CheckBox) getView().findViewById(R.id.dabCheckbox);
        saMaturityAmount = (TextView) getView().findViewById(R.id.SAmaturityAmount);
        bonusMaturityAmount = (TextView) getView().findViewById(R.id.bonusmaturityamount);
        fabMaturityAmount = (TextView) getView().findViewById(R.id.fabmaturityamount);
        totalMaturityAmount = (TextView) getView().findViewById(R.id.totalmaturityamount);
        sadeathAmount = (TextView) getView().findViewById(R.id.SAdeathAmount);
        bonusdeathamount = (TextView) getView().findViewById(R.id.bonusdeathamount);
        fabDeathAmount = (TextView) getView().findViewById(R.id.fabdeathamount);
        totaldeathamount = (TextView) getView().findViewById(R.id.totaldeathamount);
        // This layout has no survival-benefit section, so the shared layout's survival block is
        // removed from view.
        RelativeLayout sbObject = (RelativeLayout) getView().findViewById(R.id.survivallayer);
        sbObject.setVisibility(View.GONE);
        // DOB and age get the change-detecting watcher that runs ageCalculate. Term and sum
        // assured get the plain watcher that copies values into related fields. The touch listener
        // opens the date picker on the DOB field.
        addOnTouchListener(dobEditText);
        addTextListener(dobEditText, true);
        addTextListener(ageEditText, true);
        addTextListener(termEditText);
        addTextListener(sumAssuredEditText);
        yearToggleButton = (ToggleButton) getView().findViewById(R.id.yearbutton);
        halfToggleButton = (ToggleButton) getView().findViewById(R.id.halfyearbutton);
        quaterToggleButton = (ToggleButton) getView().findViewById(R.id.quaterbutton);
        monthToggleButton = (ToggleButton) getView().findViewById(R.id.monthbutton);
        dabCheckBox.setOnCheckedChangeListener(this);
        yearToggleButton.setOnCheckedChangeListener(this);
        halfToggleButton.setOnCheckedChangeListener(this);
        quaterToggleButton.setOnCheckedChangeListener(this);
        monthToggleButton.setOnCheckedChangeListener(this);
        yearRow = (TableRow)getView().findViewById(R.id.tableRow1);
        halfyearRow = (TableRow)getView().findViewById(R.id.tableRow2);
        quaterRow = (TableRow)getView().findViewById(R.id.tableRow3);
        monthRow = (TableRow)getView().findViewById(R.id.tableRow4);
        yearRow.setVisibility(View.VISIBLE);
        halfyearRow.setVisibility(View.VISIBLE);
        quaterRow.setVisibility(View.VISIBLE);
        monthRow.setVisibility(View.VISIBLE);
        view1=getView().findViewById(R.id.View1);
        view1.setVisibility(View.VISIBLE);
        view2=getView().findViewById(R.id.View2);
        view2.setVisibility(View.VISIBLE);
        view3=getView().findViewById(R.id.View3);
        view3.setVisibility(View.VISIBLE);
        view4=getView().findViewById(R.id.View4);
        view4.setVisibility(View.VISIBLE);
        // Every mode starts out visible, so the list starts with all four modes plus "dab",
        // whatever state the DAB checkbox is in.
        shareArrayList = new ArrayList<String>();
        shareArrayList.add("dab");
        shareArrayList.add("yly");
        shareArrayList.add("hly");
        shareArrayList.add("qly");
        shareArrayList.add("mly");
    }

    /**
     * The checks run in a fixed order: both age and term must be filled, age must be 8–55, term
     * must be 12–35, age plus term must be at most 75, and the sum assured must be at least 100000
     * and a multiple of 5000. The first failure shows a message and the method falls through to
     * clear the results. Only a full pass reaches calculatePremium and returns early.
     */
    public void preCalculate() {

        __("called preCalculate");
        String agevalidate = getTextExtended(ageEditText);
        String termvalidate = getTextExtended(termEditText);
        String sumAssure = getTextExtended(sumAssuredEditText);

        ageInt = getIntExtended(ageEditText);
        termInt = getIntExtended(termEditText);

        if (agevalidate.equals("") || termvalidate.equals("")) {
            String message = "Age and Term Cannot be Left Blank";
            showInfo(message);
        } else if (ageInt < 8 || ageInt > 55) {
            String message = "Age Should be Within 8 to 55 in New Endowment Plan(814)..!";
            showInfo(message);
        } else {
            __("term is = " + termInt);
            if (termInt < 12 || termInt > 35) {
                String message = "Term Should be Within 12 to 35 in New Endowment Plan(814)..!";
                showInfo(message);
            } else {
                __("sumassure value " + sumAssure);
                // For example, age 50 with term 30 gives 80, which is over 75. The message then
                // suggests 25 years of term or an entry age of 45.
                if ((ageInt + termInt) > 75) {
                    String message = errorOnMaturityMessage(ageInt, termInt);
                    showInfo(message);
                } else {
                    // The grouping pattern lets parse accept Indian-style commas, so "3,00,000"
                    // parses to 300000. An empty string throws ParseException, which is caught
                    // here. The equals("") test below then rejects the empty input.
                    DecimalFormat pattern = new DecimalFormat("##,##,##0");
                    try {
                        sumAssuredInt = pattern.parse(sumAssure).intValue();
                        __("sumAssuredInt " + sumAssuredInt);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    __("SUMASSURE IS" + sumAssuredInt);
                    // For example, 100000 and 305000 pass. 95000 fails the minimum, and 102500
                    // fails because 102500 % 5000 = 2500.
                    if (sumAssure.equals("") || sumAssuredInt < 100000 || (sumAssuredInt % 5000) != 0) {
                        String message = "Enter Valid Sum Assured Value which should be Minimum of 1,00,000 and Multiples of 5000..!";
                        showInfo(message);
                    } else {
                        __("entered Sa cal");
                        calculatePremium();
                        return;
                    }
                }
            }
        }
        // only reached when validation failed
        resetPremiumRows();
    }

    /**
     * The suggestions only get values when age + term is over 75; otherwise both stay 0. Both
     * numbers are reduced by the same excess. For age 50 and term 30, the excess is 5, so the
     * message offers term 25 or age 45.
     */
    private String errorOnMaturityMessage(int age, int term) {
        int ageMaturity = 0;
        int termMaturity = 0;
        if ((age + term) > 75) {
            int total = age + term;
            int value = (total - 75);
            ageMaturity = (age - value);
            termMaturity = (term - value);
        }
        String message = "For given age " + age + ", maximum term allowed is only " + termMaturity + " Years" + " (or) " + "For given term " + term + ", maximum age allowed is " + ageMaturity + " Years" + " (Because, Maximum Age at Maturity is 75 Years Only)";
        return message;
    }

    /**
     * A dash in every premium, maturity and death-amount view marks the figures as not computed.
     * This runs after any failed validation and on reset.
     */
    private void resetPremiumRows() {
        yeartextView2.setText("-");
        yeartextView3.setText("-");
        halftextView2.setText("-");
        halftextView3.setText("-");
        quatextView2.setText("-");
        quatextView3.setText("-");
        montextView2.setText("-");
        montextView3.setText("-");
        saMaturityAmount.setText("-");
        bonusMaturityAmount.setText("-");
        fabMaturityAmount.setText("-");
        totalMaturityAmount.setText("-");
        sadeathAmount.setText("-");
        bonusdeathamount.setText("-");
        fabDeathAmount.setText("-");
        totaldeathamount.setText("-");

    }

    private void basicInfo() {
    }

    /**
     * Reads one rate, fills all four mode rows, then the maturity block, then hides the keyboard
     * and scrolls to the results. An exception at any step is caught here, so the steps after it
     * are skipped and views already filled keep their new text.
     */
    public void calculatePremium() {
        __("called calculate premium");
        try {
            __("age is " + ageInt);
            __("term is " + termInt);

            // The column is the term itself, quoted as an identifier, and the row is chosen by
            // age. For age 30 and term 20, this selects column "20" where Age = 30, giving a
            // per-thousand rate string.
            String query = " SELECT " + "\"" + termInt + "\"" + " FROM " + "New_Endowment_plan" + " where " + "Age" + " = " + ageInt + "  ";
            __("query - " + query);
            String TablePremiumStr = dbHandler.getSqlData(query);
            __("==>TablePremium - " + TablePremiumStr);

            // Yearly must be computed because only the YLY pass feeds calculateCommision. All four
            // passes start from the same rate string, so each one applies its own rebates
            // independently.
            postCalculatePremium(TablePremiumStr, "YLY", yeartextView2, yeartextView3);
            postCalculatePremium(TablePremiumStr, "HLY", halftextView2, halftextView3);
            postCalculatePremium(TablePremiumStr, "QLY", quatextView2, quatextView3);
            postCalculatePremium(TablePremiumStr, "MLY", montextView2, montextView3);

            // Maturity figures use sumAssuredInt and termInt from the last successful validation,
            // and they do not depend on the mode results.
            calculateMaturityAmount(sumAssuredInt, termInt);
            hideKeyboard();
            scrollToButton();
            alignmentFix();

        } catch (Exception e) {
            __("Exception  - " + e.getMessage());
        }

        System.gc();
    }

    /**
     * Turns the per-thousand rate into a mode premium and writes the two taxed amounts into tv1
     * and tv2. Example for the yearly mode: a rate of 50.0 minus 2% gives 49.0; a sum assured of
     * 300000 takes 2 off, giving 47.0; DAB at age 30 adds 1, giving 48.0; then 48.0 × 300000 /
     * 1000 = 14400.00. A rate string that is not numeric makes parseDouble throw to the caller.
     */
    public void postCalculatePremium(String TablePremiumStr, String mode, TextView tv1, TextView tv2) throws Exception {

        double tablepremiumdouble = Double.parseDouble(TablePremiumStr);

        __("==> String TablePremium - " + TablePremiumStr);

        // The mode rebate is a percentage of the rate: 2% for yearly and 1% for half-yearly.
        // Quarterly and monthly keep the full rate.
        if (mode.equals("YLY")) {
            tablepremiumdouble = tablepremiumdouble - ((2 * tablepremiumdouble) / (double) 100);
        } else if (mode.equals("HLY")) {
            tablepremiumdouble = tablepremiumdouble - ((1 * tablepremiumdouble) / (double) 100);
        }

        // The sum-assured rebate and the DAB loading are flat per-thousand amounts. They are
        // applied after the percentage rebate, so the percentage never touches them.
        tablepremiumdouble = applySArebate(tablepremiumdouble, sumAssuredInt);

        tablepremiumdouble = applyDAB(tablepremiumdouble, ageInt);

        //basic premium and round to 2 decimal
        String mulValue = multiplyUsingBigDecimal(tablepremiumdouble, sumAssuredInt);
        // The rate is per thousand of sum assured, so the product is divided by 1000. Both steps
        // keep two decimals with HALF_UP rounding.
        String basicPremiumStr = divideUsingBigDecimal(mulValue, 1000);

        __("==> basic premium -" + basicPremiumStr);

        // Commission is based on the yearly basic premium before tax. The other modes skip it, so
        // commisionMap reflects the last YLY pass only.
        if (mode.equals("YLY")) {
            double basicPremiumDouble = Double.parseDouble(basicPremiumStr);
            calculateCommision(termInt, basicPremiumDouble);

        } else if (mode.equals("HLY")) {
            // The yearly-style basic premium is split into installments after rounding. For
            // example, 14850.00 / 2 = 7425.00 for half-yearly, and 14400.00 / 12 = 1200.00 for
            // monthly. Each result is rounded HALF_UP to two decimals.
            basicPremiumStr = divideUsingBigDecimal(basicPremiumStr, 2);
            __("==> mode premiumStr -" + basicPremiumStr);

        } else if (mode.equals("QLY")) {
            basicPremiumStr = divideUsingBigDecimal(basicPremiumStr, 4);
            __("==> mode premiumStr -" + basicPremiumStr);

        } else if (mode.equals("MLY")) {
            basicPremiumStr = divideUsingBigDecimal(basicPremiumStr, 12);
        }

        double basicPremiumDouble = Double.parseDouble(basicPremiumStr);
        __("==> basicPremiumDouble -" + basicPremiumDouble);

        // The same basic premium is taxed twice, once with each preference percentage. The results
        // are whole-number strings from addUsingBigDecimal.
        String netFirstYearPremiumStr = applyTax(basicPremiumDouble, first);
        String netNextYearPremiumStr = applyTax(basicPremiumDouble, second);

        tv1.setText(getCommaSeparated(netFirstYearPremiumStr));
        tv2.setText(getCommaSeparated(netNextYearPremiumStr));
    }

    /**
     * Each double goes through String.valueOf before reaching BigDecimal, so the product uses the
     * double's printed decimal form. For example, 48.0 × 300000.0 gives exactly 14400000.00. The
     * result is fixed at two decimals with HALF_UP rounding.
     */
    private String multiplyUsingBigDecimal(double tablepremiumdouble, double sumAssuredInt) {
        String valStr = String.valueOf(sumAssuredInt);
        BigDecimal value1 = new BigDecimal(valStr);
        String tablepremiumStr = String.valueOf(tablepremiumdouble);
        BigDecimal value2 = new BigDecimal(tablepremiumStr);
        __("tablepremiumdouble" + tablepremiumdouble);
        __("multiplying with=" + sumAssuredInt);
        __("value1mul=" + value1);
        __("value2mul=" + value2);

        //multiplication
        BigDecimal multipliedValue = value2.multiply(value1).setScale(2, RoundingMode.HALF_UP);
        __("bigdecimalmul=" + multipliedValue);

        return String.valueOf(multipliedValue);
    }

    /**
     * Needs mul to be a plain decimal string, otherwise the BigDecimal constructor throws
     * NumberFormatException. The quotient is rounded HALF_UP to two decimals, so 100.00 / 12 gives
     * 8.33.
     */
    private String divideUsingBigDecimal(String mul, int divideBy) {
        BigDecimal value1 = new BigDecimal(mul);
        BigDecimal value2 = new BigDecimal(divideBy);
        __("value1div=" + value1);
        __("value2div=" + value2);

        //Division
        BigDecimal dividedValue = value1.divide(value2, 2, RoundingMode.HALF_UP);
        __("bigdecimaldiv=" + dividedValue);

        return String.valueOf(dividedValue);
    }

    /**
     * The sum is rounded in three steps, to 2, then 1, then 0 decimals, each HALF_UP. A sum of
     * 10.45 becomes 10.5 and then 11, whereas rounding 10.45 once to an integer gives 10.
     */
    private String addUsingBigDecimal(double basicPremiumDouble, String taxAfterDivideStr) {
        String valStr = String.valueOf(basicPremiumDouble);
        BigDecimal value1 = new BigDecimal(valStr);
        BigDecimal value2 = new BigDecimal(taxAfterDivideStr);
        __("addUsingBigDecimal==value1=" + value1);
        __("addUsingBigDecimal==value2=" + value2);

        //rounding upto to 2 decimal place , 1 decimal place and no decimal place
        BigDecimal addedValue = value1.add(value2).setScale(2, RoundingMode.HALF_UP).setScale(1, RoundingMode.HALF_UP).setScale(0, RoundingMode.HALF_UP);
        __("bigdecimaldiv=" + addedValue);

        return String.valueOf(addedValue);
    }

    /**
     * Takes a flat amount off the per-thousand rate: nothing below 200000, 2 from 200000 to
     * 495000, and 3 from 500000 up. For sums that pass the multiple-of-5000 rule, 495000 is the
     * last value before 500000, so the two bands leave no gap.
     */
    public double applySArebate(double tablePremiumDouble, int sum) {
        __("entered SAandDABrebatemethod");
        if (sum >= 200000 && sum <= 495000) {
            tablePremiumDouble = tablePremiumDouble - 2.0;
        }
        if (sum >= 500000) {
            tablePremiumDouble = tablePremiumDouble - 3.0;
        }
        return tablePremiumDouble;
    }

    /**
     * Adds 1 to the per-thousand rate when the DAB box is ticked and the age is at least 18.
     * Younger ages get no loading even with the box ticked.
     */
    public double applyDAB(double TablePremiumDouble, int age) {
        if ((dabCheckBox.isChecked()) && age >= 18) {
            TablePremiumDouble = TablePremiumDouble + 1.0;
        } else {
            TablePremiumDouble = TablePremiumDouble + 0.0;
        }
        return TablePremiumDouble;
    }

    /**
     * Tax is basic × percentage / 100, rounded to two decimals, then added and rounded to a whole
     * number. For example, 1200.00 at 2% gives 24.00, and the result is "1224".
     */
    public String applyTax(double basicPremiumDouble, double taxPercentageDouble) {
        __("called tax method");
        String taxMulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, taxPercentageDouble);
        String taxAfterDivideStr = divideUsingBigDecimal(taxMulValueStr, 100);
        __("taxAmount in str =" + taxAfterDivideStr);

        String netPremiumtAmountStr = addUsingBigDecimal(basicPremiumDouble, taxAfterDivideStr);
        __("string netPremiumafterTax =" + netPremiumtAmountStr);

        return netPremiumtAmountStr;
    }

    /**
     * Shows the sum assured, bonus and FAB lines, then their total. The two helper calls also
     * write their own rounded amounts into the maturity views.
     */
    private void calculateMaturityAmount(int sumAssuredInt, int termInt) {
        __("Enterd cal mature --sumassured int" + sumAssuredInt + "term int" + termInt);

        String sumAssuredStr = String.valueOf(sumAssuredInt);
        saMaturityAmount.setText(getCommaSeparated(sumAssuredStr));

        double bonusAmountDouble = applybonus(sumAssuredInt, bonusMaturityAmount, termInt);

        double FABAmountDouble = applyFAB(sumAssuredInt, fabMaturityAmount, termInt);

        // Each addition rounds to a whole number. The unrounded bonus and FAB doubles enter one at
        // a time, so the total can differ by one unit from adding the three displayed figures.
        String totalMaturityAmountStr = addUsingBigDecimal(bonusAmountDouble, sumAssuredStr);
        totalMaturityAmountStr = addUsingBigDecimal(FABAmountDouble, totalMaturityAmountStr);

        totalMaturityAmount.setText(getCommaSeparated(totalMaturityAmountStr));
    }

    private void calculateDeathAmount(int sumAssuredInt, int termInt) {
        String yearlyPremium = getTextExtended(yeartextView2);
        __("year premium is-" + yearlyPremium);
        int saAmountInt = commaSeparatedStringIntoInt(yearlyPremium);
        double saAmountDouble = saAmountInt;
        int term = termInt;
        double TotalSA = saAmountDouble * 10;

        String saAmountStr = String.valueOf(TotalSA);
        sadeathAmount.setText(getCommaSeparated(saAmountStr));

        double bonusAmountDouble = applybonus(sumAssuredInt, bonusdeathamount, termInt);

        double FABAmountDouble = applyFAB(sumAssuredInt, fabDeathAmount, termInt);

        double totalDeathAmountDouble = TotalSA + bonusAmountDouble + FABAmountDouble;

        String totalDeathAmountStr = String.valueOf(roundToInt(totalDeathAmountDouble));
        totaldeathamount.setText(getCommaSeparated(totalDeathAmountStr));

        if (!((saAmountDouble * term * 1.05) < totalDeathAmountDouble)) {
            sadeathAmount.setText("-");
            bonusdeathamount.setText("-");
            fabDeathAmount.setText("-");
            totaldeathamount.setText("-");
        }
    }

    /**
     * Uses the same grouped-digit pattern as preCalculate. Text that does not parse, such as "-",
     * is caught and returns 0.
     */
    private int commaSeparatedStringIntoInt(String yearlyPremium) {
        DecimalFormat pattern = new DecimalFormat("##,##,##0");
        int yearlyPremiumInt = 0;
        try {
            yearlyPremiumInt = pattern.parse(yearlyPremium).intValue();
            __("yearlyPremium int" + yearlyPremiumInt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return yearlyPremiumInt;

    }

    /**
     * The bonus rate is per thousand per year: rate × sum assured / 1000 × term. For example, 45 ×
     * 300000 / 1000 = 13500.00, and × 20 years = 270000.00. The text view gets the figure rounded
     * to a whole number, while the caller gets the unrounded double for its own totals.
     */
    private double applybonus(int sumAssuredInt, TextView textView, int termInt) {

        int bonusInt = getIntExtended(bonusEditText);
        __("BonusInt--" + bonusInt);

        //multiply using big decimal class
        String bonusMulValueStr = multiplyUsingBigDecimal(bonusInt, sumAssuredInt);

        //division using big decimal class
        String bonusDividedValueStr = divideUsingBigDecimal(bonusMulValueStr, 1000);

        // The per-year amount has already been rounded to two decimals before it is multiplied by
        // the term, so the rounding happens once per year's amount, not on the final figure.
        double bonusdividedAmountDouble = Double.parseDouble(bonusDividedValueStr);
        String bonusAmountStr = multiplyUsingBigDecimal(bonusdividedAmountDouble, termInt);
        __("BonusAmountStr--" + bonusAmountStr);

        //converting to bigdecimal and round to zero decimal place
        BigDecimal bonusAmountBigDecimal = new BigDecimal(bonusAmountStr).setScale(2, RoundingMode.HALF_UP).setScale(1, RoundingMode.HALF_UP).setScale(0, RoundingMode.HALF_UP);
        textView.setText(getCommaSeparated(String.valueOf(bonusAmountBigDecimal)));

        __("Bonus--bonusAmountBigDecimal--" + bonusAmountBigDecimal);
        double bonusAmountDouble = Double.parseDouble(bonusAmountStr);
        __("Bonus--bonusAmountDouble--" + bonusAmountDouble);
        return bonusAmountDouble;
    }

    /**
     * getSAIntervalForFAB picks the rate column for the sum assured, and the row is chosen by
     * term. The rate is applied per thousand once, not per year. For example, a rate of 50 on
     * 300000 gives 15000.00. As with the bonus, the view shows a whole number and the caller gets
     * the two-decimal value.
     */
    private double applyFAB(int sumAssuredInt, TextView textView, int termInt) {

        String saIntervalForFAB = getSAIntervalForFAB(sumAssuredInt);

        // The column name and the term are both quoted, so the term is compared as the string form
        // of termInt.
        String query = " SELECT " + "\"" + saIntervalForFAB + "\"" + " FROM " + "New_Endowment_and_Jeevan_Anand_FAB" + " where " + "Term" + " = " + "\"" + termInt + "\"" + "  ";
        __("applyFAB Query: - " + query);
        String FABStr = dbHandler.getSqlData(query);

        int FABAmountInt = getIntFromString(FABStr);

        __("FABAmountInt--" + FABAmountInt);

        String FABMulValueStr = multiplyUsingBigDecimal(FABAmountInt, sumAssuredInt);

        String FABDividedValueStr = divideUsingBigDecimal(FABMulValueStr, 1000);
        __("FABDividedValueStr--" + FABDividedValueStr);

        BigDecimal FABAmountBigDecimal = new BigDecimal(FABDividedValueStr).setScale(2, RoundingMode.HALF_UP).setScale(1, RoundingMode.HALF_UP).setScale(0, RoundingMode.HALF_UP);
        textView.setText(getCommaSeparated(String.valueOf(FABAmountBigDecimal)));

        double FABAmountDouble = Double.parseDouble(FABDividedValueStr);
        __("FAB--FABAmountDouble--" + FABAmountDouble);

        return FABAmountDouble;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.benefitButton:
                String fileofBenifits = "file:///android_asset/814-Benefits.html";
                callButtonShow(fileofBenifits);
                break;
            case R.id.EligibilityButton:
                String fileofEligibility = "file:///android_asset/814-Eligibility.html";
                callButtonShow(fileofEligibility);
                break;
            case R.id.overflowImageButton1:
                //This creates and shows popup menu with the custom menu options
                //Once a option is selected, onMenuItemClick is called which is used for that particular item selected
                PopupMenu popup = new PopupMenu(getActivity(), v);
                popup.setOnMenuItemClickListener(this);
                // An instance opened from a saved record gets the load menu resource; every other
                // instance gets the regular menu.
                if (load) {
                    popup.getMenuInflater().inflate(R.menu.fragment_overflow_menu_load, popup.getMenu());
                } else {
                    popup.getMenuInflater().inflate(R.menu.fragment_overflow_menu, popup.getMenu());
                }

                popup.show();
                break;
            case R.id.calculateButton:
                preCalculate();
                break;

            default:
                break;

        }


    }

    /**
     * The WebView is built for each call and placed inside an AlertDialog, so nothing is kept
     * between openings. Close only dismisses the dialog.
     */
    private void callButtonShow(String file) {
        WebView wv = new WebView(getActivity());
        wv.loadUrl(file);
        new AlertDialog.Builder(getActivity())
                .setView(wv)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                }).show();
    }

    /**
     * The scroll is posted 500 ms later, after the new result text has been laid out, so the
     * bottom of the ScrollView includes it. If the fragment's view is gone by then, getView()
     * returns null and the exception is ignored.
     */
    private void scrollToButton() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    ToggleButton yearbutton = (ToggleButton) getView().findViewById(R.id.yearbutton);
                    yearbutton.requestFocusFromTouch();
                    ScrollView sv = (ScrollView) getView().findViewById(R.id.scrollView1);
                    sv.scrollTo(0, sv.getBottom());
                } catch (Exception e) {
                }
            }
        }, 500);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.frag_action_medical_report:
                showMedicalReport(sumAssuredInt, ageInt);
                break;
            case R.id.frag_action_share:
                CharSequence[] items = {"SMS", "Others (Like Email, Whatsapp, etc.,)"};
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setItems(items, new DialogInterface.OnClickListener() {

                    // The message is built when a channel is picked, so it uses the current field
                    // and result texts and the current shareArrayList.
                    public void onClick(DialogInterface dialog, final int item) {
                        EditText nameEditText = (EditText) getView().findViewById(R.id.custNameEditText);
                        String nametoshare = getTextExtended(nameEditText);

                        String mobileNo = getTextExtended(mobNoEditText);
                        String dab = getTextExtended(dAEditText);
                        String term = getTextExtended(termEditText);
                        String sumAssure = getTextExtended(sumAssuredEditText);

                        String year2 = getTextExtended(yeartextView2);
                        String half2 = getTextExtended(halftextView2);
                        String qua2 = getTextExtended(quatextView2);
                        String mon2 = getTextExtended(montextView2);

                        String title = getTitle();

                        int termint = getIntFromString(term);

                        // The maturity year in the message is the entered term plus one. For
                        // example, a term of "20" reads "Maturity @ 21 Year".
                        termint = termint + 1;

                        String totalMaturityAmountShare = getTextExtended(totalMaturityAmount);

                        String year = "", half = "", qua = "", mon = "";

                        // A mode's premium line is added only while the mode's code is in
                        // shareArrayList, so hidden rows are left out of the message. The monthly
                        // line is labelled ECS/SSS.
                        for (String s : shareArrayList) {
                            __("array is " + s);
                            if (s.equals("yly")) {
                                year = "\n\nYLY: " + year2 + "";
                            } else if (s.equals("hly")) {
                                half = "\nHLY: " + half2 + "";
                            } else if (s.equals("qly")) {
                                qua = "\nQLY: " + qua2 + "";
                            } else if (s.equals("mly")) {
                                mon = "\nECS/SSS: " + mon2 + "";
                            } else if (s.equals("dab")) {
                                dab = dab + "";
                            }

                        }
                        String textToShare = "Dear " + nametoshare + "," + "\n\nYour LIC Policy Quote is given below:" + "\n\nPlan: (" + title + ")" + "\nTerm: " + term + " years" + "\nS.A: " + sumAssure + "\nDAB: " + dab + "\n\n1st Yr Premium:" + year + "" + half + "" + qua + "" + mon + "\n\nMaturity @ " + termint + " Year: " + totalMaturityAmountShare + "\n\n(Disclaimer: The above shown premium is for indicative purpose only)\n\nRegards,\n" + InfoContainer.NAME + "\n" + InfoContainer.MOBILE_NO + "";

                        // SMS opens a chooser for an ACTION_VIEW intent addressed to the entered
                        // mobile number, with the message in sms_body. Any other choice hands off
                        // to the ShareProvider screen through sharecustomerData.
                        if (items[item].equals("SMS")) {


                            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                            smsIntent.setData(Uri.parse("sms:" + mobileNo));
                            smsIntent.putExtra("sms_body", textToShare);
                            startActivity(Intent.createChooser(smsIntent, "How do you want to share?"));
                        } else {
                            sharecustomerData();
                        }


                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                break;
            case R.id.frag_action_commision:
                showCommision();
                break;
            case R.id.frag_action_remove:
                removeFragment();
                break;
            case R.id.frag_action_save:
                preSaveData();
                break;
            case R.id.frag_action_reset:
                allowResetFragment();
                break;
            case R.id.frag_action_duplicate:
                //This takes data of present fragment and load it into new fragment
                getValuesToDuplicate();
                break;
        }
        return true;
    }

    /**
     * Uses the last stored sum assured and age, not the live fields. Zero in either one asks the
     * user to fill details. The sum-assured bands are below 200000, 200000–499999, and 500000 and
     * up. Each age band within them chooses a fixed message.
     */
    private void showMedicalReport(int sum, int ageInt) {
        String message = null;
        if (sum == 0 || ageInt == 0) {
            String msg = "fill all Required Details";
            showInfo(msg);
        } else if (sum < 200000) {
            if (ageInt <= 35) {
                message = "Not Required";
            } else if (ageInt >= 36 && ageInt <= 45) {
                message = "Not Required";
            } else if (ageInt >= 46 && ageInt <= 55) {
                message = "Not Required";
            } else if (ageInt >= 56) {
                message = "Rest ECG,FBS.(Rs.150/-)";
            }
            reportMessage(message);
        } else if (sum >= 200000 && sum < 500000) {
            if (ageInt <= 35) {
                message = "Not Required";
            } else if (ageInt >= 36 && ageInt <= 45) {
                message = "Not Required";
            } else if (ageInt >= 46 && ageInt <= 55) {
                message = "Rest ECG,FBS.(Rs.150/-)";
            } else if (ageInt >= 56) {
                message = "Rest ECG,Lipidogram,FBS,RUA,Hb%.(Rs.380/-)";
            }
            reportMessage(message);
        } else {
            message = "other option";
            reportMessage(message);
        }

    }

    private void reportMessage(String message) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setTitle("Medical Report")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Gathers every input as text plus a timestamp such as "2024-Jan-05 14:30" into a
     * CustomerDetails object. The object is passed to savePlanData only when both name and sum
     * assured are filled.
     */
    private void preSaveData() {

        String planNo = "814";
        String planName = "New Endowment Plan";
        String custName = getTextExtended(nameEditText);
        String custMail = getTextExtended(mailEditText);
        String custMobNo = getTextExtended(mobNoEditText);
        String custAge = getTextExtended(ageEditText);
        String term = getTextExtended(termEditText);
        String ppt = getTextExtended(pptEditText);
        String dab = getTextExtended(dAEditText);
        String sa = getTextExtended(sumAssuredEditText);
        String bonus = getTextExtended(bonusEditText);
        String date = new SimpleDateFormat("yyyy-MMM-dd HH:mm").format(new Date());
        __("date =" + date);
        __("planName =" + planName);
        __("sa =" + sa);

        CustomerDetails custObject = new CustomerDetails();
        custObject.setCustName(custName);
        custObject.setCustMail(custMail);
        custObject.setCustMobNo(custMobNo);
        custObject.setPlanNo(planNo);
        custObject.setPlanName(planName);
        custObject.setCustAge(custAge);
        custObject.setTerm(term);
        custObject.setPpt(ppt);
        custObject.setDab(dab);
        custObject.setSa(sa);
        custObject.setBonus(bonus);
        custObject.setDate(date);

        if (sa.equals("") || custName.equals("")) {
            String message = "Enter Name & Sum Assured Data To Save !!";
            showInfo(message);
        } else {
            savePlanData(custObject);
        }
    }

    /**
     * Shows whatever calculateCommision last stored, or the blanks written by resetFragment.
     */
    private void showCommision() {


        String firstYrCommValue = commisionMap.get("first_YrCommision");
        String secondThirdYrCommValue = commisionMap.get("secondThird_YrCommision");
        String subsYrCommValue = commisionMap.get("subs_YrCommision");
        String bonusCommValue = commisionMap.get("Bonus_Commision");
        String totalCommValue = commisionMap.get("total_Commision");

        new AlertDialog.Builder(getActivity())
                .setMessage("1st yr: " + firstYrCommValue + "\n2nd,3rd yr: "
                        + secondThirdYrCommValue + "\nSubsequent Yrs: "
                        + subsYrCommValue + "\nBonus: " + bonusCommValue
                        + "\n\nTotal Commision: " + totalCommValue)
                .setTitle("Commision")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Builds the commission figures from the yearly basic premium. Each rate result is rounded to
     * a whole number before it is reused. Example with term 20 and basic 14400: first year 25% =
     * 3600; second and third years 7.5% = 1080 each, so 2160; the 17 later years at 5% = 720 each,
     * so 12240; bonus 40% of 3600 = 1440; total 19440.
     */
    private void calculateCommision(int termInt, double basicPremiumDouble) {
        __("commission method of term" + termInt);
        // Terms 12–14 get a 20% first-year rate. Every other term, which after validation means
        // 15–35, gets 25%. The rest of the steps are the same in both branches.
        if (termInt >= 12 && termInt <= 14) {

            // commision1 calc
            String commision1MulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 20.0);
            String commision1DividedValueStr = divideUsingBigDecimal(commision1MulValueStr, 100);
            BigDecimal commision1DividedValueBigDecimal = new BigDecimal(commision1DividedValueStr);
            commision1DividedValueBigDecimal = commision1DividedValueBigDecimal.setScale(2, RoundingMode.HALF_UP).setScale(1, RoundingMode.HALF_UP).setScale(0, RoundingMode.HALF_UP);
            commisionMap.put("first_YrCommision", String.valueOf(commision1DividedValueBigDecimal));
            double commision1DividedValueDouble = Double.parseDouble(String.valueOf(commision1DividedValueBigDecimal));

            //commision2 calc
            String commision2MulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 7.5);
            String commision2DividedValueStr = divideUsingBigDecimal(commision2MulValueStr, 100);
            BigDecimal commision2DividedValueBigDecimal = new BigDecimal(commision2DividedValueStr);
            commision2DividedValueBigDecimal = commision2DividedValueBigDecimal.setScale(2, RoundingMode.HALF_UP).setScale(1, RoundingMode.HALF_UP).setScale(0, RoundingMode.HALF_UP);
            commisionMap.put("secondThird_YrCommision", String.valueOf(commision2DividedValueBigDecimal));
            double commision2DividedValueDouble = Double.parseDouble(String.valueOf(commision2DividedValueBigDecimal));
            String commision2MulValueStrTwice = multiplyUsingBigDecimal(commision2DividedValueDouble, 2.0);

            //commision Subsequent calc
            String commisionSubsMulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 5.0);
            String commisionSubsDividedValueStr = divideUsingBigDecimal(commisionSubsMulValueStr, 100);
            BigDecimal commisionSubsDividedValueBigDecimal = new BigDecimal(commisionSubsDividedValueStr);
            commisionSubsDividedValueBigDecimal = commisionSubsDividedValueBigDecimal.setScale(2, RoundingMode.HALF_UP).setScale(1, RoundingMode.HALF_UP).setScale(0, RoundingMode.HALF_UP);
            commisionMap.put("subs_YrCommision", String.valueOf(commisionSubsDividedValueBigDecimal));

            double commisionSubsDividedValueDouble = Double.parseDouble(String.valueOf(commisionSubsDividedValueBigDecimal));
            // The later-year rate applies to every year after the third, so a term of 13 gives 10
            // years.
            String commisionSubsMulValueElevenTimesStr = multiplyUsingBigDecimal(commisionSubsDividedValueDouble, termInt - 3);
            double commisionSubsMulValueElevenTimesDouble = Double.parseDouble(commisionSubsMulValueElevenTimesStr);

            //commision bonus calc
            String commisionBonusMulValueStr = multiplyUsingBigDecimal(commision1DividedValueDouble, 40.0);
            String commisionBonusDividedValueStr = divideUsingBigDecimal(commisionBonusMulValueStr, 100);
            BigDecimal commisionBonusDividedValueBigDecimal = new BigDecimal(commisionBonusDividedValueStr);
            commisionBonusDividedValueBigDecimal = commisionBonusDividedValueBigDecimal.setScale(2, RoundingMode.HALF_UP).setScale(1, RoundingMode.HALF_UP).setScale(0, RoundingMode.HALF_UP);
            commisionMap.put("Bonus_Commision", String.valueOf(commisionBonusDividedValueBigDecimal));
            double commisionBonusDividedValueDouble = Double.parseDouble(String.valueOf(commisionBonusDividedValueBigDecimal));

            //total commision
            String totalCommisionAmountStr = addUsingBigDecimal(commision1DividedValueDouble, commision2MulValueStrTwice);
            totalCommisionAmountStr = addUsingBigDecimal(commisionSubsMulValueElevenTimesDouble, totalCommisionAmountStr);
            totalCommisionAmountStr = addUsingBigDecimal(commisionBonusDividedValueDouble, totalCommisionAmountStr);
            BigDecimal totalCommisionAmountBigDecimal = new BigDecimal(totalCommisionAmountStr);
            totalCommisionAmountBigDecimal = totalCommisionAmountBigDecimal.setScale(2, RoundingMode.HALF_UP).setScale(1, RoundingMode.HALF_UP).setScale(0, RoundingMode.HALF_UP);
            commisionMap.put("total_Commision", String.valueOf(totalCommisionAmountBigDecimal));

        } else {
            // commision1 calc
            String commision1MulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 25.0);
            String commision1DividedValueStr = divideUsingBigDecimal(commision1MulValueStr, 100);
            BigDecimal commision1DividedValueBigDecimal = new BigDecimal(commision1DividedValueStr);
            commision1DividedValueBigDecimal = commision1DividedValueBigDecimal.setScale(2, RoundingMode.HALF_UP).setScale(1, RoundingMode.HALF_UP).setScale(0, RoundingMode.HALF_UP);
            commisionMap.put("first_YrCommision", String.valueOf(commision1DividedValueBigDecimal));
            double commision1DividedValueDouble = Double.parseDouble(String.valueOf(commision1DividedValueBigDecimal));

            //commision2 calc
            String commision2MulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 7.5);
            String commision2DividedValueStr = divideUsingBigDecimal(commision2MulValueStr, 100);
            BigDecimal commision2DividedValueBigDecimal = new BigDecimal(commision2DividedValueStr);
            commision2DividedValueBigDecimal = commision2DividedValueBigDecimal.setScale(2, RoundingMode.HALF_UP).setScale(1, RoundingMode.HALF_UP).setScale(0, RoundingMode.HALF_UP);
            commisionMap.put("secondThird_YrCommision", String.valueOf(commision2DividedValueBigDecimal));

            double commision2DividedValueDouble = Double.parseDouble(String.valueOf(commision2DividedValueBigDecimal));
            String commision2MulValueStrTwice = multiplyUsingBigDecimal(commision2DividedValueDouble, 2.0);

            //commision Subsequent calc
            String commisionSubsMulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 5.0);
            String commisionSubsDividedValueStr = divideUsingBigDecimal(commisionSubsMulValueStr, 100);
            BigDecimal commisionSubsDividedValueBigDecimal = new BigDecimal(commisionSubsDividedValueStr);
            commisionSubsDividedValueBigDecimal = commisionSubsDividedValueBigDecimal.setScale(2, RoundingMode.HALF_UP).setScale(1, RoundingMode.HALF_UP).setScale(0, RoundingMode.HALF_UP);
            commisionMap.put("subs_YrCommision", String.valueOf(commisionSubsDividedValueBigDecimal));

            double commisionSubsDividedValueDouble = Double.parseDouble(String.valueOf(commisionSubsDividedValueBigDecimal));
            double commisionSubsMulValueElevenTimesDouble = Double.parseDouble(multiplyUsingBigDecimal(commisionSubsDividedValueDouble, termInt - 3));

            //commision bonus calc
            String commisionBonusMulValueStr = multiplyUsingBigDecimal(commision1DividedValueDouble, 40.0);
            String commisionBonusDividedValueStr = divideUsingBigDecimal(commisionBonusMulValueStr, 100);
            BigDecimal commisionBonusDividedValueBigDecimal = new BigDecimal(commisionBonusDividedValueStr);
            commisionBonusDividedValueBigDecimal = commisionBonusDividedValueBigDecimal.setScale(2, RoundingMode.HALF_UP).setScale(1, RoundingMode.HALF_UP).setScale(0, RoundingMode.HALF_UP);
            commisionMap.put("Bonus_Commision", String.valueOf(commisionBonusDividedValueBigDecimal));
            double commisionBonusDividedValueDouble = Double.parseDouble(String.valueOf(commisionBonusDividedValueBigDecimal));

            //total commision
            String totalCommisionAmountStr = addUsingBigDecimal(commision1DividedValueDouble, commision2MulValueStrTwice);
            totalCommisionAmountStr = addUsingBigDecimal(commisionSubsMulValueElevenTimesDouble, totalCommisionAmountStr);
            totalCommisionAmountStr = addUsingBigDecimal(commisionBonusDividedValueDouble, totalCommisionAmountStr);
            BigDecimal totalCommisionAmountBigDecimal = new BigDecimal(totalCommisionAmountStr);
            totalCommisionAmountBigDecimal = totalCommisionAmountBigDecimal.setScale(2, RoundingMode.HALF_UP).setScale(1, RoundingMode.HALF_UP).setScale(0, RoundingMode.HALF_UP);
            commisionMap.put("total_Commision", String.valueOf(totalCommisionAmountBigDecimal));

        }
    }

    /**
     * Writes every input into DuplicateObject's static fields and asks MainActivity to open a copy
     * tagged "814-Duplicate-". The new instance reads and clears those fields in
     * onDuplicateCreated. Any failure, including an activity that is not MainActivity, is caught
     * and printed.
     */
    private void getValuesToDuplicate() {
        try {
            DuplicateObject.Name = getTextExtended(nameEditText);
            DuplicateObject.Mail = getTextExtended(mailEditText);
            DuplicateObject.MobNo = getTextExtended(mobNoEditText);
            DuplicateObject.DOB = getTextExtended(dobEditText);
            DuplicateObject.Age = getTextExtended(ageEditText);
            DuplicateObject.Term = getTextExtended(termEditText);
            DuplicateObject.PPT = getTextExtended(pptEditText);
            DuplicateObject.SumAssured = getTextExtended(sumAssuredEditText);
            DuplicateObject.DAB = getTextExtended(dAEditText);
            DuplicateObject.Bonus = getTextExtended(bonusEditText);

            ((MainActivity) getActivity()).duplicate("814-Duplicate-", getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reset only happens after the user confirms; No just dismisses the dialog.
     */
    private void allowResetFragment() {
        new AlertDialog.Builder(getActivity())
                .setMessage("Do you want to Reset all values in (814 - New Endowment Plan) ?")
                .setTitle("Reset?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resetFragment();

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Puts the fragment back to its first-shown state: all toggles checked with the active
     * background, all rows and separators visible, all modes back in shareArrayList, inputs and
     * results cleared, and commission values blank. setChecked here only rebinds click listeners,
     * so the rows and share list are set directly.
     */
    private void resetFragment() {
        yearToggleButton.setChecked(true);
        yearToggleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_bg));
        halfToggleButton.setChecked(true);
        halfToggleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_bg));
        quaterToggleButton.setChecked(true);
        quaterToggleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_bg));
        monthToggleButton.setChecked(true);
        monthToggleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_bg));
        yearRow.setVisibility(View.VISIBLE);
        halfyearRow.setVisibility(View.VISIBLE);
        quaterRow.setVisibility(View.VISIBLE);
        monthRow.setVisibility(View.VISIBLE);
        // The contains check stops a mode from being added twice when its row was already visible.
        for (String mode : new String[]{"yly", "hly", "qly", "mly"}) {
            if (!shareArrayList.contains(mode)) shareArrayList.add(mode);
        }
        view1=getView().findViewById(R.id.View1);
        view1.setVisibility(View.VISIBLE);
        view2=getView().findViewById(R.id.View2);
        view2.setVisibility(View.VISIBLE);
        view3=getView().findViewById(R.id.View3);
        view3.setVisibility(View.VISIBLE);
        view4=getView().findViewById(R.id.View4);
        view4.setVisibility(View.VISIBLE);
        nameEditText.setText("");
        mobNoEditText.setText("");
        mailEditText.setText("");
        ageEditText.setText("");
        termEditText.setText("");
        pptEditText.setText("");
        sumAssuredEditText.setText("");
        dAEditText.setText("");
        bonusEditText.setText("");
        resetPremiumRows();

        // The keys are kept with empty values, so the commission dialog shows blanks after a
        // reset.
        commisionMap.put("first_YrCommision", "");
        commisionMap.put("secondThird_YrCommision", "");
        commisionMap.put("subs_YrCommision", "");
        commisionMap.put("Bonus_Commision", "");
        commisionMap.put("total_Commision", "");

    }

    /**
     * After the user confirms, MainActivity removes the current page. Casting to MainActivity
     * assumes the fragment is hosted there.
     */
    private void removeFragment() {
        new AlertDialog.Builder(getActivity())
                .setMessage("Do you want to remove (814 - New Endowment Plan) ?")
                .setTitle("Remove?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        ((MainActivity) getActivity()).remove();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Passes the raw texts of the inputs and result views to the ShareProvider activity as extras.
     * The list of visible modes and "dab" is under the key "test", and the mode premiums are under
     * year2/year3 through mon2/mon3.
     */
    protected void sharecustomerData() {
        __("called sharecustomerData");
        Intent i = new Intent(getActivity(), ShareProvider.class);
        EditText nameEditText = (EditText) getView().findViewById(R.id.custNameEditText);
        String nametoshare = getTextExtended(nameEditText);
        String dab = getTextExtended(dAEditText);
        String term = getTextExtended(termEditText);
        String sumAssure = getTextExtended(sumAssuredEditText);
        String bonus = getTextExtended(bonusMaturityAmount);
        String FAB = getTextExtended(fabMaturityAmount);

        String year2 = getTextExtended(yeartextView2);
        String year3 = getTextExtended(yeartextView3);
        String half2 = getTextExtended(halftextView2);
        String half3 = getTextExtended(halftextView3);
        String qua2 = getTextExtended(quatextView2);
        String qua3 = getTextExtended(quatextView3);
        String mon2 = getTextExtended(montextView2);
        String mon3 = getTextExtended(montextView3);

        String totalMaturityAmountShare = getTextExtended(totalMaturityAmount);

        i.putStringArrayListExtra("test", shareArrayList);
        i.putExtra("title", getTitle());
        i.putExtra("tag", getTagExtended());
        i.putExtra("term", term);
        i.putExtra("dab", dab);
        i.putExtra("sumAssure", sumAssure);

        i.putExtra("year2", year2);
        i.putExtra("year3", year3);
        i.putExtra("half2", half2);
        i.putExtra("half3", half3);
        i.putExtra("qua2", qua2);
        i.putExtra("qua3", qua3);
        i.putExtra("mon2", mon2);
        i.putExtra("mon3", mon3);

        i.putExtra("bonus", bonus);
        i.putExtra("FAB", FAB);
        i.putExtra("totalMaturityAmountShare", totalMaturityAmountShare);
        i.putExtra("nametoshare", nametoshare);
        startActivity(i);
    }

    public void showDatePickerDialog(View v) {
        // The touched view is handed to DatePickerFragment, and the dialog is shown with the
        // activity's support fragment manager.
        DialogFragment newFragment = new DatePickerFragment(v);
        newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    /**
     * Typing an age clears the DOB and puts back its "DOB" label, since the two would no longer
     * agree. Picking a DOB computes completed and nearest ages. It clears both fields when the
     * nearest age is outside 8–55, and otherwise writes the age and shows a toast. Exceptions,
     * such as an unparsable DOB, are caught.
     */
    private void ageCalculate(EditText editText) {
        __("called age calculate");
        try {
            String dobStr = getTextExtended(dobEditText);
            if (editText == ageEditText) {
                setTextExtended(dobEditText, "");
                ((TextView) getView().findViewById(R.id.dobTextView)).setText("DOB");
            } else if (editText == dobEditText) {


                String[] agedouble = calculateAndGetAge(dobStr);
                String data1completed = agedouble[0];//completedage
                String data2nearest = agedouble[1];//nearestage
                __("nearest" + data2nearest);
                __("completed" + data1completed);
                int age = (int) Double.parseDouble(data2nearest);
                boolean validAgeBoolean = validateAge(age, true);
                if (!validAgeBoolean) {
                    setTextExtended(ageEditText, "");
                    setTextExtended(dobEditText, "");
                    ((TextView) getView().findViewById(R.id.dobTextView)).setText("DOB");
                } else {
                    // The nearest age is normally used. When the completed age is exactly 8, that
                    // is written instead, so a child with completed age 8 and nearest age 9 is
                    // entered as 8.
                    if ((int) Double.parseDouble(data1completed) == 8) {
                        setTextExtended(ageEditText, "" + (int) Double.parseDouble(data1completed));
                    } else {
                        setTextExtended(ageEditText, "" + age);
                    }
                    ((TextView) getView().findViewById(R.id.dobTextView)).setText("");
                    Toast.makeText(getActivity(), "Completed Age: " + (int) Double.parseDouble(data1completed) + "\n" + "Nearest Age: " + age + "\n\nNearest Age is Accepted", Toast.LENGTH_LONG).show();
                }
            }
            alignmentFix();
        } catch (Exception e) {
            __("age in agecalculate method error=" + e.getMessage());
        }
    }

    /**
     * Writes an empty string to the emptyTextView after text changes. A missing view or detached
     * fragment is ignored.
     */
    private void alignmentFix() {
        try {
            ((TextView) getView().findViewById(R.id.emptyTextView)).setText("");
        } catch (Exception e) {

        }
    }

    /**
     * The 8–55 range matches the age check in preCalculate. The dialog appears only when
     * showAlertBoolean is true.
     */
    private boolean validateAge(int age, boolean showAlertBoolean) {
        boolean z;
        if (age >= 8 && age <= 55) {
            z = true;
        } else {
            showAgeLimitDialog(8, 55, " in LIC New Endowment Plan(814)", showAlertBoolean);
            z = false;
        }
        return z;
    }

    /**
     * Builds a message such as "Age should be from 8 Years to 55 Years  in ...". The message is
     * shown only when showAlertBoolean is set.
     */
    protected void showAgeLimitDialog(int offSet, int limit, String suffix, boolean showAlertBoolean) {
        String offSetStr = offSet + " Years";
        String limitStr = limit + " Years";

        if (showAlertBoolean)
            showInfo("Age should be from " + offSetStr + " to " + limitStr + " " + suffix + "..!");
    }

    ///////////////////////////////////// Common Section /////////////////////////////////////
    protected String getTextExtended(EditText editText) {
        // Returns the trimmed text. Any exception, such as a null field, gives an empty string,
        // which callers treat as blank input.
        String s = "";
        try {
            s = editText.getText().toString().trim();
        } catch (Exception e) {
        }
        return s;
    }

    ///////////////////////////////////// Edit Text Change Listener /////////////////////////////////////
    private void addTextListener(final EditText editText) {
        // This watcher does its work in onTextChanged and leaves the other two callbacks empty.
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                __("ontextchanged " + s);
                // Each keystroke reformats the sum assured with grouping commas, copies it into
                // the DAB field, and puts the cursor at the end, since replacing the text would
                // otherwise move it.
                if (editText == sumAssuredEditText) {
                    String string = getCommaSeparated(s.toString());
                    setTextExtended(sumAssuredEditText, string);
                    setTextExtended(dAEditText, string);
                    sumAssuredEditText.setSelection(string.length());
                } else if (editText == termEditText) {
                    // The PPT field always mirrors the term. The bonus rate is looked up from the
                    // bonus table by the term interval chosen in getTermIntervalForBonus and
                    // overwrites bonusEditText.
                    setTextExtended(pptEditText, s.toString());
                    String query = " SELECT " + "Bonus" + " FROM " + "New_Endowment_plan_bonus" + " where " + "Term" + " = " + "\"" + getTermIntervalForBonus(s.toString()) + "\"" + "  ";
                    __("bonus Query: - " + query);
                    String bonus = dbHandler.getSqlData(query);
                    __("bonus is - " + bonus);
                    setTextExtended(bonusEditText, bonus);
                }
                alignmentFix();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        editText.addTextChangedListener(textWatcher);
        editText.setTag(textWatcher);
    }

    /**
     * Unlike the other watcher, this one runs ageCalculate only after a real change.
     * beforeTextChanged keeps the old text, onTextChanged compares it with the new text, and
     * afterTextChanged acts only when they differ. The watcher is stored as the view's tag only
     * when setTextWatcherObj is true.
     */
    private void addTextListener(final EditText editText, boolean setTextWatcherObj) {
        __("called textlistener for age and dob editext");
        TextWatcher textWatcher = new TextWatcher() {
            String textBefore, textAfter;
            // recalculate only when the text really changed
            boolean proceed;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                __("onTextChanged + " + s + " \n Start - " + start + " \n Count - " + count + " \n Before - " + before);
                try {
                    textAfter = s.toString();
                } catch (Exception e) {
                    __("Unable to getinput DAta - B");
                }
                // A replacement with identical text, such as setting the same value again, leaves
                // proceed false, so ageCalculate does not run.
                if (!textAfter.equals(textBefore)) {
                    proceed = true;
                } else {
                    proceed = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                __("onBeforeTextChanged + " + s + " \n Start - " + start + " \n Count - " + count + " \n After - " + after);
                try {
                    textBefore = s.toString();
                } catch (Exception e) {
                    __("Unable to getinput DAta - A");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (proceed) {
                    __("afterTextChanged ");
                    ageCalculate(editText);
                }
            }
        };
        editText.addTextChangedListener(textWatcher);
        if (setTextWatcherObj)
            editText.setTag(textWatcher);
    }

    /**
     * Opens the date picker when a touch on the DOB field ends, on ACTION_UP.
     */
    private void addOnTouchListener(final EditText editText) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                    if (v.getId() == R.id.dobEditText) {
                        showDatePickerDialog(v);
                    }
                }
                // Returning false leaves the touch to the field's normal handling as well.
                return false;
            }
        });
    }

    ///////////////////////////////////// Compound Button - Check Listener /////////////////////////////////////
    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        // Nothing is changed directly here. The handler installs a click listener that holds this
        // isChecked value. For a user tap, the button toggles first, which reinstalls the listener
        // with the new state, and then the click runs it. Calls to setChecked from code therefore
        // only rebind the listener.
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == dabCheckBox) {
                    __("called onCheckedChanged dabcheck");
                    // Ticking DAB enables the field with the sum assured copied in but not
                    // focusable, so the value follows the sum-assured watcher rather than typing.
                    // Unticking clears and disables it. Either way, "dab" is added to or removed
                    // from the share list.
                    if (isChecked) {
                        dAEditText.setFocusable(false);
                        dAEditText.setEnabled(true);
                        dAEditText.setText(getTextExtended(sumAssuredEditText));
                        shareArrayList.add("dab");
                    } else {
                        dAEditText.setText("");
                        dAEditText.setEnabled(false);
                        shareArrayList.remove("dab");
                    }
                    alignmentFix();
                } else if (v == yearToggleButton) {
                    setPremiumRowEnabled(yearToggleButton, yearRow, view1, "yly");
                } else if (v == halfToggleButton) {
                    setPremiumRowEnabled(halfToggleButton, halfyearRow, view2, "hly");
                } else if (v == quaterToggleButton) {
                    setPremiumRowEnabled(quaterToggleButton, quaterRow, view3, "qly");
                } else if (v == monthToggleButton) {
                    setPremiumRowEnabled(monthToggleButton, monthRow, view4, "mly");
                }
                // Moves focus to the tapped control after every handled click.
                v.requestFocusFromTouch();
            }
        });
    }

    /**
     * A checked toggle shows its row and separator with the active background and adds the mode
     * once. An unchecked toggle hides both with the hover background and removes the mode. This is
     * the only place where rows and the share list are updated together.
     */
    public void setPremiumRowEnabled(ToggleButton togglebutton, TableRow tablerow, View view, String mode) {
        if (togglebutton.isChecked()) {
            togglebutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_bg));
            tablerow.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            if (!shareArrayList.contains(mode)) shareArrayList.add(mode);
        } else {
            togglebutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_bg_hover));
            tablerow.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            shareArrayList.remove(mode);
        }
    }

    ///////////////////////////////////// Activity LifeCycle /////////////////////////////////////
    @Override
    public void onPause() {
        super.onPause();
        __("onPause 814");
    }

    /**
     * Results are saved into the arguments bundle before the database handler is closed.
     * initialize creates a new handler the next time the view is built.
     */
    @Override
    public void onStop() {
        super.onStop();
        __("onStop 814");
        retainPremiumRows();
        dbHandler.close();
    }

    /**
     * Copies every result text and toggle state into the arguments bundle and sets retainRows,
     * which restoreInstanceState checks on the next view creation. Input fields are not copied
     * here. A null arguments bundle makes this throw, and the exception is only printed.
     */
    private void retainPremiumRows() {
        try {
            getArguments().putBoolean("retainRows", true);

            getArguments().putString("yeartextView2", getTextExtended(yeartextView2));
            getArguments().putString("yeartextView3", getTextExtended(yeartextView3));
            getArguments().putString("halftextView2", getTextExtended(halftextView2));
            getArguments().putString("halftextView3", getTextExtended(halftextView3));
            getArguments().putString("quatextView2", getTextExtended(quatextView2));
            getArguments().putString("quatextView3", getTextExtended(quatextView3));
            getArguments().putString("montextView2", getTextExtended(montextView2));
            getArguments().putString("montextView3", getTextExtended(montextView3));

            getArguments().putString("saMaturityAmount", getTextExtended(saMaturityAmount));
            getArguments().putString("bonusMaturityAmount", getTextExtended(bonusMaturityAmount));
            getArguments().putString("fabMaturityAmount", getTextExtended(fabMaturityAmount));
            getArguments().putString("totalMaturityAmount", getTextExtended(totalMaturityAmount));
            getArguments().putString("sadeathAmount", getTextExtended(sadeathAmount));
            getArguments().putString("bonusdeathamount", getTextExtended(bonusdeathamount));
            getArguments().putString("fabDeathAmount", getTextExtended(fabDeathAmount));
            getArguments().putString("totaldeathamount", getTextExtended(totaldeathamount));

            getArguments().putBoolean("yearToggleButton", yearToggleButton.isChecked());
            getArguments().putBoolean("halfToggleButton", halfToggleButton.isChecked());
            getArguments().putBoolean("quaterToggleButton", quaterToggleButton.isChecked());
            getArguments().putBoolean("monthToggleButton", monthToggleButton.isChecked());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
