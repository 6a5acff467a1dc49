/*
 * Computes and displays a single-premium endowment quote for plan 817 inside an Android fragment.
 * The age, term and sum assured inputs are checked in preCalculate. A table rate is looked up per
 * age and term and then adjusted by a sum-assured rebate, scaled per thousand and increased by the
 * preference-backed tax rate in `first`. The maturity figures add the sum assured, a per-year
 * bonus rate times the term, and an FAB amount looked up by sum-assured band and term. Results
 * live in TextViews that are copied into the arguments bundle in onStop and read back in
 * onActivityCreated. Static DuplicateObject fields carry inputs between fragments for the
 * duplicate and load flows.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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

public class Plan817SinglePremiumEndowment extends MasterFragment implements
		View.OnTouchListener, View.OnClickListener, PopupMenu.OnMenuItemClickListener,
		SharedContents {

	TextView yeartextView2, yeartextView3, halftextView2,
			halftextView3, quatextView2, quatextView3;
	TextView montextView1, montextView2, montextView3;
	TableRow yearRow, halfyearRow, quaterRow, monthRow;
	View view1, view2, view3, view4;
	RelativeLayout dablinearlayout;
	EditText nameEditText, mailEditText, mobNoEditText, dobEditText,
			ageEditText, termEditText, pptEditText, sumAssuredEditText,
			bonusEditText, dAEditText, paymentModeEditText;
	/**
	 * Result cells: the maturity cells are filled by calculateMaturityAmount, and the `-`
	 * placeholder comes from resetPremiumRows.
	 */
	TextView saMaturityAmount, bonusMaturityAmount, fabMaturityAmount,
			totalMaturityAmount, sadeathAmount, bonusdeathamount,
			survivalamount, fabDeathAmount, totaldeathamount, mode;
	LinearLayout paymodelinearlayout;
	Button benefitButton, eligibilityButton;
	SharedPreferences preferences;
	ArrayList<String> shareArrayList;
	DatabaseHandler dbHandler;
	/**
	 * Both are parsed from string preferences in onCreateView; `first` is the percentage that
	 * applyTax adds on top of the basic premium.
	 */
	double first, second;
	/**
	 * Set only when the fragment opens with a -Load- tag; it switches the overflow menu to its
	 * load variant.
	 */
	boolean load = false;
	/**
	 * Validated inputs written by preCalculate and read later by calculatePremium,
	 * postCalculatePremium and calculateCommision, so they hold the last accepted (or partly
	 * parsed) values.
	 */
	int ageInt = 0;
	int termInt = 0;
	int sumAssuredInt = 0;
	/**
	 * Holds one entry, first_YrCommision, which calculateCommision writes, resetFragment blanks
	 * and showCommision displays.
	 */
	HashMap<String, String> commisionMap = new HashMap<String, String>();

	/**
	 * Stores the title and tag under KEY_TITLE and KEY_TAG; onDuplicateCreated later rewrites
	 * KEY_TAG with its -Duplicate- or -Load- marker removed.
	 */
	public static MasterFragment newInstance(String title, String tag) {
		Plan817SinglePremiumEndowment fragment = new Plan817SinglePremiumEndowment();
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout has rows for several payment modes and extra fields; initialize
		// hides everything this single-premium plan does not use.
		View view = inflater.inflate(R.layout.fragment_814_815_plans,
				container, false);
		preferences = getActivity().getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		// The preference key doubles as its own default, so with nothing stored `first` becomes
		// 3.625 and `second` becomes 1.81.
		first = Double.parseDouble(preferences.getString("3.625", "3.625"));
		second = Double.parseDouble(preferences.getString("1.81", "1.81"));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		__("called onactivity");
		// initialize must run first because it binds every view field that restoreInstanceState
		// and onDuplicateCreated write into.
		initialize();
		ImageButton imageButton = (ImageButton) getView().findViewById(
				R.id.overflowImageButton1);
		imageButton.setOnClickListener(this);
		Button button = (Button) getView().findViewById(R.id.calculateButton);
		button.setOnClickListener(this);
		// Restored results come first; onDuplicateCreated then fills the input fields, and filling
		// them fires the text watchers added in initialize.
		restoreInstanceState(savedInstanceState);
		onDuplicateCreated();

	}

	/**
	 * Copies the inputs held in the static DuplicateObject into this fragment's fields when the
	 * tag carries a -Duplicate- or -Load- marker, then clears the shared object. Any exception is
	 * printed and otherwise ignored.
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
				// Term is set before Bonus, so the bonus that the term watcher looks up is then
				// overwritten by the carried Bonus value.
				termEditText.setText(DuplicateObject.Term);
				pptEditText.setText(DuplicateObject.PPT);
				sumAssuredEditText.setText(DuplicateObject.SumAssured);
				bonusEditText.setText(DuplicateObject.Bonus);
				DuplicateObject.resetDuplicateObject();
				Toast.makeText(getActivity(), "Duplicate created successfully",
						Toast.LENGTH_SHORT).show();
				// Removing the marker and saving the tag back means a later onActivityCreated does
				// not repeat the copy; for example, 817-Duplicate- becomes 817.
				tag = tag.replace("-Duplicate-", "");
				setTagExtended("KEY_TAG", tag);
			} else if (tag.indexOf("-Load-") != -1) {
				// Only the load path also restores the DAB field and sets `load`, which selects
				// the load overflow menu in onClick.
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
	 * Reads from the fragment's arguments, not from savedInstanceState; the values exist only
	 * after retainPremiumRows has set retainRows in an earlier onStop.
	 */
	private void restoreInstanceState(Bundle savedInstanceState) {
		__("restoreInstanceState");
		try {
			Bundle bundle = getArguments();
			boolean restore = bundle.getBoolean("retainRows", false);
			if (restore) {
				montextView2.setText(bundle.getString("montextView2"));
				montextView3.setText(bundle.getString("montextView3"));
				saMaturityAmount.setText(bundle.getString("saMaturityAmount"));
				bonusMaturityAmount.setText(bundle
						.getString("bonusMaturityAmount"));
				totalMaturityAmount.setText(bundle
						.getString("totalMaturityAmount"));
				sadeathAmount.setText(bundle.getString("sadeathAmount"));
				bonusdeathamount
						.setText(bundle.getString("bonusdeathamount"));
				totaldeathamount
						.setText(bundle.getString("totaldeathamount"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initialize() {
		__("called initialize");
		// A new handler is opened on every onActivityCreated, and onStop closes it again.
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
		sumAssuredEditText = (EditText) getView().findViewById(
				R.id.sumAssuredEditText);
		bonusEditText = (EditText) getView().findViewById(R.id.bonusEditText);
		ageEditText.setHint("(1-65)");
		// The premium-paying term is fixed at 1 for a single premium; resetFragment clears it to
		// empty.
		pptEditText.setText("1");
		termEditText.setHint("(10-25)");
		sumAssuredEditText.setHint("Min 50,000");
		dablinearlayout = (RelativeLayout) getView().findViewById(
				R.id.DABLinearLayout);
		CheckBox dabCheckbox = (CheckBox) getView()
				.findViewById(R.id.dabCheckbox);
		paymodelinearlayout = (LinearLayout) getView().findViewById(
				R.id.PaybuttonLinearLayout);

		// DAB, payment-mode buttons and the survival section do not apply to this plan and stay
		// hidden.
		dablinearlayout.setVisibility(View.GONE);
		dabCheckbox.setVisibility(View.GONE);
		paymodelinearlayout.setVisibility(View.GONE);

		yeartextView2 = (TextView) getView().findViewById(R.id.yeartextView2);
		yeartextView3 = (TextView) getView().findViewById(R.id.yeartextView3);
		halftextView2 = (TextView) getView().findViewById(R.id.halftextView2);
		halftextView3 = (TextView) getView().findViewById(R.id.halftextView3);
		quatextView2 = (TextView) getView().findViewById(R.id.quatextView2);
		quatextView3 = (TextView) getView().findViewById(R.id.quatextView3);
		montextView2 = (TextView) getView().findViewById(R.id.montextView2);
		montextView3 = (TextView) getView().findViewById(R.id.montextView3);
		montextView1 = (TextView) getView().findViewById(R.id.montextView1);
		TextView textView1yr = (TextView) getView()
				.findViewById(R.id.textView1yr);
		TextView textViewnextyr = (TextView) getView().findViewById(
				R.id.textViewnextyr);
		montextView2.setVisibility(View.GONE);
		textView1yr.setVisibility(View.GONE);
		textViewnextyr.setVisibility(View.GONE);
		// The month row is reused as the single-premium row, and postCalculatePremium writes the
		// premium into montextView3.
		montextView1.setText("SINGLE PREMIUM");

		saMaturityAmount = (TextView) getView().findViewById(
				R.id.SAmaturityAmount);
		bonusMaturityAmount = (TextView) getView().findViewById(
				R.id.bonusmaturityamount);
		fabMaturityAmount = (TextView) getView().findViewById(
				R.id.fabmaturityamount);
		totalMaturityAmount = (TextView) getView().findViewById(
				R.id.totalmaturityamount);
		sadeathAmount = (TextView) getView().findViewById(R.id.SAdeathAmount);
		bonusdeathamount = (TextView) getView().findViewById(
				R.id.bonusdeathamount);
		fabDeathAmount = (TextView) getView().findViewById(R.id.fabdeathamount);
		totaldeathamount = (TextView) getView().findViewById(
				R.id.totaldeathamount);

		RelativeLayout survivalLayer = (RelativeLayout) getView().findViewById(
				R.id.survivallayer);
		survivalLayer.setVisibility(View.GONE);

		// The DOB field opens a date picker on touch and recalculates age when it changes. The
		// age, term and sum-assured fields get the simpler watcher, which reformats the sum
		// assured and fills the bonus when the term changes.
		addOnTouchListener(dobEditText);
		addTextListener(dobEditText, true);
		addTextListener(ageEditText);
		addTextListener(termEditText);
		addTextListener(sumAssuredEditText);

		yearRow = (TableRow) getView().findViewById(R.id.tableRow1);
		halfyearRow = (TableRow) getView().findViewById(R.id.tableRow2);
		quaterRow = (TableRow) getView().findViewById(R.id.tableRow3);
		monthRow = (TableRow) getView().findViewById(R.id.tableRow4);
		yearRow.setVisibility(View.GONE);
		halfyearRow.setVisibility(View.GONE);
		quaterRow.setVisibility(View.GONE);
		// Only the fourth row and its divider are shown, matching the montextView cells used for
		// the premium.
		monthRow.setVisibility(View.VISIBLE);

		view1 = getView().findViewById(R.id.View1);
		view1.setVisibility(View.GONE);
		view2 = getView().findViewById(R.id.View2);
		view2.setVisibility(View.GONE);
		view3 = getView().findViewById(R.id.View3);
		view3.setVisibility(View.GONE);
		view4 = getView().findViewById(R.id.View4);
		view4.setVisibility(View.VISIBLE);

		shareArrayList = new ArrayList<String>();
		// The only period key passed to ShareProvider in sharecustomerData.
		shareArrayList.add("mly");

	}

	/**
	 * Validates in order: blank age or term, age 1 to 65, term 10 to 25, age plus term at most 75,
	 * then sum assured of at least 50,000 in steps of 5000. Only a fully valid input reaches
	 * calculatePremium; every other path ends by blanking the result rows.
	 */
	public void preCalculate() {
		__("called preCalculate");
		String agevalidate = getTextExtended(ageEditText);
		String termvalidate = getTextExtended(termEditText);
		String sumAssure = getTextExtended(sumAssuredEditText);
		ageInt = getIntExtended(ageEditText);
		termInt = getIntExtended(termEditText);
		if (agevalidate.equals("") || termvalidate.equals("")) {
			showInfo("Age and Term Cannot be Left Blank");
		} else if (ageInt < 1 || ageInt > 65) {
			showInfo("Age Should be Within 1 to 65 in Single Premium Endowment Plan(817)..!");
		} else {
			__("term is = " + termInt);
			if (termInt < 10 || termInt > 25) {
				showInfo("Term Should be Within 10 to 25 in Single Premium Endowment Plan(817)..!");
			} else {
				__("sumassure value " + sumAssure);
				// Maturity age is capped at 75; for example, age 60 with term 15 passes, but age
				// 60 with term 20 goes to errorOnMaturityMessage.
				if (ageInt + termInt <= 75) {
					DecimalFormat pattern = new DecimalFormat("##,##,##0");
					try {
						// The pattern accepts grouped text such as 1,00,000 and gives 100000. On a
						// ParseException, such as an empty field, sumAssuredInt keeps its previous
						// value, so the empty-string check below must still reject the input.
						sumAssuredInt = pattern.parse(sumAssure).intValue();
						__("sumAssuredInt " + sumAssuredInt);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					__("SUMASSURE IS" + sumAssuredInt);
					// A multiple-of-5000 rule means 75,000 passes while 52,000 is rejected.
					if (sumAssure.equals("") || sumAssuredInt < 50000
							|| (sumAssuredInt % 5000) != 0) {
						showInfo("Enter Valid Sum Assured Value which should be Minimum of 50,000 and Multiples of 5000..!");
					} else {
						__("entered Sa cal");
						calculatePremium();
						// Returning here skips resetPremiumRows, so the freshly computed results
						// stay on screen.
						return;
					}
				} else {
					String message = errorOnMaturityMessage(ageInt, termInt);
					showInfo(message);
				}
			}
		}
		resetPremiumRows();
	}

	/**
	 * Works out how far the pair exceeds 75 and subtracts that excess from each input. Age 60 with
	 * term 20 gives an excess of 5, so the maximum term is 15 and the maximum age is 55. When the
	 * sum is 75 or less, both limits stay 0.
	 */
	private String errorOnMaturityMessage(int age, int term) {
		int ageMaturity = 0;
		int termMaturity = 0;
		if (age + term > 75) {
			int total = age + term;
			int value = total - 75;
			ageMaturity = age - value;
			termMaturity = term - value;
		}
		String message = "For given age " + age + ", maximum term allowed is only "
				+ termMaturity + " Years (or)" + " For given term " + term
				+ ", maximum age allowed is " + ageMaturity
				+ " Years (Because, Maximum Age at Maturity is 75 Years Only)";
		return message;
	}

	private void basicInfo() {
	}

	private void calculatePremium() {
		__("called basic premium");
		String TablePremiumStr = "";
		try {
			__("age is " + ageInt);
			__("term is " + this.termInt);
			// The term is used as a double-quoted column name, and the age selects the row. For
			// example, term 20 and age 30 read column "20" from the row where Age = 30.
			String query = " SELECT " + "\"" + this.termInt + "\""
					+ " FROM Single_Premium_Endowment_plan"
					+ " where Age = " + ageInt + "  ";
			__("query - " + query);
			TablePremiumStr = dbHandler.getSqlData(query);
			__("==>TablePremium - " + TablePremiumStr);
			postCalculatePremium(TablePremiumStr, montextView3);
			calculateMaturityAmount(sumAssuredInt, termInt);
			hideKeyboard();
			scrollToButton();
			alignmentFix();
		} catch (Exception e) {
			showInfo("Entered Term doesnot suit with age..Try entering different Term or Age");
			__("Exception  - " + e.getMessage());
		}
		System.gc();
	}

	/**
	 * The table rate is per thousand of sum assured. For example, a rate of 600 with SA 100000
	 * gets an 18 rebate to 582, giving 58200000.00, which divided by 1000 is a basic premium of
	 * 58200.00. At 3.625% tax the shown premium becomes 60310.
	 */
	private void postCalculatePremium(String TablePremiumStr, TextView main) {
		double TablePremiumDouble;
		TablePremiumDouble = Double.parseDouble(TablePremiumStr);
		__("==> String TablePremium - " + TablePremiumStr);
		// check for rebate application for SA
		TablePremiumDouble = applySArebate(TablePremiumDouble, sumAssuredInt);

		// multiplying table premium with SA
		String mulValue = multiplyUsingBigDecimal(TablePremiumDouble,
				sumAssuredInt);

		// dividing above value with 1000
		String basicPremiumStr = divideUsingBigDecimal(mulValue, 1000);
		__("==> basic premium -" + basicPremiumStr);

		// then check commission
		double basicPremiumDouble = Double.parseDouble(basicPremiumStr);
		__("==> basicPremiumDouble -" + basicPremiumDouble);
		// Commission is worked out on the basic premium before tax is added.
		calculateCommision(termInt, basicPremiumDouble);

		// here apply service tax

		String netFirstYearPremiumStr = applyTax(basicPremiumDouble, first);
		main.setText(getCommaSeparated(netFirstYearPremiumStr));
	}

	/**
	 * The rebate is subtracted from the per-thousand rate. The bands are 100000 to 195000 (minus
	 * 18), 200000 to 295000 (minus 25) and 300000 or more (minus 30). For sums in multiples of
	 * 5000 the gaps between bands are never hit, and sums under 100000 get no rebate.
	 */
	private double applySArebate(double tablepremium, int sumAssuredInt) {
		__("entered SAandDABrebatemethod");
		if (sumAssuredInt >= 100000 && sumAssuredInt <= 195000) {
			tablepremium = tablepremium - 18;
		} else if (sumAssuredInt >= 200000 && sumAssuredInt <= 295000) {
			tablepremium = tablepremium - 25;
		} else if (sumAssuredInt >= 300000) {
			tablepremium = tablepremium - 30;
		}
		return tablepremium;
	}

	/**
	 * Multiplies by the percentage, divides by 100 and adds the result back. For example, 1000.00
	 * at 3.625 gives 3625.00, which is 36.25 after division, and 1036.25 after adding;
	 * addUsingBigDecimal then rounds this to 1036.
	 */
	public String applyTax(double basicPremiumDouble, double taxPercentageDouble) {
		__("called tax method");
		String taxMulValueStr = multiplyUsingBigDecimal(basicPremiumDouble,
				taxPercentageDouble);
		// dividing it by 100 then
		String taxAfterDivideStr = divideUsingBigDecimal(taxMulValueStr, 100);
		__("taxAmount in str =" + taxAfterDivideStr);
		// adding basicprem and tax
		String netPremiumtAmountStr = addUsingBigDecimal(basicPremiumDouble,
				taxAfterDivideStr);
		__("string netPremiumafterTax =" + netPremiumtAmountStr);
		return netPremiumtAmountStr;
	}

	/**
	 * The total is built from the sum assured, the bonus and the FAB, each shown in its own cell,
	 * with one addition per step.
	 */
	private void calculateMaturityAmount(int sumAssuredInt, int termInt) {
		double bonusAmountDouble;
		double FABAmountDouble;
		__("Enterd cal mature --sumassured int" + sumAssuredInt
				+ "term int" + termInt);
		String sumAssuredStr = String.valueOf(sumAssuredInt);
		// sa at maturity
		saMaturityAmount.setText(getCommaSeparated(sumAssuredStr));
		// bonus at maturity
		bonusAmountDouble = applybonus(sumAssuredInt, bonusMaturityAmount,
				termInt);
		// FAB at maturity
		FABAmountDouble = applyFAB(sumAssuredInt, fabMaturityAmount, termInt);
		// total maturity
		String totalMaturityAmountStr = addUsingBigDecimal(bonusAmountDouble,
				sumAssuredStr);
		// Each addUsingBigDecimal call rounds to a whole number, so the FAB is added to an already
		// rounded subtotal.
		totalMaturityAmountStr = addUsingBigDecimal(FABAmountDouble,
				totalMaturityAmountStr);
		totalMaturityAmount
				.setText(getCommaSeparated(totalMaturityAmountStr));
	}

	/**
	 * The bonus field holds a yearly rate per thousand of sum assured. For example, rate 48 with
	 * SA 100000 gives 4800000.00, which is 4800.00 after division by 1000, and 96000.00 over a
	 * 20-year term.
	 */
	private double applybonus(int sumAssuredInt, TextView bonusTextview,
			int termInt) {
		double bonusAmountDouble, bonusdividedAmountDouble;
		String bonusAmountStr, bonusDividedValueStr;
		int bonusInt = getIntExtended(bonusEditText);
		__("BonusInt--" + bonusInt);
		String bonusMulValueStr = multiplyUsingBigDecimal(bonusInt,
				sumAssuredInt);
		bonusDividedValueStr = divideUsingBigDecimal(bonusMulValueStr, 1000);
		bonusdividedAmountDouble = Double.parseDouble(bonusDividedValueStr);
		// total bonusamount for year * term
		bonusAmountStr = multiplyUsingBigDecimal(bonusdividedAmountDouble,
				termInt);
		__("BonusAmountStr--" + bonusAmountStr);
		// Rounds in three HALF_UP steps, 2 then 1 then 0 decimals; for example, 1234.45 becomes
		// 1234.5 and then 1235.
		BigDecimal bonusAmountBigDecimal = new BigDecimal(bonusAmountStr)
				.setScale(2, BigDecimal.ROUND_HALF_UP)
				.setScale(1, BigDecimal.ROUND_HALF_UP)
				.setScale(0, BigDecimal.ROUND_HALF_UP);
		bonusTextview.setText(getCommaSeparated(String
				.valueOf(bonusAmountBigDecimal)));
		__("Bonus--bonusAmountBigDecimal--" + bonusAmountBigDecimal);
		// The caller receives the unrounded two-decimal amount, while the cell shows the
		// whole-number value.
		bonusAmountDouble = Double.parseDouble(bonusAmountStr);
		__("Bonus--bonusAmountDouble--" + bonusAmountDouble);
		return bonusAmountDouble;
	}

	/**
	 * The FAB rate per thousand is read from a column chosen by getSAIntervalForFAB and a row
	 * matched on the quoted term. The result is scaled by the sum assured, shown rounded to a
	 * whole number and returned with two decimals.
	 */
	private double applyFAB(int sumAssuredInt, TextView fabTextview, int termInt) {
		String FABStr, FABDividedValueStr;
		double FABAmountDouble;
		// checking sa interval for FAB
		String saIntervalForFAB = getSAIntervalForFAB(sumAssuredInt);
		String query = " SELECT " + "\"" + saIntervalForFAB + "\""
				+ " FROM New_Endowment_and_Jeevan_Anand_FAB"
				+ " where Term = " + "\"" + termInt + "\"" + "  ";
		__("applyFAB Query: - " + query);
		FABStr = dbHandler.getSqlData(query);
		int FABAmountInt = getIntFromString(FABStr);
		__("FABAmountInt--" + FABAmountInt);
		// multiplying FAB amount with SA
		String FABMulValueStr = multiplyUsingBigDecimal(FABAmountInt,
				sumAssuredInt);
		// For example, an FAB rate of 25 with SA 200000 gives 5000000.00, which divided by 1000 is
		// 5000.00.
		FABDividedValueStr = divideUsingBigDecimal(FABMulValueStr, 1000);
		__("FABDividedValueStr--" + FABDividedValueStr);
		// for decimal removal
		fabTextview.setText(getCommaSeparated(String.valueOf(new BigDecimal(
				FABDividedValueStr).setScale(2, BigDecimal.ROUND_HALF_UP)
				.setScale(1, BigDecimal.ROUND_HALF_UP)
				.setScale(0, BigDecimal.ROUND_HALF_UP))));
		FABAmountDouble = Double.parseDouble(FABDividedValueStr);
		__("FAB--FABAmountDouble--" + FABAmountDouble);
		return FABAmountDouble;
	}

	/**
	 * The double goes through String.valueOf before becoming a BigDecimal, so 96000.0 stays
	 * exactly 96000.0. The sum is then rounded to a whole number through 2, 1 and 0 decimals, so
	 * 60309.75 becomes 60309.8 and then 60310.
	 */
	private String addUsingBigDecimal(double basicPremiumDouble,
			String taxAfterDivideStr) {
		String valStr = String.valueOf(basicPremiumDouble);
		BigDecimal value1 = new BigDecimal(valStr);
		BigDecimal value2 = new BigDecimal(taxAfterDivideStr);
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
	 * Both operands go through String.valueOf, so an int passed as the second argument arrives as,
	 * for example, 100000.0. The product is rounded HALF_UP to 2 decimals.
	 */
	private String multiplyUsingBigDecimal(double tablepremiumdouble,
			double sumAssuredInt) {
		String valStr = String.valueOf(sumAssuredInt);
		BigDecimal value1 = new BigDecimal(valStr);
		String tablepremiumStr = String.valueOf(tablepremiumdouble);
		BigDecimal value2 = new BigDecimal(tablepremiumStr);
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
	 * Always returns two decimals, rounded HALF_UP; for example, 1164.005 divided by 1 gives
	 * 1164.01. Callers here pass only 1000 or 100 as the divisor.
	 */
	private String divideUsingBigDecimal(String mul, int divideBy) {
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
	 * Puts the `-` placeholder into the premium and result cells; preCalculate and resetFragment
	 * call it.
	 */
	private void resetPremiumRows() {
		montextView2.setText("-");
		montextView3.setText("-");
		saMaturityAmount.setText("-");
		bonusMaturityAmount.setText("-");
		totalMaturityAmount.setText("-");
		sadeathAmount.setText("-");
		bonusdeathamount.setText("-");
		totaldeathamount.setText("-");
	}

	/**
	 * Handles the click listener set up for the benefit, eligibility, overflow and calculate
	 * buttons.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.benefitButton:
			callButtonShow("file:///android_asset/817-Benefits.html");
			break;
		case R.id.EligibilityButton:
			callButtonShow("file:///android_asset/817-Eligibility.html");
			break;
		case R.id.overflowImageButton1:
			PopupMenu popup = new PopupMenu(getActivity(), v);
			popup.setOnMenuItemClickListener(this);
			// The load flag chooses which overflow menu is inflated; both menus are handled by
			// onMenuItemClick.
			if (load){
				popup.getMenuInflater().inflate(R.menu.fragment_overflow_menu_load, popup.getMenu());
			}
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

	/**
	 * Loads a bundled HTML page into a new WebView and shows it in a dialog whose Close button
	 * only dismisses it.
	 */
	private void callButtonShow(String file) {
		WebView webView = new WebView(getActivity());
		webView.loadUrl(file);
		new AlertDialog.Builder(getActivity()).setView(webView)
				.setPositiveButton("Close", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();

	}

	/**
	 * Runs 500 ms later on a Handler bound to the calling thread. It focuses the year button and
	 * scrolls to the bottom of the scroll view; any failure, such as getView() returning null
	 * after the view is gone, is swallowed.
	 */
	private void scrollToButton() {

		final Handler firstHandler = new Handler();
		firstHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					ToggleButton yearButton = (ToggleButton) getView()
							.findViewById(R.id.yearbutton);
					yearButton.requestFocusFromTouch();
					final ScrollView sv = (ScrollView) getView()
							.findViewById(R.id.scrollView1);
					sv.scrollTo(0, sv.getBottom());
				} catch (Exception e) {

				}
			}
		}, 500);

	}

	/**
	 * Dispatches the overflow menu actions and returns true for every item, including ids not
	 * listed in the switch.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.frag_action_share:
			final CharSequence[] items = { "SMS",
					"Others (Like Email, Whatsapp, etc.,)" };
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// This re-reads the name field into a local that shadows the field of the same
					// name.
					EditText nameEditText = (EditText) getView().findViewById(
							R.id.custNameEditText);
					String nametoshare = getTextExtended(nameEditText);
					String mobileNo = getTextExtended(mobNoEditText);
					String dab = getTextExtended(dAEditText);
					String term = getTextExtended(termEditText);
					String sumAssure = getTextExtended(sumAssuredEditText);
					String bonus = getTextExtended(bonusMaturityAmount);
					String FAB = getTextExtended(fabMaturityAmount);
					String mon = getTextExtended(montextView3);
					String title = getTitle();
					int termint = getIntFromString(term);
					// The share text labels maturity at term plus one; a term of 20 prints
					// Maturity @ 21 Year.
					int termint1 = termint + 1;
					String totalMaturityAmountShare = getTextExtended(totalMaturityAmount);
					String textToShare = "Dear "
							+ nametoshare
							+ ",\n\n"
							+ "Your LIC Policy Quote is given below:\n" + "\n"
							+ "Plan: (" + title + ")\n" + "Term: " + term
							+ " years\n" + "S.A: " + sumAssure + "\n" + "DAB: "
							+ dab + "\n" + "\n" + "Single Premium:" + mon
							+ "\n" + "\n" + "Maturity @ " + termint1
							+ " Year: " + "\n" + "\n" + "S.A: " + sumAssure
							+ "\n" + "Bonus: " + bonus + "\n" + "FAB: " + FAB
							+ "\n" + "Total: " + totalMaturityAmountShare
							+"\n\n(Disclaimer: The above shown " +
							"premium is for indicative purpose only)" + "\n\n" + "Regards," + "\n"
							+ InfoContainer.NAME + "\n" + InfoContainer.MOBILE_NO + "";
					// SMS opens a chooser with the number and text prefilled; the other choice
					// hands the figures to ShareProvider through sharecustomerData.
					if (items[item].equals("SMS")) {
						Intent smsIntent = new Intent(Intent.ACTION_VIEW);
						smsIntent.setData(Uri.parse("sms:" + mobileNo));
						smsIntent.putExtra("sms_body", textToShare);
						startActivity(Intent.createChooser(smsIntent,
								"How do you want to share?"));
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
	 * Gathers the inputs and a timestamp such as 2020-Jan-05 14:30 into a CustomerDetails object.
	 * The object is passed to savePlanData only when both the name and the sum assured are filled
	 * in.
	 */
	private void preSaveData() {
		String planNo = "817";
		String planName = "Single Premium Endowment Plan";
		String custName = getTextExtended(nameEditText);
		String custMail = getTextExtended(mailEditText);
		String custMobNo = getTextExtended(mobNoEditText);
		String custAge = getTextExtended(ageEditText);
		String term = getTextExtended(termEditText);
		String ppt = getTextExtended(pptEditText);
		String dab = getTextExtended(dAEditText);
		String sa = getTextExtended(sumAssuredEditText);
		String date = new SimpleDateFormat("yyyy-MMM-dd HH:mm")
				.format(new Date());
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
		custObject.setDate(date);
		if (sa.equals("") || custName.equals("")) {
			showInfo("Enter Name & Sum Assured Data To Save !!");
		} else {
			savePlanData(custObject);
		}
	}

	/**
	 * Shows the stored commission entry, which calculateCommision set on the last successful
	 * calculation and resetFragment blanks.
	 */
	private void showCommision() {
		String firstYrCommValue = commisionMap.get("first_YrCommision");
		new AlertDialog.Builder(getActivity())
				.setMessage(
						"Single Premium Commision: " + firstYrCommValue)
				.setTitle("Commision")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();

	}

	/**
	 * Commission is 2% of the basic premium, rounded to a whole number through 2, 1 and 0
	 * decimals; for example, 58200.00 gives 116400.00, which becomes 1164.00 after division and is
	 * stored as 1164. The term is only logged.
	 */
	private void calculateCommision(int termInt, double basicPremiumDouble) {
		__("commission method of term" + termInt);

		String commision1MulValueStr = multiplyUsingBigDecimal(basicPremiumDouble,2);
		String commision1DividedValueStr = divideUsingBigDecimal(
				commision1MulValueStr, 100);
		BigDecimal commision1DividedValueBigDecimal = new BigDecimal(commision1DividedValueStr).setScale(2,
				BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP)
				.setScale(0,BigDecimal.ROUND_HALF_UP);
		commisionMap.put("first_YrCommision", String.valueOf(commision1DividedValueBigDecimal));

	}

	/**
	 * Copies every input into the static DuplicateObject and asks MainActivity to duplicate with
	 * the tag 817-Duplicate-, whose -Duplicate- marker is what onDuplicateCreated checks for.
	 * Exceptions are printed only.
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
			((MainActivity) getActivity()).duplicate("817-Duplicate-",
					getTitle());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for confirmation; only the Yes button clears the fragment, and No just closes the
	 * dialog.
	 */
	private void allowResetFragment() {
		new AlertDialog.Builder(getActivity())
				.setMessage(
						"Do you want to Reset all values in (817 - Single Premium Endowment Plan) ?")
				.setTitle("Reset?")
				.setPositiveButton(
						"Yes",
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
	 * Clears every input, including the PPT value that initialize set to 1, and blanks the stored
	 * commission.
	 */
	private void resetFragment() {
		nameEditText.setText("");
		mobNoEditText.setText("");
		mailEditText.setText("");
		ageEditText.setText("");
		termEditText.setText("");
		pptEditText.setText("");
		sumAssuredEditText.setText("");
		bonusEditText.setText("");
		commisionMap.put("first_YrCommision","");
		resetPremiumRows();
	}

	/**
	 * After confirmation, removal is delegated to MainActivity.remove.
	 */
	private void removeFragment() {
		new AlertDialog.Builder(getActivity())
				.setMessage(
						"Do you want to remove (817 - Single Premium Endowment Plan) ?")
				.setTitle("Remove?")
				.setPositiveButton(
						"Yes",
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
	 * Sends the displayed figures as string extras, plus the title, tag and period list, to
	 * ShareProvider. The values come from the cells as shown, with their comma formatting.
	 */
	protected void sharecustomerData() {
		__("called sharecustomerData");

		EditText nameEditText = (EditText) getView().findViewById(
				R.id.custNameEditText);
		String nametoshare = getTextExtended(nameEditText);
		String term = getTextExtended(termEditText);

		String sumAssure = getTextExtended(sumAssuredEditText);

		String bonus = getTextExtended(bonusMaturityAmount);

		String FAB = getTextExtended(fabMaturityAmount);

		String mon2 = getTextExtended(montextView2);

		String mon3 = getTextExtended(montextView3);
		String totalMaturityAmountShare = getTextExtended(totalMaturityAmount);

		Intent i = new Intent(getActivity(), ShareProvider.class);
		i.putStringArrayListExtra("test", shareArrayList);
		__("share array is = " + shareArrayList);
		i.putExtra("title", getTitle());
		i.putExtra("tag", getTagExtended());
		i.putExtra("term", term);
		__("term in put is" + term);
		i.putExtra("sumAssure", sumAssure);
		i.putExtra("mon2", mon2);
		i.putExtra("mon3", mon3);
		i.putExtra("bonus", bonus);
		i.putExtra("FAB", FAB);
		i.putExtra("totalMaturityAmountShare", totalMaturityAmountShare);
		i.putExtra("nametoshare", nametoshare);

		startActivity(i);

	}

	/**
	 * Opens a DatePickerFragment built with the touched view, using the activity's support
	 * fragment manager.
	 */
	public void showDatePickerDialog(View v) {
		DialogFragment newFragment = new DatePickerFragment(v);
		newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
	}

	/**
	 * When called with the age field, it clears the DOB and resets its label. When called with the
	 * DOB field, it computes the completed and nearest ages from the date, rejects a nearest age
	 * outside 1 to 65 by clearing both fields, and otherwise fills the age field. Any exception is
	 * only logged.
	 */
	private void ageCalculate(EditText editText) {
		__("called age calculate");
		try {
			String dobStr = getTextExtended(dobEditText);
			if (editText == ageEditText) {
				setTextExtended(dobEditText, "");
				TextView textView = (TextView) getView().findViewById(
						R.id.dobTextView);
				textView.setText("DOB");
			} else if (editText == dobEditText) {
				// Index 0 holds the completed age and index 1 the nearest age, both as numeric
				// text that is truncated to int.
				String[] agedouble = calculateAndGetAge(dobStr);
				String data1completed = agedouble[0];
				String data2nearest = agedouble[1];
				__("nearest" + data2nearest);
				__("completed" + data1completed);
				int age = (int) Double.parseDouble(data2nearest);

				boolean validAgeBoolean = validateAge(age, true);
				if (!validAgeBoolean) {
					setTextExtended(ageEditText, "");
					setTextExtended(dobEditText, "");
					TextView textView = (TextView) getView().findViewById(
							R.id.dobTextView);
					textView.setText("DOB");
				} else {
					// A completed age of exactly 1 is used as it is; in every other case the
					// nearest age is written, for example nearest 31 with completed 30 gives 31.
					if ((int) Double.parseDouble(data1completed) == 1) {
						setTextExtended(ageEditText, ""
								+ (int) Double.parseDouble(data1completed));
					} else {
						setTextExtended(ageEditText, "" + age);
					}
					TextView textView = (TextView) getView().findViewById(
							R.id.dobTextView);
					textView.setText("");
					Toast.makeText(
							getActivity(),
							"Completed Age: "
									+ (int) Double
											.parseDouble(data1completed)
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

	private void alignmentFix() {
		try {
			TextView textView = (TextView) getView().findViewById(
					R.id.emptyTextView);
			textView.setText("");
		} catch (Exception e) {
		}
	}

	/**
	 * Uses the same 1 to 65 range as preCalculate; the flag only decides whether the limit message
	 * is shown.
	 */
	private boolean validateAge(int age, boolean showAlertBoolean) {
		boolean flag = true;
		if (age < 1 || age > 65) {
			showAgeLimitDialog(1, 65,
					" in LIC New Single Premium Endowment Plan(817)",
					showAlertBoolean);
			flag = false;
		}
		return flag;
	}

	protected void showAgeLimitDialog(int offSet, int limit,
			String suffix, boolean showAlertBoolean) {
		String offSetStr = offSet + " Years";
		String limitStr = limit + " Years";
		if (showAlertBoolean) {
			showInfo("Age should be from " + offSetStr + " to " + limitStr
					+ " " + suffix + "..!");
		}
	}

	/**
	 * Any exception, including one from a null field, yields an empty string; otherwise the text
	 * is returned trimmed.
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
	 * Reacts to each change of the age, term or sum-assured field while the text is being edited,
	 * in onTextChanged rather than afterTextChanged.
	 */
	private void addTextListener(final EditText editText) {
		TextWatcher tw = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				__("ontextchanged " + s);
				// The sum assured is reformatted with commas and copied into the DAB field. The
				// cursor is moved to the end because replacing the text would otherwise leave it
				// where the edit happened.
				if (editText == sumAssuredEditText) {
					String string = getCommaSeparated(s.toString());
					setTextExtended(sumAssuredEditText, string);
					setTextExtended(dAEditText, string);
					sumAssuredEditText.setSelection(string.length());
				} else if (editText == termEditText) {
					// The bonus rate for the term band picked by getTermIntervalForBonus is
					// written into the bonus field, which applybonus later reads.
					String query = " SELECT Bonus FROM New_Endowment_plan_bonus"
							+ " where Term = " + "\""
							+ getTermIntervalForBonus(s.toString()) + "\"" + "  ";
					__("bonus Query: - " + query);
					String bonus = dbHandler.getSqlData(query);
					__("bonus is - " + bonus);
					setTextExtended(bonusEditText, bonus);
				}
				alignmentFix();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		editText.addTextChangedListener(tw);
		editText.setTag(tw);
	}

	/**
	 * Watcher for the DOB field: it records the text before and after each edit and recalculates
	 * age only when the text actually changed. With the flag set, the watcher is also stored as
	 * the view's tag.
	 */
	private void addTextListener(final EditText editText,
			boolean setTextWatcherObj) {

		__("called textlistener for age and dob editext");

		TextWatcher tw = new TextWatcher() {
			String textBefore;
			String textAfter;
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
				// Setting the field to the text it already holds leaves `proceed` false, so
				// ageCalculate is skipped.
				if (!(textAfter.equals(textBefore))) {
					proceed = true;
				} else {
					proceed = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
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
				// Age is recalculated only after the edit has been applied, using the flag decided
				// in onTextChanged.
				if (proceed) {
					__("afterTextChanged ");
					ageCalculate(editText);
				}

			}
		};
		editText.addTextChangedListener(tw);
		if (setTextWatcherObj) {
			editText.setTag(tw);
		}
	}
	

	/**
	 * Opens the date picker when a touch on the DOB field is released. Returning false lets the
	 * field also handle the touch normally.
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
	
	/**
	 * The fragment-level listener consumes nothing; the DOB field uses its own listener from
	 * addOnTouchListener.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Results are saved before the database is closed; onActivityCreated opens a new handler in
	 * initialize.
	 */
	@Override
	public void onStop() {
		super.onStop();
		__("onStop 814");
		retainPremiumRows();
		dbHandler.close();
	}

	/**
	 * Writes the result cells and the retainRows flag into the arguments bundle, the same keys
	 * restoreInstanceState reads, so the shown results come back when the view is rebuilt.
	 */
	private void retainPremiumRows() {
		try {
			getArguments().putBoolean("retainRows", true);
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
			getArguments().putString("totaldeathamount",
					getTextExtended(totaldeathamount));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
