/*
 * Computes and presents premium quotes for plan 823 inside a fragment: it reads customer and
 * policy inputs, checks age, term and sum assured, looks up a table rate in the local database,
 * and fills a yearly row, a half-yearly row and a risk-cover figure. The calculate button drives
 * preCalculate, which stores ageInt, termInt and sumAssuredInt in fields. calculatePremium,
 * postCalculatePremium and calculateCommision then read those fields, so they must run only after
 * that check has set them. Toggle buttons show or hide each premium row and keep shareArrayList in
 * step, and that list decides which modes appear in shared quotes. An overflow menu shares, saves,
 * resets, removes or duplicates the quote, with copied values passed through the static
 * DuplicateObject and a marker in the fragment tag. Results and toggle states are written into the
 * fragment arguments in onStop and read back in onActivityCreated.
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

/**
 * Displays content related to "New Amulya Jeevan" (823)
 */
public class Plan823NewAmulyaJeevan extends MasterFragment
		implements
			CompoundButton.OnCheckedChangeListener,
			View.OnClickListener,
			PopupMenu.OnMenuItemClickListener,
			SharedContents {


	/**
	 * Input fields. DOB, age, term and sum assured get text watchers in initialize, and the term
	 * watcher copies its text into pptEditText, so PPT follows the term as it is typed.
	 */
	EditText mailEditText, nameEditText, dobEditText, mobNoEditText,
			ageEditText, termEditText, pptEditText, sumAssuredEditText;

	/**
	 * Output cells for the yearly premium, the half-yearly premium and the total risk cover. Each
	 * is set to "-" by resetPremiumRows and saved into the arguments by retainPremiumRows.
	 */
	TextView yeartextView3, halftextView3, totaldeathamount;


	Button benefitButton, eligibilityButton;
	/*
	 * To get Button values for differentModes
	 */
	ToggleButton yearToggleButton, halfToggleButton;

	/*
	 * table(rows and view1 and view2) Declarations of all the mode
	 */
	TableRow yearRow, halfyearRow;

	/**
	 * Divider views under the yearly and half-yearly rows; they are shown and hidden together with
	 * their rows.
	 */
	View view1, view2;

	SharedPreferences preferences;
	/**
	 * Percentage added on top of each modal premium in applyTax; 15.5 means 15.5% of the premium.
	 */
	double serviceTax;

	/**
	 * Set only when the fragment was opened with the -Load- tag marker; it picks which overflow
	 * menu resource onClick inflates.
	 */
	boolean load = false;

	/**
	 * Created anew in every initialize and closed in onStop, so the lookup in calculatePremium
	 * goes through the handler opened for the current view.
	 */
	DatabaseHandler dbHandler;

	/**
	 * Mode codes for shared quotes. initialize seeds five codes, but only yly and hly are added
	 * and removed here, by setPremiumRowEnabled and resetFragment. The SMS text reads just those
	 * two, while the whole list goes to the share activity.
	 */
	ArrayList<String> shareArrayList;

	/**
	 * Filled by calculateCommision under the keys first_YrCommision, secondThird_YrCommision,
	 * subs_YrCommision, Bonus_Commision and total_Commision, and read by showCommision. Before the
	 * first yearly calculation it holds no keys, so each get returns null and the dialog text
	 * shows the word null.
	 */
	HashMap<String, String> commisionMap = new HashMap<String, String>();

	/**
	 * Puts the title and tag in the arguments Bundle. The same Bundle later receives the retained
	 * row values from retainPremiumRows, so these arguments carry data across view recreation.
	 */
	public static Plan823NewAmulyaJeevan newInstance(String title, String tag) {
		Plan823NewAmulyaJeevan f = new Plan823NewAmulyaJeevan();

		Bundle args = new Bundle();
		args.putString("KEY_TITLE", title);
		args.putString("KEY_TAG", tag);

		f.setArguments(args);

		/*
		 * Always remember change the fragment & xml name inside this method
		 */

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// After inflation, initialize sets this plan's hints on the age, term and sum assured
		// fields.
		View view = inflater.inflate(R.layout.fragment_822_823_plans,
				container, false);

		// The tax rate is read from the user_info preferences under the key 15.5, with the text
		// 15.5 as the fallback. A stored value that is not a number makes parseDouble throw here.
		preferences = getActivity().getSharedPreferences("user_info",
				Context.MODE_PRIVATE);

		/*
		 * Important for calculation
		 */
		serviceTax = Double.parseDouble(preferences.getString("15.5", "15.5"));


		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		__("onActivityCreated");

		// initialize must run first: it binds every view field and seeds shareArrayList, and
		// restoreInstanceState and onDuplicateCreated both use them.
		initialize();

		// The overflow button and the calculate button both route to this fragment's onClick.
		ImageButton optionImageButton = (ImageButton) getView().findViewById(
				R.id.overflowImageButton1);
		optionImageButton.setOnClickListener(this);

		Button calculateButton = (Button) getView().findViewById(
				R.id.calculateButton);
		calculateButton.setOnClickListener(this);

		/*
		 * important Should be called before calculate..
		 */

		restoreInstanceState(savedInstanceState);

		// Runs after the restore, so values copied in for a duplicate or a load are the last ones
		// written to the inputs.
		onDuplicateCreated();
	}

	/**
	 * Fills the inputs from the static DuplicateObject when the tag carries a -Duplicate- or
	 * -Load- marker, then clears DuplicateObject and removes the marker from the tag. Writing each
	 * field fires the watchers set up in initialize: DOB and age run ageCalculate, the term
	 * watcher copies into pptEditText before PPT is set from its own value, and the sum assured
	 * watcher reformats with commas. Any exception, such as one from a null tag, is caught and
	 * printed.
	 */
	private void onDuplicateCreated() {

		try {

			String tag = getTagExtended();

			// indexOf finds the marker anywhere in the tag. The duplicate marker is tested first,
			// so a tag carrying both markers is treated as a duplicate.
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

				Toast.makeText(getActivity(), "Duplicate created successfully",
						Toast.LENGTH_SHORT).show();

				// Writing the stripped tag back means the copy from DuplicateObject happens once
				// for each marker.
				tag = tag.replace("-Duplicate-", "");
				setTagExtended("KEY_TAG", tag);
			}

			else if (tag.indexOf("-Load-") != -1) {

				// Only the load path sets this; it switches the overflow menu to the load variant.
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

				Toast.makeText(getActivity(), "Loaded successfully",
						Toast.LENGTH_SHORT).show();

				tag = tag.replace("-Load-", "");
				setTagExtended("KEY_TAG", tag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*
     * To restore previous values to avoid crash on resume
     */
	private void restoreInstanceState(Bundle savedInstanceState) {
		__("restoreInstanceState");
		try {
			// The arguments hold saved values only after retainPremiumRows has run in onStop. On a
			// first creation retainRows is absent and defaults to false, so nothing is restored.
			Bundle args = getArguments();
			boolean restore = args.getBoolean("retainRows", false);

			if (restore) {
				yeartextView3.setText(args.getString("yeartextView3"));
				halftextView3.setText(args.getString("halftextView3"));
				totaldeathamount.setText(args.getString("totaldeathamount"));
				// setChecked fires onCheckedChanged, which only installs a click listener. The
				// setPremiumRowEnabled calls below show or hide the rows and bring shareArrayList
				// back in line with the restored states.
				yearToggleButton.setChecked(args
						.getBoolean("yearToggleButton"));
				halfToggleButton.setChecked(args
						.getBoolean("halfToggleButton"));
				setPremiumRowEnabled(yearToggleButton, yearRow, view1, "yly");
				setPremiumRowEnabled(halfToggleButton, halfyearRow, view2, "hly");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Binds every view, attaches the listeners and seeds the share list. getView must already
	 * return the inflated view, which holds in onActivityCreated but not during onCreateView.
	 */
	private void initialize() {

		__("called initialize");

		dbHandler = new DatabaseHandler(getActivity());
		// Opens the database once for this view; calculatePremium queries through this handler and
		// onStop closes it.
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
		sumAssuredEditText = (EditText) getView().findViewById(R.id.sumAssuredEditText);
	
		// The hints show the ranges preCalculate enforces: age 18 to 60, term 5 to 35, and a sum
		// assured of at least 25,00,000.
		ageEditText.setHint("(18-60)");
		termEditText.setHint("(5-35)");
		sumAssuredEditText.setHint("Min 25,00,000");
		
		yeartextView3 = (TextView) getView().findViewById(R.id.yeartextView3);
		halftextView3 = (TextView) getView().findViewById(R.id.halftextView3);
		totaldeathamount = (TextView) getView().findViewById(R.id.totaldeathamount);

		addOnTouchListener(dobEditText);
		// The boolean overload compares the text before and after each change, so ageCalculate
		// runs only on a real change. The one-argument overload formats sum assured with commas
		// and copies the term into PPT.
		addTextListener(dobEditText, true);
		addTextListener(ageEditText, true);
		addTextListener(termEditText);
		addTextListener(sumAssuredEditText);

		yearToggleButton = (ToggleButton) getView().findViewById(
				R.id.yearbutton);
		halfToggleButton = (ToggleButton) getView().findViewById(
				R.id.halfyearbutton);

		yearToggleButton.setOnCheckedChangeListener(this);
		halfToggleButton.setOnCheckedChangeListener(this);

		yearRow = (TableRow) getView().findViewById(R.id.tableRow1);
		halfyearRow = (TableRow) getView().findViewById(R.id.tableRow2);

		// Both modes start visible, matching the yly and hly codes seeded into shareArrayList
		// below.
		yearRow.setVisibility(View.VISIBLE);
		halfyearRow.setVisibility(View.VISIBLE);

		view1 = getView().findViewById(R.id.View1);
		view1.setVisibility(View.VISIBLE);

		view2 = getView().findViewById(R.id.View2);
		view2.setVisibility(View.VISIBLE); // line which is below the modes

		/**
		 * for share (creation)
		 */
		shareArrayList = new ArrayList<String>();
		// No toggle in this fragment controls dab, qly or mly, so they stay in the list passed to
		// the share activity; only yly and hly are switched on and off.
		shareArrayList.add("dab");
		shareArrayList.add("yly");
		shareArrayList.add("hly");
		shareArrayList.add("qly");
		shareArrayList.add("mly");
	}
	
	/*
	 * To precalculate(validation value)
	 */
	int ageInt = 0, termInt = 0, sumAssuredInt = 0;

	/**
	 * Checks in a fixed order and stops at the first failure: blank age or term, age outside 18 to
	 * 60, term outside 5 to 35, age plus term over 70, then sum assured. A failure passes a
	 * message to showInfo and blanks the outputs through resetPremiumRows. Only when every check
	 * passes does it call calculatePremium and return early, skipping the reset. ageInt, termInt
	 * and sumAssuredInt are left in fields, which the calculation methods read instead of taking
	 * parameters.
	 */
	public void preCalculate() {

		__("called preCalculate");

		String agevalidate = getTextExtended(ageEditText);
		String termvalidate = getTextExtended(termEditText);
		String sumAssure = getTextExtended(sumAssuredEditText);

		// Read before the blank check. Whatever getIntExtended returns for blank text is never
		// used, because the blank check comes first.
		ageInt = getIntExtended(ageEditText);
		termInt = getIntExtended(termEditText);
	
		if (agevalidate.equals("") || termvalidate.equals("")) {
			showInfo("Age and Term Cannot be Left Blank");
		} else if (ageInt < 18 || ageInt > 60) {
			showInfo("Age Should be Within 18 to 60 in New Amulya Jeevan (823)..!");
		} else {

			__("term is = " + termInt);
			
			// The term is checked only after the age passes, so one tap shows at most one message.
			if (termInt < 5 || termInt > 35) {
				showInfo("Term Should be Within 5 to 35 in New Amulya Jeevan (823)..!");
			} 

			else
			{

				__("sumassure value " + sumAssure);

				// Example: age 50 and term 30 give 80, over the limit of 70, so the message built
				// below suggests a term of 20 or an age of 40.
				if (ageInt + termInt > 70) {
					String message = errorOnMaturityMessage(ageInt, termInt);
					showInfo(message);
				} else {

					/* sumAssured should be a multiple of 1,00,000 && >=25,00,000 */

					DecimalFormat pattern = new DecimalFormat("##,##,##0");
					try {
						// Parses comma-grouped text, so 25,00,000 gives 2500000. Blank text throws
						// ParseException, which is only printed, so sumAssuredInt keeps its
						// earlier value; the blank test in the next condition still rejects it.
						sumAssuredInt = pattern.parse(sumAssure).intValue();
						__("sumAssuredInt " + sumAssuredInt);
					} catch (ParseException e) {
						e.printStackTrace();
					}

					__("SUMASSURE IS" + sumAssuredInt);

					// Example: 2550000 fails because 2550000 % 100000 is 50000, while 2600000
					// passes.
					if (sumAssure.equals("") || sumAssuredInt < 2500000
							|| sumAssuredInt % 100000 != 0) {
						showInfo("Enter Valid Sum Assured Value which should be Min of 25,00,000 and Multiples of 1,00,000..!");
					}

					else {
						__("entered Sa cal");
						calculatePremium();
						return;
					}

				}
			}

		}
		// Reached after every failed check, so premiums from an earlier run are not left on screen
		// next to an error.
		resetPremiumRows();
	}

	/**
	 * Takes the amount by which age plus term exceeds 70 off each side. Example: age 45 and term
	 * 30 give 75, an excess of 5, so the maximum term is 25 and the maximum age is 40. If the sum
	 * is not over 70, both limits stay 0 in the text; preCalculate calls this only when the sum is
	 * over 70.
	 */
	private String errorOnMaturityMessage(int age, int term) {
		int ageMaturity = 0;
		int termMaturity = 0;
		int total;
		if (age + term > 70) {
			total = age + term;
			int value = total - 70;
			ageMaturity = age - value;
			termMaturity = term - value;
		}

		String message = "For given age "
				+ age
				+ ", maximum term allowed is only "
				+ termMaturity
				+ " Years (or) For given term "
				+ term
				+ ", maximum age allowed is "
				+ ageMaturity
				+ " Years (Because, Maximum Age at Maturity is 70 Years Only)";

		return message;
	}

	/**********************************************************************************/

	public void calculatePremium() {

		// Looks up the table rate for the checked age and term, fills the yearly row, the
		// half-yearly row and the risk cover, then hides the keyboard and scrolls. Any exception,
		// for instance from a rate that is not a number, is caught here. The remaining steps are
		// skipped, and rows not yet written keep their earlier text.
		__("called calculate premium");

		try {

			__("age is " + ageInt);
			__("term is " + termInt);

			// The term names the column, quoted so that a number can serve as a column name, and
			// the age selects the row. Example: age 35 and term 20 build SELECT "20" … where Age =
			// 35.
			String query = " SELECT \"" + termInt
					+ "\" FROM New_Amulya_Jeevan_plan where Age = " + ageInt + "  ";
			__("query - " + query);

			String tablePremiumStr = dbHandler.getSqlData(query);

			__("==>TablePremium - " + tablePremiumStr);

			
			

			// The yearly call must come first: only the YLY path fills commisionMap, and a failure
			// there also keeps the half-yearly row from being written.
			postCalculatePremium(tablePremiumStr, "YLY", yeartextView3);
			postCalculatePremium(tablePremiumStr, "HLY", halftextView3);
			
			calculateDeathAmount();
			hideKeyboard();


			scrollToButton();
			
			/*
			 * To fix alignment of the layout when keyboard opens & closes
			 */
			alignmentFix();

		} catch (Exception e) {
			__("Exception  - " + e.getMessage());
		}
		System.gc();
	}


	/**
	 * Turns the table rate into a displayed modal premium. Yearly: rate × sum assured / 1000, plus
	 * tax. Half-yearly: the loaded rate × sum assured / 1000, halved, plus tax. Example with rate
	 * 50, sum assured 2500000 and tax 15.5: yearly 125000.00 plus 19375.00 tax gives 144375.
	 * Half-yearly: 51.0 gives 127500.00, halved to 63750.00, plus 9881.25 tax gives 73631.25,
	 * rounded to 73631.
	 */
	public void postCalculatePremium(String tablePremiumStr, String mode,
			TextView tv2) throws Exception {

		// A null or non-numeric lookup result throws here, and calculatePremium catches it.
		double tablepremiumdouble = Double.parseDouble(tablePremiumStr); // table
																	// premium

		__("==> String TablePremium - " + tablePremiumStr);

		// Example: a rate of 50 becomes 51.0.
		if (mode.equals("HLY")) {
			// added 2% additional table premium for half yearly
			tablepremiumdouble = tablepremiumdouble + (tablepremiumdouble * 2 / 100);
		}

		String mulValue = multiplyUsingBigDecimal(tablepremiumdouble,
				sumAssuredInt);

		String basicPremiumStr = divideUsingBigDecimal(mulValue, 1000);

		__("==> basic premium -" + basicPremiumStr);

		// Commission is based on the yearly basic premium before tax, so it is computed once, on
		// the YLY call.
		if (mode.equals("YLY")) {
			double basicPremiumDouble = Double.parseDouble(basicPremiumStr);
			calculateCommision(termInt, basicPremiumDouble);
		}

		else if (mode.equals("HLY")) {
			// The halving comes after the 2% loading. Division keeps two decimals with HALF_UP.
			basicPremiumStr = divideUsingBigDecimal(basicPremiumStr, 2);
			__("==> mode premiumStr -" + basicPremiumStr);
		}

		double basicPremiumDouble = Double.parseDouble(basicPremiumStr);
		__("==> basicPremiumDouble -" + basicPremiumDouble);

		String netNextYearPremiumStr = applyTax(basicPremiumDouble, serviceTax);
		// applyTax always returns a whole number as a string, because its final addition rounds to
		// zero decimals.
		tv2.setText(getCommaSeparated(netNextYearPremiumStr));
	}

	/**
	 * Adds taxPercentageDouble percent of the premium and rounds the result to a whole number. The
	 * tax part is rounded to two places before it is added. Example: 63750.0 at 15.5 gives
	 * 988125.00, which divided by 100 is 9881.25; 63750.0 plus 9881.25 is 73631.25, which
	 * addUsingBigDecimal brings to 73631.
	 */
	public String applyTax(double basicPremiumDouble, double taxPercentageDouble) {

		__("called tax method");

		/*
		 * applying tax for the net premium amount -> basicPremiumDoulbe*tax
		 */

		String taxMulValueStr = multiplyUsingBigDecimal(basicPremiumDouble,
				taxPercentageDouble);

		String taxAfterDivideStr = divideUsingBigDecimal(taxMulValueStr, 100);

		__("taxAmount in str =" + taxAfterDivideStr);

		/*
		 * get final amount after adding the tax
		 * 
		 * basicPremiumDouble + tax (+ taxAfterDivideStr)
		 */

		String netPremiumtAmountStr = addUsingBigDecimal(basicPremiumDouble,
				taxAfterDivideStr);

		__("string netPremiumafterTax =" + netPremiumtAmountStr);

		return netPremiumtAmountStr;

	}
	
	/**
	 * The total risk cover shown is the sum assured as entered, reformatted; it does not depend on
	 * the calculated premiums.
	 */
	private void calculateDeathAmount() {
		
		totaldeathamount.setText(getCommaSeparated(getTextExtended(sumAssuredEditText)));
	}


	

	/**
	 * the code which is just below here is to multiply using big decimal
	 */
	private String multiplyUsingBigDecimal(double tablepremiumdouble,
			double sumAssuredInt) {

		// Both doubles pass through String.valueOf before becoming BigDecimal, so 7.5 becomes
		// exactly 7.5 rather than its binary approximation. The product is rounded to two places,
		// HALF_UP. The parameter named sumAssuredInt is simply the second factor: a sum assured, a
		// tax rate, a percentage, 2, or term − 3.
		String valStr = String.valueOf(sumAssuredInt);
		BigDecimal Value1 = new BigDecimal(valStr);

		String tablepremiumStr = String.valueOf(tablepremiumdouble);

		BigDecimal Value2 = new BigDecimal(tablepremiumStr);

		__("tablepremiumdouble" + tablepremiumdouble);
		__("multiplying with=" + sumAssuredInt);

		__("value1mul=" + Value1);
		__("value2mul=" + Value2);

		BigDecimal bigDecimal = Value2.multiply(Value1).setScale(2,
				BigDecimal.ROUND_HALF_UP);

		__("bigdecimalmul=" + bigDecimal);

		return String.valueOf(bigDecimal);
	}

	/*
	 * the code which is just below here is to divide using big decimal
	 */
	private String divideUsingBigDecimal(String mul, int divideBy) {

		// A scale and rounding mode are given because a plain BigDecimal divide throws
		// ArithmeticException on a non-terminating quotient. Example: 123.45 / 2 = 61.725 gives
		// 61.73. Callers here divide only by 2, 100 or 1000.
		BigDecimal Value1 = new BigDecimal(mul);
		BigDecimal Value2 = new BigDecimal(divideBy);

		__("value1div=" + Value1);
		__("value2div=" + Value2);

		BigDecimal bigDecimal = Value1.divide(Value2, 2,
				RoundingMode.HALF_UP);

		__("bigdecimaldiv=" + bigDecimal);

		return String.valueOf(bigDecimal);
	}

	/*
	 * the code which is just below here is to add using big decimal to make the
	 * code perfect
	 */
	private String addUsingBigDecimal(double basicPremiumDouble,
			String taxAfterDivideStr) {

		// Adds the two values, then rounds in three steps to two, one and zero decimals, each
		// HALF_UP. The steps can differ from a single rounding: 100.45 becomes 100.5 and then 101,
		// whereas rounding 100.45 straight to zero places gives 100. Every value returned is a
		// whole number.
		String valStr = String.valueOf(basicPremiumDouble);
		BigDecimal Value1 = new BigDecimal(valStr);

		BigDecimal Value2 = new BigDecimal(taxAfterDivideStr);

		__("addUsingBigDecimal==value1=" + Value1);

		__("addUsingBigDecimal==value2=" + Value2);

		BigDecimal bigDecimal = Value1.add(Value2).setScale(2,
				BigDecimal.ROUND_HALF_UP);

		bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);

		bigDecimal = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);

		__("bigdecimaldiv=" + bigDecimal);

		return String.valueOf(bigDecimal);

	}

	/**
	 * Puts the placeholder "-" in the three output cells; called after a failed check and on
	 * reset.
	 */
	private void resetPremiumRows() {
		/*
		 * Text view Reset Code
		 */
		yeartextView3.setText("-");
		halftextView3.setText("-");

		totaldeathamount.setText("-");

	}
	
	@Override
	public void onClick(View v) {

		// One handler serves the two info buttons, the overflow button and the calculate button,
		// dispatching on the view id.
		switch (v.getId()) {

		case R.id.benefitButton:
			callButtonShow("file:///android_asset/823-Benefits.html");
			break;

		case R.id.EligibilityButton:
			callButtonShow("file:///android_asset/823-Eligibility.html");
			break;

		case R.id.overflowImageButton1:
			// Creating the instance of PopupMenu
			PopupMenu popup = new PopupMenu(getActivity(), v);
			// Inflating the Popup using xml file
			popup.setOnMenuItemClickListener(this);
			// A loaded quote gets the load variant of the overflow menu; both menus route to
			// onMenuItemClick.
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
			// The button reaches calculatePremium only after preCalculate's checks.
			preCalculate();
			break;

		}
	}

	/**
	 * Loads the asset page into a new WebView each time and shows it in a dialog whose Close
	 * button only dismisses it.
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
	 * Posts the scroll with a 500 ms delay on a Handler bound to the calling thread. The posted
	 * code focuses the yearly toggle and scrolls the ScrollView to its bottom. Any exception, such
	 * as getView returning null after the fragment has lost its view, is swallowed.
	 */
	private void scrollToButton() {
		/*
		 * Scroll View - Starts
		 */
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			public void run() {
				try {
					ToggleButton togglebutton = (ToggleButton) getView()
							.findViewById(R.id.yearbutton);

					togglebutton.requestFocusFromTouch();
					ScrollView sv = (ScrollView) getView().findViewById(
							R.id.scrollView1);
					sv.scrollTo(0, sv.getBottom());
				} catch (Exception e) {

				}
			}
		}, 500L);
		/*
		 * Scroll View - Ends
		 */	}

	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Every branch returns true, marking the item as handled.
		switch (item.getItemId()) {
		/**
		 * for share
		 */
		case R.id.frag_action_share:

			// The index chosen in the dialog selects an item whose label is compared with SMS; any
			// other choice goes to sharecustomerData.
			final CharSequence[] items = { "SMS",
					"Others (Like Email, Whatsapp, etc.,)" };

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {

					// Looks up the name field again instead of using the nameEditText field; both
					// refer to custNameEditText.
					EditText nameEditText = (EditText) getView().findViewById(
							R.id.custNameEditText);

					String nametoshare = getTextExtended(nameEditText);

					String mobileNo = getTextExtended(mobNoEditText);

					String term = getTextExtended(termEditText);
					String sumAssure = getTextExtended(sumAssuredEditText);

					String year3 = getTextExtended(yeartextView3);
					String half3 = getTextExtended(halftextView3);

					String totalDeathAmountShare = getTextExtended(totaldeathamount);

					String title = getTitle();

					int termint = getIntFromString(term);

					String year = "";
					String half = "";

					// Only the yly and hly codes produce lines. A hidden row's code has been
					// removed from shareArrayList, so its premium is left out of the SMS text.
					for (String array : shareArrayList) {
						__("array is " + array);

						if (array.equals("yly")) {
							year = "\n\nYLY: " + year3 + "";
						}

						else if (array.equals("hly")) {
							half = "\n" + "HLY: " + half3 + "";
						}

					}

					String textToShare = "Dear "
							+ nametoshare

							+ ",\n\n"
							+ "Your LIC Policy Quote is given below:"

							+ "\n\n"
							+ "Plan: "
							+ "("
							+ title
							+ ")"
							+ "\n"
							+ "Term: "
							+ termint
							+ " years"
							+ "\n"
							+ "S.A: "
							+ sumAssure
							+ ""
							+ year
							+ ""
							+ half
							+ "\n\nTotal Risk Cover: "
							+ totalDeathAmountShare

							+ "\n\n(Disclaimer: The above shown premium is for indicative purpose only)"

							+ "\n\n" + "Regards," + "\n" + InfoContainer.NAME + "\n"
							+ InfoContainer.MOBILE_NO + "";

					// The sms: URI addresses the mobile number from the form, sms_body carries the
					// quote text, and the chooser lets the user pick the app.
					if (items[item].equals("SMS")) {
						Intent smsIntent = new Intent(Intent.ACTION_VIEW);
						smsIntent
								.setData(Uri.parse("sms:" + mobileNo + ""));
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
			/**
			 * For Duplicate
			 */
			getValuesToDuplicate();
			break;
		}

		return true;
	}

	/**
	 * For saving details
	 */

	private void preSaveData() {

		// Gathers the inputs, plan number, plan name and a timestamp into a CustomerDetails object
		// and passes it to savePlanData only when the name and the sum assured are both non-blank.
		// The premium rows are not saved, and the load path in onDuplicateCreated likewise
		// restores inputs only.
		String planNo = "823";
		String planName = "New Amulya Jeevan";
		String custName = getTextExtended(nameEditText);
		String custMail = getTextExtended(mailEditText);
		String custMobNo = getTextExtended(mobNoEditText);
		String custAge = getTextExtended(ageEditText);
		String term = getTextExtended(termEditText);
		String ppt = getTextExtended(pptEditText);
		String sa = getTextExtended(sumAssuredEditText);

		// The pattern orders year, abbreviated month and day, followed by hours and minutes; the
		// month abbreviation comes from the default locale.
		String date = new SimpleDateFormat("yyyy-MMM-dd HH:mm")
				.format(new Date());

		final CustomerDetails custObject = new CustomerDetails();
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

		// The object is built before this check but is used only when both fields are filled.
		if (sa.equals("") || custName.equals("")) {

			showInfo("Enter Name & Sum Assured Data To Save !!");

		} else {

			savePlanData(custObject);
		}
	}

	private void showCommision() {

		// Reads the values calculateCommision stored on the last yearly calculation; after a reset
		// they are empty strings.
		String firstYrCommValue = commisionMap.get("first_YrCommision");
		String secondThirdYrCommValue = commisionMap
				.get("secondThird_YrCommision");
		String subsYrCommValue = commisionMap.get("subs_YrCommision");
		String bonusCommValue = commisionMap.get("Bonus_Commision");
		String totalCommValue = commisionMap.get("total_Commision");

		new AlertDialog.Builder(getActivity())
				.setMessage(
						"1st yr: " + firstYrCommValue + "\n" + "2nd,3rd yr: "
								+ secondThirdYrCommValue + "\n"
								+ "Subsequent Yrs: " + subsYrCommValue + "\n"
								+ "Bonus: " + bonusCommValue + "\n\n"
								+ "Total Commision: " + totalCommValue)
				.setTitle("Commision")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();

	}

	/**
	 * Splits commission by term band, each rate applied to the yearly basic premium before tax.
	 * Terms 5 to 9: 10% first year, 5% for years two and three, 5% later. Terms 10 to 14: 20%,
	 * 7.5%, 5%. Other terms (15 to 35 after preCalculate): 25%, 7.5%, 5%. The bonus is 40% of the
	 * rounded first-year amount. Total = first + 2 × second-third + (term − 3) × subsequent +
	 * bonus, each part a whole number. Example: basic 125000 and term 7 give 12500 + 2 × 6250 + 4
	 * × 6250 + 5000 = 55000.
	 */
	private void calculateCommision(int term, double basicPremiumDouble) {

		__("commission method of term" + termInt);

		/**
		 * total commision = firstYrCommision + (secondThirdYrCommision * 2) +
		 * (subsYrCommision * (term-3)) + BonusCommision
		 * 
		 * BonusCommision = 40% * firstYrComm
		 */

		if (term >= 5 && term <= 9) {

			/***
			 * first 3 yr commision
			 */

			String commision1MulValueStr = multiplyUsingBigDecimal(
					basicPremiumDouble, 10);
			// The division returns two decimals. The three setScale steps below bring the figure
			// to a whole number the same way addUsingBigDecimal does, so 100.45 becomes 101.
			String commision1DividedValueStr = divideUsingBigDecimal(
					commision1MulValueStr, 100);

			/* round the value to 0 decimal place */
			BigDecimal commision1DividedValueBigDecimal = new BigDecimal(
					commision1DividedValueStr);
			commision1DividedValueBigDecimal = commision1DividedValueBigDecimal
					.setScale(2, BigDecimal.ROUND_HALF_UP);

			commision1DividedValueBigDecimal = commision1DividedValueBigDecimal
					.setScale(1, BigDecimal.ROUND_HALF_UP);

			commision1DividedValueBigDecimal = commision1DividedValueBigDecimal
					.setScale(0, BigDecimal.ROUND_HALF_UP);

			commisionMap.put("first_YrCommision",
					String.valueOf(commision1DividedValueBigDecimal));

			// The rounded first-year amount, not the raw one, feeds both the bonus and the total.
			double commision1DividedValueDouble = Double
					.parseDouble(String.valueOf(commision1DividedValueBigDecimal));

			String commision2MulValueStr = multiplyUsingBigDecimal(
					basicPremiumDouble, 5);
			String commision2DividedValueStr = divideUsingBigDecimal(
					commision2MulValueStr, 100);

			/* round the value to 0 decimal place */
			BigDecimal commision2DividedValueBigDecimal = new BigDecimal(
					commision2DividedValueStr);
			commision2DividedValueBigDecimal = commision2DividedValueBigDecimal
					.setScale(2, BigDecimal.ROUND_HALF_UP);

			commision2DividedValueBigDecimal = commision2DividedValueBigDecimal
					.setScale(1, BigDecimal.ROUND_HALF_UP);

			commision2DividedValueBigDecimal = commision2DividedValueBigDecimal
					.setScale(0, BigDecimal.ROUND_HALF_UP);

			double commision2DividedValueDouble = Double
					.parseDouble(String.valueOf(commision2DividedValueBigDecimal));

			commisionMap.put("secondThird_YrCommision",
					String.valueOf(commision2DividedValueBigDecimal));

			// The second and third years pay the same rate, so the rounded amount is doubled.
			String commision2MulValueStrTwice = multiplyUsingBigDecimal(
					commision2DividedValueDouble, 2);

			/***
			 * first 3 yr commision code ends
			 */

			/***
			 * subsequent yr commision
			 */
			String commisionSubsMulValueStr = multiplyUsingBigDecimal(
					basicPremiumDouble, 5);
			String commisionSubsDividedValueStr = divideUsingBigDecimal(
					commisionSubsMulValueStr, 100);

			/* round the value to 0 decimal place */
			BigDecimal commisionSubsDividedValueBigDecimal = new BigDecimal(
					commisionSubsDividedValueStr);
			commisionSubsDividedValueBigDecimal = commisionSubsDividedValueBigDecimal
					.setScale(2, BigDecimal.ROUND_HALF_UP);

			commisionSubsDividedValueBigDecimal = commisionSubsDividedValueBigDecimal
					.setScale(1, BigDecimal.ROUND_HALF_UP);

			commisionSubsDividedValueBigDecimal = commisionSubsDividedValueBigDecimal
					.setScale(0, BigDecimal.ROUND_HALF_UP);

			commisionMap.put("subs_YrCommision",
					String.valueOf(commisionSubsDividedValueBigDecimal));

			double commisionSubsDividedValueDouble = Double
					.parseDouble(String.valueOf(commisionSubsDividedValueBigDecimal));

			// term − 3 counts the years after the first three; term 5 gives 2 and term 9 gives 6.
			String commisionSubsMulValueElevenTimesStr = multiplyUsingBigDecimal(
					commisionSubsDividedValueDouble, term - 3);

			double commisionSubsMulValueElevenTimesDouble = Double
					.parseDouble(commisionSubsMulValueElevenTimesStr);
			/***
			 * subsequent yr commision code ends
			 */
			/***
			 * Bonus yr commision
			 */
			String commisionBonusMulValueStr = multiplyUsingBigDecimal(
					commision1DividedValueDouble, 40);
			String commisionBonusDividedValueStr = divideUsingBigDecimal(
					commisionBonusMulValueStr, 100);

			/* round the value to 0 decimal place */
			BigDecimal commisionBonusDividedValueBigDecimal = new BigDecimal(
					commisionBonusDividedValueStr);
			commisionBonusDividedValueBigDecimal = commisionBonusDividedValueBigDecimal
					.setScale(2, BigDecimal.ROUND_HALF_UP);

			commisionBonusDividedValueBigDecimal = commisionBonusDividedValueBigDecimal
					.setScale(1, BigDecimal.ROUND_HALF_UP);

			commisionBonusDividedValueBigDecimal = commisionBonusDividedValueBigDecimal
					.setScale(0, BigDecimal.ROUND_HALF_UP);

			commisionMap.put("Bonus_Commision",
					String.valueOf(commisionBonusDividedValueBigDecimal));

			double commisionBonusDividedValueDouble = Double
					.parseDouble(String.valueOf(commisionBonusDividedValueBigDecimal));

			/***
			 * Bonus yr commision code ends
			 */

			/***
			 * Total Commision yr commision..
			 */
			String totalCommisionAmountStr = addUsingBigDecimal(
					commision1DividedValueDouble, commision2MulValueStrTwice);
			// The parts are added in pairs through addUsingBigDecimal, which rounds each partial
			// sum to a whole number, so the later setScale steps leave the total unchanged.
			totalCommisionAmountStr = addUsingBigDecimal(
					commisionSubsMulValueElevenTimesDouble,
					totalCommisionAmountStr);
			totalCommisionAmountStr = addUsingBigDecimal(
					commisionBonusDividedValueDouble, totalCommisionAmountStr);

			/* round the value to 0 decimal place */
			BigDecimal totalCommisionAmountBigDecimal = new BigDecimal(
					totalCommisionAmountStr);
			totalCommisionAmountBigDecimal = totalCommisionAmountBigDecimal
					.setScale(2, BigDecimal.ROUND_HALF_UP);

			totalCommisionAmountBigDecimal = totalCommisionAmountBigDecimal
					.setScale(1, BigDecimal.ROUND_HALF_UP);

			totalCommisionAmountBigDecimal = totalCommisionAmountBigDecimal
					.setScale(0, BigDecimal.ROUND_HALF_UP);

			commisionMap.put("total_Commision",
					String.valueOf(totalCommisionAmountBigDecimal));

			/***
			 * Total Commision code ends..
			 */

		}

		else if (term >= 10 && term <= 14) {

			/***
			 * first 3 yr commision
			 */

			String commision1MulValueStr = multiplyUsingBigDecimal(
					basicPremiumDouble, 20);
			// The same steps as the 5 to 9 band, with 20% in the first year and 7.5% for years two
			// and three.
			String commision1DividedValueStr = divideUsingBigDecimal(
					commision1MulValueStr, 100);

			/* round the value to 0 decimal place */
			BigDecimal commision1DividedValueBigDecimal = new BigDecimal(
					commision1DividedValueStr);
			commision1DividedValueBigDecimal = commision1DividedValueBigDecimal
					.setScale(2, BigDecimal.ROUND_HALF_UP);

			commision1DividedValueBigDecimal = commision1DividedValueBigDecimal
					.setScale(1, BigDecimal.ROUND_HALF_UP);

			commision1DividedValueBigDecimal = commision1DividedValueBigDecimal
					.setScale(0, BigDecimal.ROUND_HALF_UP);

			commisionMap.put("first_YrCommision",
					String.valueOf(commision1DividedValueBigDecimal));

			double commision1DividedValueDouble = Double
					.parseDouble(String.valueOf(commision1DividedValueBigDecimal));

			String commision2MulValueStr = multiplyUsingBigDecimal(
					basicPremiumDouble, 7.5);
			String commision2DividedValueStr = divideUsingBigDecimal(
					commision2MulValueStr, 100);

			/* round the value to 0 decimal place */
			BigDecimal commision2DividedValueBigDecimal = new BigDecimal(
					commision2DividedValueStr);
			commision2DividedValueBigDecimal = commision2DividedValueBigDecimal
					.setScale(2, BigDecimal.ROUND_HALF_UP);

			commision2DividedValueBigDecimal = commision2DividedValueBigDecimal
					.setScale(1, BigDecimal.ROUND_HALF_UP);

			commision2DividedValueBigDecimal = commision2DividedValueBigDecimal
					.setScale(0, BigDecimal.ROUND_HALF_UP);

			double commision2DividedValueDouble = Double
					.parseDouble(String.valueOf(commision2DividedValueBigDecimal));

			commisionMap.put("secondThird_YrCommision",
					String.valueOf(commision2DividedValueBigDecimal));

			String commision2MulValueStrTwice = multiplyUsingBigDecimal(
					commision2DividedValueDouble, 2);

			/***
			 * first 3 yr commision code ends
			 */

			/***
			 * subsequent yr commision
			 */
			String commisionSubsMulValueStr = multiplyUsingBigDecimal(
					basicPremiumDouble, 5);
			String commisionSubsDividedValueStr = divideUsingBigDecimal(
					commisionSubsMulValueStr, 100);

			/* round the value to 0 decimal place */
			BigDecimal commisionSubsDividedValueBigDecimal = new BigDecimal(
					commisionSubsDividedValueStr);
			commisionSubsDividedValueBigDecimal = commisionSubsDividedValueBigDecimal
					.setScale(2, BigDecimal.ROUND_HALF_UP);

			commisionSubsDividedValueBigDecimal = commisionSubsDividedValueBigDecimal
					.setScale(1, BigDecimal.ROUND_HALF_UP);

			commisionSubsDividedValueBigDecimal = commisionSubsDividedValueBigDecimal
					.setScale(0, BigDecimal.ROUND_HALF_UP);

			commisionMap.put("subs_YrCommision",
					String.valueOf(commisionSubsDividedValueBigDecimal));

			double commisionSubsDividedValueDouble = Double
					.parseDouble(String.valueOf(commisionSubsDividedValueBigDecimal));

			// Multiplies the rounded subsequent-year amount by term − 3; term 12 gives 9 years.
			double commisionSubsMulValueElevenTimesDouble = Double
					.parseDouble(multiplyUsingBigDecimal(
							commisionSubsDividedValueDouble, term - 3));

			/***
			 * subsequent yr commision code ends
			 */
			/***
			 * Bonus yr commision
			 */
			String commisionBonusMulValueStr = multiplyUsingBigDecimal(
					commision1DividedValueDouble, 40);
			String commisionBonusDividedValueStr = divideUsingBigDecimal(
					commisionBonusMulValueStr, 100);

			/* round the value to 0 decimal place */
			BigDecimal commisionBonusDividedValueBigDecimal = new BigDecimal(
					commisionBonusDividedValueStr);
			commisionBonusDividedValueBigDecimal = commisionBonusDividedValueBigDecimal
					.setScale(2, BigDecimal.ROUND_HALF_UP);

			commisionBonusDividedValueBigDecimal = commisionBonusDividedValueBigDecimal
					.setScale(1, BigDecimal.ROUND_HALF_UP);

			commisionBonusDividedValueBigDecimal = commisionBonusDividedValueBigDecimal
					.setScale(0, BigDecimal.ROUND_HALF_UP);

			commisionMap.put("Bonus_Commision",
					String.valueOf(commisionBonusDividedValueBigDecimal));

			double commisionBonusDividedValueDouble = Double
					.parseDouble(String.valueOf(commisionBonusDividedValueBigDecimal));

			/***
			 * Bonus yr commision code ends
			 */

			/***
			 * Total Commision yr commision..
			 */
			String totalCommisionAmountStr = addUsingBigDecimal(
					commision1DividedValueDouble, commision2MulValueStrTwice);
			totalCommisionAmountStr = addUsingBigDecimal(
					commisionSubsMulValueElevenTimesDouble,
					totalCommisionAmountStr);
			totalCommisionAmountStr = addUsingBigDecimal(
					commisionBonusDividedValueDouble, totalCommisionAmountStr);

			/* round the value to 0 decimal place */
			BigDecimal totalCommisionAmountBigDecimal = new BigDecimal(
					totalCommisionAmountStr);
			totalCommisionAmountBigDecimal = totalCommisionAmountBigDecimal
					.setScale(2, BigDecimal.ROUND_HALF_UP);

			totalCommisionAmountBigDecimal = totalCommisionAmountBigDecimal
					.setScale(1, BigDecimal.ROUND_HALF_UP);

			totalCommisionAmountBigDecimal = totalCommisionAmountBigDecimal
					.setScale(0, BigDecimal.ROUND_HALF_UP);

			commisionMap.put("total_Commision",
					String.valueOf(totalCommisionAmountBigDecimal));
			/***
			 * Total Commision code ends..
			 */

		}

		else {

			/***
			 * first 3 yr commision
			 */

			String commision1MulValueStr = multiplyUsingBigDecimal(
					basicPremiumDouble, 25);
			// Top band: 25% in the first year and 7.5% for years two and three, with the
			// subsequent-year and bonus steps unchanged.
			String commision1DividedValueStr = divideUsingBigDecimal(
					commision1MulValueStr, 100);

			BigDecimal commision1DividedValueBigDecimal = new BigDecimal(
					commision1DividedValueStr);
			commision1DividedValueBigDecimal = commision1DividedValueBigDecimal
					.setScale(2, BigDecimal.ROUND_HALF_UP);

			commision1DividedValueBigDecimal = commision1DividedValueBigDecimal
					.setScale(1, BigDecimal.ROUND_HALF_UP);

			commision1DividedValueBigDecimal = commision1DividedValueBigDecimal
					.setScale(0, BigDecimal.ROUND_HALF_UP);

			commisionMap.put("first_YrCommision",
					String.valueOf(commision1DividedValueBigDecimal));

			double commision1DividedValueDouble = Double
					.parseDouble(String.valueOf(commision1DividedValueBigDecimal));

			String commision2MulValueStr = multiplyUsingBigDecimal(
					basicPremiumDouble, 7.5);
			String commision2DividedValueStr = divideUsingBigDecimal(
					commision2MulValueStr, 100);

			/* round the value to 0 decimal place */
			BigDecimal commision2DividedValueBigDecimal = new BigDecimal(
					commision2DividedValueStr);
			commision2DividedValueBigDecimal = commision2DividedValueBigDecimal
					.setScale(2, BigDecimal.ROUND_HALF_UP);

			commision2DividedValueBigDecimal = commision2DividedValueBigDecimal
					.setScale(1, BigDecimal.ROUND_HALF_UP);

			commision2DividedValueBigDecimal = commision2DividedValueBigDecimal
					.setScale(0, BigDecimal.ROUND_HALF_UP);

			double commision2DividedValueDouble = Double
					.parseDouble(String.valueOf(commision2DividedValueBigDecimal));

			commisionMap.put("secondThird_YrCommision",
					String.valueOf(commision2DividedValueBigDecimal));

			String commision2MulValueStrTwice = multiplyUsingBigDecimal(
					commision2DividedValueDouble, 2);

			/***
			 * first 3 yr commision code ends
			 */

			/***
			 * subsequent yr commision
			 */
			String commisionSubsMulValueStr = multiplyUsingBigDecimal(
					basicPremiumDouble, 5);
			String commisionSubsDividedValueStr = divideUsingBigDecimal(
					commisionSubsMulValueStr, 100);

			/* round the value to 0 decimal place */
			BigDecimal commisionSubsDividedValueBigDecimal = new BigDecimal(
					commisionSubsDividedValueStr);
			commisionSubsDividedValueBigDecimal = commisionSubsDividedValueBigDecimal
					.setScale(2, BigDecimal.ROUND_HALF_UP);

			commisionSubsDividedValueBigDecimal = commisionSubsDividedValueBigDecimal
					.setScale(1, BigDecimal.ROUND_HALF_UP);

			commisionSubsDividedValueBigDecimal = commisionSubsDividedValueBigDecimal
					.setScale(0, BigDecimal.ROUND_HALF_UP);

			commisionMap.put("subs_YrCommision",
					String.valueOf(commisionSubsDividedValueBigDecimal));

			double commisionSubsDividedValueDouble = Double
					.parseDouble(String.valueOf(commisionSubsDividedValueBigDecimal));

			double commisionSubsMulValueElevenTimesDouble = Double
					.parseDouble(multiplyUsingBigDecimal(
							commisionSubsDividedValueDouble, term - 3));

			/***
			 * subsequent yr commision code ends
			 */
			/***
			 * Bonus yr commision
			 */
			String commisionBonusMulValueStr = multiplyUsingBigDecimal(
					commision1DividedValueDouble, 40);
			String commisionBonusDividedValueStr = divideUsingBigDecimal(
					commisionBonusMulValueStr, 100);

			/* round the value to 0 decimal place */
			BigDecimal commisionBonusDividedValueBigDecimal = new BigDecimal(
					commisionBonusDividedValueStr);
			commisionBonusDividedValueBigDecimal = commisionBonusDividedValueBigDecimal
					.setScale(2, BigDecimal.ROUND_HALF_UP);

			commisionBonusDividedValueBigDecimal = commisionBonusDividedValueBigDecimal
					.setScale(1, BigDecimal.ROUND_HALF_UP);

			commisionBonusDividedValueBigDecimal = commisionBonusDividedValueBigDecimal
					.setScale(0, BigDecimal.ROUND_HALF_UP);

			commisionMap.put("Bonus_Commision",
					String.valueOf(commisionBonusDividedValueBigDecimal));

			double commisionBonusDividedValueDouble = Double
					.parseDouble(String.valueOf(commisionBonusDividedValueBigDecimal));

			/***
			 * Bonus yr commision code ends
			 */

			/***
			 * Total Commision yr commision..
			 */
			String totalCommisionAmountStr = addUsingBigDecimal(
					commision1DividedValueDouble, commision2MulValueStrTwice);
			totalCommisionAmountStr = addUsingBigDecimal(
					commisionSubsMulValueElevenTimesDouble,
					totalCommisionAmountStr);
			totalCommisionAmountStr = addUsingBigDecimal(
					commisionBonusDividedValueDouble, totalCommisionAmountStr);

			/* round the value to 0 decimal place */
			BigDecimal totalCommisionAmountBigDecimal = new BigDecimal(
					totalCommisionAmountStr);
			totalCommisionAmountBigDecimal = totalCommisionAmountBigDecimal
					.setScale(2, BigDecimal.ROUND_HALF_UP);

			totalCommisionAmountBigDecimal = totalCommisionAmountBigDecimal
					.setScale(1, BigDecimal.ROUND_HALF_UP);

			totalCommisionAmountBigDecimal = totalCommisionAmountBigDecimal
					.setScale(0, BigDecimal.ROUND_HALF_UP);

			commisionMap.put("total_Commision",
					String.valueOf(totalCommisionAmountBigDecimal));

			/***
			 * Total Commision code ends..
			 */

		}

	}

	/**
	 * Copies the current inputs into the static DuplicateObject and asks MainActivity to duplicate
	 * using a tag that carries -Duplicate-, the marker that onDuplicateCreated looks for. That
	 * method reads and then clears the static fields, so the copy must happen before the duplicate
	 * call. Premium rows are not copied. Any exception, including a failed cast of the host
	 * activity, is printed.
	 */
	private void getValuesToDuplicate() {

		try {

			/**
			 * Mainly used to Duplicate the updated details
			 */
			DuplicateObject.Name = getTextExtended(nameEditText);
			DuplicateObject.Mail = getTextExtended(mailEditText);
			DuplicateObject.MobNo = getTextExtended(mobNoEditText);

			DuplicateObject.DOB = getTextExtended(dobEditText);

			DuplicateObject.Age = getTextExtended(ageEditText);

			DuplicateObject.Term = getTextExtended(termEditText);

			DuplicateObject.PPT = getTextExtended(pptEditText);

			DuplicateObject.SumAssured = getTextExtended(sumAssuredEditText);

			((MainActivity) getActivity()).duplicate("823" + "-Duplicate-",
					getTitle());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * For Reset Fragment
	 */
	private void allowResetFragment() {

		// Resets only after the user confirms with Yes; No only dismisses the dialog.
		new AlertDialog.Builder(getActivity())
				.setMessage(
						"Do you want to Reset all values in (823 - New Amulya Jeevan Plan) ?")
				.setTitle("Reset?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						resetFragment();

					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				}).create().show();
	}

	/*
	 * To reset all the values in the fragment
	 */
	private void resetFragment() {

		// Returns both modes to checked and visible with the checked background, the state
		// initialize sets up. yly and hly are put back into shareArrayList below if a toggle had
		// removed them.
		yearToggleButton.setChecked(true);

		yearToggleButton
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.gradient_bg));
		halfToggleButton.setChecked(true);

		halfToggleButton
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.gradient_bg));

		yearRow.setVisibility(View.VISIBLE);
		halfyearRow.setVisibility(View.VISIBLE);

		// The dividers are looked up again, which assigns the same views to the fields.
		view1 = getView().findViewById(R.id.View1);
		view1.setVisibility(View.VISIBLE);

		view2 = getView().findViewById(R.id.View2);
		view2.setVisibility(View.VISIBLE); // line which is below the modes

		if (!shareArrayList.contains("yly")) {
			shareArrayList.add("yly");
		}
		if (!shareArrayList.contains("hly")) {
			shareArrayList.add("hly");
		}

		// Clearing the inputs fires their watchers: age and DOB run ageCalculate, and the term
		// watcher copies the empty text into PPT.
		nameEditText.setText("");
		mobNoEditText.setText("");
		mailEditText.setText("");

		ageEditText.setText("");
		termEditText.setText("");
		pptEditText.setText("");
		sumAssuredEditText.setText("");

		// Empty strings replace the commission values, so showCommision shows blanks instead of
		// figures from the cleared quote.
		commisionMap.put("first_YrCommision", "");
		commisionMap.put("secondThird_YrCommision", "");
		commisionMap.put("subs_YrCommision", "");
		commisionMap.put("Bonus_Commision", "");
		commisionMap.put("total_Commision", "");

		resetPremiumRows();
	}
	/**
	 * Asks for confirmation before MainActivity.remove is called; No only dismisses the dialog.
	 */
	private void removeFragment() {

		new AlertDialog.Builder(getActivity())
				.setMessage(
						"Do you want to remove (823 - New Amulya Jeevan Plan) ?")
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
				}).create().show();
	}


	/**********************************************************************************************************************************************************************************/
	protected void sharecustomerData() {
		__("called sharecustomerData");
		EditText nameEditText = (EditText) getView().findViewById(
				R.id.custNameEditText);

		String nametoshare = getTextExtended(nameEditText);

		String term = getTextExtended(termEditText);
		String sumAssure = getTextExtended(sumAssuredEditText);

		String year3 = getTextExtended(yeartextView3);
		String half3 = getTextExtended(halftextView3);

		String totalDeathAmountShare = getTextExtended(totaldeathamount);

		// Hands the displayed values and shareArrayList to ShareProvider as extras; the list of
		// shown mode codes goes under the key test. Unlike the SMS path, no message text is
		// assembled here.
		Intent i = new Intent(getActivity(), ShareProvider.class);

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

	/**************************************************************************************** */
	public void showDatePickerDialog(View v) {

		// Shows a DatePickerFragment, built with the touched view, through the activity's support
		// fragment manager.
		DialogFragment newFragment = new DatePickerFragment(v);
		newFragment.show(getActivity().getSupportFragmentManager(),
				"datePicker");
	}

	/**
	 * Keeps age and DOB consistent. Typing an age clears DOB and sets its label back to DOB. A DOB
	 * change asks calculateAndGetAge for the completed and nearest ages and checks the nearest
	 * against 18 to 60. A failed check clears both fields; otherwise the age field gets the
	 * completed age when it is exactly 18, else the nearest. Example: completed 18 and nearest 19
	 * write 18; completed 17 and nearest 18 write 18; completed 60 and nearest 61 fail, because
	 * the check uses the nearest age.
	 */
	private void ageCalculate(EditText et) {
		__("called age calculate");

		try {

			String dobStr = getTextExtended(dobEditText);

			// et is compared by reference with the bound fields; any other field leaves both
			// untouched.
			if (et == ageEditText) {
				setTextExtended(dobEditText, "");
				((TextView) getView().findViewById(R.id.dobTextView))
						.setText("DOB");
			}

			else if (et == dobEditText) {

				String[] agedouble = calculateAndGetAge(dobStr);

				String data1completed = agedouble[0];
				String data2nearest = agedouble[1];

				__("nearest" + data2nearest);
				__("completed" + data1completed);

				// The cast truncates toward zero, so a nearest age of 45.0 becomes 45.
				int age = (int) Double.parseDouble(data2nearest);

				boolean validAgeBoolean = validateAge(age, true);

				if (!validAgeBoolean) {
					setTextExtended(ageEditText, "");
					setTextExtended(dobEditText, "");
					((TextView) getView().findViewById(R.id.dobTextView))
							.setText("DOB");
				}

				else {

					if ((int) Double.parseDouble(data1completed) == 18) {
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
									+ "\n" + "Nearest Age: " + age + "\n"
									+ "\n" + "Nearest Age is Accepted",
							Toast.LENGTH_LONG).show();
				}
			}

			alignmentFix();
		} catch (Exception e) {
			__("age in agecalculate method error=" + e.getMessage());
		}

	}

	/*********************************************************************************************/
	private void alignmentFix() {
		// for alignment fix
		try {
			((TextView) getView().findViewById(R.id.emptyTextView)).setText("");
		} catch (Exception e) {
		}
	}

	/*********************************************************************************************/
	private boolean validateAge(int age, boolean showAlertBoolean) {
		// Returns true for ages 18 to 60 inclusive. Outside that range it passes the limits to
		// showAgeLimitDialog, which shows a message only when showAlertBoolean is true.
		boolean flag = false;

		int offSet = 18;
		int limit = 60;

		if (age < offSet || age > limit) {
			flag = false;
			showAgeLimitDialog(offSet, limit, " in LIC New Amulya Jeevan Plan(823)",
					showAlertBoolean);
		} else {
			flag = true;

		}
		return flag;
	}

	/*********************************************************************************************/
	protected void showAgeLimitDialog(final int offSet, int limit, String suffix, boolean showAlertBoolean) {
		final String offSetStr = offSet + " " + "Years";
		final String limitStr = limit + " " + "Years";
		
		// With showAlertBoolean false nothing is shown, so a caller can check an age silently.
		if(showAlertBoolean)
		{
			showInfo("Age should be from " + offSetStr + " to " + limitStr + " " + suffix + "..!");
		}
	}

	/**
	 * Returns the trimmed text, or an empty string if reading it fails, for example when et is
	 * null, so callers compare with "" instead of testing for null.
	 */
	protected String getTextExtended(EditText et) {
		String text = "";

		try {
			text = et.getText().toString().trim();
		} catch (Exception e) {

		}

		return text;
	}

	/**
	 * Watcher for sum assured and term. Sum assured text is rewritten through getCommaSeparated
	 * and the caret is moved to the end, so typing continues after the last digit. Term text is
	 * copied into PPT on each change. The watcher is also stored as the field's tag.
	 */
	private void addTextListener(EditText et) {
		TextWatcher textWatcher = new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				__("ontextchanged " + s);

				// et is compared by reference with the field objects, so the watcher must be
				// attached after initialize has bound those fields, as it is.
				if (et == sumAssuredEditText) {
					String string = getCommaSeparated(s.toString());
					setTextExtended(sumAssuredEditText, string);
					sumAssuredEditText.setSelection(string.length());
				}else if (et== termEditText){
					setTextExtended(pptEditText, s.toString());
				}

				alignmentFix();

			}
		};

		et.addTextChangedListener(textWatcher);
		et.setTag(textWatcher);

	}

	/**
	 * Watcher for age and DOB. It records the text in beforeTextChanged and onTextChanged and runs
	 * ageCalculate in afterTextChanged only when the two differ, so replacing text with identical
	 * text does not recompute. setTextWatcherObj decides whether the watcher is also stored as the
	 * field's tag; both callers pass true.
	 */
	private void addTextListener(EditText et, boolean setTextWatcherObj) {

		__("called textlistener for age and dob editext");

		TextWatcher textWatcher = new TextWatcher() {

			String textBefore;
			String textAfter;

			boolean proceed;

			@Override
			public void afterTextChanged(Editable s) {
				if (proceed) {
					__("afterTextChanged ");
					ageCalculate(et);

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
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				__("onTextChanged + " + s + " \n Start - " + start
						+ " \n Count - " + count + " \n Before - " + before);

				try {
					textAfter = s.toString();
				} catch (Exception e) {
					__("Unable to getinput DAta - B");
				}

				// proceed is set again on every change, so an identical rewrite after a real
				// change turns it back to false.
				if (!textAfter.equals(textBefore)) {
					proceed = true;
				} else {
					proceed = false;
				}
			}
		};

		et.addTextChangedListener(textWatcher);

		if (setTextWatcherObj) {
			et.setTag(textWatcher);
		}

	}

	/*************************************************************************************************************/
	private void addOnTouchListener(EditText et) {
		// Opens the date picker when the finger lifts from the DOB field. Returning false leaves
		// the touch unconsumed, so the field still handles it too.
		et.setOnTouchListener(new View.OnTouchListener() {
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

	/*************************************************************************************************************/
	/*
	 * For the below two Toggle buttons ie year half year Toggle
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		/*
		 * Same Listener Shared among All the toggle buttons
		 */

		buttonView.setOnClickListener(new View.OnClickListener() {
			// A new listener is installed on each checked change and replaces the previous one.
			// CompoundButton toggles before it calls its click listener, so this code sees the new
			// checked state, even on the click that installed it.
			@Override
			public void onClick(View v) {

				if (v == yearToggleButton) {
					setPremiumRowEnabled(yearToggleButton, yearRow, view1, "yly");
				}

				else if (v == halfToggleButton) {
					setPremiumRowEnabled(halfToggleButton, halfyearRow, view2,
							"hly");
				}

				// Focus moves to the toggle, taking it from any text field that had it.
				v.requestFocusFromTouch();
			}
		});
	}

	/*
	 * For changing Background and row visibility based on the state
	 */
	public void setPremiumRowEnabled(ToggleButton togglebutton,
			TableRow tablerow, View view, String mode) {

		// When checked, shows the row and divider with the checked background and adds the mode to
		// shareArrayList if absent. When unchecked, hides both with GONE, so the row takes no
		// space, and removes the mode. ArrayList.remove drops only the first match, so keeping one
		// copy per mode lets a single remove clear it.
		if (togglebutton.isChecked()) {
			togglebutton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.gradient_bg));
			tablerow.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			/**
			 * for share (added once, so a later remove hides the mode)
			 */
			if (!shareArrayList.contains(mode)) {
				shareArrayList.add(mode);
			}

		} else {
			togglebutton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.gradient_bg_hover));
			tablerow.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			/**
			 * for share
			 */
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
		// Saves results and toggle states into the arguments before the database closes;
		// restoreInstanceState reads them when the view is created again.
		retainPremiumRows();
		// initialize opens a new handler for each new view, so queries run only between that point
		// and this close.
		dbHandler.close();
	}

	/* Retain Rows with Values to restore them on resume without crash */
	private void retainPremiumRows() {
		try {
			// The values go into the arguments Bundle, which stays with the fragment object.
			// getArguments is null for a fragment created without newInstance; the resulting
			// exception is caught and printed.
			getArguments().putBoolean("retainRows", true);
			getArguments().putString("yeartextView3",
					getTextExtended(yeartextView3));
			getArguments().putString("halftextView3",
					getTextExtended(halftextView3));

			getArguments().putString("totaldeathamount",
					getTextExtended(totaldeathamount));
			getArguments().putBoolean("yearToggleButton",
					yearToggleButton.isChecked());

			getArguments().putBoolean("halfToggleButton",
					halfToggleButton.isChecked());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
