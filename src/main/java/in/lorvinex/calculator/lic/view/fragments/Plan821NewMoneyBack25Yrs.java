/*
 * Computes premium, maturity, survival and commission figures for a 25-year money-back plan from
 * customer inputs, with rates read from SQLite tables through DatabaseHandler. The Calculate
 * button runs preCalculate, which checks age, term and sum assured. When they pass,
 * calculatePremium reads the per-thousand rate for the age and runs it through
 * postCalculatePremium once per payment mode, then fills in the maturity and survival amounts. All
 * money arithmetic goes through the BigDecimal helpers, which round to two places and, for sums,
 * to a whole number. Results and toggle states are copied into the fragment's arguments in onStop
 * and written back in onActivityCreated, and only then are field values applied from a duplicate
 * or load action.
 */
package in.lorvinex.calculator.lic.view.fragments;

import android.app.AlertDialog;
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
 * Acts as its own listener for the DAB checkbox and mode toggles, for clicks on the calculate,
 * info and overflow buttons, and for overflow menu items, so each callback below dispatches on a
 * view or item ID.
 */
public class Plan821NewMoneyBack25Yrs extends MasterFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, PopupMenu.OnMenuItemClickListener
{
	EditText nameEditText,mailEditText,mobNoEditText,ageEditText, bonusEditText ,dAEditText ,pptEditText,termEditText,sumAssuredEditText, dobEditText;
	TextView yeartextView2,halftextView2,quatextView2,montextView2,yeartextView3,halftextView3,quatextView3,montextView3,saMaturityAmount,bonusMaturityAmount,fabMaturityAmount,totalMaturityAmount,totaldeathamount,sadeathAmount,bonusdeathamount,fabDeathAmount;
	CheckBox dabCheckBox;
	TextView survivalamount,survivalamount1,survivalamount2,survivalamount3;
	ToggleButton yearToggleButton, halfToggleButton, quaterToggleButton, monthToggleButton;
	TableRow yearRow, halfyearRow, quaterRow, monthRow;
	Button eligibilityButton,benefitButton;
	View view1, view2, view3, view4;
	/**
	 * Percentages that applyTax adds to each mode's premium: first feeds the left column of every
	 * premium row and second the right column.
	 */
	double first, second;
	SharedPreferences preferences;
	/**
	 * Modes and options included in shared quotes; setPremiumRowEnabled keeps at most one entry
	 * per mode, and sharecustomerData passes the list on to ShareProvider.
	 */
	ArrayList<String> shareArrayList;
	/**
	 * Commission figures from the last yearly calculation, stored by name: calculateCommision
	 * fills it, showCommision reads it and resetFragment blanks it.
	 */
	HashMap<String, String> commisionMap=new HashMap<String, String>();
	DatabaseHandler dbHandler;
	/**
	 * Set only when the fragment is opened from saved data, and it switches the overflow menu to
	 * its load variant.
	 */
	boolean load=false;
	/**
	 * Puts the title and tag in the arguments bundle; the same bundle later carries the retained
	 * results from onStop to the next onActivityCreated.
	 */
	public static Plan821NewMoneyBack25Yrs newInstance(String title, String tag)
	{
		Plan821NewMoneyBack25Yrs fragment = new Plan821NewMoneyBack25Yrs ();
		Bundle args = new Bundle();
		args.putString("KEY_TITLE", title);
		args.putString("KEY_TAG", tag);
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_814_815_plans, container, false);
		preferences = getActivity().getSharedPreferences("user_info",MainActivity.MODE_PRIVATE);
		// Both rates are parsed when the view is created, before any calculation can run; when no
		// value is stored, the key text doubles as the default.
		first = Double.parseDouble(preferences.getString("3.625", "3.625"));
		second = Double.parseDouble(preferences.getString("1.81", "1.81"));
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		__("onActivityCreated");
		// initialize must run first, because every later step reads the views and listeners it
		// binds.
		initialize();
		ImageButton imageButton = (ImageButton)getView().findViewById(R.id.overflowImageButton1);
		imageButton.setOnClickListener(this);
		Button button = (Button)getView().findViewById(R.id.calculateButton);
		button.setOnClickListener(this);
		// Retained results are restored before onDuplicateCreated runs, so field values copied
		// from another fragment are applied on top of the restored rows.
		restoreInstanceState(savedInstanceState);
		onDuplicateCreated();
	}
	private void onDuplicateCreated() 
	{
		try
		{
			String tag = getTagExtended();
			// A marker inside the tag tells where the field values come from: -Duplicate- for a
			// copy made by getValuesToDuplicate, -Load- for saved data. Both paths fill the inputs
			// from the shared DuplicateObject fields, call resetDuplicateObject and remove the
			// marker from the tag, so a later recreation of the view does not apply the values
			// again.
			if(tag.indexOf("-Duplicate-")!=-1)
			{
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
				Toast.makeText(getActivity(), "Duplicate created successfully", Toast.LENGTH_SHORT).show();
				tag = tag.replace("-Duplicate-", "");
				setTagExtended("KEY_TAG",tag);
			}
			else if(tag.indexOf("-Load-")!=-1)
			{
				// Only the load path sets this flag, which later picks the load variant of the
				// overflow menu in onClick.
				load=true;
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
				setTagExtended("KEY_TAG",tag);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	private void restoreInstanceState(Bundle savedInstanceState) 
	{
		__("restoreInstanceState");
		try
		{
			Bundle fragmentArguments = getArguments();
			// retainRows stays false until retainPremiumRows first runs in onStop, so a new
			// fragment keeps the layout's starting values.
			boolean restore = fragmentArguments.getBoolean("retainRows", false);
			if(restore)
			{
				yeartextView2.setText(fragmentArguments.getString("yeartextView2"));
				yeartextView3.setText(fragmentArguments.getString("yeartextView3"));
				halftextView2.setText(fragmentArguments.getString("halftextView2"));
				halftextView3.setText(fragmentArguments.getString("halftextView3"));
				quatextView2.setText(fragmentArguments.getString("quatextView2"));
				quatextView3.setText(fragmentArguments.getString("quatextView3"));
				montextView2.setText(fragmentArguments.getString("montextView2"));
				montextView3.setText(fragmentArguments.getString("montextView3"));
				saMaturityAmount.setText(fragmentArguments.getString("saMaturityAmount"));
				bonusMaturityAmount.setText(fragmentArguments.getString("bonusMaturityAmount"));
				fabMaturityAmount.setText(fragmentArguments.getString("fabMaturityAmount"));
				totalMaturityAmount.setText(fragmentArguments.getString("totalMaturityAmount"));
				sadeathAmount.setText(fragmentArguments.getString("sadeathAmount"));
				bonusdeathamount.setText(fragmentArguments.getString("bonusdeathamount"));
				fabDeathAmount.setText(fragmentArguments.getString("fabDeathAmount"));
				totaldeathamount.setText(fragmentArguments.getString("totaldeathamount"));
				// All four survival rows are restored from one key, because
				// calculateSurvivalAmount writes the same value to each of them.
				survivalamount.setText(fragmentArguments.getString("survivalamount"));
				survivalamount1.setText(fragmentArguments.getString("survivalamount"));
				survivalamount2.setText(fragmentArguments.getString("survivalamount"));
				survivalamount3.setText(fragmentArguments.getString("survivalamount"));
				// setChecked alone does not update the rows, because onCheckedChanged only
				// installs a click listener; the direct setPremiumRowEnabled calls below sync
				// rows, separators and the share list with the restored states.
				yearToggleButton.setChecked(fragmentArguments.getBoolean("yearToggleButton"));
				halfToggleButton.setChecked(fragmentArguments.getBoolean("halfToggleButton"));
				quaterToggleButton.setChecked(fragmentArguments.getBoolean("quaterToggleButton"));
				monthToggleButton.setChecked(fragmentArguments.getBoolean("monthToggleButton"));
				setPremiumRowEnabled(yearToggleButton, yearRow, view1, "yly");
				setPremiumRowEnabled(halfToggleButton, halfyearRow, view2, "hly");
				setPremiumRowEnabled(quaterToggleButton, quaterRow, view3, "qly");
				setPremiumRowEnabled(monthToggleButton, monthRow, view4, "mly");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	private void initialize() 
	{
		__("called initialize");
		// A new handler is opened each time the view is created, because onStop closes the
		// previous one.
		dbHandler=new DatabaseHandler(getActivity());
		dbHandler.getWritableDatabase();
		
		benefitButton=(Button) getView().findViewById(R.id.benefitButton);
		eligibilityButton=(Button) getView().findViewById(R.id.EligibilityButton);
		
		benefitButton.setOnClickListener(this);
		eligibilityButton.setOnClickListener(this);
		
		nameEditText=(EditText) getView().findViewById(R.id.custNameEditText);
		mailEditText=(EditText) getView().findViewById(R.id.mailEditText);
		mobNoEditText=(EditText) getView().findViewById(R.id.mobNoEditText);
		dobEditText=(EditText) getView().findViewById(R.id.dobEditText);
		ageEditText=(EditText) getView().findViewById(R.id.ageEditText);
		termEditText=(EditText) getView().findViewById(R.id.termEditText);
		pptEditText=(EditText) getView().findViewById(R.id.pptEditText);
		dAEditText=(EditText) getView().findViewById(R.id.doubleAccidentEditText);
		bonusEditText=(EditText) getView().findViewById(R.id.bonusEditText);
		sumAssuredEditText=(EditText) getView().findViewById(R.id.sumAssuredEditText);
		// Starting values: the term is fixed at 25 and cannot take focus, the payment term shows
		// 20 and the bonus rate 44. The age hint matches the 13 to 45 range that preCalculate and
		// validateAge enforce.
		ageEditText.setHint("(13-45)");
		termEditText.setText("25");
		termEditText.setFocusable(false);
		pptEditText.setText("20");
		sumAssuredEditText.setHint("Min 1,00,000");
		bonusEditText.setText("44");
		
		yeartextView2=(TextView) getView().findViewById(R.id.yeartextView2);
		yeartextView3=(TextView) getView().findViewById(R.id.yeartextView3);
		
		halftextView2=(TextView) getView().findViewById(R.id.halftextView2);
		halftextView3=(TextView) getView().findViewById(R.id.halftextView3);

		quatextView2=(TextView) getView().findViewById(R.id.quatextView2);
		quatextView3=(TextView) getView().findViewById(R.id.quatextView3);
		
		montextView2=(TextView) getView().findViewById(R.id.montextView2);
		montextView3=(TextView) getView().findViewById(R.id.montextView3);
		
		dabCheckBox=(CheckBox) getView().findViewById(R.id.dabCheckbox);
		
		saMaturityAmount=(TextView) getView().findViewById(R.id.SAmaturityAmount);
		bonusMaturityAmount=(TextView) getView().findViewById(R.id.bonusmaturityamount);
		fabMaturityAmount=(TextView) getView().findViewById(R.id.fabmaturityamount);
		totalMaturityAmount=(TextView) getView().findViewById(R.id.totalmaturityamount);
		sadeathAmount=(TextView)getView().findViewById(R.id.SAdeathAmount);
		bonusdeathamount=(TextView) getView().findViewById(R.id.bonusdeathamount);
		fabDeathAmount=(TextView) getView().findViewById(R.id.fabdeathamount);
		totaldeathamount=(TextView) getView().findViewById(R.id.totaldeathamount);
		survivalamount=(TextView) getView().findViewById(R.id.survivalamount);
		survivalamount1=(TextView) getView().findViewById(R.id.survivalamount1);
		survivalamount2=(TextView) getView().findViewById(R.id.survivalamount2);
		survivalamount3=(TextView) getView().findViewById(R.id.survivalamount3);
		
		// Tapping the DOB field opens the date picker. DOB and age get the comparing watcher that
		// recalculates age, while term and sum assured get the simpler one.
		addOnTouchListener(dobEditText);
		addTextListener(dobEditText,true);//set tag
		addTextListener(ageEditText,true);//set tag
		// The term listener is attached after the term is set to 25, so that first text does not
		// trigger the bonus reset in its watcher.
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
		
		yearRow = (TableRow)getView().findViewById(R.id.tableRow1);
		halfyearRow = (TableRow)getView().findViewById(R.id.tableRow2);
		quaterRow = (TableRow)getView().findViewById(R.id.tableRow3);
		monthRow = (TableRow)getView().findViewById(R.id.tableRow4);
		
		// All four mode rows and their separators start visible, which matches the full share list
		// built below.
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
		// The list starts with dab and all four modes, so a quote shared before any toggle or
		// checkbox click includes every mode.
		shareArrayList=new ArrayList<String>();
		shareArrayList.add("dab");
		shareArrayList.add("yly");
		shareArrayList.add("hly");
		shareArrayList.add("qly");
		shareArrayList.add("mly");
	}
	/**
	 * Checks the inputs in a fixed order: blank age or term, the age range, the term value, age
	 * plus term of at most 70, and then the sum assured. It calls calculatePremium only when every
	 * check passes. Each failing branch shows a message and falls through to resetPremiumRows, so
	 * no result from earlier inputs stays on screen.
	 */
	public void preCalculate()
	{
		__("called preCalculate");
		String agevalidate = getTextExtended(ageEditText);
		String termvalidate = getTextExtended(termEditText);
		String  sumAssure = getTextExtended(sumAssuredEditText);
		// Both values are parsed before the checks, so ageInt and termInt already hold the current
		// field values when the error branches run.
		ageInt = getIntExtended(ageEditText);
		termInt = getIntExtended(termEditText);
		if(agevalidate.equals("")||termvalidate.equals(""))
		{
			showInfo("Age and Term Cannot be Left Blank");
		}
		else if(ageInt<13||ageInt>45)
		{
			showInfo("Age Should be Within 13 to 45 in New Money Back 25Yrs Plan..!");
		}
		else
		{
			__("term is = "+termInt);
			// Only a term of exactly 25 is accepted; any other value shows the term message and
			// clears the results.
			if(termInt==25)
			{
				__("sumassure value "+sumAssure);
				if((ageInt+termInt)<=70)
				{
					// The pattern accepts grouped input such as 2,00,000 and parses it to 200000.
					// Empty or unparsable text throws ParseException, which is only printed, so
					// sumAssuredInt keeps its previous value; the empty-text test below still
					// rejects the empty case.
					DecimalFormat pattern=new DecimalFormat("##,##,##0");
					try 
					{
						sumAssuredInt=pattern.parse(sumAssure).intValue();
						__("sumAssuredInt "+sumAssuredInt);
					}
					catch (ParseException e)
					{
						e.printStackTrace();
					}
					__("SUMASSURE IS"+sumAssuredInt);
					// For example, 102000 is refused because 102000 % 5000 is 2000, and 105000
					// passes.
					if(sumAssure.equals("") || sumAssuredInt < 100000 || sumAssuredInt%5000 != 0)
					{
						showInfo("Enter Valid Sum Assured Value which should be Minimum of 1,00,000 and Multiples of 5000..!"); 
					}
					else
					{
						__("entered Sa cal");
						calculatePremium();
						// Returning here skips the resetPremiumRows call that every failure path
						// reaches.
						return;
					}
				}
				else
				{
					String message = errorOnMaturityMessage(ageInt, termInt);
					showInfo(message); 
				}
			}
			else
			{
				showInfo("Term allowed is 25 in New Money Back 25Yrs Plan..!");
			}
		}
		resetPremiumRows();
	}
	private String errorOnMaturityMessage(int age, int term) 
	{
		int ageMaturity=0;
		int termMaturity=0;
		// When age plus term is over 70, the excess is subtracted from each value in turn. Age 48
		// and term 25 give a total of 73 and an excess of 3, so the message offers term 22 or age
		// 45. Otherwise both numbers stay 0.
		if((age+term)>70)
		{
			int total=age+term;
			int value=total-70;
			ageMaturity=(age-value);
			termMaturity=(term-value);
		}
		String message="For given age "+age+", maximum term allowed is only "+termMaturity+" Years (or) For given term "+term+", maximum age allowed is "+ageMaturity+" Years (Because, Maximum Age at Maturity is 75 Years Only)";
		return message;
	}
	private void basicInfo()
	{
	}
	/**
	 * Inputs parsed by preCalculate and read by the premium, maturity, survival and commission
	 * methods; they keep their last values between calculations.
	 */
	int ageInt=0;
	int termInt=0;
	int sumAssuredInt=0;
	public void calculatePremium()
	{
		__("called calculate premium");
		try
		{
			__("age is "+ageInt);
			__("term is "+termInt);
			// The rate row is chosen by age alone. If the lookup returns text that is not a
			// number, parseDouble throws in postCalculatePremium and the catch below ends the
			// calculation, leaving the remaining rows as they were.
			String query=" SELECT  Premium  FROM New_Money_Back_25yrs_plan where Age = "+ageInt+"  ";
			__("query - "+query);
			String TablePremiumStr=dbHandler.getSqlData(query);
			__("==>TablePremium - "+TablePremiumStr);
			// Every mode starts from the same table rate; only YLY also refreshes the commission
			// figures.
			postCalculatePremium(TablePremiumStr,"YLY", yeartextView2, yeartextView3);
			postCalculatePremium(TablePremiumStr,"HLY", halftextView2, halftextView3);
			postCalculatePremium(TablePremiumStr,"QLY", quatextView2, quatextView3);
			postCalculatePremium(TablePremiumStr,"MLY", montextView2, montextView3);
			// Maturity and survival amounts depend only on sum assured, term and bonus rate, not
			// on the premium just computed.
			calculateMaturityAmount(sumAssuredInt,termInt);
			calculateSurvivalAmount(termInt, sumAssuredInt);
			hideKeyboard();
			scrollToButton();
			alignmentFix();
		}
		catch(Exception e)
		{
			__("Exception  - "+e.getMessage());
		}
		System.gc();
	}

	/**
	 * Turns the per-thousand table rate into the premium for one mode. It takes a mode discount
	 * off the rate (2% yearly, 1% half-yearly), then a flat sum-assured rebate, then adds the DAB
	 * loading, scales by sum assured over 1000, divides by the number of instalments and adds the
	 * two percentages. Example with rate 50.00 and sum assured 200000, yearly: 50 less 2% is
	 * 49.00, less the 2.00 rebate is 47.00, and times 200000 over 1000 is 9400.00. Half-yearly
	 * gives 47.50, then 9500.00, then 4750.00 per instalment.
	 */
	public void postCalculatePremium(String TablePremiumStr,String mode,TextView tv1,TextView tv2)throws Exception
	{
		double tablepremiumdouble=Double.parseDouble(TablePremiumStr);
		__("==> String TablePremium - "+TablePremiumStr);
		if(mode.equals("YLY"))
		{
			tablepremiumdouble=tablepremiumdouble-(2.00*tablepremiumdouble/100);
		}
		else
			if(mode.equals("HLY"))
			{
				tablepremiumdouble=tablepremiumdouble-(1.00*tablepremiumdouble/100);	
			}
		// Rebate and DAB loading are per-thousand amounts, so they are applied to the rate before
		// it is multiplied by the sum assured.
		tablepremiumdouble=applySArebate(tablepremiumdouble,sumAssuredInt);
		tablepremiumdouble=applyDAB( tablepremiumdouble,ageInt);

		String mulValue=multiplyUsingBigDecimal(tablepremiumdouble,sumAssuredInt);
		String premiumStr=divideUsingBigDecimal(mulValue,1000);

		__("==> basic premium -"+premiumStr);


		// Commission is based on the yearly premium before the percentage is added and before any
		// split into instalments.
		if(mode.equals("YLY"))
		{
			double premiumDouble = Double.parseDouble(premiumStr);
			calculateCommision(termInt,premiumDouble);
		}
		else if(mode.equals("HLY"))
		{
			premiumStr=divideUsingBigDecimal(premiumStr,2);
			__("==> mode premiumStr -"+premiumStr);
		}

		else if(mode.equals("QLY"))
		{
			premiumStr=divideUsingBigDecimal(premiumStr,4);
			__("==> mode premiumStr -"+premiumStr);
		}
		else if(mode.equals("MLY"))
		{
			// With no mode discount the rate gives 9600.00 a year, which becomes 800.00 per
			// monthly instalment.
			premiumStr=divideUsingBigDecimal(premiumStr,12);
		}
		double premiumDouble = Double.parseDouble(premiumStr);
		__("==> basicPremiumDouble -"+premiumDouble);
		// With first at 3.625, a basic premium of 9400.00 gains 340.75 and becomes 9740.75, which
		// addUsingBigDecimal rounds to 9741.
		String premiumStrFirstYr = applyTax(premiumDouble, first);
		String premiumStrFirstYrNext = applyTax(premiumDouble, second);

		tv1.setText(getCommaSeparated(premiumStrFirstYr));
		tv2.setText(getCommaSeparated(premiumStrFirstYrNext));
	}
	/**
	 * Subtracts a rebate from the per-thousand rate in two bands: 2.00 for sums from 200000 to
	 * 495000, and 3.00 from 500000 up. Below 200000, for example 100000 or 150000, the rate is
	 * unchanged. Sums between 495000 and 500000 cannot pass the multiple-of-5000 check.
	 */
	public double applySArebate(double tablePremiumDouble,int sum)
	{
		__("entered SAandDABrebatemethod");
		if(sum>=200000 && sum<=495000){
			tablePremiumDouble=tablePremiumDouble-2.00;
		}else if (sum >= 500000) {
			tablePremiumDouble=tablePremiumDouble-3.00;
		}
		return tablePremiumDouble;
	}
	/**
	 * Adds 1.15 to the per-thousand rate only when the box is checked and the age is at least 18;
	 * younger ages pay the plain rate even with the box ticked.
	 */
	public double applyDAB(double TablePremiumDouble, int age)
	{
		if(dabCheckBox.isChecked() && age >= 18)
		{
			TablePremiumDouble=TablePremiumDouble+1.15;
		}else 
		{
			TablePremiumDouble=TablePremiumDouble+0;
		}
		return TablePremiumDouble;
	}
	/**
	 * Returns the premium plus the given percentage of it. The percentage amount is kept to two
	 * decimals, and the sum is rounded to a whole number by addUsingBigDecimal.
	 */
	public String applyTax(double basicPremiumDouble,double taxPercentageDouble)
	{
		__("called tax method");
		String taxMulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, taxPercentageDouble);
		String taxAfterDivideStr = divideUsingBigDecimal(taxMulValueStr,100);
		__("taxAmount in str ="+taxAfterDivideStr);
		String netPremiumtAmountStr = addUsingBigDecimal(basicPremiumDouble, taxAfterDivideStr);
		__("string netPremiumafterTax ="+netPremiumtAmountStr);
		return netPremiumtAmountStr;
	}
	/**
	 * Maturity is 40% of the sum assured, plus the bonus built up over the term, plus the FAB
	 * amount from the table. Example with 200000, the default bonus rate 44 and 25 years: 80000
	 * plus 220000 plus the FAB figure. The displayed parts are rounded, but the total adds the
	 * unrounded bonus and FAB values before its own rounding.
	 */
	private void calculateMaturityAmount(int sumAssuredInt, int termInt)
	{
		__("Enterd cal mature --sumassured int"+sumAssuredInt+"term int"+termInt);
		String SAmatureMulValueStr = multiplyUsingBigDecimal(sumAssuredInt, 40.00);
		String SAmatureAfterDivideStr = divideUsingBigDecimal(SAmatureMulValueStr,100);
		// The chained setScale calls round to 2 places, then 1, then 0, each half up, so a value
		// such as 10.45 becomes 10.5 and then 11 instead of 10.
		BigDecimal value1 = new BigDecimal(SAmatureAfterDivideStr).setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
		__("SAof40%="+value1);
		String saAmountStr=String.valueOf(value1);
		saMaturityAmount.setText(getCommaSeparated(saAmountStr));
		double bonusAmountDouble=applybonus(sumAssuredInt,bonusMaturityAmount,termInt);
		double FABAmountDouble=applyFAB(sumAssuredInt,fabMaturityAmount,termInt);
		
		String totalMaturityAmountStr = addUsingBigDecimal(bonusAmountDouble, saAmountStr);
		totalMaturityAmountStr = addUsingBigDecimal(FABAmountDouble, totalMaturityAmountStr);
		totalMaturityAmount.setText(getCommaSeparated(totalMaturityAmountStr));
	}
	/**
	 * Bonus is the rate per thousand times sum assured over 1000, times the term: 44 × 200000 /
	 * 1000 is 8800.00 a year, or 220000.00 over 25 years.
	 */
	private double applybonus(int sumAssuredInt,TextView textView,int termInt) 
	{

		int bonusInt = getIntExtended(bonusEditText);
		String bonusMulValueStr = multiplyUsingBigDecimal(bonusInt, sumAssuredInt);
		String bonusDividedValueStr = divideUsingBigDecimal(bonusMulValueStr, 1000);
		double bonusdividedAmountDouble = Double.parseDouble(bonusDividedValueStr);
		String bonusAmountStr = multiplyUsingBigDecimal(bonusdividedAmountDouble, termInt);
		__("BonusAmountStr--"+bonusAmountStr);
		BigDecimal bonusAmountBigDecimal = new BigDecimal(bonusAmountStr).setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
		// The field shows the whole-number figure, while the caller receives the unrounded product
		// for the total.
		textView.setText(getCommaSeparated(String.valueOf(bonusAmountBigDecimal)));
		__("Bonus--bonusAmountBigDecimal--"+bonusAmountBigDecimal);
		double bonusAmountDouble = Double.parseDouble(bonusAmountStr);
		__("Bonus--bonusAmountDouble--"+bonusAmountDouble);
		return bonusAmountDouble;
	}
	/**
	 * Reads the FAB rate per thousand: the column is the band text from getSAIntervalForFAB and
	 * the row is picked by term. The value is taken as a whole number and then scaled, so a table
	 * value of 50 with sum assured 200000 gives 10000.00.
	 */
	private double applyFAB(int sumAssuredInt,TextView textView,int termInt)
	{
		String SAinterval=getSAIntervalForFAB(sumAssuredInt);
		int TermInt=termInt;
		// The band text sits inside double quotes, which SQLite reads as a column name, so it must
		// match a column header of the FAB table exactly.
		String query=" SELECT \""+SAinterval+"\" FROM New_Money_Back_20yrs_and_25yrs_FAB where Term = \""+TermInt+"\"  ";
		__("applyFAB Query: - "+query);
		String FABStr =dbHandler.getSqlData(query);
		int FABAmountInt=getIntFromString(FABStr);
		__("FABAmountInt--"+FABAmountInt);
		String FABMulValueStr = multiplyUsingBigDecimal(FABAmountInt, sumAssuredInt);
		String FABDividedValueStr = divideUsingBigDecimal(FABMulValueStr, 1000);
		__("FABDividedValueStr--"+FABDividedValueStr);
		textView.setText(getCommaSeparated(String.valueOf(new BigDecimal(FABDividedValueStr).setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP))));
		double FABAmountDouble = Double.parseDouble(FABDividedValueStr);
		__("FAB--FABAmountDouble--"+FABAmountDouble);
		return FABAmountDouble;
	}
	/**
	 * Each survival payment is 15% of the sum assured, kept to two decimals and not rounded to a
	 * whole number, and the same figure goes to all four rows: 200000 gives 30000.00.
	 */
	private void calculateSurvivalAmount(int term, int sum)
	{
		String SurvivalamountStr=multiplyUsingBigDecimal(15.00, sum);
		SurvivalamountStr=divideUsingBigDecimal(SurvivalamountStr, 100);
		survivalamount.setText(getCommaSeparated(SurvivalamountStr));
		survivalamount1.setText(getCommaSeparated(SurvivalamountStr));
		survivalamount2.setText(getCommaSeparated(SurvivalamountStr));
		survivalamount3.setText(getCommaSeparated(SurvivalamountStr));
	}

	/**
	 * Each double is turned into a BigDecimal through its decimal text, so 0.1 becomes exactly 0.1
	 * and not its binary expansion. The product is rounded half up to two places. Integer
	 * arguments widen to double, so 200000 arrives as 200000.0.
	 */
	private String multiplyUsingBigDecimal(double tablepremiumdouble,double sumAssuredInt) 
	{
		String valStr =String.valueOf(sumAssuredInt);
		BigDecimal value1 = new BigDecimal(valStr);
		String tablepremiumStr=String.valueOf(tablepremiumdouble);
		BigDecimal value2 = new BigDecimal(tablepremiumStr);
		__("tablepremiumdouble"+tablepremiumdouble);
		__("multiplying with="+sumAssuredInt);
		
		__("value1mul="+value1);
		__("value2mul="+value2);
		BigDecimal multipliedValue = (value2.multiply(value1)).setScale(2, BigDecimal.ROUND_HALF_UP);
		__("bigdecimalmul="+multipliedValue);
		return String.valueOf(multipliedValue);
	}
	/**
	 * Divides to two decimal places, half up: 9500.00 / 2 gives 4750.00, 9600.00 / 12 gives 800.00
	 * and 1000 / 3 gives 333.33. Every caller passes a fixed non-zero divisor.
	 */
	private String divideUsingBigDecimal(String  mul,int divideBy) 
	{
		BigDecimal value1 = new BigDecimal(mul);
		BigDecimal value2 = new BigDecimal(divideBy);
		__("value1div="+value1);
		__("value2div="+value2);
		BigDecimal dividedValue = value1.divide(value2,2,RoundingMode.HALF_UP);
		__("bigdecimaldiv="+dividedValue);
		return String.valueOf(dividedValue);
	}
	/**
	 * Adds a double to a decimal string and rounds the sum to a whole number through the 2, 1, 0
	 * chain, so every value it returns has no fraction. Premium, maturity and commission totals
	 * lose their decimals here.
	 */
	private String addUsingBigDecimal(double basicPremiumDouble, String taxAfterDivideStr) 
	{
		String valStr = String.valueOf(basicPremiumDouble);
		BigDecimal value1 = new BigDecimal(valStr);
		BigDecimal value2 = new BigDecimal(taxAfterDivideStr);
		__("addUsingBigDecimal==value1="+value1);
		__("addUsingBigDecimal==value2="+value2);
		BigDecimal addedValue = (value1.add(value2)).setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
		__("bigdecimaldiv="+addedValue);
		return String.valueOf(addedValue);
	}
	/**
	 * Puts a dash in every result field. It runs when validation fails and after a reset, so
	 * sharing cannot send figures from earlier inputs.
	 */
	private void resetPremiumRows()
	{
		yeartextView2.setText("-"); yeartextView3.setText("-");
		halftextView2.setText("-"); halftextView3.setText("-");
		quatextView2.setText("-"); quatextView3.setText("-");
		montextView2.setText("-"); montextView3.setText("-");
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
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.benefitButton:
			callButtonShow("file:///android_asset/821-Benefits.html");
			break;
			
		case R.id.EligibilityButton:
			callButtonShow("file:///android_asset/821-Eligibility.html");
			break;
			
		// Which menu is inflated depends on whether the fragment was loaded from saved data; the
		// chosen item is handled in onMenuItemClick.
		case R.id.overflowImageButton1:
			// Creating the instance of PopupMenu  
			PopupMenu popup = new PopupMenu(getActivity(),v);
			popup.setOnMenuItemClickListener(this);  
			if(load)
			{
				popup.getMenuInflater().inflate(R.menu.fragment_overflow_menu_load, popup.getMenu());  
			}
			else
			{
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
	 * Shows a bundled HTML asset inside a dialog; a new WebView is created on every call and is
	 * used only by that dialog.
	 */
	private void callButtonShow(String file) 
	{
		WebView wv = new WebView(getActivity());
		wv.loadUrl(file);
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity())
		.setView(wv)
		.setPositiveButton("Close", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		alert.show();
	}
	/**
	 * Waits 500 ms so the new rows are laid out before the screen scrolls and focus moves to the
	 * yearly toggle. The empty catch covers a view that is gone by then, when getView returns
	 * null.
	 */
	private void scrollToButton() 
	{
		new Handler().postDelayed(new Runnable()
		{
			public void run() 
			{
				try 
				{
					ToggleButton toggleButton = (ToggleButton) getView().findViewById(R.id.yearbutton);
					toggleButton.requestFocusFromTouch();
					ScrollView sv = (ScrollView) getView().findViewById(R.id.scrollView1);
					sv.scrollTo(0, sv.getBottom());
				} catch (Exception e) {}
			}
		}, 500);
	}
	/**
	 * Returns true for every item, unknown IDs included, so each is reported as handled.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.frag_action_share:
			final CharSequence[] items = {"SMS",
					"Others (Like Email, Whatsapp, etc.,)" };
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());
			// The SMS choice builds a plain-text quote and opens a chooser for an sms: URI
			// addressed to the customer's mobile number; the other choice hands all figures to
			// ShareProvider through sharecustomerData.
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					EditText nameEditText = (EditText) getView()
							.findViewById(R.id.custNameEditText);
					String nametoshare = getTextExtended(nameEditText);
					String mobileNo = getTextExtended(mobNoEditText);
					String dab = getTextExtended(dAEditText);
					String term = getTextExtended(termEditText);
					String sumAssure = getTextExtended(sumAssuredEditText);
					String year2 = getTextExtended(yeartextView2);
					String half2 = getTextExtended(halftextView2);
					String qua2 = getTextExtended(quatextView2);
					String mon2 = getTextExtended(montextView2);
					String title=getTitle();
					String year = "", half = "",qua = "", mon = "";
					int termint = getIntFromString(term);
					// Maturity is labelled one year after the term, so term 25 prints "Maturity @
					// 26 Year".
					int termint1=termint+1;

					String totalMaturityAmountShare=getTextExtended(totalMaturityAmount);
					String survivalAmountShare=getTextExtended(survivalamount);
					// Only modes still in shareArrayList add a premium line, and a mode turned off
					// by its toggle leaves its string empty. The dab branch keeps the value as it
					// is, so the DAB text appears whether or not the checkbox is ticked.
					for (String array : shareArrayList) {
						__("array is "+array);
						if (array.equals("yly")) {
							year = "\n\nYLY: " + year2 + "";
						} else if (array.equals("hly")) {
							half = "\nHLY: " + half2 + "";
						} else if (array.equals("qly")) {
							qua = "\nQLY: " + qua2 + "";
						} else if (array.equals("mly")) {
							mon = "\nECS/SSS: " + mon2 + "";
						} else if (array.equals("dab")) {
							dab = "" + dab;
						}
					}
					// The same survival amount is printed for years 5, 10, 15 and 20, because
					// calculateSurvivalAmount writes one value to all four rows.
					String textToShare = "Dear " + nametoshare
							+ ",\n\nYour LIC Policy Quote is given below:\n"
							+ "\nPlan: (" + title+")"
							+ "\nTerm: " + term + " years" + "\nS.A: "
							+ sumAssure + "\nDAB: " + dab+"\n\n1st Yr Premium:"
							+ year + ""+ half+ ""+ qua +""+ mon
							+ "\n\nSurvival Benefit:\n"+"\n5th Year: "+survivalAmountShare
							+"\n10th Year: "+survivalAmountShare
							+"\n15th Year: "+survivalAmountShare
							+"\n20th Year: "+survivalAmountShare
							+ "\n\nMaturity @ "+ termint1 + " Year: "+totalMaturityAmountShare+
							"\n\n(Disclaimer: The above shown premium is for indicative purpose only)"
							+ "\n\nRegards,\n" + InfoContainer.NAME + "\n" + InfoContainer.MOBILE_NO+"";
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
		return true;
	}
	/**
	 * Collects the raw inputs, not the computed results, into CustomerDetails along with the fixed
	 * plan number and name and the current time. Name and sum assured are the only required
	 * fields, and savePlanData is called only when both are filled.
	 */
	private void preSaveData() 
	{
		String planNo="821",planName="New Money Back 25 Yrs Plan";
		String custName=getTextExtended(nameEditText),custMail=getTextExtended(mailEditText),custMobNo =getTextExtended(mobNoEditText), custAge= getTextExtended(ageEditText), term =getTextExtended(termEditText), ppt=getTextExtended(pptEditText), dab=getTextExtended(dAEditText), sa= getTextExtended(sumAssuredEditText), bonus =getTextExtended(bonusEditText);
		String date=new SimpleDateFormat("yyyy-MMM-dd HH:mm").format(new Date());
		CustomerDetails custObject=new CustomerDetails();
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
		if(sa.equals("") || custName.equals("") ){
			showInfo("Enter Name & Sum Assured Data To Save !!");
		}
		else
		{
			savePlanData(custObject);
		}
	}
	
	/**
	 * Reads the five values stored by calculateCommision during the last yearly calculation; after
	 * a reset they are empty strings.
	 */
	private void showCommision() {
		String firstYrCommValue=commisionMap.get("first_YrCommision");
		String secondThirdYrCommValue=commisionMap.get("secondThird_YrCommision");
		String subsYrCommValue=commisionMap.get("subs_YrCommision");
		String bonusCommValue=commisionMap.get("Bonus_Commision");
		String totalCommValue=commisionMap.get("total_Commision");
		 AlertDialog.Builder alert = new AlertDialog.Builder(getActivity())
		.setMessage("1st yr: "+firstYrCommValue+"\n2nd,3rd yr: "+secondThirdYrCommValue+"\nSubsequent Yrs: "+subsYrCommValue+"\nBonus: "+bonusCommValue+"\n\nTotal Commision: "+
				totalCommValue)
		.setTitle("Commision")
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		});
		alert.create().show();
	}
	
	/**
	 * Splits the yearly basic premium into commission shares, each rounded to a whole number: 20%
	 * for year one, 7.5% for each of years two and three, 5% for each remaining year, and a bonus
	 * of 40% of the first-year figure. Example with 9400.00 and term 25: 1880 for year one, 705
	 * twice for 1410, 470 over 22 years for 10340 and a bonus of 752, which makes a total of
	 * 14382.
	 */
	private void calculateCommision(int termInt, double basicPremiumDouble) 
	{
		__("commission method of term"+termInt);
		String commision1MulValueStr = multiplyUsingBigDecimal(basicPremiumDouble,20.0);
		String commision1DividedValueStr = divideUsingBigDecimal(commision1MulValueStr,100);
		BigDecimal commision1DividedValueBigDecimal = new BigDecimal(commision1DividedValueStr);
		commision1DividedValueBigDecimal = commision1DividedValueBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
		commisionMap.put("first_YrCommision", String.valueOf(commision1DividedValueBigDecimal));
		double commision1DividedValueDouble=Double.parseDouble(String.valueOf(commision1DividedValueBigDecimal));
		
		String commission2MulValueStr=multiplyUsingBigDecimal(basicPremiumDouble,7.5);
		String commission2DividedValueStr=divideUsingBigDecimal(commission2MulValueStr,100);
		BigDecimal commission2DividedValueBigDecimal=new BigDecimal(commission2DividedValueStr);
		commission2DividedValueBigDecimal=commission2DividedValueBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
		commisionMap.put("secondThird_YrCommision", String.valueOf(commission2DividedValueBigDecimal));
		double commission2DividedValueDouble=Double.parseDouble(String.valueOf(commission2DividedValueBigDecimal));
		String commision2MulValueStrTwice = multiplyUsingBigDecimal(commission2DividedValueDouble, 2);
		
		String commisionSubsMulValueStr=multiplyUsingBigDecimal(basicPremiumDouble,5);
		String commisionSubsDividedValueStr=divideUsingBigDecimal(commisionSubsMulValueStr,100);
		
		
		BigDecimal commisionSubsDividedValueBigDecimal=new BigDecimal(commisionSubsDividedValueStr);
		commisionSubsDividedValueBigDecimal=commisionSubsDividedValueBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
		commisionMap.put("subs_YrCommision", String.valueOf(commisionSubsDividedValueBigDecimal));
		double commisionSubsDividedValueDouble=Double.parseDouble(String.valueOf(commisionSubsDividedValueBigDecimal));
		// termInt - 3 counts the years after the first three, so a term of 25 gives 22.
		String commisionSubsMulValueElevenTimesStr=multiplyUsingBigDecimal(commisionSubsDividedValueDouble,termInt-3);
		double commisionSubsMulValueElevenTimesDouble=Double.parseDouble(commisionSubsMulValueElevenTimesStr);
		
		// The bonus is taken from the first-year commission after rounding, not from the premium.
		String commisionBonusMulValueStr=multiplyUsingBigDecimal(commision1DividedValueDouble,40.0);
		String commisionBonusDividedValueStr=divideUsingBigDecimal(commisionBonusMulValueStr,100);
		BigDecimal commisionBonusDividedValueBigDecimal=new BigDecimal(commisionBonusDividedValueStr);
		commisionBonusDividedValueBigDecimal=commisionBonusDividedValueBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
		commisionMap.put("Bonus_Commision", String.valueOf(commisionBonusDividedValueBigDecimal));
		double commisionBonusDividedValueDouble=Double.parseDouble(String.valueOf(commisionBonusDividedValueBigDecimal));
		
		// Each partial sum goes through addUsingBigDecimal, so it is rounded to a whole number
		// before the next share is added.
		String totalCommisionAmountStr=addUsingBigDecimal(commision1DividedValueDouble,commision2MulValueStrTwice);
		totalCommisionAmountStr=addUsingBigDecimal(commisionSubsMulValueElevenTimesDouble,totalCommisionAmountStr);
		totalCommisionAmountStr=addUsingBigDecimal(commisionBonusDividedValueDouble,totalCommisionAmountStr);
		BigDecimal totalCommisionAmountBigDecimal=new BigDecimal(totalCommisionAmountStr);
		totalCommisionAmountBigDecimal=totalCommisionAmountBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
		commisionMap.put("total_Commision", String.valueOf(totalCommisionAmountBigDecimal));
	}
	/**
	 * Copies the current inputs into the shared DuplicateObject fields and passes
	 * MainActivity.duplicate a tag with the -Duplicate- marker, which onDuplicateCreated checks
	 * for when it reads the fields back.
	 */
	private void getValuesToDuplicate()
	{
		try
		{
			DuplicateObject.Name=getTextExtended(nameEditText);
			DuplicateObject.Mail=getTextExtended(mailEditText);
			DuplicateObject.MobNo=getTextExtended(mobNoEditText);
			DuplicateObject.DOB=getTextExtended(dobEditText);
			DuplicateObject.Age=getTextExtended(ageEditText);
			DuplicateObject.Term=getTextExtended(termEditText);
			DuplicateObject.PPT=getTextExtended(pptEditText);
			DuplicateObject.SumAssured=getTextExtended(sumAssuredEditText);
			DuplicateObject.DAB=getTextExtended(dAEditText);
			DuplicateObject.Bonus=getTextExtended(bonusEditText);
			((MainActivity)getActivity()).duplicate("821-Duplicate-", getTitle());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Asks for confirmation: only Yes runs resetFragment, and No just closes the dialog.
	 */
	private void allowResetFragment()
	{
		new AlertDialog.Builder(getActivity())
		.setMessage("Do you want to Reset all values in (821 - New Money Back 25Yrs Plan) ?")
		.setTitle("Reset?")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				resetFragment();
			}
		})
		.setNegativeButton("No", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.dismiss();
			}
		})
		.create().show();
	}
	/**
	 * Returns the screen to its starting state: all toggles on with their active background, every
	 * row and separator visible, all modes back in the share list, inputs cleared except the term,
	 * which is set back to 25, commission values blanked and results replaced by dashes.
	 */
	private void resetFragment() 
	{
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
		// When the age field had text, clearing it fires the age watcher, which also clears the
		// DOB field and puts back the DOB label.
		ageEditText.setText("");
		// Setting the term fires its watcher, which writes 44 into the bonus field before the
		// bonus line below runs, so the order of these two lines decides the final bonus text.
		termEditText.setText("25");
		pptEditText.setText("");
		sumAssuredEditText.setText("");
		dAEditText.setText("");
		bonusEditText.setText("");
		commisionMap.put("first_YrCommision", "");
		commisionMap.put("secondThird_YrCommision", "");
		commisionMap.put("subs_YrCommision", "");
		commisionMap.put("Bonus_Commision", "");
		commisionMap.put("total_Commision", "");
		
		resetPremiumRows();
	}
	/**
	 * Removal happens only after confirmation, through MainActivity.remove.
	 */
	private void removeFragment() 
	{
		new AlertDialog.Builder(getActivity())
		.setMessage("Do you want to remove (821 - New Money Back 25Yrs Plan) ?")
		.setTitle("Remove?")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				((MainActivity)getActivity()).remove();
			}
		})
		.setNegativeButton("No", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.dismiss();
			}
		})
		.create().show();
	}
	
	/**
	 * Sends every input, both premium columns, the maturity parts, the survival amount and the
	 * share list (under the key test) to ShareProvider as intent extras; the keys used here must
	 * match the ones read on the receiving side.
	 */
	protected void sharecustomerData() 
	{
		__("called sharecustomerData");
		EditText nameEditText = (EditText) getView().findViewById(R.id.custNameEditText);
		String nametoshare = getTextExtended(nameEditText);
		String dab = getTextExtended(dAEditText);
		String term = getTextExtended(termEditText);
		String sumAssure = getTextExtended(sumAssuredEditText);
		String year2 =getTextExtended(yeartextView2);
		String year3 =getTextExtended(yeartextView3);
		String half2 =getTextExtended(halftextView2);
		String half3 =getTextExtended(halftextView3);
		String qua2 =getTextExtended(quatextView2);
		String qua3 = getTextExtended(quatextView3);
		String mon2 = getTextExtended(montextView2);
		String mon3 =getTextExtended(montextView3);
		String saMatAmt = getTextExtended(saMaturityAmount);
		String bonus =getTextExtended(bonusMaturityAmount);
		String FAB = getTextExtended(fabMaturityAmount);
		String totalMaturityAmountShare=getTextExtended(totalMaturityAmount);
		String survivalAmountShare=getTextExtended(survivalamount);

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
		i.putExtra("saMatAmt", saMatAmt);
		i.putExtra("bonus", bonus);
		i.putExtra("FAB", FAB);
		i.putExtra("totalMaturityAmountShare", totalMaturityAmountShare);
		i.putExtra("survivalAmountShare", survivalAmountShare);
		i.putExtra("nametoshare", nametoshare);
		startActivity(i);
	}
	
	/**
	 * Hands the tapped DOB view to DatePickerFragment and shows it under the datePicker tag in the
	 * activity's support fragment manager.
	 */
	public void showDatePickerDialog(View v) 
	{
		DialogFragment newFragment = new DatePickerFragment(v);
		newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
	}
	/**
	 * Keeps age and DOB consistent. Typing an age clears the DOB and puts back its label. Choosing
	 * a DOB computes the completed and nearest ages. A nearest age outside 13 to 45 clears both
	 * fields with a message; otherwise the nearest age is written, except that a completed age of
	 * exactly 13 is used as it is. Example: completed 13 and nearest 14 give 13, while completed
	 * 20 and nearest 21 give 21.
	 */
	private void ageCalculate(EditText editText)
	{
		__("called age calculate");
		try
		{
			String dobStr = getTextExtended(dobEditText);
			boolean validAgeBoolean = false;
			if(editText==ageEditText)
			{
				setTextExtended(dobEditText, "");
				((TextView)getView().findViewById(R.id.dobTextView)).setText("DOB");
			}
			else
				if(editText==dobEditText)
				{
					String [] agedouble =calculateAndGetAge(dobStr);
					String data1completed=agedouble[0];
					String data2nearest=agedouble[1];
					__("nearest"+data2nearest);
					__("completed"+data1completed);
					int age=(int) Double.parseDouble(data2nearest);
					validAgeBoolean = validateAge(age,true);
					if(!validAgeBoolean)
					{
						setTextExtended(ageEditText, "");
						setTextExtended(dobEditText, "");
						((TextView)getView().findViewById(R.id.dobTextView)).setText("DOB");
					}
					else
					{
						if((int) Double.parseDouble(data1completed)==13){
							setTextExtended(ageEditText, ""+(int) Double.parseDouble(data1completed));
						}
						else{
							setTextExtended(ageEditText, ""+age);	
						}
						((TextView)getView().findViewById(R.id.dobTextView)).setText("");
						Toast.makeText(getActivity(), "Completed Age: "+(int) Double.parseDouble(data1completed)+"\nNearest Age: "+age+"\n\nNearest Age is Accepted",Toast.LENGTH_LONG).show();
					}
				}
			alignmentFix();
		}
		catch(Exception e)
		{
			__("age in agecalculate method error="+e.getMessage());
		}
	}

	/**
	 * Sets the spacer view's text to an empty string after content changes; the empty catch
	 * ignores a view that cannot be found or a fragment view that is already gone.
	 */
	private void alignmentFix()
	{
		try
		{
			((TextView)getView().findViewById(R.id.emptyTextView)).setText("");
		}
		catch(Exception e)
		{
			
		}
	}
	/**
	 * Returns false outside 13 to 45 inclusive, the same range preCalculate enforces; the flag
	 * only decides whether the message is shown.
	 */
	private boolean validateAge(int age, boolean showAlertBoolean) 
	{
		boolean validAge = true;
		if(age<13||age>45)
		{
			showAgeLimitDialog(13,45," in LIC New New Money Back 25Yrs Plan(821)", showAlertBoolean);
			validAge = false;
		}
		return validAge;
	}

	/**
	 * Builds the range message from both limits as "n Years" and shows it only when asked.
	 */
	protected void showAgeLimitDialog(int offSet, int limit, String suffix, boolean showAlertBoolean) 
	{
		String offSetStr=offSet+" Years";
		String limitStr=limit+" Years";
		if(showAlertBoolean)
		{
			showInfo("Age should be from "+offSetStr+" to "+limitStr+" "+suffix+"..!");
		}
	}
	/**
	 * Returns the trimmed text, or an empty string if reading it fails, so callers can compare the
	 * result with "" without a null check.
	 */
	protected String getTextExtended(EditText editText)
	{
		String s="";
		try
		{
			s = editText.getText().toString().trim();
		}
		catch(Exception e)
		{
			
		}
		return s;
	}
/**
 * Used for sum assured and term. On each sum-assured change, the text is reformatted with
 * grouping, copied into the DAB field and the cursor is moved to the end; a term change puts 44
 * back in the bonus field. The watcher is also stored as the view's tag.
 */
private void addTextListener(final EditText editText)
{
	final TextWatcher textWatcher = new TextWatcher() 
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) 
		{
			__("ontextchanged "+s);
			if(editText==sumAssuredEditText)
			{
				String string=getCommaSeparated(s.toString());
				setTextExtended(sumAssuredEditText, string);
				// The DAB field mirrors the sum assured on every change, whatever the checkbox
				// state.
				setTextExtended(dAEditText, string);
				sumAssuredEditText.setSelection(string.length());
			}
			else
			if(editText==termEditText)
			{
				setTextExtended(bonusEditText, "44");
			}
			alignmentFix();
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void afterTextChanged(Editable s) {}
	};       		
	editText.addTextChangedListener(textWatcher);
	editText.setTag(textWatcher);
}
// Recalculates the age only when the text has actually changed
private void addTextListener(final EditText editText, final boolean setTextWatcherObj)
{
	__("called textlistener for age and dob editext");
	final TextWatcher textWatcher = new TextWatcher() 
	{
		// Text captured before and after each change; proceed records whether they differ and is
		// read in afterTextChanged.
		String textBefore;
		String textAfter;
		boolean proceed;
	
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) 
		{
			__("onBeforeTextChanged + "+s+" \n Start - "+ start+" \n Count - "+ count+" \n After - "+ after);
			try
			{
				textBefore=s.toString();
			}
			catch(Exception e)
			{
				__("Unable to getinput DAta - A");
			}
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) 
		{
			__("onTextChanged + "+s+" \n Start - "+ start+" \n Count - "+ count+" \n Before - "+ before);
			try
			{
				textAfter=s.toString();
			}
			catch(Exception e)
			{
				__("Unable to getinput DAta - B");
			}
			// Setting text identical to the current text leaves proceed false, so rewriting a
			// field with its own value skips the age calculation.
			if(!textAfter.equals(textBefore))
			{
				proceed=true;
			}
			else
			{
				proceed=false;
			}
		}
		@Override
		public void afterTextChanged(Editable s)
		{
				if(proceed)
				{
					__("afterTextChanged ");
					ageCalculate(editText);
				}
		}
	};
	editText.addTextChangedListener(textWatcher);
	// Both callers pass true, so for DOB and age the watcher is always stored as the view's tag.
	if(setTextWatcherObj)
	{		
		editText.setTag(textWatcher);
	}
}
/**
 * Opens the date picker when the finger lifts on the DOB field; returning false lets the field go
 * on handling the touch as usual.
 */
private void addOnTouchListener(final EditText editText) 
{
	editText.setOnTouchListener(new View.OnTouchListener()
	{
		public boolean onTouch(View v, MotionEvent event)
		{
			if(event.getAction()==MotionEvent.ACTION_UP)
			{ 
				if(v.getId()==R.id.dobEditText)
				{
					showDatePickerDialog(v);
				}
			}
			return false;
		}
	});
}
/**
 * Does no work itself; it installs a click listener that acts on the new state. A user click
 * toggles the state first, which calls this method and replaces the listener, and only then runs
 * the click listener, so the captured isChecked matches the current state. A setChecked from code
 * only swaps the listener, which is why the restore and reset code update the rows directly.
 */
@Override
public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) 
{
	buttonView.setOnClickListener(new View.OnClickListener()
	{
		public void onClick(View v)
		{
			if (v == dabCheckBox)
			{
				__("called onCheckedChanged dabcheck");
				if (isChecked)
				{
					// With DAB on, the field shows the sum assured but cannot take focus for
					// editing, and dab joins the share list; with DAB off, the field is emptied
					// and disabled.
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
			} else if (v == yearToggleButton) {
				setPremiumRowEnabled(yearToggleButton, yearRow, view1, "yly");
			} else if (v == halfToggleButton) {
				setPremiumRowEnabled(halfToggleButton, halfyearRow, view2, "hly");
			} else if (v == quaterToggleButton) {
				setPremiumRowEnabled(quaterToggleButton, quaterRow, view3, "qly");
			} else if (v == monthToggleButton) {
				setPremiumRowEnabled(monthToggleButton, monthRow, view4,
						"mly");
			}
			v.requestFocusFromTouch();
		}
	});
}
/**
 * Shows or hides one mode's row and separator according to its toggle, switches the toggle's
 * background, and keeps the mode in the share list only while the row is shown; the contains check
 * prevents a second entry when it runs again for the same state.
 */
public void setPremiumRowEnabled(ToggleButton togglebutton,TableRow tablerow,View view,String mode)
{
	if(togglebutton.isChecked())
    {
    	togglebutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_bg));
    	tablerow.setVisibility(View.VISIBLE);
    	view.setVisibility(View.VISIBLE);
    	if (!shareArrayList.contains(mode)) shareArrayList.add(mode);
    }
    else
    {
    	togglebutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_bg_hover));
    	tablerow.setVisibility(View.GONE);
    	view.setVisibility(View.GONE);
    	shareArrayList.remove(mode);
    }
}
@Override
public void onPause() 
{
	super.onPause();
	__("onPause 814");
}
/**
 * Results are copied into the arguments before the database handler is closed, and initialize
 * opens a new handler when the view is created again.
 */
@Override
public void onStop() 
{
	super.onStop();
	__("onStop 814");
	retainPremiumRows();
	dbHandler.close();
}
/**
 * Stores the displayed results and toggle states in the arguments bundle, which outlives the view,
 * and sets retainRows so restoreInstanceState reads them back. Only the first survival row is
 * stored, since all four hold the same value.
 */
private void retainPremiumRows() 
{
	try
	{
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
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
}
}
