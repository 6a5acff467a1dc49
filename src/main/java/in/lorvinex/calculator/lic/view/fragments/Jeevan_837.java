/*
 * Builds a single-premium quote screen for plan 837 from a customer's age and maturity sum
 * assured. The date of birth fills in the age, and Calculate validates the inputs. It then reads a
 * per-thousand rate for that age from the local database, takes off a rebate by sum band, and
 * shows the single premium, tax, total and maturity figures. The overflow menu shares, saves,
 * duplicates, resets or removes the quote. Duplicate and Load pass their values through the static
 * DuplicateObject and a marker in the fragment's tag.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import in.lorvinex.calculator.lic.model.DatabaseHandler;
import in.lorvinex.calculator.lic.view.CommonFunctions;
import in.lorvinex.calculator.lic.view.MainActivity;
import in.lorvinex.calculator.lic.view.Validation;
import in.lorvinex.premiumcalculator.lic.R;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Plan-specific screen built on a shared layout. findViews hides the controls this plan does not
 * use, and the calculation chain runs calculatePreminum, then getREBATE, getPremium, getServiceTax
 * and getMaturity.
 */
public class Jeevan_837 extends MasterFragment implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    View rootView;
    CheckBox DBA_Chck, term_raider_chck_bx;
    EditText DoB_edt, age_edt, term_edt, ppt_edt, premium_edt, payment_mode, fund_type_edt;
    Button Calculate;
    TextView SA, singelPremium, serviceTax, Total, MaturityLoyalty, MaturityTotal, MaturitySumAssured;
    FrameLayout payment, fund, trsa;
    ImageView menu;
    /**
     * True once this screen was opened through Load. onClick then inflates the load variant of the
     * overflow menu.
     */
    boolean load = false;
    private Validation validation;
    /**
     * Commision is set by getPremium and shown by getCommision, so it stays 0 until a calculation
     * succeeds. first is the tax percentage used by getServiceTax.
     */
    double Commision = 0, first, second;
    String ShareDetails = null;
    /**
     * Sum assured divided by 1000, in whole thousands, which the table rate is multiplied by.
     */
    int multpleAmt = 0;
    CommonFunctions mfuntions;
    EditText nameEditText, mobNoEditText, mailEditText;
    DatabaseHandler dbHandler;
    SharedPreferences preferences;
    String agentName, agentMoblie;

    /**
     * Stores the title and tag as arguments. setTagExtended later rewrites the tag under the same
     * KEY_TAG key to strip Duplicate/Load markers.
     */
    public static Jeevan_837 newInstance(String title, String tag){
        Jeevan_837 fragment = new Jeevan_837();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", title);
        bundle.putString("KEY_TAG", tag);
        fragment.setArguments(bundle);
        return fragment;
    }
    public Jeevan_837() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_jeevan_837, container, false);
        // Helpers are created before findViews and the age listener, which both use them.
        mfuntions = new CommonFunctions(getActivity());
        validation = new Validation(getActivity());

        findViews();

        //Getting rates and agent details from Shared preferences
        preferences = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // The rate is stored as a string under a key that equals its default, so it must parse as
        // a double. A non-numeric stored value throws here.
        first = Double.parseDouble(preferences.getString("3.625", "3.625"));
        second = Double.parseDouble(preferences.getString("1.81", "1.81"));
        agentName=preferences.getString("name","");
        agentMoblie=preferences.getString("mobile_no","");

        //getting readable writable database
        dbHandler = new DatabaseHandler(getActivity());
        // Opens the database once at view creation. calculatePreminum later takes a readable
        // handle and closes it after each query.
        dbHandler.getWritableDatabase();

        //Adding listener for Extracting Age
        DoB_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // check Age
                if(!DoB_edt.getText().toString().isEmpty()) {

                    String sAgeYears[] = calculateAndGetAge(DoB_edt.getText().toString());
                    String s1 = sAgeYears[0];
                    String data2nearest = sAgeYears[1];
                    // Index 1 of the age array is used as the age and truncated to an int. For
                    // example, "23.0" gives 23.
                    int age = (int) Double.parseDouble(data2nearest);

                   // Ages outside 6 to 45 clear both the date and the age, so Calculate later
                   // reports an empty age instead of quoting an ineligible one.
                   if(validation.checKAge(age, "Age Should Be Between 6 to 45",6,45)){
                       age_edt.setText(String.valueOf(age));
                   }else {
                       DoB_edt.setText("");
                       age_edt.setText("");
                   }

                }}
        });
        // The same root view is kept in rootView, so findViews and later lookups work against it.
        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        __("onActivityCreated");
        // Runs here rather than in onCreateView so that every field from findViews exists before
        // the duplicated or loaded values are written into them.
        onDuplicateCreated();
    }
    /**
     * Binds every widget into its field and wires the click listeners. It then turns the shared
     * layout into this plan's form by hiding payment mode, fund, DBA, term-rider and rider-sum
     * controls.
     */
    private void findViews() {
        nameEditText = (EditText) rootView.findViewById(R.id.custNameEditText);
        mobNoEditText = (EditText) rootView.findViewById(R.id.mobNoEditText);
        mailEditText = (EditText) rootView.findViewById(R.id.mailEditText);
        DoB_edt = (EditText) rootView.findViewById(R.id.date_birth_edt);
        age_edt = (EditText) rootView.findViewById(R.id.age_edt);
        premium_edt = (EditText) rootView.findViewById(R.id.premium_edt);
        payment = (FrameLayout) rootView.findViewById(R.id.payment_frame);
        term_edt = (EditText) rootView.findViewById(R.id.term_edt);
        ppt_edt = (EditText) rootView.findViewById(R.id.ppt_edt);
        fund = (FrameLayout) rootView.findViewById(R.id.fund_frame);
        DBA_Chck = (CheckBox) rootView.findViewById(R.id.DBA_chck_bx);
        trsa = (FrameLayout) rootView.findViewById(R.id.TRSA_frame);
        term_raider_chck_bx = (CheckBox) rootView.findViewById(R.id.term_raider_chck_bx);
        SA = (TextView) rootView.findViewById(R.id.premium_txt);
        singelPremium = (TextView) rootView.findViewById(R.id.Single_premium);
        serviceTax = (TextView) rootView.findViewById(R.id.ServiceTax);
        Total = (TextView) rootView.findViewById(R.id.final_amt);
        menu = (ImageView) rootView.findViewById(R.id.overflowImageButton1);
        Calculate = (Button) rootView.findViewById(R.id.calculate_jeevan);
        MaturityLoyalty = (TextView) rootView.findViewById(R.id.bonusmaturityamount);
        MaturityTotal = (TextView) rootView.findViewById(R.id.totalmaturityamount);
        MaturitySumAssured = (TextView) rootView.findViewById(R.id.SAmaturityAmount);

        //Building On Click Listener
        rootView.findViewById(R.id.benefitButton).setOnClickListener(this);
        rootView.findViewById(R.id.EligibilityButton).setOnClickListener(this);

        Calculate.setOnClickListener(this);
        // The hint matches the 6 to 45 range enforced by the date-of-birth listener.
        age_edt.setHint("6yrs - 45yrs");
        SA.setText("Maturity Sum Assured");
        DBA_Chck.setVisibility(View.GONE);
        fund.setVisibility(View.GONE);
        payment.setVisibility(View.GONE);
        trsa.setVisibility(View.GONE);
        term_raider_chck_bx.setVisibility(View.GONE);
        // on click listener for menu items
        menu.setOnClickListener(this);
        DoB_edt.setOnClickListener(this);
        age_edt.setOnClickListener(this);

        //Default Value For Page
        term_edt.setFocusable(false);
        term_edt.setText("15");
        ppt_edt.setText("1");
    }
    @Override
    public void onClick(View v) {
        // Dispatches on view id. Ids not listed here are ignored.
        switch (v.getId()){
            case R.id.benefitButton:
                mfuntions.callButtonShow("file:///android_asset/837_Benefits.html");
                break;
            case R.id.EligibilityButton:
                mfuntions.callButtonShow("file:///android_asset/837_Eligibility.html");
                break;
            case  R.id.overflowImageButton1:
                PopupMenu popup = new PopupMenu(getActivity(),v);
                // The load flag chooses between the two overflow menu resources. Both route clicks
                // to onMenuItemClick.
                if(load) {
                    //inflating menu from xml resource
                    popup.getMenuInflater().inflate(R.menu.fragment_overflow_menu_load, popup.getMenu());
                }
                else {
                    //inflating menu from xml resource
                    popup.getMenuInflater().inflate(R.menu.fragment_overflow_menu, popup.getMenu());
                }
                //adding click listener
                popup.setOnMenuItemClickListener(this);
                //displaying the popup
                popup.show();
                break;
            case R.id.date_birth_edt:
                // The picker receives the date field so it can write the chosen date into it,
                // which fires the age listener.
                DialogFragment newFragment = new DatePickerFragment(v);
                newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
                break;
            case R.id.age_edt:
                // Lets the age be picked directly from a string-array list as an alternative to
                // entering a date of birth.
                mfuntions.getListItem(getResources().getStringArray(R.array.shikhar), "Select Age", v);
                break;
            case R.id.calculate_jeevan:
                // Validation order is: age present, then sum at least 100000, then a multiple of
                // 20000. Only when all pass is the database queried. For example, 150000 passes
                // the minimum but fails the multiple check, so the premium and single premium
                // fields are cleared.
                if(!age_edt.getText().toString().isEmpty()){
                    if (getIntExtended(premium_edt) < 100000) {
                        Toast.makeText(getActivity(), "Premium Should Be minimum Rs.1,00,000", Toast.LENGTH_LONG).show();
                    }else {
                       if(checkSA()){
                           calculatePreminum();
                       }else{
                           Toast.makeText(getActivity(),"Sum Assured can Be  Given \n as multiples of 20000 only",Toast.LENGTH_LONG).show();
                           premium_edt.setText("");
                           singelPremium.setText("");
                       }
                    }
                }else {
                    Toast.makeText(getActivity(), "Age Cannot be Empty", Toast.LENGTH_LONG).show();
                }
                break;
        }

    }

    /**
     * Fills the form from DuplicateObject when the tag carries "-Duplicate-" or "-Load-". It then
     * empties the shared object and strips the marker from the tag, so a later call on the same
     * fragment does nothing. Any exception is printed and swallowed.
     */
    private void onDuplicateCreated() {
        try {
            String tag = getTagExtended();
            if (tag.indexOf("-Duplicate-") != -1) {
                //all operations related to duplicate it should be set or modify from here.
                nameEditText.setText(DuplicateObject.Name);
                mailEditText.setText(DuplicateObject.Mail);
                mobNoEditText.setText(DuplicateObject.MobNo);
                DoB_edt.setText(DuplicateObject.DOB);
                age_edt.setText(DuplicateObject.Age);
                term_edt.setText(DuplicateObject.Term);
                ppt_edt.setText(DuplicateObject.PPT);
                premium_edt.setText(DuplicateObject.SumAssured);

                DuplicateObject.resetDuplicateObject();//make duplicate objects empty

                Toast.makeText(getActivity(), "Duplicate created successfully", Toast.LENGTH_SHORT).show();
                tag = tag.replace("-Duplicate-", "");
                setTagExtended("KEY_TAG", tag);
            } else if (tag.indexOf("-Load-") != -1) {
//                all operations related to Load it should be set or modify from here.
                load = true;
                nameEditText.setText(DuplicateObject.Name);
                mailEditText.setText(DuplicateObject.Mail);
                mobNoEditText.setText(DuplicateObject.MobNo);
                DoB_edt.setText(DuplicateObject.DOB);
                age_edt.setText(DuplicateObject.Age);
                term_edt.setText(DuplicateObject.Term);
                ppt_edt.setText(DuplicateObject.PPT);
                premium_edt.setText(DuplicateObject.SumAssured);

                DuplicateObject.resetDuplicateObject();//make duplicate objects empty

                Toast.makeText(getActivity(), "Loaded successfully", Toast.LENGTH_SHORT).show();
                tag = tag.replace("-Load-", "");
                setTagExtended("KEY_TAG", tag);
            }
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Checks that the entered amount divides evenly by 20000. For example, 220000 gives true and
     * 210000 gives false. A non-numeric field throws NumberFormatException.
     */
    private boolean checkSA() {
        int premium = Integer.parseInt(premium_edt.getText().toString());
        if(premium%20000==0){
            return true;
        }else {
            return false;
        }

    }
    /**
     * Looks up the rate row for the entered age. Age is parsed as an int first, so only digits
     * reach the concatenated SQL. If no row exists, no output is updated and the previous figures
     * stay on screen.
     */
    private void calculatePreminum() {
        int Age = Integer.parseInt(age_edt.getText().toString());
        String query = " select Premium_jeevan from jeevan_shikhar_plan where Age_jeevan = " + Age;
        Cursor cursor = dbHandler.getReadableDatabase().rawQuery(query, null);
        String data;
        if (cursor != null && cursor.moveToFirst()) {
            {
                { data = cursor.getString(0); }
                // The rebate must be applied before getPremium, because the premium is computed
                // from the adjusted rate.
                data = getREBATE(data);
                getPremium(data);
                getMaturity();
                cursor.close();
            }
        }
        dbHandler.close();
    }
    /**
     * Loyalty is 32 per full thousand of sum assured, using integer division. For example, 200000
     * gives 200 × 32 = 6400, and the total is 206400.
     */
    private void getMaturity() {
        MaturitySumAssured.setText(convertToMoney(getTextExtended(premium_edt)));

        int loyalty=(getIntExtended(premium_edt)/1000)*32;
        int Total=loyalty+getIntExtended(premium_edt);
        MaturityLoyalty.setText(convertToMoney(String.valueOf(loyalty)));
        MaturityTotal.setText(convertToMoney(String.valueOf(Total)));

    }
    /**
     * Reduces the per-thousand table rate by sum band: 200000 to 480000 subtracts 15, above 480000
     * to 980000 subtracts 20, and above 980000 subtracts 25. For example, 500000 falls in the
     * middle band. Sums below 200000 return the rate unchanged.
     */
    private String getREBATE(String data) {
        int d = Integer.parseInt(premium_edt.getText().toString());

        if (d >= 200000) {
            if (d >= 200000 && d <= 480000) {
               double a= Double.parseDouble(data) - 15;
                data=String.valueOf(a);
            } else if (d > 480000 && d <= 980000) {
                double a= Double.parseDouble(data) - 20;
                data=String.valueOf(a);
            } else if (d > 980000) {
                double a= Double.parseDouble(data) - 25;
                data=String.valueOf(a);
            } else {
                data = null;
            }
        }

        return data;
    }
    /**
     * Single premium is the per-thousand rate times the number of thousands. For example, 200000
     * at an adjusted rate of 885.0 gives 200 × 885.0 = 177000.0.
     */
    private void getPremium(String data) {

        int SA = Integer.parseInt(premium_edt.getText().toString());
        multpleAmt = SA / 1000;
        double premium = Double.parseDouble(data);
        // Commission is 2% of the single premium, rounded to a whole number. 177000.0 gives 3540.
        Commision =Math.round(((multpleAmt * premium)*2)/100);
        singelPremium.setText(convertToMoney(String.valueOf(multpleAmt * premium)));
        getServiceTax(multpleAmt * premium);

    }
    /**
     * Tax is first percent of the premium, rounded. With the default 3.625 and v = 177000.0, tax
     * is round(6416.25) = 6416 and the total is (int)(183416.0) = 183416.
     */
    private void getServiceTax(double v) {
        int serviceTaxAmt = (int) (Math.round((first * v) / 100));
        serviceTax.setText(convertToMoney(String.valueOf(serviceTaxAmt)));
        Total.setText(convertToMoney(String.valueOf((int)(v + serviceTaxAmt))));

    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.frag_action_share:
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    // Rebuilds the share text from the fields currently shown, so sharing before a
                    // calculation sends whatever those views hold.
                    getShareDetails();
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Dear "+ getTextExtended(nameEditText) +"\n\nYour LIC Policy Quote is Given Below:\n\n" + ShareDetails);
                    startActivity(Intent.createChooser(shareIntent, "Share with"));
                break;
            case R.id.frag_action_commision:
                                getCommision();
                break;
            case R.id.frag_action_remove:
                removeFragment();
                break;
            case R.id.frag_action_save:
                preSaveData();
                break;

            case R.id.frag_action_reset:
                reset();
                break;
            case R.id.frag_action_duplicate:
                getValuesToDuplicate();
                break;
        }
        return true;
    }
    /**
     * Assembles a plain-text quote with the plan heading, fixed 15-year term, sum, single premium
     * and maturity breakdown. It ends with the agent name and mobile number read from preferences
     * in onCreateView.
     */
    private void getShareDetails() {
        ShareDetails=null;
        ShareDetails="Plan:(837- Jeevan Shikhar)";
        ShareDetails+="\nTerm 15 years\n";
        ShareDetails+="M.S.A :"+convertToMoney(getTextExtended(premium_edt));
        ShareDetails+="\nSingle Premium :"+getTextExtended(singelPremium);
        ShareDetails+="\n\nMaturity @ 15 years\n\n";
        ShareDetails+="Sum Assured On Maturity"+getTextExtended(MaturitySumAssured);
        ShareDetails+="\nLoyalty Amount"+getTextExtended(MaturityLoyalty);
        ShareDetails+="\nTotal Amount"+getTextExtended(MaturityTotal);
        ShareDetails+="\n\n(DisClaimer:The above shown premium is for indicative purpose only)\n\n";
        ShareDetails+="Regards\n";
        ShareDetails+=agentName;
        ShareDetails+="\n"+agentMoblie;
    }
    /**
     * Shows the Commision value from the last successful calculation, formatted as money.
     */
    private void getCommision() {
        new AlertDialog.Builder(getActivity())
                .setTitle("Commission")
                .setMessage("commissionearned \t\t:" + convertToMoney(String.valueOf(Commision)))
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
    /**
     * Copies the current inputs into the static DuplicateObject and asks MainActivity to add a
     * copy tagged "837-Duplicate-". The new fragment reads those values back in its own
     * onDuplicateCreated.
     */
    private void getValuesToDuplicate() {
        try {
            DuplicateObject.Name = getTextExtended(nameEditText);
            DuplicateObject.Mail = getTextExtended(mailEditText);
            DuplicateObject.MobNo = getTextExtended(mobNoEditText);
            DuplicateObject.DOB = getTextExtended(DoB_edt);
            DuplicateObject.Age = getTextExtended(age_edt);
            DuplicateObject.Term = getTextExtended(term_edt);
            DuplicateObject.PPT = getTextExtended(ppt_edt);
            DuplicateObject.SumAssured = getTextExtended(premium_edt);
            ((MainActivity) getActivity()).duplicate("837-Duplicate-", getTitle());
            // Runs on this instance too. It only acts if this fragment's own tag still holds a
            // marker, so the shared values are otherwise left for the new copy.
            onDuplicateCreated();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects customer and plan inputs plus a timestamp into a CustomerDetails record. Saving
     * proceeds only when both the name and the sum assured are non-empty, and otherwise an info
     * message is shown.
     */
    private void preSaveData() {
        String planNo = "837";
        String planName = "Jeevan Shikhar";

        String custName = getTextExtended(nameEditText);
        String custMail = getTextExtended(mailEditText);
        String custMobNo = getTextExtended(mobNoEditText);
        getTextExtended(age_edt);
        String term = getTextExtended(term_edt);
        String ppt = getTextExtended(ppt_edt);
        getTextExtended(null);
        String sa = getTextExtended(premium_edt);
        getTextExtended(null);
        // The timestamp uses the default locale for the abbreviated month name, in the pattern
        // year-month-day hour:minute.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MMM-dd HH:mm");
        Date date = new Date();
        String mDate = dateFormat.format(date);

        CustomerDetails custObject = new CustomerDetails();

        custObject.setCustName(custName);
        custObject.setCustMail(custMail);
        custObject.setCustMobNo(custMobNo);
        custObject.setPlanNo(planNo);
        custObject.setPlanName(planName);
        custObject.setCustAge(getTextExtended(age_edt));
        custObject.setTerm(term);
        custObject.setPpt(ppt);
        custObject.setSa(sa);
        custObject.setDate(mDate);

        if (!sa.equals("") && !custName.equals("")) {
            savePlanData(custObject);
        } else {
            showInfo("Enter Name & Sum Assured Data To Save !!");
        }
    }
    /**
     * After confirmation, clears the date, age, sum and the premium, tax and total outputs. Term,
     * PPT, customer details, maturity fields and Commision keep their values.
     */
    private void reset() {
        new AlertDialog.Builder(getActivity())
                .setMessage("Do you want to Reset ")
                .setTitle("Remove?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DoB_edt.setText("");
                        age_edt.setText("");
                        premium_edt.setText("");
                        singelPremium.setText("");
                        serviceTax.setText("");
                        Total.setText("");
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
    /**
     * Asks for confirmation before MainActivity removes the current plan screen.
     */
    private void removeFragment() {
        new AlertDialog.Builder(getActivity())
                .setMessage("Do you want to remove (837 -  Jeevan Shikhar) ?")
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
                .create()
                .show();
    }
    /**
     * Returns "-" for null. Otherwise it parses the string as a double and formats it with the
     * en-IN number format, prefixed by the rupee sign. For example, "206400" gives "₹ " followed
     * by the formatted 206400. Non-numeric text, including an empty string, throws
     * NumberFormatException.
     */
    private String convertToMoney(String string) {
        String ss = "-";
        if (string != null) {
            double amt = Double.parseDouble(string);
            Locale localeIN = new Locale("en", "IN");
            NumberFormat numberFormat = NumberFormat.getNumberInstance(localeIN);
            ss = "₹ " + numberFormat.format(amt);
        }

        return ss;
    }
}
