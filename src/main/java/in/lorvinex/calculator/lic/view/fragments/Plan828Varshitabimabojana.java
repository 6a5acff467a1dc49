/*
 * Computes premium quotes for one plan screen. The user enters an age (or a date of birth) and a
 * purchase amount, preCalculate validates them, and calculatePremium fills the yearly,
 * half-yearly, quarterly and monthly rows from fixed per-thousand factors. The shared fields
 * ageInt, termInt and sumAssuredInt carry the validated inputs on to the calculation, commission
 * and share code. Text watchers keep derived fields in step: the amount fills the with-tax price,
 * the term fills the paying term and a bonus rate read from the database, and the date of birth
 * fills the age. Result cells and toggle states are written into the fragment's arguments in
 * onStop and read back in onActivityCreated, while the shared DuplicateObject passes input values
 * between instances for duplicate and load.
 */
package in.lorvinex.calculator.lic.view.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
 * One instance serves as the click listener for the buttons, the checked-change listener for the
 * checkbox and the four toggles, and the popup menu listener, so each handler switches on the view
 * or item id to tell its sources apart.
 */
public class Plan828Varshitabimabojana extends MasterFragment implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener,
		PopupMenu.OnMenuItemClickListener {
	Button benefitButton, eligibilityButton;
	EditText nameEditText, mailEditText, mobNoEditText, dobEditText,
			ageEditText, termEditText, pptEditText, dAEditText, bonusEditText,
			sumAssuredEditText;
	/**
	 * Each toggle shows or hides one premium row and its paired view, and its checked state is
	 * saved into the arguments in onStop.
	 */
	ToggleButton yearToggleButton, halfToggleButton, quaterToggleButton,
			monthToggleButton;
	CheckBox dabCheckBox;
	/**
	 * Columns 2 and 3 of each premium row plus the maturity and death result cells;
	 * calculatePremium writes only the column-2 cells, and resetPremiumRows puts "-" in every one
	 * of them.
	 */
	TextView yeartextView2, halftextView2, quatextView2, montextView2,
			yeartextView3, halftextView3, quatextView3, montextView3,
			saMaturityAmount, bonusMaturityAmount, totalMaturityAmount,
			sadeathAmount, bonusdeathamount, fabDeathAmount, totaldeathamount;
	TableRow yearRow, halfyearRow, quaterRow, monthRow;
	DatabaseHandler dbHandler;
	/**
	 * Keys of the items to include when sharing: "dab" plus one of "yly", "hly", "qly" or "mly"
	 * for each visible premium row; the share dialog adds a line only for keys that are present.
	 */
	ArrayList<String> shareArrayList;
	/**
	 * Views hidden and shown together with the matching premium row: view1 goes with the yearly
	 * row, through view4 with the monthly row.
	 */
	View view1, view2, view3, view4;
	int Totsingle = 0;
	/**
	 * Set only when the fragment opens from a saved record, that is when its tag contains
	 * "-Load-"; the overflow button then inflates the load variant of the menu.
	 */
	boolean load = false;
	/**
	 * ageInt, termInt and sumAssuredInt are written by preCalculate and read by the premium,
	 * bonus, FAB, commission and share code, so those parts see the values from the last calculate
	 * tap, not the live field text.
	 */
	int ageInt = 0;
	int termInt = 0;
	int sumAssuredInt = 0;
	/**
	 * Commission figures under "first_YrCommision", "secondThird_YrCommision", "subs_YrCommision",
	 * "Bonus_Commision" and "total_Commision", each a whole-number string; calculateCommision
	 * fills them and resetFragment blanks them.
	 */
	HashMap<String, String> commisionMap = new HashMap<String, String>();

	/**
	 * Title and tag go into the arguments bundle rather than into fields, so they survive when the
	 * system recreates the fragment through its no-argument constructor; the same bundle later
	 * also holds the retained result cells.
	 */
	public static Plan828Varshitabimabojana newInstance(String title,
			String tag) {
		Plan828Varshitabimabojana fragment = new Plan828Varshitabimabojana();
		Bundle bdl = new Bundle();
		bdl.putString("KEY_TITLE", title);
		bdl.putString("KEY_TAG", tag);
		fragment.setArguments(bdl);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_828, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// This runs after onCreateView, so getView() already returns the inflated layout for the
		// lookups below.
		__("onActivityCreated");

		// initialize has to come first, because every later step reads the view fields it assigns.
		initialize();

		ImageButton overflowImageButton1 = (ImageButton) getView()
				.findViewById(R.id.overflowImageButton1);
		overflowImageButton1.setOnClickListener(this);

		Button calculateButton = (Button) getView().findViewById(
				R.id.calculateButton);
		calculateButton.setOnClickListener(this);

		// Retained results are restored first, and then duplicate or load values fill the input
		// fields; the two steps write separate views.
		restoreInstanceState(savedInstanceState);
		onDuplicateCreated();
	}

	/**
	 * When the tag carries "-Duplicate-" or "-Load-", the inputs are filled from DuplicateObject.
	 * The object is then cleared and the marker is stripped from the stored tag, so a later
	 * recreation of this fragment does not read the shared values again. Setting the fields fires
	 * their watchers, but the term is set before PPT and the amount before DAB and bonus, so the
	 * copied PPT, DAB and bonus values overwrite what the term and amount watchers derive.
	 */
	private void onDuplicateCreated() { // Duplicated Tag is obtained from
										// MainActivity - duplicate Method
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
				dAEditText.setText(DuplicateObject.DAB);
				bonusEditText.setText(DuplicateObject.Bonus);
				DuplicateObject.resetDuplicateObject();
				Toast.makeText(getActivity(), "Duplicate created successfully",
						Toast.LENGTH_SHORT).show();

				tag = tag.replace("-Duplicate-", "");
				setTagExtended("KEY_TAG", tag);
			} else if (tag.indexOf("-Load-") != -1) {
				// Only the load path sets this flag; the duplicate path leaves the normal overflow
				// menu in place.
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
	 * The data comes from getArguments(), not from savedInstanceState, because retainPremiumRows
	 * writes the results there in onStop. "retainRows" stays false until the first onStop, so a
	 * fresh fragment keeps the layout defaults.
	 */
	private void restoreInstanceState(Bundle savedInstanceState) {
		__("restoreInstanceState");
		try {
			Bundle bundle = getArguments();
			// Retain rows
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
				// Toggle states are restored first, and then setPremiumRowEnabled applies each one
				// to its row, paired view and share key, because setChecked alone only swaps the
				// click listener in onCheckedChanged.
				yearToggleButton.setChecked(bundle
						.getBoolean("yearToggleButton"));
				halfToggleButton.setChecked(bundle
						.getBoolean("halfToggleButton"));
				quaterToggleButton.setChecked(bundle
						.getBoolean("quaterToggleButton"));
				monthToggleButton.setChecked(bundle
						.getBoolean("monthToggleButton"));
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

	private void initialize() {
		__("called initialize");

		// A handler is opened here on every onActivityCreated and closed in onStop; the term
		// watcher and applyFAB query it between those points.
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
		dAEditText = (EditText) getView()
				.findViewById(R.id.doubleAccidentEditText);
		bonusEditText = (EditText) getView().findViewById(R.id.bonusEditText);
		sumAssuredEditText = (EditText) getView().findViewById(
				R.id.sumAssuredEditText);
		termEditText.setHint("(10-20)");
		sumAssuredEditText.setHint("Min 63,960");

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
		fabDeathAmount = (TextView) getView().findViewById(R.id.fabdeathamount);
		totaldeathamount = (TextView) getView().findViewById(
				R.id.totaldeathamount);
		RelativeLayout srvlayout = (RelativeLayout) getView().findViewById(
				R.id.survivallayer);
		srvlayout.setVisibility(View.GONE);

		// The DOB and age fields use the change-detecting watcher that recalculates the age, while
		// term and amount use the simple watcher that fills derived fields.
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
		// All four premium rows start visible, which matches the four mode keys added to
		// shareArrayList below.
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

		// The list starts with every share key, including "dab", in line with the initially
		// visible rows.
		shareArrayList = new ArrayList<String>();
		shareArrayList.add("dab");
		shareArrayList.add("yly");
		shareArrayList.add("hly");
		shareArrayList.add("qly");
		shareArrayList.add("mly");
	}

	/**
	 * Validates the age and the amount, and then either runs calculatePremium and returns, or
	 * shows one error and resets every result cell to "-". The age check needs only a non-empty
	 * field and a parsed age of 60 or more. The amount is parsed with grouping separators, so
	 * "1,00,000" becomes 100000.
	 */
	public void preCalculate() {
		__("called preCalculate");
		String agevalidate = getTextExtended(ageEditText);
		String sumAssure = "";
		getTextExtended(termEditText);
		sumAssure = getTextExtended(sumAssuredEditText);
		String errormsgstr = "";
		// The shared fields are assigned before validation, so ageInt and termInt change even when
		// the checks below fail.
		ageInt = getIntExtended(ageEditText);
		termInt = getIntExtended(termEditText);
		if (!agevalidate.equals("")) {
			if (ageInt >= 60) {
				__("term is = " + termInt);
				DecimalFormat dF = new DecimalFormat("##,##,##0");
				try {
					// On a parse failure, such as an empty field, sumAssuredInt keeps its previous
					// value; the empty-string test in the next condition stops that old value from
					// passing.
					sumAssuredInt = dF.parse(sumAssure).intValue();
					__("sumAssuredInt " + sumAssuredInt);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				__("SUMASSURE IS" + sumAssuredInt);
				// The accepted amount runs from 63960 to 666665 inclusive and must be a multiple
				// of 5: 100000 passes, 100002 fails the multiple test, and 63955 fails the
				// minimum.
				if (!sumAssure.equals("") && sumAssuredInt >= 63960
						&& sumAssuredInt <= 666665&&sumAssuredInt%5==0) {
					__("entered Sa cal");
					calculatePremium();
					return;
				} else {
					errormsgstr = "Enter Valid Purchase Value which should be Minimum of 63,960 & Max of 6,66,665 and Multiples of 5..!";
					showInfo(errormsgstr);
				}
			} else {
				errormsgstr = "Age Should be greater than 60 in VARISHTHA PENSION BIMA YOJANA(828)..!";
				showInfo(errormsgstr);
			}

		} else {
			errormsgstr = "Age Cannot be Left Blank";
			showInfo(errormsgstr);
		}
		// Every failed check reaches this line; the success path returns before it, so fresh
		// results are not blanked.
		resetPremiumRows();
	}

	/**
	 * Builds the over-age message for a maximum maturity age of 70. For age 65 and term 10 the
	 * excess is 5, giving a maximum term of 5 and a maximum age of 60. When age plus term is 70 or
	 * less, both maxima stay 0 in the message.
	 */
	private String errorOnMaturityMessage(int age, int term) {
		int ageMaturity = 0;
		int termMaturity = 0;
		String message;
		if (age + term > 70) {
			int check = age + term;
			int tenPercent = check - 70;
			ageMaturity = age - tenPercent;
			termMaturity = term - tenPercent;
		}
		message = "For given age " + age + ", maximum term allowed is only "
				+ termMaturity + " Years (or)"
				+ " For given term " + term + ", maximum age allowed is "
				+ ageMaturity
				+ " Years (Because, Maximum Age at Maturity is 70 Years Only)";
		return message;
	}

	/**
	 * Puts "-" in every premium and result cell; retainPremiumRows and calculateDeathAmount may
	 * later read this dash back as cell text.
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
	 * Derives each mode's premium as sumAssuredInt per thousand times a fixed factor, rounded half
	 * away from zero, and shows it only inside that mode's band, otherwise "N/A". For 100000 the
	 * yearly figure is 100 × 93.8069 = 9380.69, shown as 9381. At the 666665 maximum it is about
	 * 62537.78, which is above 60000, so the cell shows "N/A".
	 */
	public void calculatePremium() {
		__("called calculate premium");
		try {
			__("age is " + ageInt);
			__("term is " + termInt);

			// Yearly Premium
			double dbl = (sumAssuredInt / 1000.00) * 93.8069;
			int yPremium = round(dbl);
			String premium = "N/A";
			// At the 63960 minimum the yearly value is about 5999.889, which rounds to 6000 and
			// just enters the band.
			if (yPremium >= 6000 && yPremium <= 60000) {
				premium = yPremium + "";
			}

			yeartextView2.setText(premium);

			// Half Yearly Premium
			int halfPremium = round((sumAssuredInt / 1000.00) * 91.7045 / 2.00);
			String halfPremiumstr = "N/A";
			 if(halfPremium >=3000&&halfPremium <=30000){
				halfPremiumstr = halfPremium+"";
			 }

			halftextView2.setText(halfPremiumstr);

			// Quaterly Premium
			int qPremium = round((sumAssuredInt / 1000.00) * 90.6767 / 4.00);
			String qPremiumStr = "N/A";
			 if(qPremium >=1500&&qPremium <=15000){
			 qPremiumStr = round(qPremium)+"";
			 }

			quatextView2.setText(qPremiumStr);

			// Monthly Premium
			int mPremium = round((sumAssuredInt / 1000.00) * 90 / 12.00);
			String mPremiumStr = "N/A";
			 if(mPremium >=500&&mPremium <=5000){
			 mPremiumStr = mPremium+"";
			 }
			montextView2.setText(mPremiumStr);

			// These view steps run only when nothing above threw; an exception is logged and
			// leaves any cells already written as they are.
			hideKeyboard();
			scrollToButton();
			alignmentFix();
		} catch (Exception e) {
			__("Exception  - " + e.getMessage());
		}
		System.gc();
	}

	/**
	 * Turns a rate-table premium per thousand into a mode premium. It takes 2% off for YLY and 1%
	 * for HLY, applies the amount rebate and the DAB loading, and scales by sumAssuredInt / 1000.
	 * It then divides by 2, 4 or 12 for HLY, QLY or MLY. Both given cells receive the same
	 * formatted value. A non-numeric table string makes Double.parseDouble throw, and the throws
	 * clause passes that to the caller.
	 */
	public void postCalculatePremium(String TablePremiumStr, String mode,
			TextView tv1, TextView tv2) throws Exception {
		double tablepremiumdouble = Double.parseDouble(TablePremiumStr);

		__("==> String TablePremium - " + TablePremiumStr);
		if (mode.equals("YLY")) {
			// Example with a table value of 50 as YLY: 50 − 1.00 = 49. An amount of 150000 brings
			// the rebate, giving 47.5; a checked DAB at age 18 or more gives 48.0; and 48.0 ×
			// 150000 / 1000 = 7200.00.
			tablepremiumdouble = tablepremiumdouble - (2 * tablepremiumdouble) / 100.000;
		}
		else if (mode.equals("HLY")) {
			tablepremiumdouble = tablepremiumdouble - (1 * tablepremiumdouble) / 100.000;	
		}
		// apply SA rebate, then DAB
		tablepremiumdouble = applySArebate(tablepremiumdouble, sumAssuredInt);
		tablepremiumdouble = applyDAB(tablepremiumdouble, ageInt);
		String mulValue = multiplyUsingBigDecimal(tablepremiumdouble,
				sumAssuredInt);
		String basicPremiumStr = divideUsingBigDecimal(mulValue, 1000);
		__("==> basic premium -" + basicPremiumStr);

		// Commission is computed only in the YLY call, from the yearly figure before any mode
		// division, and is stored in commisionMap rather than shown.
		if (mode.equals("YLY")) {
			double basicPremiumDouble = Double
					.parseDouble(basicPremiumStr);
			calculateCommision(termInt, basicPremiumDouble);
		} else if (mode.equals("HLY")) {
			basicPremiumStr = divideUsingBigDecimal(basicPremiumStr, 2);
			__("==> mode premiumStr -" + basicPremiumStr);
		} else if (mode.equals("QLY")) {
			basicPremiumStr = divideUsingBigDecimal(basicPremiumStr, 4);
			__("==> mode premiumStr -" + basicPremiumStr);
		} else if (mode.equals("MLY")) {
			basicPremiumStr = divideUsingBigDecimal(basicPremiumStr, 12);
		}

		// Passing through a double drops trailing zeros, so "7200.00" becomes "7200.0" before
		// comma formatting.
		double basicPremiumDouble = Double.parseDouble(basicPremiumStr);
		__("==> basicPremiumDouble -" + basicPremiumDouble);
		String netFirstYearPremiumStr = String.valueOf(basicPremiumDouble);
		String netNextYearPremiumStr = String.valueOf(basicPremiumDouble);
		tv1.setText(getCommaSeparated(netFirstYearPremiumStr));
		tv2.setText(getCommaSeparated(netNextYearPremiumStr));
	}

	/**
	 * Both operands go through String.valueOf before new BigDecimal, so the product uses each
	 * double's short decimal form (0.1 stays 0.1) rather than its exact binary expansion. The
	 * product is rounded half up to 2 places, so 0.1 × 3 gives "0.30". The second parameter is a
	 * double, so int arguments such as a term are widened first.
	 */
	private String multiplyUsingBigDecimal(double tablepremiumdouble,
			double sumAssuredInt) {
		BigDecimal value1, value2;
		String valStr = String.valueOf(sumAssuredInt);
		value1 = new BigDecimal(valStr);
		String tablepremiumStr = String.valueOf(tablepremiumdouble);
		value2 = new BigDecimal(tablepremiumStr);
		__("tablepremiumdouble" + tablepremiumdouble);
		__("multiplying with=" + sumAssuredInt);
		__("value1mul=" + value1);
		__("value2mul=" + value2);

		// Here BigDecimal will take care of multiplication of largest numbers
		BigDecimal multipliedValue = (value2.multiply(value1)).setScale(2,
				BigDecimal.ROUND_HALF_UP);
		__("bigdecimalmul=" + multipliedValue);
		return String.valueOf(multipliedValue);
	}

	/**
	 * Divides a decimal string by an integer, rounded half up to 2 places: "7200.00" / 12 gives
	 * "600.00", and "100.00" / 3 gives "33.33". A non-numeric string such as "N/A" raises
	 * NumberFormatException, and a divisor of 0 raises ArithmeticException.
	 */
	private String divideUsingBigDecimal(String mul, int divideBy) {
		BigDecimal value1, value2;
		value1 = new BigDecimal(mul);
		value2 = new BigDecimal(divideBy);
		__("value1div=" + value1);
		__("value2div=" + value2);

		BigDecimal dividedValue = (value1.divide(value2, 2,
				RoundingMode.HALF_UP));
		__("bigdecimaldiv=" + dividedValue);
		return String.valueOf(dividedValue);
	}

	/**
	 * Adds a double and a decimal string and returns a whole number. Rounding through 2, then 1,
	 * then 0 places can differ from rounding once: 2.449 becomes 2.45, then 2.5, then 3, where a
	 * single half-up rounding would give 2.
	 */
	private String addUsingBigDecimal(double basicPremiumDouble,
			String taxAfterDivideStr) {
		BigDecimal value1, value2;
		String valStr = String.valueOf(basicPremiumDouble);
		value1 = new BigDecimal(valStr);
		value2 = new BigDecimal(taxAfterDivideStr);
		__("addUsingBigDecimal==value1=" + value1);
		__("addUsingBigDecimal==value2=" + value2);

		// sum rounded step by step down to a whole number
		BigDecimal addedValue = (value1.add(value2)).setScale(2,
				BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP)
				.setScale(0, BigDecimal.ROUND_HALF_UP);
		__("bigdecimaldiv=" + addedValue);
		return String.valueOf(addedValue);
	}

	/**
	 * Subtracts 1.50 per thousand only for amounts from 150000 to 200000 inclusive; 149999 and
	 * 200001 come back unchanged.
	 */
	public double applySArebate(double tablePremiumDouble, int sum) {
		__("entered SAandDABrebatemethod");
		if (sum >= 150000 && sum <= 200000) {
			tablePremiumDouble = tablePremiumDouble - 1.50;
		} else {
			tablePremiumDouble = tablePremiumDouble - 0.00;
		}
		return tablePremiumDouble;
	}

	/**
	 * Adds 0.50 per thousand only when the DAB box is checked and the age is at least 18; an
	 * unchecked box or a younger age returns the input unchanged.
	 */
	public double applyDAB(double TablePremiumDouble, int age) {
		if (dabCheckBox.isChecked() == true) {
			if (age >= 18) {
				TablePremiumDouble = TablePremiumDouble + 0.50;
			}
		} else
			TablePremiumDouble = TablePremiumDouble + 0.00;
		return TablePremiumDouble;
	}

	/**
	 * Adds taxPercentageDouble percent and returns a whole-number string: 1000 at 4.5 gives
	 * 4500.00 / 100 = 45.00, then 1045. The tax part stays at 2 places, and only the sum is
	 * rounded to a whole number.
	 */
	public String applyTax(double basicPremiumDouble,
			double taxPercentageDouble) {
		__("called tax method");

		String taxMulValueStr = multiplyUsingBigDecimal(basicPremiumDouble,
				taxPercentageDouble);

		String taxAfterDivideStr = divideUsingBigDecimal(taxMulValueStr, 100);
		__("taxAmount in str =" + taxAfterDivideStr);

		String netPremiumtAmountStr = addUsingBigDecimal(basicPremiumDouble,
				taxAfterDivideStr);

		__("string netPremiumafterTax =" + netPremiumtAmountStr);

		return netPremiumtAmountStr;

	}

	/**
	 * The maturity amount cell shows the amount itself, applybonus writes the bonus cell, and the
	 * total adds the unrounded bonus. Because the amount is whole and the bonus cell and the total
	 * use the same stepwise rounding, the shown total equals the shown amount plus the shown
	 * bonus.
	 */
	private void calculateMaturityAmount(int sumAssuredInt, int termInt) {
		__("Enterd cal mature --sumassured int" + sumAssuredInt
				+ "term int" + termInt);
		double bonusAmountDouble = 0;
		String sumAssuredStr = String.valueOf(sumAssuredInt);
		saMaturityAmount.setText(getCommaSeparated(sumAssuredStr));
		bonusAmountDouble = applybonus(sumAssuredInt, bonusMaturityAmount,
				termInt); // maturity bonus

		String totalMaturityAmountStr = addUsingBigDecimal(bonusAmountDouble,
				sumAssuredStr);
		totalMaturityAmount.setText(getCommaSeparated(totalMaturityAmountStr));
	}

	/**
	 * Death benefits start from the yearly premium cell rather than from an input: its comma text
	 * is parsed and multiplied by 10, then the bonus and FAB amounts are added. If premium × term
	 * × 1.05 is not below the total, all four death cells go back to "-". For a yearly premium of
	 * 9381 and term 10 the threshold is 98500.5, so a total of 98000 blanks the cells.
	 */
	private void calculateDeathAmount(int sumAssuredInt, int termInt) {
		double totalDeathAmountDouble = 0;
		double saAmountDouble = 0;
		double bonusAmountDouble = 0;
		double FABAmountDouble = 0;

		String year2 = getTextExtended(yeartextView2);
		__("year premium is-" + year2);
		String yearlyPremium = year2;
		int saAmountInt = commaSeparatedStringIntoInt(yearlyPremium);
		// The product is formed as an int and then widened, so a premium of 9381 gives 93810.0; a
		// cell showing "N/A" parses to 0 here.
		saAmountDouble = saAmountInt * 10;
		String saAmountStr = String.valueOf(saAmountDouble);
		sadeathAmount.setText(getCommaSeparated(saAmountStr));

		bonusAmountDouble = applybonus(sumAssuredInt, bonusdeathamount,
				termInt);
		FABAmountDouble = applyFAB(sumAssuredInt, fabDeathAmount, termInt);
		totalDeathAmountDouble = saAmountDouble + bonusAmountDouble
				+ FABAmountDouble;
		String totalDeathAmountStr = String
				.valueOf(roundToInt(totalDeathAmountDouble));

		totaldeathamount.setText(getCommaSeparated(totalDeathAmountStr));

		int pptInt = termInt;
		if (!(saAmountInt * pptInt * 1.05 < totalDeathAmountDouble)) {
			sadeathAmount.setText("-");
			bonusdeathamount.setText("-");
			fabDeathAmount.setText("-");
			totaldeathamount.setText("-");
		}
	}

	/**
	 * Parses text using the default locale's grouping and decimal symbols. "9,381" gives 9381, and
	 * "12.7" gives 12 through intValue. Text with no leading number raises ParseException, which
	 * is logged and yields 0.
	 */
	private int commaSeparatedStringIntoInt(String yearlyPremium) {
		DecimalFormat dF = new DecimalFormat("##,##,##0");
		int yearlyPremiumInt = 0;
		try {
			yearlyPremiumInt = dF.parse(yearlyPremium).intValue();
			__("yearlyPremium int" + yearlyPremiumInt);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return yearlyPremiumInt;
	}

	/**
	 * Bonus = rate per thousand × amount / 1000 × term, using the rate the term watcher put in the
	 * bonus field. For rate 50, amount 100000 and term 10: 5000000.00 / 1000 = 5000.00, and times
	 * 10 gives 50000.00. The cell shows the value rounded stepwise to a whole number, while the
	 * 2-place value is returned for the caller's totals.
	 */
	private double applybonus(int sumAssuredInt, TextView textView, int termInt) {
		double bonusAmountDouble = 0.00;
		int bonusInt;
		String bonusMulValueStr;
		String BonusAmountStr;
		String bonusDividedValueStr;

		bonusInt = getIntExtended(bonusEditText);
		__("BonusInt--" + bonusInt);

		bonusMulValueStr = multiplyUsingBigDecimal(bonusInt, sumAssuredInt);

		bonusDividedValueStr = divideUsingBigDecimal(bonusMulValueStr, 1000);
		double bonusdividedAmountDouble = Double
				.parseDouble(bonusDividedValueStr);

		BonusAmountStr = multiplyUsingBigDecimal(bonusdividedAmountDouble,
				termInt);

		__("BonusAmountStr--" + BonusAmountStr);

		BigDecimal bonusAmountBigDecimal = new BigDecimal(BonusAmountStr)
				.setScale(2, BigDecimal.ROUND_HALF_UP)
				.setScale(1, BigDecimal.ROUND_HALF_UP)
				.setScale(0, BigDecimal.ROUND_HALF_UP);
		textView.setText(getCommaSeparated(String
				.valueOf(bonusAmountBigDecimal)));
		__("Bonus--bonusAmountBigDecimal--" + bonusAmountBigDecimal);
		bonusAmountDouble = Double.parseDouble(BonusAmountStr);
		__("Bonus--bonusAmountDouble--" + bonusAmountDouble);
		return bonusAmountDouble;
	}

	/**
	 * Reads a per-thousand rate from the FAB table row for this term, in the column
	 * getSAIntervalForFAB picks for the amount, and scales it by amount / 1000. A rate of 12 with
	 * an amount of 100000 gives 1200000.00 / 1000 = 1200.00. The cell shows the whole-number
	 * value, and the 2-place value is returned.
	 */
	private double applyFAB(int sumAssuredInt, TextView textView, int termInt) {

		String saIntervalForFAB = getSAIntervalForFAB(sumAssuredInt);
		String FABStr, FABMulValueStr, FABDividedValueStr;
		double FABAmountDouble = 0.00;

		dbHandler.getClass();
		String query = " SELECT " + "\"" + saIntervalForFAB
				+ "\" FROM New_Endowment_and_Jeevan_Anand_FAB where Term = \""
				+ termInt + "\"  ";
		__("applyFAB Query: - " + query);

		FABStr = dbHandler.getSqlData(query);
		int FABAmountInt = getIntFromString(FABStr);
		__("FABAmountInt--" + FABAmountInt);

		FABMulValueStr = multiplyUsingBigDecimal(FABAmountInt, sumAssuredInt);

		FABDividedValueStr = divideUsingBigDecimal(FABMulValueStr, 1000);
		__("FABDividedValueStr--" + FABDividedValueStr);
		BigDecimal FABAmountBigDecimal = new BigDecimal(FABDividedValueStr)
				.setScale(2, BigDecimal.ROUND_HALF_UP)
				.setScale(1, BigDecimal.ROUND_HALF_UP)
				.setScale(0, BigDecimal.ROUND_HALF_UP);

		textView.setText(getCommaSeparated(String.valueOf(FABAmountBigDecimal)));
		FABAmountDouble = Double.parseDouble(FABDividedValueStr);
		__("FAB--FABAmountDouble--" + FABAmountDouble);
		return FABAmountDouble;
	}

	/**
	 * The two info buttons open bundled HTML pages, the overflow button opens the popup menu, and
	 * the calculate button starts validation through preCalculate.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.benefitButton:
			callButtonShow("file:///android_asset/828-Benefits.html");
			break;
		case R.id.EligibilityButton:
			callButtonShow("file:///android_asset/828-Eligiblity.html");
			break;
		case R.id.overflowImageButton1:
			PopupMenu popup = new PopupMenu(getActivity(), v);
			popup.setOnMenuItemClickListener(this);

			// Fragments opened from a saved record get the load variant of the overflow menu.
			if (load) {
				popup.getMenuInflater().inflate(R.menu.fragment_overflow_menu_load,
						popup.getMenu());
			} else {
				popup.getMenuInflater().inflate(R.menu.fragment_overflow_menu,
						popup.getMenu());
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
	 * The page loads into a fresh WebView that becomes the dialog body; the Close button only
	 * dismisses the dialog.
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
	 * The 500 ms delay lets the newly filled rows be laid out before the ScrollView scrolls to its
	 * bottom. If the fragment's view is gone by then, getView() returns null and the resulting
	 * exception is swallowed.
	 */
	private void scrollToButton() {
		new Handler().postDelayed(new Runnable() {
			public void run() { // focus the yearly button, then scroll to the bottom
				try {
					ToggleButton firstButton = (ToggleButton) getView()
							.findViewById(R.id.yearbutton);
					firstButton.requestFocusFromTouch();
					ScrollView sv = (ScrollView) getView().findViewById(
							R.id.scrollView1);
					sv.scrollTo(0, sv.getBottom());
				} catch (Exception e) {
				}
			}
		}, 500);
	}

	/**
	 * Every item, including unknown ids, returns true, which marks the menu click as handled.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.frag_action_share:
			// Share offers an SMS to the customer's number or a general text share; both carry the
			// same message.
			final CharSequence[] items = { "SMS",
					"Others (Like Email, Whatsapp, etc.,)" };
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					EditText nameEditText = (EditText) getView().findViewById(
							R.id.custNameEditText);
					String nametoshare = getTextExtended(nameEditText);
					String mobileNo;
					mobileNo = getTextExtended(mobNoEditText);
					String dab = getTextExtended(dAEditText);
					String term = getTextExtended(termEditText);
					getTextExtended(sumAssuredEditText);

					String year2 = "";
					year2 = getTextExtended(yeartextView2);
					String year;
					String half2 = getTextExtended(halftextView2);
					String half;
					String qua2 = getTextExtended(quatextView2);
					String qua;
					String mon2 = getTextExtended(montextView2);
					String mon;
					String title = getTitle();

					int termint = getIntFromString(term);
					int term2 = (termint) + 1;
					getTextExtended(totalMaturityAmount);
					year = "";
					half = "";
					qua = "";
					mon = "";

					// only the rows selected for sharing are added
					for (String s : shareArrayList) {
						__("array is " + s);
						if (s.equals("yly")) {
							year = "\n\n" + "YLY: " + year2 + "";
						} else if (s.equals("hly")) {
							half = "\n" + "HLY: " + half2 + "";
						} else if (s.equals("qly")) {
							qua = "\n" + "QLY: " + qua2 + "";
						} else if (s.equals("mly")) {
							mon = "\n" + "MLY: " + mon2 + "";
						} else if (s.equals("dab")) {
							dab = dab + "";
						}
					}
					// The message takes the with-tax price from the DAB field, which the amount
					// watcher fills, and prints sumAssuredInt from the last calculation rather
					// than the current field text.
					String smsBody = "Dear " + nametoshare
							+ ",\n\nYour LIC Policy Quote is given below:\n\n"
							+ "Plan: (" + title + ")"
							+ "\nTerm: LIFETIME\n\n" + "Purchase Price with tax: "+dab+"\n\n"
							+ "Pension for LIFETIME:" + year + half + qua
							+ mon + "\n\nMaturity @  Risk:- " + sumAssuredInt
							+ "\n\n"
							+ "(Disclaimer: The above shown premium is for indicative purpose only)"
							+ "\n\n" + "Regards,\n" + InfoContainer.NAME
							+ "\n" + InfoContainer.MOBILE_NO + "";

					// SMS goes through ACTION_VIEW with an sms: URI, and the body travels in the
					// "sms_body" extra. The other choice uses ACTION_SEND with plain text so any
					// sharing app can take it.
					if (items[item].equals("SMS")) {
						Intent smsIntent = new Intent(Intent.ACTION_VIEW);
						smsIntent.setData(Uri.parse("sms:" + mobileNo));
						smsIntent.putExtra("sms_body", smsBody);
						startActivity(Intent.createChooser(smsIntent,
								"How do you want to share?"));
					} else {
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("text/plain");
						shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
								smsBody);
						startActivity(Intent.createChooser(shareIntent,
								"How do you want to share?"));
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

		default:
			break;
		}
		return true;
	}

	/**
	 * Collects the input fields, not the results, into a CustomerDetails record with a fixed plan
	 * number and a "yyyy-MMM-dd HH:mm" timestamp. Saving needs both a name and an amount;
	 * otherwise only a message is shown.
	 */
	private void preSaveData() {
		String planNo = "828";
		String planName = "Varshita Bima Bojana";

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

		if (!sa.equals("")&&!custName.equals("")) {
			savePlanData(custObject);
		} else {
			showInfo("Enter Name & Sum Assured Data To Save !!");
		}
	}

	/**
	 * The single-premium commission comes from sumAssuredInt alone. Integer division by 100 comes
	 * first and drops the remainder, then the × 0.1 result is truncated by the cast. 100000 gives
	 * 1000 × 0.1 = 100, and 63965 gives 639 × 0.1 = 63.9, shown as 63. commisionMap is not read
	 * here.
	 */
	private void showCommision() {
		System.out.println("commis1" + sumAssuredInt);
		int commis = (int) (sumAssuredInt / 100 * 0.1);
		System.out.println("commis" + commis);
		new AlertDialog.Builder(getActivity())
				.setMessage("Single Premium Commision: " + commis)
				.setTitle("Commision")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * Fills commisionMap from a yearly premium in five parts, each rounded stepwise to a whole
	 * number: a first-year part with a rate set by the term band, 5.5% for each of years two and
	 * three, 3.75% for each of the remaining term − 3 years, and a bonus part of 40% of the
	 * first-year figure. The total adds them all. For 7200 and term 12: 1080 + 396 × 2 + 270 × 9 +
	 * 432 = 4734.
	 */
	private void calculateCommision(int termInt, double basicPremiumDouble) {
		__("commission method of term" + termInt);
		String commisionMulValueStr;
		if (termInt >= 10 && termInt <= 14) // first year commission 15% of yearly premium
		{
			commisionMulValueStr = multiplyUsingBigDecimal(basicPremiumDouble,
					15);
			String commision1DividedValueStr = divideUsingBigDecimal(commisionMulValueStr, 100);
			BigDecimal commision1DividedValueBigDecimal = new BigDecimal(commision1DividedValueStr);
			commision1DividedValueBigDecimal = commision1DividedValueBigDecimal
					.setScale(2, BigDecimal.ROUND_HALF_UP)
					.setScale(1, BigDecimal.ROUND_HALF_UP)
					.setScale(0, BigDecimal.ROUND_HALF_UP);
			commisionMap.put("first_YrCommision",
					String.valueOf(commision1DividedValueBigDecimal));
			
			double commision1DividedValueDouble = Double.parseDouble(String.valueOf(commision1DividedValueBigDecimal));
  
			commisionMulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 5.5);
			String commision2DividedValueStr = divideUsingBigDecimal(commisionMulValueStr, 100);
			BigDecimal commision2DividedValueBigDecimal = new BigDecimal(commision2DividedValueStr);
			commision2DividedValueBigDecimal = commision2DividedValueBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1,BigDecimal.ROUND_HALF_UP)
					.setScale(0, BigDecimal.ROUND_HALF_UP);
			commisionMap.put("secondThird_YrCommision",
					String.valueOf(commision2DividedValueBigDecimal));
			double commision2DividedValueDouble = Double.parseDouble(String.valueOf(commision2DividedValueBigDecimal));
			// Years two and three are doubled after rounding, so 396.50 rounds to 397 and doubles
			// to 794 rather than 793.
			String commision2MulValueStrTwice = multiplyUsingBigDecimal(commision2DividedValueDouble, 2);

			commisionMulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 3.75);
			String commisionSubsDividedValueStr = divideUsingBigDecimal(commisionMulValueStr, 100);
			BigDecimal commisionSubsDividedValueBigDecimal = new BigDecimal(commisionSubsDividedValueStr);
			commisionSubsDividedValueBigDecimal = commisionSubsDividedValueBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
					.setScale(1, BigDecimal.ROUND_HALF_UP)
					.setScale(0, BigDecimal.ROUND_HALF_UP);
			commisionMap.put("subs_YrCommision",
					String.valueOf(commisionSubsDividedValueBigDecimal));
			double commisionSubsDividedValueDouble = Double.parseDouble(String.valueOf(commisionSubsDividedValueBigDecimal));

			// The subsequent years number termInt − 3, so term 12 multiplies the rounded yearly
			// figure by 9.
			double commisionSubsMulValueElevenTimesDouble = Double.parseDouble(multiplyUsingBigDecimal(commisionSubsDividedValueDouble, termInt - 3));

			// Commission on bonus = 40% of first year commission

			commisionMulValueStr = multiplyUsingBigDecimal(
					commision1DividedValueDouble, 40);
			String commisionBonusDividedValueStr = divideUsingBigDecimal(commisionMulValueStr, 100);
			BigDecimal commisionBonusDividedValueBigDecimal = new BigDecimal(commisionBonusDividedValueStr);
			commisionBonusDividedValueBigDecimal = commisionBonusDividedValueBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
					.setScale(1, BigDecimal.ROUND_HALF_UP)
					.setScale(0, BigDecimal.ROUND_HALF_UP);
			commisionMap.put("Bonus_Commision",
					String.valueOf(commisionBonusDividedValueBigDecimal));
			double commisionBonusDividedValueDouble = Double.parseDouble(String.valueOf(commisionBonusDividedValueBigDecimal));

			// Each partial sum is rounded to a whole number by addUsingBigDecimal, and the final
			// setScale chain leaves the already whole total unchanged.
			String totalCommisionAmountStr = addUsingBigDecimal(
					commision1DividedValueDouble,
					commision2MulValueStrTwice);
			totalCommisionAmountStr = addUsingBigDecimal(
					commisionSubsMulValueElevenTimesDouble,
					totalCommisionAmountStr);
			totalCommisionAmountStr = addUsingBigDecimal(commisionBonusDividedValueDouble,
					totalCommisionAmountStr);

			BigDecimal totalCommisionAmountBigDecimal = new BigDecimal(
					totalCommisionAmountStr);
			totalCommisionAmountBigDecimal = totalCommisionAmountBigDecimal
					.setScale(2, BigDecimal.ROUND_HALF_UP)
					.setScale(1, BigDecimal.ROUND_HALF_UP)
					.setScale(0, BigDecimal.ROUND_HALF_UP);
			commisionMap.put("total_Commision",
					String.valueOf(totalCommisionAmountBigDecimal));
		}

		else { // first year commission 18.75% of yearly premium

			// Every term outside 10 to 14, whether lower or higher, takes this branch; apart from
			// the first-year rate, the steps repeat the first branch.
			commisionMulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 18.75);
			String commision1DividedValueStr = divideUsingBigDecimal(
					commisionMulValueStr, 100);
			BigDecimal commision1DividedValueBigDecimal = new BigDecimal(
					commision1DividedValueStr);
			commision1DividedValueBigDecimal = commision1DividedValueBigDecimal
					.setScale(2, BigDecimal.ROUND_HALF_UP)
					.setScale(1, BigDecimal.ROUND_HALF_UP)
					.setScale(0, BigDecimal.ROUND_HALF_UP);
			commisionMap.put("first_YrCommision",
					String.valueOf(commision1DividedValueBigDecimal));
			double commision1DividedValueDouble = Double
					.parseDouble(String
							.valueOf(commision1DividedValueBigDecimal));

			commisionMulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 5.5);
			String commision2DividedValueStr = divideUsingBigDecimal(
					commisionMulValueStr, 100);
			BigDecimal commision2DividedValueBigDecimal = new BigDecimal(
					commision2DividedValueStr);
			commision2DividedValueBigDecimal = commision2DividedValueBigDecimal
					.setScale(2, BigDecimal.ROUND_HALF_UP)
					.setScale(1, BigDecimal.ROUND_HALF_UP)
					.setScale(0, BigDecimal.ROUND_HALF_UP);
			commisionMap.put("secondThird_YrCommision",
					String.valueOf(commision2DividedValueBigDecimal));
			double commision2DividedValueDouble = Double
					.parseDouble(String
							.valueOf(commision2DividedValueBigDecimal));
			String commision2MulValueStrTwice = multiplyUsingBigDecimal(commision2DividedValueDouble, 2);

			commisionMulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 3.75);
			String commisionSubsDividedValueStr = divideUsingBigDecimal(
					commisionMulValueStr, 100);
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
			// A term under 3 reaches this branch and makes the subsequent-year multiplier zero or
			// negative; term 2 gives −1.
			double commisionSubsMulValueElevenTimesDouble = Double.parseDouble(multiplyUsingBigDecimal(commisionSubsDividedValueDouble, termInt - 3));

			// Commission on bonus = 40% of first year commission
			commisionMulValueStr = multiplyUsingBigDecimal(
					commision1DividedValueDouble, 40);
			String commisionBonusDividedValueStr = divideUsingBigDecimal(
					commisionMulValueStr, 100);
			BigDecimal commisionBonusDividedValueBigDecimal = new BigDecimal(
					commisionBonusDividedValueStr);
			commisionBonusDividedValueBigDecimal = commisionBonusDividedValueBigDecimal
					.setScale(2, BigDecimal.ROUND_HALF_UP)
					.setScale(1, BigDecimal.ROUND_HALF_UP)
					.setScale(0, BigDecimal.ROUND_HALF_UP);
			commisionMap.put("Bonus_Commision",
					String.valueOf(commisionBonusDividedValueBigDecimal));

			double commisionBonusDividedValueDouble = Double
					.parseDouble(String
							.valueOf(commisionBonusDividedValueBigDecimal));

			String totalCommisionAmountStr = addUsingBigDecimal(
					commision1DividedValueDouble,
					commision2MulValueStrTwice);
			totalCommisionAmountStr = addUsingBigDecimal(
					commisionSubsMulValueElevenTimesDouble,
					totalCommisionAmountStr);
			totalCommisionAmountStr = addUsingBigDecimal(commisionBonusDividedValueDouble,
					totalCommisionAmountStr);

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
	 * DuplicateObject has to be filled before MainActivity.duplicate runs, because the new
	 * fragment reads it in onDuplicateCreated when its tag contains "-Duplicate-" and then clears
	 * it.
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

			((MainActivity) getActivity()).duplicate("828-Duplicate-",
					getTitle());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only Yes calls resetFragment; No just closes the dialog.
	 */
	private void allowResetFragment() {
		new AlertDialog.Builder(getActivity())
				.setMessage(
						"Do you want to Reset all values in (828 - Varishtha Pension Bima Yojana) ?")
				.setTitle("Reset?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						resetFragment();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * Puts the screen back in its starting state: all four toggles checked with the normal
	 * background, every row and paired view visible, the four mode keys present, inputs and
	 * results cleared, and the commission entries blanked. Visibility is set directly because
	 * setChecked here only swaps click listeners in onCheckedChanged.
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
		view1 = getView().findViewById(R.id.View1);
		view1.setVisibility(View.VISIBLE);
		view2 = getView().findViewById(R.id.View2);
		view2.setVisibility(View.VISIBLE);
		view3 = getView().findViewById(R.id.View3);
		view3.setVisibility(View.VISIBLE);
		view4 = getView().findViewById(R.id.View4);
		view4.setVisibility(View.VISIBLE);
		// Each mode is added only when it is missing, keeping one entry per mode in the same way
		// setPremiumRowEnabled does.
		for (String mode : new String[] { "yly", "hly", "qly", "mly" }) {
			if (!shareArrayList.contains(mode)) {
				shareArrayList.add(mode);
			}
		}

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
		commisionMap.put("first_YrCommision", "");// for reset
		commisionMap.put("secondThird_YrCommision", "");
		commisionMap.put("subs_YrCommision", "");
		commisionMap.put("Bonus_Commision", "");
		commisionMap.put("total_Commision", "");
	}

	/**
	 * The fragment is removed through MainActivity.remove only after the user confirms with Yes.
	 */
	private void removeFragment() {
		new AlertDialog.Builder(getActivity())
				.setMessage(
						"Do you want to remove (828 - Varishtha Pension Bima Yojana) ?")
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
				}).create().show();
	}

	/**
	 * Hands the inputs and every result cell to the ShareProvider activity as extras, with the
	 * share keys under "test" along with the title and tag.
	 */
	protected void sharecustomerData() {
		__("called sharecustomerData");

		EditText nameEditText = (EditText) getView().findViewById(
				R.id.custNameEditText);
		String nametoshare = getTextExtended(nameEditText);
		String dab = getTextExtended(dAEditText);
		getTextExtended(termEditText);
		String sumAssure = getTextExtended(sumAssuredEditText);

		String year2 = getTextExtended(yeartextView2);
		String year3 = getTextExtended(yeartextView3);
		String half2 = getTextExtended(halftextView2);
		String half3 = getTextExtended(halftextView3);
		String qua2 = getTextExtended(quatextView2);
		String qua3 = getTextExtended(quatextView3);
		String mon2 = getTextExtended(montextView2);
		String mon3 = getTextExtended(montextView3);
		String bonus = getTextExtended(bonusMaturityAmount);
		String totalMaturityAmountShare = getTextExtended(totalMaturityAmount);

		Intent i = new Intent(getActivity(), ShareProvider.class);
		i.putStringArrayListExtra("test", shareArrayList);
		i.putExtra("title", getTitle());
		i.putExtra("tag", getTagExtended());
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

	////// ----------------------------------------------------------------------
	////// Date Picker Dialog
	////// ----------------------------------------------------------------------
	public void showDatePickerDialog(View v) {
		// The picker receives the tapped view, and the support fragment manager shows it under the
		// "datePicker" tag.
		DialogFragment newFragment = new DatePickerFragment(v);
		newFragment.show(getActivity().getSupportFragmentManager(),
				"datePicker");
	}

	////// ----------------------------------------------------------------------
	////// Age Calculator
	////// ----------------------------------------------------------------------
	private void ageCalculate(EditText editText) {
		// Typing an age clears the DOB and restores its "DOB" label. Choosing a DOB derives the
		// completed and nearest ages, accepts the nearest if it is 60 or more, and otherwise
		// clears the age. When the completed age is exactly 8, that value is written instead of
		// the nearest. Any failure, such as an unparsable date, is logged and leaves the fields as
		// they are.
		__("called age calculate");
		try {
			String dobStr = getTextExtended(dobEditText);
			String data1completed = "";
			String data2nearest = "";
			boolean validAgeBoolean = false;
			// Identity comparison works because each watcher passes back the same field object it
			// was attached to.
			if (editText == ageEditText) {
				setTextExtended(dobEditText, "");
				TextView dobTextView = (TextView) getView().findViewById(
						R.id.dobTextView);
				dobTextView.setText("DOB");
			}

			else if (editText == dobEditText) {
				String[] agedouble = calculateAndGetAge(dobStr);
				data1completed = agedouble[0];
				data2nearest = agedouble[1];

				__("nearest" + data2nearest);
				__("completed" + data1completed);

				// validateAge checks the nearest age, so a completed age of 59 with a nearest age
				// of 60 passes.
				int age = (int) Double.parseDouble(data2nearest); // get nearest
																	// age
				validAgeBoolean = validateAge(age, true);
				if (!validAgeBoolean) {
					setTextExtended(ageEditText, "");
					TextView dobTextView = (TextView) getView().findViewById(
							R.id.dobTextView);
					dobTextView.setText("DOB");
				} else {
					if ((int) Double.parseDouble(data1completed) == 8) {
						setTextExtended(ageEditText, "" + (int) Double.parseDouble(data1completed));
					} else {
						setTextExtended(ageEditText, "" + age);
					}
					TextView dobTextView = (TextView) getView().findViewById(
							R.id.dobTextView);
					// The label is cleared once a valid DOB is set, and the toast reports both
					// ages.
					dobTextView.setText("");
					Toast.makeText(
							getActivity(),
							"Completed Age: "
									+ (int) Double.parseDouble(data1completed) + "\nNearest Age: " +
									 age +
									"\n\nNearest Age is Accepted",
							Toast.LENGTH_LONG).show();
				}
			}
			alignmentFix();
		} catch (Exception e) {
			__("age in agecalculate method error=" + e.getMessage());
		}
	}

	/**
	 * Sets an empty text on the placeholder view after field or result changes; any exception,
	 * such as a missing view, is ignored.
	 */
	private void alignmentFix() {
		try {
			TextView emptyTextView = (TextView) getView().findViewById(
					R.id.emptyTextView);
			emptyTextView.setText("");
		} catch (Exception e) {
		}
	}

	/**
	 * Ages of 60 and above pass; below that the dialog helper is called and false is returned.
	 */
	private boolean validateAge(int age, boolean shouldAlertBoolean) {
		boolean isValid = false;
		if (age >= 60) {
			isValid = true;
		} else {
			showAgeLimitDialog(60, " in VARISHTHA PENSION BIMA YOJANA(828)",
					shouldAlertBoolean);
		}
		return isValid;
	}

	/**
	 * The message appears only when shouldAlert is true; with false the caller just receives the
	 * failed result.
	 */
	protected void showAgeLimitDialog(int limit, String extraTxt,
			boolean shouldAlert) {
		String limitStr = limit + " Years";
		if (shouldAlert) {
			showInfo("Age should be greater than " + limitStr + "..!");
		}
	}

	/**
	 * Returns the trimmed text, or "" when reading fails, for example on a null field, so callers
	 * can compare with "" instead of checking for null.
	 */
	protected String getTextExtended(EditText editText) {
		String str = "";
		try {
			str = editText.getText().toString().trim();
		} catch (Exception e) {
		}
		return str;
	}

	private void addTextListener(final EditText editText) {
		TextWatcher tv = new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				__("ontextchanged " + s);
				// The amount is rewritten with grouping separators and the cursor moved to the
				// end, and then the with-tax price goes into the DAB field: 100000 gives 1000 ×
				// 3.09 = 3090, so 103090. An amount outside 63960 to 666665 writes 0.
				if (editText == sumAssuredEditText) {
					String value = getCommaSeparated(s.toString());
					setTextExtended(sumAssuredEditText, value);
					int sum = commaSeparatedStringIntoInt(value);
					// purchase price with 3.09% tax
					if (sum >= 63960 && sum <= 666665) {
						// The tax is rounded half away from zero before adding: 63960 gives
						// 1976.36, which becomes 1976, for a price of 65936.
						int tax = (int) round((sum / 100.00) * 3.09);
						sum = sum + tax;
					} else
						sum = 0;
					setTextExtended(dAEditText,
							getCommaSeparated(round(sum) + ""));
					sumAssuredEditText.setSelection(value.length());
				} else if (editText == termEditText) {
					// The paying term mirrors the term, and the bonus rate for the term's interval
					// is read from the database into the bonus field, where applybonus later reads
					// it.
					setTextExtended(pptEditText, s.toString());
					dbHandler.getClass();
					String query;
					query = " SELECT "
							+ "Bonus"
							+ " FROM New_Endowment_plan_bonus where Term = \""
							+ getTermIntervalForBonus(s.toString()) + "\"  ";
					__("bonus Query: - " + query);
					String bonus = dbHandler.getSqlData(query);
					__("bonus is - " + bonus);
					setTextExtended(bonusEditText, bonus);
				}
				alignmentFix();
			}
		};
		editText.addTextChangedListener(tv);
		editText.setTag(tv);
	}

	/**
	 * Recalculates the age only when the text really changed. beforeTextChanged saves the old
	 * text, onTextChanged compares it with the new text and sets proceed, and afterTextChanged
	 * calls ageCalculate only when proceed is set, so replacing a field with identical text
	 * triggers nothing.
	 */
	private void addTextListener(final EditText editText,
			boolean shouldSetTextWatcherObjInTag) {
		__("called textlistener for age and dob editext");

		TextWatcher tv = new TextWatcher() {
			String textAfter, textBefore;
			boolean proceed;

			@Override
			public void afterTextChanged(Editable editable) {
				if (proceed) {
					__("afterTextChanged ");
					ageCalculate(editText);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				__("onBeforeTextChanged + " + s + " \n"
						+ " Start - " + start + " \n" + " Count - " + count
						+ " \n" + " After - " + after);

				try {
					textBefore = s.toString();
				} catch (Exception e) {
					__("Unable to getinput DAta - A");
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				__("onTextChanged + " + s + " \n"
						+ " Start - " + start + " \n" + " Count - " + count
						+ " \n" + " Before - " + before);
				try {
					textAfter = s.toString();
				} catch (Exception e) {
					__("Unable to getinput DAta - B");
				}

				if (!textAfter.equals(textBefore)) {
					proceed = true;
				} else {
					proceed = false;
				}
			}
		};

		editText.addTextChangedListener(tv);
		if (shouldSetTextWatcherObjInTag) {
			editText.setTag(tv);
		}
	}

	/**
	 * The picker opens when the finger lifts over the DOB field; any other view passed here gets a
	 * listener that does nothing.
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
				return false; // not consumed, default handling continues
			}
		});
	}

	/**
	 * Does not act on the state change itself; it installs a click listener that captures the new
	 * state. CompoundButton.performClick toggles the state before it calls the click listener, so
	 * on a tap this method runs first and the newly installed listener then acts with the matching
	 * isChecked, from the very first tap. Programmatic setChecked, as in restore and reset, only
	 * replaces the listener.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			final boolean isChecked) {
		buttonView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v == dabCheckBox) {
					__("called onCheckedChanged dabcheck");
					// When checked, the DAB field receives the amount text and stays enabled but
					// not focusable, so it cannot be typed into; unchecking clears and disables
					// it.
					if (isChecked) {
						dAEditText.setFocusable(false);
						dAEditText.setEnabled(true);
						dAEditText
								.setText(getTextExtended(sumAssuredEditText));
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

				}

				else if (v == quaterToggleButton) {

					setPremiumRowEnabled(quaterToggleButton, quaterRow, view3, "qly");

				} else if (v == monthToggleButton) {

					setPremiumRowEnabled(monthToggleButton, monthRow, view4, "mly");

				}
				v.requestFocusFromTouch();

			}
		});

	}

	/**
	 * Applies a toggle's state to its row, paired view, background and share key. Checked shows
	 * them with gradient_bg and keeps the mode key; unchecked sets GONE so they take no space,
	 * switches to gradient_bg_hover and drops the key.
	 */
	public void setPremiumRowEnabled(ToggleButton togglebutton,
			TableRow tablerow, View view, String  mode) {
		if (togglebutton.isChecked() == true) {
			togglebutton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.gradient_bg));
			tablerow.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			// The mode is added only when absent, so a single remove always drops it.
			if (!shareArrayList.contains(mode)) {
				shareArrayList.add(mode);
			}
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
	 * Results are copied into the arguments before the database closes; initialize opens a new
	 * handler when the view is created again.
	 */
	@Override
	public void onStop() {
		super.onStop();
		__("onStop 827");
		retainPremiumRows();
		dbHandler.close();
	}

	/**
	 * Copies every result cell and toggle state into the arguments bundle under the view names and
	 * sets "retainRows", which restoreInstanceState checks. A null arguments bundle throws, and
	 * the exception is logged.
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

	// rounds half away from zero
	private int round(double val) {
		// Rounds on the absolute value and then puts the sign back: 2.5 gives 3, −2.5 gives −3,
		// and 2.4999 gives 2.
		double abs = Math.abs(val);
		int floor = (int) abs;
		int result = 0;
		if (abs - floor < 0.50000) {
			if (val < 0)
				result = -floor;
			else
				result = floor;
		} else {
			if (val < 0)
				result = -(floor + 1);
			else
				result = floor + 1;
		}
		return result;
	}
}
