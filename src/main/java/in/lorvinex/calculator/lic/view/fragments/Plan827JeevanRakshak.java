/*
 * Calculates and displays premium, maturity and commission figures for plan 827 inside a fragment.
 * The Calculate button runs preCalculate, which validates age, term and sum assured into the
 * ageInt, termInt and sumAssuredInt fields. calculatePremium then reads a per-thousand rate from
 * the database, and postCalculatePremium turns it into yearly, half-yearly, quarterly and monthly
 * premiums with tax; the yearly pass also fills commisionMap, which the overflow menu's commission
 * dialog reads later. Text watchers keep PPT, the bonus rate, age and the comma-formatted sum
 * assured in step with user input, while toggle buttons show or hide premium rows and keep
 * shareArrayList matching what shared quotes include. Results and toggle states are written into
 * the arguments bundle on stop and read back in onActivityCreated, and the overflow menu also
 * saves, duplicates, resets or removes the card.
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
 * Holds UI references and calculation state for one plan card. A single listener implementation
 * serves the checkbox, toggles, buttons and popup menu, and dispatches on the view or menu item
 * id.
 */
public class Plan827JeevanRakshak extends MasterFragment implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener,
		PopupMenu.OnMenuItemClickListener, SharedContents {
	/**
	 * Variables
	 */
	double first;
	/**
	 * Tax percentage for later-year premiums, loaded and used the same way as first.
	 */
	double second;
	/**
	 * Created anew in initialize and closed in onStop; every table lookup in this class goes
	 * through it.
	 */
	DatabaseHandler dbHandler;
	SharedPreferences preferences;
	EditText nameEditText, mailEditText, mobNoEditText, dobEditText,
			ageEditText, termEditText, pptEditText, sumAssuredEditText,
			dAEditText, bonusEditText;
	TextView yeartextView2, yeartextView3;
	TextView halftextView2, halftextView3;
	TextView quatextView2, quatextView3;
	TextView montextView2, montextView3;
	TextView saMaturityAmount, bonusMaturityAmount,
			totalMaturityAmount, sadeathAmount, bonusdeathamount,
			fabDeathAmount, totaldeathamount;
	Button benefitButton, eligibilityButton;
	TableRow yearRow, halfyearRow, quaterRow, monthRow;
	View view1, view2, view3, view4;
	CheckBox dabCheckBox;
	/**
	 * Mode keys ("dab", "yly", "hly", "qly", "mly") whose lines go into a shared quote. The DAB
	 * checkbox and setPremiumRowEnabled add and remove entries, and both share paths read the
	 * list.
	 */
	ArrayList<String> shareArrayList;

	ToggleButton yearToggleButton, halfToggleButton,
			quaterToggleButton, monthToggleButton;
	/**
	 * Set only on the -Load- path of onDuplicateCreated; onClick uses it to choose between the two
	 * overflow menu layouts.
	 */
	boolean load = false;
	 /**
	  * preCalculate writes ageInt, termInt and sumAssuredInt from the text boxes, and
	  * calculatePremium and its helpers read these fields rather than the boxes, so preCalculate
	  * must run first.
	  */
	 int ageInt = 0;
	 int termInt = 0;
	 int sumAssuredInt = 0;
	
	/**
	 * Commission figures under fixed keys. calculateCommision fills it during the yearly pass,
	 * resetFragment sets the entries to empty strings, and showCommision reads the same keys.
	 */
	HashMap<String, String> commisionMap = new HashMap<String, String>();

	/**
	 * Static factory constructor
	 */

	public static Plan827JeevanRakshak newInstance(String content,
			String tagExt) {
		// Title and tag travel in the arguments bundle. retainPremiumRows later reuses the same
		// bundle to carry results across view recreation.
		Plan827JeevanRakshak fragment = new Plan827JeevanRakshak();

		Bundle bundle = new Bundle();
		bundle.putString("KEY_TITLE", content);
		bundle.putString("KEY_TAG", tagExt);

		fragment.setArguments(bundle);

		return fragment;
	}

	// DEFAULT LIFECYCLE OVERRIDE METHODS

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Inflates the layout and loads the two tax percentages from the "user_info" preferences. Each
	 * preference key is the same string as its default, so an unset preference yields that number.
	 * A stored value that is not numeric makes parseDouble throw here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		view = inflater.inflate(R.layout.fragment_824, container, false);

		preferences = getActivity().getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		first = Double.parseDouble(preferences.getString("3.625", "3.625"));
		second = Double.parseDouble(preferences.getString("1.81", "1.81"));

		return view;
	}

	/**
	 * Order matters here. initialize binds the views and listeners that restoreInstanceState and
	 * onDuplicateCreated write into. Restoring before duplicating means copied inputs are set
	 * after the retained results are.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		__("onActivityCreated");

		initialize();

		ImageButton imageButton = (ImageButton) getView().findViewById(
				R.id.overflowImageButton1);
		imageButton.setOnClickListener(this);

		Button button = (Button) getView().findViewById(R.id.calculateButton);
		button.setOnClickListener(this);
		restoreInstanceState(savedInstanceState);

		onDuplicateCreated();
	}

	/**
	 * Fills the inputs from DuplicateObject when the tag carries -Duplicate- or -Load-, then
	 * passes the tag back without the marker. Setting these texts fires the text watchers, so age,
	 * DOB, PPT and bonus react as if typed. The -Load- branch also sets load, which switches the
	 * overflow menu. Any exception, such as a null tag, is printed and the fields keep what they
	 * had.
	 */
	private void onDuplicateCreated() {
		try {
			String tag = getTagExtended();
			// indexOf finds the marker anywhere in the tag, so "827-Duplicate-" takes this branch.
			if (tag.indexOf("-Duplicate-") != -1) {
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

				Toast.makeText(getActivity(),
						"Duplicate created successfully", Toast.LENGTH_SHORT)
						.show();
				// The stripped tag is stored under KEY_TAG, the same argument key newInstance
				// used.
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
				dAEditText.setText(DuplicateObject.DAB);
				bonusEditText.setText(DuplicateObject.Bonus);
				DuplicateObject.resetDuplicateObject();

				Toast.makeText(getActivity(), "Loaded successfully",
						Toast.LENGTH_SHORT).show();
				tag = tag.replace("-Load-", "");
				setTagExtended("KEY_TAG", tag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads from the arguments bundle, not from savedInstanceState, using the keys
	 * retainPremiumRows writes in onStop. retainRows stays false until the first stop, so a fresh
	 * card skips all of this. Toggle states are set first, and then setPremiumRowEnabled reapplies
	 * row visibility, background and share-list membership for each mode.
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
				bonusMaturityAmount.setText(bundle
						.getString("bonusMaturityAmount"));
				totalMaturityAmount.setText(bundle
						.getString("totalMaturityAmount"));
				sadeathAmount.setText(bundle.getString("sadeathAmount"));
				bonusdeathamount.setText(bundle.getString("bonusdeathamount"));
				fabDeathAmount.setText(bundle.getString("fabDeathAmount"));
				totaldeathamount.setText(bundle.getString("totaldeathamount"));
				yearToggleButton
						.setChecked(bundle.getBoolean("yearToggleButton"));
				halfToggleButton
						.setChecked(bundle.getBoolean("halfToggleButton"));
				quaterToggleButton
						.setChecked(bundle.getBoolean("quaterToggleButton"));
				monthToggleButton
						.setChecked(bundle.getBoolean("monthToggleButton"));

				setPremiumRowEnabled(yearToggleButton, yearRow, view1, "yly");
				setPremiumRowEnabled(halfToggleButton, halfyearRow, view2,
						"hly");
				setPremiumRowEnabled(quaterToggleButton, quaterRow, view3,
						"qly");
				setPremiumRowEnabled(monthToggleButton, monthRow, view4, "mly");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run after the view exists, because every lookup goes through getView(). It binds inputs
	 * and result views, hides the survival section, attaches watchers and listeners, and seeds the
	 * share list.
	 */
	private void initialize() {
		__("called initialize");
		// A new handler for each activity creation pairs with the close in onStop.
		dbHandler = new DatabaseHandler(getActivity());
		dbHandler.getWritableDatabase();

		benefitButton = (Button) getView().findViewById(R.id.benefitButton);
		eligibilityButton = (Button) getView().findViewById(
				R.id.EligibilityButton);
		benefitButton.setOnClickListener(this);
		eligibilityButton.setOnClickListener(this);
		nameEditText = (EditText) getView().findViewById(R.id.custNameEditText);
		mailEditText = (EditText) getView().findViewById(R.id.mailEditText);
		mobNoEditText = (EditText) getView().findViewById(R.id.mobNoEditText);
		dobEditText = (EditText) getView().findViewById(R.id.dobEditText);
		ageEditText = (EditText) getView().findViewById(R.id.ageEditText);
		termEditText = (EditText) getView().findViewById(R.id.termEditText);
		pptEditText = (EditText) getView().findViewById(R.id.pptEditText);

		dAEditText = (EditText) getView().findViewById(
				R.id.doubleAccidentEditText);
		bonusEditText = (EditText) getView().findViewById(R.id.bonusEditText);

		sumAssuredEditText = (EditText) getView().findViewById(
				R.id.sumAssuredEditText);
		
		//HINT
		termEditText.setHint("(10-20)");
		// The hints match limits that preCalculate enforces: a term of 10 to 20 and a minimum of
		// 75,000.
		sumAssuredEditText.setHint("Min 75,000");

		yeartextView2 = (TextView) getView().findViewById(R.id.yeartextView2);
		yeartextView3 = (TextView) getView().findViewById(R.id.yeartextView3);
		halftextView2 = (TextView) getView().findViewById(R.id.halftextView2);
		halftextView3 = (TextView) getView().findViewById(R.id.halftextView3);
		quatextView2 = (TextView) getView().findViewById(R.id.quatextView2);
		quatextView3 = (TextView) getView().findViewById(R.id.quatextView3);
		montextView2 = (TextView) getView().findViewById(R.id.montextView2);
		montextView3 = (TextView) getView().findViewById(R.id.montextView3);

		dabCheckBox = (CheckBox) getView().findViewById(R.id.dabCheckbox);

		saMaturityAmount = (TextView) getView().findViewById(
				R.id.SAmaturityAmount);
		bonusMaturityAmount = (TextView) getView().findViewById(
				R.id.bonusmaturityamount);
		totalMaturityAmount = (TextView) getView().findViewById(
				R.id.totalmaturityamount);

		sadeathAmount = (TextView) getView().findViewById(R.id.SAdeathAmount);
		bonusdeathamount = (TextView) getView().findViewById(
				R.id.bonusdeathamount);
		fabDeathAmount = (TextView) getView().findViewById(
				R.id.fabdeathamount);
		totaldeathamount = (TextView) getView().findViewById(
				R.id.totaldeathamount);

		RelativeLayout survivalLayout = (RelativeLayout) getView()
				.findViewById(R.id.survivallayer);
		survivalLayout.setVisibility(View.GONE);

		// Touching the DOB box opens a date picker. DOB and age use the change-detecting watcher
		// that runs ageCalculate, while term and sum assured use the simpler watcher that updates
		// dependent fields.
		addOnTouchListener(dobEditText);
		addTextListener(dobEditText, true);
		addTextListener(ageEditText, true);
		addTextListener(termEditText);
		addTextListener(sumAssuredEditText);

		yearToggleButton = (ToggleButton) getView().findViewById(
				R.id.yearbutton);
		halfToggleButton = (ToggleButton) getView().findViewById(
				R.id.halfyearbutton);
		quaterToggleButton = (ToggleButton) getView().findViewById(
				R.id.quaterbutton);
		monthToggleButton = (ToggleButton) getView().findViewById(
				R.id.monthbutton);

		dabCheckBox.setOnCheckedChangeListener(this);
		yearToggleButton.setOnCheckedChangeListener(this);
		halfToggleButton.setOnCheckedChangeListener(this);
		quaterToggleButton.setOnCheckedChangeListener(this);
		monthToggleButton.setOnCheckedChangeListener(this);

		yearRow = (TableRow) getView().findViewById(R.id.tableRow1);
		halfyearRow = (TableRow) getView().findViewById(R.id.tableRow2);
		quaterRow = (TableRow) getView().findViewById(R.id.tableRow3);
		monthRow = (TableRow) getView().findViewById(R.id.tableRow4);

		// All four premium rows and their dividers start visible, matching a share list that
		// starts with every mode key.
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

		shareArrayList = new ArrayList<String>();
		shareArrayList.add("dab");
		shareArrayList.add("yly");
		shareArrayList.add("hly");
		shareArrayList.add("qly");
		shareArrayList.add("mly");
	}

	/**
	 * Validates in a fixed order and shows only the first failing message. The checks are: blank
	 * age or term, age outside 8 to 55, term outside 10 to 20, age plus term over 70, and then a
	 * sum assured outside 75,000 to 2,00,000 or not a multiple of 5000. Only a full pass reaches
	 * calculatePremium and returns. Every failure falls through to resetPremiumRows, which
	 * replaces stale results with dashes.
	 */
	public void preCalculate() {
		__("called preCalculate");
		String agevalidate = getTextExtended(ageEditText);
		String termvalidate = getTextExtended(termEditText);
		String sumAssure = getTextExtended(sumAssuredEditText);

		 // These are stored in the fields before validation, so even a failed run overwrites the
		 // previous age and term.
		 ageInt = getIntExtended(ageEditText);
		 termInt = getIntExtended(termEditText);

		if (agevalidate.equals("") || termvalidate.equals("")){
			showInfo("Age and Term Cannot be Left Blank");
		} else if(ageInt < 8 || ageInt > 55) {
			showInfo("Age Should be Within 8 to 55 in Jeevan Rakshak(827)..!");
		} else {
			__("term is = " + termInt);
			if (termInt < 10 || termInt > 20) {
				showInfo("Term Should be Within 10 to 20 in Jeevan Rakshak(827)..!");
			} else {
				__("sumassure value " + sumAssure);
				// Example: age 55 with term 20 gives 75, which is over the limit, so the message
				// suggests a term of 15 or an age of 50.
				if ((ageInt + termInt) > 70) {
					String message = errorOnMaturityMessage(ageInt, termInt);
					showInfo(message);
				} else {
					/*
					 * SUM ASSURE
					 */
					DecimalFormat pattern = new DecimalFormat("##,##,##0");

					// Parsing ignores where the commas sit, so "1,00,000" and "100,000" both give
					// 100000. On an empty or non-numeric entry the ParseException is caught and
					// sumAssuredInt keeps its previous value, which is why the check below also
					// tests the string for blank.
					try {
						sumAssuredInt = pattern.parse(sumAssure).intValue();
						__("sumAssuredInt " + sumAssuredInt);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					__("SUMASSURE IS" + sumAssuredInt);

					// Example: 1,25,000 passes, 1,27,500 fails the multiple-of-5000 rule, and
					// 2,05,000 fails the maximum.
					if (sumAssure.equals("") || (sumAssuredInt < 75000)
							|| (sumAssuredInt > 200000)
							|| ((sumAssuredInt) % 5000) != 0) {
						showInfo("Enter Valid Sum Assured Value which should be Minimum of 75,000 & Max of 2,00,000 and Multiples of 5000..!");
					} else {
						__("entered Sa cal");
						// Proceed to calculate
						calculatePremium();
						return;
					}
				}
			}
		}
		resetPremiumRows();
	}

	/**
	 * Works out how far age plus term exceeds 70 and subtracts that excess from each. For age 55
	 * and term 20 the excess is 5, giving a maximum term of 15 for that age or a maximum age of 50
	 * for that term. If the sum is 70 or less, both suggestions stay 0; preCalculate calls this
	 * only when the sum exceeds 70.
	 */
	private String errorOnMaturityMessage(int age, int term) {
		int ageMaturity = 0;
		int termMaturity = 0;

		if ((age + term) > 70) {
			int total = age + term;
			int value = total - 70;

			ageMaturity = age - value;
			termMaturity = term - value;
		}

		String message = "For given age " + age
				+ ", maximum term allowed is only " + termMaturity
				+ " Years (or) For given term " + term
				+ ", maximum age allowed is " + ageMaturity + " Years (Because, Maximum Age at Maturity is 70 Years Only)";

		return message;
	}

	/**
	 * Puts dashes in every premium, maturity and death result view. Shared quotes and retained
	 * arguments then carry these dashes as well.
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
		totalMaturityAmount.setText("-");

		sadeathAmount.setText("-");
		bonusdeathamount.setText("-");
		fabDeathAmount.setText("-");
		totaldeathamount.setText("-");
	}

	private void basicInfo() {
	}
	
	/**
	 * Looks up one rate, using the term as the column name and the age as the row key. It runs
	 * that rate through postCalculatePremium for each of the four modes and then computes the
	 * maturity figures. Any exception, such as a missing row making the rate unparsable, is caught
	 * and ends the run. Rows already written keep their new values, while later rows and the
	 * maturity figures keep the old ones.
	 */
	public void calculatePremium() {
		__("called calculate premium");
		try {
			__("age is " + ageInt);
			__("term is " + termInt);

			/**
			 * Year,Half-Year,quarter,month premium
			 */
			String selectedTerm = termInt + "";
			// Term values from 10 to 20 are used directly as column names in the rate table.
			String columnName = selectedTerm;

			String query = " SELECT \"" + columnName + "\" FROM Jeevan_Rakshak where Age = " + ageInt
					+ "  ";
			__("query - " + query);

			// getSqlData returns the value as a string, and each postCalculatePremium call parses
			// it.
			String TablePremiumStr = dbHandler.getSqlData(query);

			__("==>TablePremium - " + TablePremiumStr);

			postCalculatePremium(TablePremiumStr, "YLY", yeartextView2, yeartextView3);
			postCalculatePremium(TablePremiumStr, "HLY", halftextView2, halftextView3);
			postCalculatePremium(TablePremiumStr, "QLY", quatextView2, quatextView3);
			postCalculatePremium(TablePremiumStr, "MLY", montextView2, montextView3);

			// for Maturity amount
			calculateMaturityAmount(sumAssuredInt, termInt);

			// Hide the keyboard and scroll to the results
			hideKeyboard();
			// Brings the freshly written results into view once the keyboard is hidden.
			scrollToButton();
			alignmentFix();

		} catch (Exception e) {
			__("Exception  - " + e.getMessage());
		}

		System.gc();

	}

	/**
	 * Turns a per-thousand table rate into a displayed premium for one mode. Yearly takes 2% off
	 * the rate and half-yearly takes 1%. The sum assured rebate and the DAB loading then adjust
	 * the rate, and the premium is rate × sum assured / 1000, divided by 2, 4 or 12 for the
	 * shorter modes. Example: rate 50 and sum assured 1,00,000, yearly: 50 − 1 = 49, and 49 ×
	 * 100000 / 1000 = 4900.00. Monthly skips the mode rebate, so 5000.00 / 12 = 416.67. tv1 gets
	 * the first-year amount with tax and tv2 the later-year amount.
	 */
	public void postCalculatePremium(String TablePremiumStr, String mode, TextView tv1, TextView tv2) throws Exception {
		// A null or non-numeric table value throws here, ending calculatePremium's remaining
		// steps.
		double tablepremiumdouble = Double.parseDouble(TablePremiumStr);

		__("==> String TablePremium - " + TablePremiumStr);

		if (mode.equals("YLY")) {
			tablepremiumdouble = (tablepremiumdouble - (2 * tablepremiumdouble / 100));
		} else if (mode.equals("HLY")) {
			tablepremiumdouble = (tablepremiumdouble - (1 * tablepremiumdouble / 100));
		}

		// Both adjustments change the per-thousand rate, not the final premium. At a sum assured
		// of 1,50,000, the 1.5 rebate lowers the yearly premium by 225 before any mode division.
		tablepremiumdouble = applySArebate(tablepremiumdouble, sumAssuredInt);
		tablepremiumdouble = applyDAB(tablepremiumdouble, ageInt);

		String mulValue = multiplyUsingBigDecimal(tablepremiumdouble, sumAssuredInt);
		String basicPremiumStr = divideUsingBigDecimal(mulValue, 1000);
		__("==> basic premium -" + basicPremiumStr);
		// Commission is based on the yearly premium before tax, so only the YLY pass computes it.
		if (mode.equals("YLY")) {
			
			double basicPremiumDouble = Double.parseDouble(basicPremiumStr);
			calculateCommision(termInt, basicPremiumDouble);
			
		} else if (mode.equals("HLY")) {
			basicPremiumStr = divideUsingBigDecimal(basicPremiumStr, 2);
			__("==> " + "mode premiumStr -" + basicPremiumStr);

		} else if (mode.equals("QLY")) {
			basicPremiumStr = divideUsingBigDecimal(basicPremiumStr, 4);
			__("==> " + "mode premiumStr -" + basicPremiumStr);

		} else if (mode.equals("MLY")) {
			basicPremiumStr = divideUsingBigDecimal(basicPremiumStr, 12);
		}

		// Apply tax
		double basicPremiumDouble = Double.parseDouble(basicPremiumStr);
		__("==> basicPremiumDouble -" + basicPremiumDouble);
		// Example with the default 3.625%: 4900.00 gives a tax of 177.63 and a net of 5078. With
		// 1.81% the tax is 88.69 and the net is 4989.
		String netFirstYearPremiumStr = applyTax(basicPremiumDouble, first);
		String netNextYearPremiumStr = applyTax(basicPremiumDouble, second);

		// Display
		tv1.setText(getCommaSeparated(netFirstYearPremiumStr));
		tv2.setText(getCommaSeparated(netNextYearPremiumStr));
	}

	/**
	 * Multiplies through the decimal strings of both doubles, so binary fractions do not show up
	 * in the product, and rounds half up to 2 places. Integer arguments arrive as doubles, so
	 * 100000 becomes "100000.0", but the result still has a scale of 2. A NaN or infinite argument
	 * makes the BigDecimal constructor throw NumberFormatException.
	 */
	private String multiplyUsingBigDecimal(double tablepremiumdouble,
			double sumAssuredInt) {
		// multiply
		String valStr = String.valueOf(sumAssuredInt);
		BigDecimal value1 = new BigDecimal(valStr);
		String tablepremiumStr = String.valueOf(tablepremiumdouble);
		BigDecimal value2 = new BigDecimal(tablepremiumStr);

		// for mul
		__("tablepremiumdouble" + tablepremiumdouble);
		__("multiplying with=" + sumAssuredInt);
		__("value1mul=" + value1);
		__("value2mul=" + value2);
		BigDecimal multipliedValue = value2.multiply(value1).setScale(2,
				BigDecimal.ROUND_HALF_UP);
		__("bigdecimalmul=" + multipliedValue);
		return String.valueOf(multipliedValue);
	}

	/**
	 * Divides to exactly 2 decimal places, rounding half up, so 17762.50 / 100 gives 177.63. A
	 * divisor of 0 would throw ArithmeticException; every call in this class passes a fixed
	 * non-zero divisor. mul must be a plain decimal string without commas.
	 */
	private String divideUsingBigDecimal(String mul, int divideBy) {
		// for divide
		BigDecimal value1 = new BigDecimal(mul);
		BigDecimal value2 = new BigDecimal(divideBy);

		__("value1div=" + value1);
		__("value2div=" + value2);
		BigDecimal dividedValue = value1.divide(value2, 2,
				RoundingMode.HALF_UP);
		__("bigdecimaldiv=" + dividedValue);
		return String.valueOf(dividedValue);
	}

	/**
	 * Adds and rounds to a whole number in three half-up steps: 2 places, then 1, then 0. These
	 * steps can differ from a single rounding: 10.45 becomes 10.5 and then 11, where rounding
	 * straight to 0 places gives 10. The second operand must be a plain decimal string such as
	 * "177.63"; a comma-formatted one makes the constructor throw.
	 */
	private String addUsingBigDecimal(double basicPremiumDouble,
			String taxAfterDivideStr) {

		// for add function
		String valStr = String.valueOf(basicPremiumDouble);
		BigDecimal value1 = new BigDecimal(valStr); // amount
		BigDecimal value2 = new BigDecimal(taxAfterDivideStr); // interest

		__("addUsingBigDecimal==value1=" + value1);
		__("addUsingBigDecimal==value2=" + value2);

		BigDecimal addedValue = value1.add(value2)
				.setScale(2, BigDecimal.ROUND_HALF_UP)
				.setScale(1, BigDecimal.ROUND_HALF_UP)
				.setScale(0, BigDecimal.ROUND_HALF_UP);
		__("bigdecimaldiv=" + addedValue);

		return String.valueOf(addedValue);
	}
	
	/**
	 * Subtracts 1.5 from the per-thousand rate only for a sum assured from 1,50,000 to 2,00,000
	 * inclusive. preCalculate already rejects anything above 2,00,000 before this is reached.
	 */
	public double applySArebate(double tablePremiumDouble, int sum) {
		__("entered SAandDABrebatemethod");

		if (sum >= 150000 && sum <= 200000)
			return (tablePremiumDouble - 1.5);
		else 
			return (tablePremiumDouble - 0.0);
		
	}

	/**
	 * Adds 0.5 to the per-thousand rate when the DAB box is checked and the age is at least 18;
	 * below 18 the box has no effect on the premium.
	 */
	public double applyDAB(double TablePremiumDouble, int age) {
		if (dabCheckBox.isChecked() && age >= 18)
			return (TablePremiumDouble + 0.5);
		else
			return (TablePremiumDouble + 0.0);
	}

	/**
	 * The tax is premium × percentage / 100 rounded to 2 places, and addUsingBigDecimal adds it to
	 * the premium and rounds the net to a whole amount.
	 */
	public String applyTax(double basicPremiumDouble, double taxPercentageDouble) {
		__("called tax method");
		String taxMulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, taxPercentageDouble);
		String taxAfterDivideStr = divideUsingBigDecimal(taxMulValueStr, 100);
		__("" + "taxAmount in str =" + taxAfterDivideStr);
		String netPremiumtAmountStr = addUsingBigDecimal(basicPremiumDouble, taxAfterDivideStr);
		__("" + "string netPremiumafterTax =" + netPremiumtAmountStr);

		return netPremiumtAmountStr;
	}

	/**
	 * Shows the sum assured, the bonus from applybonus and their whole-number sum. Example: bonus
	 * rate 40, sum assured 1,00,000, term 15 gives 40 × 100000 / 1000 = 4000.00 per year, × 15 =
	 * 60000, for a total of 160000. The total uses the 2-place bonus, while the bonus view shows
	 * it rounded.
	 */
	private void calculateMaturityAmount(int sumAssuredInt, int termInt) {

		__("Enterd cal mature --sumassured int" + sumAssuredInt
				+ "term int" + termInt);
		// sa value
		String sumAssuredStr = String.valueOf(sumAssuredInt);
		saMaturityAmount.setText(getCommaSeparated(sumAssuredStr));

		// bonus amount
		double bonusAmountDouble = applybonus(sumAssuredInt,
				bonusMaturityAmount, termInt);
		// total maturity amount
		String totalMaturityAmountStr = addUsingBigDecimal(bonusAmountDouble,
				sumAssuredStr);
		totalMaturityAmount
				.setText(getCommaSeparated(totalMaturityAmountStr));
	}

	private void calculateDeathAmount(int sumAssuredInt, int termInt) {
		// SA amount
		String yearlyPremium = getTextExtended(yeartextView2); // annual premium
		__("year premium is-" + yearlyPremium);

		int saAmountInt = commaSeparatedStringIntoInt(yearlyPremium);
		double saAmountDouble = saAmountInt * 10;

		String saAmountStr = String.valueOf(saAmountDouble);

		sadeathAmount.setText(getCommaSeparated(saAmountStr));

		// bonus amount
		double bonusAmountDouble = applybonus(sumAssuredInt,
				bonusdeathamount, termInt);

		// FAB amount part
		double FABAmountDouble = applyFAB(sumAssuredInt, fabDeathAmount,
				termInt);

		// total death amount
		double totalDeathAmountDouble = saAmountDouble + bonusAmountDouble
				+ FABAmountDouble;
		String totalDeathAmountStr = String.valueOf(roundToInt(totalDeathAmountDouble));
		totaldeathamount.setText(getCommaSeparated(totalDeathAmountStr));

		if (!(saAmountInt * termInt * 1.05 < totalDeathAmountDouble)) {
			// 1.05*premium*term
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
			yearlyPremiumInt = pattern.parse(yearlyPremium).intValue();
			__("yearlyPremium int" + yearlyPremiumInt);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return yearlyPremiumInt;

	}

	/**
	 * Reads the per-thousand bonus rate from bonusEditText, which the term watcher fills from the
	 * bonus table. It computes rate × sum assured / 1000 per year, times the term. The
	 * whole-number figure goes into the given view, and the 2-place value is returned so the
	 * caller rounds only once when adding.
	 */
	private double applybonus(int sumAssuredInt, TextView textView, int termInt) {
		int bonusInt = getIntExtended(bonusEditText);
		__("BonusInt--" + bonusInt);
		String bonusMulValueStr = multiplyUsingBigDecimal(bonusInt,
				sumAssuredInt);
		String bonusDividedValueStr = divideUsingBigDecimal(bonusMulValueStr,
				1000);
		double bonusdividedAmountDouble = Double
				.parseDouble(bonusDividedValueStr);
		String bonusAmountStr = multiplyUsingBigDecimal(
				bonusdividedAmountDouble, termInt);
		__("BonusAmountStr--" + bonusAmountStr);

		// Display rounding uses the same 2, 1, 0 place steps as addUsingBigDecimal.
		BigDecimal bonusAmountBigDecimal = new BigDecimal(bonusAmountStr);
		bonusAmountBigDecimal = bonusAmountBigDecimal
				.setScale(2, BigDecimal.ROUND_HALF_UP)
				.setScale(1, BigDecimal.ROUND_HALF_UP)
				.setScale(0, BigDecimal.ROUND_HALF_UP);

		textView.setText(getCommaSeparated(String
				.valueOf(bonusAmountBigDecimal)));
		__("Bonus--bonusAmountBigDecimal--" + bonusAmountBigDecimal);
		double bonusAmountDouble = Double.parseDouble(bonusAmountStr);
		__("Bonus--bonusAmountDouble--" + bonusAmountDouble);
		return bonusAmountDouble;
	}

	private double applyFAB(int sumAssuredInt, TextView textView, int termInt) {
		String saIntervalForFAB = getSAIntervalForFAB(sumAssuredInt);

		String columnName = saIntervalForFAB;
		String query = " SELECT \"" + columnName + "\" FROM New_Endowment_and_Jeevan_Anand_FAB where Term = \"" + termInt + "\"  ";
		__("applyFAB Query: - " + query);
		String FABStr = dbHandler.getSqlData(query);

		int FABAmountInt = getIntFromString(FABStr);
		__("FABAmountInt--" + FABAmountInt);

		String FABMulValueStr = multiplyUsingBigDecimal(FABAmountInt,
				sumAssuredInt);
		String FABDividedValueStr = divideUsingBigDecimal(FABMulValueStr, 1000);

		__("FABDividedValueStr--" + FABDividedValueStr);

		BigDecimal FABAmountBigDecimal = new BigDecimal(FABDividedValueStr);
		FABAmountBigDecimal = FABAmountBigDecimal
				.setScale(2, BigDecimal.ROUND_HALF_UP)
				.setScale(1, BigDecimal.ROUND_HALF_UP)
				.setScale(0, BigDecimal.ROUND_HALF_UP);
		textView.setText(getCommaSeparated(String.valueOf(FABAmountBigDecimal)));

		double FABAmountDouble = Double.parseDouble(FABDividedValueStr);
		__("FAB--FABAmountDouble--" + FABAmountDouble);

		return FABAmountDouble;
	}

	/**
	 * A single handler covers four buttons. The benefit and eligibility buttons open bundled HTML
	 * pages, the overflow button builds a popup whose menu depends on load, and the Calculate
	 * button starts preCalculate.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.benefitButton:
			callButtonShow("file:///android_asset/827-Benefits.html");
			break;
		case R.id.EligibilityButton:
			callButtonShow("file:///android_asset/827-eligibility.html");
			break;
		case R.id.overflowImageButton1:
			PopupMenu popup = new PopupMenu(getActivity(), v);
			popup.setOnMenuItemClickListener(this);
			// load is set only on the -Load- path of onDuplicateCreated, so only loaded cards get
			// the alternate menu.
			if (load == true) {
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
	 * Shows a local asset page by using a new WebView as an AlertDialog's view; Close only
	 * dismisses it.
	 */
	private void callButtonShow(String file) {
		WebView wv = new WebView(getActivity());
		wv.loadUrl(file);

		new AlertDialog.Builder(getActivity())
				.setView(wv)
				.setPositiveButton("Close",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * Waits 500 ms before scrolling so the new result rows can be laid out first. Using the
	 * ScrollView's bottom as the target is enough, because ScrollView clamps scrollTo to its
	 * content range. Any exception, such as getView() returning null after the card is gone, is
	 * swallowed.
	 */
	private void scrollToButton() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					// The toggle button needs focus so that scrolling will work.
					((ToggleButton) getView().findViewById(R.id.yearbutton))
							.requestFocusFromTouch();
					ScrollView sv = (ScrollView) getView().findViewById(
							R.id.scrollView1);
					sv.scrollTo(0, sv.getBottom());
				} catch (Exception e) {
					// doNothing
				}
			}
		}, 500L);
	}

	/**
	 * Share offers SMS or a general share screen; the other items remove, reset, duplicate, save
	 * or show commission. It returns true for every item, marking each click as handled.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.frag_action_share:
			final CharSequence[] items = { "SMS",
					"Others (Like Email, Whatsapp, etc.,)" };

			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());
			// The quote text is built when an option is chosen, so it reflects the fields at that
			// moment rather than when the menu opened.
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					EditText nameEditText = (EditText) getView().findViewById(
							R.id.custNameEditText);
					String nametoshare = getTextExtended(nameEditText);
					String mobileNo = getTextExtended(mobNoEditText);
					String dab = getTextExtended(dAEditText);
					String term = getTextExtended(termEditText);
					String sumAssure = getTextExtended(sumAssuredEditText);
					String year2 = getTextExtended(yeartextView2);
					String half2 = getTextExtended(halftextView2);
					String qua2 = getTextExtended(quatextView2);
					String mon2 = getTextExtended(montextView2);
					String year = "";
					String half = "";
					String qua = "";
					String mon = "";
					// for calculating maturity year
					String title = getTitle();
					int termint = getIntFromString(term);
					int termint1 = termint + 1;
					String totalMaturityAmountShare = getTextExtended(totalMaturityAmount);

					// Only modes still in shareArrayList add a line, so a premium row hidden by
					// its toggle is left out of the SMS. The maturity year shown is term + 1, so
					// term 15 gives "Maturity @ 16 Year".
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
							dab = "" + dab;
						}
					}

					// Premium lines use only the first-year figures from the ...TextView2 views;
					// later-year figures are not in this text.
					String textToShare = "Dear "
							+ nametoshare
							+ ",\n\nYour LIC Policy Quote is given below:"
							+ "\n\nPlan: (" + title + ")" + "\nTerm: " + term
							+ " years" + "\nS.A: " + sumAssure + "\nDAB: " + dab
							+ "\n\n1st Yr Premium:" + year + "" +

							half + "" + qua + "" + mon +
							"\n\nMaturity @ " + termint1 + " Year: "
							+ totalMaturityAmountShare
							+ "\n\n(Disclaimer: The above shown premium is for indicative purpose only)"
							+ "\n\nRegards,\n"
							+ InfoContainer.NAME + "\n" + InfoContainer.MOBILE_NO + "";

					// SMS opens an sms: URI addressed to the customer's mobile number, with the
					// body in the sms_body extra and wrapped in a chooser. Any other choice goes
					// to sharecustomerData, which hands the raw values to ShareProvider instead of
					// this text.
					if (items[item].equals("SMS")) {

						Intent sendIntent = new Intent(
								Intent.ACTION_VIEW);
						sendIntent.setData(Uri.parse("sms:" + mobileNo));
						sendIntent.putExtra("sms_body", textToShare);
						startActivity(Intent.createChooser(sendIntent,
								"How do you want to share?"));

					} else {
						// Code for calling ShareProvider
						sharecustomerData();

					}
				}
			});
			AlertDialog alert = builder.create();

			alert.show();
			break;
		case R.id.frag_action_remove:
			removeFragment();
			break;
		case R.id.frag_action_reset:
			allowResetFragment();
			break;
		case R.id.frag_action_duplicate:
			getValuesToDuplicate();
			break;
		case R.id.frag_action_save:
			preSaveData();
			break;
		case R.id.frag_action_commision:
			showCommision();
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * Builds a CustomerDetails record from the raw input strings plus a timestamp. It passes the
	 * record to savePlanData only when both name and sum assured are non-empty. Computed premiums
	 * are not part of the record.
	 */
	private void preSaveData() {
		String planNo = "827";
		String planName = "Jeevan Rakshak";

		String custName = getTextExtended(nameEditText);
		String custMail = getTextExtended(mailEditText);
		String custMobNo = getTextExtended(mobNoEditText);
		String custAge = getTextExtended(ageEditText);
		String term = getTextExtended(termEditText);
		String ppt = getTextExtended(pptEditText);
		String dab = getTextExtended(dAEditText);
		String sa = getTextExtended(sumAssuredEditText);
		String bonus = getTextExtended(bonusEditText);
		String date = new SimpleDateFormat("yyyy-MMM-dd HH:mm")
				.format(new Date());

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

		if (sa.equals("") || custName.equals(""))
			showInfo("Enter Name & Sum Assured Data To Save !!");
		else {
			savePlanData(custObject);
		}

	}

	/**
	 * Shows whatever calculateCommision last stored. After resetFragment the entries are empty
	 * strings, so the dialog shows its labels with no figures.
	 */
	private void showCommision() {
		
		String firstYrCommValue = commisionMap.get("first_YrCommision");
		String secondThirdYrCommValue = commisionMap.get("secondThird_YrCommision");
		String subsYrCommValue = commisionMap.get("subs_YrCommision");
		String bonusCommValue = commisionMap.get("Bonus_Commision");
		String totalCommValue = commisionMap.get("total_Commision");
		
		new AlertDialog.Builder(getActivity())
		.setMessage("1st yr: " + firstYrCommValue + "\n2nd,3rd yr: " + secondThirdYrCommValue + "\nSubsequent Yrs: " + subsYrCommValue
				+ "\nBonus: " + bonusCommValue + "\n\nTotal Commision: " + totalCommValue)
		.setTitle("Commision")
		.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				}).create().show();
		
	}

	/**
	 * Splits commission into four parts of the yearly pre-tax premium. The first year is 15% for
	 * terms 10 to 14 and 18.75% otherwise; the second and third years are 5.5% each; each later
	 * year is 3.75% for term − 3 years; and a bonus part is 40% of the first-year figure. Each
	 * part is rounded to a whole amount before being stored or summed. Example for 4900.00 and
	 * term 15: 918.75 → 919, 269.50 → 270 (× 2 = 540), 183.75 → 184 (× 12 = 2208), and 40% of 919
	 * = 367.60 → 368, for a total of 4035.
	 */
	private void calculateCommision(int termInt, double basicPremiumDouble) {

		__("commission method of term" + termInt);
		// 1st year
		if (termInt >= 10 && termInt <= 14) {
			// Terms 10 to 14 take the lower first-year rate. preCalculate allows 10 to 20, so
			// terms 15 to 20 land in the else branch.
			String commision1MulValueStr = multiplyUsingBigDecimal(
					basicPremiumDouble, 15);
			String commision1DividedValueStr = divideUsingBigDecimal(
					commision1MulValueStr, 100);
			
			BigDecimal commision1DividedValueBigDecimal = new BigDecimal(commision1DividedValueStr);
			commision1DividedValueBigDecimal = commision1DividedValueBigDecimal
					.setScale(2, BigDecimal.ROUND_HALF_UP)
					.setScale(1, BigDecimal.ROUND_HALF_UP)
					.setScale(0, BigDecimal.ROUND_HALF_UP);
			
			commisionMap.put("first_YrCommision",
					String.valueOf(commision1DividedValueBigDecimal));
			
			double commision1DividedValueDouble = Double
					.parseDouble(String.valueOf(commision1DividedValueBigDecimal));
			
			// 2nd,3rd year
			String commision2MulValueStr = multiplyUsingBigDecimal(
					basicPremiumDouble, 5.50);
			String commision2DividedValueStr = divideUsingBigDecimal(
					commision2MulValueStr, 100);
			BigDecimal commision2DividedValueBigDecimal = new BigDecimal(
					commision2DividedValueStr);
			commision2DividedValueBigDecimal = commision2DividedValueBigDecimal
					.setScale(2, BigDecimal.ROUND_HALF_UP)
					.setScale(1, BigDecimal.ROUND_HALF_UP)
					.setScale(0, BigDecimal.ROUND_HALF_UP);
			commisionMap.put("secondThird_YrCommision",
					String.valueOf(commision2DividedValueBigDecimal));
			double commision2DividedValueDouble = Double
					.parseDouble(String.valueOf(commision2DividedValueBigDecimal));
			// multiply the second year with 2 for calculation pupose
			String commision2MulValueStrTwice = multiplyUsingBigDecimal(
					commision2DividedValueDouble, 2.0);
			
			// Subsequent year com
			String commisionSubsMulValueStr = multiplyUsingBigDecimal(
					basicPremiumDouble, 3.75);
			String commisionSubsDividedValueStr = divideUsingBigDecimal(
					commisionSubsMulValueStr, 100);
			BigDecimal commisionSubsDividedValueBigDecimal = new BigDecimal(
					commisionSubsDividedValueStr);
			commisionSubsDividedValueBigDecimal = commisionSubsDividedValueBigDecimal
					.setScale(2, BigDecimal.ROUND_HALF_UP)
					.setScale(1, BigDecimal.ROUND_HALF_UP)
					.setScale(0, BigDecimal.ROUND_HALF_UP);
			commisionMap.put("subs_YrCommision",
					String.valueOf(commisionSubsDividedValueBigDecimal));
			double commisionSubsDividedValueDouble = Double
					.parseDouble(String.valueOf(commisionSubsDividedValueBigDecimal));
			// multiply the subs year with (term-3) for calculation purpose
			String commisionSubsMulValueElevenTimesStr = multiplyUsingBigDecimal(
					commisionSubsDividedValueDouble, termInt - 3);
			// For term 10 this multiplies by 7 and for term 20 by 17, because the first year and
			// the two 5.5% years are excluded.
			double commisionSubsMulValueElevenTimesDouble = Double
					.parseDouble(commisionSubsMulValueElevenTimesStr);
			
			// bonus commision dont consider the 2nd and 3rd year
			String commisionBonusMulValueStr = multiplyUsingBigDecimal(
					commision1DividedValueDouble, 40);
			// The bonus part uses the already rounded first-year figure, not the premium.
			String commisionBonusDividedValueStr = divideUsingBigDecimal(
					commisionBonusMulValueStr, 100);
			BigDecimal commisionBonusDividedValueBigDecimal = new BigDecimal(
					commisionBonusDividedValueStr);
			commisionBonusDividedValueBigDecimal = commisionBonusDividedValueBigDecimal
					.setScale(2, BigDecimal.ROUND_HALF_UP)
					.setScale(1, BigDecimal.ROUND_HALF_UP)
					.setScale(0, BigDecimal.ROUND_HALF_UP);
			commisionMap.put("Bonus_Commision",
					String.valueOf(commisionBonusDividedValueBigDecimal));
			double commisionBonusDividedValueDouble = Double
					.parseDouble(String.valueOf(commisionBonusDividedValueBigDecimal));
			
			// total commision amount
			String totalCommisionAmountStr = addUsingBigDecimal(
					commision1DividedValueDouble, commision2MulValueStrTwice);
			// The running total folds in the later-year and bonus parts, and each add rounds again
			// to a whole amount.
			totalCommisionAmountStr = addUsingBigDecimal(
					commisionSubsMulValueElevenTimesDouble, totalCommisionAmountStr);
			totalCommisionAmountStr = addUsingBigDecimal(
					commisionBonusDividedValueDouble, totalCommisionAmountStr);
			BigDecimal totalCommisionAmountBigDecimal = new BigDecimal(
					totalCommisionAmountStr);
			totalCommisionAmountBigDecimal = totalCommisionAmountBigDecimal
					.setScale(2, BigDecimal.ROUND_HALF_UP)
					.setScale(1, BigDecimal.ROUND_HALF_UP)
					.setScale(0, BigDecimal.ROUND_HALF_UP);
			commisionMap.put("total_Commision",
					String.valueOf(totalCommisionAmountBigDecimal));
			
		} else {
			
			// 1st year
			String commision1MulValueStr = multiplyUsingBigDecimal(
					basicPremiumDouble, 18.75);
			// This branch matches the one above except for the 18.75% first-year rate, so any
			// change to the other rates must be made in both.
			String commision1DividedValueStr = divideUsingBigDecimal(
					commision1MulValueStr, 100);
			
			BigDecimal commision1DividedValueBigDecimal = new BigDecimal(commision1DividedValueStr);
			commision1DividedValueBigDecimal = commision1DividedValueBigDecimal
					.setScale(2, BigDecimal.ROUND_HALF_UP)
					.setScale(1, BigDecimal.ROUND_HALF_UP)
					.setScale(0, BigDecimal.ROUND_HALF_UP);
			commisionMap.put("first_YrCommision",
					String.valueOf(commision1DividedValueBigDecimal));
			
			double commision1DividedValueDouble = Double
					.parseDouble(String.valueOf(commision1DividedValueBigDecimal));
			
			// 2nd,3rd year
			String commision2MulValueStr = multiplyUsingBigDecimal(
					basicPremiumDouble, 5.50);
			String commision2DividedValueStr = divideUsingBigDecimal(
					commision2MulValueStr, 100);
			BigDecimal commision2DividedValueBigDecimal = new BigDecimal(
					commision2DividedValueStr);
			commision2DividedValueBigDecimal = commision2DividedValueBigDecimal
					.setScale(2, BigDecimal.ROUND_HALF_UP)
					.setScale(1, BigDecimal.ROUND_HALF_UP)
					.setScale(0, BigDecimal.ROUND_HALF_UP);
			commisionMap.put("secondThird_YrCommision",
					String.valueOf(commision2DividedValueBigDecimal));
			double commision2DividedValueDouble = Double
					.parseDouble(String.valueOf(commision2DividedValueBigDecimal));
			// multiply the second year with 2 for calculation pupose
			String commision2MulValueStrTwice = multiplyUsingBigDecimal(
					commision2DividedValueDouble, 2.0);
			
			// Subsequent year com
			String commisionSubsMulValueStr = multiplyUsingBigDecimal(
					basicPremiumDouble, 3.75);
			String commisionSubsDividedValueStr = divideUsingBigDecimal(
					commisionSubsMulValueStr, 100);
			BigDecimal commisionSubsDividedValueBigDecimal = new BigDecimal(
					commisionSubsDividedValueStr);
			commisionSubsDividedValueBigDecimal = commisionSubsDividedValueBigDecimal
					.setScale(2, BigDecimal.ROUND_HALF_UP)
					.setScale(1, BigDecimal.ROUND_HALF_UP)
					.setScale(0, BigDecimal.ROUND_HALF_UP);
			commisionMap.put("subs_YrCommision",
					String.valueOf(commisionSubsDividedValueBigDecimal));
			double commisionSubsDividedValueDouble = Double
					.parseDouble(String.valueOf(commisionSubsDividedValueBigDecimal));
			// multiply the subs year with (term-3) for calculation purpose
			String commisionSubsMulValueElevenTimesStr = multiplyUsingBigDecimal(
					commisionSubsDividedValueDouble, termInt - 3);
			double commisionSubsMulValueElevenTimesDouble = Double
					.parseDouble(commisionSubsMulValueElevenTimesStr);
			
			// bonus commision dont consider the 2nd and 3rd year
			String commisionBonusMulValueStr = multiplyUsingBigDecimal(
					commision1DividedValueDouble, 40);
			String commisionBonusDividedValueStr = divideUsingBigDecimal(
					commisionBonusMulValueStr, 100);
			BigDecimal commisionBonusDividedValueBigDecimal = new BigDecimal(
					commisionBonusDividedValueStr);
			commisionBonusDividedValueBigDecimal = commisionBonusDividedValueBigDecimal
					.setScale(2, BigDecimal.ROUND_HALF_UP)
					.setScale(1, BigDecimal.ROUND_HALF_UP)
					.setScale(0, BigDecimal.ROUND_HALF_UP);
			commisionMap.put("Bonus_Commision",
					String.valueOf(commisionBonusDividedValueBigDecimal));
			double commisionBonusDividedValueDouble = Double
					.parseDouble(String.valueOf(commisionBonusDividedValueBigDecimal));
			
			// total commision amount
			String totalCommisionAmountStr = addUsingBigDecimal(
					commision1DividedValueDouble, commision2MulValueStrTwice);
			totalCommisionAmountStr = addUsingBigDecimal(
					commisionSubsMulValueElevenTimesDouble, totalCommisionAmountStr);
			totalCommisionAmountStr = addUsingBigDecimal(
					commisionBonusDividedValueDouble, totalCommisionAmountStr);
			BigDecimal totalCommisionAmountBigDecimal = new BigDecimal(
					totalCommisionAmountStr);
			totalCommisionAmountBigDecimal = totalCommisionAmountBigDecimal
					.setScale(2, BigDecimal.ROUND_HALF_UP)
					.setScale(1, BigDecimal.ROUND_HALF_UP)
					.setScale(0, BigDecimal.ROUND_HALF_UP);
			commisionMap.put("total_Commision",
					String.valueOf(totalCommisionAmountBigDecimal));
		}

	}

	/**
	 * Copies the raw input strings into DuplicateObject and asks MainActivity for another card
	 * with a tag containing -Duplicate-, the marker that onDuplicateCreated looks for before
	 * reading the values back. Only inputs are copied here, not results or toggle states.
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

			((MainActivity) getActivity())
					.duplicate("827-Duplicate-", getTitle());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for confirmation; only Yes runs resetFragment.
	 */
	private void allowResetFragment() {
		new AlertDialog.Builder(getActivity())
				.setMessage(
						"Do you want to Reset all values in (827 - Jeevan Rakshak) ?")
				.setTitle("Reset?")
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								resetFragment();
							}
						})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
	}

	/**
	 * Returns the card to its starting state. All toggles are checked, every row and divider is
	 * visible and the mode keys are back in shareArrayList. All inputs are emptied, results are
	 * dashed and commission entries are blanked. setChecked fires onCheckedChanged when a toggle
	 * was off.
	 */
	private void resetFragment() {
		yearToggleButton.setChecked(true);
		yearToggleButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.gradient_bg));

		halfToggleButton.setChecked(true);
		halfToggleButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.gradient_bg));

		quaterToggleButton.setChecked(true);
		quaterToggleButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.gradient_bg));

		monthToggleButton.setChecked(true);
		monthToggleButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.gradient_bg));

		yearRow.setVisibility(View.VISIBLE);
		halfyearRow.setVisibility(View.VISIBLE);
		quaterRow.setVisibility(View.VISIBLE);
		monthRow.setVisibility(View.VISIBLE);
		// The contains check keeps each mode key in the list only once.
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
		// DOB is not cleared directly here; emptying the age box fires its watcher, which clears
		// DOB, and emptying the term box empties PPT through the term watcher.
		ageEditText.setText("");
		termEditText.setText("");
		pptEditText.setText("");
		sumAssuredEditText.setText("");
		dAEditText.setText("");
		bonusEditText.setText("");
		resetPremiumRows();
		// Entries are set to empty strings rather than removed, so showCommision displays blanks.
		commisionMap.put("first_YrCommision", "");
		commisionMap.put("secondThird_YrCommision", "");
		commisionMap.put("subs_YrCommision", "");
		commisionMap.put("Bonus_Commision", "");
		commisionMap.put("total_Commision", "");
	}

	private void removeFragment() {
		new AlertDialog.Builder(getActivity())
				.setMessage(
						"Do you want to remove (827 - Jeevan Rakshak) ?")
				.setTitle("Remove?")
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								((MainActivity) getActivity()).remove();
							}
						})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
	}

	/**
	 * Passes raw result strings, the share list, the title and the tag to ShareProvider as Intent
	 * extras. The key names ("test", "year2", "bonus" and so on) must match what ShareProvider
	 * reads. The bonus extra is the maturity bonus view's text.
	 */
	protected void sharecustomerData() {
		__("called sharecustomerData");
		String year2 = "", year3 = "", half2 = "", half3 = "", qua2 = "", qua3 = "", mon2 = "", mon3 = "", term = "", nametoshare = "", bonus = "", dab = "", sumAssure = "",totalMaturityAmountShare = "";
		EditText nameEditText = (EditText) getView().findViewById(
				R.id.custNameEditText);
		nametoshare = getTextExtended(nameEditText);

		dab = getTextExtended(dAEditText);
		term = getTextExtended(termEditText);
		sumAssure = getTextExtended(sumAssuredEditText);

		bonus = getTextExtended(bonusMaturityAmount);

		year2 = getTextExtended(yeartextView2);
		year3 = getTextExtended(yeartextView3);
		half2 = getTextExtended(halftextView2);
		half3 = getTextExtended(halftextView3);
		qua2 = getTextExtended(quatextView2);
		qua3 = getTextExtended(quatextView3);
		mon2 = getTextExtended(montextView2);
		mon3 = getTextExtended(montextView3);
		totalMaturityAmountShare = getTextExtended(totalMaturityAmount);

		Intent i = new Intent(getActivity(), ShareProvider.class);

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
		i.putExtra("totalMaturityAmountShare", totalMaturityAmountShare);
		i.putExtra("nametoshare", nametoshare);
		startActivity(i);

	}

	/**
	 * Gives the touched view to DatePickerFragment and shows it under the tag "datePicker" in the
	 * activity's support fragment manager.
	 */
	public void showDatePickerDialog(View v) {
		DialogFragment newFragment = new DatePickerFragment(v);
		newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
	}

	/**
	 * Keeps age and DOB consistent. Typing an age clears DOB and restores the DOB label. Picking a
	 * DOB computes completed and nearest ages; a nearest age outside 8 to 55 clears both boxes
	 * with a message. Otherwise the nearest age is written, except that a completed age of exactly
	 * 8 is used as it is, so completed 8 with nearest 9 gives 8. Exceptions, such as an unparsable
	 * age value, end the method quietly.
	 */
	private void ageCalculate(EditText editText) {
		__("called age calculate");
		try {
			String dobStr = getTextExtended(dobEditText);

			// Reset DOB when age is typed.
			if (editText == ageEditText) {
				setTextExtended(dobEditText, "");// reset dob
				((TextView) getView().findViewById(R.id.dobTextView))
						.setText("DOB");
			} else if (editText == dobEditText) {
				String[] agedouble = calculateAndGetAge(dobStr);

				String data1completed = agedouble[0];
				String data2nearest = agedouble[1];
				__("nearest" + data2nearest);
				__("completed" + data1completed);
				// The nearest age is truncated to an int before validation.
				int age = (int) Double.parseDouble(data2nearest);

				boolean validAgeBoolean = validateAge(age, true);

				if (!validAgeBoolean) {
					setTextExtended(ageEditText, "");
					setTextExtended(dobEditText, "");
					((TextView) getView().findViewById(R.id.dobTextView))
							.setText("DOB");
				} else {
					if ((int) Double.parseDouble(data1completed) == 8) {
						setTextExtended(ageEditText, ""
								+ (int) Double.parseDouble(data1completed));
					} else {
						setTextExtended(ageEditText, "" + age);
					}
					((TextView) getView().findViewById(R.id.dobTextView))
							.setText("");
					Toast.makeText(
							getActivity(),
							"Completed Age: "
									+ (int) Double.parseDouble(data1completed)
									+ "\nNearest Age: " + age
									+ "\n\nNearest Age is Accepted",
							Toast.LENGTH_LONG).show();
				}
			}
			alignmentFix();

		} catch (Exception e) {

			__("age in agecalculate method error=" + e.getMessage());

		}
	}

	/**
	 * Writes an empty string into emptyTextView after field changes. If that view is missing, the
	 * exception is ignored, so callers never fail here.
	 */
	private void alignmentFix() {
		// Alignment Fix -1
		try {
			((TextView) getView().findViewById(R.id.emptyTextView)).setText("");
		} catch (Exception e) {
			// Ignore
		}
	}

	/**
	 * Accepts 8 to 55 inclusive, the same range preCalculate enforces. On failure the message is
	 * shown only when showAlertBoolean is true.
	 */
	private boolean validateAge(int age, boolean showAlertBoolean) {
		boolean isValid;
		int offSet = 8, limit = 55;
		String suffix = " in JEEVAN RAKSHAK(827)";
		if (age >= offSet && age <= limit) {
			isValid = true;
		} else {
			showAgeLimitDialog(offSet, limit, suffix, showAlertBoolean);
			isValid = false;
		}

		return isValid;
	}

	protected void showAgeLimitDialog(int offSet, int limit, String suffix,
			boolean showAlertBoolean) {
		String offSetStr = offSet + " Years", limitStr = limit + " Years";

		if (showAlertBoolean) {
			showInfo("Age should be from " + offSetStr + " to " + limitStr + " "
					+ suffix + "..!");
		}
	}

	/**
	 * Returns the trimmed text, or an empty string when reading fails (for example on a null
	 * view), so callers compare against "" rather than null.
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
	 * Watcher for term and sum assured. Sum assured is rewritten with commas and copied into the
	 * DAB box, and the cursor is moved to the end after the rewrite. A term change copies the term
	 * into PPT and looks up the bonus rate for that term's band, filling bonusEditText, which
	 * applybonus reads.
	 */
	private void addTextListener(final EditText editText) {
		TextWatcher textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				__("ontextchanged " + s);
				if (editText == sumAssuredEditText) {
					String string = getCommaSeparated(s.toString());
					setTextExtended(sumAssuredEditText, string);
					setTextExtended(dAEditText, string);

					sumAssuredEditText.setSelection(string.length());
				}

				else if (editText == termEditText) {
					// PPT is the same as the term
					setTextExtended(pptEditText, s.toString());
					
					
					String query = " SELECT Bonus FROM New_Endowment_plan_bonus where Term = "
							+ "\"" + getTermIntervalForBonus(s.toString())
							+ "\"" + "  ";
					__("bonus Query: - " + query);
					String bonus = dbHandler.getSqlData(query);
					__("bonus is - " + bonus);
					setTextExtended(bonusEditText, bonus);
				}
				alignmentFix();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};

		// Storing the watcher as the view's tag lets other code fetch it with getTag.
		editText.addTextChangedListener(textWatcher);
		editText.setTag(textWatcher);
	}

	/**
	 * Watcher for age and DOB that runs ageCalculate only when the text differs from what it was
	 * before the edit. beforeTextChanged records the old text, onTextChanged compares, and
	 * afterTextChanged acts. When setTextWatcherObj is true the watcher is also stored as the
	 * view's tag; both callers here pass true.
	 */
	private void addTextListener(final EditText editText,
			boolean setTextWatcherObj) {
		__("called textlistener for age and dob editext");
		final TextWatcher textWatcher = new TextWatcher() {
			String textBefore;
			String textAfter;

			// Only recalculate when the text really changed.
			boolean proceed;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				__("onTextChanged + " + s + " \n Start - " + start
						+ " \n Count - " + count + " \n Before - " + before);
				try {
					textAfter = s.toString();
				} catch (Exception e) {
					__("Unable to getinput DAta - B");
				}

				// Identical replacement text sets proceed to false, so writing the same value back
				// does not rerun ageCalculate.
				if (!textAfter.equals(textBefore)) {
					proceed = true;
				} else {
					proceed = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				__("onBeforeTextChanged + " + s + " \n Start - " + start
						+ " \n Count - " + count + " \n After - " + after);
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
	 * Opens the date picker when the finger lifts over the DOB box. Returning false lets the
	 * EditText still handle the touch itself.
	 */
	private void addOnTouchListener(final EditText editText) {

		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP
						&& v.getId() == R.id.dobEditText) {
					showDatePickerDialog(v);
				}
				return false;
			}
		});
	}

	/**
	 * Installs a new click listener each time a button's checked state changes, capturing that
	 * state in isChecked. CompoundButton toggles before calling its click listener, so a tap runs
	 * the listener installed by that same toggle. Programmatic setChecked calls during reset or
	 * restore only replace the listener. The listener updates the DAB box and share list for the
	 * checkbox, or a premium row for a toggle, and then gives the view focus.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			final boolean isChecked) {

		buttonView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v == dabCheckBox) {
					__("called onCheckedChanged dabcheck");
					if (isChecked) {
						// When checked, the DAB box is made non-focusable and filled from sum
						// assured; the sum assured watcher keeps copying into it.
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
				}

				else if (v == yearToggleButton) {
					setPremiumRowEnabled(yearToggleButton, yearRow, view1, "yly");
				}

				else if (v == halfToggleButton) {
					setPremiumRowEnabled(halfToggleButton, halfyearRow, view2, "hly");
				}

				else if (v == quaterToggleButton) {
					setPremiumRowEnabled(quaterToggleButton, quaterRow, view3, "qly");
				}

				else if (v == monthToggleButton) {
					setPremiumRowEnabled(monthToggleButton, monthRow, view4, "mly");
				}

				v.requestFocusFromTouch();
			}

		});

	}

	/**
	 * Applies one toggle's state to its row, divider and background, and adds or removes its mode
	 * key in shareArrayList. The contains check prevents a second copy, and remove drops one copy.
	 * Both share paths read that list, so a hidden row is left out of shared quotes.
	 */
	public void setPremiumRowEnabled(ToggleButton togglebutton,
			TableRow tablerow, View view, String mode) {

		if (togglebutton.isChecked()) {

			togglebutton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.gradient_bg));
			tablerow.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			if (!shareArrayList.contains(mode)) shareArrayList.add(mode);

		} else {

			togglebutton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.gradient_bg_hover));
			tablerow.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			shareArrayList.remove(mode);

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		__("onPause 827");
	}

	/**
	 * Saves the displayed results into the arguments bundle and then closes the database;
	 * initialize opens a new handler when the view is created again.
	 */
	@Override
	public void onStop() {
		super.onStop();
		__("onStop 827");
		retainPremiumRows();

		// Close the db
		dbHandler.close();
	}

	/**
	 * Writes the keys that restoreInstanceState reads; setting retainRows to true is what makes
	 * the next onActivityCreated restore them. If getArguments() is null, the exception is printed
	 * and nothing is retained.
	 */
	private void retainPremiumRows() {
		try {
			getArguments().putBoolean("retainRows", true);
			getArguments().putString("yeartextView2",
					getTextExtended(yeartextView2));
			getArguments().putString("yeartextView3",
					getTextExtended(yeartextView3));
			getArguments().putString("halftextView2",
					getTextExtended(halftextView2));
			getArguments().putString("halftextView3",
					getTextExtended(halftextView3));
			getArguments().putString("quatextView2",
					getTextExtended(quatextView2));
			getArguments().putString("quatextView3",
					getTextExtended(quatextView3));
			getArguments().putString("montextView2",
					getTextExtended(montextView2));
			getArguments().putString("montextView3",
					getTextExtended(montextView3));
			getArguments().putString("saMaturityAmount",
					getTextExtended(saMaturityAmount));
			getArguments().putString("bonusMaturityAmount",
					getTextExtended(bonusMaturityAmount));
			getArguments().putString("totalMaturityAmount",
					getTextExtended(totalMaturityAmount));
			getArguments().putString("sadeathAmount",
					getTextExtended(sadeathAmount));
			getArguments().putString("bonusdeathamount",
					getTextExtended(bonusdeathamount));
			getArguments().putString("fabDeathAmount",
					getTextExtended(fabDeathAmount));
			getArguments().putString("totaldeathamount",
					getTextExtended(totaldeathamount));

			getArguments().putBoolean("yearToggleButton",
					yearToggleButton.isChecked());
			getArguments().putBoolean("halfToggleButton",
					halfToggleButton.isChecked());
			getArguments().putBoolean("quaterToggleButton",
					quaterToggleButton.isChecked());
			getArguments().putBoolean("monthToggleButton",
					monthToggleButton.isChecked());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
