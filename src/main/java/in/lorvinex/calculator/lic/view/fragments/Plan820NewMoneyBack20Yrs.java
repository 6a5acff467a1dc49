/*
 * Computes and shows premiums, maturity, survival and commission figures for a 20-year money-back
 * plan inside an Android fragment. The calculate button runs preCalculate, which checks age, term
 * and sum assured and then calls calculatePremium. That method reads a per-thousand rate by age
 * from the local database, and postCalculatePremium turns the rate into net premiums for four
 * payment modes. Money steps go through BigDecimal helpers, and results and toggle states are kept
 * in the arguments bundle across onStop and onActivityCreated. Static DuplicateObject fields carry
 * inputs between fragments for duplicate and load.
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
 * One instance serves one plan tab. It listens to checkbox and toggle changes, button clicks and
 * overflow menu picks itself, so the callbacks below all switch on the view or item that fired.
 */
public class Plan820NewMoneyBack20Yrs extends MasterFragment implements CompoundButton.OnCheckedChangeListener,View.OnClickListener,
        PopupMenu.OnMenuItemClickListener {

	EditText nameEditText;
	EditText mailEditText;
	EditText mobNoEditText;
	EditText dobEditText;
	EditText ageEditText;
	EditText termEditText;
	EditText pptEditText;
	EditText sumAssuredEditText;
	EditText dAEditText;
	EditText bonusEditText;
	ToggleButton yearToggleButton,halfToggleButton,quaterToggleButton,monthToggleButton;
	TextView yeartextView2,yeartextView3,halftextView2,halftextView3,quatextView2,quatextView3,montextView2,montextView3;
	TextView saMaturityAmount,bonusMaturityAmount,fabMaturityAmount,totalMaturityAmount;
	TextView sadeathAmount,bonusdeathamount,fabDeathAmount,totaldeathamount;
	TextView survivalamount,survivalamount1,survivalamount2,survivalamount3;
	TableRow yearRow,halfyearRow,quaterRow,monthRow;
	CheckBox dabCheckBox;
	Button benefitButton, eligibilityButton;
	DatabaseHandler dbHandler;
	/**
	 * Holds the modes that are shown, as "yly", "hly", "qly" and "mly", plus "dab". The share code
	 * reads it to decide which premium lines to include. setPremiumRowEnabled, resetFragment and
	 * the DAB click handler keep it in step with the visible rows.
	 */
	ArrayList<String> shareArrayList;
	SharedPreferences preferences;
	/**
	 * Tax percentages read from preferences in onCreateView. first is applied to the first-year
	 * premium and second to the premium of later years.
	 */
	double first, second;
	View view1,view2,view3,view4;
	/**
	 * Set only when the fragment was opened through the "-Load-" tag. While it is true, the
	 * overflow button inflates the load variant of the menu.
	 */
	boolean load = false;
	/**
	 * Filled by preCalculate and then read by calculatePremium and its helpers, so they always see
	 * the values of the last validated calculation.
	 */
	int ageInt = 0;
	int termInt = 0;
	int sumAssuredInt = 0;

	/**
	 * Written by calculateCommision during the yearly-mode pass, cleared to empty strings by
	 * resetFragment, and read by showCommision. Until one of those writers has run, every get
	 * returns null.
	 */
	HashMap<String, String> CommisionMap = new HashMap<>();
	/**
	 * Factory that stores the title and tag in the arguments bundle. The same bundle later
	 * receives the retained result texts from retainPremiumRows.
	 */
	public static Plan820NewMoneyBack20Yrs newInstance(String title, String tag) {
		Plan820NewMoneyBack20Yrs frag = new Plan820NewMoneyBack20Yrs();
		Bundle args = new Bundle();
		args.putString("KEY_TITLE", title);
		args.putString("KEY_TAG", tag);
		frag.setArguments(args);
		return frag;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is one shared with other plans. initialize hides the parts this plan does not
		// use and sets this plan's defaults.
		View view = inflater.inflate(R.layout.fragment_814_815_plans, container, false);
		// Both tax rates come from the "user_info" preferences, with the numbers themselves as
		// keys and defaults. A stored value that is not numeric makes parseDouble throw here.
		preferences = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
		first = Double.parseDouble(preferences.getString("3.625", "3.625"));
		second = Double.parseDouble(preferences.getString("1.81", "1.81"));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The order matters. initialize must bind the views before restoreInstanceState and
		// onDuplicateCreated write into them, and duplicate values are applied last so they
		// override restored ones.
		super.onActivityCreated(savedInstanceState);
		__("onActivityCreated");
		initialize();
		ImageButton imageButton =(ImageButton)getView().findViewById(R.id.overflowImageButton1);
		imageButton.setOnClickListener(this);
		Button b = (Button) getView().findViewById(R.id.calculateButton);
		b.setOnClickListener(this);
		restoreInstanceState(savedInstanceState);
		onDuplicateCreated();

	}

	/**
	 * Fills the input fields from the static DuplicateObject when the fragment's tag carries a
	 * "-Duplicate-" or "-Load-" marker. It then clears that object and strips the marker from the
	 * stored tag, so a later recreation does not copy the values again. Any exception is only
	 * printed.
	 */
	private void onDuplicateCreated() {
		try {
			String tag = getTagExtended();
			// The duplicate branch copies the inputs but leaves load false, so this tab keeps the
			// normal overflow menu.
			if(tag.indexOf("-Duplicate-") != -1) {
					nameEditText.setText(DuplicateObject.Name  );
					mailEditText.setText(DuplicateObject.Mail  );
					mobNoEditText.setText(DuplicateObject.MobNo  );
					dobEditText.setText(DuplicateObject.DOB  );
					ageEditText.setText(DuplicateObject.Age  );
					termEditText.setText(DuplicateObject.Term  );
					pptEditText.setText(DuplicateObject.PPT  );
					sumAssuredEditText.setText(DuplicateObject.SumAssured  );
					dAEditText.setText(DuplicateObject.DAB  );
					bonusEditText.setText(DuplicateObject.Bonus  );
					DuplicateObject.resetDuplicateObject();
				Toast.makeText(getActivity(), "Duplicate created successfully", Toast.LENGTH_SHORT).show();
				tag = tag.replace("-Duplicate-","");
				setTagExtended("KEY_TAG", tag);

			} else if(tag.indexOf("-Load-") != -1){
				// Marks this tab as loaded from saved data, which switches the overflow menu to
				// its load variant.
				load = true;
				nameEditText.setText(DuplicateObject.Name  );
				mailEditText.setText(DuplicateObject.Mail  );
				mobNoEditText.setText(DuplicateObject.MobNo  );
				dobEditText.setText(DuplicateObject.DOB  );
				ageEditText.setText(DuplicateObject.Age  );
				termEditText.setText(DuplicateObject.Term  );
				pptEditText.setText(DuplicateObject.PPT  );
				sumAssuredEditText.setText(DuplicateObject.SumAssured  );
				dAEditText.setText(DuplicateObject.DAB  );
				bonusEditText.setText(DuplicateObject.Bonus  );
				DuplicateObject.resetDuplicateObject();
				Toast.makeText(getActivity(), "Loaded successfully", Toast.LENGTH_SHORT).show();
				tag = tag.replace("-Load-","");
				setTagExtended("KEY_TAG", tag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Puts back result texts and toggle states saved by retainPremiumRows, but only when the
	 * "retainRows" flag is present in the arguments. Nothing is restored on first creation.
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
				bonusMaturityAmount.setText(bundle.getString("bonusMaturityAmount"));
				fabMaturityAmount.setText(bundle.getString("fabMaturityAmount"));
				totalMaturityAmount.setText(bundle.getString("totalMaturityAmount"));
				sadeathAmount.setText(bundle.getString("sadeathAmount"));
				bonusdeathamount.setText(bundle.getString("bonusdeathamount"));
				fabDeathAmount.setText(bundle.getString("fabDeathAmount"));
				totaldeathamount.setText(bundle.getString("totaldeathamount"));
				survivalamount.setText(bundle.getString("survivalamount"));
				// retainPremiumRows saves only one survival value. calculateSurvivalAmount writes
				// that same amount to all the survival views, so all of them are restored from the
				// one key.
				survivalamount1.setText(bundle.getString("survivalamount"));
				survivalamount2.setText(bundle.getString("survivalamount"));
				survivalamount3.setText(bundle.getString("survivalamount"));
				yearToggleButton.setChecked(bundle.getBoolean("yearToggleButton"));
				halfToggleButton.setChecked(bundle.getBoolean("halfToggleButton"));
				quaterToggleButton.setChecked(bundle.getBoolean("quaterToggleButton"));
				monthToggleButton.setChecked(bundle.getBoolean("monthToggleButton"));

				// setChecked alone only installs the click handler in onCheckedChanged. The row
				// visibility, button background and share list are therefore applied here
				// explicitly for each restored toggle.
				setPremiumRowEnabled(yearToggleButton, yearRow, view1, "yly");
				setPremiumRowEnabled(halfToggleButton, halfyearRow, view2, "hly");
				setPremiumRowEnabled(quaterToggleButton, quaterRow, view3, "qly");
				setPremiumRowEnabled(monthToggleButton, monthRow, view4, "mly");


			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds every view, attaches the listeners and sets this plan's fixed defaults. These are term
	 * 20, which is not editable, a premium paying term of 15 and a bonus rate of 39. The fourth
	 * survival amount and its label are hidden, and all four premium rows start visible with every
	 * mode and "dab" in the share list.
	 */
	private void initialize() {
		__("called initialize");
		dbHandler = new DatabaseHandler(getActivity());
		// Opening the writable database here lets later getSqlData calls find it ready. onStop
		// closes the handler, and the next onActivityCreated makes a fresh one.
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
		ageEditText.setHint("(13-50)");
		termEditText.setText("20");
		termEditText.setFocusable(false);
		pptEditText.setText("15");
		sumAssuredEditText.setHint("Min 1,00,000");

		bonusEditText.setText("39");

		yeartextView2 = (TextView) getView().findViewById(R.id.yeartextView2);
		yeartextView3 = (TextView) getView().findViewById(R.id.yeartextView3);
		halftextView2 = (TextView) getView().findViewById(R.id.halftextView2);
		halftextView3 = (TextView) getView().findViewById(R.id.halftextView3);
		quatextView2 = (TextView) getView().findViewById(R.id.quatextView2);
		quatextView3 = (TextView) getView().findViewById(R.id.quatextView3);
		montextView2 = (TextView) getView().findViewById(R.id.montextView2);
		montextView3 = (TextView) getView().findViewById(R.id.montextView3);

		dabCheckBox = (CheckBox) getView().findViewById(R.id.dabCheckbox);
		saMaturityAmount = (TextView) getView().findViewById(R.id.SAmaturityAmount);
		bonusMaturityAmount = (TextView) getView().findViewById(R.id.bonusmaturityamount);
		fabMaturityAmount = (TextView) getView().findViewById(R.id.fabmaturityamount);
		totalMaturityAmount = (TextView) getView().findViewById(R.id.totalmaturityamount);
		sadeathAmount = (TextView) getView().findViewById(R.id.SAdeathAmount);
		bonusdeathamount = (TextView) getView().findViewById(R.id.bonusdeathamount);
		fabDeathAmount = (TextView) getView().findViewById(R.id.fabdeathamount);
		totaldeathamount = (TextView) getView().findViewById(R.id.totaldeathamount);
		survivalamount = (TextView) getView().findViewById(R.id.survivalamount);
		survivalamount1 = (TextView) getView().findViewById(R.id.survivalamount1);
		survivalamount2 = (TextView) getView().findViewById(R.id.survivalamount2);
		survivalamount3 = (TextView) getView().findViewById(R.id.survivalamount3);
		survivalamount3.setVisibility(View.GONE);
		TextView survival20yrlabel = (TextView) getView().findViewById(R.id.survival20yrlabel);
		survival20yrlabel.setVisibility(View.GONE);

		// The DOB and age fields get the watcher that recalculates age and also stores the watcher
		// in the view's tag. The term and sum assured fields get the simpler formatting watcher.
		addOnTouchListener(dobEditText);
		addTextListener(dobEditText,true);
		addTextListener(ageEditText,true);
		addTextListener(termEditText);
		addTextListener(sumAssuredEditText);

		yearToggleButton = (ToggleButton)getView().findViewById(R.id.yearbutton);
		halfToggleButton = (ToggleButton)getView().findViewById(R.id.halfyearbutton);
		quaterToggleButton = (ToggleButton)getView().findViewById(R.id.quaterbutton);
		monthToggleButton = (ToggleButton)getView().findViewById(R.id.monthbutton);

		dabCheckBox.setOnCheckedChangeListener(this);
		yearToggleButton.setOnCheckedChangeListener(this);
		halfToggleButton.setOnCheckedChangeListener(this);
		quaterToggleButton.setOnCheckedChangeListener(this);
		monthToggleButton.setOnCheckedChangeListener(this);


		yearRow = (TableRow) getView().findViewById(R.id.tableRow1);
		halfyearRow = (TableRow) getView().findViewById(R.id.tableRow2);
		quaterRow = (TableRow) getView().findViewById(R.id.tableRow3);
		monthRow = (TableRow) getView().findViewById(R.id.tableRow4);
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

		shareArrayList = new ArrayList<>();
		shareArrayList.add("dab");
		shareArrayList.add("yly");
		shareArrayList.add("hly");
		shareArrayList.add("qly");
		shareArrayList.add("mly");
	}

	/**
	 * Validates the inputs in order: age and term are present, age is 13 to 50, term is exactly
	 * 20, age plus term is at most 70, and the sum assured is at least 100000 and a multiple of
	 * 5000. Only when every check passes does it call calculatePremium and return. Every failure
	 * shows a message and falls through to resetPremiumRows, so stale results never stay on
	 * screen.
	 */
	public void preCalculate() {
		__("called preCalculate");
		String agevalidate,termvalidate,sumAssure;
		agevalidate = getTextExtended(ageEditText);
		termvalidate = getTextExtended(termEditText);
		sumAssure = getTextExtended(sumAssuredEditText);
		ageInt = getIntExtended(ageEditText);
		termInt = getIntExtended(termEditText);
		if(agevalidate.equals("") || termvalidate.equals("")){
			showInfo("Age and Term Cannot be Left Blank");
		} else if(ageInt >=13 && ageInt <=50){
			__("term is = "+termInt);
			if(termInt == 20) {
				__("sumassure value "+sumAssure);

				if (ageInt + termInt <= 70)
				{
					// The pattern accepts Indian-style grouping, so text such as "1,50,000" parses
					// to 150000. An empty field makes parse throw, and sumAssuredInt then keeps
					// its previous value. The equals("") test below is what rejects that case.
					DecimalFormat pattern = new DecimalFormat("##,##,##0");
					try {
						sumAssuredInt = pattern.parse(sumAssure).intValue();
						__("sumAssuredInt "+sumAssuredInt);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					__("SUMASSURE IS" + sumAssuredInt);
					// For example, 150000 passes, while 152000 fails because 152000 % 5000 is
					// 2000.
					if(!sumAssure.equals("") && sumAssuredInt >= 100000 && sumAssuredInt%5000==0) {
						__("entered Sa cal");
						calculatePremium();
						return;
					} else {
						showInfo("Enter Valid Sum Assured Value which should be Minimum of 1,00,000 and Multiples of 5000..!");
					}

				} else {

					String message = errorOnMaturityMessage(ageInt, termInt);
					showInfo(message);
				}

			} else {
				showInfo("Term allowed is 20 in New Money Back 20Yrs Plan..!");
			}
		} else {
			showInfo("Age Should be Within 13 to 50 in New Money Back 20Yrs Plan..!");
		}

		resetPremiumRows();

	}

	/**
	 * Works out how far age plus term exceeds 70 and takes that excess off both the age and the
	 * term to suggest limits. For example, age 48 and term 25 give a total of 73 and an excess of
	 * 3, which suggests a term of 22 or an age of 45. When the total does not exceed 70, both
	 * suggestions stay 0.
	 */
	private String errorOnMaturityMessage(int age, int term) {
		int ageMaturity = 0,termMaturity = 0;
		if(age+term > 70) {

			int total = age+term;
			int value = total - 70;
			ageMaturity = age-value;
			termMaturity = term - value;
		}
		String message = "For given age " + age + ", maximum term allowed is only " + termMaturity + " Years (or) " +
				"For given term " + term + ", maximum age allowed is " + ageMaturity + " Years (Because, Maximum " +
				"Age at Maturity is 75 Years Only)";

		return message;
	}



	private void basicInfo() {
	}

	/**
	 * Runs only after preCalculate has validated the inputs. It looks up the rate per thousand for
	 * the age, runs the four mode passes, and then fills in maturity and survival. Any failure,
	 * such as a missing rate that cannot be parsed, is logged, and the views already written keep
	 * their values.
	 */
	public void calculatePremium() {
		__("called calculate premium");
		try {
			String query, TablePremiumStr;
			__("age is " + ageInt);
			__("term is " + termInt);
			query = " SELECT  Premium  FROM New_Money_Back_20yrs_plan where Age = " + ageInt + "  ";

			__("query - " + query);
			TablePremiumStr = dbHandler.getSqlData(query);
			__("==>TablePremium - " + TablePremiumStr);

			// The yearly pass must run, as it does here, since only it fills CommisionMap through
			// calculateCommision.
			postCalculatePremium(TablePremiumStr, "YLY", yeartextView2, yeartextView3);
			postCalculatePremium(TablePremiumStr, "HLY", halftextView2, halftextView3);
			postCalculatePremium(TablePremiumStr, "QLY", quatextView2, quatextView3);
			postCalculatePremium(TablePremiumStr, "MLY", montextView2, montextView3);

			calculateMaturityAmount(sumAssuredInt,termInt);
			calculateSurvivalAmount(termInt,sumAssuredInt);

			hideKeyboard();
			scrollToButton();
			alignmentFix();
		} catch (Exception e) {
			__("Exception  - " + e.getMessage());
		}
		System.gc();

	}


	/**
	 * Turns the table rate into net premiums for one mode. It takes off 2% for yearly or 1% for
	 * half-yearly, applies the sum assured rebate, and adds the DAB loading. It then multiplies by
	 * the sum assured and divides by 1000 to get the annual basic premium, divides by 2, 4 or 12
	 * for the other modes, and adds tax. For example, a rate of 50 in yearly mode with a sum
	 * assured of 300000 becomes 49, then 47, then 14100.00. First-year tax at 3.625 then gives
	 * 14611.
	 */
	public void postCalculatePremium(String TablePremiumStr, String mode, TextView tv1, TextView tv2) throws Exception
	{

		double tablepremiumdouble = Double.parseDouble(TablePremiumStr);
		__("==> String TablePremium - " + TablePremiumStr);
		if (mode.equals("YLY")) { // Year
			tablepremiumdouble = (tablepremiumdouble - ((2 * tablepremiumdouble) / 100));
		} else if (mode.equals("HLY")) { // Half Yearly							
			tablepremiumdouble = (tablepremiumdouble - ((1 * tablepremiumdouble) / 100));
		}

		//rebate
		tablepremiumdouble = applySArebate(tablepremiumdouble, sumAssuredInt);

		//Double Accidental Benefit
		tablepremiumdouble = applyDAB(tablepremiumdouble,ageInt);
		String mulValue = multiplyUsingBigDecimal(tablepremiumdouble,sumAssuredInt);
		String basicPremiumStr = divideUsingBigDecimal(mulValue, 1000);
		__("==> basic premium -" + basicPremiumStr);

		// Commission is based on the annual basic premium before tax. That is why it is calculated
		// here, before any division by mode.
		if (mode.equals("YLY")) { // Year
			double basicPremiumDouble = Double.parseDouble(basicPremiumStr);
			calculateCommision(termInt,basicPremiumDouble);
		} else if (mode.equals("HLY")) { // Half Yearly
			basicPremiumStr = divideUsingBigDecimal(basicPremiumStr, 2);
			__("==> mode premiumStr -" + basicPremiumStr);
		} else if (mode.equals("QLY")) {
			basicPremiumStr = divideUsingBigDecimal(basicPremiumStr, 4);
			__("==> mode premiumStr -" + basicPremiumStr);
		} else if (mode.equals("MLY")) {
			basicPremiumStr = divideUsingBigDecimal(basicPremiumStr, 12);
		}
		
		double basicPremiumDouble = Double.parseDouble(basicPremiumStr);
		__("==> basicPremiumDouble -" + basicPremiumDouble);
		
		// Both results come from the same basic premium and differ only in the tax rate,
		// first-year or later years.
		String netFirstYearPremiumStr = applyTax(basicPremiumDouble,first);
		String netNextYearPremiumStr = applyTax(basicPremiumDouble,second);
		
		tv1.setText(getCommaSeparated(netFirstYearPremiumStr));
		tv2.setText(getCommaSeparated(netNextYearPremiumStr));
		
	}
	
	
	/**
	 * Takes a flat amount off the per-thousand rate by band: 2 for a sum assured of 200000 to
	 * 495000, and 3 for 500000 and above. Below 200000 the rate is unchanged.
	 */
	public double applySArebate(double tablePremiumDouble, int sum)
	{
		__("entered SAandDABrebatemethod");
				
		if(sum >= 200000 && sum <= 495000) {
			tablePremiumDouble = tablePremiumDouble - 2.0;
		} else if(sum >= 500000) {
			tablePremiumDouble = tablePremiumDouble - 3.0;
		}	

		return tablePremiumDouble;
	}
	
	/**
	 * Adds 1.2 to the rate only when the DAB box is ticked and the age is at least 18. Younger
	 * ages get no loading even with the box ticked.
	 */
	public double applyDAB(double TablePremiumDouble, int age) 
	{
		double tempPremium;
		if (dabCheckBox.isChecked() && age >= 18) { // dab checkbox
			tempPremium = TablePremiumDouble + 1.2;
		} else { // no dab
			tempPremium = TablePremiumDouble + 0.0;
		}
		return tempPremium;
	}
		 

	/**
	 * Computes the tax as premium times rate divided by 100, rounded to two decimals, and adds it
	 * to the premium. The sum is then rounded to a whole amount. For example, 14100 at 1.81 gives
	 * a tax of 255.21 and a result of 14355.
	 */
	public String applyTax(double premiumgst, double taxPercentageDouble) 
	{
		__("called tax method");
		String netPremiumtAmountStr;
		String taxMulValueStr = multiplyUsingBigDecimal(premiumgst, (taxPercentageDouble));
		String taxAfterDivideStr = divideUsingBigDecimal(taxMulValueStr,100);
		__("taxAmount in str ="+taxAfterDivideStr);
		
	     netPremiumtAmountStr = addUsingBigDecimal(premiumgst, taxAfterDivideStr);          
		__("string netPremiumafterTax ="+netPremiumtAmountStr);
		
		return netPremiumtAmountStr;
	}
	
	
	/**
	 * Maturity is 40% of the sum assured plus the accrued bonus plus the FAB amount. Each part is
	 * shown on its own, and the total is built from the bonus and FAB doubles before their display
	 * rounding.
	 */
	private void calculateMaturityAmount(int sumAssuredInt,int termInt) {
		__("Enterd cal mature --sumassured int"+sumAssuredInt+"term int"+termInt);
		// For example, a sum assured of 100000 gives 4000000.00, which divided by 100 is 40000.00
		// and is shown as 40000.
		String SAmatureMulValueStr = multiplyUsingBigDecimal(sumAssuredInt,40);
		String SAmatureAfterDivideStr = divideUsingBigDecimal(SAmatureMulValueStr,100);
		BigDecimal value1 = new BigDecimal(SAmatureAfterDivideStr).setScale(2,BigDecimal.ROUND_HALF_UP).setScale(1,BigDecimal.ROUND_HALF_UP).
				setScale(0,BigDecimal.ROUND_HALF_UP);

		__("SAof40%="+value1);
		String saAmountStr = String.valueOf(value1);
		saMaturityAmount.setText(getCommaSeparated(saAmountStr));

		double bonusAmountDouble = applybonus(sumAssuredInt,bonusMaturityAmount,termInt);
		double FABAmountDouble = applyFAB(sumAssuredInt,fabMaturityAmount, termInt);

		// Each addUsingBigDecimal call rounds to a whole amount, so the total is rounded after
		// each addition.
		String totalMaturityAmountStr = addUsingBigDecimal(bonusAmountDouble, saAmountStr);
		totalMaturityAmountStr = addUsingBigDecimal(FABAmountDouble, totalMaturityAmountStr);
		totalMaturityAmount.setText(getCommaSeparated(totalMaturityAmountStr));

	}

	/**
	 * Bonus is the rate per thousand times the sum assured divided by 1000, then multiplied by the
	 * term. For example, 39 with 100000 over 20 years gives 3900.00 times 20, which is 78000.00.
	 * The rounded figure is shown, and the unrounded double is returned for the total.
	 */
	private double applybonus(int sumAssuredInt, TextView textView, int termInt) {
		int bonusInt = getIntExtended(bonusEditText);
		String bonusMulValueStr = multiplyUsingBigDecimal(bonusInt,sumAssuredInt);
		String bonusDividedValueStr = divideUsingBigDecimal(bonusMulValueStr,1000);
		double bonusdividedAmountDouble = Double.parseDouble(bonusDividedValueStr);
		String bonusAmountStr = multiplyUsingBigDecimal(bonusdividedAmountDouble,termInt);

		__("BonusAmountStr--"+bonusAmountStr);

		BigDecimal bonusAmountBigDecimal = new BigDecimal(bonusAmountStr).setScale(2,BigDecimal.ROUND_HALF_UP).
				setScale(1,BigDecimal.ROUND_HALF_UP).setScale(0,BigDecimal.ROUND_HALF_UP);

		textView.setText(getCommaSeparated(String.valueOf(bonusAmountBigDecimal)));
		__("Bonus--bonusAmountBigDecimal--"+bonusAmountBigDecimal);
		double bonusAmountDouble = Double.parseDouble(bonusAmountStr);
		__("Bonus--bonusAmountDouble--"+bonusAmountDouble);
		return bonusAmountDouble;
	}

	/**
	 * Reads the FAB rate per thousand from the column named by the sum assured band for this term,
	 * and scales it by sum assured / 1000. The column name is put in double quotes, so the band
	 * string is used as an SQL identifier.
	 */
	private double applyFAB(int sumAssuredInt, TextView textView,int termInt){
		String SAIntervalForFAB = getSAIntervalForFAB(sumAssuredInt);
		String query = " SELECT " + "\"" + SAIntervalForFAB + "\"" + " FROM New_Money_Back_20yrs_and_25yrs_FAB where Term = " + "\""
				+ termInt + "\"" + "  ";
		__("applyFAB Query: - " + query);
		String FABStr =  dbHandler.getSqlData(query);
		// The rate read from the table is turned into an int before scaling, so any fractional
		// part of it does not reach the amount.
		int FABAmountInt = getIntFromString(FABStr);
		__("FABAmountInt--"+FABAmountInt);

		String FABMulValueStr = multiplyUsingBigDecimal(FABAmountInt,sumAssuredInt);
		String FABDividedValueStr = divideUsingBigDecimal(FABMulValueStr,1000);
		__("FABDividedValueStr--"+FABDividedValueStr);

		BigDecimal FABAmountBigDecimal = new BigDecimal(FABDividedValueStr).setScale(2,BigDecimal.ROUND_HALF_UP).
				setScale(1,BigDecimal.ROUND_HALF_UP).setScale(0,BigDecimal.ROUND_HALF_UP);

		textView.setText(getCommaSeparated(String.valueOf(FABAmountBigDecimal)));

		double FABAmountDouble = Double.parseDouble(FABDividedValueStr);
		__("FAB--FABAmountDouble--"+FABAmountDouble);

		return FABAmountDouble;
	}


	/**
	 * Each survival payment is 20% of the sum assured, so 100000 gives 20000.00. The same value
	 * goes to the three visible survival views. The term argument does not change the result.
	 */
	private void calculateSurvivalAmount(int term, int sum) {

		String SurvivalamountStr = multiplyUsingBigDecimal(20,sum);
		SurvivalamountStr = divideUsingBigDecimal(SurvivalamountStr, 100);

			survivalamount.setText(getCommaSeparated(SurvivalamountStr));
			survivalamount1.setText(getCommaSeparated(SurvivalamountStr));
			survivalamount2.setText(getCommaSeparated(SurvivalamountStr));
	}

	/**
	 * Both doubles go through String.valueOf before becoming BigDecimal, so 0.1 is taken as
	 * exactly 0.1 and not as its binary expansion. Int arguments widen to double first. The
	 * product is rounded half up to two decimals.
	 */
	private String multiplyUsingBigDecimal(double tablepremiumdouble, double sumAssuredInt) {
		String valStr = String.valueOf(sumAssuredInt);
		BigDecimal value1 = new BigDecimal(valStr);
		String tablepremiumStr = String.valueOf(tablepremiumdouble);
		BigDecimal value2 = new BigDecimal(tablepremiumStr);
		__("tablepremiumdouble"+tablepremiumdouble);
		__("multiplying with="+sumAssuredInt);
		__("value1mul="+value1);
		__("value2mul="+value2);
		BigDecimal multipliedValue = value2.multiply(value1).setScale(2,BigDecimal.ROUND_HALF_UP);
		__("bigdecimalmul="+multipliedValue);
		return  String.valueOf(multipliedValue);

	}

	/**
	 * Divides to exactly two decimals, rounding half up. Every caller passes a fixed positive
	 * divisor, so division by zero cannot occur from this file.
	 */
	private String divideUsingBigDecimal(String mul, int divideBy) {
		BigDecimal value1 = new BigDecimal(mul);
		BigDecimal value2 = new BigDecimal(divideBy);
		__("value1div="+value1);
		__("value2div="+value2);
		BigDecimal dividedValue = value1.divide(value2, 2, RoundingMode.HALF_UP);
		__("bigdecimaldiv="+dividedValue);
		return String.valueOf(dividedValue);
	}

	/**
	 * Adds the two values and then rounds step by step to two, one and zero decimals, half up at
	 * each step. This can differ from direct rounding: 0.45 becomes 0.5 and then 1, where rounding
	 * straight to zero decimals would give 0.
	 */
	private String addUsingBigDecimal(double basicPremiumDouble, String taxAfterDivideStr) {
		String valStr =  String.valueOf(basicPremiumDouble);
		BigDecimal value1 = new BigDecimal(valStr);
		BigDecimal value2 = new BigDecimal(taxAfterDivideStr);
		__("addUsingBigDecimal==value1="+value1);
		__("addUsingBigDecimal==value2="+value2);
		BigDecimal addedValue = value1.add(value2).setScale(2,BigDecimal.ROUND_HALF_UP).setScale(1,BigDecimal.ROUND_HALF_UP).
				setScale(0,BigDecimal.ROUND_HALF_UP);
		__("bigdecimaldiv="+addedValue);
		return String.valueOf(addedValue);
	}
	/**
	 * Puts "-" in every result view, including those the calculation never writes. This is used
	 * after failed validation and on reset.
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
		fabMaturityAmount.setText("-");
		totalMaturityAmount.setText("-");
		sadeathAmount.setText("-");
		bonusdeathamount.setText("-");
		fabDeathAmount.setText("-");
		totaldeathamount.setText("-");
		survivalamount.setText("-");
		survivalamount1.setText("-");
		survivalamount2.setText("-");
		survivalamount3.setText("-");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// The benefit and eligibility texts are bundled HTML assets shown in a dialog through
		// callButtonShow.
		case R.id.benefitButton: callButtonShow("file:///android_asset/820-Benefits.html");
                                 break;
			
		case R.id.EligibilityButton: callButtonShow("file:///android_asset/820-Eligibility.html");
                                     break;

		case R.id.overflowImageButton1:
			PopupMenu popup = new PopupMenu(getActivity(), v);
			popup.setOnMenuItemClickListener(this);
			// A tab opened from saved data shows the load variant of the overflow menu.
			if(load){
				popup.getMenuInflater().inflate(R.menu.fragment_overflow_menu_load, popup.getMenu());
			} else {
				popup.getMenuInflater().inflate(R.menu.fragment_overflow_menu, popup.getMenu());
			}

			popup.show();
			break;

		case R.id.calculateButton:
			preCalculate();
			break;

		default :
			break;
		}
		
	}
	
	/**
	 * Shows the asset page in a WebView used as the dialog body. Close only dismisses the dialog.
	 */
	private void callButtonShow(String file) {
		WebView wv = new WebView(getActivity());
        wv.loadUrl(file);
        new AlertDialog.Builder(getActivity())
        .setView(wv)
        .setPositiveButton("Close", new DialogInterface.OnClickListener()
      {
          @Override
          public void onClick(DialogInterface dialog, int id)
          {
            dialog.dismiss();
          }
      })
      .show();
		
	}
	
	/**
	 * Waits 500 ms before scrolling so that the new results are laid out first. It then focuses
	 * the yearly toggle and scrolls to the bottom. Any exception, for example when the view is no
	 * longer present, is ignored.
	 */
	private void scrollToButton() {
		final Handler h = new Handler();
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					ToggleButton mtb = (ToggleButton) getView().findViewById(R.id.yearbutton);
					mtb.requestFocusFromTouch();
					ScrollView sv = (ScrollView) getView().findViewById(R.id.scrollView1);
					sv.scrollTo(0, sv.getBottom());
				} catch(Exception ex) {
				}
			}
		}, 500);
	}
	
	/**
	 * Always returns true, so every item counts as handled, including ones not matched by the
	 * switch.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch(item.getItemId()){
	     case R.id.frag_action_save: preSaveData();
			                 break;
	         
	     case R.id.frag_action_share:
	    	 		// The share choice either builds an SMS text here or hands over to
	    	 		// sharecustomerData for the share screen.
	    	 		final CharSequence[] shareItems = {"SMS","Others (Like Email, Whatsapp, etc.,)"};
	            AlertDialog.Builder SMSbuilder = new AlertDialog.Builder(getActivity());
	           SMSbuilder.setItems(shareItems, new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int item) {
	           EditText nameEditText = (EditText) getView().findViewById(R.id.custNameEditText);
	   		String nametoshare = getTextExtended(nameEditText);
	               	String mobileNo = getTextExtended(mobNoEditText);
					String dab = getTextExtended(dAEditText);
					String term = getTextExtended(termEditText);
					String sumAssure = getTextExtended(sumAssuredEditText);
										
	              String year2 ,half2,qua2,mon2;
	              	 year2 = getTextExtended(yeartextView2);
	              	 half2 = getTextExtended(halftextView2);
	              	 qua2 = getTextExtended(quatextView2);
	              	 mon2 = getTextExtended(montextView2);
	               String year ="";
	               String half = "";
	               String qua = "";
	               String mon = "";
	               	// Only modes still in shareArrayList get a line. The "dab" entry leaves the
	               	// DAB text as read from the field.
	               	for(String array : shareArrayList) {
	               		__("array is " + array);
	               		if(array.equals("yly")) {
	               			year = "\n\nYLY: "+year2+"";
	               		} else if(array.equals("hly")) {
	               			half = "\nHLY: "+half2+"";
	               		} else if(array.equals("qly")) {
	               			qua = "\nQLY: "+qua2+"";
	               		}  else if(array.equals("mly")) {
	               			mon = "\nECS/SSS: "+mon2+"";
	               		} else if(array.equals("dab")) {
                			dab =dab+"";
                		}

	               	}
					String title = getTitle();
					// The maturity line shows the term plus one, so a 20-year term is shown as
					// "Maturity @ 21 Year". The text uses the one survival amount for all three
					// listed years.
					int termint = getIntFromString(term);
					int termint1 = termint+1;
					String totalMaturityAmountShare = getTextExtended(totalMaturityAmount);
					String survivalAmountShare = getTextExtended(survivalamount);

					final String textToShare;
					textToShare = "Dear "+nametoshare+",\n\nYour LIC Policy Quote is given below:\n"
							+ "\nPlan: ("+title+")\nTerm: "+term +" years\nS.A: "+sumAssure+"\nDAB: "+dab+"\n\n1st Yr Premium:"+year+""+half+""+qua+""+mon+
							"\n\nSurvival Benefit:\n\n5th Year: "+survivalAmountShare+"\n10th Year: "+survivalAmountShare+"\n15th Year: "
							+survivalAmountShare+"\n"+"\nMaturity @ "+termint1+" Year: "+totalMaturityAmountShare+"\n\n(Disclaimer: The above shown premium is " +
							"for indicative purpose only)\n" + "\n"
							+ "Regards,\n"+InfoContainer.NAME+"\n"+InfoContainer.MOBILE_NO+"";
					
					if(shareItems[item].equals("SMS")){
					// ACTION_VIEW with an sms: URI and an sms_body extra opens a messaging app
					// with the number and text filled in. It goes through a chooser.
					Intent smsIntent = new Intent(Intent.ACTION_VIEW);
					smsIntent.setData(Uri.parse("sms:"+mobileNo));
					smsIntent.putExtra("sms_body",textToShare);
					startActivity(Intent.createChooser(smsIntent, "How do you want to share?"));
					} else {
					sharecustomerData();
					}
	               }  } );
	      	AlertDialog alertsharesms = SMSbuilder.create();
	      	alertsharesms.show();					
	     	     break;         
		 		
		case R.id.frag_action_commision: showCommision();
									break;
	     case R.id.frag_action_remove: removeFragment();
	      	         break; 
	         
	     case R.id.frag_action_reset: allowResetFragment();
	                     break;

		case R.id.frag_action_duplicate:
			getValuesToDuplicate();
			break;
	     }
		
		return true;
	}

	/**
	 * Builds a CustomerDetails record from the input fields, with this plan's number, its name and
	 * a timestamp. It saves the record only when both the name and the sum assured are filled in.
	 */
	private void preSaveData() {
		String planNo = "820", planName = "New Money Back 20 Yrs Plan", custName, custMail, custMobNo, custAge,
				term, ppt, dab, bonus, sa, date;

		custName = getTextExtended(nameEditText);
		custMail = getTextExtended(mailEditText);
		custMobNo = getTextExtended(mobNoEditText);
		custAge = getTextExtended(ageEditText);
		term = getTextExtended(termEditText);
		ppt = getTextExtended(pptEditText);
		dab = getTextExtended(dAEditText);
		sa = getTextExtended(sumAssuredEditText);
		bonus = getTextExtended(bonusEditText);
		date = new SimpleDateFormat("yyyy-MMM-dd HH:mm").format(new Date());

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
		if(!sa.equals("") && !custName.equals("")) {
			savePlanData(custObject);
		} else {
			showInfo("Enter Name & Sum Assured Data To Save !!");
		}
	}

	/**
	 * Shows the values calculateCommision last stored. Empty strings after a reset appear as
	 * blanks in the message.
	 */
	private void showCommision() {
		String firstYrCommValue = CommisionMap.get("first_YrCommision");
		String secondThirdYrCommValue = CommisionMap.get("secondThird_YrCommision");
		String subsYrCommValue = CommisionMap.get("subs_YrCommision");
		String bonusCommValue = CommisionMap.get("Bonus_Commision");
		String totalCommValue = CommisionMap.get("total_Commision");
		new AlertDialog.Builder(getActivity())
				.setMessage("1st yr: "+firstYrCommValue+
						"\n2nd,3rd yr: "+secondThirdYrCommValue+		
						"\nSubsequent Yrs: "+subsYrCommValue+
						"\nBonus: "+bonusCommValue+
						"\n\nTotal Commision: "+totalCommValue)
				.setTitle("Commision")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create()
				.show();
	}
	
	/**
	 * Works from the annual basic premium. First year is 20%, the 2nd and 3rd years are each 7.5%,
	 * and each of the remaining term minus 3 years is 5%. The bonus is 40% of the first-year
	 * amount, and each rate is rounded to a whole amount before summing. For example, 14100 gives
	 * 2820, then 1058 twice as 2116, then 705 times 17 as 11985, then 1128, for a total of 18049.
	 */
	private void calculateCommision(int termInt, double basicPremiumDouble) {
		
      __("commission method of term" +termInt);
		
		
		//1st year
      String commision1MulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 20);
		String commision1DividedValueStr = divideUsingBigDecimal(commision1MulValueStr,100);
		BigDecimal commision1DividedValueBigDecimal = new BigDecimal(commision1DividedValueStr);
		commision1DividedValueBigDecimal = commision1DividedValueBigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).setScale(1,BigDecimal.ROUND_HALF_UP).
				setScale(0,BigDecimal.ROUND_HALF_UP);

		CommisionMap.put("first_YrCommision", String.valueOf(commision1DividedValueBigDecimal));
		double commision1DividedValueDouble = Double.parseDouble(String.valueOf(commision1DividedValueBigDecimal));
		

        
		//2nd and 3rd year
		String commision2MulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 7.5);
		String commision2DividedValueStr = divideUsingBigDecimal(commision2MulValueStr, 100);
		BigDecimal commision2DividedValueBigDecimal = new BigDecimal(commision2DividedValueStr);
		commision2DividedValueBigDecimal = commision2DividedValueBigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).setScale(1,BigDecimal.ROUND_HALF_UP).
				setScale(0,BigDecimal.ROUND_HALF_UP);
		CommisionMap.put("secondThird_YrCommision", String.valueOf(commision2DividedValueBigDecimal));
		double commision2DividedValueDouble = Double.parseDouble(String.valueOf(commision2DividedValueBigDecimal));
		
		 // The 2nd and 3rd year amounts are equal, so one rounded value is doubled.
		 String commision2MulValueStrTwice = multiplyUsingBigDecimal(commision2DividedValueDouble, 2);

		//Subs years
		String commisionSubsMulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 5);
		String commisionSubsDividedValueStr = divideUsingBigDecimal(commisionSubsMulValueStr, 100);
		BigDecimal commisionSubsDividedValueBigDecimal = new BigDecimal(commisionSubsDividedValueStr);
		commisionSubsDividedValueBigDecimal = commisionSubsDividedValueBigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).setScale(1,BigDecimal.ROUND_HALF_UP).
				setScale(0,BigDecimal.ROUND_HALF_UP);
		CommisionMap.put("subs_YrCommision", String.valueOf(commisionSubsDividedValueBigDecimal));
		double commisionSubsDividedValueDouble = Double.parseDouble(String.valueOf(commisionSubsDividedValueBigDecimal));

		//4th year to end of term
		String commisionSubsMulValueElevenTimesStr = multiplyUsingBigDecimal(commisionSubsDividedValueDouble,(termInt-3));
		double commisionSubsMulValueElevenTimesDouble = Double.parseDouble(commisionSubsMulValueElevenTimesStr);

		//bonus commission: 40% of 1st year commission
		String commisionBonusMulValueStr = multiplyUsingBigDecimal(commision1DividedValueDouble,40);
		String commisionBonusDividedValueStr = divideUsingBigDecimal(commisionBonusMulValueStr, 100);
		BigDecimal commisionBonusDividedValueBigDecimal = new BigDecimal(commisionBonusDividedValueStr);
		commisionBonusDividedValueBigDecimal = commisionBonusDividedValueBigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).setScale(1,BigDecimal.ROUND_HALF_UP).
				setScale(0,BigDecimal.ROUND_HALF_UP);
		CommisionMap.put("Bonus_Commision", String.valueOf(commisionBonusDividedValueBigDecimal));
		double commisionBonusDividedValueDouble = Double.parseDouble(String.valueOf(commisionBonusDividedValueBigDecimal));

		String totalCommisionAmountStr = addUsingBigDecimal(commision1DividedValueDouble, commision2MulValueStrTwice);
		totalCommisionAmountStr = addUsingBigDecimal(commisionSubsMulValueElevenTimesDouble, totalCommisionAmountStr);
		totalCommisionAmountStr = addUsingBigDecimal(commisionBonusDividedValueDouble, totalCommisionAmountStr);
		BigDecimal totalCommisionAmountBigDecimal = new BigDecimal(totalCommisionAmountStr);
		totalCommisionAmountBigDecimal = totalCommisionAmountBigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).setScale(1,BigDecimal.ROUND_HALF_UP).
				setScale(0,BigDecimal.ROUND_HALF_UP);
		CommisionMap.put("total_Commision", String.valueOf(totalCommisionAmountBigDecimal));

		
	
	}



	
	/**
	 * Copies every input into the static DuplicateObject before asking MainActivity to duplicate
	 * the tab. The new fragment reads these fields in onDuplicateCreated on the strength of the
	 * "-Duplicate-" marker in the tag passed here.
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

			((MainActivity) getActivity()).duplicate("820-" +
					"Duplicate-", getTitle());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Asks for confirmation first. Only Yes calls resetFragment.
	 */
	private void allowResetFragment() {
		
		new AlertDialog.Builder(getActivity())
		.setMessage("Do you want to Reset all values in (820 - New New Money Back 20Yrs Plan) ?")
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
		})
		.create()
		.show();
	}
	
	/**
	 * Returns the tab to its start state: all modes checked and visible and back in the share
	 * list, inputs cleared with term set back to 20, commission entries blanked, and results set
	 * to "-". Setting the term fires its watcher, which writes bonus 39. The bonus is cleared
	 * after that, so it ends up empty.
	 */
	private void resetFragment() { 
		
		yearToggleButton.setChecked(true); yearToggleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_bg));
		halfToggleButton.setChecked(true); halfToggleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_bg));
		quaterToggleButton.setChecked(true); quaterToggleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_bg));
		monthToggleButton.setChecked(true); monthToggleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_bg));
		
		yearRow.setVisibility(View.VISIBLE);
		halfyearRow.setVisibility(View.VISIBLE);
		quaterRow.setVisibility(View.VISIBLE);
		monthRow.setVisibility(View.VISIBLE);
		// The contains check keeps the share list free of repeated modes.
		for (String mode : new String[]{"yly", "hly", "qly", "mly"}) {
			if (!shareArrayList.contains(mode)) shareArrayList.add(mode);
		}

		view1 = getView().findViewById(R.id.View1); view1.setVisibility(View.VISIBLE);
		view2 = getView().findViewById(R.id.View2); view2.setVisibility(View.VISIBLE);
		view3 = getView().findViewById(R.id.View3); view3.setVisibility(View.VISIBLE);
		view4 = getView().findViewById(R.id.View4); view4.setVisibility(View.VISIBLE);
		
		nameEditText.setText( ""  );
		mobNoEditText.setText("" );
		mailEditText.setText("");
		ageEditText.setText("");
		termEditText.setText("20");
		pptEditText.setText("");
		sumAssuredEditText.setText("");
		dAEditText.setText("");
		bonusEditText.setText("");
		CommisionMap.put("first_YrCommision","");
		CommisionMap.put("secondThird_YrCommision","");
		CommisionMap.put("subs_YrCommision","");
		CommisionMap.put("Bonus_Commision","");
		CommisionMap.put("total_Commision","");
		
		resetPremiumRows();	
	}
	
	/**
	 * Only a confirmed Yes asks MainActivity to remove this tab.
	 */
	private void removeFragment() {
		new AlertDialog.Builder(getActivity())
		.setMessage("Do you want to remove (820 - New New Money Back 20Yrs Plan) ?")
		.setTitle("Remove?")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				((MainActivity)getActivity()).remove();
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
	 * Gathers the inputs, all premium texts and the maturity and survival amounts, and starts
	 * ShareProvider. The shareArrayList is passed under "test" so that screen knows which modes to
	 * include.
	 */
	protected void sharecustomerData() {
			__("called sharecustomerData");
		    EditText nameEditText = (EditText) getView().findViewById(R.id.custNameEditText);
		    String nametoshare = getTextExtended(nameEditText);
			String dab = getTextExtended(dAEditText);
			String term = getTextExtended(termEditText);
			String sumAssure = getTextExtended(sumAssuredEditText);

		  	String year2 =getTextExtended(yeartextView2); 
		   	String year3 =getTextExtended(yeartextView3);
		   	String half2 = getTextExtended(halftextView2);		    			
			String half3 = getTextExtended(halftextView3);			
			String qua2 = getTextExtended(quatextView2);			
			String qua3 = getTextExtended(quatextView3);
			String mon2 =  getTextExtended(montextView2);			
			String mon3 = getTextExtended(montextView3);		
			String saMatAmt = getTextExtended(saMaturityAmount);
			String bonus = getTextExtended(bonusMaturityAmount);
			String FAB = getTextExtended(fabMaturityAmount);
			String totalMaturityAmountShare = getTextExtended(totalMaturityAmount);
			String survivalAmountShare = getTextExtended(survivalamount);

			   final Intent  i = new Intent(getActivity(),ShareProvider.class);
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
			   i.putExtra("saMatAmt", saMatAmt);
			   i.putExtra("bonus", bonus);
			   i.putExtra("FAB", FAB);
			    			    
			   i.putExtra("totalMaturityAmountShare",totalMaturityAmountShare);
			   i.putExtra("survivalAmountShare",survivalAmountShare);

			  i.putExtra("nametoshare", nametoshare);
			   startActivity(i);
	}


	/**
	 * The date picker receives the touched view, through which it can return the chosen date.
	 */
	public void showDatePickerDialog(View v) {
		DialogFragment newFragment = new DatePickerFragment(v);
		newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
	}	

	/**
	 * When the age is typed, the DOB is cleared, since the two would no longer agree. When the DOB
	 * changes, the completed and nearest ages are worked out and the nearest age is checked. An
	 * invalid nearest age clears both fields. A valid one is written to the age field, except that
	 * a completed age of exactly 13 is used instead. For example, completed 13 and nearest 14
	 * enter 13.
	 */
	private void ageCalculate(EditText editText) {
		__("called age calculate");
		try {
			String dobStr = getTextExtended(dobEditText);
		if(editText == ageEditText) {
			setTextExtended(dobEditText, "");
			((TextView) getView().findViewById(R.id.dobTextView)).setText("DOB");

		} else if(editText == dobEditText) {
			String[] agedouble = calculateAndGetAge(dobStr);
			String data1completed = agedouble[0];
        String data2nearest = agedouble[1];
        __("nearest"+data2nearest);
       		__("completed"+ data1completed);
		// calculateAndGetAge returns ages as decimal strings, and the cast truncates them to whole
		// years.
		int age = (int)Double.parseDouble(data2nearest);

		boolean validAgeBoolean = validateAge(age, true);
		if(!validAgeBoolean) {
				setTextExtended(ageEditText, "");
				setTextExtended(dobEditText, "");
				((TextView) getView().findViewById(R.id.dobTextView)).setText("DOB");
			} else {
				if((int)Double.parseDouble(data1completed) == 13){
					setTextExtended(ageEditText, "" + (int)Double.parseDouble(data1completed));
				} else {
					setTextExtended(ageEditText, ""+age);
				}
					((TextView) getView().findViewById(R.id.dobTextView)).setText("");
					Toast.makeText(getActivity(), "Completed Age: " + (int)Double.parseDouble(data1completed) + "\nNearest Age: " + age +
							"\n\nNearest Age is Accepted"
                    , Toast.LENGTH_LONG).show();
			}
		}
		alignmentFix();
	} catch (Exception e) {
		__("age in agecalculate method error="+e.getMessage());
	}
	}

	/**
	 * Setting text on a spare view prompts a layout pass. Failures, such as a missing view, are
	 * ignored.
	 */
	private void alignmentFix() {
		try {
			((TextView) getView().findViewById(R.id.emptyTextView)).setText("");
		} catch (Exception e) {}
	}

	/**
	 * Accepts 13 to 50 inclusive, the same range preCalculate checks, and shows the limit message
	 * otherwise.
	 */
	private boolean validateAge(int age, boolean showAlertBoolean) {
		boolean z = false;

		if(age >= 13 && age <= 50) {
			z = true;
		} else {
			showAgeLimitDialog(13, 50, " in LIC New Money Back 20Yrs Plan(820)", showAlertBoolean);
		}
		return z;
	}



	protected void showAgeLimitDialog(int offSet, int limit, String suffix, boolean showAlertBoolean) {
		String offSetStr = offSet + " Years";
		String limitStr = limit + " Years";
		if(showAlertBoolean) {
				showInfo("Age should be from " + offSetStr + " to " + limitStr + " " + suffix + "..!");
		}
	}

	/**
	 * Returns trimmed text, or an empty string if reading the field fails, so callers can compare
	 * with "" without a null check.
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
	 * For the sum assured it rewrites the text in comma form, mirrors it into the DAB field and
	 * moves the cursor to the end. A change of term writes the bonus rate back to 39. The watcher
	 * is also stored as the field's tag.
	 */
	private void addTextListener(final EditText editText) {
		TextWatcher tw = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				__("ontextchanged "+s);
				if(editText == sumAssuredEditText) {
					String string = getCommaSeparated(s.toString());
					setTextExtended(sumAssuredEditText, string);
					setTextExtended(dAEditText,string);
					sumAssuredEditText.setSelection(string.length());

				} else if(editText == termEditText) {
					String bonus = "39";
					__("bonus is - "+bonus);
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

		editText.addTextChangedListener(tw);
		editText.setTag(tw);
	}

	private void addTextListener(final EditText editText, boolean setTextWatcherObj) {
		__("called textlistener for age and dob editext");
		// Runs ageCalculate only when the text really changed, by comparing the text before and
		// after each edit. Writing identical text does not trigger another calculation.
		TextWatcher tw = new TextWatcher() {
			boolean proceed;
			String textBefore,textAfter;
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				__("onBeforeTextChanged + " + s + " \n Start - " + start + " \n Count - " + count
						+ " \n After - " + after);

				try {
					textBefore = s.toString();
				} catch(Exception ex) {__("Unable to getinput DAta - A");}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				__("onTextChanged + " + s + " \n Start - " + start + " \n Count - " + count
						+ " \n Before - " + before);

				try {
					textAfter = s.toString();
				} catch(Exception ex) {__("Unable to getinput DAta - B");}
				if(!textAfter.equals(textBefore)) { proceed = true; } else { proceed = false; }

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(proceed) {
					__("afterTextChanged ");
					ageCalculate(editText);
				}
			}
		};

		editText.addTextChangedListener(tw);
		if(setTextWatcherObj) {
			editText.setTag(tw);
		}
	}

	/**
	 * Opens the date picker on finger up over the DOB field. Returning false lets the field handle
	 * the touch as usual.
	 */
	private void addOnTouchListener(final EditText editText){
		View.OnTouchListener otl = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP) {
					if(v.getId() == R.id.dobEditText) {
						showDatePickerDialog(v);
					}
				}
				return false;
			}
		};
		editText.setOnTouchListener(otl);
	}
								
	/**
	 * This does not act on the change itself. It installs a click handler that captures the new
	 * state. On a user click, the toggle fires here first and the click handler then runs with the
	 * current value. A programmatic setChecked only replaces the handler, which is why restore and
	 * reset apply row states themselves.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			final boolean isChecked) {
		buttonView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v == dabCheckBox) {
					__("called onCheckedChanged dabcheck");
					if (isChecked) {
						// With DAB on, the field is enabled but cannot take focus and shows the
						// sum assured. Its value therefore always comes from the sum assured
						// field.
						dAEditText.setFocusable(false);
						dAEditText.setEnabled(true);
						dAEditText.setText(getTextExtended(sumAssuredEditText));
						shareArrayList.add("dab");
					} else {
						dAEditText.setText( "" );
						dAEditText.setEnabled(false);
						shareArrayList.remove("dab");
					}
					alignmentFix();
				} else if(v == yearToggleButton) {
					setPremiumRowEnabled(yearToggleButton, yearRow,view1,"yly");
				} else if(v == halfToggleButton) {
					setPremiumRowEnabled(halfToggleButton, halfyearRow,view2,"hly");
				} else if(v == quaterToggleButton) {
					setPremiumRowEnabled(quaterToggleButton, quaterRow,view3,"qly");
				} else if(v == monthToggleButton) {
					setPremiumRowEnabled(monthToggleButton, monthRow,view4,"mly");
				}
				v.requestFocusFromTouch();
			}
		});

	}

	/**
	 * Checked shows the row and its separator with the normal background and adds the mode to the
	 * share list once. Unchecked hides both, switches to the hover background and removes the
	 * mode.
	 */
	public void setPremiumRowEnabled(ToggleButton togglebutton, TableRow tablerow, View view, String mode) {
		if (togglebutton.isChecked()) {
			togglebutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_bg));
			tablerow.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			if (!shareArrayList.contains(mode)) shareArrayList.add(mode);
		} else {
			togglebutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_bg_hover));
			tablerow.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			shareArrayList.remove(mode);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		__("onPause 814");
	}

	/**
	 * Saves the results into the arguments before closing the database. The bundle outlives the
	 * view, so onActivityCreated can restore it when the tab comes back.
	 */
	@Override
	public void onStop() {
		super.onStop();
		__("onStop 814");
		retainPremiumRows();
		dbHandler.close();
	}

	/**
	 * Sets the "retainRows" flag that restoreInstanceState checks, then stores each result text
	 * and toggle state under the key that method reads back. Any failure is only printed.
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
			getArguments().putString("survivalamount", getTextExtended(survivalamount));

			getArguments().putBoolean("yearToggleButton", yearToggleButton.isChecked());
			getArguments().putBoolean("halfToggleButton", halfToggleButton.isChecked());
			getArguments().putBoolean("quaterToggleButton", quaterToggleButton.isChecked());
			getArguments().putBoolean("monthToggleButton", monthToggleButton.isChecked());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
