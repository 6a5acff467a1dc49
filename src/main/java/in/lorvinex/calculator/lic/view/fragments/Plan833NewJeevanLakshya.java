/*
 * Computes premiums for plan 833 inside a fragment. preCalculate validates age, term and sum
 * assured into the age, term and sum fields. calculatePremium then reads a rate from the local
 * database and derives yearly, half-yearly, quarterly and monthly amounts, commission and a
 * maturity breakdown, writing them into text views. Text watchers keep dependent inputs in step:
 * DOB with age, term with PPT and bonus rate, and sum assured with the DAB amount. Toggles hide
 * premium rows and drop them from sharing. Results and toggle states are copied into the arguments
 * bundle in onStop and restored after initialize has looked up the views.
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
import android.webkit.WebSettings;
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
 * The fragment is its own listener for clicks, popup menu items, checked changes and touches, so
 * each handler below dispatches on the view or item id it receives.
 */
public class Plan833NewJeevanLakshya extends MasterFragment implements View.OnTouchListener, View.OnClickListener, PopupMenu.OnMenuItemClickListener, CompoundButton.OnCheckedChangeListener, SharedContents {

    /**
     * Set by preCalculate from the inputs and read afterwards by calculatePremium,
     * postCalculatePremium, applySArebate and calculateCommision. Term may already be lowered so
     * that age plus term stays within 65. Sum is parsed from the comma-grouped sum assured text.
     */
    int age, term, sum;
    SharedPreferences preferences;
    /**
     * Percentages read from preferences in onCreateView. applyTax adds first to give the
     * first-year figure and second to give the later-year figure of every premium row.
     */
    double first, second;
    /**
     * Filled by calculateCommision during the yearly premium step and read by showCommision.
     * resetFragment writes empty strings under the same five keys.
     */
    HashMap<String, String> commisionMap = new HashMap<String, String>();
    CheckBox dabcheckbox, policedabCheckBox;
    /**
     * Set when the fragment was opened from saved data. It makes the overflow button inflate the
     * load menu instead of the normal one for the rest of the fragment's life.
     */
    boolean load = false;
    DatabaseHandler dbHandler;

    EditText nameEditText, mailEditText, mobNoEditText, dobEditText, ageEditText, termEditText, pptEditText, dAEditText,
            bonusEditText, sumAssuredEditText, paymentModeEditText;

    Button benefitButton, eligibilityButton;
    ToggleButton yearToggleButton, halfToggleButton, quaterToggleButton, monthToggleButton;
    TableRow yearRow, halfyearRow, quaterRow, monthRow;
    View view1, view2, view3, view4;
    TextView yeartextView2, yeartextView3, halftextView2, halftextView3,
            quatextView2, quatextView3, montextView2, montextView3,
            saMaturityAmount, bonusMaturityAmount, fabMaturityAmount, totalMaturityAmount,
            sadeathAmount, bonusdeathamount, fabDeathAmount, totaldeathamount,mode;

    /**
     * Holds the modes currently shown ("yly", "hly", "qly", "mly") plus "dab". It decides which
     * premium lines the SMS text includes and is passed whole to the sharing screen.
     */
    ArrayList<String> shareArrayList;

    /**
     * Returns false so the touch is not consumed and normal handling of the event continues.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }


    /**
     * Title and tag go into the arguments bundle. retainPremiumRows later writes results into that
     * same bundle and restoreInstanceState reads them back.
     */
    public static Plan833NewJeevanLakshya newInstance(String title, String tag) {
        __("called constructor");
        Plan833NewJeevanLakshya fragment = new Plan833NewJeevanLakshya();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", title);
        bundle.putString("KEY_TAG", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    public Plan833NewJeevanLakshya() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        __("called oncreate");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_833, container, false);
        preferences = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Each preference key defaults to its own text, so with nothing stored the rates are 3.625
        // and 1.81. A stored value that is not a number makes Double.parseDouble throw and view
        // creation fail.
        first = Double.parseDouble(preferences.getString("3.625", "3.625"));
        second = Double.parseDouble(preferences.getString("1.81", "1.81"));
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        __("called onactivity");
        super.onActivityCreated(savedInstanceState);
        // initialize must run first, because the listeners set next, restoreInstanceState and
        // onDuplicateCreated all use the views it looks up. Duplicate or loaded input is applied
        // last, on top of any restored result rows.
        initialize();
        ImageButton imageButton = (ImageButton) getView().findViewById(R.id.overflowImageButton1);
        imageButton.setOnClickListener(this);
        Button button = (Button) getView().findViewById(R.id.calculateButton);
        button.setOnClickListener(this);
        restoreInstanceState(savedInstanceState);
        onDuplicateCreated();


    }


    private void onDuplicateCreated() {
        try {

            // The tag carries a marker set by whoever created this fragment. "-Duplicate-" and
            // "-Load-" choose the toast and whether the load menu is used. Each marker is stripped
            // once handled, so a later re-creation of the view does not copy the shared values
            // again.
            String tag = getTagExtended();
            if (tag.indexOf("-Duplicate-") != -1) {
                // Setting the term fires its watcher, which fills PPT and the bonus rate from the
                // tables. The explicit PPT and bonus assignments a few lines down then overwrite
                // them with the copied values.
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

                // The shared object is reset once copied, so each duplicate hands its values to
                // one fragment only.
                DuplicateObject.resetDuplicateObject();
                Toast.makeText(getActivity(), "Duplicate created successfully", Toast.LENGTH_SHORT).show();
                tag = tag.replace("-Duplicate-", "");
                setTagExtended("KEY_TAG", tag);
            } else if (tag.indexOf("-Load-") != -1) {
                // Unlike a duplicate, a load sets the flag that switches the overflow menu. The
                // field copy below is otherwise the same.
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


    private void restoreInstanceState(Bundle savedInstanceState) {
        __("restoreInstanceState");
        try {

            // Reads from the arguments bundle rather than savedInstanceState, because
            // retainPremiumRows stores the results there in onStop. Without the retainRows flag
            // the freshly inflated layout is left untouched.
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

                // setChecked alone only makes onCheckedChanged install a click listener. The rows,
                // backgrounds and shareArrayList are therefore brought in line with the restored
                // toggle states here directly.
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

        // A new handler is made each time the view is created, pairing with the close in onStop.
        // getWritableDatabase opens the database before any lookup runs.
        dbHandler = new DatabaseHandler(getActivity());
        dbHandler.getWritableDatabase();
        nameEditText = (EditText) getView().findViewById(R.id.custNameEditText);
        mailEditText = (EditText) getView().findViewById(R.id.mailEditText);
        mobNoEditText = (EditText) getView().findViewById(R.id.mobNoEditText);
        dobEditText = (EditText) getView().findViewById(R.id.dobEditText);
        ageEditText = (EditText) getView().findViewById(R.id.ageEditText);
        // The hints show the same ranges that preCalculate enforces: age 18 to 50, term 13 to 25,
        // and a sum assured of at least 1,00,000.
        ageEditText.setHint("(18-50)");
        termEditText = (EditText) getView().findViewById(R.id.termEditText);
        termEditText.setHint("(13-25)");
        pptEditText = (EditText) getView().findViewById(R.id.pptEditText);
        dAEditText = (EditText) getView().findViewById(R.id.doubleAccidentEditText);
        bonusEditText = (EditText) getView().findViewById(R.id.bonusEditText);
        sumAssuredEditText = (EditText) getView().findViewById(R.id.sumAssuredEditText);
        sumAssuredEditText.setHint("Min 1,00,000");

        benefitButton = (Button) getView().findViewById(R.id.benefitButton);
        eligibilityButton = (Button) getView().findViewById(R.id.EligibilityButton);
        benefitButton.setOnClickListener(this);
        eligibilityButton.setOnClickListener(this);

        yeartextView2 = (TextView) getView().findViewById(R.id.yeartextView2);
        yeartextView3 = (TextView) getView().findViewById(R.id.yeartextView3);
        halftextView2 = (TextView) getView().findViewById(R.id.halftextView2);
        halftextView3 = (TextView) getView().findViewById(R.id.halftextView3);
        quatextView2 = (TextView) getView().findViewById(R.id.quatextView2);
        quatextView3 = (TextView) getView().findViewById(R.id.quatextView3);
        montextView2 = (TextView) getView().findViewById(R.id.montextView2);
        montextView3 = (TextView) getView().findViewById(R.id.montextView3);

        dabcheckbox = (CheckBox) getView().findViewById(R.id.dabCheckbox);
        policedabCheckBox = (CheckBox) getView().findViewById(R.id.policedabCheckbox);

        saMaturityAmount = (TextView) getView().findViewById(R.id.SAmaturityAmount);
        bonusMaturityAmount = (TextView) getView().findViewById(R.id.bonusmaturityamount);
        fabMaturityAmount = (TextView) getView().findViewById(R.id.fabmaturityamount);
        totalMaturityAmount = (TextView) getView().findViewById(R.id.totalmaturityamount);
        sadeathAmount = (TextView) getView().findViewById(R.id.SAdeathAmount);
        bonusdeathamount = (TextView) getView().findViewById(R.id.bonusdeathamount);
        fabDeathAmount = (TextView) getView().findViewById(R.id.fabdeathamount);
        totaldeathamount = (TextView) getView().findViewById(R.id.totaldeathamount);

        // Hidden here; nothing else in this fragment makes it visible again.
        RelativeLayout survivalLayout = (RelativeLayout) getView().findViewById(R.id.survivallayer);
        survivalLayout.setVisibility(RelativeLayout.GONE);

        // DOB and age get the watcher that recomputes age. Term and sum assured get the
        // single-argument watcher that fills PPT, bonus and DAB. Every one of the four watchers is
        // also stored as its view's tag.
        addOnTouchListener(dobEditText);
        addTextListener(dobEditText, true);
        addTextListener(ageEditText, true);
        addTextListener(termEditText);
        addTextListener(sumAssuredEditText);


        yearToggleButton = (ToggleButton) getView().findViewById(R.id.yearbutton);
        halfToggleButton = (ToggleButton) getView().findViewById(R.id.halfyearbutton);
        quaterToggleButton = (ToggleButton) getView().findViewById(R.id.quaterbutton);
        monthToggleButton = (ToggleButton) getView().findViewById(R.id.monthbutton);

        yearRow = (TableRow) getView().findViewById(R.id.tableRow1);
        halfyearRow = (TableRow) getView().findViewById(R.id.tableRow2);
        quaterRow = (TableRow) getView().findViewById(R.id.tableRow3);
        monthRow = (TableRow) getView().findViewById(R.id.tableRow4);

        // All six compound buttons route to onCheckedChanged, which only installs the click
        // handler that does the real work for each of them.
        dabcheckbox.setOnCheckedChangeListener(this);
        yearToggleButton.setOnCheckedChangeListener(this);
        halfToggleButton.setOnCheckedChangeListener(this);
        quaterToggleButton.setOnCheckedChangeListener(this);
        monthToggleButton.setOnCheckedChangeListener(this);
        policedabCheckBox.setOnCheckedChangeListener(this);


        // Every row and divider starts visible, matching the initial shareArrayList that holds all
        // four modes.
        yearRow.setVisibility(View.VISIBLE);
        halfyearRow.setVisibility(View.VISIBLE);
        quaterRow.setVisibility(View.VISIBLE);
        monthRow.setVisibility(View.VISIBLE);

        view1  = getView().findViewById(R.id.View1);
        view1.setVisibility(View.VISIBLE);
        view2  = getView().findViewById(R.id.View2);
        view2.setVisibility(View.VISIBLE);
        view3 = getView().findViewById(R.id.View3);
        view3.setVisibility(View.VISIBLE);
        view4  = getView().findViewById(R.id.View4);
        view4.setVisibility(View.VISIBLE);

        // The list starts with "dab" even though neither DAB checkbox is checked yet. The SMS
        // builder leaves the DAB text as typed for that entry.
        shareArrayList = new ArrayList<String>();
        shareArrayList.add("dab");
        shareArrayList.add("yly");
        shareArrayList.add("hly");
        shareArrayList.add("qly");
        shareArrayList.add("mly");


    }


    public void preCalculate() {
        __("called calculate premium");
        // The raw texts drive the blank checks below; age and term are compared numerically after
        // that.
        String agevalidate = getTextExtended(ageEditText);
        String termvalidate = getTextExtended(termEditText);
        String sumAssure = getTextExtended(sumAssuredEditText);
        age = getIntExtended(ageEditText);
        term = getIntExtended(termEditText);
        if (agevalidate.equals("") || termvalidate.equals("")) {
            showInfo("Age and Term Cannot be Left Blank");

        } else {/*  age and term are entered*/


            // Checks run in order: age, term, age plus term against 75, then sum assured. Each
            // failure shows one message and falls through to resetPremiumRows, so no earlier
            // results stay on screen. Age 17 stops at the first check; age 30 with term 12 stops
            // at the term check.
            if (age >= 18 && age <= 50) {

                __("entered age cal");
                __("term is = " + term);
                if (term >= 13 && term <= 25) {
                    __("entered term cal");  /*  term is accepted*/
                    if ((age + term) > 75) {

                        String message = errorOnMaturityMessage(age, term);
                        showInfo(message);

                    } else {  /*  age + term is accepted*/
                        // The pattern parses digit groups separated by commas, so "1,50,000"
                        // yields 150000. An unparsable text leaves sum at its previous value; an
                        // empty text is caught by the equals("") test below.
                        DecimalFormat pattern = new DecimalFormat("##,##,##0");

                        try {
                            sum = (pattern.parse(sumAssure)).intValue();
                            __("int sum" + sum);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        __("sumassure value " + sumAssure);

                        // The sum must be at least 100000 and a multiple of 10000: 150000 passes,
                        // while 105000 and 90000 are rejected.
                        if (sumAssure.equals("") || sum < 100000 || sum % 10000 != 0) {
                            showInfo("Enter Valid Sum Assured Value which should be Minimum of 1,00,000 and Multiples of 10,000..! ");

                        } /*  sum assured is accepted*/
                        else {
                            // Keeps age at the end of the term within 65 by shortening the term
                            // and setting PPT to term minus 3. Age 45 with term 25 passes the 75
                            // check, then term becomes 20 and PPT 17 before the premium is
                            // computed.
                            if (age + term > 65) {
                                term = 65 - age;
                                termEditText.setText("" + term);
                                setTextExtended(pptEditText, "" + (term - 3));
                                showInfo("The Maximum Maturity age is 65. So term has been limited to " + term + "..!");
                            }

                            calculatePremium();
                            // The early return lets the successful path skip the reset below.
                            return;
                        }

                    }

                } else {
                    showInfo("Term Should be Within 13 to 25 for New Jeevan Lakshya (833)..!");

                }

            } else {
                showInfo("Age Should be Within 18 to 50 for New Jeevan Lakshya (833)..!");
            }

        }
        resetPremiumRows();





    }


    /**
     * Computes how far age plus term goes past 75 and lowers either value by that excess. Age 52
     * with term 25 gives an excess of 2, so a term of 23 or an age of 50 is suggested. When the
     * total is 75 or less, both suggestions stay 0.
     */
    private String errorOnMaturityMessage(int age, int term) {
        int total, value, ageMaturity = 0, termMaturity = 0;
        if ((age + term) > 75) {
            total = age + term;
            value = total - 75;
            ageMaturity = age - value;
            termMaturity = term - value;
        }
        String message = "For given age " + age + ", maximum term allowed is only " + termMaturity + " Years " + "(or) " + "For given term " + term + ", maximum age allowed is " + ageMaturity + " Years " + "(Because, Maximum Age at Maturity is 75 Years Only)";

        return message;
    }


    /**
     * Puts "-" into every premium, maturity and death cell. The same placeholder appears after a
     * reset and after failed validation.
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


    public void calculatePremium() {
        __("called calculatePremium");
        try{
            __("age is " + age);
            __("term is " + term);

            int TablePremium;
            TablePremium = term;
            // The column is named by the term and quoted as an identifier; the row is selected by
            // age. Age 45 with term 20 reads column "20" of the Age 45 row, and that one rate
            // string feeds all four modes.
            String query = " SELECT " + "\"" + TablePremium + "\"" + " FROM New_Jeevan_lakshya where Age = " + age + "  ";
            __("query - " + query);
            String TablePremiumStr = dbHandler.getSqlData(query);

            __("==>TablePremium - " + TablePremiumStr);

            // Modes run in this order, and only the yearly pass calls calculateCommision, so
            // commisionMap is refreshed once per calculation.
            postCalculatePremium(TablePremiumStr, "YLY", yeartextView2, yeartextView3);
            postCalculatePremium(TablePremiumStr, "HLY", halftextView2, halftextView3);
            postCalculatePremium(TablePremiumStr, "QLY", quatextView2, quatextView3);
            postCalculatePremium(TablePremiumStr, "MLY", montextView2, montextView3);

            // Uses the term after any shortening done in preCalculate, so bonus and FAB cover the
            // adjusted term.
            calculateMaturityAmount(sum,term);

            hideKeyboard();
            scrollToButton();
            alignmentFix();
        }catch(Exception e){
            // Any failure, such as a lookup text that is not a number, is only logged. Cells
            // already written keep their new values and the rest keep their old ones.
            __("Exception  - " + e.getMessage());
        }

        System.gc();
    }


    /**
     * Turns one table rate into the first-year and later-year premium for a mode. Steps: mode
     * rebate, sum assured rebate, optional DAB rate, times sum, divided by 1000, split into
     * installments, then add each tax percentage. Yearly with rate 50.00 and sum 300000: 49.0,
     * then 47.5, times 300000 is 14250000.00, over 1000 is 14250.00; with 3.625 the shown premium
     * is 14767.
     */
    public void postCalculatePremium(String TablePremiumStr,String mode, TextView textView2, TextView textView3) throws Exception {
        double TablePremiumDouble;

        // A lookup text that is not a number makes Double.parseDouble throw; calculatePremium
        // catches the exception.
        double tablepremiumdouble = Double.parseDouble(TablePremiumStr);
        __("==>Double TablePremium - " + TablePremiumStr);


        // Yearly rates lose 2 percent and half-yearly rates 1 percent; quarterly and monthly keep
        // the table rate. With 50.00 the yearly rate is 49.0 and the half-yearly 49.5.
        if (mode.equals("YLY"))
            TablePremiumDouble = tablepremiumdouble - (2 * tablepremiumdouble) / 100;
        else if (mode.equals("HLY"))
            TablePremiumDouble = tablepremiumdouble - (1 * tablepremiumdouble) / 100;
        else
            TablePremiumDouble = tablepremiumdouble;


        // The rebate and the DAB rate are per thousand and are applied to the rate before
        // multiplying by the sum. A 1.5 rebate on 300000 therefore lowers the yearly basic premium
        // by 450.
        TablePremiumDouble = applySArebate(TablePremiumDouble, sum);
        TablePremiumDouble = applyDAB(TablePremiumDouble, age);


        String mulValue = multiplyUsingBigDecimal(TablePremiumDouble, sum);


        String basicPremiumStr = divideUsingBigDecimal(mulValue, 1000);


        __("==> basic premium -" + basicPremiumStr);

        // Commission uses the full yearly basic premium; the other modes divide it into
        // installments. For monthly, rate 50.00 minus the 1.5 rebate is 48.5, giving 14550.00 a
        // year and 1212.50 per month.
        if (mode.equals("YLY")) {
            double basicPremiumDouble = Double.parseDouble(basicPremiumStr);
            calculateCommision(term, basicPremiumDouble);

        } else if (mode.equals("HLY")) {
            basicPremiumStr = divideUsingBigDecimal(basicPremiumStr, 2);
        } else if (mode.equals("QLY")) {
            basicPremiumStr = divideUsingBigDecimal(basicPremiumStr, 4);
        } else if (mode.equals("MLY")) {
            basicPremiumStr = divideUsingBigDecimal(basicPremiumStr, 12);
        }
        double basicPremiumDouble = Double.parseDouble(basicPremiumStr);
        __("==> basicPremiumDouble -" + basicPremiumDouble);

        // Both amounts start from the same installment; only the percentage differs.
        String netFirstYearPremiumStr = applyTax(basicPremiumDouble, first);
        String netNextYearPremiumStr = applyTax(basicPremiumDouble, second);

        textView2.setText(getCommaSeparated(netFirstYearPremiumStr));
        textView3.setText(getCommaSeparated(netNextYearPremiumStr));


    }


    /**
     * Goes through String.valueOf so that BigDecimal gets the short decimal text of each double
     * (300000 becomes "300000.0") instead of its exact binary expansion. The product is rounded
     * half up to 2 places.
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
        BigDecimal bigdecimalmul = value2.multiply(value1);
        BigDecimal multipliedValue = bigdecimalmul.setScale(2, BigDecimal.ROUND_HALF_UP);


        __("bigdecimalmul=" + multipliedValue);
        return String.valueOf(multipliedValue);
    }


    /**
     * Divides to exactly 2 places, half up: "14250.00" over 12 is 1212.50, and 2 over 3 is 0.67. A
     * divisor of 0 makes BigDecimal throw ArithmeticException.
     */
    private String divideUsingBigDecimal(String mul, int divideBy) {
        BigDecimal value1 = new BigDecimal(mul);

        BigDecimal value2 = new BigDecimal(divideBy);
        __("value1div=" + value1);
        __("value2div=" + value2);
        BigDecimal bigdecimaldiv = value1.divide(value2, 2, RoundingMode.HALF_UP);

        __("bigdecimaldiv=" + bigdecimaldiv);

        return String.valueOf(bigdecimaldiv);
    }

    /**
     * Adds the two values and rounds to a whole number in three steps (2, then 1, then 0 places),
     * each half up. The middle step can carry: 0.45 becomes 0.5 and then 1, where one rounding
     * straight to 0 places would give 0. For example, 14250 plus 516.56 gives 14766.56, then
     * 14766.6, then 14767.
     */
    private String addUsingBigDecimal(double basicPremiumDouble, String taxAfterDivideStr) {
        String valStr = String.valueOf(basicPremiumDouble);
        BigDecimal value1 = new BigDecimal(valStr);

        BigDecimal value2 = new BigDecimal(taxAfterDivideStr);
        __("addUsingBigDecimal==value1=" + value1);
        __("addUsingBigDecimal==value2=" + value2);
        BigDecimal bigdecimaldiv = (value1.add(value2)).setScale(2, BigDecimal.ROUND_HALF_UP);
        bigdecimaldiv = bigdecimaldiv.setScale(1, BigDecimal.ROUND_HALF_UP);
        bigdecimaldiv = bigdecimaldiv.setScale(0, BigDecimal.ROUND_HALF_UP);


        __("bigdecimaldiv=" + bigdecimaldiv);

        return String.valueOf(bigdecimaldiv);


    }


    /**
     * Rebate bands on the rate: below 200000 none; 200000 to 495000 takes 1.5; 500000 to 995000
     * takes 2.5; 1000000 and above takes 3. A sum of 300000 turns a rate of 49.0 into 47.5.
     */
    public double applySArebate(double TablePremiumDouble, int sum) {
        __("entered SArebatemethod");


        if (sum >= 200000 && sum <= 495000) {
            TablePremiumDouble = TablePremiumDouble - 1.5;

        } else if (sum >= 500000 && sum <= 995000) {
            TablePremiumDouble = TablePremiumDouble - 2.5;

        } else if (sum >= 1000000) {
            TablePremiumDouble = TablePremiumDouble - 3;

        }


        __("==> Table premium after sa rebate" + TablePremiumDouble);


        return TablePremiumDouble;

    }


    public double applyDAB(double TablePremiumDouble, int age) {
        int ippt;
        // Term and PPT are read from the edit texts rather than the fields, so the values after
        // any shortening in preCalculate are used. The plain DAB checkbox is tested first; the
        // second table is read only when that box is unchecked.
        int iTerm = getIntExtended(termEditText);
        ippt = getIntExtended(pptEditText);

        if (this.dabcheckbox.isChecked() && age >= 18) {
            // The rate sits in the column named by PPT, on the row for the term, and is added per
            // thousand like the base rate.
            String query = " SELECT " + "\"" + ippt + "\"" + " FROM New_Jeevan_lakshya_dab_one where Term = " + iTerm + "  ";
            __("query - " + query);
            String TablePremiumStr = dbHandler.getSqlData(query);

            // A lookup text of "null" in any letter case adds nothing, leaving the rate as it was.
            if (!(TablePremiumStr.equalsIgnoreCase("null"))) {
                __("dab is yes");
                TablePremiumDouble = TablePremiumDouble + Double.parseDouble(TablePremiumStr);

            }

        } else if (this.policedabCheckBox.isChecked() && age >= 18) {
            String query = " SELECT " + "\"" + ippt + "\"" + " FROM New_Jeevan_lakshya_dab_two where Term = " + iTerm + "  ";
            __("query - " + query);
            String TablePremiumStr = dbHandler.getSqlData(query);

            if (!(TablePremiumStr.equalsIgnoreCase("null"))) {
                __("dab is yes");
                TablePremiumDouble = TablePremiumDouble + Double.parseDouble(TablePremiumStr);

            }

        }

        return TablePremiumDouble;

    }

    /**
     * Tax is the premium times the percentage over 100, at 2 places, and the total is then rounded
     * to a whole number. With 14250 and 1.81: 25792.50 over 100 gives 257.93, the total is
     * 14507.93, then 14507.9, and finally 14508.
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
     * The total is sum assured plus total bonus plus FAB, each addition rounded to a whole number
     * by addUsingBigDecimal. With 300000, bonus 240000 and FAB 3000, the total shown is 5,43,000
     * in grouped form.
     */
    private void calculateMaturityAmount(int sumAssuredInt, int termInt) {

        __("Enterd cal mature --sumassured int" +sumAssuredInt+ "term int"+termInt);
        String sumAssuredStr = String.valueOf(sumAssuredInt);
        saMaturityAmount.setText(getCommaSeparated(sumAssuredStr));

        double bonusAmountDouble = 0, FABAmountDouble = 0;
        bonusAmountDouble = applybonus(sumAssuredInt, bonusMaturityAmount, termInt);
        FABAmountDouble = applyFAB(sumAssuredInt, fabMaturityAmount, termInt);

        String totalMaturityAmountStr = addUsingBigDecimal(bonusAmountDouble, sumAssuredStr);
        totalMaturityAmountStr = addUsingBigDecimal(FABAmountDouble, totalMaturityAmountStr);
        totalMaturityAmount.setText(getCommaSeparated(totalMaturityAmountStr));
    }

    private void calculateDeathAmount(int sumAssuredInt, int termInt) {
        String yearlyPremium = getTextExtended(yeartextView2);
        __(("year premium is-" + yearlyPremium));
        int saAmountInt = commaSeparatedStringIntoInt(yearlyPremium);

        double saAmountDouble = saAmountInt * 10;
        String saAmountStr = String.valueOf(saAmountDouble);
        sadeathAmount.setText(getCommaSeparated(saAmountStr));

        double bonusAmountDouble = 0, FABAmountDouble = 0;
        bonusAmountDouble = applybonus(sumAssuredInt, bonusdeathamount, termInt);
        FABAmountDouble = applyFAB(sumAssuredInt, fabDeathAmount, termInt);
        double totalDeathAmountDouble = saAmountDouble + bonusAmountDouble + FABAmountDouble;

        String totalDeathAmountStr = String.valueOf(roundToInt(totalDeathAmountDouble));
        totaldeathamount.setText(getCommaSeparated(totalDeathAmountStr));


        if (!(saAmountInt * termInt * 1.05 < totalDeathAmountDouble)) {
            sadeathAmount.setText("-");
            bonusdeathamount.setText("-");
            fabDeathAmount.setText("-");
            totaldeathamount.setText("-");

        }
    }

    private int commaSeparatedStringIntoInt(String yearlyPremium) {
        DecimalFormat pattern = new DecimalFormat("##,##,##0");
        int yearlyPremiumInt = 0;

        try {
            yearlyPremiumInt = (pattern.parse(yearlyPremium)).intValue();
            __("yearlyPremium int" + yearlyPremiumInt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return yearlyPremiumInt;
    }

    /**
     * Bonus is the per-thousand rate in the bonus field times the sum over 1000, then times the
     * term. Rate 40 on 300000 over 20 years gives 12000.00 a year and 240000.00 in all. The cell
     * shows the whole-number value, while the 2-place value is returned so the caller rounds once
     * more.
     */
    private double applybonus(int sumAssuredInt, TextView textView,int termInt) {
        int bonusInt = getIntExtended(bonusEditText);
        __("bonusInt--" + bonusInt);
        String bonusMulValueStr = multiplyUsingBigDecimal(bonusInt, sumAssuredInt);
        String bonusDividedValueStr = divideUsingBigDecimal(bonusMulValueStr, 1000);

        double bonusdividedAmountDouble = Double.parseDouble(bonusDividedValueStr);
        String bonusAmountStr = multiplyUsingBigDecimal(bonusdividedAmountDouble, termInt);
        __("BonusAmountStr--" + bonusAmountStr);

        // Rounding to 2, then 1, then 0 places, each half up, matches addUsingBigDecimal, so the
        // shown bonus follows the same rules as the other whole-number figures.
        BigDecimal bonusAmountBigDecimal = new BigDecimal(bonusAmountStr);
        bonusAmountBigDecimal = bonusAmountBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        bonusAmountBigDecimal = bonusAmountBigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        bonusAmountBigDecimal = bonusAmountBigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);

        textView.setText(getCommaSeparated(String.valueOf(bonusAmountBigDecimal)));
        __("Bonus--bonusAmountBigDecimal--" + bonusAmountBigDecimal);
        double bonusAmountDouble = Double.parseDouble(bonusAmountStr);
        __("Bonus--bonusAmountDouble--" + bonusAmountDouble);
        return bonusAmountDouble;
    }

    /**
     * The column comes from getSAIntervalForFAB for this sum assured, and the row from the term.
     * The rate is per thousand, so 10 on 300000 gives 3000. The cell shows the whole-number value,
     * and the 2-place value is returned.
     */
    private double applyFAB(int sumAssuredInt, TextView textView, int termInt) {
        int FABAmountInt;

        String saIntervalForFAB = getSAIntervalForFAB(sumAssuredInt);
        String query = " SELECT " + "\"" + saIntervalForFAB + "\"" + " FROM New_Endowment_and_Jeevan_Anand_FAB where Term = " + "\"" + termInt + "\"" + "  ";
        __("applyFAB Query: - " + query);
        // With the SA interval, get the FAB amount for the term from DB
        String FABStr = dbHandler.getSqlData(query);
        FABAmountInt = getIntFromString(FABStr);
        __("FABAmountInt--" + FABAmountInt);
        String FABMulValueStr = multiplyUsingBigDecimal(FABAmountInt, sumAssuredInt);
        String FABDividedValueStr = divideUsingBigDecimal(FABMulValueStr, 1000);

        __("FABDividedValueStr--" + FABDividedValueStr);
        BigDecimal FABAmountBigDecimal = new BigDecimal(FABDividedValueStr);
        FABAmountBigDecimal = FABAmountBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        FABAmountBigDecimal = FABAmountBigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        FABAmountBigDecimal = FABAmountBigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);


        textView.setText(getCommaSeparated(String.valueOf(FABAmountBigDecimal)));
        double FABAmountDouble = Double.parseDouble(FABDividedValueStr);
        __("FAB--FABAmountDouble--" + FABAmountDouble);

        return FABAmountDouble;
    }


    /**
     * Used for sum assured and term. The watcher is also stored as the view's tag.
     */
    private void addTextListener(final EditText editText) {

        TextWatcher textWatcher = new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                __("ontextchanged" + s);

                if (editText == sumAssuredEditText) {
                    // Sum assured is reformatted through getCommaSeparated while typing, and the
                    // cursor is put at the end so typing continues after the new separators.
                    String string = getCommaSeparated(s.toString());


                    setTextExtended(sumAssuredEditText, string);
                    // While either DAB box is checked, the DAB field mirrors the sum, capped at
                    // 10000000: a sum of 2,00,00,000 shows 1,00,00,000 as DAB. Clearing the sum
                    // clears DAB too.
                    if(dabcheckbox.isChecked() || policedabCheckBox.isChecked()){


                        if (string.length() > 0) {
                            if (Long.parseLong(string.replace(",", "").trim()) <= 10000000) {

                                setTextExtended(dAEditText, string);

                            } else {

                                setTextExtended(dAEditText, getCommaSeparated("10000000"));
                            }

                        } else {
                            setTextExtended(dAEditText, "");
                        }



                    }
                    sumAssuredEditText.setSelection(string.length());
                } else {
                    // PPT is term minus 3 and is filled only when it reaches 10, that is for terms
                    // of 13 and up. Term 20 gives PPT 17 and a bonus rate looked up for the term's
                    // interval. Term 12 clears PPT and leaves the bonus field as it was.
                    int ppt = getIntFromString(s.toString()) - 3;
                    if (ppt >= 10) {
                        setTextExtended(pptEditText, "" + ppt);

                        String query = " SELECT " + "Bonus" + " FROM New_Jeevan_Anand_bonus where Term = "+ "\"" + getTermIntervalForBonus(s.toString()) + "\"" + "  ";
                        __("bonus Query: - " + query);

                        String bonus = dbHandler.getSqlData(query);

                        __("bonus is - " + bonus);
                        setTextExtended(bonusEditText, bonus);

                    } else {
                        setTextExtended(pptEditText, "");
                    }
                }

                alignmentFix();

            }

            public void afterTextChanged(Editable s) {

            }
        };
        editText.addTextChangedListener(textWatcher);
        editText.setTag(textWatcher);
    }


    /**
     * Writes an empty string into emptyTextView. Any exception, for instance when the view is
     * gone, is ignored.
     */
    private void alignmentFix() {
        try {
            TextView empty = (TextView) getView().findViewById(R.id.emptyTextView);
            empty.setText("");
        } catch (Exception e) {

        }
    }


    /**
     * Opens the date picker when the finger lifts on the DOB field. Returning false lets the edit
     * text handle the touch as usual.
     */
    private void addOnTouchListener(EditText editText) {
        editText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {

                    if (v.getId() == R.id.dobEditText) {
                        showDatePickerDialog(v);
                    }
                }

                return false;
            }


        });

    }

    public void showDatePickerDialog(View v) {

        __("showDatePickerDialog");

        // The picker receives the touched view and is shown through the activity's support
        // fragment manager under the tag "datePicker".
        DialogFragment newFragment = new DatePickerFragment(v);
        newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");

    }

    /**
     * Watcher for DOB and age. It calls ageCalculate only when the text differs from what it was
     * before the edit, so setting the same text again does nothing. The tag is stored only when
     * the flag is true, and both callers pass true.
     */
    private void addTextListener(final EditText editText, boolean setTextWatcherObj) {

        __("called textlistener for age and dob editext");
        TextWatcher textWatcher = new TextWatcher() {

            String textBefore, textAfter;
            boolean proceed;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                __("onBeforeTextChanged + " + s + " \n Start - "
                        + start + " \n Count - " + count + " \n After - "
                        + after);
                try {
                    textBefore = s.toString();
                } catch (Exception e) {
                    __("Unable to getinput DAta - A");
                }

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


                __("onTextChanged + " + s
                        + " \n Start - " + start + " \n Count - " + count
                        + " \n Before - " + before);
                try {
                    textAfter = s.toString();
                } catch (Exception e) {
                    __("Unable to getinput DAta - B");
                }

                // proceed is recomputed on every change and read once in afterTextChanged, which
                // runs after this method for the same edit.
                if (!textAfter.equals(textBefore)) {
                    proceed = true;
                } else {
                    proceed = false;
                }

            }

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
     * Typing an age clears DOB and sets its label back to "DOB", because the two could no longer
     * agree.
     */
    private void ageCalculate(EditText editText) {
        __("called age calculate");

        try {
            String dobStr = getTextExtended(dobEditText);


            if (editText == ageEditText) {

                setTextExtended(dobEditText, "");
                ((TextView) getView().findViewById(R.id.dobTextView)).setText("DOB");

            } else if (editText == dobEditText) {




                // Picking a DOB yields a completed and a nearest age. The nearest age must lie in
                // 18 to 50 and is written, except that a completed age of exactly 18 is written
                // instead. Completed 18 with nearest 19 shows 18; completed 30 with nearest 31
                // shows 31; nearest 51 clears both fields.
                String[] agedouble = calculateAndGetAge(dobStr);
                String data1completed = agedouble[0];
                String data2nearest = agedouble[1];
                __("dob edittext" + this.age);
                // The nearest age is parsed as a double and truncated to a whole number before
                // validation.
                int age = (int) Double.parseDouble(data2nearest);

                boolean validAgeBoolean = validateAge(age, true);
                if (!validAgeBoolean) {
                    setTextExtended(ageEditText, "");
                    setTextExtended(dobEditText, "");
                    ((TextView) getView().findViewById(R.id.dobTextView)).setText("DOB");
                } else {
                    if ((int) Double.parseDouble(data1completed) == 18) {
                        setTextExtended(ageEditText, "" + (int) Double.parseDouble(data1completed));
                    } else {
                        setTextExtended(ageEditText, "" + age);
                    }

                    ((TextView) getView().findViewById(R.id.dobTextView)).setText("");

                    // The toast states both ages so the user can see which one was entered.
                    Toast.makeText(getActivity(), "Completed Age: " + (int) Double.parseDouble(data1completed) + "\nNearest Age: " + age + "\n\nNearest Age is Accepted", Toast.LENGTH_LONG).show();
                }

            }
            alignmentFix();
        } catch (Exception e) {
            __("Age calculation error is = " + e.getMessage());
        }


    }

    /**
     * Returns whether the age lies within 18 to 50, inclusive. Outside that range the limit
     * message is also shown when the flag asks for it.
     */
    private boolean validateAge(int age, boolean showAlertBoolean) {
        __("called validate age");


        boolean z;
        if (age >= 18 && age <= 50) {
            z = true;

        } else {
            showAgeLimitDialog(18, 50, " in LIC New Jeevan Lakshya (833)!",  showAlertBoolean);
            z = false;
        }
        return z;
    }

    /**
     * Only builds and shows the message; with the flag false nothing appears.
     */
    protected void showAgeLimitDialog(int offSet, int limit, String suffix, boolean showAlertBoolean) {


        __("called showAgeLimitDialog");
        String offSetStr, limitStr;
        offSetStr = offSet + " Years";
        limitStr = limit + " Years";

        if (showAlertBoolean)
            showInfo("Note: Age should be from " + offSetStr + " to " + limitStr + " " + suffix + "..!");

    }


    @Override
    public void onClick(View v) {
        // Benefit and eligibility open bundled HTML pages. The overflow button picks its menu by
        // the load flag. Calculate starts the validation chain in preCalculate.
        switch (v.getId()) {
            case R.id.benefitButton:
                callButtonShow("file:///android_asset/833-Benefits.html");
                break;
            case R.id.EligibilityButton:
                callButtonShow("file:///android_asset/833-Eligibility.html");
                break;
            case R.id.overflowImageButton1:
                PopupMenu popup = new PopupMenu(getActivity(), v);
                // This fragment implements OnMenuItemClickListener
                popup.setOnMenuItemClickListener(this);
                if (load){
                    popup.getMenuInflater().inflate(R.menu.fragment_overflow_menu_load, popup.getMenu());}
                else{
                    popup.getMenuInflater().inflate(R.menu.fragment_overflow_menu, popup.getMenu());
                }
                popup.show();
                break;
            case R.id.calculateButton:
                preCalculate();
                break;

        }

    }

    private void callButtonShow(String string) {
        // Loads the given address into a new WebView, zoomed out and with built-in zoom controls,
        // shown inside a dialog whose Close button only dismisses it.
        WebView wv = new WebView(getActivity());

        wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        wv.getSettings().setBuiltInZoomControls(true);

        wv.loadUrl(string);

        new AlertDialog.Builder(getActivity()).setView(wv).setPositiveButton(
                "Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }


    private void scrollToButton() {

        // Runs 500 ms later on the current thread's Looper. It focuses the yearly toggle and
        // scrolls to the bottom; any exception, such as getView returning null after the view is
        // gone, is ignored.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    ToggleButton yearButton = (ToggleButton) getView().findViewById(R.id.yearbutton);
                    yearButton.requestFocusFromTouch();
                    ScrollView sv = (ScrollView) getView().findViewById(R.id.scrollView1);
                    sv.scrollTo(0, sv.getBottom());
                } catch (Exception e) {
                }
            }
        }, 500L);

    }


    /* Overflow menu options*/


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Every branch falls through to returning true, marking the item as handled.
        switch (item.getItemId()) {
            case R.id.frag_action_share:


                // SMS sends a short text; the other choice opens the fuller sharing screen through
                // sharecustomerData.
                final CharSequence[] items = {"SMS", "Others (Like Email, Whatsapp, etc.,)"};

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        EditText nameEditText = (EditText) getView().findViewById(R.id.custNameEditText);
                        final String nametoshare = getTextExtended(nameEditText);
                        final String mobileNo = getTextExtended(mobNoEditText);
                        String dab = getTextExtended(dAEditText);
                        String term = getTextExtended(termEditText);
                        String sumAssure = getTextExtended(sumAssuredEditText);
                        String year2 = getTextExtended(yeartextView2);
                        String half2 = getTextExtended(halftextView2);
                        String qua2 = getTextExtended(quatextView2);
                        String mon2 = getTextExtended(montextView2);

                        String title = getTitle();
                        int termint = getIntFromString(term);
                        // The maturity line names the year after the term: term 20 prints
                        // "Maturity @ 21 Year".
                        int termint1 = termint + 1;
                        String totalMaturityAmountShare = getTextExtended(totalMaturityAmount);
                        String year = "";
                        String half = "";
                        String qua = "";
                        String mon = "";

                        // Each premium line appears only while its mode is still in
                        // shareArrayList, so rows hidden by their toggle are left out of the SMS.
                        // The "dab" entry keeps the DAB text as typed.
                        for (String s : shareArrayList) {
                            __(("array is " + s));
                            if (s.equals("yly"))
                                year = "\n\nYLY: " + year2 + "";
                            else if (s.equals("hly"))
                                half = "\nHLY: " + half2 + "";
                            else if (s.equals("qly"))
                                qua = "\nQLY: " + qua2 + "";
                            else if (s.equals("mly"))
                                mon = "\nECS/SSS: " + mon2 + "";
                            else if (s.equals("dab"))
                                dab = "" + dab + "";

                        }


                        // Every part is read from the screen at the moment of choosing, so the
                        // message reflects the last calculation, or "-" placeholders if none was
                        // shown.
                        final String textToShare = "Dear " + nametoshare + "," + "\n\n" +

                                "Your LIC Policy Quote is given below:\n\n" +
                                "Plan: (" + title + ")\n" +
                                "Term: " + term + " years\n" +
                                "S.A: " + sumAssure + "\n" +
                                "DAB: " + dab + "\n\n" +
                                "1st Yr Premium:" + year + "" + half + "" + qua + "" + mon + "\n\n" +
                                "Maturity @ " + termint1 + " Year: " + totalMaturityAmountShare + "" + "\n\n" +
                                "(Disclaimer: The above shown premium is for indicative purpose only)\n\n" +
                                "Regards,\n" + InfoContainer.NAME + "\n" + InfoContainer.MOBILE_NO + "";


                        if (items[item].equals("SMS")) {

                            // Opens an SMS composer addressed to the customer's mobile number,
                            // with the quote as body, through a chooser.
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
                getValuesToDuplicate();
                break;


        }
        return true;
    }


    /**
     * Saves only when both the customer name and the sum assured are filled. The date stamp uses
     * the device clock and the default locale.
     */
    private  void preSaveData(){
        String planNo="833";
        String planName="New Jeevan Lakshya";
        String custName=getTextExtended(nameEditText);
        String custMail =getTextExtended(mailEditText);
        String custMobNo=getTextExtended(mobNoEditText);
        String custAge=getTextExtended(ageEditText);
        String term=getTextExtended(termEditText);
        String ppt=getTextExtended(pptEditText);
        String dab=getTextExtended(dAEditText);
        String sa=getTextExtended(sumAssuredEditText);
        String bonus=getTextExtended(bonusEditText);
        String date=new SimpleDateFormat("yyyy-MMM-dd HH:mm").format(new Date());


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

        if(!(sa.equals("")) && !(custName.equals(""))){
            savePlanData(custObject);
        }else{
            showInfo("Enter Name & Sum Assured Data To Save !!");
        }



    }

    /**
     * Shows the amounts stored by the last yearly calculation; after a reset they are empty
     * strings.
     */
    private void showCommision() {
        String firstYrCommValue = commisionMap.get("first_YrCommision");
        String secondThirdYrCommValue = commisionMap.get("secondThird_YrCommision");
        String subsYrCommValue = commisionMap.get("subs_YrCommision");
        String bonusCommValue = commisionMap.get("Bonus_Commision");
        String totalCommValue = commisionMap.get("total_Commision");

        new AlertDialog.Builder(getActivity())
                .setMessage("1st yr: " +firstYrCommValue +"\n2nd,3rd yr: "+secondThirdYrCommValue+"\nSubsequent Yrs: "+subsYrCommValue+"\nBonus: "+bonusCommValue+ "\n\nTotal Commision: "+totalCommValue)
                .setTitle("Commision")

                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();

    }


    /**
     * Commission from the yearly basic premium: 25 percent in the first year, 7.5 percent in each
     * of years two and three, 5 percent for each of the term minus 3 remaining years, plus a bonus
     * of 40 percent of the first-year amount. Each part is rounded to a whole number before being
     * stored or summed. With 14250 and term 20: 3563, then 2138, then 12121, then 1425, totalling
     * 19247.
     */
    private void calculateCommision(int termInt, double basicPremiumDouble) {
        __("commission method of term" + termInt);

        String commision1MulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 25);
        String commision1DividedValueStr = divideUsingBigDecimal(commision1MulValueStr, 100);
        BigDecimal commision1DividedValueBigDecimal = new BigDecimal(commision1DividedValueStr);
        commision1DividedValueBigDecimal = commision1DividedValueBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        commision1DividedValueBigDecimal = commision1DividedValueBigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        commision1DividedValueBigDecimal = commision1DividedValueBigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
        commisionMap.put("first_YrCommision", String.valueOf(commision1DividedValueBigDecimal));
        double commision1DividedValueDouble = Double.parseDouble(String.valueOf(commision1DividedValueBigDecimal));

        String commision2MulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 7.5);
        String commision2DividedValueStr = divideUsingBigDecimal(commision2MulValueStr, 100);
        BigDecimal commision2DividedValueBigDecimal = new BigDecimal(commision2DividedValueStr);
        commision2DividedValueBigDecimal = commision2DividedValueBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        commision2DividedValueBigDecimal = commision2DividedValueBigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        commision2DividedValueBigDecimal = commision2DividedValueBigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
        commisionMap.put("secondThird_YrCommision", String.valueOf(commision2DividedValueBigDecimal));

        double commision2DividedValueDouble = Double.parseDouble(String.valueOf(commision2DividedValueBigDecimal));

        // Years two and three count the same rounded amount twice: 1069 becomes 2138.
        String commision2MulValueStrTwice = multiplyUsingBigDecimal(commision2DividedValueDouble, 2);

        String commisionSubsMulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 5);
        String commisionSubsDividedValueStr = divideUsingBigDecimal(commisionSubsMulValueStr, 100);
        BigDecimal commisionSubsDividedValueBigDecimal = new BigDecimal(commisionSubsDividedValueStr);
        commisionSubsDividedValueBigDecimal = commisionSubsDividedValueBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        commisionSubsDividedValueBigDecimal = commisionSubsDividedValueBigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        commisionSubsDividedValueBigDecimal = commisionSubsDividedValueBigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
        commisionMap.put("subs_YrCommision", String.valueOf(commisionSubsDividedValueBigDecimal));
        double commisionSubsDividedValueDouble = Double.parseDouble(String.valueOf(commisionSubsDividedValueBigDecimal));

        // The remaining years are term minus 3, so term 20 gives 17 of them and 713 becomes 12121.
        String commisionSubsMulValueElevenTimesStr = multiplyUsingBigDecimal(commisionSubsDividedValueDouble, termInt-3);
        double commisionSubsMulValueElevenTimesDouble = Double.parseDouble(commisionSubsMulValueElevenTimesStr);


        // The bonus is based on the rounded first-year commission, not on the premium: 3563 gives
        // 1425.20, then 1425.
        String commisionBonusMulValueStr = multiplyUsingBigDecimal(commision1DividedValueDouble, 40);
        String commisionBonusDividedValueStr = divideUsingBigDecimal(commisionBonusMulValueStr, 100);
        BigDecimal commisionBonusDividedValueBigDecimal = new BigDecimal(commisionBonusDividedValueStr);
        commisionBonusDividedValueBigDecimal = commisionBonusDividedValueBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        commisionBonusDividedValueBigDecimal = commisionBonusDividedValueBigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        commisionBonusDividedValueBigDecimal = commisionBonusDividedValueBigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
        commisionMap.put("Bonus_Commision", String.valueOf(commisionBonusDividedValueBigDecimal));
        double commisionBonusDividedValueDouble = Double.parseDouble(String.valueOf(commisionBonusDividedValueBigDecimal));


        // The total adds the four rounded parts; each addition is again rounded to a whole number.
        String totalCommisionAmountStr = addUsingBigDecimal(commision1DividedValueDouble, commision2MulValueStrTwice);
        totalCommisionAmountStr = addUsingBigDecimal(commisionSubsMulValueElevenTimesDouble, totalCommisionAmountStr);
        totalCommisionAmountStr = addUsingBigDecimal(commisionBonusDividedValueDouble, totalCommisionAmountStr);
        BigDecimal totalCommisionAmountBigDecimal = new BigDecimal(totalCommisionAmountStr);
        totalCommisionAmountBigDecimal = totalCommisionAmountBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        totalCommisionAmountBigDecimal = totalCommisionAmountBigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        totalCommisionAmountBigDecimal = totalCommisionAmountBigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
        commisionMap.put("total_Commision", String.valueOf(totalCommisionAmountBigDecimal));


    }

    private void getValuesToDuplicate() {
        try {
            // Copies every input, but no results, into the shared DuplicateObject. MainActivity is
            // then asked to add a fragment tagged with the "-Duplicate-" marker that
            // onDuplicateCreated looks for.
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
            ((MainActivity) getActivity()).duplicate("833-Duplicate-", getTitle());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void removeFragment() {

        // Asks for confirmation first; Yes hands removal to MainActivity, and No only dismisses
        // the dialog.
        new AlertDialog.Builder(getActivity())
                .setMessage("Do you want to remove (833 - New Jeevan Lakshya Plan) ?")
                .setTitle("Remove?")

                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        ((MainActivity) getActivity()).remove();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                })
                .create().show();


    }


    private void allowResetFragment() {
        // The reset runs only after the user confirms with Yes.
        new AlertDialog.Builder(getActivity())
                .setMessage("Do you want to Reset all values in (833 - New Jeevan Lakshya Plan) ?")
                .setTitle("Reset?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        resetFragment();
                    }

                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                })
                .create().show();
    }


    private void resetFragment() {

        // Returns the screen to its starting layout: all four toggles on with their normal
        // background, every row and divider visible, and each mode back in shareArrayList without
        // duplicates. The DAB checkboxes and the "dab" entry keep their current state.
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
        for (String mode : new String[]{"yly", "hly", "qly", "mly"}) {
            if (!shareArrayList.contains(mode)) shareArrayList.add(mode);
        }

        view1  = getView().findViewById(R.id.View1);
        view1.setVisibility(View.VISIBLE);
        view2  = getView().findViewById(R.id.View2);
        view2.setVisibility(View.VISIBLE);
        view3 = getView().findViewById(R.id.View3);
        view3.setVisibility(View.VISIBLE);
        view4  = getView().findViewById(R.id.View4);
        view4.setVisibility(View.VISIBLE);




        // The DOB field is not cleared here directly.
        nameEditText.setText("");
        mobNoEditText.setText("");
        mailEditText.setText("");
        ageEditText.setText("");
        termEditText.setText("");
        pptEditText.setText("");
        sumAssuredEditText.setText("");
        dAEditText.setText("");
        bonusEditText.setText("");

        // Commission values are blanked so that showCommision does not show figures from before
        // the reset.
        commisionMap.put("first_YrCommision", "");
        commisionMap.put("secondThird_YrCommision", "");
        commisionMap.put("subs_YrCommision", "");
        commisionMap.put("Bonus_Commision", "");
        commisionMap.put("total_Commision", "");

        // Puts "-" in every result cell, last, after all inputs have been cleared.
        resetPremiumRows();
    }

    protected void sharecustomerData() {
        __("called sharecustomerData");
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
        // Passes the inputs, every premium cell and the maturity figures to ShareProvider, with
        // the mode list under the key "test".
        Intent i = new Intent(getActivity(), ShareProvider.class);
        i.putStringArrayListExtra("test", shareArrayList);
        __(("share array is = " + shareArrayList));
        i.putExtra("title", getTitle());
        i.putExtra("tag", getTagExtended());
        i.putExtra("term", term);
        __(("term in put is" + term));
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

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 final boolean isChecked) {


        __("entered oncheckedchanged");

        // Each change replaces the button's click listener with one that captured the new
        // isChecked value. The work on rows, the DAB field and shareArrayList happens in that
        // click listener, so a setChecked call from code alone only installs it.
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == dabcheckbox) {

                    __("called onCheckedChanged dabcheck");
                    // Checking one DAB box unchecks the other, so at most one DAB table feeds
                    // applyDAB. The DAB field is enabled but not focusable and shows a copy of the
                    // sum assured. Unchecking clears and disables it.
                    if (isChecked) {
                        policedabCheckBox.setChecked(false);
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
                } else if (v == policedabCheckBox) {

                    __("called onCheckedChanged dabcheck");
                    if (isChecked) {
                        dabcheckbox.setChecked(false);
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

            }
        });


    }

    /**
     * The visibility of each premium row and its share entry follow the toggle.
     * A mode is added only when absent, so one remove takes it off the list.
     */
    public void setPremiumRowEnabled(ToggleButton togglebutton, TableRow tablerow, View view , String mode) {

        // A checked toggle gets gradient_bg and an unchecked one gets gradient_bg_hover; the
        // divider view follows its row.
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
    public void onStop() {
        // The shown results are saved into the arguments before the database is closed. initialize
        // opens a new handler when the view is created again.
        super.onStop();

        __("onStop 814");
        retainPremiumRows();
        dbHandler.close();
    }

    private void retainPremiumRows() {
        try {
            // Uses the same keys that restoreInstanceState reads, plus retainRows set to true so
            // that the restore runs. Failures are only printed, leaving whatever was already
            // stored.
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

            // Toggle states are saved as well, so restoreInstanceState can hide the same rows and
            // rebuild the share list to match.
            getArguments().putBoolean("yearToggleButton", yearToggleButton.isChecked());
            getArguments().putBoolean("halfToggleButton", halfToggleButton.isChecked());
            getArguments().putBoolean("quaterToggleButton", quaterToggleButton.isChecked());
            getArguments().putBoolean("monthToggleButton", monthToggleButton.isChecked());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }




}
