/*
 * Prices a multi-member health plan. The screen starts with a Principal Insured row and lets the
 * user add Spouse, Child and Parents/In-Laws rows, then turns each row's age, gender, HCB choice
 * and rider checkboxes into yearly and half-yearly premiums. preCalculate1 walks the table rows
 * and hands each to a per-member method. That method validates the row, reads a base rate through
 * DatabaseHandler and runs postCalculatePremium, and the results are summed into totals, tax and
 * commission. The per-member methods store the row's age, gender and HCB in fields that the apply*
 * helpers read, so those fields must be set before a premium is computed. When the input passes,
 * the member list and totals map are sent to JeevanArogyaSummary.
 */
package in.lorvinex.calculator.lic.view.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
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
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import in.lorvinex.calculator.lic.model.DatabaseHandler;
import in.lorvinex.calculator.lic.view.MainActivity;
import in.lorvinex.calculator.lic.view.SharedContents;
import in.lorvinex.premiumcalculator.lic.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The fragment is its own listener for buttons, popup menus and check changes, so onClick and
 * onMenuItemClick dispatch on view or item ids. The row counters and price fields below are shared
 * across those callbacks.
 */
public class Plan904JeevanArogya extends MasterFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, PopupMenu.OnMenuItemClickListener, SharedContents {

	/**
	 * Created and opened in initialize and closed in onStop. Every rate lookup goes through its
	 * getSqlData, and the returned string is parsed with Double.parseDouble, so a non-numeric
	 * result throws inside the calling premium method.
	 */
	DatabaseHandler dbHandler;

	String mobileNo;
	String proposerName;
	/**
	 * Tax percentage that applyTax applies to both totals; for example 15.5 adds 15.5 percent.
	 */
	double serviceTax;
	EditText nameEditText;
	EditText mobNoEditText;
	SharedPreferences preferences;
	boolean dialogTouch;
	/**
	 * Gender column name and HCB choice of the row being priced, overwritten by each get*Premium
	 * call. The apply* helpers read hcbStr directly, and genderStr is placed in the SQL column
	 * list, so the pricing always follows the most recently read row.
	 */
	String genderStr;
	String hcbStr;
	/**
	 * Holds one MemberObject per row accepted in the last calculation, in table order. It is
	 * cleared in initialize and at the start of preCalculate1, then sent whole as an Intent extra.
	 */
	ArrayList<MemberObject> summaryArrayList = new ArrayList<MemberObject>();
	/**
	 * Display strings for the summary screen, keyed PIname, mobileNo, totalYearPremium,
	 * totalHalfPremium, yearTax, halfTax, YearPremiumWithTax and HalfPremiumWithTax. The map is
	 * never cleared, so each calculation overwrites the same keys.
	 */
	HashMap<String, String> totalPremiumHashMap = new HashMap<String, String>();

	/**
	 * Set when the fragment tag carried the -Load- marker; it makes the overflow button inflate
	 * the load menu instead of the plan menu.
	 */
	boolean load = false;
	EditText mailEditText;
	Button benefitButton;
	Button eligibilityButton;

	/**
	 * Age of the row being priced. It gates the TR and TR class extra riders, which apply only at
	 * 18 to 50, and it picks the class extra table.
	 */
	int ageInt = 0;
	/**
	 * The counters start at 1 and are compared with the limits using greater-than, so a counter
	 * equal to its limit still allows one more row. addMember increments a counter after its row
	 * is added, and the row's close button decrements it.
	 */
	int spouse = 1;
	int parent = 1;
	int child = 1;
	int ChildLimit = 2;
	int ParentLimit = 4;
	int SpouseLimit = 1;
	/**
	 * Running sums of rounded per-member premiums. They are reset at the start of a calculation
	 * and zeroed by any member method that rejects its row.
	 */
	double totalYearPremium = 0.0;
	double totalHalfPremium = 0.0;
	/**
	 * Result of the last calculation, threaded through the per-member methods; only getPIpremium
	 * can turn it from false to true.
	 */
	boolean proceedNext = false;
	/**
	 * Filled by calculateCommision on each calculation and read by showCommision; before the first
	 * calculation every lookup returns null.
	 */
	HashMap<String, String> commisionMap = new HashMap<String, String>();

	/**
	 * Factory that puts the title and tag into the argument bundle under KEY_TITLE and KEY_TAG
	 * before the fragment is attached.
	 */
	public static Plan904JeevanArogya newInstance(String title, String tag) {
		Plan904JeevanArogya fragment = new Plan904JeevanArogya();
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
		View view = inflater.inflate(R.layout.fragment_904, container, false);
		preferences = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// The rate is stored as a string preference with 15.5 as its default; a stored value that
		// isn't a number throws NumberFormatException out of onCreateView.
		serviceTax = Double.parseDouble(preferences.getString("15.5", "15.5"));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		__("onActivityCreated");
		// initialize needs getView, so it runs here rather than in onCreateView. The empty strings
		// clear the principal row's DOB, age, gender and HCB fields.
		initialize(false, "", "", "", "");
		ImageButton imageButton = (ImageButton) this.getView().findViewById(R.id.overflowImageButton1);
		imageButton.setOnClickListener(this);
		Button button = (Button) this.getView().findViewById(R.id.calculationButton);
		button.setOnClickListener(this);
		Button addMemButton = (Button) this.getView().findViewById(R.id.addMemberButton);
		addMemButton.setOnClickListener(this);
		// restoreInstanceState only reads the retainRows flag; onDuplicateCreated then strips any
		// marker from the tag.
		restoreInstanceState(savedInstanceState);
		onDuplicateCreated();
	}

	/**
	 * Checks the fragment tag for the -Duplicate- or -Load- marker. When one is present it resets
	 * DuplicateObject, shows a toast and saves the tag without the marker. Only -Load- sets load,
	 * and any exception is printed and ignored.
	 */
	private void onDuplicateCreated() {
		try {
			String tag = getTagExtended();
			if (tag.indexOf("-Duplicate-") != -1) {
				DuplicateObject.resetDuplicateObject();
				Toast.makeText(getActivity(), "Duplicate created successfully", Toast.LENGTH_SHORT).show();
				tag = tag.replace("-Duplicate-", "");
				setTagExtended("KEY_TAG", tag);
			} else if (tag.indexOf("-Load-") != -1) {
				load = true;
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
	 * Reads the retainRows argument that retainPremiumRows sets in onStop; a missing arguments
	 * bundle throws and is printed.
	 */
	private void restoreInstanceState(Bundle savedInstanceState) {
		__("restoreInstanceState");
		try {
			getArguments().getBoolean("retainRows", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets the list and totals, opens the database and wires the principal row. That covers the
	 * benefit and eligibility buttons, the pickers on its DOB, age, gender and HCB fields, and the
	 * paired age and DOB watchers.
	 */
	private void initialize(boolean PIdialog, String dobStr, String ageStr, String genderStr, String hcbStr) {
		__("called initialize");

		summaryArrayList.clear();
		totalYearPremium = 0;
		totalHalfPremium =0;
		
		// A new DatabaseHandler is made on each call, and getWritableDatabase opens the database
		// before any query runs.
		dbHandler = new DatabaseHandler(getActivity());
		dbHandler.getWritableDatabase();

		benefitButton = (Button) getView().findViewById(R.id.benefitButton);
		eligibilityButton = (Button) getView().findViewById(R.id.EligibilityButton);
		benefitButton.setOnClickListener(this);
		eligibilityButton.setOnClickListener(this);

		nameEditText = (EditText) getView().findViewById(R.id.custNameEditText);
		// The name and mobile number read here are read again in preCalculate1, so edits made
		// after start-up still reach the summary.
		proposerName = getTextExtended(nameEditText);

		EditText mailEditText = (EditText) getView().findViewById(R.id.mailEditText);
		EditText mobNoEditText = (EditText) getView().findViewById(R.id.mobNoEditText);
		mobileNo = getTextExtended(mobNoEditText);
		EditText dobEditText = (EditText) getView().findViewById(R.id.dobEditText);
		EditText ageEditText = (EditText) getView().findViewById(R.id.ageEditText);
		EditText genderEditText = (EditText) getView().findViewById(R.id.genderEditText);
		EditText hcbEditText = (EditText) getView().findViewById(R.id.hcbEditText);
		
		// These fields are filled before the watchers are attached below, so writing them does not
		// trigger an age calculation.
		dobEditText.setText(dobStr);
		ageEditText.setText(ageStr);
		genderEditText.setText(genderStr);
		hcbEditText.setText(hcbStr);

		CheckBox box = (CheckBox) getView().findViewById(R.id.AccBenefitCheckbox);
		CheckBox box1 = (CheckBox) getView().findViewById(R.id.TRCheckbox);
		CheckBox box2 = (CheckBox) getView().findViewById(R.id.TRClassExtraCheckbox);
		CheckBox box3 = (CheckBox) getView().findViewById(R.id.ClassExtraCheckbox);
		getView();
		
		TableLayout tl = (TableLayout) getView().findViewById(R.id.tableLayout);
		// The table's current child count, passed to the pickers with each field.
		int rowPosition = tl.getChildCount();
		// The member string PI selects the adult age list in addOnTouchListener.
		addOnTouchListener(dobEditText, "PI", rowPosition);
		addOnTouchListener(ageEditText, "PI", rowPosition);
		addOnTouchListener(genderEditText, "PI", rowPosition);
		addOnTouchListener(hcbEditText, "PI", rowPosition);
		// Each watcher names the other field as its partner: a DOB change fills the age field, and
		// an age change clears the DOB.
		addTextListener(dobEditText, true, ageEditText);
		addTextListener(ageEditText, true, dobEditText);
	}

	private void resetPremiumRows() {
	}

	/**
	 * Turns a base table rate into one mode's premium for one member in a fixed order: mode
	 * rebate, HCB multiply, HCB rebate, the chosen riders, and for HLY a final halving that also
	 * halves the riders. It reads ageInt, hcbStr and genderStr, so the caller must set them first.
	 * Example for a PI with HCB 2000 and a rate of 1000: YLY gives 980, then 1960, then 1460; HLY
	 * gives 990, then 1980, then 1480, then 740.
	 */
	public double postCalculatePremium(String TablePremiumStr,String mode,String member, boolean AccBenefitCheckboxBool,boolean TRCheckboxBool,boolean ClassExtraCheckboxBool,
			boolean TRClassExtraCheckboxBool) throws Exception {
		// A rate that isn't a number throws here, and the exception leaves through the throws
		// clause to the caller's try block.
		double tablepremiumdouble = Double.parseDouble(TablePremiumStr);
		__("==> tablepremiumdouble - " + tablepremiumdouble);

		// mode rebate: 2% for yearly, 1% for half-yearly
		if (mode.equals("YLY")) {
			 // The rebate is taken straight from the double with no rounding at this step;
			 // rounding first happens inside the HCB and rider helpers.
			 tablepremiumdouble = tablepremiumdouble - ((2 * tablepremiumdouble) / 100);
		}else if (mode.equals("HLY")) {
			 tablepremiumdouble = tablepremiumdouble - ((1 * tablepremiumdouble) / 100);
		}
		
		tablepremiumdouble = applyHCBmultiply(tablepremiumdouble, hcbStr);
		tablepremiumdouble = applyHCBrebate(tablepremiumdouble, member);
		
		if (AccBenefitCheckboxBool == true) {
			__("true AB");
			tablepremiumdouble = applyAB(tablepremiumdouble);
		}
		// TR and TR class extra are added only for ages 18 to 50, so outside that range a checked
		// box has no effect.
		if (TRCheckboxBool == true && (ageInt >= 18 && ageInt <= 50)) {
			tablepremiumdouble = applyTR(tablepremiumdouble);
		}
		if (ClassExtraCheckboxBool == true) {
			tablepremiumdouble = applyClassExtra(tablepremiumdouble, member);
		}
		if (TRClassExtraCheckboxBool == true && (ageInt >= 18 && ageInt <= 50)) {
			tablepremiumdouble = applyTermExtra(tablepremiumdouble);
		}
		// Halving comes after the riders, so each rider adds half its amount to a half-yearly
		// premium. divideUsingBigDecimal rounds the half to two places.
		if (mode.equals("HLY")) {
		   String tablepremiumStr = tablepremiumdouble + "";
		    tablepremiumdouble = Double.parseDouble(divideUsingBigDecimal(tablepremiumStr, 2));
       }

		return tablepremiumdouble;
	
	}

	/**
	 * Adds a per-thousand rate on a cover that scales with HCB: 100000 for HCB 1000 or any
	 * unlisted value, up to 400000 for 4000. For HCB 3000 and a rate of 1.5, 300000 × 1.5 =
	 * 450000.00, divided by 1000 gives 450.00, which is added and rounded to a whole number.
	 */
	private double applyTermExtra(double tablepremiumdouble) {
	
		String query = " SELECT  Premium  FROM Table_Jeevan_arogya_TR_Class_Extra where Age = " + ageInt + "  ";
		__("query - " + query);
		String TermRiderStr = dbHandler.getSqlData(query);
		double  termRiderDouble= Double.parseDouble(TermRiderStr);
		String trValue;
		
		if (hcbStr.equals("2000")) {
			String trMulti = multiplyUsingBigDecimal(200000, termRiderDouble);
			trValue = divideUsingBigDecimal(trMulti, 1000);
		
	} else if (hcbStr.equals("3000")) {
		String trMulti = multiplyUsingBigDecimal(300000, termRiderDouble);
		trValue = divideUsingBigDecimal(trMulti, 1000);
	
		} else if (hcbStr.equals("4000")) {
			String trMulti = multiplyUsingBigDecimal(400000, termRiderDouble);
			trValue = divideUsingBigDecimal(trMulti, 1000);
	
		} else {
			String trMulti = multiplyUsingBigDecimal(100000, termRiderDouble);
			trValue = divideUsingBigDecimal(trMulti, 1000);
		}
		termRiderDouble = Double.parseDouble(trValue);
		__("applyTermExtra"+termRiderDouble);
		String tablepremiumStr = addUsingBigDecimal(tablepremiumdouble, trValue);
		return Double.parseDouble(tablepremiumStr);
	}

	/**
	 * Picks the class extra table by member and age: the PI table for a PI aged 18 to 79, the
	 * members table for a Spouse or Parent aged 18 to 75, and the child table in every other case.
	 * The amount is multiplied by the HCB factor 1 to 4, using 1 for any unlisted value, then
	 * added. For example, an extra of 120 at HCB 3000 adds 360.00, and the sum is rounded to a
	 * whole number.
	 */
	private double applyClassExtra(double tablepremiumdouble, String member) {
		String query;
		String classExtraStr;
		if (member.equals("PI") && (ageInt>=18 && ageInt<=79)) {
			query = " SELECT " + genderStr + " FROM Table_Jeevan_arogya_Class_Extra_PI where Age = " + ageInt + "  ";
			__("query - " + query);
			classExtraStr = dbHandler.getSqlData(query);
	   	}else if ((member.equals("Spouse") || member.equals("Parent")) && (ageInt>=18 && ageInt<=75)) {
		  query = " SELECT " + genderStr + " FROM Table_Jeevan_arogya_Class_Extra_Members where Age = " + ageInt + "  ";
		  __("query - " + query);
	      classExtraStr = dbHandler.getSqlData(query);
       }else{
	      query = " SELECT Child FROM Table_Jeevan_arogya_Class_Extra_Child where Age = " + ageInt + "  ";
	      __("query - " + query);
	      classExtraStr = dbHandler.getSqlData(query);
       }
		double classExtraDouble = Double.parseDouble(classExtraStr);
		__("applyClassExtra"+classExtraDouble);
		String classExtraValStr;
		if (hcbStr.equals("2000")) {
			classExtraValStr = multiplyUsingBigDecimal(classExtraDouble, 2 );
			__("hcbStr"+hcbStr);
	}
	else if (hcbStr.equals("3000")) {
		classExtraValStr = multiplyUsingBigDecimal(classExtraDouble, 3);
	}
	else if (hcbStr.equals("4000")) {
		classExtraValStr = multiplyUsingBigDecimal(classExtraDouble, 4);
	}
else{

	classExtraValStr = multiplyUsingBigDecimal(classExtraDouble, 1);
      }
		
		String tablepremiumStr = addUsingBigDecimal(tablepremiumdouble, classExtraValStr);
		return Double.parseDouble(tablepremiumStr);
	}

	/**
	 * Uses the same cover scaling as applyTermExtra, with rates from the TR table. For HCB 2000
	 * and a rate of 0.8, 200000 × 0.8 / 1000 = 160.00 is added, and the sum is rounded to a whole
	 * number.
	 */
	private double applyTR(double tablepremiumdouble) {
		
		String query = " SELECT  Premium  FROM Table_Jeevan_arogya_TR where Age = " + ageInt + "  ";
		__("query - " + query);
		String TermRiderStr = dbHandler.getSqlData(query);
		double  termRiderDouble= Double.parseDouble(TermRiderStr);
		
		String trValue;
		
		if (hcbStr.equals("2000")) {
				String trMulti = multiplyUsingBigDecimal(200000, termRiderDouble);
			    trValue = divideUsingBigDecimal(trMulti, 1000);
			
		} else if (hcbStr.equals("3000")) {
			String trMulti = multiplyUsingBigDecimal(300000, termRiderDouble);
			trValue = divideUsingBigDecimal(trMulti, 1000);
		
			} else if (hcbStr.equals("4000")) {
				String trMulti = multiplyUsingBigDecimal(400000, termRiderDouble);
				trValue = divideUsingBigDecimal(trMulti, 1000);
		
			} else {
				String trMulti = multiplyUsingBigDecimal(100000, termRiderDouble);
				trValue = divideUsingBigDecimal(trMulti, 1000);
			}
		termRiderDouble = Double.parseDouble(trValue);
		__("applyTR"+termRiderDouble);
		String tablepremiumStr = addUsingBigDecimal(tablepremiumdouble, trValue);
		return Double.parseDouble(tablepremiumStr);
	
	}

	/**
	 * Adds a flat accident benefit amount per HCB: 50, 100, 150 or 200 for 1000, 2000, 3000 or
	 * 4000. Any other HCB string adds nothing, and no rounding happens here.
	 */
	private double applyAB(double tablepremiumdouble) {
		__("applyAB before"+tablepremiumdouble);
		if (hcbStr.equals("2000")) {
			tablepremiumdouble = tablepremiumdouble+ 100;
	}
	else if (hcbStr.equals("3000")) {
		tablepremiumdouble = tablepremiumdouble+ 150;
	}
	else if (hcbStr.equals("4000")) {
		tablepremiumdouble = tablepremiumdouble+ 200;
	}
	else if (hcbStr.equals("1000")) {
		tablepremiumdouble = tablepremiumdouble+ 50;
		__("applyAB in method"+tablepremiumdouble);
	}
		__("applyAB"+tablepremiumdouble);
		return tablepremiumdouble;
	}
	
	/**
	 * For 2000, 3000 and 4000 it multiplies the premium by 2, 3 or 4 and rounds to two places. Any
	 * other string, including 1000, leaves the value unchanged through a string round trip. The
	 * parameter shadows the field of the same name, and postCalculatePremium passes the field.
	 */
	private double applyHCBmultiply(double tablepremiumdouble, String hcbStr) {
		String tablepremiumStr;
		if (hcbStr.equals("2000")) {
			 tablepremiumStr = multiplyUsingBigDecimal(tablepremiumdouble, 2);
			__("hcbStr"+hcbStr);
	}
	else if (hcbStr.equals("3000")) {
		tablepremiumStr = multiplyUsingBigDecimal(tablepremiumdouble, 3);
	}
	else if (hcbStr.equals("4000")) {
		tablepremiumStr = multiplyUsingBigDecimal(tablepremiumdouble, 4);
	
	}else {
		tablepremiumStr = tablepremiumdouble+"";
	}
		return Double.parseDouble(tablepremiumStr);
	}

	/**
	 * Subtracts a fixed HCB rebate after the multiply. The PI gets 500, 1000 or 1500 off for HCB
	 * 2000, 3000 or 4000, and any other member gets half of that. HCB 1000 and unlisted values get
	 * no rebate.
	 */
	private double applyHCBrebate(double tablepremiumdouble, String member) {
		if (hcbStr.equals("2000"))
		{
			if (member.equals("PI")) {
				tablepremiumdouble = tablepremiumdouble - 500;
			} else {
				tablepremiumdouble = tablepremiumdouble - 250;
			}
			}
		
			else if (hcbStr.equals("3000"))
			{
				if (member.equals("PI")) {
					tablepremiumdouble = tablepremiumdouble - 1000;
				} else {
					tablepremiumdouble = tablepremiumdouble - 500;
				}
				}

			else if (hcbStr.equals("4000"))
			{
				if (member.equals("PI")) {
					tablepremiumdouble = tablepremiumdouble - 1500;
				} else {
					tablepremiumdouble = tablepremiumdouble - 750;
				}
				}		
	
		return tablepremiumdouble;
	}

	/**
	 * Builds each BigDecimal from the double's decimal string, so 0.1 is taken as printed rather
	 * than as its binary value. The product is rounded to two places half up; for example, 1234.5
	 * × 2.0 gives 2469.00. The second parameter is used for any factor, not only a sum assured.
	 */
	private String multiplyUsingBigDecimal(double tablepremiumdouble, double sumAssuredInt) {
		String valStr = String.valueOf(sumAssuredInt);
		BigDecimal value1 = new BigDecimal(valStr);
		String tablepremiumStr = String.valueOf(tablepremiumdouble);
		BigDecimal value2 = new BigDecimal(tablepremiumStr);
		__("tablepremiumdouble"+tablepremiumdouble);
		__("multiplying with=" + sumAssuredInt);
		__("value1mul=" + value1);
		__("value2mul=" + value2);
		BigDecimal multipliedValue = value2.multiply(value1).setScale(2, BigDecimal.ROUND_HALF_UP);
		__("bigdecimalmul=" + multipliedValue);

		return String.valueOf(multipliedValue);
	}

	/**
	 * Keeps two places with half-up rounding, so a division like 1/3 returns 0.33 instead of
	 * throwing for a non-terminating expansion. A zero divisor throws ArithmeticException.
	 * Example: "741.00" / 2 gives 370.50.
	 */
	private String divideUsingBigDecimal(String mul, int divideBy) {
		BigDecimal value1 = new BigDecimal(mul);
		BigDecimal value2 = new BigDecimal(divideBy);
		__("value1div=" + value1);
		__("value2div=" + value2);
		BigDecimal dividedValue = value1.divide(value2, 2, RoundingMode.HALF_UP);
		__("bigdecimaldiv=" + dividedValue);
		return String.valueOf(dividedValue);
	}

	/**
	 * Adds, then rounds to a whole number in three half-up steps: two places, then one, then none.
	 * The steps can carry. For example, 100.449 becomes 100.45, then 100.5, then 101, where a
	 * single step would give 100.
	 */
	private String addUsingBigDecimal(double basicPremiumDouble, String taxAfterDivideStr) {
		String valStr = String.valueOf(basicPremiumDouble);
		BigDecimal value1 = new BigDecimal(valStr);
		BigDecimal value2 = new BigDecimal(taxAfterDivideStr);
		__("addUsingBigDecimal==value1=" + value1);
		__("addUsingBigDecimal==value2=" + value2);
		BigDecimal addedValue = value1.add(value2).setScale(2, BigDecimal.ROUND_HALF_UP)
				.setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP); 
		__("bigdecimaldiv=" + addedValue);
		return String.valueOf(addedValue);
	}

	/**
	 * Computes the tax as basic × rate / 100 to two places, adds it with whole-number rounding and
	 * returns the sum through getCommaSeparated. With a basic of 1000 and a rate of 15.5:
	 * 15500.00, then 155.00, then 1155. preCalculate1 parses this string back with a grouping
	 * pattern to recover the tax.
	 */
	public String applyTax(double basicPremiumDouble, double taxPercentageDouble) {
		__("called tax method");
		String taxMulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, taxPercentageDouble);
		String taxAfterDivideStr = divideUsingBigDecimal(taxMulValueStr, 100);
		__("taxAmount in str =" + taxAfterDivideStr);
		String netPremiumtAmountStr = addUsingBigDecimal(basicPremiumDouble, taxAfterDivideStr);
		__("string netPremiumafterTax =" + getCommaSeparated(netPremiumtAmountStr));
		return getCommaSeparated(netPremiumtAmountStr);
	}

	/**
	 * Parses a grouped number with DecimalFormat and keeps the integer part. Text that can't be
	 * parsed prints the ParseException and returns 0, and parsing stops at the first character the
	 * pattern cannot use.
	 */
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
	 * The benefit and eligibility buttons open bundled HTML pages. The overflow button shows a
	 * menu chosen by load. The add-member button shows a menu trimmed by the counters. The
	 * calculate button runs preCalculate1 and opens the summary only when it returns true.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.benefitButton:
			callButtonShow("file:///android_asset/Benefits.html");
			break;
		
		case R.id.EligibilityButton:
			callButtonShow("file:///android_asset/Eligibility.html");
			break;
		case R.id.overflowImageButton1:
			PopupMenu popup = new PopupMenu(getActivity(), v);
			popup.setOnMenuItemClickListener(this);
			if (load) {
				popup.getMenuInflater().inflate(R.menu.fragment_overflow_menu_load, popup.getMenu());
			} else {
				popup.getMenuInflater().inflate(R.menu.fragment_overflow_904, popup.getMenu());
			}
			popup.show();
			break;
		
		// The counters start at 1, so the Spouse item disappears after one spouse is added, the Child
		// item after two children and the Parents item after four parents.
		case R.id.addMemberButton:
			PopupMenu popupMenu = new PopupMenu(getActivity(), v);
			popupMenu.getMenu().add(Menu.NONE, R.id.frag_action_spouse, 1, "Spouse");
			popupMenu.getMenu().add(Menu.NONE, R.id.frag_action_child, 2, "Child");
			popupMenu.getMenu().add(Menu.NONE, R.id.frag_action_parent, 3, "Parents/In-Laws");
			if (spouse > SpouseLimit) {
				popupMenu.getMenu().removeItem(R.id.frag_action_spouse);
			}
			if (parent > ParentLimit){
				popupMenu.getMenu().removeItem(R.id.frag_action_parent);
			}
			if (child > ChildLimit){
				popupMenu.getMenu().removeItem(R.id.frag_action_child);
			}
			popupMenu.setOnMenuItemClickListener(this);
			popupMenu.show();
			break;

				case R.id.calculationButton:
				proceedNext = preCalculate1();
				if (proceedNext) {
					Intent i = new Intent(getActivity(), JeevanArogyaSummary.class);
					i.putExtra("summaryArrayList", summaryArrayList);
					i.putExtra("totalPremiumHashMap", totalPremiumHashMap);
					startActivity(i);

				}

			default:
			break;
		}
	}

	/**
	 * Builds a row from the layout for the member kind, wires its close button, pickers and age
	 * watchers, appends it to the table and bumps the matching counter. The name, DOB, age, gender
	 * and HCB arguments are only logged. Any exception, such as a member string that matches no
	 * layout and leaves viewContainer null, is printed and no row is added.
	 */
	private void addMember(final String member, String nameStr, String dobStr, String ageStr, String genderStr, String hcbStr) {
		try {
		{
			final TableLayout tl = (TableLayout) getView().findViewById(R.id.tableLayout);
			final TableRow tr = new TableRow(getActivity());
			TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1f);
			LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View viewContainer = null;
			if (member.equals("Spouse")) {
				viewContainer = vi.inflate(R.layout.fragment_904_spouse_new, null);
			} else if (member.equals("Parents/In-Laws")) {
				viewContainer = vi.inflate(R.layout.fragment_904_parent_new, null);
			} else if (member.equals("Child")) {
				viewContainer = vi.inflate(R.layout.fragment_904_child, null);
			}
			Button closeButton = (Button) viewContainer.findViewById(R.id.buttonClose);
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// On Yes the row is removed and its counter goes down, which lets the add menu
					// offer that member again. The member string captured at creation decides
					// which counter changes.
					new AlertDialog.Builder(getActivity()).setMessage("Remove member?").setTitle("Info!").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							tl.removeView(tr);
							if (member.equals("Spouse")) {
								spouse--;
							} else if (member.indexOf("Parent") != -1) {
								parent--;
							} else if (member.indexOf("Child") != -1) {
								child--;
							}
						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
				}
			});

			__("now here"+nameStr+dobStr+ageStr+genderStr+hcbStr);
			// The row kind used by the pickers and watchers comes from the inflated layout's title
			// text, not from the member argument.
			final TextView memberType = (TextView) viewContainer.findViewById(R.id.memberTitle);
			final String memberTypeStr = getTextExtended(memberType);
			__("memberTypeStr"+memberTypeStr);
			EditText nameEditText = (EditText) viewContainer.findViewById(R.id.custNameEditText);
			EditText dobEditText = (EditText) viewContainer.findViewById(R.id.dobEditText);
			EditText ageEditText = (EditText) viewContainer.findViewById(R.id.ageEditText);
			EditText ageMonEditText = (EditText) viewContainer.findViewById(R.id.ageMonEditText);
			EditText ageDayEditText = (EditText) viewContainer.findViewById(R.id.ageDayEditText);
			EditText genderEditText = (EditText) viewContainer.findViewById(R.id.genderEditText);
			EditText hcbEditText = (EditText) viewContainer.findViewById(R.id.hcbEditText);

			// Counted before the row is added, so it equals the new row's index in the table.
			int rowPosition = tl.getChildCount();

			if (memberTypeStr.equals("Child")) 
			{
				__("now Child");
				addOnTouchListener(nameEditText, memberTypeStr, rowPosition);
				addOnTouchListener(dobEditText, memberTypeStr, rowPosition);
				addOnTouchListener(ageEditText, memberTypeStr, rowPosition);
				addOnTouchListener(hcbEditText, memberTypeStr, rowPosition);
				// For a child, editing the years, months or days clears the DOB, and editing the
				// DOB fills all three through the four-field ageCalculate.
				addTextListener(dobEditText, true, ageEditText, ageMonEditText, ageDayEditText);
				addTextListener(ageEditText, true, dobEditText, ageMonEditText, ageDayEditText);
				addTextListener(ageMonEditText, true, dobEditText, ageEditText, ageDayEditText);
				addTextListener(ageDayEditText, true, dobEditText, ageEditText, ageEditText);

			} 
           else {
				// Adult rows also get a gender picker and only the two-field DOB and age pairing.
				addOnTouchListener(nameEditText, memberTypeStr, rowPosition);
				addOnTouchListener(dobEditText, memberTypeStr, rowPosition);
				addOnTouchListener(ageEditText, memberTypeStr, rowPosition);
				addOnTouchListener(genderEditText, memberTypeStr, rowPosition);
				addOnTouchListener(hcbEditText, memberTypeStr, rowPosition);
				addTextListener(dobEditText, true, ageEditText);
				addTextListener(ageEditText, true, dobEditText);
			}

			tr.addView(viewContainer, params);
			tl.addView(tr);

			// The counters move only after tl.addView returns, since an exception earlier jumps
			// straight to the catch.
			if (member.indexOf("Child") != -1){
				child++;
			} else if (member.indexOf("Spouse") != -1) {
				spouse++;

			} else if (member.indexOf("Parent") != -1) {
				parent++;
			}
		 }
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reprices every row from scratch. It clears the list and totals, walks the table rows and
	 * lets each row's method update proceedNext, then rounds the totals, computes commission and
	 * fills totalPremiumHashMap. The non-PI methods price their row only when the value passed in
	 * is true. A rejected row zeroes both totals and makes every later row skip.
	 */
	private boolean preCalculate1() {
		summaryArrayList.clear();
		totalYearPremium = 0;
		totalHalfPremium =0;
		nameEditText = (EditText) getView().findViewById(R.id.custNameEditText);
		proposerName = getTextExtended(nameEditText);
	try {
		TableLayout tl = (TableLayout) getView().findViewById(R.id.tableLayout);
		int rowsCount = tl.getChildCount();
		__("rowsCount "+rowsCount);
		for (int i=0 ; i<rowsCount ; i++) {
			__("View - "+i);
			try {
				// Each row is a TableRow whose first child is the inflated member view. A title
				// matching none of the four strings skips the row. An exception here, such as a
				// missing memberTitle, only logs and leaves proceedNext as it was.
				TableRow row = (TableRow) tl.getChildAt(i);
				View view = row.getChildAt(0);
			    TextView memberType = (TextView) view.findViewById(R.id.memberTitle);
				String memberTypeStr = memberType.getText().toString();
				__("memberType="+memberTypeStr);
				if (memberTypeStr.equals("Principal Insured")){
					proceedNext = getPIpremium(view, proceedNext);
				}else if (memberTypeStr.equals("Spouse")){
					proceedNext = getSpousePremium(view, proceedNext);
				}else if (memberTypeStr.equals("Child")) {
					proceedNext = getChildPremium(view, proceedNext);
				}else if(memberTypeStr.equals("Parents/In-Laws")) {
					proceedNext = getParentPremium(view, proceedNext);
				}

			} catch (Exception e) {
				__("Inner Calculate Exception " + e.getMessage());
			}
		}
		
		// The totals are sums of values already rounded to whole numbers, so this rounding leaves
		// them unchanged.
		totalYearPremium = doRoundOff(totalYearPremium);
		totalHalfPremium = doRoundOff(totalHalfPremium);
		// Commission is based on the yearly total only, and it is still computed when a row was
		// rejected and the totals were zeroed, which gives zero commission.
		calculateCommision(totalYearPremium);
		__("totalYearPremium"+totalYearPremium+"----");
		__("totalHalfPremium"+totalHalfPremium+"-----");


       nameEditText = (EditText) getView().findViewById(R.id.custNameEditText);//FOR CUSTOMER NAME
	   proposerName = getTextExtended(nameEditText);
	   totalPremiumHashMap.put("PIname", proposerName);

       EditText mobNoEditText = (EditText) getView().findViewById(R.id.mobNoEditText);//FOR MOBILE NUMBER
       mobileNo = getTextExtended(mobNoEditText);
	   totalPremiumHashMap.put("mobileNo", mobileNo);

		totalPremiumHashMap.put("totalYearPremium", getCommaSeparated(totalYearPremium+""));
	  totalPremiumHashMap.put("totalHalfPremium", getCommaSeparated(totalHalfPremium+""));
		
		String YearPremiumWithTax;
		String HalfPremiumWithTax;
		double halfTax;
		double yearTax;
		// The tax is recovered by parsing the taxed, grouped string back to an int and subtracting
		// the untaxed total: 1155 minus 1000 gives a yearTax of 155. If parsing throws, the catch
		// below runs before the tax keys are written, so they keep the previous run's values.
		YearPremiumWithTax = applyTax(totalYearPremium, serviceTax);
		HalfPremiumWithTax = applyTax(totalHalfPremium, serviceTax);
		DecimalFormat pattern = new DecimalFormat("##,##,##0");
		double YearPremiumtax = pattern.parse(YearPremiumWithTax).intValue();
		double halfPremiumtax = pattern.parse(HalfPremiumWithTax).intValue();
		yearTax = doRoundOff(YearPremiumtax - (totalYearPremium));
		halfTax = doRoundOff(halfPremiumtax- (totalHalfPremium));

		totalPremiumHashMap.put("yearTax", getCommaSeparated(yearTax + ""));
		totalPremiumHashMap.put("halfTax", getCommaSeparated(halfTax + ""));
		
        totalPremiumHashMap.put("YearPremiumWithTax",YearPremiumWithTax);
		totalPremiumHashMap.put("HalfPremiumWithTax",HalfPremiumWithTax);
		
		__("YearPremiumWithTax"+YearPremiumWithTax+"tax="+yearTax+"----");
		__("HalfPremiumWithTax"+HalfPremiumWithTax+"tax="+halfTax+"-----");
		
		} catch (Exception e) {
		__(" Exception - " + e.getMessage());
	    }
	  return proceedNext;
		}
	


	/**
	 * Prices a Parents/In-Laws row from the members table when age, gender and HCB are filled and
	 * the age is 18 to 75. Only the class extra checkbox is read, so accident benefit and term
	 * riders stay off. A blank field or an out-of-range age zeroes the totals, shows a message and
	 * returns false. An exception after validation is logged, the row is left out, and true is
	 * still returned.
	 */
	private boolean  getParentPremium(View view, boolean proceedNext) {
		if(proceedNext){
			__("Spouse n proceedNext="+proceedNext);
			boolean AccBenefitCheckboxBool = false;
			boolean TRCheckboxBool = false;
			boolean TRClassExtraCheckboxBool = false;
	        boolean ClassExtraCheckboxBool = false;
			
			EditText nameEditText = (EditText) view.findViewById(R.id.custNameEditText);
			EditText dobEditText = (EditText) view.findViewById(R.id.dobEditText);
			EditText ageEditText = (EditText) view.findViewById(R.id.ageEditText);
			EditText genderEditText = (EditText) view.findViewById(R.id.genderEditText);
			EditText hcbEditText = (EditText) view.findViewById(R.id.hcbEditText);
			
			CheckBox ClassExtraCheckbox = (CheckBox)view.findViewById(R.id.ClassExtraCheckbox);
			
			String nameStr = getTextExtended(nameEditText);
			String agevalidate = getTextExtended(ageEditText);
			// These assignments overwrite the shared fields before postCalculatePremium runs,
			// which routes this row's HCB, gender and age into the apply* helpers.
			genderStr = getTextExtended(genderEditText);
			hcbStr = getTextExtended(hcbEditText);
			ageInt = getIntExtended(ageEditText);

			if(!agevalidate.equals("") && !genderStr.equals("") && !hcbStr.equals("")){
				 if (ageInt >= 18 && ageInt <= 75) {
					 __("age,hcb,gender"+ageInt+hcbStr+genderStr);
					
					 try {
						 __("age,gender,hcb "+ageInt +genderStr+hcbStr);
						 
					 String query = " SELECT " + genderStr + " FROM Table_Jeevan_arogya_Members where Age = " + ageInt + "  ";
					 __("query - " + query);
					 String TablePremiumStr = dbHandler.getSqlData(query);
					 __("==>TablePremium - " + TablePremiumStr);
					 if(ClassExtraCheckbox.isChecked() == true){
							ClassExtraCheckboxBool = true;
							}
					 // Both modes start from the same table rate, so the half-yearly figure is not
					 // half the yearly one. The mode rebates differ, and the HCB rebate is taken
					 // before halving.
					 double parentyearlyPremium = postCalculatePremium(TablePremiumStr,"YLY","Parent", AccBenefitCheckboxBool, TRCheckboxBool, ClassExtraCheckboxBool,
								TRClassExtraCheckboxBool);
					 double parenthalfPremium = postCalculatePremium(TablePremiumStr,"HLY","Parent", AccBenefitCheckboxBool, TRCheckboxBool, ClassExtraCheckboxBool,
								TRClassExtraCheckboxBool);

					 parentyearlyPremium = doRoundOff(parentyearlyPremium);
					 parenthalfPremium = doRoundOff(parenthalfPremium);

					 __("parentyearlyPremium" + parentyearlyPremium + "----");
					 __("parenthalfPremium" + parenthalfPremium + "-----");

					 totalYearPremium = totalYearPremium + parentyearlyPremium;
					 totalHalfPremium = totalHalfPremium + parenthalfPremium;

					 // Each MemberObject stores display strings: the name, the typed age text,
					 // gender, HCB and both grouped premiums.
					 MemberObject parentobject = new MemberObject(nameStr, agevalidate, genderStr, hcbStr, getCommaSeparated(parentyearlyPremium + ""),
					 getCommaSeparated(parenthalfPremium + ""));
					 summaryArrayList.add(parentobject);
                   } catch (Exception e) {
	                  __("Exception  - " + e.getMessage());
		            }
				}else{
					totalYearPremium = 0;
					totalHalfPremium = 0;
					proceedNext = false;
					showInfo("Age Should be Within 18 to 75 for Parents/In-Laws in Jeevan Arogya Plan(904)..!");	
				 }
			}else{
				totalYearPremium = 0;
				totalHalfPremium = 0;
		        proceedNext = false;
		        showInfo("Age,Gender & HCB Cannot be Left Blank for Parents/In-Laws");
			} 
		}else{
			totalYearPremium = 0;
			totalHalfPremium = 0;
			proceedNext = false;
		}
		return proceedNext;
	}
	
	/**
	 * Child rows need age and HCB but not gender. They are accepted when years are 1 to 17, or
	 * when years are 0 and months are 3 or more. Only the class extra option is read.
	 */
	private  boolean getChildPremium(View view, boolean proceedNext) {
		if(proceedNext){
			__("child n proceedNext="+proceedNext);
			boolean AccBenefitCheckboxBool = false;
			boolean TRCheckboxBool = false;
			boolean TRClassExtraCheckboxBool = false;
	        boolean ClassExtraCheckboxBool = false;
			
			EditText nameEditText = (EditText) view.findViewById(R.id.custNameEditText);
			EditText dobEditText = (EditText) view.findViewById(R.id.dobEditText);
			EditText ageEditText = (EditText) view.findViewById(R.id.ageEditText);
			EditText ageMonEditText = (EditText) view.findViewById(R.id.ageMonEditText);
			EditText ageDayEditText = (EditText) view.findViewById(R.id.ageDayEditText);
			EditText genderEditText = (EditText) view.findViewById(R.id.genderEditText);
			EditText hcbEditText = (EditText) view.findViewById(R.id.hcbEditText);
			
			CheckBox ClassExtraCheckbox = (CheckBox)view.findViewById(R.id.ClassExtraCheckbox);
			
			String nameStr = getTextExtended(nameEditText);
			String agevalidate = getTextExtended(ageEditText);
			// A blank or missing gender field gives an empty string, since getTextExtended returns
			// "" on any exception. The child table query does not use genderStr.
			genderStr = getTextExtended(genderEditText);
			hcbStr = getTextExtended(hcbEditText);
			ageInt = getIntExtended(ageEditText);
			int monthInt = getIntExtended(ageMonEditText);
			int dayInt = getIntExtended(ageDayEditText);

			if(!agevalidate.equals("") && !hcbStr.equals("")){
				 // monthInt is consulted only when the year field is 0. For example, 0 years 2
				 // months is rejected, while 0 years 3 months is priced at the age 0 rate.
				 if ((ageInt >= 1 && ageInt <= 17) || (ageInt == 0 && monthInt >= 3)) {
					 __("age,hcb,gender"+ageInt+hcbStr+genderStr);
					 try {
						 __("age,gender,hcb "+ageInt +genderStr+hcbStr);
					 String query = " SELECT Child FROM Table_Jeevan_arogya_Child where Age = " + ageInt + "  ";
					 __("query - " + query);
					 String TablePremiumStr = dbHandler.getSqlData(query);
					 __("==>TablePremium - " + TablePremiumStr);
					 if(ClassExtraCheckbox.isChecked() == true){
							ClassExtraCheckboxBool = true;
							}
					 double childyearlyPremium = postCalculatePremium(TablePremiumStr,"YLY", "Child", AccBenefitCheckboxBool, TRCheckboxBool, ClassExtraCheckboxBool,
								TRClassExtraCheckboxBool);
					 double childhalfPremium = postCalculatePremium(TablePremiumStr,"HLY","Child", AccBenefitCheckboxBool, TRCheckboxBool, ClassExtraCheckboxBool,
								TRClassExtraCheckboxBool);

					 childyearlyPremium = doRoundOff(childyearlyPremium);
					 childhalfPremium = doRoundOff(childhalfPremium);
					 
					 __("childyearlyPremium" + childyearlyPremium + "----");
					 __("childhalfPremium" + childhalfPremium + "-----");

					 totalYearPremium = totalYearPremium + childyearlyPremium;
					 totalHalfPremium = totalHalfPremium + childhalfPremium;

					 MemberObject childobject = new MemberObject(nameStr, agevalidate, genderStr, hcbStr, getCommaSeparated(childyearlyPremium + ""),
					 getCommaSeparated(childhalfPremium + ""));
					 summaryArrayList.add(childobject);
                   } catch (Exception e) {
	                  __("Exception  - " + e.getMessage());
		            }
				 }else{
					totalYearPremium = 0;
					totalHalfPremium = 0;
					proceedNext = false;
					showInfo("Age Should be Within 3 months to 17 Years for Child in Jeevan Arogya Plan(904)..!");
				 }
			}else{
				totalYearPremium = 0;
				totalHalfPremium = 0;
				proceedNext = false;
				showInfo("Age & HCB Cannot be Left Blank for Child");
			}
			
		}else{
			totalYearPremium = 0;
			totalHalfPremium = 0;
			proceedNext = false;
		}
		return proceedNext;
	}

	/**
	 * Follows the same flow as the parent method but allows only ages 18 to 65 and reads all four
	 * rider checkboxes. TR and TR class extra still apply only at 18 to 50 inside
	 * postCalculatePremium.
	 */
	private boolean getSpousePremium(View view, boolean proceedNext) {
		if(proceedNext){
			__("Spouse n proceedNext="+proceedNext);
			boolean AccBenefitCheckboxBool = false;
			boolean TRCheckboxBool = false;
			boolean TRClassExtraCheckboxBool = false;
	        boolean ClassExtraCheckboxBool = false;
			
			EditText nameEditText = (EditText) view.findViewById(R.id.custNameEditText);
			EditText  dobEditText = (EditText) view.findViewById(R.id.dobEditText);
			EditText ageEditText = (EditText) view.findViewById(R.id.ageEditText);
			EditText genderEditText = (EditText) view.findViewById(R.id.genderEditText);
			EditText hcbEditText = (EditText) view.findViewById(R.id.hcbEditText);
			
			CheckBox AccBenefitCheckbox = (CheckBox)view.findViewById(R.id.AccBenefitCheckbox);
			CheckBox TRCheckbox = (CheckBox)view.findViewById(R.id.TRCheckbox);
			CheckBox TRClassExtraCheckbox = (CheckBox)view.findViewById(R.id.TRClassExtraCheckbox);
			CheckBox ClassExtraCheckbox = (CheckBox)view.findViewById(R.id.ClassExtraCheckbox);
			
			String nameStr = getTextExtended(nameEditText);
			String agevalidate = getTextExtended(ageEditText);
			genderStr = getTextExtended(genderEditText);
			hcbStr = getTextExtended(hcbEditText);
			ageInt = getIntExtended(ageEditText);

			if(!agevalidate.equals("") && !genderStr.equals("") && !hcbStr.equals("")){
				 if (ageInt >= 18 && ageInt <= 65) {
					 __("age,hcb,gender"+ageInt+hcbStr+genderStr);
					
					 try {
						 __("age,gender,hcb "+ageInt +genderStr+hcbStr);
						 
					 String query = " SELECT " + genderStr + " FROM Table_Jeevan_arogya_Members where Age = " + ageInt + "  ";
					 __("query - " + query);
					 String TablePremiumStr = dbHandler.getSqlData(query);
					 __("==>TablePremium - " + TablePremiumStr);
					 if(AccBenefitCheckbox.isChecked() == true){
						AccBenefitCheckboxBool = true;
					 }
					 if(TRCheckbox.isChecked() == true){
							TRCheckboxBool = true;
							}
					 if(TRClassExtraCheckbox.isChecked() == true){
							TRClassExtraCheckboxBool = true;
							}
					 if(ClassExtraCheckbox.isChecked() == true){
							ClassExtraCheckboxBool = true;
							}
					 double spouseyearlyPremium = postCalculatePremium(TablePremiumStr, "YLY","Spouse", AccBenefitCheckboxBool, TRCheckboxBool, ClassExtraCheckboxBool,
								TRClassExtraCheckboxBool);
					 double spousehalfPremium = postCalculatePremium(TablePremiumStr,"HLY","Spouse", AccBenefitCheckboxBool, TRCheckboxBool, ClassExtraCheckboxBool,
								TRClassExtraCheckboxBool);

					 spouseyearlyPremium = doRoundOff(spouseyearlyPremium);
					 spousehalfPremium = doRoundOff(spousehalfPremium);

					 __("spouseyearlyPremium" + spouseyearlyPremium + "----");
					 __("spousehalfPremium" + spousehalfPremium + "-----");

					 totalYearPremium = totalYearPremium + spouseyearlyPremium;
					 totalHalfPremium = totalHalfPremium + spousehalfPremium;

					 MemberObject spouseobject = new MemberObject(nameStr, agevalidate, genderStr, hcbStr, getCommaSeparated(spouseyearlyPremium + ""),
					 getCommaSeparated(spousehalfPremium + ""));
					 summaryArrayList.add(spouseobject);
	             
                   } catch (Exception e) {
	                  __("Exception  - " + e.getMessage());
		            }
				}else{
					totalYearPremium = 0;
					totalHalfPremium = 0;
					proceedNext = false;
					showInfo("Age Should be Within 18 to 65 for Spouse in Jeevan Arogya Plan(904)..!");	
				 }
			}else{
				totalYearPremium = 0;
				totalHalfPremium = 0;
		        proceedNext = false;
		        showInfo("Age,Gender & HCB Cannot be Left Blank for Spouse");
			}


		}else{
			totalYearPremium = 0;
			totalHalfPremium = 0;
			proceedNext = false;
		}
		return proceedNext;
	}

	/**
	 * Validates the principal row and sets proceedNext to true before pricing, ignoring the value
	 * passed in, so a failed earlier run does not block a new one. Unlike the other members, an
	 * exception while pricing sets proceedNext back to false. The summary entry uses proposerName,
	 * which preCalculate1 reads from the form, rather than the local nameStr.
	 */
	private boolean getPIpremium(View view, boolean proceedNext) {
		__("proposer");
		boolean AccBenefitCheckboxBool = false;
		boolean TRCheckboxBool = false;
		boolean TRClassExtraCheckboxBool = false;
        boolean ClassExtraCheckboxBool = false;
		
		EditText nameEditText = (EditText) view.findViewById(R.id.custNameEditText);
		EditText  dobEditText = (EditText) view.findViewById(R.id.dobEditText);
		EditText ageEditText = (EditText) view.findViewById(R.id.ageEditText);
		EditText genderEditText = (EditText) view.findViewById(R.id.genderEditText);
		EditText hcbEditText = (EditText) view.findViewById(R.id.hcbEditText);
		
		CheckBox AccBenefitCheckbox = (CheckBox)view.findViewById(R.id.AccBenefitCheckbox);
		CheckBox TRCheckbox = (CheckBox)view.findViewById(R.id.TRCheckbox);
		CheckBox TRClassExtraCheckbox = (CheckBox)view.findViewById(R.id.TRClassExtraCheckbox);
		CheckBox ClassExtraCheckbox = (CheckBox)view.findViewById(R.id.ClassExtraCheckbox);
		
		String nameStr = getTextExtended(nameEditText);
		String agevalidate = getTextExtended(ageEditText);
		genderStr = getTextExtended(genderEditText);
		hcbStr = getTextExtended(hcbEditText);
		ageInt = getIntExtended(ageEditText);
		if(!agevalidate.equals("") && !genderStr.equals("") && !hcbStr.equals("")){
			 if (ageInt >= 18 && ageInt <= 65) {
				 try {
					 __("age,gender,hcb "+ageInt +genderStr+hcbStr);
					 proceedNext = true;
				 String query = " SELECT " + genderStr + " FROM Table_Jeevan_arogya_PI where Age = " + ageInt + "  ";
				 __("query - " + query);
				 String TablePremiumStr = dbHandler.getSqlData(query);
				 __("==>TablePremium - " + TablePremiumStr);
				 if(AccBenefitCheckbox.isChecked() == true){
					AccBenefitCheckboxBool = true;
				 }
				 if(TRCheckbox.isChecked() == true){
						TRCheckboxBool = true;
						}
				 if(TRClassExtraCheckbox.isChecked() == true){
						TRClassExtraCheckboxBool = true;
						}
				 if(ClassExtraCheckbox.isChecked() == true){
						ClassExtraCheckboxBool = true;
						}
				 double PIyearlyPremium = postCalculatePremium(TablePremiumStr, "YLY","PI", AccBenefitCheckboxBool, TRCheckboxBool, ClassExtraCheckboxBool,
							TRClassExtraCheckboxBool);
				 double PIhalfPremium = postCalculatePremium(TablePremiumStr,"HLY","PI", AccBenefitCheckboxBool, TRCheckboxBool, ClassExtraCheckboxBool,
							TRClassExtraCheckboxBool);

				 PIyearlyPremium = doRoundOff(PIyearlyPremium);
				 PIhalfPremium = doRoundOff(PIhalfPremium);

				 __("PIyearlyPremium" + PIyearlyPremium + "-----");
				 __("PIhalfPremium" + PIhalfPremium + "-----");

				 totalYearPremium = totalYearPremium + PIyearlyPremium;
				 totalHalfPremium = totalHalfPremium + PIhalfPremium;

				 MemberObject object = new MemberObject(proposerName, agevalidate, genderStr, hcbStr, getCommaSeparated(PIyearlyPremium + ""),
						  getCommaSeparated(PIhalfPremium + ""));
				 summaryArrayList.add(object);

				 } catch (Exception e) {
                 __("Exception  - " + e.getMessage());
                 proceedNext = false;
	             }
		         System.gc();
		         __("Proceed inside method" + proceedNext);
			}else{
				totalYearPremium = 0;
				totalHalfPremium = 0;
				proceedNext = false;
				showInfo("Age Should be Within 18 to 65 for Principal Insured in Jeevan Arogya Plan(904)..!");	
			 }         
		}else{
			totalYearPremium = 0;
			totalHalfPremium = 0;
			proceedNext = false;
	        showInfo("Age,Gender & HCB Cannot be Left Blank for Principal Insured");
		}
		return proceedNext;
	}

	/**
	 * Rounds to a whole number with the same three half-up steps as addUsingBigDecimal, so 740.45
	 * becomes 741 while 740.44 becomes 740. The steps act on the double's printed decimal string.
	 */
	private double doRoundOff(double PIyearlyPremium) {
		BigDecimal PIyearlyPremiumBig = new BigDecimal(PIyearlyPremium + "");
		PIyearlyPremiumBig = PIyearlyPremiumBig.setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP)
				.setScale(0, BigDecimal.ROUND_HALF_UP);
		__("doRoundOff=" + PIyearlyPremiumBig);
		return Double.parseDouble(String.valueOf(PIyearlyPremiumBig));
	}

	/**
	 * Shows a file URL, here the bundled asset pages from onClick, in a WebView inside an alert
	 * dialog with one Close button.
	 */
	private void callButtonShow(String file){
		WebView webView = new WebView(getActivity());
		webView.loadUrl(file);
		new AlertDialog.Builder(getActivity()).setView(webView).setPositiveButton("Close", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				
			}
		}).show();
	}

	/**
	 * After a 500 ms delay, gives focus to the year toggle and scrolls the scroll view to its
	 * bottom. Any exception, such as the view being gone by then, is swallowed.
	 */
	private void scrollToButton() {
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					ToggleButton b = (ToggleButton) getView().findViewById(R.id.yearbutton);
					b.requestFocusFromTouch();
					ScrollView scrollView = (ScrollView) getView().findViewById(R.id.scrollView1);
					scrollView.scrollTo(0, scrollView.getBottom());
				} catch (Exception e) {

				}
			}
		}, 500);

	}

	/**
	 * Handles both popups. Share repeats the calculate path, commission shows the last computed
	 * figures, remove asks before removing the fragment, and the member items add rows. Every item
	 * is reported as handled by returning true.
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.frag_action_share:
				proceedNext = preCalculate1();
				if (proceedNext) {
					Intent i = new Intent(getActivity(), JeevanArogyaSummary.class);
					i.putExtra("summaryArrayList", summaryArrayList);
					i.putExtra("totalPremiumHashMap", totalPremiumHashMap);
					// The share flag is the only difference from the calculate button's path.
					i.putExtra("share", true);
					startActivity(i);
				}
				break;
			case R.id.frag_action_commision:
				showCommision();
				break;
		case R.id.frag_action_remove:
			removeFragment();
			break;
		case R.id.frag_action_Male:
			// Writes the item's title into its action view, which is cast to EditText.
			EditText editText = (EditText) item.getActionView();
			editText.setText(item.getTitle());
			break;
		case R.id.frag_action_spouse:
			// genderStr and hcbStr are null until a row has been priced; addMember only logs them.
			addMember("Spouse", "","","",genderStr,hcbStr);
			break;
		case R.id.frag_action_child:
			addMember("Child", "","","",genderStr,hcbStr);
			break;
		
		case R.id.frag_action_parent:
			addMember("Parents/In-Laws", "","","",genderStr,hcbStr);
			break;
	
		default:
			break;
		}
		System.gc();
		return true;
	}

	private void preSaveData() {
	}

	/**
	 * Shows the four figures stored by the last calculateCommision call. Before any calculation
	 * each one appears as the text null.
	 */
	private void showCommision() {
		String firstYrCommValue = commisionMap.get("first_YrCommision");
		String secondThirdYrCommValue = commisionMap.get("secondThird_YrCommision");
		String subsYrCommValue = commisionMap.get("subs_YrCommision");
		String bonusCommValue = commisionMap.get("Bonus_Commision");
		String s1 = commisionMap.get("total_Commision");
		new AlertDialog.Builder(getActivity())
				.setMessage("1st yr: "+firstYrCommValue+"\n2nd,3rd yr: "+secondThirdYrCommValue+"\nSubsequent Yrs: "+subsYrCommValue+ "\nBonus: "+bonusCommValue)
				.setTitle("Commision").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * Derives commission from the yearly total: 25% in the first year, 7.5% for each of years two
	 * and three, and 5% after that, plus a bonus of 40% of the first-year figure. Each is computed
	 * to two places and rounded to a whole number with the three half-up steps. For a 10000 total
	 * this gives 2500, 750, 500 and 1000.
	 */
	private void calculateCommision(double totalYearPremium) {

		__("commission method of term" + totalYearPremium);
		String commision1MulValueStr = multiplyUsingBigDecimal(totalYearPremium, 25);
		String commision1DividedValueStr = divideUsingBigDecimal(commision1MulValueStr, 100);
		BigDecimal commision1DividedValueBigDecimal = new BigDecimal(commision1DividedValueStr);
		commision1DividedValueBigDecimal = commision1DividedValueBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
				.setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
		commisionMap.put("first_YrCommision", String.valueOf(commision1DividedValueBigDecimal));
		double commision1DividedValueDouble = Double.parseDouble(String.valueOf(commision1DividedValueBigDecimal));

		String commision2MulValueStr = multiplyUsingBigDecimal(totalYearPremium, 7.5);
		String commision2DividedValueStr = divideUsingBigDecimal(commision2MulValueStr, 100);
		BigDecimal commision2DividedValueBigDecimal = new BigDecimal(commision2DividedValueStr);
		commision2DividedValueBigDecimal = commision2DividedValueBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
				.setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
		commisionMap.put("secondThird_YrCommision", String.valueOf(commision2DividedValueBigDecimal));
		double commision2DividedValueDouble = Double.parseDouble(String.valueOf(commision2DividedValueBigDecimal));
		String commision2MulTotalValueStr = multiplyUsingBigDecimal(commision2DividedValueDouble, 2);

		String commisionSubsMulValueStr = multiplyUsingBigDecimal(totalYearPremium, 5);
		String commisionSubsDividedValueStr = divideUsingBigDecimal(commisionSubsMulValueStr, 100);
		BigDecimal commisionSubsDividedValueBigDecimal = new BigDecimal(commisionSubsDividedValueStr);
		commisionSubsDividedValueBigDecimal = commisionSubsDividedValueBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
				.setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
		commisionMap.put("subs_YrCommision", String.valueOf(commisionSubsDividedValueBigDecimal));
		String commisionBonusMulValueStr = multiplyUsingBigDecimal(commision1DividedValueDouble, 40);
		String commisionBonusDividedValueStr = divideUsingBigDecimal(commisionBonusMulValueStr, 100);
		BigDecimal commisionBonusDividedValueBigDecimal = new BigDecimal(commisionBonusDividedValueStr);
		commisionBonusDividedValueBigDecimal = commisionBonusDividedValueBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
				.setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
		commisionMap.put("Bonus_Commision", String.valueOf(commisionBonusDividedValueBigDecimal));
		Double.parseDouble(String.valueOf(commisionBonusDividedValueBigDecimal));
	}

	private void getValuesToDuplicate() {
	}

	private void allowResetFragment() {
		
	}

	private void resetFragment() {
	}

	/**
	 * Asks for confirmation, then calls remove on the hosting activity, which must be a
	 * MainActivity or the cast throws ClassCastException.
	 */
	private void removeFragment() {
		new AlertDialog.Builder(getActivity()).setMessage("Do you want to remove (904 - LIC's Jeevan Arogya) ?").setTitle("Remove?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				((MainActivity) getActivity()).remove();
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}

	protected void sharecustomerData() {
	}

	/**
	 * Passes the touched field to DatePickerFragment and shows it under the tag datePicker through
	 * the activity's support fragment manager.
	 */
	public void showDatePickerDialog(View v) {
		DialogFragment newFragment = new DatePickerFragment(v);
		newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
	}

	/**
	 * Keeps an adult row's age and DOB consistent. An age edit clears the partner DOB and shows
	 * the DOB hint. A DOB edit computes the completed and nearest ages and checks the nearest one
	 * with validateAge. On success it writes the completed age and shows both ages in a toast; an
	 * out-of-range nearest age clears both fields.
	 */
	private void ageCalculate(EditText editText, EditText editText2) {
		__("called age calculate");
		try {
			int age;
			if (((editText).getId()) == R.id.ageEditText) {
				setTextExtended(editText2, "");
				((TextView) getView().findViewById(R.id.dobTextView)).setText("DOB");
			} else if (((editText).getId()) == R.id.dobEditText) {
				String dobStr = getTextExtended(editText);
				String[] agedouble = calculateAndGetAge(dobStr);
				String data1completed = agedouble[0];
				String data2nearest = agedouble[1];
				String year = agedouble[2];
				String mon = agedouble[3];
				String day = agedouble[4];
				__("nearest" + data2nearest);
				__("completed" + data1completed);
				__("year,mon,day=" + year + mon + day);
				// The nearest age decides acceptance, but the completed age is what goes into the
				// field and therefore into pricing.
				age = (int) Double.parseDouble(data2nearest);

				boolean validAgeBoolean = validateAge(age, true);

				if (!validAgeBoolean) {
					setTextExtended(editText2, "");
					setTextExtended(editText, "");
					((TextView) getView().findViewById(R.id.dobTextView)).setText("DOB");
				} else {
					if ((int) Double.parseDouble(data1completed) == 18) {
						setTextExtended(editText2, ((int) Double.parseDouble(data1completed)) + "");
					} else {
						setTextExtended(editText2, ((int) Double.parseDouble(data1completed)) + "");
					}
					((TextView) getView().findViewById(R.id.dobTextView)).setText("");
					Toast.makeText(getActivity(),
							"Completed Age: " + (int) Double.parseDouble(data1completed) + "\nNearest Age: " + age + "\n\n" + "Completed Age is Accepted", Toast.LENGTH_LONG).show();
				}
			}

			alignmentFix();
		} catch (Exception e) {
			__("age in agecalculate method error=" + e.getMessage());
		}
	}

	/**
	 * Runs after both branches of ageCalculate and writes an empty string to emptyTextView; any
	 * exception, such as the view not being found, is ignored.
	 */
	private void alignmentFix() {
		try {
			TextView emptyTextView = (TextView) getView().findViewById(R.id.emptyTextView);
			emptyTextView.setText("");
		} catch (Exception e) {
		}
	}

	/**
	 * Accepts nearest ages 0 to 75 inclusive. Anything else shows the limit dialog with 18 and 75
	 * in its text and returns false. The tighter per-member limits are enforced later by the
	 * premium methods.
	 */
	private boolean validateAge(int age, boolean showAlertBoolean) {
		boolean z;
		if ((age >= 0 && age <= 75)){
			z = true;
		} else {
			showAgeLimitDialog(18, 75, " in LIC New Jeevan Arogya(904)", showAlertBoolean);
			z = false;
		}
		return z;
	}

	/**
	 * Builds the message from the two limits and the suffix; when showAlertBoolean is false
	 * nothing is shown.
	 */
	protected void showAgeLimitDialog(int offSet, int limit, String suffix, boolean showAlertBoolean) {
		String offSetStr = offSet + " Years";
		String limitStr = limit + " Years";
		if (showAlertBoolean) {
			showInfo("Age should be from " + offSetStr + " to " + limitStr + " " + suffix + "..!");
		}
	}

	/**
	 * Returns the trimmed text, or an empty string when the field is null or reading it throws, so
	 * callers compare with "" and never receive null.
	 */
	protected String getTextExtended(EditText editText) {
		String outputStr = "";
		try {
			outputStr = editText.getText().toString().trim();
		} catch (Exception e) {
		}
		return outputStr;
	}

	/**
	 * Registers a watcher that runs the four-field ageCalculate only when onTextChanged sees text
	 * different from what beforeTextChanged recorded, so setting identical text does not
	 * recompute. With setTextWatcherObj set, the watcher is also stored as the field's tag, where
	 * other code can fetch it with getTag.
	 */
	private void addTextListener(final EditText editText, boolean setTextWatcherObj, final EditText editText2, final EditText monEditText, final EditText dayEditText) {
		__("called textlistener for age and dob editext");
		TextWatcher textWatcher = new TextWatcher() {
			boolean proceed;
			String textBefore, textAfter;

			@Override
			public void afterTextChanged(Editable s) {
				if (proceed) {
					__("afterTextChanged ");
					ageCalculate(editText, editText2, monEditText, dayEditText);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				__("onBeforeTextChanged + " + s + " \n Start - " + start + " \n Count - " + count + " \n After - "
						+ after);
				try {
					textBefore = s.toString();
				} catch (Exception e) {
					__("Unable to getinput DAta - A");
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				__("onTextChanged + " + s + " \n Start - " + start + " \n Count - " + count + " \n Before - "
						+ before);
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
		editText.addTextChangedListener(textWatcher);
		if (setTextWatcherObj) {
			editText.setTag(textWatcher);
		}
	}
	/**
	 * Child version of the age sync. Editing the years, months or days clears the DOB given as
	 * editText2. A DOB edit validates the nearest age, then writes the completed years and the
	 * computed month and day parts. The field's id, not the parameter position, picks the branch.
	 */
	private void ageCalculate(EditText editText, EditText editText2, EditText monEditText, EditText dayEditText) {
		__("called age calculate");
		try {
			int age;
			if (((editText).getId()) == R.id.ageMonEditText) {
				setTextExtended(editText2, "");
				((TextView) getView().findViewById(R.id.dobTextView)).setText("DOB");
		    }
			else if (((editText).getId()) == R.id.ageDayEditText) {
				setTextExtended(editText2, "");
				((TextView) getView().findViewById(R.id.dobTextView)).setText("DOB");
		    }
			else if (((editText).getId()) == R.id.ageEditText) {
				setTextExtended(editText2, "");
				((TextView) getView().findViewById(R.id.dobTextView)).setText("DOB");
		    }
			else if (((editText).getId()) == R.id.dobEditText) {
				String dobStr = getTextExtended(editText);
				String[] agedouble = calculateAndGetAge(dobStr);
				String data1completed = agedouble[0];
				String data2nearest = agedouble[1];
				String year = agedouble[2];
				String mon = agedouble[3];
				String day = agedouble[4];
				__("nearest" + data2nearest);
				__("completed" + data1completed);
				__("year,mon,day=" + year + mon + day);
				age = (int) Double.parseDouble(data2nearest);

				boolean validAgeBoolean = validateAge(age, true);

				if (!validAgeBoolean) {
					setTextExtended(editText2, "");
					setTextExtended(editText, "");
					((TextView) getView().findViewById(R.id.dobTextView)).setText("DOB");
				} else {
						setTextExtended(editText2, ((int) Double.parseDouble(data1completed)) + "");
						setTextExtended(monEditText, ((int) Double.parseDouble(mon)) + "");
						setTextExtended(dayEditText, ((int) Double.parseDouble(day)) + "");
			
					Toast.makeText(getActivity(),
							"Completed Age: " + (int) Double.parseDouble(data1completed) + "\nNearest Age: " + age + "\n\n" + "Completed Age is Accepted", Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			__("age in agecalculate method error=" + e.getMessage());
		}
	}

	/**
	 * Uses the same change detection as the five-argument version but calls the two-field
	 * ageCalculate.
	 */
	private void addTextListener(final EditText editText, boolean setTextWatcherObj, final EditText editText2) {
		__("called textlistener for age and dob editext");
		TextWatcher textWatcher = new TextWatcher() {
			boolean proceed;
			String textBefore, textAfter;

			@Override
			public void afterTextChanged(Editable s) {
				if (proceed) {
					__("afterTextChanged ");
					ageCalculate(editText, editText2);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				__("onBeforeTextChanged + " + s + " \n Start - " + start + " \n Count - " + count + " \n After - "
						+ after);
				try {
					textBefore = s.toString();
				} catch (Exception e) {
					__("Unable to getinput DAta - A");
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				__("onTextChanged + " + s + " \n Start - " + start + " \n Count - " + count + " \n Before - "
						+ before);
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
		editText.addTextChangedListener(textWatcher);
		if (setTextWatcherObj) {
			editText.setTag(textWatcher);
		}
	}

	/**
	 * Shows the array as single-choice items with the field's current text preselected; text not
	 * found gives index -1, so nothing is checked. Picking an item writes it into the field, which
	 * fires that field's watcher, so choosing an age clears the DOB. The positive button is
	 * labelled Cancel and only closes the dialog.
	 */
	private void showSingleChoiceListDialog(final View view, final int rowPosition, final String[] array, String title) {
		final EditText editText = (EditText) view;
		int index = getSelectedIndexFromArray(array, editText.getText().toString().trim());
		view.getId();
		new AlertDialog.Builder(getActivity()).setTitle(title).setSingleChoiceItems(array, index, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				dialog.dismiss();
				editText.setText(array[item]);
			}
		}).setPositiveButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}

	/**
	 * On finger lift, opens the picker for the touched field by its id: a date picker for DOB, the
	 * gender and HCB lists, and an age list chosen by member. PI and Spouse get PIage, Child gets
	 * Childage, and any other member string gets age. Only the age branch consumes the event. The
	 * name field matches no id, so its touches pass through with false.
	 */
	private void addOnTouchListener(final EditText editText, final String member,  final int rowPosition) {
		__("addOnTouchListener editText" + editText);
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				__("addOnTouchListener view" + v);
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (v.getId() == R.id.dobEditText) {
						showDatePickerDialog(v);
					} else if (v.getId() == R.id.genderEditText) {
						showSingleChoiceListDialog(v, rowPosition, getActivity().getResources().getStringArray(R.array.gender), "Gender");
					} else if (v.getId() == R.id.hcbEditText) {
						showSingleChoiceListDialog(v, rowPosition, getActivity().getResources().getStringArray(R.array.hcb), "HCB EditText");
					}
				 else if (v.getId() == R.id.ageEditText) {
					
					if(member.equals("PI") || member.equals("Spouse")){
						showSingleChoiceListDialog(v, rowPosition, getActivity().getResources().getStringArray(R.array.PIage), "Age"); 
					}
					else if(member.equals("Child")){
						showSingleChoiceListDialog(v, rowPosition, getActivity().getResources().getStringArray(R.array.Childage), "Age"); 
					}
					else{
						showSingleChoiceListDialog(v, rowPosition, getActivity().getResources().getStringArray(R.array.age), "Age"); 
					}
					// only the age pickers consume the touch
					return true;
				}
				}
				return false;
			}
		});
	}

	/**
	 * Returns the position of text in array, -1 when it is absent, or 0 when the lookup throws, as
	 * it does for a null array.
	 */
	@Override
	 public int getSelectedIndexFromArray(String[] array, String text){
	    	int index= 0;
	    	try{
	    		index = Arrays.asList(array).indexOf(text);    
	    	}catch(Exception e){
	    		index=0;
	    	}
	    	return index;
	    }

	/**
	 * Each check change installs a click listener on that button that requests focus from touch;
	 * later changes replace it with an equivalent listener.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		buttonView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.requestFocusFromTouch();
			}
		});
		
	}

	@Override
	public void onPause() {
		super.onPause();
		__("onPause 814");
	}

	/**
	 * Marks the arguments with retainRows and closes the database; initialize creates a new
	 * handler the next time onActivityCreated runs.
	 */
	@Override
	public void onStop() {
		super.onStop();
		__("onStop 814");
		retainPremiumRows();
		dbHandler.close();
	}
	
	 /**
	  * Writes retainRows=true into the arguments bundle; a missing bundle throws and is printed.
	  */
	 private void retainPremiumRows(){
			try {
				getArguments().putBoolean("retainRows", true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
}
