/*
 * Quotes premiums, maturity value and agent commission for one limited-payment endowment plan from
 * age, term, premium-paying term (PPT) and sum assured. The Calculate button runs preCalculate,
 * which validates the inputs and builds a term-plus-PPT key. calculatePremium then reads one rate
 * per 1000 from the database, and postCalculatePremium turns it into yearly, half-yearly,
 * quarterly and monthly premiums, each shown with a first-year and a later-year percentage from
 * preferences added on. The yearly pass also fills commisionMap, and calculateMaturityAmount adds
 * bonus and FAB to the sum assured. Input watchers keep age and DOB, the bonus rate and the DAB
 * amount in step, and the fragment arguments carry the shown results from onStop to the next
 * onActivityCreated.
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
 * This is a sample of Fragment with basic UI and touch codings. <br>
 * & this also connects with the database to get the data . <br>
 */
public class Plan830NewLimitedPaymentEndowment extends MasterFragment implements CompoundButton.OnCheckedChangeListener,
		View.OnClickListener, PopupMenu.OnMenuItemClickListener, SharedContents {
	//database ObjectS
	DatabaseHandler dbHandler;
	// User Input Objects
	EditText dobEditText, ageEditText, termEditText, pptEditText, sumAssuredEditText, dAEditText, nameEditText, mailEditText, mobNoEditText, bonusEditText;
	/**
	 * Column 2 of each mode row holds the premium with first added, and column 3 the premium with
	 * second added. The eight amount fields show the maturity and death breakdowns, and
	 * resetPremiumRows puts "-" in all of them when no valid result exists.
	 */
	TextView yeartextView2, yeartextView3, halftextView2, halftextView3, quatextView2, quatextView3, montextView2, montextView3, totalMaturityAmount,
			saMaturityAmount,bonusMaturityAmount,fabMaturityAmount, 
			sadeathAmount,bonusdeathamount, fabDeathAmount,totaldeathamount;
	/**
	 * These are the two DAB options. The click handler in onCheckedChanged unchecks the other box
	 * when one is ticked, and applyDAB tests dabCheckBox first.
	 */
	CheckBox dabCheckBox,policedabCheckBox;
	/**
	 * These are the toggles for the four payment modes. Through setPremiumRowEnabled, each one
	 * drives one table row, its divider view and one entry of shareArrayList.
	 */
	ToggleButton yearToggleButton,halfToggleButton,quaterToggleButton, monthToggleButton;
	// Button Objects
	Button benefitButton,eligibilityButton;
	// Table Row Objects
	TableRow yearRow,halfyearRow,quaterRow,monthRow;
	/**
	 * Divider views, paired with the rows in the order year, half-year, quarter, month.
	 */
	View view1,view2,view3,view4;
	// Primitive Data Type Objects
	double first ,second;
	/**
	 * Lookup key made by joining the term and the PPT text. Term 16 and PPT 9 give "169". It names
	 * the rate column and keys the maxAge and DAB maps, so it must be set before applyDAB runs.
	 */
	String selection;
	/**
	 * preCalculate sets these, and calculatePremium, the commission, maturity and medical-report
	 * steps read them. They stay 0 until Calculate has been pressed, and showMedicalReport uses
	 * that to detect missing input.
	 */
	int ageInt =0, termInt =0,sumAssuredInt =0 ;
	/**
	 * Lists the parts to include when sharing ("dab", "yly", "hly", "qly", "mly"). It is sent to
	 * ShareProvider and scanned by the SMS text builder, and setPremiumRowEnabled adds or removes
	 * the mode entries.
	 */
	ArrayList<String> shareArrayList;
	/**
	 * Holds the commission figures as text. calculateCommision writes them on the yearly pass,
	 * resetFragment blanks them and showCommision displays them.
	 */
	HashMap<String,String> commisionMap = new HashMap<String,String>();
	// shared preference
	SharedPreferences preferences;
	/**
	 * True when this fragment was opened with the -Load- tag marker. onClick then inflates the
	 * load variant of the overflow menu.
	 */
	boolean load = false;
	
	/**
	 * Stores the title and tag in the arguments bundle. retainPremiumRows later writes the result
	 * texts into this same bundle, so it stays the fragment's storage across stops.
	 */
	public static Plan830NewLimitedPaymentEndowment newInstance(String title, String tag) {
		Plan830NewLimitedPaymentEndowment fragment = new Plan830NewLimitedPaymentEndowment();
		Bundle bundle = new Bundle();
		bundle.putString("KEY_TITLE", title);
		bundle.putString("KEY_TAG", tag);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_830, container, false);
		preferences = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// These are the percentages applyTax adds to each premium: first for the first-year column
		// and second for later years. A value saved under the same key in the user_info
		// preferences replaces the built-in default, and a stored value that is not a number makes
		// parseDouble throw here.
		first = Double.parseDouble(preferences.getString("3.625", "3.625"));
		second = Double.parseDouble(preferences.getString("1.81", "1.81"));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		__("onActivityCreated");
		// initialize must run first, because restoreInstanceState and onDuplicateCreated both
		// write into the views it looks up.
		initialize();
		// initializing views and variables
		ImageButton imageButton = (ImageButton) getView().findViewById(R.id.overflowImageButton1);
		imageButton.setOnClickListener(this);
		Button button = (Button) getView().findViewById(R.id.calculateButton);
		button.setOnClickListener(this);
		//Restore Instance
		restoreInstanceState(savedInstanceState);
		// This runs after the restore, so inputs copied from a duplicate or a load land on a fully
		// set-up screen. Setting those texts fires the input watchers, which update age, bonus and
		// DAB.
		onDuplicateCreated();
	}

	/**
	 * When the tag carries a -Duplicate- or -Load- marker, fills every input from DuplicateObject,
	 * calls resetDuplicateObject and writes the tag back as KEY_TAG without the marker. Only the
	 * -Load- branch sets load, which switches the overflow menu.
	 */
	private void onDuplicateCreated() {
		try {
			String tag = getTagExtended();
			if(tag.indexOf("-Duplicate-") != -1){
				nameEditText.setText(DuplicateObject.Name);
				mailEditText.setText(DuplicateObject.Mail);
				mobNoEditText.setText(DuplicateObject.MobNo);
				dobEditText.setText(DuplicateObject.DOB);
				ageEditText.setText(DuplicateObject.Age);
				termEditText.setText(DuplicateObject.Term);
				pptEditText.setText(DuplicateObject.PPT);
				sumAssuredEditText.setText(DuplicateObject.SumAssured);
				dAEditText.setText(DuplicateObject.DAB);
				// Bonus is written after term because the term watcher fills bonusEditText with
				// its default rate. This order keeps the copied rate.
				bonusEditText.setText(DuplicateObject.Bonus);
				DuplicateObject.resetDuplicateObject();
				Toast.makeText(getActivity(), "Duplicate created successfully", Toast.LENGTH_SHORT).show();
				tag = tag.replace("-Duplicate-", "");
				setTagExtended("KEY_TAG", tag);
			}else if(tag.indexOf("-Load-") != -1){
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
			// Any failure, such as a tag that cannot be read, is printed, and the fields keep
			// whatever was set up to that point.
			e.printStackTrace();
		}
	}

	/**
	 * This method restores the premium rows saved in the arguments by retainPremiumRows
	 */
	private void restoreInstanceState(Bundle savedInstanceState) {
		// Reads the arguments bundle that retainPremiumRows fills in onStop, not the
		// savedInstanceState parameter. retainRows is false until the first onStop, so a new
		// fragment keeps the layout defaults.
		__("restoreInstanceState");
		try {
			Bundle bundle = getArguments();
			boolean restore = bundle.getBoolean("retainRows", false);
			if(restore){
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
				// setChecked from code only installs a click listener through onCheckedChanged and
				// does not run it. That is why each toggle's row, divider and share entry are
				// synced explicitly below.
				yearToggleButton.setChecked(bundle.getBoolean("yearToggleButton"));
				halfToggleButton.setChecked(bundle.getBoolean("halfToggleButton"));
				quaterToggleButton.setChecked(bundle.getBoolean("quaterToggleButton"));
				monthToggleButton.setChecked(bundle.getBoolean("monthToggleButton"));
				// Running each restored toggle through setPremiumRowEnabled hides the rows the
				// user had switched off and drops their modes from shareArrayList.
				setPremiumRowEnabled(yearToggleButton, yearRow, view1, "yly");
				setPremiumRowEnabled(halfToggleButton, halfyearRow, view2, "hly");
				setPremiumRowEnabled(quaterToggleButton, quaterRow, view3, "qly");
				setPremiumRowEnabled(monthToggleButton, monthRow, view4, "mly");
			}
		} catch (Exception e) {
			// A missing bundle or view is printed and skipped, leaving the layout defaults in
			// place.
			e.printStackTrace();
		}
	}

	/**
	 * This method initialize Views and its values
	 * like EditText , ImageButton, Button, TextView etc
	 */
	private void initialize() {
		// Looks up every view, sets hints and listeners, and makes all four premium rows visible.
		// It must run before any method that touches these fields. getWritableDatabase opens the
		// database here and onStop closes it, so each onActivityCreated works with a new handler.
		__("called initialize");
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
		// The hints match the ranges checked later: age 18 to 62, term 12, 16 or 21, PPT 8 or 9,
		// and a minimum sum assured of 3,00,000.
		ageEditText.setHint("(18-62)");
		termEditText.setHint("(12,16 or 21)");
		sumAssuredEditText.setHint("Min 3,00,000");
		pptEditText.setHint("(8 or 9)");
		// On touch down, offers only the terms allowed for the current PPT and age. With PPT 8: up
		// to age 54 every term in R.array.term, 12 or 16 for ages 55 to 57, and 16 for 58 or 59.
		// With PPT 9: every term up to 54, 12 or 16 for 55 to 59, and 12 for 60 to 62.
		termEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if(getTextExtended(ageEditText).length() > 0 && getTextExtended(pptEditText).length() > 0){
						int age = getIntExtended(ageEditText);
						int ppt = getIntExtended(pptEditText);
						String[] term = null;
						if(ppt == 8){
							if(age <= 54){
								term = getActivity().getResources().getStringArray(R.array.term);
							}else if(age <= 57){
								term = new String[] {"12","16"};
							}else if (age <=59){
								term = new String[] {"16"};
							}
						}else if(ppt == 9){
							if(age <= 54){
								term = getActivity().getResources().getStringArray(R.array.term);
							}else if(age <= 59){
								term = new String[] {"12","16"};
							}else if (age <=62){
								term = new String[] {"12"};
							}
						}
						// No term fits here, for example PPT 8 at age 60 or a PPT other than 8 or
						// 9. The PPT is cleared so the user picks it again.
						if(term == null){
							showInfo("Please select a valid Term");
							setTextExtended(pptEditText, "");
						}else{
							showSingleChoiceListDialog(v, term, "Please select the term");
						}
					}else{
						showInfo("Please select Age & PPT before selecting Term.");
					}
				}
				// Returning false lets the touch continue into the EditText's own handling.
				return false;
			}
		});
		// Above age 59 only PPT 9 is offered, which matches the term rules above, where PPT 8 ends
		// at age 59.
		pptEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Age must be entered first, because both the PPT choices and the term list
					// depend on it.
					if(getTextExtended(ageEditText).length() > 0){
						if (getIntExtended(ageEditText) > 59){
							showSingleChoiceListDialog(v, new String[] {"9"}, "Please select the ppt");
						}
						else{
							showSingleChoiceListDialog(v, getActivity().getResources().getStringArray(R.array.ppt), "Please select the ppt");
						}
					}else{
						showInfo("Please select Age before selecting PPT.");
					}
				}
				return false;
			}
		});


		yeartextView2 = (TextView) getView().findViewById(R.id.yeartextView2);
		yeartextView3 = (TextView) getView().findViewById(R.id.yeartextView3);
		halftextView2 = (TextView) getView().findViewById(R.id.halftextView2);
		halftextView3 = (TextView) getView().findViewById(R.id.halftextView3);
		quatextView2 = (TextView) getView().findViewById(R.id.quatextView2);
		quatextView3 = (TextView) getView().findViewById(R.id.quatextView3);
		montextView2 = (TextView) getView().findViewById(R.id.montextView2);
		montextView3 = (TextView) getView().findViewById(R.id.montextView3);
		dabCheckBox = (CheckBox) getView().findViewById(R.id.dabCheckbox);
		policedabCheckBox = (CheckBox) getView().findViewById(R.id.policedabCheckbox);
		saMaturityAmount = (TextView) getView().findViewById(R.id.SAmaturityAmount);
		bonusMaturityAmount = (TextView) getView().findViewById(R.id.bonusmaturityamount);
		fabMaturityAmount = (TextView) getView().findViewById(R.id.fabmaturityamount);
		totalMaturityAmount = (TextView) getView().findViewById(R.id.totalmaturityamount);
		sadeathAmount = (TextView) getView().findViewById(R.id.SAdeathAmount);
		bonusdeathamount = (TextView) getView().findViewById(R.id.bonusdeathamount);
		fabDeathAmount = (TextView) getView().findViewById(R.id.fabdeathamount);
		totaldeathamount = (TextView) getView().findViewById(R.id.totaldeathamount);
		RelativeLayout relativeLayout = (RelativeLayout) getView().findViewById(R.id.survivallayer);
		relativeLayout.setVisibility(View.GONE);
		// DOB is filled through a date picker opened on touch. Age and DOB use the two-argument
		// watcher, which derives one from the other. Term and sum assured use the one-argument
		// watcher, which fills in the bonus rate and the DAB amount.
		addOnTouchListener(dobEditText);
		addTextListener(dobEditText, true);
		addTextListener(ageEditText, true);
		addTextListener(termEditText);
		addTextListener(sumAssuredEditText);
		yearToggleButton = (ToggleButton) getView().findViewById(R.id.yearbutton);
		halfToggleButton = (ToggleButton) getView().findViewById(R.id.halfyearbutton);
		quaterToggleButton = (ToggleButton) getView().findViewById(R.id.quaterbutton);
		monthToggleButton = (ToggleButton) getView().findViewById(R.id.monthbutton);
		// One listener serves both DAB boxes and all four toggles, and onCheckedChanged tells them
		// apart by identity.
		dabCheckBox.setOnCheckedChangeListener(this);
		policedabCheckBox.setOnCheckedChangeListener(this);
		yearToggleButton.setOnCheckedChangeListener(this);
		halfToggleButton.setOnCheckedChangeListener(this);
		quaterToggleButton.setOnCheckedChangeListener(this);
		monthToggleButton.setOnCheckedChangeListener(this);
		yearRow = (TableRow) getView().findViewById(R.id.tableRow1);
		halfyearRow = (TableRow) getView().findViewById(R.id.tableRow2);
		quaterRow = (TableRow) getView().findViewById(R.id.tableRow3);
		monthRow = (TableRow) getView().findViewById(R.id.tableRow4);
		// All rows and dividers start visible, in line with shareArrayList below starting with
		// every mode.
		yearRow.setVisibility(View.VISIBLE);
		halfyearRow.setVisibility(View.VISIBLE);
		quaterRow.setVisibility(View.VISIBLE);
		monthRow.setVisibility(View.VISIBLE);
		view1 = getView().findViewById(R.id.View1);
		view1.setVisibility(View.VISIBLE);
		view2 = getView().findViewById(R.id.View2);
		view2.setVisibility(View.VISIBLE);
		view3 = getView().findViewById(R.id.View3);
		view3.setVisibility(View.VISIBLE);
		view4 = getView().findViewById(R.id.View4);
		view4.setVisibility(View.VISIBLE);
		// A new list is made each time initialize runs, so the share choices restart with "dab"
		// and all four modes.
		shareArrayList = new ArrayList<String>();
		shareArrayList.add("dab");
		shareArrayList.add("yly");
		shareArrayList.add("hly");
		shareArrayList.add("qly");
		shareArrayList.add("mly");
	}

	/**
	 * This method Premcalculate the premium wrt user's age, term, 
	 * ppt & sum assured input which will validate the various restriction and conditions .<br>
	 */
	public void preCalculate() {
		// Checks run in a fixed order: blank fields, age 18 to 62, term 12, 16 or 21, age plus
		// term at most 75, the sum assured, and finally the maximum entry age for the term-and-PPT
		// pair. Only a full pass reaches calculatePremium and returns. Any failure shows one
		// message and falls through to resetPremiumRows, so old results are not left beside the
		// changed input.
		__("called preCalculate");
		// Maximum entry age for each term-plus-PPT key. For example, "169" (term 16, PPT 9) allows
		// up to 59. The keys are the same as those of the DAB maps in applyDAB.
		HashMap<String, Integer> maxAge = new HashMap<String, Integer>();
		maxAge.put("128",57); 
		maxAge.put("129",62); 
		maxAge.put("168",59); 
		maxAge.put("169",59);
		maxAge.put("218",54);
		maxAge.put("219",54);
		String agevalidate = getTextExtended(ageEditText);
		String termvalidate = getTextExtended(termEditText);
		String sumAssure = getTextExtended(sumAssuredEditText);
		ageInt = getIntExtended(ageEditText);
		termInt = getIntExtended(termEditText);
		if (agevalidate.equals("") ||termvalidate.equals("")) {
			showInfo("Age and Term Cannot be Left Blank");
		}
		else {
			if ((ageInt >= 18) && (ageInt <= 62)) {
				__("term is = "+termInt);
				if ((termInt == 12) || (termInt == 16) || (termInt == 21)) {
					__("sumassure value " + sumAssure); 
					// Age 60 with term 16 gives 76, which fails here, and errorOnMaturityMessage
					// explains the limit.
					if(ageInt + termInt <= 75 ){
						// The grouping pattern lets parse read comma-grouped text such as
						// "5,00,000" as 500000, because non-strict DecimalFormat parsing does not
						// check where the commas sit.
						DecimalFormat pattern = new DecimalFormat("##,##,##0");
						try {
							sumAssuredInt = pattern.parse(sumAssure).intValue();
							__("sumAssuredInt "+sumAssuredInt);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						__("SUMASSURE IS"+sumAssuredInt);
						// An accepted sum is at least 3,00,000 and a multiple of 10,000. So
						// 3,50,000 passes and 3,55,000 fails.
						if ((!sumAssure.equals("") ) && (sumAssuredInt >= 300000) && (sumAssuredInt % 10000 == 0)) {
							__("entered Sa cal");
							__("age is " + ageInt);
							__("term is " + termInt);
							String ppt = pptEditText.getText().toString(); //ppt values is selected here
							__("ppt "+ppt);
							// The PPT is appended as text, so term 12 with PPT 8 gives the key
							// "128".
							selection = termInt + ppt;
							// Term 12 with PPT 8 allows entry up to age 57, so age 58 is refused
							// here with the maximum-age message.
							if (ageInt <= maxAge.get(selection)) {
								// calculatePremium reuses ageInt, termInt and sumAssuredInt and
								// rebuilds selection itself from the current PPT text.
								calculatePremium();
								return;
							}
							else{
								showInfo("Check maximum age at entry for the Current Input..!");
							}
						}
						else{
							showInfo("Enter Valid Sum Assured Value which should be Minimum of 3,00,000 and Multiples of 10,000..!");
						}
					}else{
						String message = errorOnMaturityMessage(ageInt, termInt);
						showInfo(message);
					}
				}
				else{
					showInfo("Term Should be 12,16 or 21 in New Limited Payment Endowment(830)..!");
				}
			}
			else{
				showInfo("Age Should be Within 18 to 62 in New Limited Payment Endowment(830)..!");
			}
		}
		resetPremiumRows();
	}

	/**
	 * Builds the limit message from how far age plus term goes past 75. For age 60 and term 21 the
	 * excess is 6, giving a maximum term of 15 for that age and a maximum age of 54 for that term.
	 * preCalculate calls it only when the sum is over 75, so both limits are filled in.
	 */
	private String errorOnMaturityMessage(int age,int term) {
		int ageMaturity=0;
		int termMaturity = 0;
		if(age + term > 75){
			int total = age+term;
			int value = total - 75;
			ageMaturity = age-value;
			termMaturity = term-value;
		}
		String message = "For given age "+age+", maximum term allowed is only "+termMaturity+" Years (or) For given term "+term+", maximum age allowed is "+ageMaturity+" Years (Because, Maximum Age at Maturity is 75 Years Only)";
		return message;
	}

	/**
	 * Puts "-" in every premium and benefit field. It runs after failed validation and on reset,
	 * so no old figures stay on screen.
	 */
	private void resetPremiumRows() {
		yeartextView2.setText("-");
		yeartextView3.setText("-");// year textview
		halftextView2.setText("-");
		halftextView3.setText("-"); // half textview
		quatextView2.setText("-");
		quatextView3.setText("-");// qua textview
		montextView2.setText("-");
		montextView3.setText("-"); // mon textview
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
	 * This method calculate the premium for every mode wrt user's age, term , ppt & sum assured
	 */
	public void calculatePremium() {
		// Reads one table rate for the age row and the term-plus-PPT column, then derives all four
		// modes from it. The yearly pass also fills commisionMap. An exception from the query or
		// from parsing is caught and only logged, so the rows keep whatever they showed before.
		__("called calculate premium");
		try {
			__("age is "+ageInt);
			__("term is "+termInt);
			String ppt = pptEditText.getText().toString().trim(); //ppt values is selected here
			__("ppt "+ppt);
			selection = termInt+ppt.trim();
			// The key goes in double quotes as a column name because it is made only of digits.
			// For example: SELECT "169" FROM New_Limited_Endowment_plan where Age = 35.
			String query = " SELECT \""+selection+"\" FROM New_Limited_Endowment_plan where Age = "+ageInt+"  ";
			__("query - "+query);
			String TablePremiumStr = dbHandler.getSqlData(query);
			__("==>TablePremium - "+TablePremiumStr);
			postCalculatePremium(TablePremiumStr, "YLY", yeartextView2, yeartextView3);
			postCalculatePremium(TablePremiumStr, "HLY", halftextView2,halftextView3);
			postCalculatePremium(TablePremiumStr, "QLY", quatextView2,quatextView3);
			postCalculatePremium(TablePremiumStr, "MLY", montextView2,montextView3);
			// Maturity uses the validated sum assured and term directly, not the mode premiums.
			calculateMaturityAmount(sumAssuredInt,termInt);

			hideKeyboard();
			scrollToButton();
			// After the results are written, the keyboard is hidden, the form scrolls to the
			// results, and alignmentFix clears the spacer text view.
			alignmentFix();
		}
		catch (Exception e) {
			__("Exception  - "+e.getMessage());
		}
		System.gc();
	}

	/**
	 * Turns one rate per 1000 into one mode's premium. Yearly takes 2% and half-yearly 1% off the
	 * rate, then the sum-assured rebate and the DAB loading are applied, and rate times SA over
	 * 1000 gives the basic premium. Half-yearly, quarterly and monthly divide that by 2, 4 and 12.
	 * Example: rate 50, SA 5,00,000, yearly gives 50 - 1 = 49, then 48.5 after the rebate, and
	 * 24250.00. Adding first (3.625%) gives 879.06 more, rounded to 25129. A non-numeric rate
	 * throws, which calculatePremium catches.
	 */
	public void postCalculatePremium(String TablePremiumStr,String mode, TextView tv1, TextView tv2) throws Exception{
		double tablepremiumdouble = Double.parseDouble(TablePremiumStr);
		__("==> String TablePremium - "+TablePremiumStr);
		if (mode.equals("YLY")){
			tablepremiumdouble = tablepremiumdouble - (2.0*tablepremiumdouble/100.0);
		}
		else if (mode.equals("HLY")){
			tablepremiumdouble = tablepremiumdouble - (1.0*tablepremiumdouble/100.0);
		}
		// The rebate and the DAB loading adjust the rate per 1000, so they must be applied before
		// multiplying by the sum assured.
		tablepremiumdouble = applySArebate(tablepremiumdouble,sumAssuredInt); //Sum Assured Rebate condition
		tablepremiumdouble = applyDAB(tablepremiumdouble,ageInt); //Double Accident Benefit Rider condition
		String mulValue = multiplyUsingBigDecimal(tablepremiumdouble, sumAssuredInt);
		String basicPremiumStr = divideUsingBigDecimal(mulValue,1000);		
		__("==> basic premium -"+basicPremiumStr);
		
		// Commission is based on the yearly basic premium before any percentage is added.
		if (mode.equals("YLY")){
			double basicPremiumDouble = Double.parseDouble(basicPremiumStr);
			calculateCommision(termInt, basicPremiumDouble);
		}
		else if (mode.equals("HLY")){
			// From the same inputs, half-yearly gives 50 - 0.5 = 49.5, then 49.0 after the rebate,
			// a yearly amount of 24500.00, halved to 12250.00.
			basicPremiumStr = divideUsingBigDecimal(basicPremiumStr, 2);
			__("==> mode premiumStr -"+basicPremiumStr);
		}else if (mode.equals("QLY")){
			basicPremiumStr = divideUsingBigDecimal(basicPremiumStr, 4);
			__("==> mode premiumStr -"+basicPremiumStr);
		}else if (mode.equals("MLY")){
			basicPremiumStr = divideUsingBigDecimal(basicPremiumStr, 12);
		}
		double basicPremiumDouble = Double.parseDouble(basicPremiumStr);
		__("==> basicPremiumDouble -"+basicPremiumDouble);
		
		// Both columns come from the same basic premium and differ only in the percentage added
		// for the first year and for later years.
		String netFirstYearPremiumStr = applyTax(basicPremiumDouble,first);
		String netNextYearPremiumStr = applyTax(basicPremiumDouble,second);
		tv1.setText(getCommaSeparated(netFirstYearPremiumStr));
		tv2.setText(getCommaSeparated(netNextYearPremiumStr));
	}

	/**
	 * Builds each BigDecimal from the printed text of its double, so the shown digits are kept
	 * exactly. For example, 48.5 times 500000.0 gives 24250000.00. The product is rounded half up
	 * to two places. Callers also pass rates and year counts as the second factor, despite its
	 * name.
	 */
	private String multiplyUsingBigDecimal(double tablepremiumdouble,double sumAssuredInt) {
		String valStr = String.valueOf(sumAssuredInt);
		BigDecimal value1 = new BigDecimal(valStr);
		String tablepremiumStr = String.valueOf(tablepremiumdouble);
		BigDecimal value2 = new BigDecimal(tablepremiumStr);
		__("tablepremiumdouble" + tablepremiumdouble);
		__("multiplying with="+sumAssuredInt);
		__("value1mul="+ value1);
		__("value2mul="+value2);
		BigDecimal multipliedValue = value2.multiply(value1).setScale(2,BigDecimal.ROUND_HALF_UP);
		__("bigdecimalmul="+multipliedValue);
		return String.valueOf(multipliedValue);
	}

	/**
	 * Divides to exactly two decimal places, rounding half up, so 87906.25 / 100 gives 879.06.
	 * Every caller passes a positive constant (2, 4, 12, 100 or 1000) as the divisor.
	 */
	private String divideUsingBigDecimal(String mul,  int divideBy) {
		BigDecimal value1 = new BigDecimal(mul);
		BigDecimal value2 = new BigDecimal(divideBy);
		__("value1div="+value1);
		__("value2div="+value2);
		BigDecimal dividedValue = value1.divide(value2,2,RoundingMode.HALF_UP);
		__("bigdecimaldiv="+dividedValue);
		return String.valueOf(dividedValue);
	}

	/**
	 * Adds the two values and rounds to a whole number in three half-up steps: to 2, then 1, then
	 * 0 decimals. The stepwise rounding can round up where one step would not: 10.45 becomes 10.5
	 * and then 11. The result is returned as text without decimals.
	 */
	private String addUsingBigDecimal(double basicPremiumDouble, String taxAfterDivideStr) {
		String valStr = String.valueOf(basicPremiumDouble);
		BigDecimal value1 = new BigDecimal(valStr);
		BigDecimal value2 = new BigDecimal(taxAfterDivideStr);
		__("addUsingBigDecimal==value1="+value1);
		__("addUsingBigDecimal==value2="+value2);
		BigDecimal addedValue = value1.add(value2).setScale(2,BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
		__("bigdecimaldiv="+addedValue);
		return String.valueOf(addedValue);
	}

	/**
	 * Lowers the rate per 1000 by 0.5 for sums from 5,00,000 to 9,90,000 and by 0.75 from
	 * 10,00,000 up. Below 5,00,000 the rate is unchanged. Since preCalculate accepts only
	 * multiples of 10,000, no accepted sum falls between the two ranges.
	 */
	public double applySArebate(double tablePremiumDouble,int sum){
		__("entered SAandDABrebatemethod");
		if(sum >= 500000 && sum <= 990000){
			tablePremiumDouble = tablePremiumDouble - 0.5;
		}
		else if(sum >= 1000000){
			tablePremiumDouble = tablePremiumDouble - 0.75;
		}
		return tablePremiumDouble;
	}

	/**
	 * Adds a DAB loading to the rate per 1000 from one of two tables keyed like maxAge, picked by
	 * which box is checked. The ordinary box is tested first, and with neither box checked the
	 * rate comes back unchanged. selection must already hold the current key. For example, "169"
	 * adds 1.50 with dabCheckBox or 2.30 with policedabCheckBox.
	 */
	public double applyDAB (double TablePremiumDouble,int age){
		HashMap<String, Float> normalDab = new HashMap<String, Float>();
		normalDab.put("128",1.40f); 
		normalDab.put("129",1.250f); 
		normalDab.put("168",1.650f); 
		normalDab.put("169",1.50f);
		normalDab.put("218",1.950f);
		normalDab.put("219",1.80f);
		HashMap<String, Float> policeDab = new HashMap<String, Float>();
		policeDab.put("128",2.05f); 
		policeDab.put("129",1.9f); 
		policeDab.put("168",2.50f); 
		policeDab.put("169",2.30f);
		policeDab.put("218",2.95f);
		policeDab.put("219",2.65f);
		return dabCheckBox.isChecked() && age >= 18 ? TablePremiumDouble + normalDab.get(selection): (policedabCheckBox.isChecked() && age >= 18 ? TablePremiumDouble + policeDab.get(selection) : TablePremiumDouble+0.0);
	}

	/**
	 * Adds taxPercentageDouble percent to the premium: the product is rounded to 2 places, divided
	 * by 100 to 2 places, then added and rounded to a whole amount. Example: 12250.00 at 1.81%
	 * gives 22172.50, then 221.73, and the total 12471.73 rounds to 12472.
	 */
	public String applyTax(double basicPremiumDouble,double taxPercentageDouble){
		__("called tax method");
		String taxMulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, taxPercentageDouble);
		String taxAfterDivideStr = divideUsingBigDecimal(taxMulValueStr, 100);
		__("taxAmount in str ="+taxAfterDivideStr);
		String netPremiumtAmountStr = addUsingBigDecimal(basicPremiumDouble, taxAfterDivideStr);
		__("string netPremiumafterTax ="+netPremiumtAmountStr);
		return netPremiumtAmountStr;
	}

	/**
	 * Maturity is sum assured plus bonus plus FAB, with each addition rounded to a whole amount.
	 * Example with SA 5,00,000, term 16 and bonus rate 42: bonus 336000, FAB 12500, total 848500.
	 * applybonus and applyFAB also write their own rows on the way.
	 */
	private void calculateMaturityAmount(int sumAssuredInt, int termInt) {
		__("Enterd cal mature --sumassured int"+sumAssuredInt+"term int"+termInt);
		String sumAssuredStr = String.valueOf(sumAssuredInt);
		saMaturityAmount.setText(getCommaSeparated(sumAssuredStr));
		double bonusAmountDouble = applybonus(sumAssuredInt,bonusMaturityAmount,termInt);
		double FABAmountDouble = applyFAB(sumAssuredInt,fabMaturityAmount,termInt);
		String totalMaturityAmountStr = addUsingBigDecimal(bonusAmountDouble, sumAssuredStr);
		totalMaturityAmountStr = addUsingBigDecimal(FABAmountDouble, totalMaturityAmountStr);
		totalMaturityAmount.setText(getCommaSeparated(totalMaturityAmountStr));
	}

	/**
	 * Takes the death amount as ten times the first-year yearly premium text, with the same bonus
	 * and FAB as at maturity. A premium of 25,129 gives 251290. If the total is not above the
	 * yearly premium times term times 1.05, all four death fields are set to "-". It needs
	 * yeartextView2 to hold a number already, since "-" parses to 0.
	 */
	private void calculateDeathAmount(int sumAssuredInt, int termInt) {
		String yearlyPremium = getTextExtended(yeartextView2);	
		__("year premium is-"+yearlyPremium);
		int saAmountInt = commaSeparatedStringIntoInt(yearlyPremium);
		double saAmountDouble =( saAmountInt *10);
		String saAmountStr = String.valueOf(saAmountDouble);
		sadeathAmount.setText(getCommaSeparated(saAmountStr));
		double bonusAmountDouble = applybonus(sumAssuredInt,bonusdeathamount,termInt);
		double FABAmountDouble = applyFAB(sumAssuredInt,fabDeathAmount,termInt);
		double totalDeathAmountDouble = (saAmountDouble +bonusAmountDouble+FABAmountDouble);
		String totalDeathAmountStr = String.valueOf(roundToInt(totalDeathAmountDouble));
		totaldeathamount.setText(getCommaSeparated(totalDeathAmountStr));
		if(saAmountInt*termInt*1.05 < totalDeathAmountDouble){
		}else{
			sadeathAmount.setText("-");
			bonusdeathamount.setText("-");
			fabDeathAmount.setText("-");
			totaldeathamount.setText("-");
		}

	}

	/**
	 * Parses grouped text such as "25,129" into 25129. Text that does not parse, such as "-",
	 * gives 0 after the stack trace is printed.
	 */
	private int commaSeparatedStringIntoInt(String yearlyPremium) {
		DecimalFormat pattern = new DecimalFormat("##,##,##0");
		int yearlyPremiumInt = 0;
		try {
			yearlyPremiumInt = pattern.parse(yearlyPremium).intValue();
			__("yearlyPremium int"+yearlyPremiumInt);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return yearlyPremiumInt;
	}

	/**
	 * Bonus is the rate in bonusEditText times SA over 1000, counted for every year of the term.
	 * Rate 42, SA 5,00,000 and term 16 give 21000.00 times 16, which is 336000.00. The row shows
	 * the whole rounded amount, while the two-decimal value is returned for the totals.
	 */
	private double applybonus(int sumAssuredInt, TextView textView, int termInt) {
		// The rate is whatever the field holds, filled either by the term watcher or by values
		// copied from a duplicate or load.
		int bonusInt = getIntExtended(bonusEditText);
		__("BonusInt--"+bonusInt);
		String bonusMulValueStr = multiplyUsingBigDecimal(bonusInt, sumAssuredInt);
		String bonusDividedValueStr = divideUsingBigDecimal(bonusMulValueStr, 1000);
		double bonusdividedAmountDouble = Double.parseDouble(bonusDividedValueStr);
		String bonusAmountStr = multiplyUsingBigDecimal(bonusdividedAmountDouble, termInt);
		__("BonusAmountStr--"+bonusAmountStr);
		BigDecimal bonusAmountBigDecimal = new BigDecimal(bonusAmountStr).setScale(2,BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
		textView.setText(getCommaSeparated(String.valueOf(bonusAmountBigDecimal)));
		__("Bonus--bonusAmountBigDecimal--"+bonusAmountBigDecimal);
		double bonusAmountDouble = Double.parseDouble(bonusAmountStr);
		__("Bonus--bonusAmountDouble--"+bonusAmountDouble);
		return bonusAmountDouble;
	}

	/**
	 * FAB is a rate times SA over 1000. The rate comes from the FAB table row for the term and the
	 * column that getSAIntervalForFAB picks for this sum. For terms 16 and 21 the fetched value is
	 * replaced by 25 and 100, so only term 12 uses the table value. Term 21 with SA 5,00,000 gives
	 * 100 times 500000 over 1000, which is 50000.00.
	 */
	private double applyFAB(int sumAssuredInt, TextView textView, int termInt) {
		String saIntervalForFAB = getSAIntervalForFAB(sumAssuredInt);
		String query = " SELECT \""+saIntervalForFAB+"\" FROM New_Endowment_and_Jeevan_Anand_FAB where Term = \""+termInt+"\"  ";
		__("applyFAB Query: - "+query);
		String FABStr = dbHandler.getSqlData(query);
		if(termInt == 16){
			FABStr = "25";
		}else if(termInt == 21){
			FABStr = "100";
		}
		int FABAmountInt = getIntFromString(FABStr);
		__("FABAmountInt--"+FABAmountInt);
		String FABMulValueStr = multiplyUsingBigDecimal(FABAmountInt, sumAssuredInt);
		String FABDividedValueStr = divideUsingBigDecimal(FABMulValueStr, 1000);
		__("FABDividedValueStr--"+FABDividedValueStr);
		// The row shows the amount rounded to a whole number in the same three steps as
		// addUsingBigDecimal, while the two-decimal value is returned.
		textView.setText(getCommaSeparated(String.valueOf(new BigDecimal(FABDividedValueStr).setScale(2,BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP))));
		double FABAmountDouble = Double.parseDouble(FABDividedValueStr);
		__("FAB--FABAmountDouble--"+FABAmountDouble);
		return FABAmountDouble;
	}

	@Override
	public void onClick(View v) {
		// Routes the four views that got this listener in onActivityCreated and initialize. The
		// overflow menu layout depends on load.
		switch (v.getId()) {
		case R.id.benefitButton:
			callButtonShow("file:///android_asset/830-Benefits.html");
			break;
		case R.id.EligibilityButton:
			callButtonShow("file:///android_asset/830-Eligibility.html");
			break;
		case R.id.overflowImageButton1: 
			PopupMenu popup = new PopupMenu(getActivity(), v);
			popup.setOnMenuItemClickListener(this);
			if(load){
				popup.getMenuInflater().inflate(R.menu.fragment_overflow_menu_load, popup.getMenu());
			}else{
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
	 * Shows a bundled HTML asset in a WebView inside a dialog that has a Close button.
	 */
	private void callButtonShow(String file) {
		WebView webView = new WebView(getActivity());
		webView.loadUrl(file);
		new AlertDialog.Builder(getActivity())
		.setView(webView)
		.setPositiveButton("Close",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,	int which) {
				dialog.dismiss();
			}
		})
		.show();
	}

	/**
	 * Runs half a second later on the thread that created the Handler, then focuses the yearly
	 * toggle and scrolls to the bottom of the form. The empty catch absorbs failures such as
	 * getView() returning null because the view went away in the meantime.
	 */
	private void scrollToButton() {
		new Handler().postDelayed(new Runnable() {
			public void run() { // This method will be executed once the timer is over
				try {
					ToggleButton yearToggleButton = (ToggleButton) getView().findViewById(R.id.yearbutton);
					yearToggleButton.requestFocusFromTouch();
					ScrollView sv = (ScrollView) getView().findViewById(R.id.scrollView1);
					sv.scrollTo(0, sv.getBottom());
				} catch (Exception e) {
				}
			}
		}, 500);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Every menu item, handled or not, is reported as consumed by returning true.
		switch (item.getItemId()) {
		case R.id.frag_action_share:
			// SMS builds the quote text here and opens an SMS chooser addressed to the customer's
			// mobile number. The other choice passes the figures to ShareProvider through
			// sharecustomerData.
			final CharSequence[] items = {"SMS", "Others (Like Email, Whatsapp, etc.,)"};
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setItems(items, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int item) {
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
					// The maturity line names the year after the term, so term 16 is shown as
					// "Maturity @ 17 Year".
					int termint = getIntFromString(term);
					termint = termint+1;
					String totalMaturityAmountShare = getTextExtended(totalMaturityAmount);
					String year = "";
					String half = "";
					String qua = "";
					String mon = "";
					// Only modes still in shareArrayList get a line, so switched-off modes drop
					// out of the message. The "dab" branch leaves the DAB text as it is.
					for(String s: shareArrayList){
						__("array is "+s);
						if(s.equals("yly")){
							year = "\n\nYLY: "+year2+"";
						}else if(s.equals("hly")){
							half = "\nHLY: "+half2+"";
						}else if(s.equals("qly")){
							qua = "\nQLY: "+qua2+"";
						}else if(s.equals("mly")){
							mon = "\nECS/SSS: "+mon2+"";
						}else if(s.equals("dab")){
							dab = ""+dab;
						}
					}
					
					// The message uses only the first-year premiums. The sender name and number
					// come from InfoContainer.
					String textToShare = "Dear "+nametoshare+",\n\nYour LIC Policy Quote is given below:\n\nPlan: ("+title+")\nTerm: "+term+" years"
							+ "\nS.A: "+sumAssure+"\nDAB: "+dab+"\n\n1st Yr Premium:"+year+half+qua+mon+"\n\nMaturity @ "+termint+" Year: "+totalMaturityAmountShare+""
							+ "\n\n(Disclaimer: The above shown premium is for indicative purpose only)\n\nRegards,\n"+InfoContainer.NAME+"\n"+InfoContainer.MOBILE_NO+""; 
					if(items[item].equals("SMS")){
						Intent smsIntent = new Intent(Intent.ACTION_VIEW);
						smsIntent.setData(Uri.parse("sms:" + mobileNo));
						smsIntent.putExtra("sms_body", textToShare);
						startActivity(Intent.createChooser(smsIntent, "How do you want to share?"));
					}
					else{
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
		case R.id.frag_action_medical_report:
			// Uses the values stored by the last preCalculate, not the current text of the fields.
			showMedicalReport(sumAssuredInt,ageInt);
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
		default:
			break;
		}
		return true;
	}

	/**
	 * Maps the sum assured and age to a required-tests message, and needs both to be non-zero,
	 * which is true only once Calculate has set them. Below 2,00,000, tests start at age 56. From
	 * 2,00,002 to 4,99,999 a shorter list starts at 46 and a longer one at 56. Any other sum gets
	 * the fixed "other option" text.
	 */
	private void showMedicalReport(final int sum, final int ageInt) {
		String message = null;
		if(sum!=0&&ageInt!=0){
			if(sum<200000){
				if (ageInt<=35) {
					message = "Not Required";
				}
				else if (ageInt>=36&&ageInt<=45) {
					message = "Not Required";
				}
				else if (ageInt>=46&&ageInt<=55) {
					message = "Not Required";
				}
				else if (ageInt>=56) {
					message = "Rest ECG,FBS.(Rs.150/-)";
				}
			}
			else if(sum>200001&&sum<500000){
				if (ageInt<=35) {
					message = "Not Required";
				}
				else if (ageInt>=36&&ageInt<=45) {
					message = "Not Required";
				}
				else if (ageInt>=46&&ageInt<=55) {
					message = "Rest ECG,FBS.(Rs.150/-)";
				}
				else if (ageInt>=56) {
					message = "Rest ECG,Lipidogram,FBS,RUA,Hb%.(Rs.380/-)";
				}
			}
			else{
				message = "other option";
			}
			reportMessage(message);
		}
		else {
			showInfo("fill all Required Details");
		}
	}

	private void reportMessage(String message) {
		new AlertDialog.Builder(getActivity())
		.setMessage(message)
		.setTitle("Medical Report")
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,	int which) {
				dialog.dismiss();
			}
		}).create().show();
	}

	/**
	 * Packs the current field texts, not the calculated results, into a CustomerDetails record
	 * with the plan number, plan name and a timestamp. savePlanData is called only when both name
	 * and sum assured are filled in.
	 */
	private void preSaveData() {
		String planNo = "830";
		String planName = "New Limited Payment Endowment";
		String custName = getTextExtended(nameEditText);
		String custMail = getTextExtended(mailEditText);
		String custMobNo = getTextExtended(mobNoEditText);
		String custAge = getTextExtended(ageEditText);
		String term = getTextExtended(termEditText);
		String ppt = getTextExtended(pptEditText);
		String dab = getTextExtended(dAEditText);
		String sa = getTextExtended(sumAssuredEditText);
		String bonus = getTextExtended(bonusEditText);
		// The timestamp uses the device's default locale and time zone, with the month as a short
		// name.
		String date = new SimpleDateFormat("yyyy-MMM-dd HH:mm").format(new Date());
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
		custObject.setTerm(term);
		custObject.setPpt(ppt);
		custObject.setDab(dab);
		custObject.setSa(sa);
		custObject.setBonus(bonus);
		custObject.setDate(date);
		if (sa.equals("")||custName.equals("")){
			showInfo("Enter Name & Sum Assured Data To Save !!");
		}
		else{
			savePlanData(custObject);
		}
	}

	/**
	 * Shows the figures stored by the last yearly premium pass, or the blanks written by
	 * resetFragment.
	 */
	private void showCommision() {
		String firstYrCommValue = commisionMap.get("first_YrCommision");
		String secondThirdYrCommValue = commisionMap.get("secondThird_YrCommision");
		String subsYrCommValue = commisionMap.get("subs_YrCommision");
		String bonusCommValue = commisionMap.get("Bonus_Commision");
		String totalCommValue = commisionMap.get("total_Commision");
		new AlertDialog.Builder(getActivity()).setMessage("1st yr: "+firstYrCommValue+"\n2nd,3rd yr: "+secondThirdYrCommValue+"\nSubsequent Yrs: "+subsYrCommValue+"\nBonus: "+bonusCommValue+"\n\nTotal Commision: "+totalCommValue).setTitle("Commision")
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,	int which) {
				dialog.dismiss();
			}
		}).create().show();
	}

	/**
	 * Commission from the yearly basic premium: 10% in year one, 5% in each of years two and
	 * three, 5% in each of the remaining term - 3 years, and a bonus of 40% of the first-year
	 * figure, each rounded to a whole amount. Example with premium 24250 and term 16: 2425, then 2
	 * times 1213 = 2426, then 13 times 1213 = 15769, then bonus 970, for a total of 21590.
	 */
	private void calculateCommision(int termInt, double basicPremiumDouble) {
		__("commission method of term"+termInt);
		String commision1MulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 10);
		String commision1DividedValueStr = divideUsingBigDecimal(commision1MulValueStr, 100);
		BigDecimal commision1DividedValueBigDecimal = new BigDecimal(commision1DividedValueStr);
		commision1DividedValueBigDecimal = commision1DividedValueBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
		commisionMap.put("first_YrCommision",String.valueOf(commision1DividedValueBigDecimal));
		double commision1DividedValueDouble = Double.parseDouble(String.valueOf(commision1DividedValueBigDecimal));
		
		String commision2MulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 5);
		String commision2DividedValueStr = divideUsingBigDecimal(commision2MulValueStr, 100);
		BigDecimal commision2DividedValueBigDecimal = new BigDecimal(commision2DividedValueStr);
		commision2DividedValueBigDecimal = commision2DividedValueBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
		commisionMap.put("secondThird_YrCommision", String.valueOf(commision2DividedValueBigDecimal));
		double commision2DividedValueDouble = Double.parseDouble(String.valueOf(commision2DividedValueBigDecimal));
		// The second/third-year figure is stored once in the map but counted twice in the total.
		String commision2MulValueStrTwice = multiplyUsingBigDecimal(commision2DividedValueDouble, 2);
		
		String commisionSubsMulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 5);
		String commisionSubsDividedValueStr = divideUsingBigDecimal(commisionSubsMulValueStr, 100);
		BigDecimal commisionSubsDividedValueBigDecimal = new BigDecimal(commisionSubsDividedValueStr);
		commisionSubsDividedValueBigDecimal = commisionSubsDividedValueBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
		commisionMap.put("subs_YrCommision", String.valueOf(commisionSubsDividedValueBigDecimal));
		double commisionSubsDividedValueDouble = Double.parseDouble(String.valueOf(commisionSubsDividedValueBigDecimal));
		// termInt - 3 counts the years after the first three: 9 for term 12 and 18 for term 21.
		String commisionSubsMulValueElevenTimesStr = multiplyUsingBigDecimal(commisionSubsDividedValueDouble, (termInt-3));
		double commisionSubsMulValueElevenTimesDouble = Double.parseDouble(commisionSubsMulValueElevenTimesStr);
		
		// The bonus share is 40% of the already rounded first-year commission, not of the premium.
		String commisionBonusMulValueStr = multiplyUsingBigDecimal(commision1DividedValueDouble, 40);
		String commisionBonusDividedValueStr = divideUsingBigDecimal(commisionBonusMulValueStr, 100);
		BigDecimal commisionBonusDividedValueBigDecimal = new BigDecimal(commisionBonusDividedValueStr);
		commisionBonusDividedValueBigDecimal = commisionBonusDividedValueBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
		commisionMap.put("Bonus_Commision", String.valueOf(commisionBonusDividedValueBigDecimal));
		double commisionBonusDividedValueDouble = Double.parseDouble(String.valueOf(commisionBonusDividedValueBigDecimal));
	
		String totalCommisionAmountStr = addUsingBigDecimal(commision1DividedValueDouble,commision2MulValueStrTwice);
		totalCommisionAmountStr = addUsingBigDecimal(commisionSubsMulValueElevenTimesDouble, totalCommisionAmountStr);
		totalCommisionAmountStr = addUsingBigDecimal(commisionBonusDividedValueDouble, totalCommisionAmountStr);
		BigDecimal totalCommisionAmountBigDecimal = new BigDecimal(totalCommisionAmountStr);
		totalCommisionAmountBigDecimal = totalCommisionAmountBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
		commisionMap.put("total_Commision", String.valueOf(totalCommisionAmountBigDecimal));
	}

	/**
	 * Copies every input field into DuplicateObject and then calls MainActivity.duplicate with a
	 * tag containing -Duplicate-, the marker that onDuplicateCreated checks. Only inputs go into
	 * the holder; premiums, results and toggle states are not copied.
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
			((MainActivity) getActivity()).duplicate("830-Duplicate-", getTitle());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for confirmation before calling resetFragment; No only closes the dialog.
	 */
	private void allowResetFragment() {
		new AlertDialog.Builder(getActivity()).setMessage("Do you want to Reset all values in (830 - New Limited Payment Endowment Plan) ?").setTitle("Reset?")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,	int which) {
				resetFragment();
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,	int which) {
				dialog.dismiss();
			}
		}).create().show();
	}

	/**
	 * Puts the screen back to its starting state: every toggle on with its normal background,
	 * every row and divider visible, every mode back in shareArrayList, inputs and results
	 * cleared, and commission values blanked. Checking the toggles from code only swaps their
	 * click listeners, so the backgrounds and visibility are set here directly. Clearing a
	 * non-empty age fires its watcher, which also clears the DOB field.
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
		for (String mode : new String[]{"yly", "hly", "qly", "mly"}) {
			if (!shareArrayList.contains(mode)) shareArrayList.add(mode);
		}
		view1 = getView().findViewById(R.id.View1);
		view1.setVisibility(View.VISIBLE);
		view2 = getView().findViewById(R.id.View2);
		view2.setVisibility(View.VISIBLE);
		view3 = getView().findViewById(R.id.View3);
		view3.setVisibility(View.VISIBLE);
		view4 = getView().findViewById(R.id.View4);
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
		commisionMap.put("first_YrCommision", "");
		commisionMap.put("secondThird_YrCommision", "");
		commisionMap.put("subs_YrCommision", "");
		commisionMap.put("Bonus_Commision", "");
		commisionMap.put("total_Commision", "");
	}

	/**
	 * Asks for confirmation before calling MainActivity.remove(); No leaves the fragment in place.
	 */
	private void removeFragment() {
		new AlertDialog.Builder(getActivity()).setMessage("Do you want to remove (830 - New Limited Payment Endowment Plan) ?").setTitle("Remove?")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,	int which) {
				((MainActivity) getActivity()).remove();
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,	int which) {
				dialog.dismiss();
			}
		}).create().show();
	}

	/**
	 * Sends the inputs, both premium columns of each mode, the bonus, FAB and total maturity
	 * texts, and shareArrayList under the key "test" to ShareProvider. Extras are read back by
	 * name, so these key strings are the contract with that screen.
	 */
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
		Intent i = new Intent(getActivity(), ShareProvider.class);
		i.putStringArrayListExtra("test",shareArrayList);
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
		// The picker gets the tapped view, and it is shown through the activity's support fragment
		// manager under the tag "datePicker".
		DialogFragment newFragment = new DatePickerFragment(v);
		newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
	}

	private void ageCalculate(EditText editText) {
		// Keeps age and DOB consistent. Typing an age clears DOB and restores the DOB label. A DOB
		// change gets the completed and nearest age from calculateAndGetAge, checks the nearest
		// one against 18 to 62, and either writes an age into the age field or clears both fields.
		// Any exception, such as an unparsable value, is logged and ignored.
		__("called age calculate");
		try {
			String dobStr = getTextExtended(dobEditText);
			if(editText == ageEditText){
				setTextExtended(dobEditText, "");
				((TextView) getView().findViewById(R.id.dobTextView)).setText("DOB");
			}else if(editText == dobEditText){
				String[] agedouble = calculateAndGetAge(dobStr);
				String data1completed = agedouble[0];
				String data2nearest = agedouble[1];
				__("nearest"+data2nearest);
				__("completed"+data1completed);
				int age = (int)Double.parseDouble(data2nearest);
				// Passing true makes validateAge show the age-range message before the fields are
				// cleared.
				boolean validAgeBoolean = validateAge(age, true);
				if(!validAgeBoolean){
					setTextExtended(ageEditText, "");
					setTextExtended(dobEditText, "");
					((TextView) getView().findViewById(R.id.dobTextView)).setText("DOB");
				}else{
					if((int)Double.parseDouble(data1completed) == 8){
						setTextExtended(ageEditText, ""+(int)Double.parseDouble(data1completed));
					}
					else{
						setTextExtended(ageEditText, ""+age);
					}
					((TextView) getView().findViewById(R.id.dobTextView)).setText("");
					Toast.makeText(getActivity(), "Completed Age: "+(int)Double.parseDouble(data1completed) +"\nNearest Age: "+age+"\n\nNearest Age is Accepted", Toast.LENGTH_LONG).show();
				}
			}
			alignmentFix();
		} catch (Exception e) {
			__("age in agecalculate method error="+e.getMessage());

		}
	}

	/**
	 * Sets emptyTextView to empty text. The catch covers a missing view or a fragment with no
	 * view.
	 */
	private void alignmentFix() {
		try{
			((TextView) getView().findViewById(R.id.emptyTextView)).setText("");
		}catch(Exception e){
		}
	}

	/**
	 * Age check for this plan, 18 to 62 inclusive. The flag only controls whether the message is
	 * shown.
	 */
	private boolean validateAge(int age, boolean showAlertBoolean) {
		if (!(age >= 18 && age <= 62)) {
			showAgeLimitDialog(18,62," in LIC New Limited Payment Endowment Plan(830)",showAlertBoolean);
			return false;
		}
		return true;
	}

	protected void showAgeLimitDialog(int offSet, int limit, String suffix, boolean showAlertBoolean) {
		String offSetStr = offSet + " Years";
		String limitStr = limit + " Years";
		if(showAlertBoolean)
			showInfo("Age should be from " + offSetStr + " to " + limitStr + " " + suffix+"..!");
	}

	/**
	 * Returns the trimmed text of a field, or "" if reading fails, for example on a null field, so
	 * callers can compare with "" without checking for null.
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
	 * Watcher for sum assured and term. For sum assured it rewrites the text with grouping commas,
	 * moves the cursor to the end, and copies the value into the DAB field, capped at 10000000. If
	 * the value cannot be handled, it puts 3,00,000 back. For term it fills in the bonus rate: 38
	 * for 12, 42 for 16, 48 for 21, and null for any other term.
	 */
	private void addTextListener(final EditText editText) {
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,int before, int count) {
				__("ontextchanged "+s);
				if (editText == sumAssuredEditText) { // Sum Assured value 
					try {
						String string = getCommaSeparated(s.toString());
						setTextExtended(sumAssuredEditText, string);
						if(string.length()>0){
							// Typing 12000000 passes the 10000000 cap, so the DAB field gets the
							// formatted 10000000 while the sum assured keeps the typed amount.
							if (Long.parseLong(string.replace(",", "").trim())<=10000000L) {
								setTextExtended(dAEditText, string);
							}
							else{
								setTextExtended(dAEditText, getCommaSeparated("10000000"));  // 1 Crore Limit For DAB
							}
						}
						else{
							setTextExtended(dAEditText, "");
						}
						// setSelection puts the cursor back after the last digit once the text has
						// been replaced.
						sumAssuredEditText.setSelection(string.length());

					} catch (Exception e) {
						// This fallback covers failures such as digits that Long.parseLong cannot
						// hold.
						setTextExtended(sumAssuredEditText, "3,00,000");
						e.printStackTrace();
					}
				}

				else if(editText == termEditText){ // TERM Value
					String bonus = null;
					if(termEditText.getText().toString().trim().length() > 0){
						int term = Integer.parseInt(termEditText.getText().toString().trim());
						if(term == 12){
							bonus = "38";
						}else if(term == 16){
							bonus = "42";
						}else if(term == 21){
							bonus = "48";
						}
						__("bonus is - "+bonus);
						setTextExtended(bonusEditText, bonus);
					}
				}
				alignmentFix();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		editText.addTextChangedListener(textWatcher);
		editText.setTag(textWatcher);
	}

	/**
	 * Watcher for age and DOB that calls ageCalculate only when the text really changed.
	 * beforeTextChanged saves the old text, onTextChanged compares the new text with it, and
	 * afterTextChanged acts on that flag. Writing the same value again, such as "35" over "35",
	 * triggers nothing. setTextWatcherObj decides whether the watcher is also stored as the view's
	 * tag.
	 */
	private void addTextListener(final EditText editText, boolean setTextWatcherObj) {
		__("called textlistener for age and dob editext");
		TextWatcher textWatcher = new TextWatcher() {
			boolean proceed;
			String textBefore, textAfter;

			@Override
			public void onTextChanged(CharSequence s, int start,int before, int count) {
				__("onTextChanged + "+s+" \n Start - "+start+" \n Count - "+count+" \n Before - "+before);
				try{
					textAfter = s.toString();
				}catch(Exception e){
					__("Unable to getinput DAta - B");
				}
				if(!textAfter.equals(textBefore)){
					proceed = true;
				}else{
					proceed = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
				__("onBeforeTextChanged + "+s+" \n Start - "+start+" \n Count - "+count+" \n After - "+after);
				try{
					textBefore = s.toString();
				}catch(Exception e){
					__("Unable to getinput DAta - A");
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(proceed){
					__("afterTextChanged ");
					ageCalculate(editText);
				}
			}
		};
		editText.addTextChangedListener(textWatcher);
		if(setTextWatcherObj){
			editText.setTag(textWatcher);
		}
	}


	/**
	 * Opens the date picker when a touch on the DOB field ends. Returning false lets the field
	 * handle the touch too.
	 */
	private void addOnTouchListener(final EditText editText) {
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (v.getId() == R.id.dobEditText) {  // DOB SELECTION
						showDatePickerDialog(v);
					}
				}
				return false;
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
		buttonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (v == dabCheckBox) {
					__("called onCheckedChanged dabcheck");
					if(isChecked){
						policedabCheckBox.setChecked(false);
						dAEditText.setFocusable(false); // for not to edit the text
						dAEditText.setEnabled(true);
						dAEditText.setText(getTextExtended(sumAssuredEditText));
						shareArrayList.add("dab");
					}else{
						dAEditText.setText("");
						dAEditText.setEnabled(false);
						shareArrayList.remove("dab");
					}
					alignmentFix();
				}else if (v == policedabCheckBox) {
					__("called onCheckedChanged dabcheck");
					if(isChecked){
						dabCheckBox.setChecked(false);
						dAEditText.setFocusable(false); // for not to edit the text
						dAEditText.setEnabled(true);
						dAEditText.setText(getTextExtended(sumAssuredEditText));
						shareArrayList.add("dab");
					}else{
						dAEditText.setText("");
						dAEditText.setEnabled(false);
						shareArrayList.remove("dab");
					}
					alignmentFix();
				}
				else if(v == yearToggleButton){
					setPremiumRowEnabled(yearToggleButton, yearRow, view1, "yly");
				}
				else if(v == halfToggleButton){
					setPremiumRowEnabled(halfToggleButton, halfyearRow, view2, "hly");
				}
				else if(v == quaterToggleButton){
					setPremiumRowEnabled(quaterToggleButton, quaterRow, view3, "qly");
				}
				else if(v == monthToggleButton){
					setPremiumRowEnabled(monthToggleButton, monthRow, view4, "mly");
				}
				// Focus moves to the tapped control, away from any text field.
				v.requestFocusFromTouch();
			}
		});
	}

	/**
	 * Applies a toggle's state to its row: on shows the row and divider with gradient_bg, off
	 * hides them with gradient_bg_hover. Both restoreInstanceState and the toggle click handler
	 * call it.
	 */
	public void setPremiumRowEnabled(ToggleButton togglebutton, TableRow tablerow, View view, String mode)
	{
		if(togglebutton.isChecked()){
			togglebutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_bg));
			tablerow.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			// Both rows and the share list follow the toggle. A mode is listed at most once.
			if (!shareArrayList.contains(mode)) shareArrayList.add(mode);
		}else{
			togglebutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_bg_hover));
			tablerow.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			shareArrayList.remove(mode);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		__("onPause 830");
	}


	@Override
	public void onStop() {
		// Saves the shown results into the arguments before the database is closed. The next
		// onActivityCreated can then show them, and initialize opens a new handler.
		super.onStop();
		__("onStop 830");
		retainPremiumRows();
		dbHandler.close();
	}

	/**
	 * Copies each result text and toggle state into the arguments under the matching field name
	 * and sets retainRows, which restoreInstanceState checks. Inputs are not saved here; failures
	 * are printed and skipped.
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
