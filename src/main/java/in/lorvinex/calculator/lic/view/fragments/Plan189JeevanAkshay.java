/*
 * Implements a fragment that quotes a single premium and periodic annuity figures from form
 * inputs. preCalculate checks age, term, annuity option and sum assured, and on success
 * calculatePremium shows the single premium: the sum assured plus a percentage loaded from
 * preferences. For each of four modes, postCalculatePremium looks up a per-thousand rate by age in
 * a database table chosen from the annuity option text, adjusts it by sum-assured band and scales
 * it to the sum assured. Toggle buttons show or hide the mode rows and keep shareArrayList
 * matching, which decides what the share actions send. Results and toggle states are written into
 * the fragment's arguments in onStop and read back in onActivityCreated, while duplicate and load
 * pass form values through DuplicateObject's static fields, flagged by text in the tag.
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
import in.lorvinex.calculator.lic.view.Navigation;
import in.lorvinex.calculator.lic.view.SharedContents;
import in.lorvinex.premiumcalculator.lic.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

/**
 * The class is its own listener for toggle changes, button clicks and popup menu items, so each
 * handler below dispatches on a view or menu ID.
 */
public class Plan189JeevanAkshay extends MasterFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, PopupMenu.OnMenuItemClickListener, SharedContents {
	/**
	 * The *textView3 views hold each mode's annual figure and the *textView2 views show how it
	 * splits into installments, such as "( 12,637.50 x 2 )".
	 */
	TextView yeartextView2, halftextView2, quatextView2, montextView2,  totalMaturityAmount, totaldeathamount, yeartextView3, halftextView3, quatextView3,
	montextView3, singlePremium,	bonusMaturityAmount, saMaturityAmount, fabMaturityAmount, sadeathAmount, bonusdeathamount, fabDeathAmount;
	ToggleButton yearToggleButton, halfToggleButton, quaterToggleButton, monthToggleButton;
	/**
	 * Each of view1 to view4 is shown and hidden together with the matching row by
	 * setPremiumRowEnabled.
	 */
	View view1,view2,view3,view4;
	TableRow yearRow,halfyearRow,quaterRow,monthRow;
	/**
	 * bonusEditText holds the chosen annuity option as text, not a number; postCalculatePremium
	 * maps that text to a table name.
	 */
	EditText nameEditText, mailEditText, mobNoEditText, dobEditText, ageEditText,  termEditText, pptEditText, sumAssuredEditText, bonusEditText;
	SharedPreferences preferences;
	/**
	 * first is the percentage applyTax adds to the sum assured to give the single premium; both
	 * values are loaded in onCreateView from the user_info preferences.
	 */
	double first, second;
	/**
	 * Holds the lower-case mode names ("yly", "hly", "qly", "mly") whose rows are visible, plus
	 * "dab"; the share actions read it to decide which figures to include.
	 */
	ArrayList<String> shareArrayList;
	Button benefitButton, eligibilityButton;
	/**
	 * Set when the fragment was filled from saved data; onClick then inflates the load variant of
	 * the overflow menu.
	 */
	boolean load = false;
	/**
	 * Opened in initialize and closed in onStop; postCalculatePremium runs its rate queries
	 * through it.
	 */
	DatabaseHandler dbHandler;
	
	/**
	 * Filled by preCalculate and read by calculatePremium and postCalculatePremium, so those two
	 * give correct results only after preCalculate has run.
	 */
	int ageInt=0, termInt=0,  sumAssuredInt=0;
	/**
	 * Holds one entry, "first_YrCommision", written by calculateCommision and by resetFragment and
	 * read by showCommision.
	 */
	HashMap<String, String> commisionMap  = new HashMap<String, String>();
	
	/**
	 * The arguments bundle built here is later also the store that retainPremiumRows writes and
	 * restoreInstanceState reads, so the title and tag keys share it with the saved results.
	 */
	public static Plan189JeevanAkshay newInstance(String title, String tag) {
		Plan189JeevanAkshay fragment = new Plan189JeevanAkshay();
		Bundle bundle = new Bundle();
		bundle.putString("KEY_TITLE", title);
		bundle.putString("KEY_TAG", tag);
		fragment.setArguments(bundle);
		return fragment;
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_189_plan, container, false);
		preferences = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Each value is read as a string and parsed; a stored value that is not numeric makes
		// Double.parseDouble throw here.
		first = Double.parseDouble(preferences.getString("3.625", "3.625"));
		second = Double.parseDouble(preferences.getString("1.81", "1.81"));
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initialize must run first, because the restore and duplicate steps below write to the
		// views it looks up. Restore fills the result rows and toggles, then onDuplicateCreated
		// fills the input fields.
		super.onActivityCreated(savedInstanceState);
		logDebug("onActivityCreated");
		initialize();
		ImageButton imageButton = (ImageButton) getView().findViewById(R.id.overflowImageButton1);
		imageButton.setOnClickListener(this);
		Button button = (Button) getView().findViewById(R.id.calculateButton);
		button.setOnClickListener(this);

		restoreInstanceState(savedInstanceState);
		onDuplicateCreated();
		}
	/**
	 * If the tag carries "-Duplicate-" or "-Load-", copies the form values from DuplicateObject's
	 * static fields into the inputs. It then clears those fields and strips the marker from the
	 * tag so the check no longer matches. Each setText fires the watchers installed in initialize,
	 * so the DOB and age fields go through ageCalculate as they are filled.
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
				bonusEditText.setText(DuplicateObject.Bonus);
				DuplicateObject.resetDuplicateObject();
				Toast.makeText(getActivity(), "Duplicate created successfully", Toast.LENGTH_SHORT).show();
				tag = tag.replace("-Duplicate-", "");
				setTagExtended("KEY_TAG", tag);
			} else if (tag.indexOf("-Load-") != -1) {
				// Only the load path sets this flag, which switches the overflow menu; the
				// duplicate path leaves it false.
				load = true;
				nameEditText.setText(DuplicateObject.Name);
				mailEditText.setText(DuplicateObject.Mail);
				mobNoEditText.setText(DuplicateObject.MobNo);
				dobEditText.setText(DuplicateObject.DOB);
				ageEditText.setText(DuplicateObject.Age);
				termEditText.setText(DuplicateObject.Term);
				pptEditText.setText(DuplicateObject.PPT);
				sumAssuredEditText.setText(DuplicateObject.SumAssured);
				bonusEditText.setText(DuplicateObject.Bonus);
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
	 * Ignores savedInstanceState and reads the arguments bundle instead, which retainPremiumRows
	 * fills in onStop. "retainRows" is false until the first onStop, so a new fragment skips the
	 * restore. Any exception, such as null arguments, is printed and the remaining restore steps
	 * are skipped.
	 */
	private void restoreInstanceState(Bundle savedInstanceState) {
		logDebug("restoreInstanceState");
		try {
			Bundle bundle = getArguments();
			boolean restore = bundle.getBoolean("retainRows", false);

			if (restore) {
				yeartextView3.setText(bundle.getString("yeartextView3"));
				halftextView3.setText(bundle.getString("halftextView3"));
				quatextView3.setText(bundle.getString("quatextView3"));
				montextView3.setText(bundle.getString("montextView3"));
				saMaturityAmount.setText(bundle.getString("saMaturityAmount"));
				bonusMaturityAmount.setText(bundle.getString("bonusMaturityAmount"));
				fabMaturityAmount.setText(bundle.getString("fabMaturityAmount"));
				totalMaturityAmount.setText(bundle.getString("totalMaturityAmount"));
				sadeathAmount.setText(bundle.getString("sadeathAmount"));
				bonusdeathamount.setText(bundle.getString("bonusdeathamount"));
				fabDeathAmount.setText(bundle.getString("fabDeathAmount"));
				totaldeathamount.setText(bundle.getString("totaldeathamount"));
				
				yearToggleButton.setChecked(bundle.getBoolean("yearToggleButton"));				
				halfToggleButton.setChecked(bundle.getBoolean("halfToggleButton"));				
				quaterToggleButton.setChecked(bundle.getBoolean("quaterToggleButton"));				
				monthToggleButton.setChecked(bundle.getBoolean("monthToggleButton"));				

				// setChecked alone does not change row visibility or the share list, so these
				// calls bring both in line with the restored toggle states.
				setPremiumRowEnabled(yearToggleButton, yearRow, view1, "yly");
				setPremiumRowEnabled(halfToggleButton, halfyearRow, view2, "hly");
				setPremiumRowEnabled(quaterToggleButton, quaterRow, view3, "qly");
				setPremiumRowEnabled(monthToggleButton, monthRow, view4, "mly");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initialize() {
		logDebug("called initialize");
		dbHandler = new DatabaseHandler(getActivity());
		// Opening a writable database here makes later queries reuse the open connection; onStop
		// closes it.
		dbHandler.getWritableDatabase();
		//Ui** fields
		benefitButton = (Button)getView().findViewById(R.id.benefitButton);
		eligibilityButton = (Button)getView().findViewById(R.id.EligibilityButton);
		benefitButton.setOnClickListener(this);
		eligibilityButton.setOnClickListener(this);
		
		nameEditText = (EditText) getView().findViewById(R.id.custNameEditText);
		mailEditText = (EditText)getView().findViewById(R.id.mailEditText);
		mobNoEditText = (EditText)getView().findViewById(R.id.mobNoEditText);
		dobEditText = (EditText)getView().findViewById(R.id.dobEditText);
		ageEditText = (EditText)getView().findViewById(R.id.ageEditText);
		termEditText = (EditText)getView().findViewById(R.id.termEditText);
		pptEditText = (EditText)getView().findViewById(R.id.pptEditText);
		bonusEditText = (EditText)getView().findViewById(R.id.bonusEditText);
		sumAssuredEditText = (EditText)getView().findViewById(R.id.sumAssuredEditText);

		singlePremium = (TextView)getView().findViewById(R.id.singletextView3);
		yeartextView2  = (TextView)getView().findViewById(R.id.yeartextView2);
		halftextView2  = (TextView)getView().findViewById(R.id.halftextView2);
		quatextView2   = (TextView)getView().findViewById(R.id.quatextView2);
		montextView2   = (TextView)getView().findViewById(R.id.montextView2);
		yeartextView3  = (TextView)getView().findViewById(R.id.yeartextView3);
		halftextView3  = (TextView)getView().findViewById(R.id.halftextView3);
		quatextView3   = (TextView)getView().findViewById(R.id.quatextView3);
		montextView3   = (TextView)getView().findViewById(R.id.montextView3);
		saMaturityAmount   = (TextView)getView().findViewById(R.id.SAmaturityAmount);
		bonusMaturityAmount   = (TextView)getView().findViewById(R.id.bonusmaturityamount);
		fabMaturityAmount   = (TextView)getView().findViewById(R.id.fabmaturityamount);
		totalMaturityAmount  = (TextView)getView().findViewById(R.id.totalmaturityamount);
		sadeathAmount   = (TextView)getView().findViewById(R.id.SAdeathAmount);
		bonusdeathamount   = (TextView)getView().findViewById(R.id.bonusdeathamount);
		fabDeathAmount   = (TextView)getView().findViewById(R.id.fabdeathamount);
		totaldeathamount  = (TextView)getView().findViewById(R.id.totaldeathamount);

		// Both fields open a chooser on touch instead of relying on typing: a date picker for DOB
		// and an option list for the annuity.
		addOnTouchListener(dobEditText);
		addOnTouchListener(bonusEditText);
		

		// DOB and age get the change-detecting watcher that runs ageCalculate, while term and sum
		// assured get the formatting watcher.
		addTextListener(dobEditText, true);
		addTextListener(ageEditText, true);
		addTextListener(termEditText);
		addTextListener(sumAssuredEditText);
		
		yearToggleButton = (ToggleButton)getView().findViewById(R.id.yearbutton);
		halfToggleButton = (ToggleButton)getView().findViewById(R.id.halfyearbutton);
		quaterToggleButton = (ToggleButton)getView().findViewById(R.id.quaterbutton);
		monthToggleButton = (ToggleButton)getView().findViewById(R.id.monthbutton);

		yearToggleButton.setOnCheckedChangeListener(this);
		halfToggleButton.setOnCheckedChangeListener(this);
		quaterToggleButton.setOnCheckedChangeListener(this);
		monthToggleButton.setOnCheckedChangeListener(this);

		yearRow                      =(TableRow)getView().findViewById(R.id.tableRow1);
		halfyearRow                  =(TableRow)getView().findViewById(R.id.tableRow2);
		quaterRow                    =(TableRow)getView().findViewById(R.id.tableRow3);
		monthRow                     =(TableRow)getView().findViewById(R.id.tableRow4);
		// Every row starts visible, matching shareArrayList below, which is seeded with all four
		// mode names.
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
	// "dab" is never matched by the SMS text loop; it only travels to ShareProvider in the list
	// passed by sharecustomerData.
	shareArrayList.add("dab");
	shareArrayList.add("yly");
	shareArrayList.add("hly");
	shareArrayList.add("qly");
	shareArrayList.add("mly");
	}
	/**
	 * Runs the checks in a fixed order and shows the message for the first one that fails. A pass
	 * through every check calls calculatePremium and returns early, so the new results stay. Every
	 * failure falls through to resetPremiumRows, which blanks earlier results. For example, age
	 * 45, term 10, any option and "5,00,000" passes all checks.
	 */
	public void preCalculate(){
		logDebug("called preCalculate");
		String agevalidate = getTextExtended(ageEditText);
		String termvalidate = getTextExtended(termEditText);
		String annuityOption = getTextExtended(bonusEditText);
		String sumAssure = getTextExtended(sumAssuredEditText);
		
		ageInt = getIntExtended(ageEditText);
		termInt = getIntExtended(termEditText);
		
	// Only age and term must be non-empty here; a blank term also produces the age message.
	if(!agevalidate.equals("") && !termvalidate.equals("")) {
		
		 // The range 30 to 85 is inclusive and matches validateAge, which checks an age worked out
		 // from a DOB.
		 if( (ageInt <30) ||   (ageInt > 85)) {
				showInfo("Age Should be Within 30 to 85 in Jeevan Akshay(189)..!");
		} 
		 
		 else {
		logDebug("term is = " + termInt);	
		if (!annuityOption.equals("")) {

			logDebug("sumassure value " +sumAssure);
				// The limit is on the sum: age 60 with term 15 gives 75 and passes, while term 16
				// gives 76 and shows the maturity message.
				if(ageInt + termInt <=75){
					DecimalFormat pattern = new DecimalFormat("##,##,##0");
					try {
						// The grouping pattern lets comma-grouped text parse, so "1,00,000" gives
						// 100000. If parsing throws, sumAssuredInt keeps the value it held from
						// the previous run.
						sumAssuredInt = pattern.parse(sumAssure).intValue();
						logDebug("sumAssuredInt " + sumAssuredInt);
					}
					catch (ParseException e) {
						e.printStackTrace();
					}
					logDebug("SUMASSURE IS" +sumAssuredInt);
					// The sum assured must be at least 100000 and a multiple of 5000, so 105000
					// passes while 102500 fails because 102500 % 5000 is 2500.
					if ((!sumAssure.equals("")) && (sumAssuredInt >= 100000) && ((sumAssuredInt % 5000) == 0)) {
						logDebug("entered Sa cal");
						calculatePremium();
						return;
					}else {
						showInfo("Enter Valid Sum Assured Value which should be Minimum of 1,00,000 and Multiples of 5000..!");
					}
				}else {
					String message = errorOnMaturityMessage(ageInt, termInt);
					showInfo(message);
				}  
		}
		 else {
			showInfo("Choose Any Of The Annuity Option..!");
			}
		}
	} else {
		showInfo("Age Cannot be Left Blank");
	}
		resetPremiumRows();
	}
	
	/**
	 * Removes the amount by which age plus term exceeds 70 from both the age and the term to give
	 * the two suggestions. For age 60 and term 20, the total is 80 and the excess is 10, so the
	 * suggestions are term 10 and age 50. preCalculate calls this only when the sum exceeds 75, so
	 * the branch always runs from there; for a sum of 70 or less both suggestions would stay 0.
	 */
	private String errorOnMaturityMessage(int age, int term){
		
		int ageMaturity = 0, termMaturity = 0;
		
			if(age + term > 70){
				int total = age + term;
				int value = total - 70;
				ageMaturity = age - value;
				termMaturity = term - value;
			}
			
		String message = "For given age " + age + ", maximum term allowed is only " + termMaturity + " Years (or) For given term " + term + ", maximum age allowed is " + ageMaturity + 
				" Years (Because, Maximum Age at Maturity is 70 Years Only)";
		return message;
		}
	
	/**
	 * The *textView2 installment labels are not touched, so they keep their last text.
	 */
	private void resetPremiumRows(){
		// reset the SP,YLY,HLY,QLY,MLY and benefit values to "-"
		singlePremium.setText("-");
		yeartextView3.setText("-");
		halftextView3.setText("-");
		quatextView3.setText("-");
		montextView3.setText("-");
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
	 * Sets the single premium, then fills the four mode rows in order. YLY comes first because its
	 * branch also computes the commission. An exception in any step is only logged and skips the
	 * remaining modes, hideKeyboard and scrollToButton, so rows already written keep their new
	 * values.
	 */
	public void calculatePremium(){
		logDebug("called calculate premium");
		try{
		logDebug("age is " + ageInt);
		logDebug("term is " + termInt);
	
			// With a sum assured of 100000 and the default first of 3.625, applyTax returns
			// "103625".
			String netsinglePremiumStr = applyTax(sumAssuredInt, first);
			singlePremium.setText(getCommaSeparated(netsinglePremiumStr));
			String TableAnnuityName = getTextExtended(bonusEditText);
			postCalculatePremium(TableAnnuityName,"YLY", yeartextView3);
			postCalculatePremium(TableAnnuityName,"HLY", halftextView3);
			postCalculatePremium(TableAnnuityName,"QLY", quatextView3);
			postCalculatePremium(TableAnnuityName,"MLY", montextView3);

		hideKeyboard();
		scrollToButton();
		
		}catch(Exception e){
			logDebug("Exception  - " + e.getMessage());
		}
		System.gc();
	}
	/**
	 * The option text must equal one of these strings exactly, case included, to select a table.
	 * Each mode reads its own column for the row whose Age is ageInt, adds the band amount from
	 * applySArebate, multiplies by the sum assured and divides by 1000. The figure is therefore a
	 * per-thousand rate scaled to the sum assured. tv always gets the annual figure, and the
	 * non-yearly modes also write their installment split into the *textView2 label. A non-numeric
	 * lookup result makes parseDouble throw, and the exception propagates to calculatePremium.
	 */
	public void postCalculatePremium(String TableAnnuityName, String mode, TextView tv) throws Exception{
		
		String table = null;
		if(TableAnnuityName.equals("Annuity For Life")) {
			table = "Table_Jeevan_Akshay_Annuity_For_Life";
		} else if(TableAnnuityName.equals("Annuity For 5 Yrs And For Life")) {
			table = "Table_Jeevan_Akshay_Annuity_For_5_yrs";
		} else if(TableAnnuityName.equals("Annuity For 10 Yrs And For Life")) {
			table = "Table_Jeevan_Akshay_Annuity_For_10_yrs";
		} else if(TableAnnuityName.equals("Annuity For 15 Yrs And For Life")) {
			table = "Table_Jeevan_Akshay_Annuity_For_15_yrs";
		} else if(TableAnnuityName.equals("Annuity For 20 Yrs And For Life")) {
			table = "Table_Jeevan_Akshay_Annuity_For_20_yrs";
		}else if(TableAnnuityName.equals("Annuity For Life With Return Of Purchase Price On Death")) {
			table = "Table_Jeevan_Akshay_Annuity_For_Life_With_Return_Of_PP_On_Death_Of_Annuitant";
		} else if(TableAnnuityName.equals("Annuity For Life Increasing At 3% Per Annum")) {
			table = "Table_Jeevan_Akshay_Annuity_For_Life_Increasing_At_3Per";
		} else if(TableAnnuityName.equals("Annuity For Life With A Provision For 50% OF Annuity To Spouse On The Death Of Annuitant")) {
			table = "Table_Jeevan_Akshay_Annuity_For_50Per_Of_Annuity_To_Spouse";
		} else if(TableAnnuityName.equals("Annuity For Life With A Provision For 100% OF Annuity To Spouse On The Death Of Annuitant")) {
			table = "Table_Jeevan_Akshay_Annuity_For_100Per_Of_Annuity_To_Spouse";
		} else if(TableAnnuityName.equals("Annuity For Life With A Provision For 100% OF Annuity To Spouse With Return Of Purchase Price On Death Of the Last Survivor")) {
			table = "Table_Jeevan_Akshay_Annuity_For_100Per_Of_Annuity_To_Spouse_With_Return_Of_PP";
		}
		
		// Example: a YLY rate of 80.5 with a sum assured of 300000 becomes 84.25 after the band
		// addition, then 84.25 x 300000 = 25275000.00, then divided by 1000 gives 25275.00.
		if(mode.equals("YLY")){
			String query = " SELECT YLY FROM " + table + " where Age = " + ageInt + "  ";
			logDebug("query - " + query);
	   		String TablePremiumStr = dbHandler.getSqlData(query);
	    	logDebug("TablePremiumStr - " + TablePremiumStr);
	
			double TablePremiumDouble = Double.parseDouble(TablePremiumStr);
			TablePremiumDouble = applySArebate(TablePremiumDouble, sumAssuredInt, "YLY");
			String mulValue =  multiplyUsingBigDecimal(TablePremiumDouble, sumAssuredInt);
			String basicPremiumStr = divideUsingBigDecimal(mulValue, 1000);
			yeartextView2.setText("");
			// Only the YLY branch computes the commission, so it is refreshed only when this
			// branch is reached.
			calculateCommision(sumAssuredInt);
			tv.setText(getCommaSeparated(basicPremiumStr));
			
		}else if(mode.equals("HLY")){
			String query = " SELECT HLY FROM " + table + " where Age = " + ageInt + "  ";
			logDebug("query - " + query);
	   		String TablePremiumStr = dbHandler.getSqlData(query);
	    	logDebug("TablePremiumStr - " + TablePremiumStr);

	    	double TablePremiumDouble = Double.parseDouble(TablePremiumStr);
			TablePremiumDouble = applySArebate(TablePremiumDouble, sumAssuredInt, "HLY");
			String mulValue =  multiplyUsingBigDecimal(TablePremiumDouble, sumAssuredInt);
			String basicPremiumStr = divideUsingBigDecimal(mulValue, 1000);
			// The annual figure is divided by the number of installments, so 25275.00 / 2 shows "(
			// 12,637.50 x 2 )"; the same-named variable holds the quarter and month splits below.
			String basicPremiumDivby2 = divideUsingBigDecimal(basicPremiumStr, 2);
			halftextView2.setText("( "+getCommaSeparated(basicPremiumDivby2)+" x 2 )");
			tv.setText(getCommaSeparated(basicPremiumStr));

		}else if(mode.equals("QLY")){
			String query = " SELECT QLY FROM " + table + " where Age = " + ageInt + "  ";
			logDebug("query - " + query);
	   		String TablePremiumStr = dbHandler.getSqlData(query);
	    	logDebug("TablePremiumStr - " + TablePremiumStr);
	    	
	    	double TablePremiumDouble = Double.parseDouble(TablePremiumStr);
			TablePremiumDouble = applySArebate(TablePremiumDouble, sumAssuredInt, "QLY");
			String mulValue =  multiplyUsingBigDecimal(TablePremiumDouble, sumAssuredInt);
			String basicPremiumStr = divideUsingBigDecimal(mulValue, 1000);
			String basicPremiumDivby2 = divideUsingBigDecimal(basicPremiumStr, 4);
			quatextView2.setText("( "+getCommaSeparated(basicPremiumDivby2)+" x 4 )");
			tv.setText(getCommaSeparated(basicPremiumStr));	

		}else if(mode.equals("MLY")){
			String query = " SELECT MLY FROM " + table + " where Age = " + ageInt + "  ";
			logDebug("query - " + query);
	   		String TablePremiumStr = dbHandler.getSqlData(query);
	    	logDebug("TablePremiumStr - " + TablePremiumStr);
	    	
			double TablePremiumDouble = Double.parseDouble(TablePremiumStr);
			TablePremiumDouble = applySArebate(TablePremiumDouble, sumAssuredInt, "MLY");
			String mulValue =  multiplyUsingBigDecimal(TablePremiumDouble, sumAssuredInt);
			String basicPremiumStr = divideUsingBigDecimal(mulValue, 1000);
			String basicPremiumDivby2 = divideUsingBigDecimal(basicPremiumStr, 12);
			montextView2.setText("( "+getCommaSeparated(basicPremiumDivby2)+" x 12 )");
			tv.setText(getCommaSeparated(basicPremiumStr));
		}
	}
	/**
	 * Both doubles are turned into strings before building the BigDecimals, so the exact decimal
	 * digits are used ("84.25") rather than the double's binary expansion. The product is rounded
	 * half-up to two decimals. The second parameter is any multiplier, not only a sum assured;
	 * applyTax passes a percentage and calculateCommision passes 2.
	 */
	private String multiplyUsingBigDecimal(double tablepremiumdouble,	double sumAssuredInt) {
		String valStr = String.valueOf(sumAssuredInt);
    	BigDecimal value1 = new BigDecimal(valStr);
    	String tablepremiumStr = String.valueOf(tablepremiumdouble);
    	BigDecimal value2 = new BigDecimal(tablepremiumStr);	
    	logDebug("tablepremiumdouble"+tablepremiumdouble);
    	logDebug("multiplying with="+sumAssuredInt);
		logDebug("value1mul="+value1);
		logDebug("value2mul="+value2);
    	BigDecimal multipliedValue = value2.multiply(value1).setScale(2, BigDecimal.ROUND_HALF_UP);
    	logDebug("bigdecimalmul="+multipliedValue);
		return String.valueOf(multipliedValue);	
	}
	
	/**
	 * Rounds the quotient half-up to two decimals, for example 25275.00 / 12 = 2106.25. Every
	 * caller in this class passes a nonzero divisor (100, 1000, 2, 4 or 12), so the BigDecimal
	 * divide never sees zero from here.
	 */
	private String divideUsingBigDecimal(String mul, int divideBy) {
		BigDecimal value1 = new BigDecimal(mul);
    	BigDecimal value2 = new BigDecimal(divideBy);
    	logDebug("value1div="+value1);
    	logDebug("value2div="+value2);
    	 BigDecimal dividedValue = value1.divide(value2, 2, RoundingMode.HALF_UP);
    	 logDebug("bigdecimaldiv="+dividedValue);
 		return String.valueOf(dividedValue);
	}
	
	/**
	 * Rounds in three half-up steps (2, then 1, then 0 decimals), so a sum of 10.45 becomes 10.5
	 * and then 11, where a single rounding to 0 decimals would give 10.
	 */
	private String addUsingBigDecimal(double basicPremiumDouble, String taxAfterDivideStr) {
		String valStr = String.valueOf(basicPremiumDouble);
    	BigDecimal value1 = new BigDecimal(valStr);
    	BigDecimal value2 = new BigDecimal(taxAfterDivideStr);
    	logDebug("addUsingBigDecimal==value1="+value1);
    	logDebug("addUsingBigDecimal==value2="+value2);
    	BigDecimal addedValue = value1.add(value2).setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
    	logDebug("bigdecimaldiv="+addedValue);
		return String.valueOf(addedValue);
	}
	/**
	 * Adds a fixed amount to the per-thousand rate by sum-assured band and mode. The bands are
	 * 250000 to 499000, 500000 to 749000, 750000 to 999000, and 1000000 upward. Below 250000, or
	 * for an unknown mode, the rate is returned unchanged. Because preCalculate only passes
	 * multiples of 5000, no accepted sum falls between 499000 and 500000 or between 749000 and
	 * 750000. For example, 300000 in YLY adds 3.75.
	 */
	public double applySArebate(double tablePremiumDouble, int sum, String mode){
		logDebug("entered SAandDABrebatemethod");
		if(mode.equals("YLY")){
			if(sum>=250000 && sum<=499000) {
			tablePremiumDouble = ( tablePremiumDouble + 3.75 );
			} else if(sum>=500000 && sum<=749000) {
			tablePremiumDouble = ( tablePremiumDouble + 4.00 );
			} else if(sum>=750000 && sum<=999000) {
			tablePremiumDouble = ( tablePremiumDouble + 4.30 );
			} else if(sum>=1000000 ) {
			tablePremiumDouble = ( tablePremiumDouble + 4.35);
			}
		} else if(mode.equals("HLY")){
			if(sum>=250000 && sum<=499000) {
			tablePremiumDouble = ( tablePremiumDouble + 3.45 );
			} else if(sum>=500000 && sum<=749000) {
			tablePremiumDouble = ( tablePremiumDouble + 3.70 );
			} else if(sum>=750000 && sum<=999000) {
			tablePremiumDouble = ( tablePremiumDouble + 4.00 );
			} else if(sum>=1000000 ) {
			tablePremiumDouble = ( tablePremiumDouble + 4.05);
			}
		} else if(mode.equals("QLY")){
			if(sum>=250000 && sum<=499000) {
			tablePremiumDouble = ( tablePremiumDouble + 3.35 );
			} else if(sum>=500000 && sum<=749000) {
			tablePremiumDouble = ( tablePremiumDouble + 3.60 );
			} else if(sum>=750000 && sum<=999000) {
			tablePremiumDouble = ( tablePremiumDouble + 3.90 );
			} else if(sum>=1000000 ) {
			tablePremiumDouble = ( tablePremiumDouble + 3.95);
			}
		} else if(mode.equals("MLY")){
			if(sum>=250000 && sum<=499000) {
			tablePremiumDouble = ( tablePremiumDouble + 2.9 );
			} else if(sum>=500000 && sum<=749000) {
			tablePremiumDouble = ( tablePremiumDouble + 3.5 );
			} else if(sum>=750000 && sum<=999000) {
			tablePremiumDouble = ( tablePremiumDouble + 3.8 );
			} else if(sum>=1000000 ) {
			tablePremiumDouble = ( tablePremiumDouble + 3.9);
			}
		}
			return tablePremiumDouble;
		}
	/**
	 * Computes base x percent / 100 to two decimals, then adds it to the base and rounds to a
	 * whole number. For example, 100000 x 3.625 = 362500.00, divided by 100 gives 3625.00, and
	 * 100000 + 3625.00 rounds to 103625.
	 */
	public String applyTax(double basicPremiumDouble, double taxPercentageDouble) {
		logDebug("called tax method");
		String taxMulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, taxPercentageDouble);
		String taxAfterDivideStr = divideUsingBigDecimal(taxMulValueStr, 100);
		logDebug("taxAmount in str =" +taxAfterDivideStr);
		String netPremiumtAmountStr = addUsingBigDecimal(basicPremiumDouble, taxAfterDivideStr);
		logDebug("string netPremiumafterTax =" +netPremiumtAmountStr);	
		return netPremiumtAmountStr;
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// The benefit button opens the Navigation activity, and the eligibility button shows a
		// bundled HTML asset in a dialog.
		case R.id.benefitButton:
			   Intent intent = new Intent(getActivity(), Navigation.class);
		     	startActivity(intent);
			    break;

		case R.id.EligibilityButton:
			callButtonShow("file:///android_asset/189-Eligibility.html");
		    break;

		case R.id.overflowImageButton1:
			PopupMenu popup = new PopupMenu(getActivity(), v);
			popup.setOnMenuItemClickListener(this);

			// A fragment filled through the "-Load-" path gets a different overflow menu from one
			// created fresh.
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
	/**
	 * Builds a WebView for the given URL and shows it as the content of a dialog with a single
	 * Close button.
	 */
	private void callButtonShow(String file) {
		WebView webView = new WebView(getActivity());
		webView.loadUrl(file);
		new AlertDialog.Builder(getActivity()).setView(webView).setPositiveButton("Close", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * Waits 500 ms before focusing the year toggle and scrolling the ScrollView to its bottom. Any
	 * exception, such as getView() returning null once the view is gone, is caught and ignored.
	 */
	private void scrollToButton() {
		// scroll to see the year button
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try {
				ToggleButton toggleYearButton1 = (ToggleButton) getView().findViewById(R.id.yearbutton);
				toggleYearButton1.requestFocusFromTouch();
				ScrollView sv = (ScrollView) getView().findViewById(R.id.scrollView1);
				sv.scrollTo(0,sv.getBottom());
				} catch(Exception e) {
				}
			}
		}, 500L);
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.frag_action_share:
			final CharSequence[] items = {"SMS", "Others (Like Email, Whatsapp, etc.,)"};
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setItems(items, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int item) {
			    	// The share text is read from the views when a share target is picked, not
			    	// when the menu opens, so it reflects the values on screen at that moment.
			    	EditText nameEditText = (EditText) getView().findViewById(R.id.custNameEditText);
					String nametoshare = getTextExtended(nameEditText);
					String mobileNo = getTextExtended(mobNoEditText);
					
					String term = getTextExtended(termEditText);
					String sumAssure = getTextExtended(sumAssuredEditText);
					
					String year2 = getTextExtended(yeartextView3);
		    		String half2 = getTextExtended(halftextView3);
		    		String qua2 = getTextExtended(quatextView3);
		    		String mon2 = getTextExtended(montextView3);
		    		
					String singlePremiumStr = getTextExtended(singlePremium);
	    	    	
					String title = getTitle();
					int termint = getIntFromString(term);
					int i = termint + 1;
					String year = "";
					String half = "";
					String qua = "";
					String mon = "";
					// Only modes still in shareArrayList add a line, so hidden rows are left out.
					// The lines always appear in the order YLY, HLY, QLY, ECS/SSS, whatever the
					// order of the list.
					for (String s : shareArrayList) {
						 logDebug("array is "+s);
						 if(s.equals("yly") ) {
							 year = "\n\nYLY: "+year2+"";
						 } else if(s.equals("hly")) {
							 half = "\nHLY: "+half2+"";
						 } else if(s.equals("qly")) {
							 qua = "\nQLY: "+qua2+"";
						 } else if(s.equals("mly")) {
							 mon = "\nECS/SSS: "+mon2+"";
						 }
					}
					String textToShare = "Dear "+nametoshare+",\n\nYour LIC Policy Quote is given below:\n\nPlan: ("+title+")\nS.A: "+sumAssure+"\n\nSingle Premium: "+singlePremiumStr+"\n\nAnnuity Return:"+year+""+half+""+qua+""+mon+"\n\n(Disclaimer: The above shown premium is for indicative purpose only)\n\nRegards,\n"
				    	   +InfoContainer.NAME+"\n"+InfoContainer.MOBILE_NO+"";

				    // SMS opens a chooser for an sms: URI addressed to the entered mobile number,
				    // with the text in "sms_body"; any other choice hands off to
				    // sharecustomerData.
				    if(items[item].equals("SMS")){
				    	Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW);
						smsIntent.setData(Uri.parse("sms:" + mobileNo));
						smsIntent.putExtra("sms_body", textToShare);
						startActivity(Intent.createChooser(smsIntent, "How do you want to share?"));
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
	 * Gathers the form values into a CustomerDetails object stamped with the current time in the
	 * default locale's "yyyy-MMM-dd HH:mm" format. It saves only when both name and sum assured
	 * are non-empty, and otherwise shows a message.
	 */
	private void preSaveData() {
		String planNo="189", planName="Jeevan Akshay";
		String custName=getTextExtended(nameEditText), custMail=getTextExtended(mailEditText), custMobNo=getTextExtended(mobNoEditText);
		String  custAge=getTextExtended(ageEditText), term=getTextExtended(termEditText), ppt=getTextExtended(pptEditText),
				sa = getTextExtended(sumAssuredEditText), bonus = getTextExtended(bonusEditText);
		String date = new SimpleDateFormat("yyyy-MMM-dd HH:mm").format(new Date());
		logDebug("date =" + date);
		logDebug("planName =" + planName);
		logDebug("sa =" + sa);
		// Create the object and store and manage all the values here
		CustomerDetails custObject = new CustomerDetails();
		custObject.setCustName(custName);
		custObject.setCustMail(custMail);
		custObject.setCustMobNo(custMobNo);
		custObject.setPlanNo(planNo);
		custObject.setPlanName(planName);
		custObject.setCustAge(custAge);
		custObject.setTerm(term);
		custObject.setPpt(ppt);
		custObject.setSa(sa);
		custObject.setBonus(bonus);
		custObject.setDate(date);

		if ((!sa.equals("")) && (!custName.equals(""))) {
			savePlanData(custObject);
		} else {
			showInfo("Enter Name & Sum Assured Data To Save !!");
		}
	}
	/**
	 * Shows whatever calculateCommision last stored; after a reset that is an empty string.
	 */
	private void showCommision() {
		
		String firstYrCommValue  = commisionMap.get("first_YrCommision");
		
		new AlertDialog.Builder(getActivity())
		.setMessage("Single Premium Commision: "+firstYrCommValue)
		.setTitle("Commision")
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}
	/**
	 * Takes 2% of the sum assured and rounds it in three half-up steps to a whole number. For
	 * example, 100000 x 2 = 200000.00, divided by 100 gives 2000.00, stored as "2000".
	 */
	private void calculateCommision(double sumAssureInt) {
			String commision1MulValueStr = multiplyUsingBigDecimal(sumAssureInt, 2);
			String commision1DividedValueStr = divideUsingBigDecimal(commision1MulValueStr, 100);
			BigDecimal commision1DividedValueBigDecimal =  new BigDecimal(commision1DividedValueStr).setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
			
			commisionMap.put("first_YrCommision", String.valueOf(commision1DividedValueBigDecimal));
	}


	
	/**
	 * The static fields must be filled before MainActivity.duplicate runs, because the new
	 * fragment's onDuplicateCreated reads them when its tag contains "-Duplicate-".
	 */
	private void getValuesToDuplicate() {
		try{
			DuplicateObject.Name = getTextExtended(nameEditText);
			DuplicateObject.Mail = getTextExtended(mailEditText);
			DuplicateObject.MobNo = getTextExtended(mobNoEditText);
			DuplicateObject.DOB = getTextExtended(dobEditText);
			DuplicateObject.Age = getTextExtended(ageEditText);
			DuplicateObject.Term = getTextExtended(termEditText);
			DuplicateObject.PPT = getTextExtended(pptEditText);
			DuplicateObject.SumAssured = getTextExtended(sumAssuredEditText);
			DuplicateObject.Bonus = getTextExtended(bonusEditText);
			((MainActivity) getActivity()).duplicate("189-Duplicate-", getTitle());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Asks for confirmation first; only "Yes" calls resetFragment.
	 */
	private void allowResetFragment() {
		new AlertDialog.Builder(getActivity())
		.setMessage("Do you want to Reset all values in (189 - Jeevan Akshay) ?")
		.setTitle("Reset?")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				resetFragment();
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).create().show();
	}
	
	/**
	 * Turns all four toggles back on with the active background, shows every row and separator,
	 * and restores all four modes in shareArrayList. It then clears most inputs, blanks the
	 * results and empties the stored commission.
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
		// Each mode is added only if it is absent, so a reset never creates duplicate entries.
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
		// Term, PPT and DOB are not cleared here, so those inputs keep their values after a reset.
		nameEditText.setText("");
		mobNoEditText.setText("");
		mailEditText.setText("");
		ageEditText.setText("");
		sumAssuredEditText.setText("");
		bonusEditText.setText("");
		resetPremiumRows();
		commisionMap.put("first_YrCommision", "");
	}
	

	/**
	 * Asks for confirmation; only "Yes" asks MainActivity to remove this fragment.
	 */
	private void removeFragment() {
		new AlertDialog.Builder(getActivity())
		.setMessage("Do you want to remove (189 - Jeevan Akshay) ?")
		.setTitle("Remove?")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				((MainActivity) getActivity()).remove();
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).create().show();
	}
	

	/**
	 * Sends the title, tag, inputs, displayed annual figures, single premium and the selected mode
	 * list (under the key "test") to the ShareProvider activity, which builds the shared content.
	 */
	protected void sharecustomerData() {
		logDebug("called sharecustomerData");
		EditText nameEditText = (EditText) getView().findViewById(R.id.custNameEditText);
		String nametoshare = getTextExtended(nameEditText);
		String term = getTextExtended(termEditText);
		String sumAssure = getTextExtended(sumAssuredEditText);

		String singlePremiumStr = getTextExtended(singlePremium);
    	String year3 = getTextExtended(yeartextView3);
		String half3 = getTextExtended(halftextView3);
		String qua3 = getTextExtended(quatextView3);
		String mon3 = getTextExtended(montextView3);

		Intent i = new Intent(getActivity(), ShareProvider.class);
		i.putStringArrayListExtra("test", shareArrayList);
		i.putExtra("title", getTitle());
		i.putExtra("tag", getTagExtended());
		i.putExtra("term", term);
		i.putExtra("sumAssure", sumAssure);
		i.putExtra("year3", year3);
		i.putExtra("half3", half3);
		i.putExtra("qua3", qua3);
		i.putExtra("mon3", mon3);
		i.putExtra("SinglePremiumStrAkshay", singlePremiumStr);

		i.putExtra("nametoshare", nametoshare);
		startActivity(i);
	}
	public void showDatePickerDialog(View v){   
		// The DatePickerFragment receives the tapped view, so the chosen date can be written back
		// to that field.
		DialogFragment newFragment = new DatePickerFragment(v);
		newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
		}
	
	/**
	 * When age is edited, clears the DOB and its label so the two fields never disagree. When DOB
	 * is edited, works out the completed age and the nearest age, and checks the nearest age
	 * against the plan's limits. An invalid age clears both fields, while a valid one is written
	 * into the age field and announced in a toast. Any exception, for example from an unparseable
	 * DOB, is only logged.
	 */
	private void ageCalculate(EditText editText) {
		logDebug("called age calculate");
		try {
			//clear the DOB value when the age is changed here
			String dobStr = getTextExtended(dobEditText);
			if (editText == ageEditText) {
				setTextExtended(dobEditText,"");
				((TextView) getView().findViewById(R.id.dobTextView)).setText("DOB");
			} else if (editText == dobEditText) {
				String[] agedouble = calculateAndGetAge(dobStr);
				String data1completed = agedouble[0];
				String data2nearest = agedouble[1];
				logDebug("nearest" +data2nearest);
				logDebug("completed" +data1completed);
				int age  = (int)Double.parseDouble(data2nearest);
				
				boolean validAgeBoolean = validateAge(age, true);
				if (validAgeBoolean == false) {
					setTextExtended(ageEditText,"");
					setTextExtended(dobEditText,"");
					((TextView) getView().findViewById(R.id.dobTextView)).setText("DOB");
				} else {
					// A completed age of exactly 30 is kept even when the nearest age is 31, so a
					// DOB at 30 years and 7 months gives age 30 rather than 31. Any other
					// completed age takes the nearest age.
					if((int)Double.parseDouble(data1completed)==30){
						setTextExtended(ageEditText,""+ (int)Double.parseDouble(data1completed) );
					} else { 
						setTextExtended(ageEditText,""+ age );
					}
					((TextView) getView().findViewById(R.id.dobTextView)).setText("");
					
					Toast.makeText(getActivity(), "Completed Age: " + (int)Double.parseDouble(data1completed) + "\nNearest Age: " + age
							+ "\n\nNearest Age is Accepted", Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			logDebug("age in agecalculate method error="+e.getMessage());
		}
	}
	
	/**
	 * Accepts 30 to 85 inclusive and shows the limit message through showAgeLimitDialog when the
	 * flag allows.
	 */
	private boolean validateAge(int age, boolean showAlertBoolean) {
		boolean isValid = false;
		if ((age >= 30) && (age <= 85)) {
			isValid = true;
		} else {
			showAgeLimitDialog(30, 85, " in Jeevan Akshay(189)", showAlertBoolean);
			isValid = false;
		}
		return isValid;
	}

	/**
	 * Only shows the message when showAlertBoolean is true, which lets callers validate silently.
	 */
	protected void showAgeLimitDialog(int offSet, int limit, String suffix, boolean showAlertBoolean) {
		String offSetStr = offSet + " Years";
		String limitStr = limit + " Years";

		if (showAlertBoolean) {
			showInfo("Age should be from " + offSetStr + " to " + limitStr + " " + suffix + "..!");
		}
	}
	
	/**
	 * Returns trimmed text, or "" if reading the text throws, such as for a null field, so callers
	 * can compare with "" without a null check.
	 */
	protected String getTextExtended(EditText editText){
		String s="";
		try{
			s = editText.getText().toString().trim();
		} catch(Exception e){
			 
		}
		return s;
	}
	
	/**
	 * On the sum-assured field, rewrites the text with comma grouping on each change and moves the
	 * cursor to the end, since replacing the text would otherwise leave the caret at a different
	 * position. The watcher is also stored as the field's tag.
	 */
	private void addTextListener(final EditText editText) {// for all commas with edittext
		TextWatcher textWatcher = new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				logDebug("ontextchanged " + s);
				if (editText == sumAssuredEditText) {
					String string = getCommaSeparated(s.toString());
					setTextExtended(sumAssuredEditText, string);
					sumAssuredEditText.setSelection(string.length()); // place cursor at the end
				} else if(editText == termEditText){

				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		};
		editText.addTextChangedListener(textWatcher);
		editText.setTag(textWatcher);
	}
	

	/**
	 * Records the text before and after each change and calls ageCalculate only when the text
	 * actually differs, so setting the same value again does not recalculate. Every call in this
	 * class passes true, so the watcher is always stored as the field's tag.
	 */
	private void addTextListener(final EditText editText, boolean setTextWatcherObj) {
		logDebug("called textlistener for age and dob editext");
		TextWatcher textWatcher = new TextWatcher() {
			boolean proceed;
			String textBefore, textAfter;

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				logDebug("onBeforeTextChanged + " + s + " \n Start - " + start + " \n Count - " + count + " \n After - " + after);
				try {
					textBefore = s.toString();
				} catch (Exception e) {
					logDebug("Unable to getinput DAta - A");
				}
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				logDebug("onTextChanged + " + s + " \n Start - " + start + " \n Count - " + count + " \n Before - " + before);
				try {
					textAfter = s.toString();
				} catch (Exception e) {
					logDebug("Unable to getinput DAta - B");
				}
				if (!textAfter.equals(textBefore)) {
					proceed = true;
				} else {
					proceed = false;
				}
			}
			public void afterTextChanged(Editable s) {
				if (proceed) {
					logDebug("afterTextChanged ");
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
	 * Acts on ACTION_UP so the chooser opens once per tap. Returning false lets the field's normal
	 * touch handling continue.
	 */
	private void addOnTouchListener(final EditText editText) {
		editText.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (v.getId() == R.id.dobEditText) {
							showDatePickerDialog(v);
						} else if (v.getId() == R.id.bonusEditText) {
							showSingleChoiceListDialog(bonusEditText,getActivity().getResources().getStringArray(R.array.Annuity), "Choose Annuity Option");
						}
					}
				return false;
			}
		});
	}
	
	
	/**
	 * Returns -1 when the text is not in the array, for example when the field is empty, so the
	 * dialog opens with no item checked. The 0 default is kept only if the lookup throws.
	 */
	@Override
	public int getSelectedIndexFromArray(String[] array, String text) {
		int index = 0;
		try {
			index = Arrays.asList(array).indexOf(text);
		} catch (Exception e) {

		}
		return index;
	}

	/**
	 * Preselects the current option if present. Picking an item closes the dialog and writes that
	 * option's text into the field, while the positive button labelled "Cancel" only closes it.
	 */
	private void showSingleChoiceListDialog(final EditText editText,	final String[] array, String title) {
		int index = getSelectedIndexFromArray(array, editText.getText().toString().trim());

		new AlertDialog.Builder(getActivity())
			.setTitle(title)
			.setSingleChoiceItems(array, index, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int item) {
					dialog.dismiss();
					editText.setText(array[item]);
				}
			})
			.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.create().show();
	}
	

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		buttonView.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		if(v == yearToggleButton){
			setPremiumRowEnabled(yearToggleButton, yearRow, view1, "yly");
		}else if(v == halfToggleButton){
			setPremiumRowEnabled(halfToggleButton, halfyearRow, view2, "hly");
		}else if(v == quaterToggleButton){
			setPremiumRowEnabled(quaterToggleButton, quaterRow, view3, "qly");
		}else if(v == monthToggleButton){
			setPremiumRowEnabled(monthToggleButton, monthRow, view4, "mly");
		}
		v.requestFocusFromTouch();
		}
		});
	}
	
	/**
	 * Checked shows the row and separator with the active background and adds the mode to the
	 * share list. Unchecked hides both with GONE, so they take no space, switches to the hover
	 * background and removes the mode.
	 */
	public void setPremiumRowEnabled(ToggleButton togglebutton,TableRow tablerow, View view, String mode) {
		if (togglebutton.isChecked()) {
			togglebutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_bg));
			tablerow.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			// The mode is added only when absent, so one remove drops it.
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
		logDebug("onPause 189");
	}
	/**
	 * The results are copied into the arguments before the database is closed; a later
	 * onActivityCreated restores them and initialize opens a new handler.
	 */
	@Override
	public void onStop() {
		super.onStop();

		logDebug("onStop 189");
		retainPremiumRows();
		dbHandler.close();
	}
	
	/**
	 * Writes the displayed results and toggle states into the fragment's arguments bundle, which
	 * stays with the fragment instance while its view is rebuilt. It also sets "retainRows" so
	 * restoreInstanceState knows there is data to read. Any exception, such as null arguments, is
	 * printed and the remaining writes are skipped.
	 */
	private void retainPremiumRows() {
		try {
			getArguments().putBoolean("retainRows", true);
			getArguments().putString("yeartextView3", getTextExtended(yeartextView3));
			getArguments().putString("halftextView3", getTextExtended(halftextView3));
			getArguments().putString("quatextView3", getTextExtended(quatextView3));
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

	void logDebug(String message) {
		__(message);
	}
}
