/*
 * Fragment screen that quotes a single-premium policy with a fixed 12-year term. It takes customer
 * details, an age (typed, or derived from a date of birth) and a sum assured, then shows the
 * single premium, maturity figures and a death figure. A calculation runs preCalculate, then
 * calculatePremium: it looks up a per-thousand rate by age, subtracts a rebate for large sums and
 * adds tax at the rate stored in first, keeping the result in Totsingle for the commission dialog.
 * Result texts and mode toggles are written into the fragment's arguments in onStop and read back
 * in onActivityCreated after initialize has bound the views. Customer inputs move between
 * fragments through the static DuplicateObject. postCalculatePremium and its tax, bonus, FAB and
 * commission helpers derive per-mode premiums with BigDecimal, rounding to two places and then to
 * whole numbers.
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
 * The fragment is its own listener for the toggles and DAB checkbox (onCheckedChanged), the
 * buttons (onClick) and the overflow popup (onMenuItemClick). Its fields hold the bound views plus
 * the state that the calculation steps share.
 */
public class Plan831JeevanSangam extends MasterFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, PopupMenu.OnMenuItemClickListener, SharedContents
{
    /**
     * Holds the single premium from the last calculatePremium run that got this far, as a whole
     * number. showCommision reads it, so it is 0 until such a run. It keeps its old value when a
     * later attempt fails validation.
     */
    int Totsingle = 0;
    /**
     * Set when the tag carried -Load-, meaning the fragment was opened from a saved record.
     * onClick then inflates the load variant of the overflow menu instead of the default one.
     */
    boolean load = false;
    /**
     * Inputs shared by the calculation methods. preCalculate writes ageInt and sumAssuredInt
     * before calculatePremium reads them.
     */
    int ageInt = 0, termInt = 0, sumAssuredInt = 0;
    ToggleButton yearToggleButton, halfToggleButton, quaterToggleButton, monthToggleButton;
    EditText nameEditText, mobNoEditText, mailEditText, sumAssuredEditText, dobEditText, termEditText, pptEditText, bonusEditText;
    EditText ageEditText;
    /**
     * Commission parts, written by calculateCommision under first_YrCommision,
     * secondThird_YrCommision, subs_YrCommision, Bonus_Commision and total_Commision.
     * resetFragment blanks the same five keys.
     */
    HashMap<String, String> commisionMap = new HashMap<String, String>();
    //Array to store values to share in different modes button checked like if yearly only checked it stores year2, year3
    ArrayList<String> shareArrayList;
    TextView single2, single3, halftextView2, halftextView3, yeartextView3, yeartextView2;
    /**
     * Tax percentages read in onCreateView. first applies to the single premium and to first-year
     * modal premiums; second applies to later-year modal premiums.
     */
    double first, second;
    TextView SAmaturityAmount, bonusmaturityamount, totalmaturityamount;
    TextView SAdeathAmount, bonusdeathamount, fabdeathamount, totaldeathamount;
    MainActivity activity;
    CheckBox dabCheckBox;
    SharedPreferences preferences;
    View view0,view1, view2, view3, view4, view5;
    TableRow singleRow, yearRow, halfyearRow, quaterRow, monthRow, grandRow;
    Button benefitButton, eligibilityButton;
    DatabaseHandler dbHandler;
    int Age;


    /**
     * Stores the title and tag in the arguments Bundle. retainPremiumRows later writes into that
     * same Bundle, so it carries the results from onStop to the next onActivityCreated.
     */
    public static Plan831JeevanSangam newInstance(String title, String tag)
    {
        Plan831JeevanSangam fragment = new Plan831JeevanSangam();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", title);
        bundle.putString("KEY_TAG", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Reuses the fragment_826 layout. initialize hides its survivallayer section and presets
        // the term.
        View view = inflater.inflate(R.layout.fragment_826, container, false);
        preferences = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Each preference key is the same as its default, so with nothing stored the rates are
        // 3.625 and 1.81. A stored value that is not a number makes parseDouble throw here.
        first = Double.parseDouble(preferences.getString("3.625", "3.625"));
        second = Double.parseDouble(preferences.getString("1.81", "1.81"));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        __("onActivityCreated");
        // initialize must come first, because every later step in this method touches views that
        // it binds.
        initialize();
        activity = new MainActivity();
        ImageButton imageButton = (ImageButton) getView().findViewById(R.id.overflowImageButton1);
        imageButton.setOnClickListener(this);
        Button button = (Button) getView().findViewById(R.id.calculateButton);
        button.setOnClickListener(this);
        // Runs once the views and listeners exist. Its setChecked calls reach onCheckedChanged
        // whenever they change a toggle's state.
        restoreInstanceState(savedInstanceState);
        // Fills the input fields from the static DuplicateObject, but only when the tag marks this
        // fragment as a duplicate or a loaded record.
        onDuplicateCreated();
    }

    /**
     * When the tag contains -Duplicate- or -Load-, copies the DuplicateObject fields into the
     * inputs, resets the object and removes the marker from the stored tag. Because the marker is
     * removed, a later onActivityCreated for the same fragment does not copy again. Term is not
     * copied; initialize already sets it to 12. Any exception, such as a null tag, is printed and
     * ignored.
     */
    private void onDuplicateCreated()
    {
        try
        {
            String tag = getTagExtended();
            if (tag.indexOf("-Duplicate-") != -1)
            {
                nameEditText.setText(DuplicateObject.Name);
                mailEditText.setText(DuplicateObject.Mail);
                mobNoEditText.setText(DuplicateObject.MobNo);
                dobEditText.setText(DuplicateObject.DOB);
                ageEditText.setText(DuplicateObject.Age);
                pptEditText.setText(DuplicateObject.PPT);
                sumAssuredEditText.setText(DuplicateObject.SumAssured);
                bonusEditText.setText(DuplicateObject.Bonus);
                // The object is static and shared across fragments, so it is reset straight after
                // its values are copied.
                DuplicateObject.resetDuplicateObject();
                Toast.makeText(getActivity(), "Duplicate created successfully", Toast.LENGTH_SHORT).show();
                tag = tag.replace("-Duplicate-", "");
                // Writes the tag back without the marker, so this branch runs only once for each
                // marker.
                setTagExtended("KEY_TAG", tag);
            } else if (tag.indexOf("-Load-") != -1)
            {
                // Remembered for the overflow menu; the duplicate branch above leaves it false.
                load = true;
                nameEditText.setText(DuplicateObject.Name);
                mailEditText.setText(DuplicateObject.Mail);
                mobNoEditText.setText(DuplicateObject.MobNo);
                dobEditText.setText(DuplicateObject.DOB);
                ageEditText.setText(DuplicateObject.Age);
                pptEditText.setText(DuplicateObject.PPT);
                sumAssuredEditText.setText(DuplicateObject.SumAssured);
                bonusEditText.setText(DuplicateObject.Bonus);
                DuplicateObject.resetDuplicateObject();
                Toast.makeText(getActivity(), "Loaded successfully", Toast.LENGTH_SHORT).show();
                tag = tag.replace("-Load-", "");
                setTagExtended("KEY_TAG", tag);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads back what retainPremiumRows stored in the arguments during onStop. On a fresh instance
     * retainRows is absent and defaults to false, so nothing changes.
     */
    private void restoreInstanceState(Bundle savedInstanceState)
    {
        __("restoreInstanceState");
        try
        {
            // getArguments is null for a fragment not built through newInstance. The resulting
            // NullPointerException is caught and printed below.
            Bundle bundle = getArguments();
            boolean restore = bundle.getBoolean("retainRows", false);
            if (restore)
            {
                yeartextView2.setText(bundle.getString("yeartextView2"));//Retain values
                yeartextView3.setText(bundle.getString("yeartextView3"));//Retain values
                halftextView2.setText(bundle.getString("halftextView2"));//Retain values
                halftextView3.setText(bundle.getString("halftextView3"));//Retain values
                single2.setText(bundle.getString("single2"));//Retain values
                single3.setText(bundle.getString("single3"));//Retain values
                SAmaturityAmount.setText(bundle.getString("saMaturityAmount"));//Retain values
                bonusmaturityamount.setText(bundle.getString("bonusMaturityAmount"));//Retain values
                totalmaturityamount.setText(bundle.getString("totalMaturityAmount"));//Retain values
                SAdeathAmount.setText(bundle.getString("sadeathAmount"));//Retain values
                bonusdeathamount.setText(bundle.getString("bonusdeathamount"));//Retain values
                fabdeathamount.setText(bundle.getString("fabDeathAmount"));//Retain values
                totaldeathamount.setText(bundle.getString("totaldeathamount"));//Retain values
                yearToggleButton.setChecked(bundle.getBoolean("yearToggleButton"));//Retain values
                halfToggleButton.setChecked(bundle.getBoolean("halfToggleButton"));//Retain values
                quaterToggleButton.setChecked(bundle.getBoolean("quaterToggleButton"));//Retain values
                monthToggleButton.setChecked(bundle.getBoolean("monthToggleButton"));//Retain values
                // setChecked only changes the button state. Row visibility, button backgrounds and
                // the share list are therefore reapplied here from the restored states.
                setPremiumRowEnabled(yearToggleButton, yearRow, view1, "yly");
                setPremiumRowEnabled(halfToggleButton, halfyearRow, view2, "hly");
                setPremiumRowEnabled(quaterToggleButton, quaterRow, view3, "qly");
                setPremiumRowEnabled(monthToggleButton, monthRow, view4, "mly");
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Binds the views, presets the fixed inputs and wires the listeners. It calls getView, so it
     * can run only after onCreateView has returned the layout.
     */
    private void initialize()
    {
        __("called initialize");
        // The handler is created here and its writable database opened. applyFAB queries it, and
        // onStop closes it.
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
        bonusEditText = (EditText) getView().findViewById(R.id.bonusEditText);
        sumAssuredEditText = (EditText) getView().findViewById(R.id.sumAssuredEditText);
        // Premium paying term is preset to 1 and term to 12. Removing the key listener stops the
        // term from being typed over.
        pptEditText.setText("1");
        termEditText.setText("12");
        termEditText.setKeyListener(null);
        // The hint shows the same 75,000 minimum that preCalculate enforces.
        sumAssuredEditText.setHint("Min 75,000");
        yeartextView2 = (TextView) getView().findViewById(R.id.yeartextView2);
        yeartextView3 = (TextView) getView().findViewById(R.id.yeartextView3);
        halftextView2 = (TextView) getView().findViewById(R.id.halftextView2);
        halftextView3 = (TextView) getView().findViewById(R.id.halftextView3);
        single2 = (TextView) getView().findViewById(R.id.single2);
        single3 = (TextView) getView().findViewById(R.id.single3);
        dabCheckBox = (CheckBox) getView().findViewById(R.id.dabCheckbox);
        SAmaturityAmount = (TextView) getView().findViewById(R.id.SAmaturityAmount);
        bonusmaturityamount = (TextView) getView().findViewById(R.id.bonusmaturityamount);
        totalmaturityamount = (TextView) getView().findViewById(R.id.totalmaturityamount);
        SAdeathAmount = (TextView) getView().findViewById(R.id.SAdeathAmount);
        bonusdeathamount = (TextView) getView().findViewById(R.id.bonusdeathamount);
        fabdeathamount = (TextView) getView().findViewById(R.id.fabdeathamount);
        totaldeathamount = (TextView) getView().findViewById(R.id.totaldeathamount);
        RelativeLayout survival = (RelativeLayout) getView().findViewById(R.id.survivallayer);
        survival.setVisibility(View.GONE);
        // Tapping the DOB field opens the date picker. Edits to DOB or age go to ageCalculate
        // through the two-argument watcher, and sum-assured edits are regrouped with separators by
        // the one-argument watcher.
        addOnTouchListener(dobEditText);
        addTextListener(dobEditText, true);
        addTextListener(ageEditText, true);
        addTextListener(sumAssuredEditText);
        yearToggleButton = (ToggleButton) getView().findViewById(R.id.yearbutton);
        halfToggleButton = (ToggleButton) getView().findViewById(R.id.halfyearbutton);
        quaterToggleButton = (ToggleButton) getView().findViewById(R.id.quaterbutton);
        monthToggleButton = (ToggleButton) getView().findViewById(R.id.monthbutton);
        // All five compound buttons share onCheckedChanged. That method installs the click handler
        // that actually shows or hides the rows.
        dabCheckBox.setOnCheckedChangeListener(this);
        yearToggleButton.setOnCheckedChangeListener(this);
        halfToggleButton.setOnCheckedChangeListener(this);
        quaterToggleButton.setOnCheckedChangeListener(this);
        monthToggleButton.setOnCheckedChangeListener(this);
        singleRow = (TableRow) getView().findViewById(R.id.tableRow);
        yearRow = (TableRow) getView().findViewById(R.id.tableRow1);
        halfyearRow = (TableRow) getView().findViewById(R.id.tableRow2);
        quaterRow = (TableRow) getView().findViewById(R.id.tableRow3);
        monthRow = (TableRow) getView().findViewById(R.id.tableRow4);
        grandRow = (TableRow) getView().findViewById(R.id.tableRow5);
        // All premium rows start visible, matching the four mode codes seeded into shareArrayList
        // below.
        singleRow.setVisibility(View.VISIBLE);
        yearRow.setVisibility(View.VISIBLE);
        halfyearRow.setVisibility(View.VISIBLE);
        quaterRow.setVisibility(View.VISIBLE);
        monthRow.setVisibility(View.VISIBLE);
        view0 = getView().findViewById(R.id.View0);
        view0.setVisibility(View.VISIBLE);
        view1 = getView().findViewById(R.id.View1);
        view2 = getView().findViewById(R.id.View2);
        view3 = getView().findViewById(R.id.View3);
        view4 = getView().findViewById(R.id.View4);
        //Array for sharing values as many mode selected by user
        shareArrayList = new ArrayList<String>();
        // Every code starts in the list. Later, only yly, hly, qly and mly are removed and
        // re-added by setPremiumRowEnabled; dab, gra and sin stay.
        shareArrayList.add("dab"); //DAB
        shareArrayList.add("yly"); //Yearly
        shareArrayList.add("hly"); //Half
        shareArrayList.add("qly"); //Quarter
        shareArrayList.add("mly"); //Monthly
        shareArrayList.add("gra"); //grant-tot
        shareArrayList.add("sin"); //single
    }


    /**
     * Validates the inputs, then either runs calculatePremium or shows a message and blanks the
     * results. Age must be non-empty and from 6 to 50 inclusive. Sum assured must parse to at
     * least 75,000 and be a multiple of 5,000. Example: 1,05,000 parses to 105000 and leaves no
     * remainder by 5000, so the calculation runs; 1,07,000 leaves 2000 and is rejected.
     */
    public void preCalculate() //Initiate Calculation
    {
        __("called preCalculate");
        String agevalidate = getTextExtended(ageEditText);
        final String sumAssure = getTextExtended(sumAssuredEditText);
        System.out.println("" + sumAssure);

        // The numeric age is read before the blank check; a blank field is then caught by the
        // agevalidate test.
        ageInt = getIntExtended(ageEditText);
        if (!agevalidate.equals(""))
        {
            if((ageInt >= 6) && ageInt <= 50)
            {
                __("term is = " + termInt);
                // Parses the grouped text with DecimalFormat, which accepts the default locale's
                // grouping separators. With comma grouping, 2,00,000 reads as 200000.
                DecimalFormat pattern = new DecimalFormat("##,##,##0");
                try
                {
                    sumAssuredInt = pattern.parse(sumAssure).intValue();
                    __("sumAssuredInt " + sumAssuredInt);
                } catch (ParseException e)
                {
                    e.printStackTrace();
                }
                __("SUMASSURE IS" + sumAssuredInt);
                // Needs a non-empty field, at least 75,000 and a multiple of 5,000; 75,000 itself
                // already meets the first part.
                if (((!sumAssure.equals("") && sumAssuredInt >= 75000 && sumAssuredInt % 5000 == 0) || sumAssuredInt == 75000))
                {
                    __("entered Sa cal");
                    int i = sumAssuredInt % 5;
                    calculatePremium();
                    // The early return skips resetPremiumRows, which only the failure paths reach.
                    return;
                }
                showInfo("Enter Valid Purchase Value which should be Minimum of 75,000 & Max of > 75,000 and Multiples of 10,000..!");
            } else
            {
                showInfo("Age Should be between (6 - 50) in JEEVAN SANGAM(831)..!");
            }
        } else
        {
            showInfo("Age Cannot be Left Blank");
        }
        // Each failed check falls through to here, so results left from an earlier calculation are
        // blanked.
        resetPremiumRows();
    }

    /**
     * Builds a message that caps age plus term at 70 by taking the excess off both. Example: age
     * 62 and term 12 total 74, an excess of 4, so the message offers term 8 or age 58. When age
     * plus term is 70 or less, both figures stay 0.
     */
    private String errorOnMaturityMessage(int age, int term)
    {
        int value = 0;
        int ageMaturity = 0;
        int termMaturity = 0;
        if ((age + term) > 70)
        {
            value = ((age + term) - 70);
            ageMaturity = (age - value);
            termMaturity = (term - value);
        }
        String message = "For given age " + age + ", maximum term allowed is only " + termMaturity + " Years (or) For given term " + term + ", maximum age allowed is " + ageMaturity + " Years (Because, Maximum Age at Maturity is 70 Years Only)";
        return message;
    }

    /**
     * Writes a dash into every result text. These dashes are what retainPremiumRows stores when
     * nothing has been calculated.
     */
    private void resetPremiumRows()
    {
        yeartextView2.setText("-");
        yeartextView3.setText("-");
        halftextView2.setText("-");
        halftextView3.setText("-");
        single2.setText("-");
        single3.setText("-");
        SAmaturityAmount.setText("-");
        bonusmaturityamount.setText("-");
        totalmaturityamount.setText("-");
        SAdeathAmount.setText("-");
        bonusdeathamount.setText("-");
        fabdeathamount.setText("-");
        totaldeathamount.setText("-");
    }

    private void basicInfo() //Basic Fragment Details
    {
    }

    /**
     * Computes the single premium from an age table and shows it together with the maturity and
     * death figures. It relies on preCalculate having set ageInt and sumAssuredInt. Ages 6 to 50
     * each have a case; any other age leaves SP at 0. Any exception is logged and swallowed,
     * leaving the earlier texts on screen.
     */
    public void calculatePremium()
    {
        __("called calculate premium");
        try
        {
            __("age is " + ageInt);
            __("term is " + termInt);
            double SP = 0;
            int reb=0;
            int newsum=0;
            int f =0;
            // Rebate per thousand of sum assured: 15 from 2,00,000 to 3,90,000 and 20 from
            // 4,00,000; newsum is that rebate as an amount. Example: 2,50,000 gives f = 250 and
            // newsum = 3750. Sums from 3,90,001 to 3,99,999 take neither branch, so reb and newsum
            // stay 0.
            if(sumAssuredInt >=200000 && sumAssuredInt <=390000)
            {
                reb =15;
                f=sumAssuredInt/1000;
                newsum = f*15;

            }
            else if(sumAssuredInt >=400000)
            {
                 reb =20;
                f=sumAssuredInt/1000;
                newsum = f*20;
            }
            System.out.println(f+"wer4"+newsum);
            // SP is the rate per thousand of sum assured for the entered age. It rises with age,
            // from 466.10 at 6 to 992.10 at 50.
            switch (ageInt)
            {
                case 6:
                    SP = 466.10;
                    break;
                case 7:
                    SP = 468.60;
                    break;
                case 8:
                    SP = 471.35;
                    break;
                case 9:
                    SP = 471.75;
                    break;
                case 10:
                    SP = 472.70;
                    break;
                case 11:
                    SP = 474.05;
                    break;
                case 12:
                    SP = 475.55;
                    break;
                case 13:
                    SP = 477.20;
                    break;
                case 14:
                    SP = 478.80;
                    break;
                case 15:
                    SP = 480.25;
                    break;
                case 16:
                    SP = 481.60;
                    break;
                case 17:
                    SP = 482.75;
                    break;
                case 18:
                    SP = 483.75;
                    break;
                case 19:
                    SP = 484.60;
                    break;
                case 20:
                    SP = 485.35;
                    break;
                case 21:
                    SP = 486.00;
                    break;
                case 22:
                    SP = 486.65;
                    break;
                case 23:
                    SP = 487.35;
                    break;
                case 24:
                    SP = 488.15;
                    break;
                case 25:
                    SP = 489.05;
                    break;
                case 26:
                    SP = 490.15;
                    break;
                case 27:
                    SP = 491.55;
                    break;
                case 28:
                    SP = 493.20;
                    break;
                case 29:
                    SP = 495.15;
                    break;
                case 30:
                    SP = 497.55;
                    break;
                case 31:
                    SP = 500.45;
                    break;
                case 32:
                    SP = 503.85;
                    break;
                case 33:
                    SP = 507.90;
                    break;
                case 34:
                    SP = 512.70;
                    break;
                case 35:
                    SP = 518.35;
                    break;
                case 36:
                    SP = 525.10;
                    break;
                case 37:
                    SP = 533.15;
                    break;
                case 38:
                    SP = 542.65;
                    break;
                case 39:
                    SP = 553.95;
                    break;
                case 40:
                    SP = 567.35;
                    break;
                case 41:
                    SP = 583.30;
                    break;
                case 42:
                    SP = 602.25;
                    break;
                case 43:
                    SP = 624.80;
                    break;
                case 44:
                    SP = 651.70;
                    break;
                case 45:
                    SP = 683.95;
                    break;
                case 46:
                    SP = 722.70;
                    break;
                case 47:
                    SP = 769.80;
                    break;
                case 48:
                    SP = 827.60;
                    break;
                case 49:
                    SP = 899.85;
                    break;
                case 50:
                    SP = 992.10;
                    break;
            }
            System.out.println("wer3"+sumAssuredInt);
            // Thousands of sum assured, kept as a double so a sum that is not a multiple of 1000
            // is not truncated.
            final double dblsingle = ((double) sumAssuredInt) / 1000;

            System.out.println("wer2"+dblsingle);
            System.out.println("wer1"+SP);

            System.out.println("wer11"+newsum);

            // Gross single premium before tax. Example: age 30 (SP 497.55) with 2,00,000 gives 200
            // * 497.55 = 99510, less newsum 3000, which is 96510.
            final double isingle = (dblsingle) * (SP)-newsum;

            // Tax at the rate in first. With the default 3.625, 96510 / 100 * 3.625 = 3498.4875.
            final double isingle1 = isingle / 100 * first;

            // The local round works half away from zero: 96510 + 3498.4875 = 100008.4875 becomes
            // 100008. showCommision reads this value later.
            Totsingle = round(isingle + isingle1);
            String strsingle = "" + Totsingle;

            System.out.println(isingle1+"wer"+isingle+"wer"+Totsingle);

            // The LA figure is 15% of sum assured, computed in int arithmetic: 2,00,000 * 15 / 100
            // = 30000. The product is an int, so it stays exact only while sum assured * 15 fits
            // in an int.
            int la=round(sumAssuredInt*15/100);


            single2.setText(getCommaSeparated(strsingle));
            // Maturity shows the sum assured, the LA figure, and their sum rounded to a whole
            // number, e.g. 200000 + 30000 = 230000.
            SAmaturityAmount.setText(getCommaSeparated(sumAssuredInt + ""));
            bonusmaturityamount.setText(getCommaSeparated(la + ""));
            totalmaturityamount.setText(getCommaSeparated(addUsingBigDecimal(sumAssuredInt, la + "")));

            // This lookup returns the same view as the totaldeathamount field.
            TextView Deathlabel=(TextView) getView().findViewById(R.id.totaldeathamount);
            // The death figure is the table rate less the rebate per thousand, times sum assured /
            // 100 in int division. Example: age 30 with 2,00,000 gives (497.55 - 15) * 2000 =
            // 965100.00.
            double currentSP = SP - reb;
            Deathlabel.setText(getCommaSeparated(multiplyUsingBigDecimal(currentSP, sumAssuredInt/100)));
            // Once the results are set, the keyboard is hidden, the page scrolls after a delay and
            // the spacer text is reset.
            hideKeyboard();
            scrollToButton();
            alignmentFix();
        } catch (Exception e)
        {
            __("Exception  - " + e.getMessage());
        }
        System.gc();
    }

    /**
     * Derives one mode's premium from a table rate per thousand and writes the first-year and
     * later-year amounts into tv1 and tv2. mode is expected in upper case (YLY, HLY, QLY, MLY).
     * Any other string gets no mode rebate, no division and no commission step, so it yields an
     * annual figure.
     */
    public void postCalculatePremium(String TablePremiumStr, String mode, TextView tv1, TextView tv2) throws Exception
    {
        double tablepremiumdouble = Double.parseDouble(TablePremiumStr);
        __("==> String TablePremium - " + TablePremiumStr);

        //Applying YLY
        if (mode.equals("YLY"))
        {
            // Yearly mode takes 2% off the table rate and half-yearly mode takes 1%. Example:
            // 50.00 becomes 49.00 yearly or 49.50 half-yearly.
            tablepremiumdouble = (tablepremiumdouble - ((2 * tablepremiumdouble) / 100));
        }
        //Applying HLY
        else if (mode.equals("HLY"))
        {
            tablepremiumdouble = (tablepremiumdouble - ((1 * tablepremiumdouble) / 100));
        }
        //Applying SA rebate and DAB
        tablepremiumdouble = applySArebate(tablepremiumdouble, sumAssuredInt);
        // Applies the rebate for sums of 1,50,000 to 2,00,000, then the DAB loading. Both are
        // plain additions, so their order does not change the result.
        tablepremiumdouble = applyDAB(tablepremiumdouble, ageInt);

        // Annual basic premium = rate * sum assured / 1000, with each step rounded to two places.
        // Example: 49.00 and 1,00,000 give 4900000.00 / 1000 = 4900.00.
        String mulValue = multiplyUsingBigDecimal(tablepremiumdouble, sumAssuredInt);

        String basicPremiumStr = divideUsingBigDecimal(mulValue, 1000);
        __("==> basic premium -" + basicPremiumStr);
        //ACCORDING TO MODES
        //YEARLY
        if (mode.equals("YLY"))
        {
            double basicPremiumDouble = Double.parseDouble(basicPremiumStr);
            // Only the yearly mode refreshes commisionMap, and it uses the annual basic premium
            // before any mode division.
            calculateCommision(termInt, basicPremiumDouble);
        }
        //HALF-YEARLY
        else if (mode.equals("HLY"))
        {
            // Half-yearly, quarterly and monthly amounts divide the annual basic premium by 2, 4
            // or 12, rounded HALF_UP to two places; for example 4900.00 / 12 = 408.33.
            basicPremiumStr = divideUsingBigDecimal(basicPremiumStr, 2);
            __("==> mode premiumStr -" + basicPremiumStr);
        }
        //QUARTER-YEARLY
        else if (mode.equals("QLY"))
        {
            basicPremiumStr = divideUsingBigDecimal(basicPremiumStr, 4);
            __("==> mode premiumStr -" + basicPremiumStr);
        }
        //MONTHLY
        else if (mode.equals("MLY"))
        {
            basicPremiumStr = divideUsingBigDecimal(basicPremiumStr, 12);
        }
        double basicPremiumDouble = Double.parseDouble(basicPremiumStr);
        __("==> basicPremiumDouble -" + basicPremiumDouble);
        // Both amounts start from the same basic premium, each with its own tax rate. Example:
        // 4900.00 at 3.625% gives tax 177.63 and a total of 5078 after whole-number rounding.
        String netFirstYearPremiumStr = applyTax(basicPremiumDouble, first);
        String netNextYearPremiumStr = applyTax(basicPremiumDouble, second);
        tv1.setText(getCommaSeparated(netFirstYearPremiumStr));
        tv2.setText(getCommaSeparated(netNextYearPremiumStr));
    }

    /**
     * Multiplies two doubles through their String.valueOf forms. The BigDecimal therefore keeps
     * the short decimal text, such as 482.55, rather than the binary expansion of the double, and
     * the product is rounded HALF_UP to two places. The second parameter is a double despite its
     * name, and it shadows the field. Example: 482.55 and 2000.0 give 965100.00.
     */
    private String multiplyUsingBigDecimal(double tablepremiumdouble, double sumAssuredInt)
    {
        String valStr = String.valueOf(sumAssuredInt);
        BigDecimal value1 = new BigDecimal(valStr);
        String tablepremiumStr = String.valueOf(tablepremiumdouble);
        BigDecimal value2 = new BigDecimal(tablepremiumStr);
        __("tablepremiumdouble" + tablepremiumdouble);
        __("multiplying with=" + sumAssuredInt);
        __("value1mul=" + value1);
        __("value2mul=" + value2);
        BigDecimal multipliedValue = value2.multiply(value1).setScale(2, BigDecimal.ROUND_HALF_UP);
        __("bigdecimalmul=" + multipliedValue);
        return String.valueOf(multipliedValue);
    }

    /**
     * Divides a decimal string by an int, rounding HALF_UP to two places; for example 17762.50 /
     * 100 = 177.63, because 177.625 rounds up. A divisor of 0 throws ArithmeticException; the
     * callers here pass 1000, 100, 12, 4 or 2.
     */
    private String divideUsingBigDecimal(String mul, int divideBy)
    {
        BigDecimal value1 = new BigDecimal(mul);
        BigDecimal value2 = new BigDecimal(divideBy);
        __("value1div=" + value1);
        __("value2div=" + value2);
        BigDecimal dividedValue = value1.divide(value2, 2, RoundingMode.HALF_UP);
        __("bigdecimaldiv=" + dividedValue);
        return String.valueOf(dividedValue);
    }

    /**
     * Adds the two values, then rounds to two, one and zero places in turn, and returns a
     * whole-number string. Rounding in steps can round up where a single step would not: 2.449
     * becomes 2.45, then 2.5, then 3, while direct rounding gives 2. The second argument must be a
     * decimal string, or new BigDecimal throws NumberFormatException.
     */
    private String addUsingBigDecimal(double basicPremiumDouble, String taxAfterDivideStr)
    {
        String valStr = String.valueOf(basicPremiumDouble);
        BigDecimal value1 = new BigDecimal(valStr);
        BigDecimal value2 = new BigDecimal(taxAfterDivideStr);
        __("addUsingBigDecimal==value1=" + value1);
        __("addUsingBigDecimal==value2=" + value2);
        BigDecimal addedValue = value1.add(value2).setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
        __("bigdecimaldiv=" + addedValue);
        return String.valueOf(addedValue);
    }

    /**
     * Takes 1.50 off the rate per thousand for sums from 1,50,000 to 2,00,000 inclusive; other
     * sums pass through unchanged.
     */
    public double applySArebate(double tablePremiumDouble, int sum)
    {
        __("entered SAandDABrebatemethod");
        if (sum >= 150000 && sum <= 200000)
        {
            tablePremiumDouble = tablePremiumDouble - 1.50;
        } else
        {
            tablePremiumDouble = tablePremiumDouble - 0;
        }
        return tablePremiumDouble;
    }

    /**
     * Adds 0.50 to the rate per thousand when the DAB box is checked at call time and age is 18 or
     * more; younger ages never get the loading.
     */
    public double applyDAB(double TablePremiumDouble, int age)
    {
        if (dabCheckBox.isChecked() && age >= 18)
        {
            TablePremiumDouble = TablePremiumDouble + 0.50;
        } else
        {
            TablePremiumDouble = TablePremiumDouble + 0;
        }
        return TablePremiumDouble;
    }



    //Method for Applying TAX
    public String applyTax(double basicPremiumDouble, double taxPercentageDouble)
    {
        __("called tax method");
        // Tax = basic * rate / 100, rounded to two places, then added to the basic premium and
        // rounded to a whole number. Example: 408.33 at 1.81% gives 739.0773, rounded to 739.08,
        // then 7.39 tax, and 408.33 + 7.39 = 415.72 ends as 416.
        String taxMulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, taxPercentageDouble);
        String taxAfterDivideStr = divideUsingBigDecimal(taxMulValueStr, 100);
        __("taxAmount in str =" + taxAfterDivideStr);
        String netPremiumtAmountStr = addUsingBigDecimal(basicPremiumDouble, taxAfterDivideStr);
        __("string netPremiumafterTax =" + netPremiumtAmountStr);
        return netPremiumtAmountStr;
    }

    //Method for Maturity amount calculation
    private void calculateMaturityAmount(int sumAssuredInt, int termInt)
    {
        // The maturity bonus comes from applybonus, which writes the rounded amount into
        // bonusmaturityamount.
        __("Enterd cal mature" + " --" + "sumassured int" + sumAssuredInt + "term int" + termInt);
        String sumAssuredStr = String.valueOf(sumAssuredInt);
        applybonus(sumAssuredInt, bonusmaturityamount, termInt);
    }

    //Method for Death amount calculation
    private void calculateDeathAmount(int sumAssuredInt, int termInt)
    {
        // The death base is ten times the yearly premium shown in yeartextView2, so that row must
        // already hold a calculated amount; text that does not parse gives 0. Example: 5,078 gives
        // 50780.
        String yearlyPremium = getTextExtended(yeartextView2);
        __("year premium is" + "-" + yearlyPremium);
        int saAmountInt = commaSeparatedStringIntoInt(yearlyPremium);
        double saAmountDouble = saAmountInt * 10;
        String saAmountStr = String.valueOf(saAmountDouble);
        SAdeathAmount.setText(getCommaSeparated(saAmountStr));
        double bonusAmountDouble = applybonus(sumAssuredInt, bonusdeathamount, termInt);
        double FABAmountDouble = applyFAB(sumAssuredInt, fabdeathamount, termInt);
        // The total adds the two-place bonus and FAB values. Each displayed part was rounded on
        // its own, so the parts shown may not add up exactly to the total.
        double totalDeathAmountDouble = saAmountDouble + bonusAmountDouble + FABAmountDouble;
        String totalDeathAmountStr = String.valueOf(roundToInt(totalDeathAmountDouble));
        totaldeathamount.setText(getCommaSeparated(totalDeathAmountStr));
        // The figures stay only when the total exceeds 105% of yearly premium times term;
        // otherwise all four death texts become dashes. Example: premium 5078 and term 12 give a
        // threshold of 5078 * 12 * 1.05 = 63982.8.
        if (saAmountInt * termInt * 1.05 < totalDeathAmountDouble)
        {

        } else
        {
            SAdeathAmount.setText("-");
            bonusdeathamount.setText("-");
            fabdeathamount.setText("-");
            totaldeathamount.setText("-");
        }
    }

    //comma separated string to int
    private int commaSeparatedStringIntoInt(String yearlyPremium)
    {
        // Parses grouped text to an int. intValue drops any fraction (5,077.63 gives 5077), and a
        // parse failure returns 0.
        DecimalFormat pattern = new DecimalFormat("##,##,##0");
        int yearlyPremiumInt = 0;
        try
        {
            yearlyPremiumInt = pattern.parse(yearlyPremium).intValue();
            __("yearlyPremium int" + yearlyPremiumInt);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return yearlyPremiumInt;
    }

    //Method for bonus calculation
    private double applybonus(int sumAssuredInt, TextView textView, int termInt)
    {
        // Bonus rate per thousand per year, read from bonusEditText. Total bonus = rate * sum
        // assured / 1000 * term. Example: 48, 1,00,000 and term 12 give 4800.00 a year and
        // 57600.00 overall.
        int bonusInt = getIntExtended(bonusEditText);
        __("BonusInt" + "--" + bonusInt);
        String bonusMulValueStr = multiplyUsingBigDecimal(bonusInt, sumAssuredInt);
        String bonusDividedValueStr = divideUsingBigDecimal(bonusMulValueStr, 1000);
        double bonusdividedAmountDouble = Double.parseDouble(bonusDividedValueStr);
        String bonusAmountStr = multiplyUsingBigDecimal(bonusdividedAmountDouble, termInt);
        __("BonusAmountStr" + "--" + bonusAmountStr);
        // The displayed value is rounded in steps to a whole number, while the caller gets the
        // two-place value parsed below.
        BigDecimal bonusAmountBigDecimal = new BigDecimal(bonusAmountStr).setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
        textView.setText(getCommaSeparated(String.valueOf(bonusAmountBigDecimal)));
        __("Bonus--" + "bonusAmountBigDecimal" + "--" + bonusAmountBigDecimal);
        double bonusAmountDouble = Double.parseDouble(bonusAmountStr);
        __("Bonus--" + "bonusAmountDouble" + "--" + bonusAmountDouble);
        return bonusAmountDouble;
    }

    //Method for FAB Calculation
    private double applyFAB(int sumAssuredInt, TextView textView, int termInt)
    {
        // The FAB rate per thousand comes from a database column chosen by sum-assured band and a
        // row chosen by term; amount = rate * sum assured / 1000. Example: a rate of 20 on
        // 1,00,000 gives 2000.00.
        String saIntervalForFAB = getSAIntervalForFAB(sumAssuredInt);
        // The query text is built by concatenation from the band name returned by
        // getSAIntervalForFAB and the int term.
        String query = " SELECT" + " \"" + saIntervalForFAB + "\"" + " FROM" + " " + "New_Endowment_and_Jeevan_Anand_FAB" + " where " + "Term" + " = " + "\"" + termInt + "\"" + "  ";
        __("applyFAB Query: - " + query);
        String FABStr = dbHandler.getSqlData(query);
        int FABAmountInt = getIntFromString(FABStr);
        __("FABAmountInt" + "--" + FABAmountInt);
        String FABMulValueStr = multiplyUsingBigDecimal(FABAmountInt, sumAssuredInt);
        String FABDividedValueStr = divideUsingBigDecimal(FABMulValueStr, 1000);
        __("FABDividedValueStr" + "--" + FABDividedValueStr);
        BigDecimal FABDividedValueBigDecimal = new BigDecimal(FABDividedValueStr).setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
        textView.setText(getCommaSeparated(String.valueOf(FABDividedValueBigDecimal)));
        double FABAmountDouble = Double.parseDouble(FABDividedValueStr);
        __("FAB--" + "FABAmountDouble" + "--" + FABAmountDouble);
        return FABAmountDouble;
    }

    /**
     * Routes clicks from the benefit and eligibility buttons, the overflow icon and the calculate
     * button. The toggles and the DAB box get their own click listener from onCheckedChanged.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.benefitButton: //Benefit Button Web View
                callButtonShow("file:///android_asset/831-Benefits.html");
                break;

            case R.id.EligibilityButton: //Eligibility Button Web View
                callButtonShow("file:///android_asset/831-Eligibility.html");
                break;

            case R.id.overflowImageButton1: //Overflow Menu
                PopupMenu popup = new PopupMenu(getActivity(), v);
                popup.setOnMenuItemClickListener(this);
                // A fragment holding a saved record gets the load menu layout; any other gets the
                // default one.
                if (load)
                    popup.getMenuInflater().inflate(R.menu.fragment_overflow_menu_load, popup.getMenu());
                else
                    popup.getMenuInflater().inflate(R.menu.fragment_overflow_menu, popup.getMenu());
                popup.show();
                break;

            case R.id.calculateButton: //Calculate Button
                preCalculate();
                break;
        }
    }

    //Method for Web View
    private void callButtonShow(String file)
    {
        // Shows a bundled HTML page in a WebView inside an alert dialog, with built-in zoom
        // controls. Close only dismisses the dialog.
        WebView view = new WebView(getActivity());
        view.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        view.getSettings().setBuiltInZoomControls(true);
        view.loadUrl(file);
        new AlertDialog.Builder(getActivity()).setView(view).setPositiveButton("Close", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        }).show();
    }

    //Scroll to Button
    private void scrollToButton()
    {
        // new Handler() binds to the looper of the calling thread, here the UI thread, and the
        // body runs 500 ms later. Exceptions, such as getView returning null once the fragment has
        // left, are swallowed.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                try
                {
                    ToggleButton yearbutton = (ToggleButton) getView().findViewById(R.id.yearbutton);
                    yearbutton.requestFocusFromTouch();
                    ScrollView sv = (ScrollView)getView().findViewById(R.id.scrollView1);
                    // The ScrollView's bottom edge is used as the scroll offset.
                    // ScrollView.scrollTo clamps to the content, so a large value lands at the
                    // end.
                    int scrollAmount = sv.getBottom();
                    sv.scrollTo(0, scrollAmount);
                } catch (Exception e)
                {
                }
            }
        }, 500);
    }

    /**
     * Handles the overflow actions and always returns true, marking the click as consumed.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        switch (item.getItemId())
        {

            case R.id.frag_action_share:
                // Share offers SMS or any app that accepts plain text. The message uses the texts
                // currently on screen, so it shows the last calculation, or dashes if there is
                // none.
                final CharSequence[] items = {"SMS", "Others (Like Email, Whatsapp, etc.,)"};
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setItems(items, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int item)
                    {
                        EditText nameEditText = (EditText) getView().findViewById(R.id.custNameEditText);
                        String nametoshare = getTextExtended(nameEditText);
                        String mobileNo = getTextExtended(mobNoEditText);
                        String deathAmt = getTextExtended(totaldeathamount);
                        String la = getTextExtended(bonusmaturityamount);
                        String sumAssure = getTextExtended(sumAssuredEditText);
                        String year2 = getTextExtended(yeartextView2);
                        String half2 = getTextExtended(halftextView2);
                        String sing2 = getTextExtended(single2);
                        String title = getTitle();
                        String totalMaturityAmountShare = getTextExtended(totalmaturityamount);
                        // The term in the message is written as 12 years, the value initialize
                        // puts in the term field.
                        String textToShare = "Dear "+nametoshare+",\n\n"
                                + "Your LIC Policy Quote is given below:"
                                + "\n\n" + "Plan: " + "(" + title + ")"
                                + "\n" + "Term: "+ 12 +" years"
                                + "\n" + "Risk Cover: " + deathAmt
                                + "\nMaturity Sum Assured: " + sumAssure
                                + "\n\n" + "Single Premium: " + sing2
                                + "\nOn Maturity: @ 12th Year "
                                + "\nMSA:-" + sumAssure
                                + "\nLA:- " + la
                                + "\nGrand Total: " + totalMaturityAmountShare
                                + "\n\n(Disclaimer: The above shown premium is for indicative purpose only)"
                                + "\n\n" + "Regards" + "," + "\n" + InfoContainer.NAME + "\n" + InfoContainer.MOBILE_NO;
                        if (items[item].equals("SMS"))
                        {
                            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                            // SMS uses ACTION_VIEW on an sms: URI holding the customer's mobile
                            // number, with the text in sms_body. The other choice uses ACTION_SEND
                            // with text/plain. Both go through a chooser.
                            smsIntent.setData(Uri.parse("sms:" + mobileNo));
                            smsIntent.putExtra("sms_body", textToShare);
                            startActivity(Intent.createChooser(smsIntent, "How do you want to share?"));
                        } else
                        {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, textToShare);
                            startActivity(Intent.createChooser(shareIntent, "How do you want to share?"));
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
     * Collects the inputs and a timestamp into a CustomerDetails object, with a fixed plan number
     * and name. It saves only when both name and sum assured are non-empty; otherwise it shows a
     * message.
     */
    private void preSaveData()
    {
        String planNo = "831", planName = "Jeevan Sangam", custName, custMail, custMobNo, custAge, ppt, sa, bonus,date;
        custName = getTextExtended(nameEditText);
        custMail = getTextExtended(mailEditText);
        custMobNo = getTextExtended(mobNoEditText);
        custAge = getTextExtended(ageEditText);
        ppt = getTextExtended(pptEditText);
        sa = getTextExtended(sumAssuredEditText);
        bonus = getTextExtended(bonusEditText);
        // The timestamp uses year, text month, day, hour and minute, formatted with the default
        // locale.
        date = new SimpleDateFormat("yyyy-MMM-dd HH:mm").format(new Date());
        __("date ="+date);
        __("planName ="+planName);
        __("sa ="+sa);
        CustomerDetails custObject = new CustomerDetails();
        custObject.setCustName(custName);
        custObject.setCustMail(custMail);
        custObject.setCustMobNo(custMobNo);
        custObject.setPlanNo(planNo);
        custObject.setPlanName(planName);
        custObject.setCustAge(custAge);
        custObject.setPpt(ppt);
        custObject.setSa(sa);
        custObject.setBonus(bonus);
        custObject.setDate(date);
        if(!sa.equals("") && !custName.equals(""))
            savePlanData(custObject);
        else
            showInfo("Enter Name & Sum Assured Data To Save !!");
    }
    /**
     * Commission is 2% of Totsingle in int arithmetic, dividing first: 100008 / 100 = 1000, times
     * 2 = 2000. The remainder below 100 is dropped, and before any calculation the result is 0.
     */
    private void showCommision()
    {
        System.out.println("commis1"+Totsingle);
        int commis = Totsingle/100*2;
        System.out.println("commis"+commis);
        new AlertDialog.Builder(getActivity()).setMessage("Single Premium Commision: " + commis)
                .setTitle("Commision").setPositiveButton("Ok", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        }).create().show();
    }

    //method to calculate commision
    private void calculateCommision(int termInt, double basicPremiumDouble)
    {
        // Computes commission from the annual basic premium and stores each part in commisionMap
        // as a whole-number string. The first year is 15% when term is 10 to 14 and 18.75%
        // otherwise. Both branches then take 5.5% for each of years two and three, 3.75% for each
        // of term - 3 later years, and a bonus of 40% of the first-year amount.
        __("commission method of term" + termInt);
        // Example with basic 4900 and term 12: first year 735. 269.50 rounds to 270, doubled to
        // 540. 183.75 rounds to 184, times 9 is 1656. The bonus is 294, and the total is 3225.
        if (termInt >= 10 && termInt <= 14)
        {
            String commision1MulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 15);
            String commision1DividedValueStr = divideUsingBigDecimal(commision1MulValueStr, 100);
            BigDecimal commision1DividedValueBigDecimal = new BigDecimal(commision1DividedValueStr);
            commision1DividedValueBigDecimal = commision1DividedValueBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
            commisionMap.put("first_YrCommision", String.valueOf(commision1DividedValueBigDecimal));
            double commision1DividedValueDouble = Double.parseDouble(String.valueOf(commision1DividedValueBigDecimal));
            String commision2MulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 5.5);
            String commision2DividedValueStr = divideUsingBigDecimal(commision2MulValueStr, 100);
            BigDecimal commision2DividedValueBigDecimal = new BigDecimal(commision2DividedValueStr);
            commision2DividedValueBigDecimal = commision2DividedValueBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
            commisionMap.put("secondThird_YrCommision", String.valueOf(commision2DividedValueBigDecimal));
            double commision2DividedValueDouble = Double.parseDouble(String.valueOf(commision2DividedValueBigDecimal));
            String commision2MulValueStrTwice = multiplyUsingBigDecimal(commision2DividedValueDouble, 2);
            String commisionSubsMulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 3.75);
            String commisionSubsDividedValueStr = divideUsingBigDecimal(commisionSubsMulValueStr, 100);
            BigDecimal commisionSubsDividedValueBigDecimal = new BigDecimal(commisionSubsDividedValueStr);
            commisionSubsDividedValueBigDecimal = commisionSubsDividedValueBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
            commisionMap.put("subs_YrCommision", String.valueOf(commisionSubsDividedValueBigDecimal));
            double commisionSubsDividedValueDouble = Double.parseDouble(String.valueOf(commisionSubsDividedValueBigDecimal));
            // Multiplies by the years left after the first three. A term of 3 or less gives a
            // count of zero or below.
            String commisionSubsMulValueElevenTimesStr = multiplyUsingBigDecimal(commisionSubsDividedValueDouble, termInt - 3);
            double commisionSubsMulValueElevenTimesDouble = Double.parseDouble(commisionSubsMulValueElevenTimesStr);
            String commisionBonusMulValueStr = multiplyUsingBigDecimal(commision1DividedValueDouble, 40);
            String commisionBonusDividedValueStr = divideUsingBigDecimal(commisionBonusMulValueStr, 100);
            BigDecimal commisionBonusDividedValueBigDecimal = new BigDecimal(commisionBonusDividedValueStr);
            commisionBonusDividedValueBigDecimal = commisionBonusDividedValueBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
            commisionMap.put("Bonus_Commision", String.valueOf(commisionBonusDividedValueBigDecimal));
            double commisionBonusDividedValueDouble = Double.parseDouble(String.valueOf(commisionBonusDividedValueBigDecimal));
            //adding them all
            String totalCommisionAmountStr = addUsingBigDecimal(commision1DividedValueDouble, commision2MulValueStrTwice);
            totalCommisionAmountStr = addUsingBigDecimal(commisionSubsMulValueElevenTimesDouble, totalCommisionAmountStr);
            totalCommisionAmountStr = addUsingBigDecimal(commisionBonusDividedValueDouble, totalCommisionAmountStr);
            BigDecimal totalCommisionAmountBigDecimal = new BigDecimal(totalCommisionAmountStr);
            totalCommisionAmountBigDecimal = totalCommisionAmountBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
            commisionMap.put("total_Commision", String.valueOf(totalCommisionAmountBigDecimal));
        } else
        {
            // Follows the same steps as the branch above except for the 18.75% first-year rate.
            // The bonus part follows it: 4900 gives 918.75, rounded in steps to 919, and a bonus
            // of 40% of 919.
            String commision1MulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 18.75);
            String commision1DividedValueStr = divideUsingBigDecimal(commision1MulValueStr, 100);
            BigDecimal commision1DividedValueBigDecimal = new BigDecimal(commision1DividedValueStr);
            commision1DividedValueBigDecimal = commision1DividedValueBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
            commisionMap.put("first_YrCommision", String.valueOf(commision1DividedValueBigDecimal));
            double commision1DividedValueDouble = Double.parseDouble(String.valueOf(commision1DividedValueBigDecimal));
            String commision2MulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 5.5);
            String commision2DividedValueStr = divideUsingBigDecimal(commision2MulValueStr, 100);
            BigDecimal commision2DividedValueBigDecimal = new BigDecimal(commision2DividedValueStr);
            commision2DividedValueBigDecimal = commision2DividedValueBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
            commisionMap.put("secondThird_YrCommision", String.valueOf(commision2DividedValueBigDecimal));
            double commision2DividedValueDouble = Double.parseDouble(String.valueOf(commision2DividedValueBigDecimal));
            String commision2MulValueStrTwice = multiplyUsingBigDecimal(commision2DividedValueDouble, 2);
            String commisionSubsMulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 3.75);
            String commisionSubsDividedValueStr = divideUsingBigDecimal(commisionSubsMulValueStr, 100);
            BigDecimal commisionSubsDividedValueBigDecimal = new BigDecimal(commisionSubsDividedValueStr);
            commisionSubsDividedValueBigDecimal = commisionSubsDividedValueBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
            commisionMap.put("subs_YrCommision", String.valueOf(commisionSubsDividedValueBigDecimal));
            double commisionSubsDividedValueDouble = Double.parseDouble(String.valueOf(commisionSubsDividedValueBigDecimal));
            String commisionSubsMulValueElevenTimesStr = multiplyUsingBigDecimal(commisionSubsDividedValueDouble, termInt - 3);
            double commisionSubsMulValueElevenTimesDouble = Double.parseDouble(commisionSubsMulValueElevenTimesStr);
            String commisionBonusMulValueStr = multiplyUsingBigDecimal(commision1DividedValueDouble, 40);
            String commisionBonusDividedValueStr = divideUsingBigDecimal(commisionBonusMulValueStr, 100);
            BigDecimal commisionBonusDividedValueBigDecimal = new BigDecimal(commisionBonusDividedValueStr);
            commisionBonusDividedValueBigDecimal = commisionBonusDividedValueBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
            commisionMap.put("Bonus_Commision", String.valueOf(commisionBonusDividedValueBigDecimal));
            double commisionBonusDividedValueDouble = Double.parseDouble(String.valueOf(commisionBonusDividedValueBigDecimal));
            //adding them all
            String totalCommisionAmountStr = addUsingBigDecimal(commision1DividedValueDouble, commision2MulValueStrTwice);
            totalCommisionAmountStr = addUsingBigDecimal(commisionSubsMulValueElevenTimesDouble, totalCommisionAmountStr);
            totalCommisionAmountStr = addUsingBigDecimal(commisionBonusDividedValueDouble, totalCommisionAmountStr);
            BigDecimal totalCommisionAmountBigDecimal = new BigDecimal(totalCommisionAmountStr);
            totalCommisionAmountBigDecimal = totalCommisionAmountBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
            commisionMap.put("total_Commision", String.valueOf(totalCommisionAmountBigDecimal));
        }
    }

    /**
     * Copies the current inputs into the static DuplicateObject, then asks MainActivity to open a
     * copy tagged 831-Duplicate-. The new fragment's onDuplicateCreated reads and resets the
     * object. If the host activity is not a MainActivity the cast throws, and the exception is
     * printed and ignored.
     */
    private void getValuesToDuplicate()
    {
        try
        {
            DuplicateObject.Name = getTextExtended(nameEditText);
            DuplicateObject.Mail = getTextExtended(mailEditText);
            DuplicateObject.MobNo = getTextExtended(mobNoEditText);
            DuplicateObject.DOB = getTextExtended(dobEditText);
            DuplicateObject.Age = getTextExtended(ageEditText);
            DuplicateObject.PPT = getTextExtended(pptEditText);
            DuplicateObject.SumAssured = getTextExtended(sumAssuredEditText);
            DuplicateObject.Bonus = getTextExtended(bonusEditText);
            ((MainActivity)getActivity()).duplicate("831-Duplicate-",getTitle());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation; only Yes calls resetFragment.
     */
    private void allowResetFragment()
    {
        new AlertDialog.Builder(getActivity()).setMessage("Do you want to Reset all values in (831 - Jeevan Sangam) ?").setTitle("Reset?").setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                resetFragment();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Shows the four mode rows again and puts their codes back into shareArrayList without
     * duplicates. It then clears the inputs and results and blanks the commission entries.
     */
    private void resetFragment()
    {
        yearRow.setVisibility(View.VISIBLE);
        halfyearRow.setVisibility(View.VISIBLE);
        quaterRow.setVisibility(View.VISIBLE);
        monthRow.setVisibility(View.VISIBLE);
        for (String mode : new String[]{"yly", "hly", "qly", "mly"}) {
            if (!shareArrayList.contains(mode)) shareArrayList.add(mode);
        }
        view4 = getView().findViewById(R.id.View4);
        view4.setVisibility(View.VISIBLE);
        nameEditText.setText("");
        mobNoEditText.setText("");
        mailEditText.setText("");
        ageEditText.setText("");
        pptEditText.setText("");
        sumAssuredEditText.setText("");
        bonusEditText.setText("");
        resetPremiumRows();
        commisionMap.put("first_YrCommision", "");
        commisionMap.put("secondThird_YrCommision", "");
        commisionMap.put("subs_YrCommision", "");
        commisionMap.put("Bonus_Commision", "");
        commisionMap.put("total_Commision", "");
    }

    /**
     * Asks for confirmation before calling MainActivity to remove this fragment.
     */
    private void removeFragment()
    {
        new AlertDialog.Builder(getActivity()).setMessage("Do you want to remove (831 - Jeevan Sangam) ?").setTitle("Remove?").setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                ((MainActivity) getActivity()).remove();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Starts ShareProvider with the current texts and the list of selected mode codes as extras;
     * the list is sent under the key test.
     */
    protected void sharecustomerData()
    {
        __("called sharecustomerData");
        EditText nameEditText = (EditText) getView().findViewById(R.id.custNameEditText);
        String nametoshare = getTextExtended(nameEditText);
        String sumAssure = getTextExtended(sumAssuredEditText);
        String year2 = getTextExtended(yeartextView2);
        String year3 = getTextExtended(yeartextView3);
        String half2 = getTextExtended(halftextView2);
        String half3 = getTextExtended(halftextView3);
        String sing2 = getTextExtended(single2);
        String sing3 = getTextExtended(single3);
        Intent i = new Intent(getActivity(), ShareProvider.class);
        i.putStringArrayListExtra("test", shareArrayList);
        i.putExtra("title", getTitle());
        i.putExtra("tag", getTagExtended());
        i.putExtra("sumAssure", sumAssure);
        i.putExtra("year2", year2);
        i.putExtra("year3", year3);
        i.putExtra("half2", half2);
        i.putExtra("half3", half3);
        i.putExtra("sing2", sing2);
        i.putExtra("sing3", sing3);
        i.putExtra("nametoshare", nametoshare);
        startActivity(i);
    }

    /**
     * Opens a DatePickerFragment for the given view through the activity's support fragment
     * manager.
     */
    public void showDatePickerDialog(View v)
    {
        DialogFragment newFragment = new DatePickerFragment(v);
        newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    /**
     * Keeps age and DOB consistent: editing age clears DOB, and editing DOB derives the age.
     * calculateAndGetAge returns the completed age at index 0 and the nearest age at index 1, both
     * as numeric strings.
     */
    private void ageCalculate(EditText editText)//Calculating Age When Enter DOB or DOB When Give Age
    {
        __("called age calculate");
        try
        {
            String dobStr = getTextExtended(dobEditText);
            // A typed age makes any entered DOB stale, so DOB is cleared and its label restored.
            if (editText == ageEditText)
            {
                setTextExtended(dobEditText, "");
                ((TextView) getView().findViewById(R.id.dobTextView)).setText("DOB");
            } else if (editText == dobEditText)
            {

                String[] agedouble = calculateAndGetAge(dobStr);
                String data1completed = agedouble[0];
                String data2nearest = agedouble[1];
                __("nearest" + data2nearest);
                __("completed" + data1completed);

                // The nearest age decides validity. If it is out of range, validateAge shows the
                // limit message and both fields are cleared.
                int age = (int) Double.parseDouble(data2nearest);
                boolean validAgeBoolean = validateAge(age, true);
                if (!validAgeBoolean)
                {
                    setTextExtended(ageEditText, "");
                    setTextExtended(dobEditText, "");
                    ((TextView) getView().findViewById(R.id.dobTextView)).setText("DOB");
                } else
                {
                    // When the completed age is 8 it is used; otherwise the nearest age is used.
                    // Example: completed 8 and nearest 9 put 8 in the field, while completed 20
                    // and nearest 21 put 21.
                    if ((int) Double.parseDouble(data1completed) != 8)
                        setTextExtended(ageEditText, age + "");
                    else
                        setTextExtended(ageEditText, (int) Double.parseDouble(data1completed) + "");
                    ((TextView) getView().findViewById(R.id.dobTextView)).setText("");
                    Toast.makeText(getActivity(), "Completed Age: " + (int) Double.parseDouble(data1completed) + "\nNearest Age: " + age + "\n\nNearest Age is Accepted", Toast.LENGTH_LONG).show();
                }
            }
            alignmentFix();
        } catch (Exception e)
        {
            __("age in agecalculate method error=" + e.getMessage());
        }
    }

    /**
     * Sets an empty text on emptyTextView; a missing view or a detached fragment is ignored.
     */
    private void alignmentFix()
    {
        try
        {
            ((TextView) getView().findViewById(R.id.emptyTextView)).setText("");
        } catch (Exception e)
        {
        }
    }

    /**
     * Returns true for ages 6 to 50 inclusive; otherwise it shows the limit message when
     * showAlertBoolean is set.
     */
    private boolean validateAge(int age, boolean showAlertBoolean)
    {
        boolean valid = false;
        if ((age >= 6 && age <= 50))
        {
            valid = true;
        } else
        {
            showAgeLimitDialog(6, 50, " in JEEVAN SANGAM(831)", showAlertBoolean);
        }
        return valid;
    }

    /**
     * For the call in validateAge, the message reads: Age should be between (6-50) Years..!
     */
    protected void showAgeLimitDialog(int limit, int limit1, String suffix, boolean showAlertBoolean)
    {
        String limitStr = limit + "-" + limit1 + ")" + " Years";
        if (showAlertBoolean)
            showInfo("Age should be between (" + limitStr + "..!");
    }

    /**
     * Returns the trimmed text, or an empty string when reading fails (for example on a null
     * view), so callers can compare with equals without checking for null.
     */
    protected String getTextExtended(EditText editText)
    {
        String s = "";
        try
        {
            s = editText.getText().toString().trim();
        } catch (Exception e)
        {
        }
        return s;
    }

    /**
     * Watcher for the sum-assured field. Each change is regrouped with separators and written
     * back, and the caret is then placed after the last character. The watcher is also stored as
     * the field's tag.
     */
    private void addTextListener(final EditText editText) //Sum Assured EditText OnTextChanged Listener
    {
        TextWatcher textWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                //Nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                __("ontextchanged " + s);
                if (editText == sumAssuredEditText)
                {
                    String string = getCommaSeparated(s.toString());
                    setTextExtended(sumAssuredEditText, string);
                    int iSum = commaSeparatedStringIntoInt(string);
                    if (iSum >= 60000 && iSum <= 666665)
                    {
                        int iTax = round((iSum / 100.0 * 3.09));
                        int i = iSum + iTax;
                    }
                    // Relies on the field now holding exactly string, because an index past the
                    // text length would throw.
                    sumAssuredEditText.setSelection(string.length());
                }
                alignmentFix();
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                //Nothing
            }
        };
        editText.addTextChangedListener(textWatcher);
        editText.setTag(textWatcher);
    }

    /**
     * Watcher for DOB and age. It records the text before and after each change and calls
     * ageCalculate only when the two differ, so setting the same text again does not re-run the
     * age logic. When setTextWatcherObj is true, the watcher is also stored as the view's tag.
     */
    private void addTextListener(final EditText editText, boolean setTextWatcherObj)
    {
        __("called textlistener for age and dob editext");
        TextWatcher textWatcher = new TextWatcher()
        {

            boolean proceed;
            String textBefore, textAfter;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                __("onBeforeTextChanged + " + s + " \n Start - " + start + " \n Count - " + count + " \n After - " + after);
                try
                {
                    textBefore = s.toString();
                } catch (Exception e)
                {
                    __("Unable to getinput DAta - A");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                __("onTextChanged + " + s + " \n Start - " + start + " \n Count - " + count + " \n Before - " + before);
                try
                {
                    textAfter = s.toString();
                } catch (Exception e)
                {
                    __("Unable to getinput DAta - B");
                }
                // Sets proceed for afterTextChanged, which runs next for the same edit.
                if (!textAfter.equals(textBefore))
                    proceed = true;
                else
                    proceed = false;
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (proceed)
                {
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
     * Opens the date picker on finger-up over the DOB field. Returning false lets the field go on
     * handling the touch as usual.
     */
    private void addOnTouchListener(final EditText editText)
    {
        editText.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                //Touch DOB Editext
                if (event.getAction() == android.view.MotionEvent.ACTION_UP && v.getId() == R.id.dobEditText)
                {
                    showDatePickerDialog(v);
                }
                return false;
            }
        });
    }

    /**
     * Each checked change installs a fresh click listener on that button.
     * CompoundButton.performClick toggles before it calls the click listener, so the listener set
     * here also runs for the tap that caused the change. The listener reads the button's current
     * state rather than isChecked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked)
    {
        buttonView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The DAB box only resets the spacer text here; applyDAB reads its state later.
                if (v == dabCheckBox)
                {
                    __("called onCheckedChanged dabcheck");
                    alignmentFix();
                } else if (v == yearToggleButton)
                {
                    setPremiumRowEnabled(yearToggleButton, yearRow, view1, "yly");
                } else if (v == halfToggleButton)
                {
                    setPremiumRowEnabled(halfToggleButton, halfyearRow, view2, "hly");
                } else if (v == quaterToggleButton)
                    setPremiumRowEnabled(quaterToggleButton, quaterRow, view3, "qly");
                else if (v == monthToggleButton)
                    setPremiumRowEnabled(monthToggleButton, monthRow, view4, "mly");
                v.requestFocusFromTouch();
            }
        });
    }

    /**
     * Shows or hides a premium row together with its divider, swaps the button background, and
     * keeps the mode code in shareArrayList in step with the toggle.
     */
    public void setPremiumRowEnabled(ToggleButton togglebutton, TableRow tablerow, View view, String mode)
    {
        if (togglebutton.isChecked())
        {
            togglebutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_bg));
            tablerow.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            // The mode is added only when absent (initialize seeds every code), so one remove
            // drops it.
            if (!shareArrayList.contains(mode)) shareArrayList.add(mode);
        } else
        {
            togglebutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_bg_hover));
            tablerow.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            // ArrayList.remove(Object) drops the first match and does nothing when the code is
            // absent.
            shareArrayList.remove(mode);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        __("onPause 827");
    }

    /**
     * Stores the results in the arguments before closing the database; restoreInstanceState reads
     * them back when the view is created again.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        __("onStop 827");
        retainPremiumRows();
        dbHandler.close();
    }

    /**
     * Stores the result texts and toggle states in the arguments Bundle under keys that
     * restoreInstanceState reads, and sets retainRows. Failures, such as null arguments, are
     * printed and ignored.
     */
    private void retainPremiumRows()
    {
        try
        {
            getArguments().putBoolean("retainRows", true);
            getArguments().putString("yeartextView2", getTextExtended(yeartextView2));
            getArguments().putString("yeartextView3", getTextExtended(yeartextView3));
            getArguments().putString("halftextView2", getTextExtended(halftextView2));
            getArguments().putString("halftextView3", getTextExtended(halftextView3));
            getArguments().putString("single2", getTextExtended(single2));
            getArguments().putString("single3", getTextExtended(single3));
            getArguments().putString("sadeathAmount", getTextExtended(SAdeathAmount));
            getArguments().putString("bonusdeathamount", getTextExtended(bonusdeathamount));
            getArguments().putString("fabDeathAmount", getTextExtended(fabdeathamount));
            getArguments().putString("totaldeathamount", getTextExtended(totaldeathamount));
            getArguments().putBoolean("yearToggleButton", yearToggleButton.isChecked());
            getArguments().putBoolean("halfToggleButton", halfToggleButton.isChecked());
            getArguments().putBoolean("quaterToggleButton", quaterToggleButton.isChecked());
            getArguments().putBoolean("monthToggleButton", monthToggleButton.isChecked());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Rounds half away from zero by working on the magnitude: 2.5 gives 3, 2.49 gives 2 and -2.5
     * gives -3. The int cast caps values beyond the int range.
     */
    private  int round(double d)
    {
        double dAbs = Math.abs(d);
        int i = (int) dAbs;
        double result = dAbs - (double) i;
        if (result < 0.5)
        {
            return d < 0 ? -i : i;
        }
        else
        {
            return d < 0 ? -(i + 1) : i + 1;
        }
    }
}
