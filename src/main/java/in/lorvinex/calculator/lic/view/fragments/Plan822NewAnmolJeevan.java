/*
 * Runs one premium-quote screen for plan 822. It takes age, term and sum assured, checks them,
 * looks up a rate by age and term in the local database, and shows yearly and half-yearly premiums
 * with tax, the death cover and a commission breakdown. preCalculate validates the input and fills
 * ageInt, termInt and sumAssuredInt, which calculatePremium, postCalculatePremium and
 * calculateCommision then read; every money step goes through the BigDecimal helpers with half-up
 * rounding. The row toggles keep shareArrayList in step, and the share paths read that list. The
 * fragment arguments carry the result rows across view rebuilds: onStop writes them and
 * restoreInstanceState reads them back after initialize has bound the views.
 */
package in.lorvinex.calculator.lic.view.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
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
import java.util.Iterator;

/**
 * Serves as its own listener for toggle check changes, for the calculate, overflow and info
 * buttons, and for the overflow popup's items, so each handler below dispatches on a view id or an
 * item id.
 */
public class Plan822NewAnmolJeevan extends MasterFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener,
        PopupMenu.OnMenuItemClickListener, SharedContents {

    /**
     * Bound in initialize; every method below assumes initialize has already run, because until
     * then these fields are null.
     */
    EditText nameEditText, mailEditText, mobNoEditText, dobEditText, ageEditText, termEditText, pptEditText, sumAssuredEditText;
    TextView yeartextView3, halftextView3, totaldeathamount;
    ToggleButton yearToggleButton, halfToggleButton;
    TableRow yearRow, halfyearRow;
    DatabaseHandler dbHandler;
    /**
     * Lists the premium modes currently offered for sharing. initialize seeds it, the row toggles
     * add or remove yly and hly, and both share paths read it.
     */
    ArrayList<String> shareArrayList;
    /**
     * Companion views that are hidden and shown together with yearRow and halfyearRow.
     */
    View view1, view2;
    SharedPreferences preferences;
    /**
     * Tax percentage that applyTax adds to each premium. It is assigned only in onCreateView, so a
     * changed preference takes effect only when the view is rebuilt.
     */
    double serviceTax;
    /**
     * Set when the screen was opened from saved data; it selects the load variant of the overflow
     * menu.
     */
    boolean load = false;
    /**
     * Filled by calculateCommision with five string amounts under the keys that showCommision
     * reads. It has no entries until a yearly calculation succeeds, and resetFragment sets every
     * key to an empty string.
     */
    HashMap<String, String> commisionMap = new HashMap<String, String>();

    /**
     * Validated inputs that preCalculate writes and the calculation methods read, so
     * calculatePremium depends on preCalculate having run first. sumAssuredInt changes only when
     * its parse succeeds.
     */
    int ageInt = 0, termInt = 0, sumAssuredInt = 0;

    /**
     * Stores the title and tag in the arguments bundle. retainPremiumRows and restoreInstanceState
     * later reuse that same bundle to hold results, so an instance needs arguments, which this
     * factory always sets.
     */
    public static Plan822NewAnmolJeevan newInstance(String title, String tag) {
        Plan822NewAnmolJeevan fragment = new Plan822NewAnmolJeevan();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", title);
        bundle.putString("KEY_TAG", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    Button benefitButton;
    Button eligibilityButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_822_823_plans, container, false);
        // The tax rate is kept as a string preference. When it is absent, the fallback text 15.5
        // is parsed; a stored value that is not numeric would make parseDouble throw
        // NumberFormatException here.
        preferences = getActivity().getSharedPreferences("user_info", 1);
        serviceTax = Double.parseDouble(preferences.getString("15.5", "15.5"));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        __("onActivityCreated");
        // initialize must run before the other steps here, because it binds every field that
        // restoreInstanceState and onDuplicateCreated write to.
        initialize();
        ImageButton imageButton = (ImageButton) getView().findViewById(R.id.overflowImageButton1);
        imageButton.setOnClickListener(this);
        Button button = (Button) getView().findViewById(R.id.calculateButton);
        button.setOnClickListener(this);
        // The result rows come from the arguments bundle that retainPremiumRows filled in onStop.
        restoreInstanceState(savedInstanceState);
        // Runs after the restore, so the copied inputs are written over whatever state was
        // restored.
        onDuplicateCreated();
    }

    /**
     * When the tag carries a -Duplicate- or -Load- marker, fills every input from the
     * DuplicateObject fields, resets the holder, and writes the tag back without the marker, so a
     * later rebuild of the view does not refill the fields. Any exception, such as one from a null
     * tag, is only printed.
     */
    private void onDuplicateCreated() {
        try {
            String tag = getTagExtended();
            // indexOf finds the marker anywhere in the tag, for example in 822-Duplicate- as
            // passed by getValuesToDuplicate.
            if (tag.indexOf("-Duplicate-") != -1) {
                nameEditText.setText(DuplicateObject.Name);
                mailEditText.setText(DuplicateObject.Mail);
                mobNoEditText.setText(DuplicateObject.MobNo);
                dobEditText.setText(DuplicateObject.DOB);
                ageEditText.setText(DuplicateObject.Age);
                termEditText.setText(DuplicateObject.Term);
                pptEditText.setText(DuplicateObject.PPT);
                sumAssuredEditText.setText(DuplicateObject.SumAssured);
                DuplicateObject.resetDuplicateObject();
                Toast.makeText(getActivity(), "Duplicate created successfully", Toast.LENGTH_SHORT).show();

                // replace strips only the marker, so 822-Duplicate- becomes 822.
                tag = tag.replace("-Duplicate-", "");
                setTagExtended("KEY_TAG", tag);
            } else if (tag.indexOf("-Load-") != -1) {
                // A load fills the fields the same way a duplicate does, but it also sets load,
                // which makes onClick show the load variant of the overflow menu.
                load = true;
                nameEditText.setText(DuplicateObject.Name);
                mailEditText.setText(DuplicateObject.Mail);
                mobNoEditText.setText(DuplicateObject.MobNo);
                dobEditText.setText(DuplicateObject.DOB);
                ageEditText.setText(DuplicateObject.Age);
                termEditText.setText(DuplicateObject.Term);
                pptEditText.setText(DuplicateObject.PPT);
                sumAssuredEditText.setText(DuplicateObject.SumAssured);
                DuplicateObject.resetDuplicateObject();
                Toast.makeText(getActivity(), "Loaded successfully", Toast.LENGTH_SHORT).show();

                tag = tag.replace("-Load-", "");
                setTagExtended("KEY_TAG", tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void restoreInstanceState(Bundle savedInstanceState) {
        __("restoreInstanceState");
        try {
            // The retainRows flag exists only after onStop has run retainPremiumRows at least
            // once; before that, nothing is restored.
            Bundle bundle = getArguments();
            boolean restore = bundle.getBoolean("retainRows", false);
            if (restore) {
                yeartextView3.setText(bundle.getString("yeartextView3"));
                halftextView3.setText(bundle.getString("halftextView3"));
                totaldeathamount.setText(bundle.getString("totaldeathamount"));
                yearToggleButton.setChecked(bundle.getBoolean("yearToggleButton"));
                halfToggleButton.setChecked(bundle.getBoolean("halfToggleButton"));
                // setChecked alone only fires onCheckedChanged, which installs a click listener.
                // The rows and the share list are therefore aligned with the restored toggle
                // states here directly.
                setPremiumRowEnabled(yearToggleButton, yearRow, view1, "yly");
                setPremiumRowEnabled(halfToggleButton, halfyearRow, view2, "hly");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    private void initialize() {
        __("called initialize");

        // A fresh handler is created each time the view is built; onStop closes the one in use.
        dbHandler = new DatabaseHandler(this.getActivity());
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
        sumAssuredEditText = (EditText) getView().findViewById(R.id.sumAssuredEditText);


        // The hints show the same limits that preCalculate enforces: age 18 to 55, term 5 to 25,
        // and a minimum sum assured of 6,00,000.
        ageEditText.setHint("(18-55)");
        termEditText.setHint("(5-25)");
        sumAssuredEditText.setHint("Min 6,00,000");

        yeartextView3 = (TextView) getView().findViewById(R.id.yeartextView3);
        halftextView3 = (TextView) getView().findViewById(R.id.halftextView3);
        totaldeathamount = (TextView) getView().findViewById(R.id.totaldeathamount);

        // DOB and age get the change-detecting watcher that recomputes age. Term and sum assured
        // get the plain watcher, which copies term into PPT and regroups the sum assured.
        addOnTouchListener(dobEditText);
        addTextListener(dobEditText, true);
        addTextListener(ageEditText, true);
        addTextListener(termEditText);
        addTextListener(sumAssuredEditText);

        yearToggleButton = (ToggleButton) getView().findViewById(R.id.yearbutton);
        halfToggleButton = (ToggleButton) getView().findViewById(R.id.halfyearbutton);
        yearToggleButton.setOnCheckedChangeListener(this);
        halfToggleButton.setOnCheckedChangeListener(this);

        yearRow = (TableRow) getView().findViewById(R.id.tableRow1);
        halfyearRow = (TableRow) getView().findViewById(R.id.tableRow2);
        // Both premium rows start visible, matching the share list, which is seeded with both yly
        // and hly.
        yearRow.setVisibility(View.VISIBLE);
        halfyearRow.setVisibility(View.VISIBLE);
        view1 = getView().findViewById(R.id.View1);
        view1.setVisibility(View.VISIBLE);
        view2 = getView().findViewById(R.id.View2);
        view2.setVisibility(View.VISIBLE);

        // Seeded with five mode codes. This screen's toggles change only yly and hly, and only
        // those two add lines to the SMS text.
        shareArrayList = new ArrayList<String>();
        shareArrayList.add("dab");
        shareArrayList.add("yly");
        shareArrayList.add("hly");
        shareArrayList.add("qly");
        shareArrayList.add("mly");
    }

    /**
     * Validates in a fixed order: age and term both filled, age 18 to 55, term 5 to 25, age plus
     * term at most 65, then sum assured from 6,00,000 to 24,00,000 in steps of 1,00,000. The first
     * rule that fails shows its message and dashes the result rows. Only full success calls
     * calculatePremium. Example: age 30, term 20 and 6,00,000 pass every rule.
     */
    public void preCalculate() {
        __("called preCalculate");

        String agevalidate = getTextExtended(ageEditText);
        String termvalidate = getTextExtended(termEditText);
        String sumAssure = getTextExtended(sumAssuredEditText);

        // Parsed before the blank check; a blank field is rejected below before these values are
        // used.
        ageInt = getIntExtended(ageEditText);
        termInt = getIntExtended(termEditText);

        if(agevalidate.equals("") || termvalidate.equals("")){
            showInfo("Age and Term Cannot be Left Blank");
        }
        else if (ageInt < 18 || ageInt > 55) {
            showInfo("Age Should be Within 18 to 55 in Anmol Jeevan (822)..!");
        }
        else if (termInt < 5 || termInt > 25) { // checking TERM
            __("term is = " + termInt);
            showInfo("Term Should be Within 5 to 25 in Anmol Jeevan (822)..!");
        }
        else {
            __("term is = " + termInt);
            __("sumassure value " + sumAssure);

            // Checking Maturity Age...
            int totalAgeMaturity = ageInt + termInt;

            // Example: age 45 with term 20 gives 65, which passes; age 50 with term 20 gives 70
            // and falls through to the maturity message.
            if (totalAgeMaturity <= 65) {
                // Parsing Sum Assured Value..

                DecimalFormat pattern = new DecimalFormat("##,##,##0");
                // The grouping pattern lets comma-grouped field text parse, so 6,00,000 becomes
                // 600000. A ParseException, for example on an empty field, is only printed and
                // sumAssuredInt keeps its earlier value, so the empty-text test below is what
                // rejects a blank field.
                try {
                    sumAssuredInt = pattern.parse(sumAssure).intValue();
                    __("sumAssuredInt " + sumAssuredInt);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                __("SUMASSURE IS" + sumAssuredInt);

                // Example: 6,50,000 fails because 650000 % 100000 is 50000, and 25,00,000 fails
                // the maximum.
                if (sumAssure.equals("") || sumAssuredInt < 600000 || sumAssuredInt > 2400000 || sumAssuredInt % 100000 != 0) {
                    showInfo("Enter Valid Sum Assured Value which should be Min of 6,00,000, Max of 24,00,000 & Multiples of 1,00,000..!");
                } else {
                    __("entered Sa cal");
                    // Returns early so that the reset below runs only after a failed rule, which
                    // leaves freshly computed rows in place.
                    calculatePremium();
                    return;
                }
            } else {
                String message = errorOnMaturityMessage(ageInt, termInt);
                showInfo(message);

            }
        }
        resetPremiumRows();
    }

    /**
     * Lowers both age and term by the amount their sum exceeds 65 and offers each result as a
     * limit. Example: age 50 and term 20 exceed by 5, so the message offers term 15 for age 50, or
     * age 45 for term 20. Without any excess, both suggestions stay 0.
     */
    private String errorOnMaturityMessage(int age, int term) {
        int ageMaturity = 0;
        int termMaturity = 0;
        if (age + term > 65) { // true if term or age are incorrect values..
            int total = age + term;
            int value = total - 65;
            ageMaturity = age - value;
            termMaturity = term - value;
        }
        String message = "For given age " + age + ", maximum term allowed is only " + termMaturity + " Years (or) For " +
                "given term " + term + ", maximum age allowed is " + ageMaturity + " Years (Because, Maximum Age at Maturity is 65 Years Only)";
        return message;
    }


    /**
     * Looks up the rate for ageInt and termInt. It fills the yearly row first, because that pass
     * also refreshes the commission map, then the half-yearly row and the death cover, and then
     * calls hideKeyboard and scrollToButton. Any exception, such as a rate that will not parse,
     * skips the remaining steps and leaves rows already filled as they are.
     */
    public void calculatePremium() {
        __("called calculate premium");

        try {

            String TablePremiumStr = null;

            __("age is " + ageInt);
            __("term is " + termInt);


            dbHandler.getClass();
            // The term number names the column, in double quotes so SQLite reads it as an
            // identifier, and the age selects the row. Example: age 30 and term 20 give SELECT
            // "20" FROM New_Anmol_Jeevan_plan where Age = 30.
            String query = " SELECT " + "\"" + termInt + "\""
                    + " FROM New_Anmol_Jeevan_plan where Age = " + ageInt + "  ";

            __("query - " + query);

            TablePremiumStr = dbHandler.getSqlData(query);

            __("==>TablePremium - " + TablePremiumStr);


            postCalculatePremium(TablePremiumStr, "YLY", yeartextView3);
            postCalculatePremium(TablePremiumStr, "HLY", halftextView3);

            calculateDeathAmount();
            hideKeyboard();
            scrollToButton();

            alignmentFix();



        } catch (Exception e) {
            // Only the message is logged. System.gc below runs whether or not the calculation
            // failed.
            __("Exception  - " + e.getMessage());
        }
        System.gc();

    }


    /**
     * Turns the table rate, applied per 1000 of sum assured, into one mode's premium with tax and
     * writes it comma-grouped into tv2. Example for YLY with rate 5 and sum assured 600000:
     * 3000000.00 divided by 1000 is 3000.00, and 15.5 percent tax makes 3465. Rate text that is
     * not a number throws, and calculatePremium catches it.
     */
    public void postCalculatePremium(String TablePremiumStr, String mode, TextView tv2) throws Exception {

        double tablepremiumdouble, taxPercentageDouble;
        String basicPremiumStr, netNextYearPremiumStr, mulValue;

        tablepremiumdouble = Double.parseDouble(TablePremiumStr);

        __("==> String TablePremium - " + TablePremiumStr);
        //Add 2% "Extra " on Table Premium on half year..
        if (mode.equals("HLY")) {

            // HLY raises the rate by 2 percent first. Example: rate 5 becomes 5.1, which gives
            // 3060.00 per year before the halving below.
            tablepremiumdouble = tablepremiumdouble + (2 * tablepremiumdouble) / 100;
        }
        // Calculate Risk Premium (or) Basic Premium

        // Dividing by 1000 after Multiply The Table Premium with Sum Assured

        mulValue = multiplyUsingBigDecimal(tablepremiumdouble, sumAssuredInt);
        basicPremiumStr = divideUsingBigDecimal(mulValue, 1000);

        __("==> basic premium -" + basicPremiumStr);

        // Only the yearly pass refreshes the commission, and it always uses the yearly basic
        // premium before tax.
        if (mode.equals("YLY")) {
            double basicPremiumDouble = Double.parseDouble(basicPremiumStr);
            calculateCommision(termInt, basicPremiumDouble);
        } else if (mode.equals("HLY")) { // Half yearly premium

            // Halves the raised yearly premium, so 3060.00 becomes 1530.00. applyTax then adds
            // 237.15, giving 1767.15, which is rounded in steps to 1767.2 and then 1767.
            basicPremiumStr = divideUsingBigDecimal(basicPremiumStr, 2);
            __("==> mode premiumStr -" + basicPremiumStr);


        }

        double basicPremiumDouble = Double.parseDouble(basicPremiumStr); //risk Premium..
        __("==> basicPremiumDouble -" + basicPremiumDouble);

        taxPercentageDouble = serviceTax; // service tax percentage from preferences

        netNextYearPremiumStr = applyTax(basicPremiumDouble, taxPercentageDouble); // adding tax..
        tv2.setText(getCommaSeparated(netNextYearPremiumStr));
    }

    /**
     * Tax is the premium times the percentage, rounded to 2 places, then divided by 100 to 2
     * places, and is then added through addUsingBigDecimal, which rounds to a whole number.
     * Example: 3000 at 15.5 gives 46500.00, then 465.00, then 3465.
     */
    public String applyTax(double basicPremiumDouble, double taxPercentageDouble) {
        __("called tax method");

        String taxMulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, taxPercentageDouble);
        String taxAfterDivideStr = divideUsingBigDecimal(taxMulValueStr, 100);



        __("taxAmount in str =" + taxAfterDivideStr);

        String netPremiumtAmountStr = addUsingBigDecimal(basicPremiumDouble, taxAfterDivideStr); // adding tax..


        __("string netPremiumafterTax =" + netPremiumtAmountStr);
        return netPremiumtAmountStr;
    }

    /**
     * Uses the sum assured text as typed, regrouped with commas, not the parsed sumAssuredInt.
     */
    private void calculateDeathAmount() {
        totaldeathamount.setText(getCommaSeparated(getTextExtended(sumAssuredEditText)));
    }

    /**
     * Both doubles pass through String.valueOf before BigDecimal, so 5.1 becomes exactly 5.1
     * instead of its binary expansion, and an int argument arrives as text such as 600000.0. The
     * product is rounded half up to 2 decimals.
     */
    private String multiplyUsingBigDecimal(double tablepremiumdouble, double sumAssuredInt) {
        String bignumberinstr, valStr;
        BigDecimal value1, value2, bigdecimalmul;
        valStr = String.valueOf(sumAssuredInt);
        value1 = new BigDecimal(valStr);

        bignumberinstr = String.valueOf(tablepremiumdouble);
        value2 = new BigDecimal(bignumberinstr);
        __("tablepremiumdouble" + tablepremiumdouble);
        __("multiplying with=" + sumAssuredInt);
        __("value1mul=" + value1);
        __("value2mul=" + value2);


        bigdecimalmul = (value2.multiply(value1)).setScale(2, BigDecimal.ROUND_HALF_UP);
        __("bigdecimalmul=" + bigdecimalmul);
        return String.valueOf(bigdecimalmul);
    }

    /**
     * Divides to exactly 2 decimals with half-up rounding, so 3060000.00 divided by 1000 gives
     * 3060.00. A divisor of 0 would make BigDecimal.divide throw ArithmeticException.
     */
    private String divideUsingBigDecimal(String mul, int divideBy) {
        BigDecimal value1, value2, bigdecimaldiv;
        value1 = new BigDecimal(mul);
        value2 = new BigDecimal(divideBy);
        __("value1div=" + value1);
        __("value2div=" + value2);
        bigdecimaldiv = value1.divide(value2, 2, RoundingMode.HALF_UP);
        __("bigdecimaldiv=" + bigdecimaldiv);
        return String.valueOf(bigdecimaldiv);
    }

    /**
     * Adds a double, converted through its decimal text, to a decimal string and returns the sum
     * as a whole-number string.
     */
    private String addUsingBigDecimal(double basicPremiumDouble, String taxAfterDivideStr) {
        String string;
        BigDecimal value1, value2, bigdecimaldiv;
        string = String.valueOf(basicPremiumDouble);
        value1 = new BigDecimal(string);
        value2 = new BigDecimal(taxAfterDivideStr);
        __("addUsingBigDecimal==value1=" + value1);
        __("addUsingBigDecimal==value2=" + value2);
        // Rounds in three steps, to 2, then 1, then 0 decimals, each half up. So 10.45 becomes
        // 10.5 and then 11, where a single rounding would give 10. Every premium and commission
        // total goes through this.
        bigdecimaldiv = value1.add(value2).setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
        __("bigdecimaldiv=" + bigdecimaldiv);
        return String.valueOf(bigdecimaldiv);
    }

    /**
     * Puts the dash placeholder in both premium rows and the death cover; used after any failed
     * validation and by resetFragment.
     */
    private void resetPremiumRows() {
        yeartextView3.setText("-");
        halftextView3.setText("-");
        totaldeathamount.setText("-");
    }

    @Override
    public void onClick(View v) {
        // The info buttons open bundled HTML pages, the overflow button builds a popup whose menu
        // depends on load, and calculate goes through validation first.
        switch (v.getId()) {
            case R.id.benefitButton:
                callButtonShow("file:///android_asset/822-Benefits.html");
                break;
            case R.id.EligibilityButton:
                callButtonShow("file:///android_asset/822-Eligibility.html");
                break;
            case R.id.overflowImageButton1:
                PopupMenu popup = new PopupMenu(getActivity(), v);
                popup.setOnMenuItemClickListener(this);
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
     * Shows a page from the app assets in a WebView inside a dialog that has a single Close
     * button.
     */
    private void callButtonShow(String file) {

        WebView webView = new WebView(getActivity());
        webView.loadUrl(file);
        new AlertDialog.Builder(getActivity())
                .setView(webView)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }

                }).show();
    }


    /**
     * Posts the work with a 500 ms delay on a Handler for the calling thread's looper. It then
     * focuses the yearly toggle and scrolls the ScrollView towards its end. Failures inside are
     * swallowed, such as getView returning null once the view is gone.
     */
    private void scrollToButton() {
        final Runnable mtask = new Runnable() {

            @Override
            public void run() {
                try {
                    ToggleButton frameLayout = (ToggleButton) getView().findViewById(R.id.yearbutton);
                    frameLayout.requestFocusFromTouch();
                    ScrollView sv = (ScrollView) getView().findViewById(R.id.scrollView1);
                    sv.scrollTo(0, sv.getBottom());
                } catch (Exception e) {
                }
            }
        };
        new Handler().postDelayed(mtask, 500L);
    }


    /**
     * Dispatches the overflow actions: share, commission, remove, save, reset and duplicate. It
     * reports every item as handled by returning true.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.frag_action_share:

                final CharSequence[] items = {
                        "SMS", "Others (Like Email, Whatsapp, etc.,)"
                };
                final AlertDialog.Builder builder = new AlertDialog.Builder(
                        getActivity());
                // The quote text is built when an option is picked, so it uses the values shown at
                // that moment, including dashes when no calculation has succeeded.
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        EditText nameEditText = (EditText) getView().findViewById(R.id.custNameEditText);
                        String nametoshare = getTextExtended(nameEditText);
                        String mobileNo = getTextExtended(mobNoEditText);
                        String term = getTextExtended(termEditText);
                        String totalDeathAmountShare, year, half, year3, half3, sumAssure;

                        sumAssure = getTextExtended(sumAssuredEditText);
                        year3 = getTextExtended(yeartextView3);
                        half3 = getTextExtended(halftextView3);
                        totalDeathAmountShare = getTextExtended(totaldeathamount);
                        String title = getTitle();
                        int termint = getIntFromString(term);
                        year=half="";
                        // Adds a line only for yly or hly that are still in the share list, so a
                        // row hidden by its toggle is left out of the message; the other codes in
                        // the list are ignored here.
                        for (Iterator<String> iterator = shareArrayList.iterator(); iterator.hasNext();) {
                            String array = iterator.next();
                            __("array is " + array);
                            if (array.equals("yly")) {
                                year = "\n\nYLY: " + year3 + "";
                            } else if (array.equals("hly")) {
                                half = "\nHLY: " + half3 + "";
                            }
                        }
                        String textToShare = "Dear " + nametoshare +",\n\nYour LIC Policy Quote is given below:\n\n" +
                                "Plan: (" + title + ")" +
                                "\nTerm: " + termint + " years" +
                                "\nS.A: " +sumAssure+ ""+
                                 year + "" + half +
                                "\n\nTotal Risk Cover: " + totalDeathAmountShare +
                                "\n\n(Disclaimer: The above shown premium is for indicative purpose only)"+"\n\nRegards,\n" +
                                InfoContainer.NAME + "\n"+ InfoContainer.MOBILE_NO+"";

                        // SMS opens a chooser for a view intent on sms: with the customer's number
                        // and the text as sms_body. The other option calls sharecustomerData,
                        // which sends its own extras instead of this text.
                        if (items[item].equals("SMS")) {
                            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                            smsIntent.setData(Uri.parse("sms:"+mobileNo));
                            smsIntent.putExtra("sms_body",textToShare);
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
                getValuesToDuplicate();
                break;


        }
        return true;
    }


    /**
     * Collects the form as text into a CustomerDetails record with plan number, plan name and a
     * timestamp. It saves only when both name and sum assured are filled; the other fields may be
     * empty.
     */
    private void preSaveData() {

        String planNo = "822", planName = "New Anmol Jeevan", custName, custMail, custMobNo, custAge, term, ppt, sa, date;
        custName = getTextExtended(nameEditText);
        custMail = getTextExtended(mailEditText);
        custMobNo = getTextExtended(mobNoEditText);
        custAge = getTextExtended(ageEditText);
        term = getTextExtended(termEditText);
        ppt = getTextExtended(pptEditText);
        sa = getTextExtended(sumAssuredEditText);
        // Year, short month name, day and 24-hour time, formatted in the device's default locale.
        date = new SimpleDateFormat("yyyy-MMM-dd HH:mm").format(new Date());

        CustomerDetails custObject = new CustomerDetails();
        custObject.setCustName(custName);
        custObject.setCustMail(custMail);
        custObject.setCustMobNo(custMobNo);
        custObject.setPlanNo(planNo);
        custObject.setPlanName(planName);
        custObject.setCustAge(custAge);
        custObject.setTerm(term);
        custObject.setPpt(ppt);
        custObject.setSa(sa);
        custObject.setDate(date);

        if (sa.equals("") || custName.equals("")) {
            showInfo("Enter Name & Sum Assured Data To Save !!");
        } else {
            savePlanData(custObject);
        }
    }

    /**
     * Shows the five amounts from commisionMap. Before any successful yearly calculation the map
     * has no entries, so each value prints as null; after a reset each value is empty text.
     */
    private void showCommision() {

        String firstYrCommValue, subsYrCommValue, secondThirdYrCommValue, bonusCommValue, totalCommValue;

        firstYrCommValue = commisionMap.get("first_YrCommision");
        secondThirdYrCommValue = commisionMap.get("secondThird_YrCommision");
        subsYrCommValue = commisionMap.get("subs_YrCommision");
        bonusCommValue = commisionMap.get("Bonus_Commision");
        totalCommValue = commisionMap.get("total_Commision");

        new AlertDialog.Builder(getActivity())

                .setMessage("1st yr: " + firstYrCommValue
                        + "\n2nd,3rd yr: " + secondThirdYrCommValue
                        + "\nSubsequent Yrs: " + subsYrCommValue
                        + "\nBonus: " + bonusCommValue + "\n\n" + "Total Commision: "
                        + totalCommValue)
                .setTitle("Commision")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }


    /**
     * Sets commission rates by term band. Terms 5 to 9 pay 10 percent of the yearly basic premium
     * in year 1 and 5 percent in each of years 2 and 3. Terms 10 to 14 pay 15 and 7.5 percent. Any
     * other term, which after validation means 15 to 25, pays 25 and 7.5 percent. Every band then
     * pays 5 percent for each of term minus 3 later years, plus a bonus of 40 percent of the
     * rounded first-year amount.
     */
    private void calculateCommision(int termInt, double basicPremiumDouble) {

        __("commission method of term" + termInt);
        if (termInt >= 5 && termInt <= 9) {

            // this method is for 5 tp 9 years of term
            // calculation of first year commision
            String commision1MulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 10);
            // Each percentage is the premium times the rate, divided by 100 to 2 decimals, and
            // then rounded in steps to a whole number before it is stored.
            String commision1DividedValueStr = divideUsingBigDecimal(commision1MulValueStr, 100);
            BigDecimal commision1DividedValueBigDecimal = new BigDecimal(commision1DividedValueStr);
            commision1DividedValueBigDecimal = commision1DividedValueBigDecimal.setScale(2,
                    BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0,
                    BigDecimal.ROUND_HALF_UP);
            commisionMap.put("first_YrCommision", String.valueOf(commision1DividedValueBigDecimal));
            ////// 1st Year Commision Completed//////

            double commision1DividedValueDouble = Double.parseDouble(String.valueOf(commision1DividedValueBigDecimal));
            String commision2MulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 5);
            String commision2DividedValueStr = divideUsingBigDecimal(commision2MulValueStr, 100);
            BigDecimal commision2DividedValueBigDecimal = new BigDecimal(commision2DividedValueStr);
            commision2DividedValueBigDecimal = commision2DividedValueBigDecimal.setScale(2,
                    BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0,
                    BigDecimal.ROUND_HALF_UP);
            commisionMap.put("secondThird_YrCommision", String
                    .valueOf(commision2DividedValueBigDecimal));

            ////// 2nd and 3rd Year Commision Completed//////


            double commision2DividedValueDouble = Double.parseDouble(String.valueOf(commision2DividedValueBigDecimal));
            // The second-year amount counts twice in the total, once for year 2 and once for year
            // 3.
            String commision2MulValueStrTwice = multiplyUsingBigDecimal(
                    commision2DividedValueDouble, 2);


            // For Subsequent Years
            String commisionSubsMulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 5);
            String commisionSubsDividedValueStr = divideUsingBigDecimal(commisionSubsMulValueStr,
                    100);
            BigDecimal commisionSubsDividedValueBigDecimal = new BigDecimal(
                    commisionSubsDividedValueStr);
            commisionSubsDividedValueBigDecimal = commisionSubsDividedValueBigDecimal.setScale(2,
                    BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0,
                    BigDecimal.ROUND_HALF_UP);
            commisionMap.put("subs_YrCommision", String
                    .valueOf(commisionSubsDividedValueBigDecimal));
            ///// Subsequent Year Commision Completed//////

            double commisionSubsDividedValueDouble = Double
                    .parseDouble(String.valueOf(commisionSubsDividedValueBigDecimal));
            // The later-year amount times term minus 3. Example: term 7 and premium 10000 give 500
            // times 4 years, which is 2000.00.
            String commisionSubsMulValueElevenTimesStr = multiplyUsingBigDecimal(
                    commisionSubsDividedValueDouble, termInt - 3);
            double commisionSubsMulValueElevenTimesDouble = Double
                    .parseDouble(commisionSubsMulValueElevenTimesStr);


            // Calculation for Bonus (40%)
            String commisionBonusMulValueStr = multiplyUsingBigDecimal(commision1DividedValueDouble,
                    40);
            // The bonus is based on the already rounded first-year amount, not on the basic
            // premium.
            String commisionBonusDividedValueStr = divideUsingBigDecimal(
                    commisionBonusMulValueStr, 100);
            BigDecimal commisionBonusDividedValueBigDecimal = new BigDecimal(
                    commisionBonusDividedValueStr);
            commisionBonusDividedValueBigDecimal = commisionBonusDividedValueBigDecimal.setScale(2,
                    BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0,
                    BigDecimal.ROUND_HALF_UP);
            commisionMap.put("Bonus_Commision", String
                    .valueOf(commisionBonusDividedValueBigDecimal));
///// Bonus Amount Completed//////
            double commisionBonusDividedValueDouble = Double
                    .parseDouble(String.valueOf(commisionBonusDividedValueBigDecimal));
            // Total Commision Calculation
            String totalCommisionAmountStr = addUsingBigDecimal(commision1DividedValueDouble,
                    commision2MulValueStrTwice); //1 + 2
            // The total is built by adding year 1, twice year 2, the later years and the bonus.
            // Each addUsingBigDecimal step rounds to a whole number, and the sum is rounded once
            // more before it is stored.
            totalCommisionAmountStr = addUsingBigDecimal(commisionSubsMulValueElevenTimesDouble,
                    totalCommisionAmountStr); //subs + (1 + 2)
            totalCommisionAmountStr = addUsingBigDecimal(commisionBonusDividedValueDouble,
                    totalCommisionAmountStr); //bonus + ((1 + 2) + subs)

            BigDecimal totalCommisionAmountBigDecimal = new BigDecimal(totalCommisionAmountStr);
            totalCommisionAmountBigDecimal = totalCommisionAmountBigDecimal.setScale(2,
                    BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0,
                    BigDecimal.ROUND_HALF_UP);
            commisionMap.put("total_Commision", String.valueOf(totalCommisionAmountBigDecimal));

        }

        else if (termInt >= 10 && termInt <= 14) {
            // this method is for 10 tp 14 years of term
            // calculation of first year commision
            String commision1MulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 15);
            // Example for term 10 and premium 10000: year 1 is 1500, years 2 and 3 are 750 each,
            // for 1500, later years are 500 times 7, for 3500, the bonus is 600, and the total is
            // 7100.
            String commision1DividedValueStr = divideUsingBigDecimal(commision1MulValueStr, 100);
            BigDecimal commision1DividedValueBigDecimal = new BigDecimal(commision1DividedValueStr);
            commision1DividedValueBigDecimal = commision1DividedValueBigDecimal.setScale(2,
                    BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0,
                    BigDecimal.ROUND_HALF_UP);
            commisionMap.put("first_YrCommision", String.valueOf(commision1DividedValueBigDecimal));
            ////// 1st Year Commision Completed//////

            double commision1DividedValueDouble = Double.parseDouble(String.valueOf(commision1DividedValueBigDecimal));
            String commision2MulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 7.5);
            String commision2DividedValueStr = divideUsingBigDecimal(commision2MulValueStr, 100);
            BigDecimal commision2DividedValueBigDecimal = new BigDecimal(commision2DividedValueStr);
            commision2DividedValueBigDecimal = commision2DividedValueBigDecimal.setScale(2,
                    BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0,
                    BigDecimal.ROUND_HALF_UP);
            commisionMap.put("secondThird_YrCommision", String
                    .valueOf(commision2DividedValueBigDecimal));
            ////// 2nd and 3rd Year Commision Completed//////



            double commision2DividedValueDouble = Double.parseDouble(String.valueOf(commision2DividedValueBigDecimal));
            String commision2MulValueStrTwice = multiplyUsingBigDecimal(
                    commision2DividedValueDouble, 2);


            // For Subsequent Years
            String commisionSubsMulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 5);
            String commisionSubsDividedValueStr = divideUsingBigDecimal(commisionSubsMulValueStr,
                    100);
            BigDecimal commisionSubsDividedValueBigDecimal = new BigDecimal(
                    commisionSubsDividedValueStr);
            commisionSubsDividedValueBigDecimal = commisionSubsDividedValueBigDecimal.setScale(2,
                    BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0,
                    BigDecimal.ROUND_HALF_UP);
            commisionMap.put("subs_YrCommision", String
                    .valueOf(commisionSubsDividedValueBigDecimal));
            ///// Subsequent Year Commision Completed//////
            double commisionSubsDividedValueDouble = Double
                    .parseDouble(String.valueOf(commisionSubsDividedValueBigDecimal));
            double commisionSubsMulValueElevenTimesDouble = Double
                    .parseDouble(multiplyUsingBigDecimal(commisionSubsDividedValueDouble, termInt - 3));

            // Calculation for Bonus (40%)
            String commisionBonusMulValueStr = multiplyUsingBigDecimal(commision1DividedValueDouble,
                    40);
            String commisionBonusDividedValueStr = divideUsingBigDecimal(
                    commisionBonusMulValueStr, 100);
            BigDecimal commisionBonusDividedValueBigDecimal = new BigDecimal(
                    commisionBonusDividedValueStr);
            commisionBonusDividedValueBigDecimal = commisionBonusDividedValueBigDecimal.setScale(2,
                    BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0,
                    BigDecimal.ROUND_HALF_UP);
            commisionMap.put("Bonus_Commision", String.valueOf(commisionBonusDividedValueBigDecimal));
            ///// Bonus Amount Completed//////
            double commisionBonusDividedValueDouble = Double
                    .parseDouble(String.valueOf(commisionBonusDividedValueBigDecimal));

            // Total Commision Calculation
            String totalCommisionAmountStr = addUsingBigDecimal(commision1DividedValueDouble,
                    commision2MulValueStrTwice); //1 + 2
            totalCommisionAmountStr = addUsingBigDecimal(commisionSubsMulValueElevenTimesDouble,
                    totalCommisionAmountStr); //subs + (1 + 2)
            totalCommisionAmountStr = addUsingBigDecimal(commisionBonusDividedValueDouble,
                    totalCommisionAmountStr); //bonus + ((1 + 2) + subs)

            BigDecimal totalCommisionAmountBigDecimal = new BigDecimal(totalCommisionAmountStr);
            totalCommisionAmountBigDecimal = totalCommisionAmountBigDecimal.setScale(2,
                    BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0,
                    BigDecimal.ROUND_HALF_UP);
            commisionMap.put("total_Commision", String.valueOf(totalCommisionAmountBigDecimal));
        }
        else {
            // For 15 years and above
            // calculation of first year commision
            String commision1MulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 25);
            // Example for term 20 and premium 10000: year 1 is 2500, years 2 and 3 are 750 each,
            // for 1500, later years are 500 times 17, for 8500, the bonus is 1000, and the total
            // is 13500.
            String commision1DividedValueStr = divideUsingBigDecimal(commision1MulValueStr, 100);
            BigDecimal commision1DividedValueBigDecimal = new BigDecimal(commision1DividedValueStr);
            commision1DividedValueBigDecimal = commision1DividedValueBigDecimal.setScale(2,
                    BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0,
                    BigDecimal.ROUND_HALF_UP);
            commisionMap.put("first_YrCommision", String.valueOf(commision1DividedValueBigDecimal));
            ////// 1st Year Commision Completed//////


            double commision1DividedValueDouble = Double.parseDouble(String.valueOf(commision1DividedValueBigDecimal));
            String commision2MulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 7.5);
            String commision2DividedValueStr = divideUsingBigDecimal(commision2MulValueStr, 100);
            BigDecimal commision2DividedValueBigDecimal = new BigDecimal(commision2DividedValueStr);
            commision2DividedValueBigDecimal = commision2DividedValueBigDecimal.setScale(2,
                    BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0,
                    BigDecimal.ROUND_HALF_UP);
            commisionMap.put("secondThird_YrCommision", String
                    .valueOf(commision2DividedValueBigDecimal));
            ////// 2nd and 3rd Year Commision Completed//////


            double commision2DividedValueDouble = Double.parseDouble(String.valueOf(commision2DividedValueBigDecimal));
            String commision2MulValueStrTwice = multiplyUsingBigDecimal(
                    commision2DividedValueDouble, 2);


            // For Subsequent Year Commission
            String commisionSubsMulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 5);
            String commisionSubsDividedValueStr = divideUsingBigDecimal(commisionSubsMulValueStr,
                    100);
            BigDecimal commisionSubsDividedValueBigDecimal = new BigDecimal(
                    commisionSubsDividedValueStr);
            commisionSubsDividedValueBigDecimal = commisionSubsDividedValueBigDecimal.setScale(2,
                    BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0,
                    BigDecimal.ROUND_HALF_UP);
            commisionMap.put("subs_YrCommision", String
                    .valueOf(commisionSubsDividedValueBigDecimal));
            ///// Subsequent Year Commision Completed//////

            double commisionSubsDividedValueDouble = Double
                    .parseDouble(String.valueOf(commisionSubsDividedValueBigDecimal));
            double commisionSubsMulValueElevenTimesDouble = Double
                    .parseDouble(multiplyUsingBigDecimal(commisionSubsDividedValueDouble,
                            termInt - 3));



            // Calculation for Bonus (40%)
            String commisionBonusMulValueStr = multiplyUsingBigDecimal(commision1DividedValueDouble,
                    40);
            String commisionBonusDividedValueStr = divideUsingBigDecimal(
                    commisionBonusMulValueStr, 100);
            BigDecimal commisionBonusDividedValueBigDecimal = new BigDecimal(
                    commisionBonusDividedValueStr);
            commisionBonusDividedValueBigDecimal = commisionBonusDividedValueBigDecimal.setScale(2,
                    BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0,
                    BigDecimal.ROUND_HALF_UP);
            commisionMap.put("Bonus_Commision", String.valueOf(commisionBonusDividedValueBigDecimal));
            ///// Bonus Amount Completed//////
            double commisionBonusDividedValueDouble = Double
                    .parseDouble(String.valueOf(commisionBonusDividedValueBigDecimal));

            // Total Commision Calculation
            String totalCommisionAmountStr = addUsingBigDecimal(commision1DividedValueDouble,
                    commision2MulValueStrTwice); //1 + 2
            totalCommisionAmountStr = addUsingBigDecimal(commisionSubsMulValueElevenTimesDouble,
                    totalCommisionAmountStr); //subs + (1 + 2)
            totalCommisionAmountStr = addUsingBigDecimal(commisionBonusDividedValueDouble,
                    totalCommisionAmountStr); //bonus + ((1 + 2) + subs)

            BigDecimal totalCommisionAmountBigDecimal = new BigDecimal(totalCommisionAmountStr);
            totalCommisionAmountBigDecimal = totalCommisionAmountBigDecimal.setScale(2,
                    BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0,
                    BigDecimal.ROUND_HALF_UP);
            commisionMap.put("total_Commision", String.valueOf(totalCommisionAmountBigDecimal));

        }
    }


    /**
     * Copies only the input fields, not the computed rows, into the DuplicateObject fields. It
     * then asks MainActivity to open a copy whose tag carries the -Duplicate- marker that
     * onDuplicateCreated looks for. A failure, such as a host that is not a MainActivity, is only
     * printed.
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
            ((MainActivity) getActivity()).duplicate("822-Duplicate-", getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation; only Yes calls resetFragment.
     */
    private void allowResetFragment() {
        new AlertDialog.Builder(getActivity())
                .setMessage("Do you want to Reset all values in (822 - New Anmol Jeevan Plan) ?")
                .setTitle("Reset?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        resetFragment();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();

    }

    /**
     * Returns the screen to its starting state: both toggles checked with their normal background,
     * both rows and their companion views shown, yly and hly back in the share list with no
     * duplicates, inputs cleared, commission blanked and result rows dashed.
     */
    private void resetFragment() {
        yearToggleButton.setChecked(true);
        yearToggleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_bg));
        halfToggleButton.setChecked(true);
        halfToggleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_bg));

        yearRow.setVisibility(View.VISIBLE);
        halfyearRow.setVisibility(View.VISIBLE);
        for (String mode : new String[]{"yly", "hly"}) {
            if (!shareArrayList.contains(mode)) shareArrayList.add(mode);
        }
        view1 = getView().findViewById(R.id.View1);
        view1.setVisibility(View.VISIBLE);
        view2 = getView().findViewById(R.id.View2);
        view2.setVisibility(View.VISIBLE);

        // Clearing a non-empty age fires its watcher, which goes through the age branch of
        // ageCalculate to reset the DOB field and its label. Clearing term likewise empties PPT
        // through the plain watcher.
        nameEditText.setText("");
        mobNoEditText.setText("");
        mailEditText.setText("");
        ageEditText.setText("");
        termEditText.setText("");

        pptEditText.setText("");
        sumAssuredEditText.setText("");


        commisionMap.put("first_YrCommision", "");
        commisionMap.put("secondThird_YrCommision", "");
        commisionMap.put("subs_YrCommision", "");
        commisionMap.put("Bonus_Commision", "");
        commisionMap.put("total_Commision", "");

        resetPremiumRows();

    }

    /**
     * Confirms first; on Yes, the host is cast to MainActivity and asked to remove this screen.
     */
    private void removeFragment() {
        new AlertDialog.Builder(getActivity())
                .setMessage("Do you want to remove (822 - New Anmol Jeevan Plan) ?")
                .setTitle("Remove?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ((MainActivity) getActivity()).remove();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();

    }



    /**
     * Starts the ShareProvider activity with the share list and the displayed texts as extras. The
     * name is read again through findViewById rather than from the bound field.
     */
    protected void sharecustomerData() {

        __("called sharecustomerData");
        EditText nameEditText = (EditText) getView().findViewById(R.id.custNameEditText);
        String nametoshare = getTextExtended(nameEditText);


        String year3, half3, term, totalDeathAmountShare, sumAssure;

        term = getTextExtended(termEditText);
        sumAssure = getTextExtended(sumAssuredEditText);
        year3 = getTextExtended(yeartextView3);
        half3 = getTextExtended(halftextView3);
        totalDeathAmountShare = getTextExtended(totaldeathamount);

        Intent i = new Intent(getActivity(), ShareProvider.class);
        // Passes the current share list, so any mode toggled off is absent from it.
        i.putStringArrayListExtra("test", shareArrayList);
        i.putExtra("title", getTitle());
        i.putExtra("tag", getTagExtended());
        i.putExtra("term", term);
        i.putExtra("sumAssure", sumAssure);
        i.putExtra("year3", year3);
        i.putExtra("half3", half3);
        i.putExtra("totalDeathAmountShare", totalDeathAmountShare);
        i.putExtra("nametoshare", nametoshare);

        startActivity(i);
    }
    /**
     * Opens the date picker as a dialog fragment bound to the tapped view; it is triggered by the
     * DOB field's touch listener.
     */
    @SuppressLint("ValidFragment")
    public void showDatePickerDialog(View v) {
        DialogFragment newFragment = new DatePickerFragment(v);
        newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    /**
     * Keeps age and DOB consistent: typing an age clears the DOB, and entering a DOB sets the age.
     * From a DOB it takes the nearest age, except that a completed age of exactly 18 is used as
     * is. Example: completed 18 with nearest 19 enters 18, while completed 30 with nearest 31
     * enters 31. An age outside 18 to 55 clears both fields. Errors, such as number text that will
     * not parse, are only logged.
     */
    @SuppressLint("SimpleDateFormat")
    private void ageCalculate(EditText editText) {
        __("called age calculate");
        try {
            String dobStr = null;
            dobStr = getTextExtended(dobEditText);

            if (editText == ageEditText) {
                setTextExtended(dobEditText, "");
                TextView tv = (TextView) getView().findViewById(R.id.dobTextView);
                tv.setText("DOB");
            } else if (editText == dobEditText) { // calculate age from DOB
                String[] agedouble = calculateAndGetAge(dobStr);
                String data1completed = agedouble[0];
                String data2nearest = agedouble[1];
                __("nearest" + data2nearest);
                __("completed" + data1completed);

                // The nearest age arrives as decimal text and is truncated to an int.
                int age = (int) Double.parseDouble(data2nearest);
                boolean validAgeBoolean = validateAge(age, true);
                if (!validAgeBoolean) {
                    setTextExtended(ageEditText, "");
                    setTextExtended(dobEditText, "");
                    TextView tv = (TextView) getView().findViewById(R.id.dobTextView);
                    tv.setText("DOB");
                } else {
                    if ((int) Double.parseDouble(data1completed) == 18) {
                        setTextExtended(ageEditText, "" + (int) Double.parseDouble(data1completed));
                    } else {
                        setTextExtended(ageEditText, "" + age);
                    }
                    TextView tv = (TextView) getView().findViewById(R.id.dobTextView);
                    tv.setText("");
                    Toast.makeText(getActivity(), "Completed Age: " + (int) Double.parseDouble(data1completed) + "\nNearest Age: " + age
                            + "\n\nNearest Age is Accepted", Toast.LENGTH_LONG).show();
                }
            }
            alignmentFix();
        } catch (Exception e) {
            __("age in agecalculate method error=" + e.getMessage());
        }
    }

    /**
     * Sets emptyTextView to empty text after edits and calculations; any failure, such as a
     * missing view, is ignored.
     */
    private void alignmentFix() {
        try {
            TextView tv = (TextView) getView().findViewById(R.id.emptyTextView);
            tv.setText("");
        } catch (Exception e) {

        }
    }


    /**
     * Uses the same 18 to 55 range as preCalculate; the flag decides whether the limit message is
     * shown on failure.
     */
    private boolean validateAge(int age, boolean showAlertBoolean) {
        if (age >= 18 && age <= 55) {
            return true;
        } else {
            showAgeLimitDialog(18, 55, " in LIC New Anmol Jeevan(822)", showAlertBoolean);
        }
        return false;
    }

    /**
     * Shows the range message only when showAlertBoolean is true; otherwise it does nothing.
     */
    protected void showAgeLimitDialog(int offSet, int limit, String suffix, boolean showAlertBoolean) {
        String offSetStr = offSet + " Years";
        String limitStr = limit + " Years";
        if (showAlertBoolean) {
            showInfo("Age should be from " + offSetStr + " to " + limitStr + " " + suffix + "..!");
        }
    }

    /**
     * Returns the trimmed field text, or an empty string when reading fails, for example on a null
     * field, so callers can compare against the empty string.
     */
    protected String getTextExtended(EditText editText) {
        String s = "";
        try {
            s = editText.getText().toString().trim();
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Plain watcher for term and sum assured. For sum assured it rewrites the text comma-grouped
     * during onTextChanged and moves the cursor to the end. For term it copies the text into PPT,
     * so PPT follows every edit of term. The watcher is also stored as the view's tag.
     */
    private void addTextListener(final EditText editText) {

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                __("ontextchanged " + s);
                if (editText == sumAssuredEditText) {
                    String string = getCommaSeparated(s.toString());
                    setTextExtended(sumAssuredEditText, string);
                    sumAssuredEditText.setSelection(string.length());
                } else if (editText == termEditText) {
                    setTextExtended(pptEditText, s.toString());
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
     * Watcher for age and DOB. It records the text before and after each edit and calls
     * ageCalculate only when the two differ. The flag decides whether the watcher is also stored
     * as the view's tag.
     */
    private void addTextListener(final EditText editText, boolean setTextWatcherObj) {
        __("called textlistener for age and dob editext");
        TextWatcher textWatcher = new TextWatcher() {
            String textBefore, textAfter;
            boolean proceed;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                __("onTextChanged + " + s + " \n Start - " + start + " \n Count - " + count + " \n Before - " + before);
                try {
                    textAfter = s.toString();
                } catch (Exception e) {
                    __("Unable to getinput DAta - B");
                }
                // Writing the same text again leaves proceed false, so the age is not recomputed.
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
        if (setTextWatcherObj) {
            editText.setTag(textWatcher);
        }
    }

    /**
     * Lifting a finger on the DOB field opens the date picker; returning false leaves normal touch
     * handling to the field.
     */
    private void addOnTouchListener(EditText editText) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && v.getId() == R.id.dobEditText) {
                    showDatePickerDialog(v);
                }
                return false;
            }
        });
    }

    /**
     * Installs a click listener each time a toggle's state changes, and the row update happens in
     * that listener. A ToggleButton flips its checked state before it calls its click listener, so
     * the listener set here already handles the click that caused the change.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == yearToggleButton) {
                    setPremiumRowEnabled(yearToggleButton, yearRow, view1, "yly");
                } else if (v == halfToggleButton) {
                    setPremiumRowEnabled(halfToggleButton, halfyearRow, view2, "hly");
                }
                v.requestFocusFromTouch();
            }
        });
    }

    /**
     * A checked toggle shows the row and its divider and lists the mode for sharing. An unchecked
     * toggle hides both and drops the mode. The mode is added only when absent, so one remove
     * drops it.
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


    @Override
    public void onPause() {
        super.onPause();
        __("onPause 814");
    }

    @Override
    public void onStop() {
        super.onStop();
        __("onStop 814");
        // Saves the result rows and toggle states into the arguments before closing the database
        // handler, so restoreInstanceState can show them when the view is built again.
        retainPremiumRows();
        dbHandler.close();
    }


    /**
     * Writes the shown premiums, the death cover and both toggle states into the arguments bundle
     * and sets retainRows. A missing bundle only causes the exception to be printed.
     */
    private void retainPremiumRows() {
        try {
            getArguments().putBoolean("retainRows", true);
            getArguments().putString("yeartextView3", getTextExtended(yeartextView3));
            getArguments().putString("halftextView3", getTextExtended(halftextView3));
            getArguments().putString("totaldeathamount", getTextExtended(totaldeathamount));
            getArguments().putBoolean("yearToggleButton", yearToggleButton.isChecked());
            getArguments().putBoolean("halfToggleButton", halfToggleButton.isChecked());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
