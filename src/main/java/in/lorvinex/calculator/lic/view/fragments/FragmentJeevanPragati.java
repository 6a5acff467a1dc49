/*
 * Computes and shows premium, death-benefit and maturity figures for plan 838 from an age, a term
 * and a sum assured. Age and term come from pick lists, or age is derived from a date of birth.
 * The calculate button validates the inputs before calculatePreminum reads a per-thousand rate
 * from the jeevan_pragati table, splits it into four payment modes with first-year and later-year
 * percentage add-ons, and fills the death and maturity cells. One shared TextWatcher keeps the
 * paying term and bonus rate in step with the term and blanks results whenever the sum assured
 * changes. Duplicated and loaded quotes hand their inputs over through the static DuplicateObject,
 * keyed by markers in the fragment tag.
 */
package in.lorvinex.calculator.lic.view.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import in.lorvinex.calculator.lic.model.DatabaseHandler;
import in.lorvinex.calculator.lic.view.CommonFunctions;
import in.lorvinex.calculator.lic.view.MainActivity;
import in.lorvinex.calculator.lic.view.SharedContents;
import in.lorvinex.calculator.lic.view.Validation;
import in.lorvinex.premiumcalculator.lic.R;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The fragment is its own listener for toggles, clicks, popup menu items and text changes, so each
 * callback decides what to do from the source view, the Editable or the menu item id.
 */
public class FragmentJeevanPragati extends MasterFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, PopupMenu.OnMenuItemClickListener, TextWatcher, SharedContents {

    View rootView;
    CommonFunctions mfuntions;
    Validation validation;
    SharedPreferences preferences;
    private String shareData;
    /**
     * Agent name and mobile number from the user_info preferences, appended as the signature of
     * the shared quote text.
     */
    String agentName, agentMoblie;
    /**
     * In each payment-mode row, the view ending in 2 holds the first-year premium and the view
     * ending in 3 holds the later-year premium; the four surevivalamt views hold the death-benefit
     * tiers.
     */
    TextView fabMaturityAmount, fabDeathAmount, sadeathAmount, totalMaturityAmount, totaldeathamount, montextView2, montextView3, bonusdeathamount, bonusMaturityAmount, surevivalamt3, quatextView2, quatextView3, yeartextView2, yeartextView3, halftextView2, halftextView3, surevivalamt, surevivalamt1, surevivalamt2, saMaturityAmount;
    ImageButton MenuOver;

    /**
     * Factory that stores the title and tag in the argument bundle under KEY_TITLE and KEY_TAG.
     * KEY_TAG is the same key that onDuplicateCreated rewrites through setTagExtended after
     * stripping a marker.
     */
    public static FragmentJeevanPragati newInstance(String title, String tag) {

        FragmentJeevanPragati f = new FragmentJeevanPragati();

        Bundle bdl = new Bundle();

        bdl.putString("KEY_TITLE", title);
        bdl.putString("KEY_TAG", tag);

        f.setArguments(bdl);

        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_814_815_plans, container, false);
        // Both percentage rates come from the user_info preferences and fall back to 3.625 and
        // 1.81 when unset. They are kept as strings, so a saved value that is not numeric makes
        // parseDouble throw here.
        preferences = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        first =
                Double.parseDouble(preferences.getString("3.625", "3.625"));
        second =
                Double.parseDouble(preferences.getString("1.81", "1.81"));
        agentName = preferences.getString("name", "");
        agentMoblie = preferences.getString("mobile_no", "");

        mfuntions = new CommonFunctions(getActivity());
        validation = new Validation(getActivity());
        dbHandler = new DatabaseHandler(getActivity());
        dbHandler.getWritableDatabase();

        // createView must run first, because onDuplicateCreated writes into the EditTexts it looks
        // up and relies on the text watcher it registers.
        createView();
        onDuplicateCreated();

        return rootView;
    }

    EditText sumAssuredEditText, dAEditText, bonusEditText, ageEditText, termEditText, pptEditText, nameEditText, mailEditText, mobNoEditText, dobEditText;
    CheckBox dabCheckBox;
    ToggleButton yearToggleButton, halfToggleButton, quaterToggleButton, monthToggleButton;
    TableRow yearRow, halfyearRow, quaterRow, monthRow;
    View view1, view2, view3, view4;
    Button calculate, eligibilityButton, benefitButton;
    DatabaseHandler dbHandler;


    private void createView() {

        // Closes the handler opened in onCreateView before replacing it with a new one, so only
        // one handler is held by the field afterwards.
        dbHandler.close();
        dbHandler = new DatabaseHandler(getActivity());
        dbHandler.getWritableDatabase();

        benefitButton = (Button) rootView.findViewById(R.id.benefitButton);
        eligibilityButton = (Button) rootView.findViewById(R.id.EligibilityButton);
        benefitButton.setOnClickListener(this);
        eligibilityButton.setOnClickListener(this);

        nameEditText = (EditText) rootView.findViewById(R.id.custNameEditText);
        mailEditText = (EditText) rootView.findViewById(R.id.mailEditText);
        mobNoEditText = (EditText) rootView.findViewById(R.id.mobNoEditText);
        dobEditText = (EditText) rootView.findViewById(R.id.dobEditText);

        ageEditText = (EditText) rootView.findViewById(R.id.ageEditText);
        termEditText = (EditText) rootView.findViewById(R.id.termEditText);
        pptEditText = (EditText) rootView.findViewById(R.id.pptEditText);
        dAEditText = (EditText) rootView.findViewById(R.id.doubleAccidentEditText);
        bonusEditText = (EditText) rootView.findViewById(R.id.bonusEditText);
        sumAssuredEditText = (EditText) rootView.findViewById(R.id.sumAssuredEditText);

        // Age and term cannot be typed. Tapping them opens the pick lists in onClick, and age can
        // also be filled from the date of birth. The hints show the accepted ranges.
        ageEditText.setHint("12-45");
        ageEditText.setFocusable(false);
        termEditText.setHint("(12-20)");
        termEditText.setFocusable(false);
        sumAssuredEditText.setHint("Min 1,50,000");

        // The bonus field is read-only; getBonus writes it whenever the term changes, and
        // calcMaturity reads it back.
        bonusEditText.setFocusable(false);


        MenuOver = (ImageButton) rootView.findViewById(R.id.overflowImageButton1);

        MenuOver.setOnClickListener(this);

        dobEditText.setOnClickListener(this);
        termEditText.setOnClickListener(this);
        ageEditText.setOnClickListener(this);

        // Term, date of birth and sum assured share this fragment as their watcher, and
        // afterTextChanged tells them apart by Editable identity. PPT is likewise non-focusable
        // because the watcher copies the term into it.
        termEditText.addTextChangedListener(this);
        pptEditText.setFocusable(false);
        dobEditText.addTextChangedListener(this);
        sumAssuredEditText.addTextChangedListener(this);

        yeartextView2 = (TextView) rootView.findViewById(R.id.yeartextView2);
        yeartextView3 = (TextView) rootView.findViewById(R.id.yeartextView3);

        halftextView2 = (TextView) rootView.findViewById(R.id.halftextView2);
        halftextView3 = (TextView) rootView.findViewById(R.id.halftextView3);

        quatextView2 = (TextView) rootView.findViewById(R.id.quatextView2);
        quatextView3 = (TextView) rootView.findViewById(R.id.quatextView3);

        montextView2 = (TextView) rootView.findViewById(R.id.montextView2);
        montextView3 = (TextView) rootView.findViewById(R.id.montextView3);

        surevivalamt = (TextView) rootView.findViewById(R.id.survivalamount);
        surevivalamt1 = (TextView) rootView.findViewById(R.id.survivalamount1);
        surevivalamt2 = (TextView) rootView.findViewById(R.id.survivalamount2);

        surevivalamt3 = (TextView) rootView.findViewById(R.id.survivalamount3);

        dabCheckBox = (CheckBox) rootView.findViewById(R.id.dabCheckbox);
        FrameLayout dabFrame = (FrameLayout) rootView.findViewById(R.id.dabFrame);
        // The DAB checkbox and its frame are hidden, so this plan's screen shows no
        // accident-benefit option, although onCheckedChanged is still registered on the checkbox.
        dabCheckBox.setVisibility(View.GONE);
        dabFrame.setVisibility(View.GONE);

        saMaturityAmount = (TextView) rootView.findViewById(R.id.SAmaturityAmount);
        bonusMaturityAmount = (TextView) rootView.findViewById(R.id.bonusmaturityamount);
        fabMaturityAmount = (TextView) rootView.findViewById(R.id.fabmaturityamount);

        totalMaturityAmount = (TextView) rootView.findViewById(R.id.totalmaturityamount);

        sadeathAmount = (TextView) rootView.findViewById(R.id.SAdeathAmount);
        bonusdeathamount = (TextView) rootView.findViewById(R.id.bonusdeathamount);
        fabDeathAmount = (TextView) rootView.findViewById(R.id.fabdeathamount);
        totaldeathamount = (TextView) rootView.findViewById(R.id.totaldeathamount);

        RelativeLayout survivalLayer = (RelativeLayout) rootView.findViewById(R.id.survivallayer);
        survivalLayer.setVisibility(View.VISIBLE);

        yearToggleButton = (ToggleButton) rootView.findViewById(R.id.yearbutton);
        halfToggleButton = (ToggleButton) rootView.findViewById(R.id.halfyearbutton);
        quaterToggleButton = (ToggleButton) rootView.findViewById(R.id.quaterbutton);
        monthToggleButton = (ToggleButton) rootView.findViewById(R.id.monthbutton);
        dabCheckBox.setOnCheckedChangeListener(this);
        yearToggleButton.setOnCheckedChangeListener(this);
        halfToggleButton.setOnCheckedChangeListener(this);
        quaterToggleButton.setOnCheckedChangeListener(this);
        monthToggleButton.setOnCheckedChangeListener(this);

        yearRow = (TableRow) rootView.findViewById(R.id.tableRow1);
        halfyearRow = (TableRow) rootView.findViewById(R.id.tableRow2);
        quaterRow = (TableRow) rootView.findViewById(R.id.tableRow3);
        monthRow = (TableRow) rootView.findViewById(R.id.tableRow4);

        // All four payment-mode rows start visible, and stay that way until a toggle change
        // recomputes them.
        yearRow.setVisibility(View.VISIBLE);
        halfyearRow.setVisibility(View.VISIBLE);
        quaterRow.setVisibility(View.VISIBLE);
        monthRow.setVisibility(View.VISIBLE);

        view1 = rootView.findViewById(R.id.View1);
        view1.setVisibility(View.VISIBLE);
        view2 = rootView.findViewById(R.id.View2);
        view2.setVisibility(View.VISIBLE);
        view3 = rootView.findViewById(R.id.View3);
        view3.setVisibility(View.VISIBLE);
        view4 = rootView.findViewById(R.id.View4);
        view4.setVisibility(View.VISIBLE);

        calculate = (Button) rootView.findViewById(R.id.calculateButton);
        calculate.setOnClickListener(this);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (yearToggleButton.isChecked()) {
            yearRow.setVisibility(View.VISIBLE);
        } else {
            yearRow.setVisibility(View.GONE);
        }
        if (halfToggleButton.isChecked()) {
            halfyearRow.setVisibility(View.VISIBLE);
        } else {
            halfyearRow.setVisibility(View.GONE);
        }
        if (quaterToggleButton.isChecked()) {
            quaterRow.setVisibility(View.VISIBLE);
        } else {
            quaterRow.setVisibility(View.GONE);
        }
        if (monthToggleButton.isChecked()) {
            monthRow.setVisibility(View.VISIBLE);
        } else {
            monthRow.setVisibility(View.GONE);
        }
    }


    /**
     * Reads the per-thousand premium rate for the chosen age from column Term<term> of
     * jeevan_pragati; age 30 with term 20 selects Term20 in the row where Age = 30. The rounded
     * rate times the sum assured in thousands is the base annual premium. Death and maturity cells
     * are filled even when no row matches, and the handler is closed at the end.
     */
    private void calculatePreminum() {
        String Age = ageEditText.getText().toString();

        String term = getTextExtended(termEditText);
        dbHandler.getClass();
        String selectQuery = " select Term" + term + " from jeevan_pragati where Age = " + Age;
        Cursor cursor = dbHandler.getReadableDatabase().rawQuery(selectQuery, null);
        if (cursor != null && cursor.moveToFirst()) {
            double premium = Double.parseDouble(cursor.getString(0));
            // onClick only calls this for a sum assured that is a multiple of 10000, so this
            // integer division by 1000 loses nothing; 150000 gives 150.
            double getsumasuured = getIntExtended(sumAssuredEditText) / 1000;
            // Example: a rate of 60.5 on 150 thousands gives round(9075.0) = 9075 as the base
            // annual premium.
            double amount = Math.round(premium * getsumasuured);
            seperatePremiumModeWise(amount);
            cursor.close();
        }
        calcDeathSA();

        calcMaturity();

        dbHandler.close();
    }

    /**
     * The maturity total is the sum assured, plus bonus accumulated per thousand per year, plus
     * FAB. With sum assured 200000 and term 20, getBonus has set 42, so SAM = 200 and TB = 200 ×
     * 42 × 20 = 168000.
     */
    private void calcMaturity() {
        saMaturityAmount.setText(convertToMoney(getTextExtended(sumAssuredEditText)));
        int bonus = getIntExtended(bonusEditText);// Bonus For Year
        int termValue = getIntExtended(termEditText); // Term
        int SAM = Integer.parseInt(getTextExtended(sumAssuredEditText)) / 1000; // Sum Assured in thousands
        int TB = SAM * bonus * termValue; // Total Bonus

        // fab stays 0 for terms up to 14, so the total then adds nothing for it.
        int fab = 0;
        bonusMaturityAmount.setText(convertToMoney(String.valueOf(TB)));

        // Only terms above 14 get FAB. For 200000 and term 20, calcFAB returns 70, giving 70 × 200
        // = 14000 and a total of 200000 + 168000 + 14000 = 382000.
        if (termValue > 14) { // for term above 14
            fab = calcFAB() * SAM; // FAB Multiplied with S.A|1000
            fabMaturityAmount.setText(convertToMoney(String.valueOf(fab)));
        } else { // for terms up to 14
            fabMaturityAmount.setText(convertToMoney("0"));

        }

        // Total Maturity Amount
        int total = getIntExtended(sumAssuredEditText) + TB + fab;

        totalMaturityAmount.setText(convertToMoney(String.valueOf(total)));

    }

    /**
     * Chooses the per-thousand FAB rate by term: from the lower table when the sum assured is
     * below 200000, and from the higher one otherwise. For example, term 17 gives 20 below 200000
     * and 30 at or above it. Any term outside 15 to 20 falls through to 0.
     */
    private int calcFAB() {
        int term = getIntExtended(termEditText);
        if (getIntExtended(sumAssuredEditText) < 200000) {
            if (term == 15) {
                return 10;
            } else if (term == 16) {
                return 15;
            } else if (term == 17) {
                return 20;
            } else if (term == 18) {
                return 25;
            } else if (term == 19) {
                return 30;
            } else if (term == 20) {
                return 40;
            }
        } else {
            if (term == 15) {
                return 20;
            } else if (term == 16) {
                return 25;
            } else if (term == 17) {
                return 30;
            } else if (term == 18) {
                return 35;
            } else if (term == 19) {
                return 50;
            } else if (term == 20) {
                return 70;
            }
        }
        return 0;
    }


    /**
     * Sets the per-thousand yearly bonus rate that calcMaturity reads: 38 for terms 12 to 15 and
     * 42 for 16 and above. A term below 12 leaves the field as it was.
     */
    private void getBonus() {

        int term = getIntExtended(termEditText);
        if (term >= 12 && term <= 15) {
            bonusEditText.setText("38");
        } else if (term >= 16) {
            bonusEditText.setText("42");
        }
    }


    /**
     * Fills four death-benefit tiers at 100%, 125%, 150% and 200% of the sum assured, in the order
     * getShareDetails labels as policy years 0–5, 6–10, 11–15 and 16–20. The long literals keep
     * dsa × 200 from overflowing int. Example: 150000 gives 187500, 225000 and 300000.
     */
    private void calcDeathSA() {
        int dsa = getIntExtended(sumAssuredEditText);

        surevivalamt.setText(convertToMoney(getTextExtended(sumAssuredEditText)));
        surevivalamt1.setText(convertToMoney(String.valueOf((dsa * 125L / 100))));
        surevivalamt2.setText(convertToMoney(String.valueOf((dsa * 150L / 100))));
        surevivalamt3.setText(convertToMoney(String.valueOf((dsa * 200L / 100))));


    }


    /**
     * Prefixes the rupee sign and formats the number with the en-IN number format. Only null
     * returns "-". An empty or non-numeric string makes Double.parseDouble throw
     * NumberFormatException.
     */
    private String convertToMoney(String string) {
        if (string != null) {

            return "\u20B9 " + NumberFormat.getNumberInstance(new Locale("en", "IN")).format(Double.parseDouble(string));
        }

        return "-";
    }

    /**
     * The annual premium after the yearly discount and the checkSumAssured deduction, before any
     * percentage add-on. getCommision uses it, and it stays 0 until a calculation has run.
     */
    private double Commission = 0;

    /**
     * Splits the base annual premium into yearly, half-yearly, quarterly and monthly instalments.
     * Each is cut by its mode discount and by its share of the checkSumAssured deduction, then
     * shown with the first-year (SetTax) and later-year (setNextTax) add-ons. The (int) casts drop
     * any fraction before display.
     */
    private void seperatePremiumModeWise(double amount) {

        double addtion = checkSumAssured();
        // Yearly takes 2% off. With amount 10000 and no deduction: discount 200 and year 9800.
        // With the default rates, first year is 9800 + round(355.25) = 10155 and later years are
        // 9800 + round(177.38) = 9977.
        double discount = Math.round((2 * amount) / (double) 100);
        double year = amount - discount;
        year = year - addtion;
        Commission = year;
        double firstyear = SetTax(year);
        double secondyear = setNextTax(year);

        yeartextView2.setText(convertToMoney(String.valueOf((int) firstyear)));
        yeartextView3.setText(convertToMoney(String.valueOf((int) secondyear)));

        // Half-yearly takes 1% off each half: 10000 gives 5000 − 50 = 4950, minus half of the
        // deduction.
        double halfAmount = amount / 2;

        discount = Math.round((halfAmount) / (double) 100);
        double half = halfAmount - discount;
        half = half - (addtion / 2);
        firstyear = SetTax(half);
        secondyear = setNextTax(half);

        halftextView2.setText(convertToMoney(String.valueOf((int) firstyear)));
        halftextView3.setText(convertToMoney(String.valueOf((int) secondyear)));

        // Quarterly and monthly get no discount. 10000 gives 2500 and round(833.33) = 833, each
        // then reduced by a quarter or a twelfth of the deduction and rounded again.
        double quarterAmount = halfAmount / 2;
        double quarterly = Math.round((quarterAmount));

        quarterly = Math.round(quarterly - (addtion / 4));

        firstyear = SetTax(quarterly);
        secondyear = setNextTax(quarterly);


        quatextView2.setText(convertToMoney(String.valueOf((int) firstyear)));
        quatextView3.setText(convertToMoney(String.valueOf((int) secondyear)));

        double monthAmount = (quarterAmount / 3);
        double monthly = Math.round((monthAmount));

        monthly = Math.round(monthly - (addtion / 12));

        firstyear = SetTax(monthly);
        secondyear = setNextTax(monthly);

        montextView2.setText(convertToMoney(String.valueOf((int) firstyear)));
        montextView3.setText(convertToMoney(String.valueOf((int) secondyear)));


    }

    /**
     * Blanks every premium, death-benefit and maturity cell. afterTextChanged calls it on each
     * sum-assured edit, so figures from an earlier sum never sit beside a new one. The bonus field
     * is left as it is.
     */
    private void reset() {
        quatextView2.setText(null);
        quatextView3.setText(null);
        montextView2.setText(null);
        montextView3.setText(null);
        yeartextView2.setText(null);
        yeartextView3.setText(null);
        halftextView2.setText(null);
        halftextView3.setText(null);

        surevivalamt1.setText(null);
        surevivalamt2.setText(null);
        surevivalamt3.setText(null);
        surevivalamt.setText(null);

        saMaturityAmount.setText(null);
        fabMaturityAmount.setText(null);
        totalMaturityAmount.setText(null);
        bonusMaturityAmount.setText(null);
    }

    /**
     * Deduction from the annual premium that rises with the sum assured: 0 below 300000, then 1.5
     * per thousand from 300000, 2 from 500000 and 2.25 from 1000000. The thousands are counted by
     * integer division first, so 500000 gives 500 × 2 = 1000.
     */
    private double checkSumAssured() {
        int premium = getIntExtended(sumAssuredEditText);

        if (premium >= 300000 && premium < 500000) {
            return (premium / 1000) * 1.5;
        } else if (premium >= 500000 && premium < 1000000) {
            return (premium / 1000) * 2;
        } else if (premium >= 1000000) {
            return (premium / 1000) * 2.25;
        }
        return 0;
    }

    /**
     * Percentage rates loaded in onCreateView; first feeds the first-year add-on and second feeds
     * the later-year add-on.
     */
    double first, second;

    /**
     * Adds second percent of the amount, rounded to a whole unit. Example: 4950 at 1.81 is 89.595,
     * which rounds to 90, giving 5040.
     */
    private double setNextTax(double PWT) {
        double tax = Math.round((second * PWT) / 100.0);
        double PWithTax = (PWT + tax);
        return PWithTax;
    }


    /**
     * Same as setNextTax but with first. Example: 4950 at 3.625 is 179.4375, which rounds to 179,
     * giving 5129.
     */
    private double SetTax(double PWT) {
        double tax = Math.round((first * PWT) / 100.0);
        double PWithTax = (PWT + tax);
        return PWithTax;
    }


    /**
     * True when the typed sum assured is a whole multiple of 10000: 150000 passes and 155000
     * fails. onClick calls this only after getIntExtended has returned at least 150000 for the
     * same field.
     */
    private boolean checkSA() {
        int premium = Integer.parseInt(sumAssuredEditText.getText().toString());

        if (premium % 10000 == 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Asks for confirmation, and only Yes calls MainActivity.remove(). The cast requires the
     * hosting activity to be a MainActivity.
     */
    private void removeFragment() {
        new AlertDialog.Builder(getActivity())
                .setMessage("Do you want to remove (838 -  Jeevan Pragati) ?")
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

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.frag_action_remove:
                removeFragment();
                break;
            case R.id.frag_action_reset:
                resetDatas();
                break;
            case R.id.frag_action_save:
                preSaveData();
                break;
            case R.id.frag_action_duplicate:
                getValuesToDuplicate();
                break;
            case R.id.frag_action_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                getShareDetails();
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Dear " + getTextExtended(nameEditText)
                        + "\n\nYour LIC Policy Quote is Given Below:\n\n"
                        + shareData);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
                break;
            case R.id.frag_action_commision:
                getCommision();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Builds the quote text from what the result views currently show, not from a fresh
     * calculation, so it carries figures only after calculate has filled them. The sum assured in
     * the header goes through convertToMoney, while the one in the maturity block is the raw typed
     * number.
     */
    private void getShareDetails() {
        shareData = null;
        shareData = "Plan :(838- Jeevan Pragati)";

        shareData = shareData + "\nTerm: " + getTextExtended(termEditText);
        shareData = shareData + "\nS.A : " + convertToMoney(getTextExtended(sumAssuredEditText));
        shareData = shareData + "\n\n1st Yr Premium\n\n";
        shareData = shareData + "YLY : " + getTextExtended(yeartextView2);
        shareData = shareData + "\nHLY : " + getTextExtended(halftextView2);
        shareData = shareData + "\nQLY : " + getTextExtended(quatextView2);
        shareData = shareData + "\nMLY : " + getTextExtended(montextView2);
        shareData = shareData + "\n\n2nd Yr Onwards:";
        shareData = shareData + "\n\nYLY : " + getTextExtended(yeartextView3);
        shareData = shareData + "\nHLY : " + getTextExtended(halftextView3);
        shareData = shareData + "\nQLY : " + getTextExtended(quatextView3);
        shareData = shareData + "\nMLY : " + getTextExtended(montextView3);

        shareData = shareData + "\n\nDeath Benefits";
        shareData = shareData + "\n\nDuring 0 to 5 policy yrs:" + getTextExtended(surevivalamt);
        shareData = shareData + "\nDuring 6 to 10 policy yrs:" + getTextExtended(surevivalamt1);
        shareData = shareData + "\nDuring 11 to 15 policy yrs:" + getTextExtended(surevivalamt2);
        shareData = shareData + "\nDuring 16 to 20 policy yrs:" + getTextExtended(surevivalamt3);


        shareData = shareData + "\n\nMaturity @" + getTextExtended(termEditText) + " years\n\n";
        shareData = shareData + "S.A : " + getTextExtended(sumAssuredEditText);
        shareData = shareData + "\nBouns : " + getTextExtended(bonusMaturityAmount);
        shareData = shareData + "\nFAB : " + getTextExtended(fabMaturityAmount);
        shareData = shareData + "\nTotal : " + getTextExtended(totalMaturityAmount);

        shareData = shareData + "\n\n(DisClaimer:The above shown premium is for indicative purpose only)\n\n";

        shareData = shareData + "Regards\n";
        shareData = shareData + agentName;
        shareData = shareData + "\n" + agentMoblie;

    }

    /**
     * Packs the inputs and a timestamp formatted as year-month-day hours:minutes into
     * CustomerDetails; no computed results are stored. It reaches savePlanData only when both name
     * and sum assured are non-empty; otherwise showInfo asks for them.
     */
    private void preSaveData() {
        String planNo = "838";
        String planName = "Jeevan Pragati";
        String custName = getTextExtended(nameEditText);
        String custMail = getTextExtended(mailEditText);
        String custMobNo = getTextExtended(mobNoEditText);
        getTextExtended(ageEditText);
        String term = getTextExtended(termEditText);
        String ppt = getTextExtended(pptEditText);
        getTextExtended(null);
        String sa = getTextExtended(sumAssuredEditText);
        getTextExtended(null);
        String date = new SimpleDateFormat("yyyy-MMM-dd HH:mm")
                .format(new Date());

        CustomerDetails custObject = new CustomerDetails();
        custObject.setCustName(custName);
        custObject.setCustMail(custMail);
        custObject.setCustMobNo(custMobNo);
        custObject.setPlanNo(planNo);
        custObject.setPlanName(planName);
        custObject.setCustAge(getTextExtended(ageEditText));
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
     * Copies the current inputs into the static DuplicateObject, then asks MainActivity for a copy
     * tagged with the 838-Duplicate- prefix. The -Duplicate- marker is what onDuplicateCreated
     * looks for before reading the values back. Any exception is printed and swallowed.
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

            ((MainActivity) getActivity()).duplicate("838-Duplicate-", getTitle());
            // Runs on this fragment as well, but acts only if this fragment's own tag still
            // carries a marker.
            onDuplicateCreated();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set once this fragment has been filled from a -Load- tag. It switches the overflow popup to
     * the load variant of the menu.
     */
    boolean load = false;
    int FabBonus = 0;
    int bonusAmt = 0;

    /**
     * Fills the inputs from DuplicateObject when the tag carries -Duplicate- or -Load-, then
     * clears the object and strips the marker so a later call does nothing. The setText order
     * matters because each call fires the watcher: DOB first derives an age that the stored Age
     * then overwrites, and term sets PPT and the bonus before the stored PPT replaces it. Sum
     * assured comes last and blanks the result cells.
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
                termEditText.setText(DuplicateObject.Term);
                pptEditText.setText(DuplicateObject.PPT);
                sumAssuredEditText.setText(DuplicateObject.SumAssured);
                DuplicateObject.resetDuplicateObject();
                Toast.makeText(getActivity(), "Duplicate created successfully", Toast.LENGTH_SHORT).show();
                tag = tag.replace("-Duplicate-", "");
                setTagExtended("KEY_TAG", tag);
            } else if (tag.indexOf("-Load-") != -1) {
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

    /**
     * Estimates commission over the whole term from Commission. It pays 25% in the first year (20%
     * for terms under 15), 7.5% in years two and three, and 5% in each remaining year, plus a
     * bonus of 40% of the first-year amount. Example with Commission 9800 and term 20: 2450, 735,
     * 490 and 980, for a total of 2 × 735 + 2450 + 17 × 490 + 980 = 13230.
     */
    private void getCommision() {
        int tt = getIntExtended(termEditText);

        double Fcmsn = 25;
        if (tt < 15) {
            Fcmsn = 20;
        }
        // tt becomes the number of years after the third, each paid at the 5% rate.
        tt = tt - 3;

        double firstYearCom = Math.round((Commission * Fcmsn) / 100);
        double secondyear = Math.round((Commission * 7.5) / 100);
        double following = Math.round((Commission * 5) / 100);
        double bouns = Math.round((firstYearCom * 40) / 100);

        int Total = (int) ((2 * secondyear) + firstYearCom + (tt * following) + bouns);

        new AlertDialog.Builder(getActivity())
                .setTitle("Commission")
                .setMessage("1st Yr                 :" + "\t" + convertToMoney(String.valueOf(firstYearCom)) + "\n\n2nd Yr,3rd Yr     :" +
                        "\t" + convertToMoney(String.valueOf(secondyear)) + "\n\nSubsequent Yrs :" + "\t" + convertToMoney(String.valueOf(following)) +
                        "\n\nBonus                   :" + convertToMoney(String.valueOf(bouns)) +
                        "\n\n\n\nTotal Commission :" + convertToMoney(String.valueOf(Total))).setNegativeButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })
                .create().show();
    }


    /**
     * Yes clears every input. Through the watcher, the cleared term also empties PPT and the
     * cleared sum assured runs reset(), blanking the result cells.
     */
    private void resetDatas() {
        new AlertDialog.Builder(getActivity())
                .setMessage("Do you want to Reset ")
                .setTitle("Remove?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dobEditText.setText("");
                        ageEditText.setText("");
                        termEditText.setText("");
                        nameEditText.setText("");
                        mailEditText.setText("");
                        mobNoEditText.setText("");
                        sumAssuredEditText.setText("");
                        bonusEditText.setText("");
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

    @Override
    public void onClick(View v) {
        String[] spin;
        switch (v.getId()) {
            case R.id.benefitButton:
                mfuntions.callButtonShow("file:///android_asset/838_Benefits.html");
                break;
            case R.id.EligibilityButton:
                mfuntions.callButtonShow("file:///android_asset/838_Eligibility.html");
                break;
            case R.id.overflowImageButton1:
                PopupMenu popup = new PopupMenu(getActivity(), v);
                if (load) {
                    popup.getMenuInflater()
                            .inflate(R.menu.fragment_overflow_menu_load, popup.getMenu());
                } else {
                    popup.getMenuInflater()
                            .inflate(R.menu.fragment_overflow_menu, popup.getMenu());
                }
                popup.setOnMenuItemClickListener(this);
                popup.show();
                break;
            case R.id.dobEditText:
                DialogFragment newFragment = new DatePickerFragment(v);
                newFragment.show(getActivity()
                        .getSupportFragmentManager(), "datePicker");
                break;
            case R.id.ageEditText:
                spin = getResources().getStringArray(R.array.pragati);
                mfuntions.getListItem(spin, "Select Age", v);
                break;
            case R.id.termEditText:
                spin = getResources().getStringArray(R.array.pragati_term);
                mfuntions.getListItem(spin, "Select Term", v);
                break;

            case R.id.calculateButton:

                // Checks run in this order: age present, term present, sum assured at least
                // 150000, then a multiple of 10000. The first failure shows a toast and stops. A
                // sum that is not a multiple clears the field, which through the watcher also
                // blanks old results.
                if (!ageEditText.getText().toString().isEmpty()) {
                    if (!termEditText.getText().toString().isEmpty()) {
                        if (getIntExtended(sumAssuredEditText) >= 150000) {
                            if (checkSA()) {
                                calculatePreminum();
                            } else {
                                Toast.makeText(getActivity(), "Sum Assured can Be  Given \n as multiples of 10000 only", Toast.LENGTH_LONG)
                                        .show();
                                sumAssuredEditText.setText("");
                            }
                        } else {
                            Toast.makeText(getActivity(), "Premium Should Be minimum Rs.1,50,000", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Term Cannot Be Empty", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Age Cannot be Empty", Toast.LENGTH_LONG).show();
                }
                break;

            default:
                break;

        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // One watcher serves three fields, so the source is identified by comparing Editable
        // instances.
        if (s == dobEditText.getEditableText()) {
            if (!dobEditText.getText().toString()
                    .isEmpty()) {
                String[] age = calculateAndGetAge(dobEditText.getText().toString());
                String data1 = age[0];
                String data2 = age[1];
                String data2nearest;

                data2nearest = data2;


                // The second element of the age result is parsed and truncated to a whole number.
                // Ages outside 12–45 clear the age and the date of birth.
                int age1 = (int) Double.parseDouble(data2nearest);
                if (validation.checKAge(age1, "Age Should Be Between 12 to 45", 12, 45)) {
                    ageEditText.setText(String.valueOf(age1));
                } else {

                    // Clearing the DOB here re-enters this method with empty text, which the
                    // isEmpty check skips.
                    ageEditText.setText("");
                    dobEditText.setText("");
                }

            }
        } else if (s == termEditText.getEditableText()) {
            // PPT always mirrors the term, and the bonus rate is refreshed so calcMaturity reads
            // the value for the new term.
            pptEditText.setText(getTextExtended(termEditText));
            getBonus();
        } else if (s == sumAssuredEditText.getEditableText()) {
            // Any change to the sum assured invalidates the shown figures, so all result cells are
            // cleared until calculate runs again.
            reset();
        }

    }
}
