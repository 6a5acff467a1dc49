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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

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
 * Handles its own click and popup-menu callbacks; its onTouch returns false and so consumes
 * nothing, while the DOB field gets a separate touch listener in addOnTouchListener.
 */
public class Plan816NewBimaBachat extends MasterFragment implements
		View.OnTouchListener, View.OnClickListener,
		PopupMenu.OnMenuItemClickListener, SharedContents {

	/**
	 * Input fields bound in initialize; every method that reads them relies on initialize having
	 * run first in onActivityCreated.
	 */
	EditText dobEditText, ageEditText, termEditText, pptEditText, dAEditText,
			sumAssuredEditText, mailEditText, nameEditText, paymentModeEditText,
			mobNoEditText;
	/**
	 * Result rows: montextView3 gets the net single premium, saMaturityAmount repeats it in the
	 * maturity block, bonusMaturityAmount holds the loyalty addition, totalMaturityAmount their
	 * sum, and the four survivalamount views one survival payment each; the two label views are
	 * shown or hidden together with the last two rows.
	 */
	TextView montextView1, montextView2, montextView3, saMaturityAmount,
			survivalamount, survivalamount1, survivalamount2, survivalamount2label,
			survivalamount3,survivalamount3label, bonusMaturityAmount,
			totalMaturityAmount;
	Button eligibilityButton, benefitButton;

	TableRow monthRow;

	SharedPreferences preferences;

	/**
	 * One-item list passed to ShareProvider under the extra name test.
	 */
	ArrayList<String> shareArrayList;

	/**
	 * Set by preCalculate from the inputs and read by calculatePremium, postCalculatePremium and
	 * applySArebate; calculatePremium is only called from preCalculate, so these are always fresh
	 * when it runs.
	 */
	int age, sum, term;
	/**
	 * Read from preferences in onCreateView; first is the percentage applyTax adds on top of the
	 * basic premium.
	 */
	double first, second;
	/**
	 * Set when the fragment was filled from a saved record in onDuplicateCreated; onClick then
	 * inflates the load variant of the overflow menu.
	 */
	boolean load = false;

	/**
	 * Holds the single key first_YrCommision, written by calculateCommision and resetFragment and
	 * read by showCommision.
	 */
	HashMap<String, String> commisionMap = new HashMap<String, String>();
	/**
	 * Created and opened in initialize on each onActivityCreated, closed in onStop.
	 */
	DatabaseHandler dbHandler;

	/**
	 * Puts title and tag into the arguments bundle; the same bundle later also receives the
	 * retained result rows from retainPremiumRows.
	 */
	public static Plan816NewBimaBachat newInstance(String title, String tag) {
		__("called constructor");
		Plan816NewBimaBachat fragment = new Plan816NewBimaBachat();
		Bundle bundle = new Bundle();
		bundle.putString("KEY_TITLE", title);
		bundle.putString("KEY_TAG", tag);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		__("called oncreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_816, container, false);
		// Each preference key doubles as its own default, so a missing entry yields the number
		// written in the key; Double.parseDouble throws NumberFormatException if a stored value is
		// not numeric.
		preferences = getActivity().getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		first = Double.parseDouble(preferences.getString("3.625",
				"3.625"));
		second = Double.parseDouble(preferences.getString("1.81",
				"1.81"));

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		__("called onactivity");
		// initialize must run first, because restoreInstanceState and onDuplicateCreated write
		// into the views it looks up.
		initialize();
		ImageButton imageButton1 = (ImageButton) getView().findViewById(
				R.id.overflowImageButton1);

		imageButton1.setOnClickListener(this);

		Button calButton = (Button) (getView())
				.findViewById(R.id.calculateButton);

		calButton.setOnClickListener(this);
		// Restore runs before onDuplicateCreated, so inputs copied from DuplicateObject are
		// applied after the retained result rows are shown.
		restoreInstanceState(savedInstanceState);
		onDuplicateCreated();
	}

	/**
	 * Fills the inputs from the static DuplicateObject when the tag carries a -Duplicate- or
	 * -Load- marker, then resets DuplicateObject and writes the tag back without the marker.
	 * Setting the texts fires the field watchers synchronously, so the DOB watcher may write a
	 * derived age before the saved Age value is written over it.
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
				Toast.makeText(getActivity(), "Duplicate created successfully",
						Toast.LENGTH_SHORT).show();
				tag = tag.replace("-Duplicate-", "");
				setTagExtended("KEY_TAG", tag);

			}

			else if (tag.indexOf("-Load-") != -1) {

				// Only the load path sets load and copies DAB; the duplicate path leaves load as
				// it was.
				load = true;
				nameEditText.setText(DuplicateObject.Name);
				mailEditText.setText(DuplicateObject.Mail);
				mobNoEditText.setText(DuplicateObject.MobNo);
				dobEditText.setText(DuplicateObject.DOB);
				ageEditText.setText(DuplicateObject.Age);
				termEditText.setText(DuplicateObject.Term);
				pptEditText.setText(DuplicateObject.PPT);
				sumAssuredEditText.setText(DuplicateObject.SumAssured);
				// DAB is copied only when this field exists.
				if (dAEditText != null) {
					dAEditText.setText(DuplicateObject.DAB);
				}

				DuplicateObject.resetDuplicateObject();
				Toast.makeText(getActivity(), "Loaded successfully",
						Toast.LENGTH_SHORT).show();
				tag = tag.replace("-Load-", "");
				setTagExtended("KEY_TAG", tag);

			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads back the result texts retainPremiumRows stored in the arguments during onStop;
	 * retainRows is false on first creation, so a new fragment keeps the rows as initialize left
	 * them.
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
				survivalamount.setText(bundle.getString("survivalamount"));
				// The first two survival rows read the one "survivalamount" key, because
				// calculateSurvivalAmount always gives them the same value.
				survivalamount1.setText(bundle.getString("survivalamount"));
				// A bundle without the survivalamount2 or survivalamount3 key falls back to the
				// first survival value.
				survivalamount2.setText(bundle.getString("survivalamount2",
						bundle.getString("survivalamount")));
				survivalamount3.setText(bundle.getString("survivalamount3",
						bundle.getString("survivalamount")));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the database, binds every view field and attaches the watchers; pptEditText is preset
	 * to 1 and the age hint shows the range validateAge accepts.
	 */
	private void initialize() {
		__("called initialize");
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
		ageEditText.setHint("(15-66)");
		pptEditText.setText("1");
		montextView2 = (TextView) getView().findViewById(R.id.montextView2);
		montextView2.setText(" ");
		montextView3 = (TextView) getView().findViewById(R.id.montextView3);
		survivalamount = (TextView) getView().findViewById(R.id.survivalamount);
		survivalamount1 = (TextView) getView()
				.findViewById(R.id.survivalamount1);
		survivalamount2 = (TextView) getView()
				.findViewById(R.id.survivalamount2);
		survivalamount3 = (TextView) getView()
				.findViewById(R.id.survivalamount3);
		survivalamount2label=(TextView) getView().findViewById(R.id.survival15yrlabel);
		survivalamount3label=(TextView) getView().findViewById(R.id.survival20yrlabel);
		saMaturityAmount = (TextView) getView().findViewById(
				R.id.SAmaturityAmount);
		bonusMaturityAmount = (TextView) getView().findViewById(
				R.id.bonusmaturityamount);
		totalMaturityAmount = (TextView) getView().findViewById(
				R.id.totalmaturityamount);

		// DOB gets both a tap-to-pick listener and the watcher that derives the age; age, term and
		// sum assured get the general watcher that updates hints and formats the sum.
		addOnTouchListener(dobEditText);
		addTextListener(dobEditText, true);
		addTextListener(ageEditText);
		addTextListener(termEditText);
		addTextListener(sumAssuredEditText);

		monthRow = (TableRow) getView().findViewById(R.id.tableRow4);
		monthRow.setVisibility(View.VISIBLE);

		shareArrayList = new ArrayList<String>();
		shareArrayList.add("mly");
	}

	/**
	 * Validates the inputs and either calls calculatePremium and returns, or shows a message and
	 * falls through to resetPremiumRows, so every rejected input leaves the result rows at -.
	 * Accepted: age 15–60 with term 9, 12 or 15 and minimum sum 35,000, 50,000 or 70,000; age
	 * 61–63 with term 9 or 12; age 64–66 with term 9 only. The sum must also be a multiple of
	 * 5,000.
	 */
	public void preCalculate() {
		__("called preCalculate");
		String agevalidate = getTextExtended(ageEditText);
		String termvalidate = getTextExtended(termEditText);
		String sumAssure = getTextExtended(sumAssuredEditText);

		// age and term are stored before the blank check, so the fields change even when the input
		// is then rejected.
		age = getIntExtended(ageEditText);
		term = getIntExtended(termEditText);

		if (agevalidate.equals("") || termvalidate.equals("")) {
			showInfo("Age and Term Cannot be Left Blank");
		} else {
			__("sumassure value " + sumAssure);
			// The pattern parses the comma-grouped text the sum watcher writes, e.g. 1,00,000
			// parses to 100000; intValue drops any fraction.
			DecimalFormat f = new DecimalFormat("##,##,##0");
			try {
				sum = f.parse(sumAssure).intValue();
				__("int sum" + sum);
			} catch (ParseException e) {
				e.printStackTrace();

			}

			if (age >= 61 && age <= 63) {
				if (term != 9 && term != 12) {

					showInfo("For given age,term 9 & 12 is only applicable!");

				} else {
					if (term == 9) {
						// Example: 100000 passes (100000 % 5000 is 0), 32000 fails the minimum,
						// and 37000 fails the multiple-of-5000 rule.
						if (sumAssure.equals("") || sum < 35000
								|| sum % 5000 != 0) {
							showInfo("For term 9,min Sum Assured should be 35,000!");
						} else {
							calculatePremium();
							return;
						}
					} else if (term == 12) {
						if (sumAssure.equals("") || sum < 50000
								|| sum % 5000 != 0) {
							showInfo("For term 12, Sum Assured should be min 50,000!");
						} else {
							calculatePremium();
							return;
						}
					}

				}
			} else if (age >= 64 && age <= 66) {
				if (term == 9) {

					if (sumAssure.equals("") || sum < 35000 || sum % 5000 != 0) {
						showInfo("For term 9, Sum Assured should be min 35,000!");
					} else {
						calculatePremium();
						return;
					}
				} else {
					showInfo("For given age, the term 9 is only applicable!");
				}

			} else if (age >= 15 && age <= 60) {
				if (term == 9 || term == 12 || term == 15) {
					if (term == 9) {
						__("sumassure" + sum);
						if (sumAssure.equals("") || sum < 35000 || sum % 5000 != 0) {
							showInfo("For term 9, Sum Assured should be min 35,000!");
						} else {
							calculatePremium();
							return;
						}
					} else if (term == 12) {
						if (sumAssure.equals("") || sum < 50000 || sum % 5000 != 0) {

							showInfo("For term 12, Sum Assured should be min 50,000!");
						} else {
							calculatePremium();
							return;
						}
					}

					else if (term == 15) {
						if (sumAssure.equals("") || sum < 70000 || sum % 5000 != 0) {

							showInfo("For term 15, Sum Assured should be min 70,000!");
						} else {
							calculatePremium();
							return;
						}
					}

				} else {
					showInfo("Term 9,12 & 15 only applicable for New Bima Bachat plan(816)..!");
				}

			} else {
				showInfo("Age should be within 15 to 60 for New Bima Bachat plan(816)..!");
			}
		}

		// Reached only when no branch returned, that is after a validation message.
		resetPremiumRows();
	}

	/**
	 * The share dialog reads - in the last two survival rows as rows that are not shown, so after
	 * a reset it builds the shortest message.
	 */
	private void resetPremiumRows() {
		montextView2.setText("-");
		montextView3.setText("-");
		saMaturityAmount.setText("-");
		bonusMaturityAmount.setText("-");
		totalMaturityAmount.setText("-");
		survivalamount.setText("-");
		survivalamount1.setText("-");
		survivalamount2.setText("-");
		survivalamount3.setText("-");

	}

	/**
	 * Reads the per-1000 rate for the current age and term, then writes the premium, maturity and
	 * survival rows in that order; calculateMaturityAmount needs the net premium string that
	 * postCalculatePremium returns.
	 */
	private void calculatePremium() {
		__("called basic premium");

		try {
			__("age is " + age);
			__("term is " + term);
			String query;
			// The term is a quoted column name and the age selects the row, e.g. term 12 and age
			// 30 read column "12" of the row whose Age is 30.
			query = " SELECT \"" + term + "\" FROM New_Bima_Bachat where Age = "
					+ age + "  ";
			__("query - " + query);

			String TablePremiumStr = dbHandler.getSqlData(query);
			__("==>TablePremium - " + TablePremiumStr);
			String NetFirstYearPremiumStr = postCalculatePremium(
					TablePremiumStr, "MLY", montextView2, montextView3, term,
					saMaturityAmount);
			
			calculateMaturityAmount(NetFirstYearPremiumStr,
					bonusMaturityAmount, totalMaturityAmount, sum);
			calculateSurvivalAmount(term, sum);

			hideKeyboard();
			scrollToButton();
		    
			alignmentFix();
			

		} catch (Exception e) {
			__("Exception  - " + e.getMessage());
		}
		System.gc();
	}

	/**
	 * Turns the table rate into the net premium: rebate by sum and term, multiply by sum, divide
	 * by 1000, compute the commission from the basic premium, then add the percentage held in
	 * first. Example with rate 1000, sum 100000, term 9: the 6% rebate gives 940, 940 × 100000 /
	 * 1000 = 94000.00, the default 3.625 adds 3407.50, and the rounded 97408 is shown in
	 * montTextView and returned.
	 */
	public String postCalculatePremium(String TablePremiumStr,
			String calculationMode, TextView montHeadTextView,
			TextView montTextView, int term, TextView yearrlyTextView)
			throws Exception {

		double tablepremiumdouble = Double.parseDouble(TablePremiumStr);
		__("==>Double TablePremium - " + TablePremiumStr);
		double TablePremiumDouble = tablepremiumdouble;
		TablePremiumDouble = applySArebate(TablePremiumDouble, sum, term);
		String mulValue = multiplyUsingBigDecimal(TablePremiumDouble, sum);

		// table premium is per 1000 of sum assured
		String basicPremiumStr = divideUsingBigDecimal(mulValue,
				1000);

		__("==> basic premium -" + basicPremiumStr);

		double basicPremiumDouble = Double.parseDouble(basicPremiumStr);
		__("==> basicPremiumDouble -" + basicPremiumDouble);

		calculateCommision(term, basicPremiumDouble);

		String NetFirstYearPremiumStr = applyTax(basicPremiumDouble, first);
		montTextView.setText(getCommaSeparated(NetFirstYearPremiumStr));
		return NetFirstYearPremiumStr;

	}

	/**
	 * Builds each BigDecimal from String.valueOf, so an operand is taken as its shortest decimal
	 * text (100000 becomes 100000.0) rather than its exact binary value; the product is rounded
	 * half up to 2 decimals.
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
	 * Divides to exactly 2 decimals, half up, so quotients such as 1/3 do not throw
	 * ArithmeticException for a non-terminating expansion; a divisor of 0 still throws.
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
	 * Adds, then rounds to a whole number in three half-up steps (2, then 1, then 0 decimals).
	 * Stepping can round up where a single rounding would not: 10.45 becomes 10.5 and then 11,
	 * while rounding once gives 10.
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
	 * Lowers the rate by a percentage that grows with the sum, in separate slabs per term: term 9
	 * takes 6% from 75,000 and 8% from 150,000; term 12 takes 4% from 100,000 and 6% from 200,000;
	 * term 15 takes 3% from 150,000 and 5% from 300,000. Below the first slab, or for any other
	 * term, the rate comes back unchanged. This step uses double arithmetic, ahead of the
	 * BigDecimal steps.
	 */
	public double applySArebate(double TablePremiumDouble, int sum, int term) {
		__("entered SAandDABrebatemethod");
		if (term == 9) {
			if (sum >= 75000 && sum < 150000) {
				TablePremiumDouble = TablePremiumDouble
						- ((TablePremiumDouble * 6) / 100);

			} else if (sum >= 150000) {

				TablePremiumDouble = TablePremiumDouble
						- ((TablePremiumDouble * 8) / 100);

			}
		}
		if (term == 12) {
			if (sum >= 100000 && sum < 200000) {
				TablePremiumDouble = TablePremiumDouble
						- ((TablePremiumDouble * 4) / 100);

			} else if (sum >= 200000) {

				TablePremiumDouble = TablePremiumDouble
						- ((TablePremiumDouble * 6) / 100);

			}
		}
		if (term == 15) {
			if (sum >= 150000 && sum < 300000) {
				TablePremiumDouble = TablePremiumDouble
						- ((TablePremiumDouble * 3) / 100);

			} else if (sum >= 300000) {

				TablePremiumDouble = TablePremiumDouble
						- ((TablePremiumDouble * 5) / 100);

			}
		}
		return TablePremiumDouble;
	}
	
	/**
	 * Computes basic × rate / 100 to 2 decimals and adds it to the basic premium, returning a
	 * whole-number string through addUsingBigDecimal.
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
	 * Shows the net premium again in saMaturityAmount, lets calculateLA write the rounded loyalty
	 * addition into montHeadTextView, and shows premium plus addition in totalMaturityAmount.
	 * Example: net 97408 and sum 100000 give an addition of 11000.00 and a total of 108408.
	 */
	private void calculateMaturityAmount(String NetFirstYearPremiumStr,
			TextView montHeadTextView, TextView montTextView, int sum) {
		saMaturityAmount.setText(getCommaSeparated(NetFirstYearPremiumStr));
		double singlePremium = Double.parseDouble(NetFirstYearPremiumStr);
		String LAamountStr = calculateLA(sum, montHeadTextView);

		String MaturityAmountStr = addUsingBigDecimal(singlePremium, LAamountStr);
		__("maturity amount is-->" + MaturityAmountStr);
		totalMaturityAmount.setText(getCommaSeparated(MaturityAmountStr));
	}

	
	
	// Loyalty Addition: 110 per 1000 of sum assured
	private String calculateLA(int sum, TextView montHeadTextView) {
		// Example: sum 100000 gives 110 × 100000 = 11000000.00, then / 1000 = 11000.00. The view
		// gets the whole-number form, but the 2-decimal string is returned, and addUsingBigDecimal
		// rounds the total once more.
		String LAamountStr = multiplyUsingBigDecimal((double) 110, sum);
		LAamountStr = divideUsingBigDecimal(LAamountStr, 1000);

		BigDecimal LAAmountBigDecimal = new BigDecimal(LAamountStr)
				.setScale(2, BigDecimal.ROUND_HALF_UP)
				.setScale(1, BigDecimal.ROUND_HALF_UP)
				.setScale(0, BigDecimal.ROUND_HALF_UP);

		montHeadTextView
				.setText(getCommaSeparated(String.valueOf(LAAmountBigDecimal)));
		__("LA--LAAmountBigDecimal--" + LAAmountBigDecimal);
		return LAamountStr;
	}

	// Survival benefit: 15% of sum assured
	private void calculateSurvivalAmount(int term, int sum) {

		// Example: sum 100000 gives 15 × 100000 / 100 = 15000.00, the same value for every visible
		// row.
		String SurvivalamountStr = multiplyUsingBigDecimal(15, sum);
		SurvivalamountStr = divideUsingBigDecimal(SurvivalamountStr, 100);
		// Term 9 shows two survival rows, term 12 three, and any other term all four; hidden rows
		// hold -, which the share code uses to pick its message.
		if (term == 9) {
			
			survivalamount2label.setVisibility(View.GONE);
			survivalamount2.setVisibility(View.GONE);
			survivalamount2.setText("-");
			survivalamount3.setText("-");
			survivalamount3label.setVisibility(View.GONE);
			survivalamount3.setVisibility(View.GONE);
			survivalamount.setText(getCommaSeparated(SurvivalamountStr));
			survivalamount1.setText(getCommaSeparated(SurvivalamountStr));
		} else if (term == 12) {
			survivalamount2label.setVisibility(View.VISIBLE);
			survivalamount2.setVisibility(View.VISIBLE);
			survivalamount3label.setVisibility(View.GONE);
			survivalamount3.setVisibility(View.GONE);
			survivalamount.setText(getCommaSeparated(SurvivalamountStr));
			survivalamount1.setText(getCommaSeparated(SurvivalamountStr));
			survivalamount2.setText(getCommaSeparated(SurvivalamountStr));
			survivalamount3.setText("-");
		} else {
			survivalamount2label.setVisibility(View.VISIBLE);
			survivalamount2.setVisibility(View.VISIBLE);
			survivalamount3label.setVisibility(View.VISIBLE);
			survivalamount3.setVisibility(View.VISIBLE);
			survivalamount.setText(getCommaSeparated(SurvivalamountStr));
			survivalamount1.setText(getCommaSeparated(SurvivalamountStr));
			survivalamount2.setText(getCommaSeparated(SurvivalamountStr));
			survivalamount3.setText(getCommaSeparated(SurvivalamountStr));

		}
		
		
		
		
	}

	// ++++ addTextListener For General Edittexts (Age, Term and SumAssured)
	// +++++++++++
	private void addTextListener(EditText editText) {

		// One watcher per field; it branches by comparing the watched field's reference with the
		// fields bound in initialize.
		TextWatcher textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				__("ontextchanged");
				// Reformats the sum with commas while typing and moves the cursor to the end,
				// since replacing the text would otherwise leave it out of place.
				if (editText == sumAssuredEditText) {
					String string = getCommaSeparated(s.toString());
					setTextExtended(sumAssuredEditText, string);
					sumAssuredEditText.setSelection(string.length());

				} else if (editText == termEditText) {
					// Hints follow the minimum sums preCalculate enforces per term; any other term
					// leaves the last hint in place.
					int term = getIntExtended(termEditText);
					if (term == 9) {
						sumAssuredEditText.setHint("Min 35,000");
					} else if (term == 12) {
						sumAssuredEditText.setHint("Min 50,000");
					} else if (term == 15) {
						sumAssuredEditText.setHint("Min 70,000");
					}
				}

				else if (editText == ageEditText) {
					// Hints list the terms preCalculate accepts for each age band; ages outside
					// 15–66 keep the last hint.
					int ageInt = getIntExtended(ageEditText);
					if ((ageInt >= 15) && (ageInt <= 60)) {
						termEditText.setHint("9/12/15");

					}

					else if ((ageInt >= 61) && (ageInt <= 63)) {
						termEditText.setHint(" 9 / 12 ");
					} else if ((ageInt >= 64) && (ageInt <= 66)) {
						termEditText.setHint(" Only 9 ");
					}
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

		editText.addTextChangedListener(textWatcher);
		editText.setTag(textWatcher);
	}

	// +++++++ Resets an empty view to force the result rows to re-align
	private void alignmentFix() {

		// Any failure, such as getView returning null once the view is destroyed, is ignored.
		try {
			((TextView) getView().findViewById(R.id.emptyTextView)).setText("");
		} catch (Exception e) {
		}
	}

	// ++++ addOnTouchListener For Date of Birth Edittext (DOB)
	// +++++++++++++++++
	private void addOnTouchListener(EditText editText) {

		editText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				// Only ACTION_UP opens the picker, so one tap opens one dialog; returning false
				// lets the field handle the touch as usual.
				if (event.getAction() == MotionEvent.ACTION_UP) {

					// +++ For DOB +++
					if (view.getId() == R.id.dobEditText) {

						showDatePickerDialog(view);
					}

				}

				return false;
			}
		});
	}

	// ++++ For DatePickerDialog +++
	public void showDatePickerDialog(View editText) {
		__("showDatePickerDialog");
		DialogFragment newFragment = new DatePickerFragment(editText);
		newFragment.show(getActivity().getSupportFragmentManager(),
				"datePicker");
	}

	// ++++ addTextListener For Date of Birth Edittext (DOB)
	// +++++++++++++++
	private void addTextListener(EditText editText, boolean setTextWatcherObj) {
		__("called textlistener for age and dob editext");
		// ++++ For DOB +++
		TextWatcher textWatcher = new TextWatcher() {

			// textBefore and textAfter hold the whole text around each change; proceed becomes
			// true only when it really changed, so setting identical text does not recompute the
			// age.
			String textBefore, textAfter;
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
				// In initialize this watcher is attached only to dobEditText, so ageCalculate
				// receives the DOB field here.
				if (proceed) {
					__("afterTextChanged ");
					ageCalculate(editText);
				}
				
			}
		};
		editText.addTextChangedListener(textWatcher);

		// The tag is set only when the flag is true, which it is for the single call in
		// initialize.
		if (setTextWatcherObj) {
			// +++ For DOB +++
			editText.setTag(textWatcher);
		}
	}

	/**
	 * For the DOB field, takes completed and nearest age from calculateAndGetAge, clears both
	 * fields when the nearest age is outside 15–66, and otherwise writes an age and blanks the DOB
	 * label. For the age field it clears the DOB instead.
	 */
	private void ageCalculate(EditText editText) {
		__("called age calculate");
		try {
			String dobStr = getTextExtended(dobEditText);

			
			 if (editText == ageEditText) {
				setTextExtended(dobEditText, "");
				((TextView) getView().findViewById(R.id.dobTextView))
				.setText("DOB");
			} else
			 if (editText == dobEditText) {
				String[] agedouble = calculateAndGetAge(dobStr);

				String data1completed = agedouble[0];
				String data2nearest = agedouble[1];
				__("dob edittext" + age);
				// This local age shadows the field age, so the field is untouched here;
				// preCalculate reads the age field again anyway.
				int age = (int) Double.parseDouble(data2nearest);
				__("dob edittext" + age);
				boolean validAgeBoolean = validateAge(age, true);
				if (!validAgeBoolean) {
					setTextExtended(ageEditText, "");
					setTextExtended(dobEditText, "");
					((TextView) getView().findViewById(R.id.dobTextView))
					.setText("DOB");
				} else {
					// A completed age of exactly 15 is written in place of the nearest age, e.g.
					// completed 15 and nearest 16 puts 15 in the field.
					if((int)Double.parseDouble(data1completed)==15){
						setTextExtended(
								ageEditText, "" + (int) Double
								.parseDouble(data1completed));}
					else{
						setTextExtended(
								ageEditText, "" +age );
						}
						((TextView) getView().findViewById(R.id.dobTextView))
								.setText("");

						Toast.makeText(
								getActivity(),
								"Completed Age: "
										+ (int) Double
												.parseDouble(data1completed)
										+ "\nNearest Age: "
										+ age
										+ "\n\nNearest Age is Accepted",
								Toast.LENGTH_LONG).show();
					
					}
				
			}
			alignmentFix();
			 
		}

		catch (Exception e) {
			__("calculate super surplus EX " + e.getMessage());
		}
	}

	/**
	 * The range 15–66 matches the hint set in initialize; the dialog appears only when
	 * showAlertBoolean is true.
	 */
	private boolean validateAge(int age, boolean showAlertBoolean) {
		__("called validate age");
		boolean isValid;

		if (age >= 15 && age <= 66) {
			isValid = true;

		} else {

			showAgeLimitDialog(15, 66, " in LIC New Bima Bachat(816)",
					showAlertBoolean);
			isValid = false;
		}

		return isValid;
	}

	protected void showAgeLimitDialog(int offSet, int limit, String suffix,
			boolean showAlertBoolean) {
		__("called showAgeLimitDialog");
		String offSetStr = offSet + " Years";
		String limitStr = limit + " Years";

		// With the flag false nothing is shown and only the log line runs.
		if (showAlertBoolean) {
			showInfo("Note: Age should be from " + offSetStr + " to "
					+ limitStr + " " + suffix + "..!");
		}

	}

	// ++++ Click Methods +++++
	@Override
	public void onClick(View view) {
		// Benefit and eligibility buttons open HTML files bundled in the app assets; the overflow
		// button picks the load or normal menu by the load flag.
		switch (view.getId()) {
		case R.id.benefitButton:
			callButtonShow("file:///android_asset/816-Benefits.html");
			break;
		case R.id.EligibilityButton:
			callButtonShow("file:///android_asset/816-Eligibility.html");
			break;
		case R.id.overflowImageButton1:

			PopupMenu popup = new PopupMenu(getActivity(), view);
			popup.setOnMenuItemClickListener(this);
			if (load) {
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

	private void callButtonShow(String file) {
		// A new WebView is made on each click and lives only inside the dialog.
		WebView wv = new WebView(getActivity());
		wv.loadUrl(file);
		new AlertDialog.Builder(getActivity())
				.setView(wv)
				.setPositiveButton("Close",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						}).show();
	}

	// +++ Scroll Down to Button method ++++
	private void scrollToButton() {
		// Auto Scroll Down the Scroll View Method
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs 500 ms later so the new result texts are laid out before scrolling to the
				// bottom; errors such as a detached view are ignored.
				try {
					ScrollView sv = ((ScrollView) getView().findViewById(
							R.id.scrollView1));
					sv.scrollTo(0, sv.getBottom());
				} catch (Exception e) {
				}

			}

		}, 500);

	}

	// ***** Overflow Menu Items ********
	@Override
	public boolean onMenuItemClick(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.frag_action_share:
			// SMS builds the message here; the other choice hands the raw values to ShareProvider
			// through sharecustomerData.
			final CharSequence[] items = { "SMS",
					"Others (Like Email, Whatsapp, etc.,)" };
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// All values are read from the views when the choice is made, so they reflect
					// the last calculation or the - placeholders.
					EditText nameEditText = ((EditText) (getView())
							.findViewById(R.id.custNameEditText));

					String nametoshare;
					nametoshare = getTextExtended(nameEditText);

					String mobileNo = getTextExtended(mobNoEditText);

					String term;
					term = getTextExtended(termEditText);
					String sumAssure = getTextExtended(sumAssuredEditText);

					String singlePremiumAmt = getTextExtended(saMaturityAmount);
					String LAamt = getTextExtended(bonusMaturityAmount);
					String survivalAmount = getTextExtended(survivalamount);
					String survivalAmount2 = getTextExtended(survivalamount2);
					String survivalAmount3 = getTextExtended(survivalamount3);
					__("sB is " + survivalAmount2);
					__("sB is " + survivalAmount3);
					String title = getTitle();
					
					 int termint = getIntFromString(term);

					 // The maturity line names the year after the term, e.g. term 12 gives 13.
					 int termint1 = termint + 1;

					 
					String totalMaturityAmountShare = getTextExtended(totalMaturityAmount);
					String mon = getTextExtended(montextView3);
					String textToShare;
					// The - placeholders tell how many survival lines to list: both - means term 9
					// with two lines, only the last - means term 12 with three, otherwise four.
					if ((survivalAmount2).equals("-") && (survivalAmount3).equals("-")) {
					textToShare = 
							"Dear "
							+ nametoshare
							+ ",\n\nYour LIC Policy Quote is given below:\n\n"
							+ "Plan: (" + title + ")\n"
							+ "Term: " + term +" years\n"
							+ "S.A: " + sumAssure 
							+ "\n\nSingle Premium: " + mon
							+  "\n\nSurvival Benefit:\n\n3rd Year: " + survivalAmount
							+  "\n6th Year: " + survivalAmount 
							+ "\n\nMaturity @ "
							+ termint1 + " Year:" 
							+ "\n\nSingle Premium Amount: " + singlePremiumAmt
							+  "\nLoyalty Addition: " +LAamt
							+  "\nTotal: "
							+ totalMaturityAmountShare 
							  + "\n\n(Disclaimer: The above shown premium is for indicative purpose only)\n\nRegards,\n"
							  + InfoContainer.NAME+ "\n"+ InfoContainer.MOBILE_NO
							 + "";
					} else if((survivalAmount3).equals("-")){
						textToShare = 
								"Dear "
								+ nametoshare
								+ ",\n\nYour LIC Policy Quote is given below:\n\n"
								+ "Plan: (" + title + ")\n"
								+ "Term: " + term +" years\n"
								+ "S.A: " + sumAssure 
								+ "\n\nSingle Premium: " + mon
								+  "\n\nSurvival Benefit:\n\n3rd Year: " + survivalAmount
								+  "\n6th Year: " + survivalAmount 
								+ "\n9th Year: " + survivalAmount
								 + "\n\nMaturity @ "
								+ termint1 + " Year:" 
								+ "\n\nSingle Premium Amount: " + singlePremiumAmt 
								+  "\nLoyalty Addition: "+LAamt
								+ "\nTotal: "
								+ totalMaturityAmountShare 
								  + "\n\n(Disclaimer: The above shown premium is for indicative purpose only)\n\nRegards,\n"
								  + InfoContainer.NAME+ "\n"+ InfoContainer.MOBILE_NO
								 + "";
					
					} else {
						textToShare = 
						"Dear "
						+ nametoshare
						+ ",\n\nYour LIC Policy Quote is given below:\n\n"
						+ "Plan: (" + title + ")\n"
						+ "Term: " + term +" years\n"
						+ "S.A: " + sumAssure 
						+ "\n\nSingle Premium: " + mon
						+  "\n\nSurvival Benefit:\n\n3rd Year: " + survivalAmount
						+  "\n6th Year: " + survivalAmount 
						+ "\n9th Year: " + survivalAmount 
						+ "\n12th Year: " + survivalAmount
						 + "\n\nMaturity @ "
						+ termint1 + " Year: " 
						+ "\n\nSingle Premium Amount: " + singlePremiumAmt
						+  "\nLoyalty Addition: " + LAamt
						+  "\nTotal: "
						+ totalMaturityAmountShare 
						  + "\n\n(Disclaimer: The above shown premium is for indicative purpose only)\n\nRegards,\n"
						  + InfoContainer.NAME+ "\n"+ InfoContainer.MOBILE_NO
						 + "";
					}

					
					// SMS opens a sms: URI addressed to the mobile number, with the message in the
					// sms_body extra, through a chooser.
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
		default:
			break;
		}
		// Every item, known or not, is reported as handled.
		return true;
	}

	/**
	 * Collects the inputs with a fixed plan number and name and a timestamp into a CustomerDetails
	 * record, and saves it only when both name and sum assured are filled.
	 */
	private void preSaveData() {
		String planNo = "816", planName = "New Bima Bachat Plan", custName = getTextExtended(nameEditText), custMail = getTextExtended(mailEditText), custMobNo = getTextExtended(mobNoEditText), custAge = getTextExtended(ageEditText), term = getTextExtended(termEditText), ppt = getTextExtended(pptEditText), dab = getTextExtended(dAEditText), sa = getTextExtended(sumAssuredEditText), date = (new SimpleDateFormat(
				"yyyy-MMM-dd HH:mm").format(new Date()));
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
	 * Before any calculation the key is absent, so get returns null and the message shows null;
	 * after resetFragment it shows an empty value.
	 */
	private void showCommision() {
		String firstYrCommValue = commisionMap.get("first_YrCommision");

		new AlertDialog.Builder(getActivity())
				.setMessage("Single Premium Commision: " + firstYrCommValue)
				.setTitle("Commision")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				}).create().show();

	}

	// Single premium commission: 2% of basic premium
	private void calculateCommision(int termInt, double basicPremiumDouble) {
		__("commission method of term" + termInt);
		// Example: basic 94000 gives 94000 × 2 / 100 = 1880.00, stored as 1880 after the stepped
		// rounding.
		String commision1MulValueStr = multiplyUsingBigDecimal(
				basicPremiumDouble,
				 2.0);



		String commision1DividedValueStr = divideUsingBigDecimal(
				commision1MulValueStr, 100);
		BigDecimal commision1DividedValueBigDecimal = new BigDecimal(
				commision1DividedValueStr)
				.setScale(2, BigDecimal.ROUND_HALF_UP)
				.setScale(1, BigDecimal.ROUND_HALF_UP)
				.setScale(0, BigDecimal.ROUND_HALF_UP);

		commisionMap.put("first_YrCommision",
				String.valueOf(commision1DividedValueBigDecimal));



	}

	/**
	 * Copies the inputs into the static DuplicateObject, without DAB, then asks MainActivity to
	 * duplicate with a tag containing -Duplicate-, the marker onDuplicateCreated checks for.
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
			((MainActivity) getActivity()).duplicate(
					"816-Duplicate-", getTitle());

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
						"Do you want to Reset all values in (816 - New Bima Bachat Plan) ?")
				.setTitle("Reset?")
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								resetFragment();
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();					}
				}).create().show();
	}

	/**
	 * Clears the inputs other than DOB, blanks the commission and puts - in every result row; each
	 * cleared field fires its watcher.
	 */
	private void resetFragment() {
		nameEditText.setText("");
		
		mobNoEditText.setText("");
		mailEditText.setText("");
		ageEditText.setText("");
		termEditText.setText("");
		pptEditText.setText("");
		sumAssuredEditText.setText("");
		commisionMap.put("first_YrCommision", "");
		resetPremiumRows();

	}

	/**
	 * MainActivity.remove runs only after Yes.
	 */
	private void removeFragment() {
		new AlertDialog.Builder(getActivity())
				.setMessage("Do you want to remove (816 - New Bima Bachat Plan) ?")
				.setTitle("Remove?")
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								((MainActivity) getActivity()).remove();
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * Sends the raw result texts to ShareProvider as intent extras; mon3 is the net premium row
	 * and singlePremiumAmt the same value from the maturity block.
	 */
	protected void sharecustomerData() {
		__("called sharecustomerData");
		String mon3;
		EditText nameEditText = ((EditText) (getView())
				.findViewById(R.id.custNameEditText));
		String nametoshare;
		nametoshare = getTextExtended(nameEditText);
		String term;
		term = getTextExtended(termEditText);
		String sumAssure = getTextExtended(sumAssuredEditText);
		mon3 = getTextExtended(montextView3);
		String survivalAmount2 = getTextExtended(survivalamount2);
		String survivalAmount3 = getTextExtended(survivalamount3);
		
		String totalMaturityAmountShare = getTextExtended(totalMaturityAmount);
		String survivalAmountShare = getTextExtended(survivalamount);
		String singlePremiumAmt = getTextExtended(saMaturityAmount);
		String LAamt = getTextExtended(bonusMaturityAmount);
		Intent i = new Intent(getActivity(), ShareProvider.class);
		i.putStringArrayListExtra("test", shareArrayList);

		__("share array is = " + shareArrayList);
		i.putExtra("title", getTitle());
		i.putExtra("tag", getTagExtended());

		i.putExtra("term", term);
		__("term in put is" + term);
		i.putExtra("sumAssure", sumAssure);
		i.putExtra("mon3", mon3);

		i.putExtra("singlePremiumAmt", singlePremiumAmt);
		i.putExtra("LAamt", LAamt);
		i.putExtra("survivalAmount2", survivalAmount2);
		i.putExtra("survivalAmount3", survivalAmount3);
		
		i.putExtra("totalMaturityAmountShare", totalMaturityAmountShare);
		i.putExtra("survivalAmountShare", survivalAmountShare);
		i.putExtra("nametoshare", nametoshare);
		startActivity(i);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onStop() {
		super.onStop();
		__("onStop 814");
		// Results are saved before the database closes; restoreInstanceState reads them back on
		// the next onActivityCreated.
		retainPremiumRows();
		dbHandler.close();
	}

	/**
	 * Writes each result text into the arguments bundle under its view name, including
	 * montextView2, and sets retainRows to true; any exception, such as missing arguments, is
	 * printed and the rest is skipped.
	 */
	private void retainPremiumRows() {
		try {
			getArguments().putBoolean("retainRows", true);
			getArguments().putString("montextView2", getTextExtended(montextView2));
			getArguments()
					.putString("montextView3", getTextExtended(montextView3));
			getArguments().putString("saMaturityAmount",
					getTextExtended(saMaturityAmount));
			getArguments().putString("bonusMaturityAmount",
					getTextExtended(bonusMaturityAmount));
			getArguments().putString("totalMaturityAmount",
					getTextExtended(totalMaturityAmount));
			getArguments().putString("survivalamount",
					getTextExtended(survivalamount));
			getArguments().putString("survivalamount2",
					getTextExtended(survivalamount2));
			getArguments().putString("survivalamount3",
					getTextExtended(survivalamount3));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
}
