/*
 * Collects and checks the inputs for the 835 New Endowment Plus premium calculator in an Android
 * fragment. onCreateView inflates the layout, builds the helper objects and calls findViews, which
 * binds the widgets and routes their clicks and the payment-mode text changes back to this
 * fragment. Choosing a payment mode sets the minimum premium and the required step, held in two
 * fields. A Calculate click then checks age, minimum and step, in that order. The overflow menu
 * offers reset and removal, each behind a yes/no dialog.
 */
package in.lorvinex.calculator.lic.view.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import in.lorvinex.calculator.lic.view.CommonFunctions;
import in.lorvinex.calculator.lic.view.MainActivity;
import in.lorvinex.calculator.lic.view.Validation;
import in.lorvinex.premiumcalculator.lic.R;

public class plan_835_LIC_New_Endowment_Plus extends MasterFragment
        implements
        CompoundButton.OnCheckedChangeListener,
        View.OnClickListener,
        TextWatcher,PopupMenu.OnMenuItemClickListener{

    View rootView;
    EditText DoB_edt ;
    EditText age_edt ;
    EditText premium_edt ;
    Validation validation;
    EditText payment_mode ;
    EditText term_edt ;
    EditText ppt_edt ;
    EditText fund_type_edt ;
    CheckBox DBA_Chck ;
    FrameLayout trsa ;
    Button Calculate ;
    CheckBox term_raider_chck_bx;
    /**
     * Starts at 0, so until a payment mode is chosen the minimum check passes any premium that
     * getIntExtended reports as zero or more; getLimit overwrites it.
     */
    private int PremimumLimit=0;
    /**
     * Defaults to 1000, the same step as the Yearly, Half Yearly and Quarterly modes; only Monthly
     * lowers it to 250.
     */
    private int multipleNumber=1000;
    ImageView menu  ;
    CommonFunctions mfuntions;

    /**
     * Stores the title and tag in the argument bundle under KEY_TITLE and KEY_TAG, where the
     * framework keeps them across fragment recreation.
     */
    public static plan_835_LIC_New_Endowment_Plus newInstance(String title, String tag) {
        plan_835_LIC_New_Endowment_Plus fragment = new plan_835_LIC_New_Endowment_Plus();
        Bundle args = new Bundle();
        args.putString("KEY_TITLE", title);
        args.putString("KEY_TAG", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_plan_835__lic__new__endowment__plus,container,false);
        // CommonFunctions and Validation both take the activity. findViews must run before the
        // watcher below is added, because it is what assigns DoB_edt.
        mfuntions = new CommonFunctions(getActivity());
        validation = new Validation(getActivity());
        findViews();
        DoB_edt.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // The watcher also fires when the field is cleared, including by its own
                // DoB_edt.setText("") below. The empty check stops that from computing an age from
                // empty text.
                if(!DoB_edt.getText().toString().isEmpty()){
                    String[] ageArray= calculateAndGetAge(DoB_edt.getText().toString());
                    String age_double = ageArray[0];
                    String age_str = ageArray[1];
                    // Index 1 of the array from calculateAndGetAge is parsed as a double and cast
                    // to int, which truncates toward zero, so 44.9 becomes age 44.
                    int age = (int)Double.parseDouble(age_str);
                    if(validation.checKAge(age,"Age Should Be Between 3 months to 50",0,45)) {
                        age_edt.setText(String.valueOf(age));
                    }else{
                        // When the age is rejected both fields are cleared, so a rejected birth
                        // date never leaves an age behind.
                        DoB_edt.setText("");
                        age_edt.setText("");
                    }
                }
            }
        });
        return rootView;
    }

    private void findViews() {
        DoB_edt =(EditText)rootView.findViewById(R.id.date_birth_edt) ;
        age_edt =(EditText)rootView.findViewById(R.id.age_edt) ;
        premium_edt =(EditText)rootView.findViewById(R.id.premium_edt) ;
        payment_mode  =(EditText)rootView.findViewById(R.id.payment_edt) ;
        term_edt  =(EditText)rootView.findViewById(R.id.term_edt) ;
        ppt_edt  =(EditText)rootView.findViewById(R.id.ppt_edt) ;
        fund_type_edt  =(EditText)rootView.findViewById(R.id.fund_type_edt) ;
        DBA_Chck  =(CheckBox)rootView.findViewById(R.id.DBA_chck_bx) ;
        trsa = (FrameLayout)rootView.findViewById(R.id.TRSA_frame);
        menu = (ImageView)rootView.findViewById(R.id.overflowImageButton1);
        Calculate = (Button)rootView.findViewById(R.id.calculateButton);
        term_raider_chck_bx = (CheckBox)rootView.findViewById(R.id.term_raider_chck_bx);
        DoB_edt.setOnClickListener(this);
        age_edt.setOnClickListener(this);
        premium_edt.setOnClickListener(this);
        payment_mode.setOnClickListener(this);
        term_edt.setOnClickListener(this);
        ppt_edt.setOnClickListener(this);
        fund_type_edt.setOnClickListener(this);
        DBA_Chck.setOnCheckedChangeListener(this);
        payment_mode.addTextChangedListener(this);
        menu.setOnClickListener(this);
        Calculate.setOnClickListener(this);
        // The TRSA frame and the term rider checkbox are hidden for this plan.
        trsa.setVisibility(View.GONE);
        term_raider_chck_bx.setVisibility(View.GONE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    public void onClick(View v) {
        // Each field with fixed choices opens a list built from a string array through
        // CommonFunctions.getListItem, passing the clicked view as the target.
        switch (v.getId()){
            case R.id.overflowImageButton1 :
                PopupMenu popup = new PopupMenu(getActivity(),v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.fragment_overflow_menu,popup.getMenu());
                popup.setOnMenuItemClickListener(this);
                popup.show();
                break;
            case R.id.date_birth_edt :
                // The picker receives the birth-date field itself; any text it sets there runs the
                // watcher added in onCreateView.
                DialogFragment newFragment = new DatePickerFragment(v);
                newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
                break;
            case R.id.age_edt :
                String[] ppt = getResources().getStringArray(R.array.endowment_plus);
                mfuntions.getListItem(ppt,"Select Age",v);
                break;
            case R.id.term_edt :
                String[] term = getResources().getStringArray(R.array.term_new_E_plus);
                mfuntions.getListItem(term,"Select Term",v);
                break;
            case R.id.payment_edt :
                String[] payment = getResources().getStringArray(R.array.payment_mode);
                mfuntions.getListItem(payment,"Payment Mode",v);
                break;
            case R.id.fund_type_edt :
                String[] fund_type = getResources().getStringArray(R.array.fund_type);
                mfuntions.getListItem(fund_type,"Fund Type",v);
                break;
            case R.id.calculateButton :
               // Calculation runs only when the age is not empty, the premium is at or above
               // PremimumLimit and it is a whole multiple of multipleNumber. Take Monthly: 3100
               // passes the 3000 minimum, but 3100 % 250 = 100, so the multiple toast shows and
               // the premium field is cleared. A premium of 3250 passes all three checks.
               if(!age_edt.getText().toString().isEmpty()){
                   if(getIntExtended(premium_edt)>=PremimumLimit) {
                      if(checkSA()){
                          calculatePreminum();
                      }else{
                          Toast.makeText(getActivity(),"Premium Amount should be \n multiples of "+String.valueOf(multipleNumber)+" only",Toast.LENGTH_LONG).show();
                          premium_edt.setText("");
                      }
                   }else{
                       Toast.makeText(getActivity(), "Premium Should Be minimum " + String.valueOf(PremimumLimit), Toast.LENGTH_LONG).show();
                   }
               }else{
                   Toast.makeText(getActivity(), "Age Cannot be Empty", Toast.LENGTH_LONG).show();
               }
               break;
        }
    }

    private void calculatePreminum() {
    }

    private boolean checkSA() {
        // Integer.parseInt needs the premium text to be a plain integer. The remainder test is
        // true only for exact multiples, e.g. 21000 % 1000 = 0 under Yearly.
        int premium = Integer.parseInt(premium_edt.getText().toString());
        if((premium%multipleNumber)==0)
        return true;
        else
            return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      // The identity check ties the limit update to the payment field's own Editable, the only
      // field findViews registers this watcher on.
      if(s == payment_mode.getEditableText()){
          getLimit();
      }
    }

    private void getLimit() {
        // An empty or unrecognised mode leaves PremimumLimit and multipleNumber at their previous
        // values, so clearing the mode in reset does not restore the defaults. Matching ignores
        // case, so "monthly" also selects the 3000 minimum with steps of 250.
        if(!payment_mode.getText().toString().isEmpty()){
            String mode = payment_mode.getText().toString();
            if(mode.equalsIgnoreCase("Yearly")){
                PremimumLimit=20000;
                multipleNumber=1000;
            }else if(mode.equalsIgnoreCase("Half Yearly")){
                PremimumLimit=13000;
                multipleNumber=1000;
            }else if(mode.equalsIgnoreCase("Quarterly")){
                PremimumLimit=8000;
                multipleNumber=1000;
            }else if(mode.equalsIgnoreCase("Monthly")){
                PremimumLimit=3000;
                multipleNumber=250;
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true for every item, including ids not matched here, so the click always counts
        // as handled.
        switch (item.getItemId())
        {
            case R.id.frag_action_remove : removeFragment();
                break;
            case R.id.frag_action_reset : reset();
                break;
        }
        return true;
    }

    private void reset() {
        // Yes clears the listed text fields and unticks DBA_Chck. Clearing payment_mode fires
        // afterTextChanged, but getLimit ignores the empty text, so the last limits stay in force.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage("Do you want to Reset ")
                .setTitle("Remove?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        DoB_edt.setText("");
                        age_edt.setText("");
                        premium_edt.setText("");
                        ppt_edt.setText("");
                        payment_mode.setText("");
                        fund_type_edt.setText("");
                        DBA_Chck.setChecked(false);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();

    }

    private void removeFragment() {
        // The removal itself is done by MainActivity.remove(), and the cast requires the host
        // activity to be a MainActivity.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage("Do you want to remove (835 - New Endowment Plus) ?")
                .setTitle("Remove?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ((MainActivity) getActivity()).remove();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }
}
