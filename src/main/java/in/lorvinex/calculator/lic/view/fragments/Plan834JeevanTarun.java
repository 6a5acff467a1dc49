/*
 * Calculates and shows premium, maturity, survival-benefit and commission figures for plan 834,
 * using a layout it shares with other plans. The user enters the child's age or date of birth,
 * which fills the term, the premium-paying term and the bonus rate, plus a sum assured, a
 * survival-benefit option and an optional proposer whose age adds a waiver loading. On Calculate,
 * preCalculate checks the inputs in a fixed order and then either clears the results or runs
 * calculatePremium. That method reads rate tables through DatabaseHandler and does the money
 * arithmetic with BigDecimal helpers. onStop copies results into the argument bundle and
 * onActivityCreated writes them back.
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
import android.webkit.WebSettings;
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
 * One instance serves as the check-change, click and popup-menu listener, so every toggle, button
 * and overflow item of its view is routed to the handlers below.
 */
public class Plan834JeevanTarun extends MasterFragment implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener, PopupMenu.OnMenuItemClickListener, SharedContents {
	/**
	 * termEditText, pptEditText and bonusEditText are filled by ageCalculate from the entered age.
	 * optionsEditText cannot take focus and opens a choice dialog when clicked.
	 */
	EditText nameEditText,mailEditText,mobNoEditText,dobEditText,ageEditText,termEditText,dobProposerEditText,proposerAgeEditText,
					pptEditText,sumAssuredEditText,dAEditText,bonusEditText,optionsEditText;
	CheckBox dabCheckBox,propCheckBox;
	ToggleButton yearToggleButton,halfToggleButton,quaterToggleButton,monthToggleButton;
	TableRow yearRow,halfyearRow,quaterRow,monthRow;
	TextView yeartextView2,yeartextView3,halftextView2,halftextView3,quatextView2,quatextView3,montextView2,montextView3,saMaturityAmount,bonusMaturityAmount,fabMaturityAmount,totalMaturityAmount,sadeathAmount,bonusdeathamount,fabDeathAmount,totaldeathamount,survivalamount,survivalamount1,survivalamount2,survivalamount3,survivalamount4;
	View view1,view2,view3,view4;
	Button benefitButton, eligibilityButton;
	SharedPreferences preferences;
	/**
	 * Tax percentages for the first-year and the later-year premium columns. onCreateView reads
	 * them from the user_info preferences, and when a key is absent its own text, parsed as a
	 * double, is used as the value.
	 */
	double first,second;
	/**
	 * Mode tags (yly, hly, qly, mly, plus dab) that decide which premium lines the share text
	 * includes. setPremiumRowEnabled keeps it in step with the toggle buttons.
	 */
	ArrayList<String> shareArrayList;
	DatabaseHandler dbHandler ;
	/**
	 * Zero-based index of the chosen survival-benefit option, or -1 until one is picked, which
	 * preCalculate rejects. The same index picks the rate column (index + 1), the maturity
	 * percentage and the survival percentage.
	 */
	int optionsPosition = -1;
	/**
	 * Set only when the fragment is opened with a -Load- tag. It swaps the overflow menu for its
	 * load variant.
	 */
	boolean load = false;
	
	//variables
	int  ageInt=0,termInt=0,sumAssuredInt=0,propAge=0;
	/**
	 * Keyed commission figures as whole-number strings. calculateCommision fills it during the
	 * yearly premium pass and showCommision reads it; resetFragment sets every key to an empty
	 * string.
	 */
	HashMap<String,String> commisionMap = new HashMap<String, String>();
	
	/**
	 * The title and tag go under KEY_TITLE and KEY_TAG in the argument bundle. The same bundle
	 * later also holds the results that retainPremiumRows keeps.
	 */
	public static Plan834JeevanTarun newInstance(String title, String tag) {
		Plan834JeevanTarun fragment = new Plan834JeevanTarun();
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
		// Other plans use this layout by name too. initialize shows the proposer section, the
		// options field and the fifth survival row, and hides the DAB section.
		View view = inflater.inflate(R.layout.fragment_814_815_plans, container, false);
		preferences=getActivity().getSharedPreferences("user_info",Context.MODE_PRIVATE);
		// Each preference value is parsed as a double, so a stored value that is not numeric
		// throws NumberFormatException here.
		first=Double.parseDouble(preferences.getString("3.625","3.625"));
		second=Double.parseDouble(preferences.getString("1.81","1.81"));
		return view;
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		__("onActivityCreated");
		// initialize must run first, because restoreInstanceState and onDuplicateCreated write
		// into the views it looks up.
		initialize();
		ImageButton imgb=(ImageButton) getView().findViewById(R.id.overflowImageButton1);
		imgb.setOnClickListener(this);
		//initialize done
		Button button=(Button) getView().findViewById(R.id.calculateButton);
		button.setOnClickListener(this);
		// The retained results are restored before duplicate or load handling, so the input values
		// carried in through DuplicateObject are written last.
		restoreInstanceState(savedInstanceState);
		onDuplicateCreated();
	}
	
	/**
	 * Fills the inputs from the static DuplicateObject when the tag contains -Duplicate- or
	 * -Load-. It then clears that object and removes the marker from the tag. A load also sets the
	 * load flag, which selects the load overflow menu.
	 */
	private void onDuplicateCreated() {
		try {
			String tag = getTagExtended();
			if(tag.indexOf("-Duplicate-") != -1) {
				// Writing DOB fires the date watcher, which can rewrite age, term, PPT and bonus.
				// Writing the term fires the term watcher, which sets bonus to 44. Bonus is
				// written last so the copied value wins.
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
				// Clearing the shared object stops the next fragment that is created from picking
				// up the same values.
				DuplicateObject.resetDuplicateObject();
				Toast.makeText(getActivity(), "Duplicate created successfully", Toast.LENGTH_SHORT).show();
				// Removing the marker from the stored tag keeps this copy from running again when
				// the view is recreated.
				tag = tag.replace("-Duplicate-", "");
				setTagExtended("KEY_TAG", tag);
			} else if(tag.indexOf("-Load-") != -1) {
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
		} catch (Exception e) {e.printStackTrace();}
	}
	
	
	/**
	 * Reads from the argument bundle, not savedInstanceState. It writes results back only when
	 * retainPremiumRows has set retainRows, which happens in onStop.
	 */
	private void restoreInstanceState(Bundle savedInstanceState) {
		__("restoreInstanceState");
		try {
			Bundle bundle = getArguments();
			boolean restore = bundle.getBoolean("retainRows", false);
			if(restore) {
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
				// Only one survival value is kept, and calculateSurvivalAmount gives all five rows
				// the same amount, so every row reads the single survivalamount key.
				survivalamount1.setText(bundle.getString("survivalamount"));
				survivalamount2.setText(bundle.getString("survivalamount"));
				survivalamount3.setText(bundle.getString("survivalamount"));
				survivalamount4.setText(bundle.getString("survivalamount"));
				yearToggleButton.setChecked(bundle.getBoolean("yearToggleButton"));
				halfToggleButton.setChecked(bundle.getBoolean("halfToggleButton"));
				quaterToggleButton.setChecked(bundle.getBoolean("quaterToggleButton"));
				monthToggleButton.setChecked(bundle.getBoolean("monthToggleButton"));
				// setChecked above only reaches onCheckedChanged, which just installs a click
				// listener. Row visibility, divider and share-list membership therefore have to be
				// applied here directly.
				setPremiumRowEnabled(yearToggleButton, yearRow, view1, "yly");
				setPremiumRowEnabled(halfToggleButton, halfyearRow, view2, "hly");
				setPremiumRowEnabled(quaterToggleButton, quaterRow, view3, "qly");
				setPremiumRowEnabled(monthToggleButton, monthRow, view4, "mly");
			}
		} catch (Exception e) {e.printStackTrace();}
	}
	
	/**
	 * Looks up every view, wires the listeners and sets up the plan-834 parts of the shared
	 * layout. onActivityCreated calls it each time, so each view creation gets a new
	 * DatabaseHandler.
	 */
	private void initialize() {
		__("called initialize");
		dbHandler = new DatabaseHandler(getActivity());
		// A writable database is requested once before any query runs. onStop closes the handler.
		dbHandler.getWritableDatabase();
		benefitButton=(Button) getView().findViewById(R.id.benefitButton);
		eligibilityButton=(Button) getView().findViewById(R.id.EligibilityButton);
		benefitButton.setOnClickListener(this);
		eligibilityButton.setOnClickListener(this);
		
		(getView().findViewById(R.id.optionsFrame)).setVisibility(View.VISIBLE);
		nameEditText=(EditText) getView().findViewById(R.id.custNameEditText);
		mailEditText=(EditText) getView().findViewById(R.id.mailEditText);
		mobNoEditText=(EditText) getView().findViewById(R.id.mobNoEditText);
		dobEditText=(EditText) getView().findViewById(R.id.dobEditText);
		ageEditText=(EditText) getView().findViewById(R.id.ageEditText);
		termEditText=(EditText) getView().findViewById(R.id.termEditText);
		dobProposerEditText=(EditText) getView().findViewById(R.id.dobProposerEditText);
		proposerAgeEditText=(EditText) getView().findViewById(R.id.ageProposerEditText);
		pptEditText=(EditText) getView().findViewById(R.id.pptEditText);
		dAEditText=(EditText) getView().findViewById(R.id.doubleAccidentEditText);
		bonusEditText=(EditText) getView().findViewById(R.id.bonusEditText);
		optionsEditText=(EditText) getView().findViewById(R.id.optionsEditText);
		// With no focus and no keyboard, a tap goes to onClick, which opens the survival-option
		// chooser.
		optionsEditText.setFocusable(false);
		optionsEditText.setFocusableInTouchMode(false);
		sumAssuredEditText=(EditText) getView().findViewById(R.id.sumAssuredEditText);
		optionsEditText.setOnClickListener(this);
		ageEditText.setHint("(0-12)");
		// The term is not typed in. ageCalculate derives it as 25 minus the age.
		termEditText.setFocusable(false);
		sumAssuredEditText.setHint("Min 75,000");

		yeartextView2=(TextView) getView().findViewById(R.id.yeartextView2);
		yeartextView3=(TextView) getView().findViewById(R.id.yeartextView3);
		halftextView2=(TextView) getView().findViewById(R.id.halftextView2);
		halftextView3=(TextView) getView().findViewById(R.id.halftextView3);
		quatextView2=(TextView) getView().findViewById(R.id.quatextView2);
		quatextView3=(TextView) getView().findViewById(R.id.quatextView3);
		montextView2=(TextView) getView().findViewById(R.id.montextView2);
		montextView3=(TextView) getView().findViewById(R.id.montextView3);
		dabCheckBox=(CheckBox) getView().findViewById(R.id.dabCheckbox);
		propCheckBox=(CheckBox) getView().findViewById(R.id.proposerCheckbox);
		propCheckBox.setVisibility(View.VISIBLE);
		getView().findViewById(R.id.dobProposerAgeLinearLayout).setVisibility(View.VISIBLE);
		// The DAB section is hidden. applyDAB adds its loading only for an age of 18 or more, and
		// preCalculate lets through only ages 0 to 12.
		getView().findViewById(R.id.DABLinearLayout).setVisibility(View.GONE);
		dabCheckBox.setVisibility(View.GONE);
		
		saMaturityAmount =(TextView) getView().findViewById(R.id.SAmaturityAmount);
		bonusMaturityAmount =(TextView) getView().findViewById(R.id.bonusmaturityamount);
		fabMaturityAmount    =(TextView) getView().findViewById(R.id.fabmaturityamount);
		totalMaturityAmount   =(TextView) getView().findViewById(R.id.totalmaturityamount);
		sadeathAmount   =(TextView) getView().findViewById(R.id.SAdeathAmount);
		bonusdeathamount  =(TextView) getView().findViewById(R.id.bonusdeathamount);
		fabDeathAmount    =(TextView) getView().findViewById(R.id.fabdeathamount);
		totaldeathamount    =(TextView) getView().findViewById(R.id.totaldeathamount);
		survivalamount     =(TextView) getView().findViewById(R.id.survivalamount);
		survivalamount1     =(TextView) getView().findViewById(R.id.survivalamount1);
		survivalamount2     =(TextView) getView().findViewById(R.id.survivalamount2);
		survivalamount3     =(TextView) getView().findViewById(R.id.survivalamount3);
		survivalamount4     =(TextView) getView().findViewById(R.id.survivalamount4);
		TextView survivalLabel = (TextView) getView().findViewById(R.id.survival5yrlabel);
		TextView survivalLabel1 = (TextView) getView().findViewById(R.id.survival10yrlabel);
		TextView survivalLabel2 = (TextView) getView().findViewById(R.id.survival15yrlabel);
		TextView survivalLabel3 = (TextView) getView().findViewById(R.id.survival20yrlabel);
		TextView survivalLabel4 = (TextView) getView().findViewById(R.id.survival25yrlabel);
		// The five survival rows are relabelled for years 20 to 24. The share text in
		// onMenuItemClick uses the same years.
		survivalLabel.setText("At 20th Year: ");
		survivalLabel1.setText("At 21st Year: ");
		survivalLabel2.setText("At 22nd Year: ");
		survivalLabel3.setText("At 23rd Year: ");
		survivalLabel4.setText("At 24th Year: ");
		survivalLabel4.setVisibility(View.VISIBLE);
		survivalamount4.setVisibility(View.VISIBLE);
		// Both DOB fields open a date picker on touch. The DOB, proposer DOB and age fields get
		// the watcher that runs ageCalculate when their text really changes; term and sum assured
		// get the simpler watcher.
		addOnTouchListener(dobEditText);
		addOnTouchListener(dobProposerEditText);
		addTextListener(dobEditText,true);
		addTextListener(dobProposerEditText,true);
		addTextListener(ageEditText,true);
		addTextListener(termEditText);
		addTextListener(sumAssuredEditText);

		yearToggleButton = (ToggleButton) getView().findViewById(R.id.yearbutton);
		halfToggleButton = (ToggleButton) getView().findViewById(R.id.halfyearbutton);
		quaterToggleButton = (ToggleButton) getView().findViewById(R.id.quaterbutton);
		monthToggleButton = (ToggleButton) getView().findViewById(R.id.monthbutton);
		dabCheckBox.setOnCheckedChangeListener(this);
		propCheckBox.setOnCheckedChangeListener(this);
		yearToggleButton.setOnCheckedChangeListener(this);
		halfToggleButton.setOnCheckedChangeListener(this);
		quaterToggleButton.setOnCheckedChangeListener(this);
		monthToggleButton.setOnCheckedChangeListener(this);

		yearRow=(TableRow) getView().findViewById(R.id.tableRow1);
		halfyearRow=(TableRow) getView().findViewById(R.id.tableRow2);
		quaterRow=(TableRow) getView().findViewById(R.id.tableRow3);
		monthRow=(TableRow) getView().findViewById(R.id.tableRow4);

		yearRow.setVisibility(View.VISIBLE);
		halfyearRow.setVisibility(View.VISIBLE);
		quaterRow.setVisibility(View.VISIBLE);
		monthRow.setVisibility(View.VISIBLE);

		view1=getView().findViewById(R.id.View1);
		view1.setVisibility(View.VISIBLE);
		view2=getView().findViewById(R.id.View2);
		view2.setVisibility(View.VISIBLE);
		view3=getView().findViewById(R.id.View3);
		view3.setVisibility(View.VISIBLE);
		view4=getView().findViewById(R.id.View4);
		view4.setVisibility(View.VISIBLE);

		// The list starts with all four modes because all four premium rows start visible.
		shareArrayList = new ArrayList<String>();
		shareArrayList.add("dab");
		shareArrayList.add("yly");
		shareArrayList.add("hly");
		shareArrayList.add("qly");
		shareArrayList.add("mly");

	}

	/**
	 * Runs the checks in order: age and term present, age 0–12, proposer age present and 18–55
	 * when the proposer box is ticked, age + term at most 25, option chosen, sum assured valid.
	 * Calculation runs only if every check passes; any failure shows a message and clears the
	 * results.
	 */
	public void preCalculate(){
		__("called preCalculate");

		String  agevalidate =getTextExtended(ageEditText).trim();
		String propAgevalidate =getTextExtended(proposerAgeEditText).trim();
		String termvalidate =getTextExtended(termEditText);
		String sumAssure =getTextExtended(sumAssuredEditText);

		// The numbers are parsed before the checks, so the blank-field checks use the trimmed text
		// and the range checks use these values.
		ageInt =getIntExtended(ageEditText);
		termInt =getIntExtended(termEditText);
		propAge = getIntExtended(proposerAgeEditText);
				
		if((agevalidate.equals(""))||(termvalidate.equals(""))){
			showInfo("Age and Term Cannot be Left Blank");}
		else if(!(ageInt >= 0 && ageInt <= 12)){ 
			showInfo("Age Should be Within 0 to 12 in Jeevan Tarun Plan..!");
		} else {
			__("term is = " + termInt);
			if((propCheckBox.isChecked() && propAgevalidate.equals(""))){
				showInfo("Proposer Age Cannot be Left Blank");
			}else {
				__("sumassure value " + sumAssure);
				// The proposer age range is checked only when the proposer box is ticked;
				// otherwise propAge is ignored.
				if(!(propAge >= 18 && propAge <= 55) && (propCheckBox.isChecked())){
					showInfo("Proposer Age Should be Within 18 to 55 in Jeevan Tarun Plan..!");
				}else if(((ageInt + termInt)>25)){
					String message = errorOnMaturityMessage(ageInt, termInt);
					showInfo(message);
				}else{
					// The grouping pattern parses the comma-formatted text, for example "3,00,000"
					// gives 300000. If parsing fails, sumAssuredInt keeps its old value, and the
					// empty-text check below catches a blank field.
					DecimalFormat pattern = new DecimalFormat("##,##,##0");
					try {
						sumAssuredInt = pattern.parse(sumAssure).intValue();
						__("sumAssuredInt " +sumAssuredInt);
					} catch (ParseException e) {e.printStackTrace();}

					__("SUMASSURE IS"+sumAssuredInt);
					// The option has to be chosen before the sum assured is checked, because
					// calculatePremium uses optionsPosition as a column and array index.
					if(optionsPosition == -1){
						showInfo("Choose Survival benefit options..!");
					} else if(sumAssure.equals("") || !checkSum()){
						showInfo("Enter Valid Sum Assured Value which should be Minimum of 75,000 and Multiples of 5000 and for above 1,00,000 multiples of 10,000..!");
					} else {
						__("entered Sa cal");
						// Example: proposer age 55 with term 20 gives 75, which is over 70, so the
						// box is cleared and the premiums are calculated without the waiver
						// loading. setChecked only reaches onCheckedChanged, so the proposer
						// section stays visible.
						if((propCheckBox.isChecked()) && (termInt + propAge) > 70){
							propCheckBox.setChecked(false);
							showInfo("The Maximum cover ceasing age for proposer is 70. So Premium Waiver Rider Beenefit has been disabled..!");
						}
						// Returning here skips the reset below, which runs only when a check has
						// failed.
						calculatePremium();
						return;
					}
				}
			}
		}
		// Also clears the proposer DOB and age, because resetPremiumRows empties those fields too.
		resetPremiumRows();
	}    	

	/**
	 * 75000 and 85000 pass the 5000-step range, and 100000 passes it as well because the first
	 * test needs more than 100000. 110000 passes the 10000-step test, while 105000 and 70000 fail.
	 */
	private boolean checkSum() {
		boolean response = false;
		if(sumAssuredInt>100000 && sumAssuredInt%10000 ==0){
			response = true;
		}else if(((sumAssuredInt >= 75000)&& (sumAssuredInt <= 100000)) && (sumAssuredInt % 5000 == 0)){
			response = true;
		}
		return response;
	}
	
	/**
	 * Takes the excess over 25 off both values. For age 8 and term 20 the excess is 3, giving a
	 * maximum term of 17 or a maximum age of 5. Both stay 0 when age + term is at most 25, but it
	 * is only called when the sum is greater.
	 */
	private String errorOnMaturityMessage(int age, int term) {
		int ageMaturity = 0;
		int termMaturity = 0;
		if((age+term)>25){
			int total = age+term;
			int value =  total-25;
			ageMaturity  = age-value;
			termMaturity = term-value;
		}
		String message = "For given age "+age+", maximum term allowed is only "+termMaturity+" Years (or)"
							+" For given term "+term+", maximum age allowed is "+ageMaturity+" Years"
							+ " (Because, Maximum Age at Maturity is 25 Years Only)";
		return message;
	}
	
	private void basicInfo(){
	}

	/* ######## CALCULATE PREMIUM ###########	 */

	public void calculatePremium(){
		// Reads one rate per thousand of sum assured, then fills the four premium rows, the
		// maturity figures and the survival figures from it. Any exception stops the rest of the
		// steps and is only logged.
		__("called calculate premium");

		String TablePremiumStr;
		
		try {
			// The column name is the 1-based option number and the Term column is matched against
			// the entered age. getSqlData returns the single value as text.
			String query = " SELECT \"" + (optionsPosition+1) + "\" FROM Jeevan_Tarun where Term = \"" + ageInt + " \"  ";

			__("query - " + query);

			TablePremiumStr = dbHandler.getSqlData(query);
			__("==>TablePremium - " + TablePremiumStr);

			// The yearly pass goes first because it is the one that fills commisionMap. The other
			// three modes reuse the same table rate with their own rebates and divisors.
			postCalculatePremium(TablePremiumStr, "YLY", yeartextView2, yeartextView3);
			postCalculatePremium(TablePremiumStr, "HLY", halftextView2, halftextView3);
			postCalculatePremium(TablePremiumStr, "QLY", quatextView2, quatextView3);
			postCalculatePremium(TablePremiumStr, "MLY", montextView2, montextView3);
			calculateMaturityAmount(sumAssuredInt, termInt);
			calculateSurvivalAmount(termInt , sumAssuredInt);

			hideKeyboard();
			scrollToButton();
			alignmentFix();
		} catch (Exception e) {
			e.printStackTrace();
			__("Exception  - "+e.getMessage());
		}

		System.gc();
	}

	/**
	 * Turns a table rate into one mode's first-year and later-year premiums. Example with rate 50
	 * and sum assured 300000: yearly 50 − 2% = 49, minus 2 for the sum assured gives 47, times
	 * 300000 / 1000 = 14100. Half-yearly 49.5 − 2 = 47.5, giving 14250 / 2 = 7125. Quarterly 48
	 * gives 14400 / 4 = 3600, and monthly 48 gives 14400 / 12 = 1200.
	 */
	public void postCalculatePremium(String TablePremiumStr , String mode , TextView tv1 , TextView tv2) throws Exception{
		String basicPremiumStr;
		double basicPremiumDouble;

		double tablepremiumdouble=Double.parseDouble(TablePremiumStr);
		__("==> String TablePremium - " + TablePremiumStr);

		// Mode rebates come off the rate per thousand: 2% for yearly and 1% for half-yearly.
		// Quarterly and monthly get none.
		if(mode.equals("YLY")){
			tablepremiumdouble=tablepremiumdouble - (((tablepremiumdouble *2))/100);
		}else if(mode.equals("HLY")){
			tablepremiumdouble=tablepremiumdouble - (((tablepremiumdouble *1))/100);
		}
		
		// The sum-assured rebate is a fixed amount taken off after the mode rebate, so it is not
		// scaled by the percentage.
		tablepremiumdouble = applySArebate(tablepremiumdouble, sumAssuredInt);
		double TablePremiumDouble = applyDAB(tablepremiumdouble,ageInt);
		
		String mulValue = multiplyUsingBigDecimal(TablePremiumDouble,sumAssuredInt);
		basicPremiumStr = divideUsingBigDecimal(mulValue,1000);
		__("==> basic premium -"+basicPremiumStr);

		// Commission is worked out from the yearly premium before the waiver loading and tax.
		if(mode.equals("YLY")){
			basicPremiumDouble = Double.parseDouble(basicPremiumStr);
			calculateCommision(termInt , basicPremiumDouble);
		}else if(mode.equals("HLY")){
			basicPremiumStr = divideUsingBigDecimal(basicPremiumStr , 2);
			__("==> mode premiumStr -"+basicPremiumStr);
		}else if(mode.equals("QLY")){
			basicPremiumStr = divideUsingBigDecimal(basicPremiumStr , 4);
			__("==> mode premiumStr -"+basicPremiumStr);
		}else if(mode.equals("MLY")){
			basicPremiumStr = divideUsingBigDecimal(basicPremiumStr , 12);
		}

		basicPremiumDouble = Double.parseDouble(basicPremiumStr);
		__("==> basicPremiumDouble -"+basicPremiumDouble);
		
		// With the proposer box ticked, a waiver percentage is read from the PPT table, using the
		// proposer's age band as the column and the PPT as the row, and added to the modal
		// premium. Example: 3 on 7125 adds 213.75, giving 7338.75.
		if(propCheckBox.isChecked()){
			String tableRow = getTableRow(propAge);	
			// quotes are doubled so the entered text stays inside the quoted value
			String query = " SELECT \"" + tableRow + "\" FROM Jeevan_Tarun_ppt where Term = \"" + getTextExtended(pptEditText).replace("\"", "\"\"") + "\"  ";
			__("query - " + query);
			String propdata = dbHandler.getSqlData(query);
						
			double pwbr = Double.parseDouble(propdata) / 100 * basicPremiumDouble ;
			basicPremiumDouble += pwbr;
			
		}

		// The same pre-tax premium is taxed twice, once for each column. The first rate feeds tv1
		// and the second feeds tv2.
		String netFirstYearPremiumStr = applyTax(basicPremiumDouble , first);
		String netNextYearPremiumStr = applyTax(basicPremiumDouble , second);

		tv1.setText(getCommaSeparated(netFirstYearPremiumStr));
		tv2.setText(getCommaSeparated(netNextYearPremiumStr));		

	}

	/**
	 * Takes a flat amount off the rate per thousand: 2 for sums from 200000 to 495000, and 3 from
	 * 500000 up. Smaller sums are left unchanged. Example: rate 49 with 300000 gives 47.
	 */
	public double applySArebate(double tablePremiumDouble, int sum) {
		__("entered SAandDABrebatemethod");
		if(sum >= 200000 && sum <= 495000){
			tablePremiumDouble = tablePremiumDouble -(2);
		}else if(sum >= 500000){
			tablePremiumDouble = tablePremiumDouble -(3);
		}
		return tablePremiumDouble;
	}

	/**
	 * Adds 1.15 to the rate only when the DAB box is ticked and the age is at least 18; otherwise
	 * the rate is returned unchanged.
	 */
	public double applyDAB(double TablePremiumDouble, int age) {
		if(dabCheckBox.isChecked() &&(age >= 18)){
			TablePremiumDouble += 1.15;
		}else{
			TablePremiumDouble += 0.0;
		}
		return TablePremiumDouble;
	}

	/**
	 * Tax is the premium times the rate, divided by 100 to two decimals, then added and rounded to
	 * whole rupees. Example: 14100 at a rate of 2 gives tax 282.00 and a net premium of 14382.
	 */
	public String applyTax(double basicPremiumDouble,
			double taxPercentageDouble) {
		__("called tax method");
		String netPremiumtAmountStr;
		String taxMulValueStr = multiplyUsingBigDecimal(basicPremiumDouble,taxPercentageDouble);	
		String taxAfterDivideStr = divideUsingBigDecimal(taxMulValueStr,100);
		__("taxAmount in str ="+taxAfterDivideStr);   

		netPremiumtAmountStr = addUsingBigDecimal(basicPremiumDouble,taxAfterDivideStr);
		__("string netPremiumafterTax ="+netPremiumtAmountStr);
		return netPremiumtAmountStr;
	}

	/**
	 * The maturity total is the option's share of the sum assured plus the total bonus plus FAB.
	 * Each addition is rounded to whole rupees by addUsingBigDecimal.
	 */
	private void calculateMaturityAmount(int sumAssuredInt, int termInt) {						   	  
		__("Enterd cal mature --sumassured int" + sumAssuredInt + "term int" +termInt);

		// The percentage comes from optionsMaturity at the chosen index, so that array has to stay
		// in the same order as optionsSB.
		String SAmatureMulValueStr = multiplyUsingBigDecimal(sumAssuredInt, Double.parseDouble(getResources().getStringArray(R.array.optionsMaturity)[optionsPosition]));
		String SAmatureAfterDivideStr = divideUsingBigDecimal(SAmatureMulValueStr,100);
		// Rounding goes in steps, to 2, then 1, then 0 decimals, each HALF_UP. 0.45 becomes 0.5
		// and then 1, where a single step would give 0.
		BigDecimal value1 = new BigDecimal(SAmatureAfterDivideStr).setScale(2,BigDecimal.ROUND_HALF_UP).setScale(1,BigDecimal.ROUND_HALF_UP).setScale(0,BigDecimal.ROUND_HALF_UP);
		__("SAof40%="+value1);
		String saAmountStr = String.valueOf(value1);
		saMaturityAmount.setText(getCommaSeparated(saAmountStr));

		double bonusAmountDouble = applybonus(sumAssuredInt, bonusMaturityAmount,termInt);
		double FABAmountDouble = applyFAB(sumAssuredInt,fabMaturityAmount,termInt);

		String totalMaturityAmountStr = addUsingBigDecimal(bonusAmountDouble, saAmountStr); 
		totalMaturityAmountStr = addUsingBigDecimal(FABAmountDouble, totalMaturityAmountStr);
		totalMaturityAmount.setText(getCommaSeparated(totalMaturityAmountStr));
	}

	/**
	 * Total bonus is the bonus rate per thousand times the sum assured, divided by 1000, times the
	 * term. Example: 42 × 300000 / 1000 = 12600, times 20 = 252000.
	 */
	private double applybonus(int sumAssuredInt, TextView tv , int termInt) {
		int bonusInt = getIntExtended(bonusEditText);

		String bonusMulValueStr = multiplyUsingBigDecimal(bonusInt, sumAssuredInt);	
    	String bonusDividedValueStr = divideUsingBigDecimal(bonusMulValueStr, 1000);	
    	double bonusdividedAmountDouble=Double.parseDouble(bonusDividedValueStr);

    	String bonusAmountStr=multiplyUsingBigDecimal(bonusdividedAmountDouble, termInt);
    	__("BonusAmountStr--"+bonusAmountStr);
    	BigDecimal bonusAmountBigDecimal = new BigDecimal(bonusAmountStr).setScale(2,BigDecimal.ROUND_HALF_UP).setScale(1,BigDecimal.ROUND_HALF_UP).setScale(0,BigDecimal.ROUND_HALF_UP);
    	tv.setText(getCommaSeparated(String.valueOf(bonusAmountBigDecimal)));
    	__("Bonus--bonusAmountBigDecimal--"+bonusAmountBigDecimal);
    	// The view shows the rounded figure, but the caller gets the unrounded product.
    	// calculateMaturityAmount rounds again when it adds.
    	double bonusAmountDouble = Double.parseDouble(bonusAmountStr);
    	__("Bonus--bonusAmountDouble--"+bonusAmountDouble);

    	return bonusAmountDouble;
	}

	/**
	 * The TextView parameter has the same name as the fabDeathAmount field and hides it, so the
	 * view written is the one passed in, fabMaturityAmount. FAB per thousand is looked up by a
	 * sum-assured interval column and a term row, then scaled by sum assured / 1000.
	 */
	private double applyFAB(int sumAssuredInt, TextView fabDeathAmount , int termInt) {
		
		String saIntervalForFAB = getSAIntervalForFAB(sumAssuredInt);
		
		String query = " SELECT \"" + saIntervalForFAB + "\" FROM New_Endowment_and_Jeevan_Anand_FAB where Term = \"" + termInt + "\"  ";		
		__("applyFAB Query: - " + query);
		String FABStr = dbHandler.getSqlData(query);
		int FABAmountInt = getIntFromString(FABStr);
		__("FABAmountInt--"+FABAmountInt);
		String FABMulValueStr = multiplyUsingBigDecimal(FABAmountInt, sumAssuredInt);	
		String FABDividedValueStr = divideUsingBigDecimal(FABMulValueStr,1000);
		__("FABDividedValueStr--"+FABDividedValueStr);
		fabDeathAmount.setText(getCommaSeparated(String.valueOf(new BigDecimal(FABDividedValueStr).setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1,BigDecimal.ROUND_HALF_UP).setScale(0,BigDecimal.ROUND_HALF_UP))));
		double FABAmountDouble =Double.parseDouble(FABDividedValueStr);
		__("FAB--FABAmountDouble--"+FABAmountDouble);
		return FABAmountDouble;
	}

	/**
	 * Option 0 has no survival payments, so every row shows a dash. Options 1 to 3 pay 5, 10 or 15
	 * percent of the sum assured in each of the five rows; for example option 2 on 300000 shows
	 * 30000.00 in every row. Any other index falls to a percentage of 0.
	 */
	private void calculateSurvivalAmount(int term, int sum) {
		if(optionsPosition == 0){
			survivalamount.setText("-");
			survivalamount1.setText("-");
			survivalamount2.setText("-");
			survivalamount3.setText("-");
			survivalamount4.setText("-");
		}else{
			int percentage = 0;
			switch (optionsPosition) {
			case 1:		//5%
				percentage = 5;
				break;
			case 2:		//10%
				percentage = 10;
				break;
			case 3:		//15%
				percentage = 15;
				break;
			default:
				break;
			}
			
			String SurvivalamountStr = multiplyUsingBigDecimal(percentage,sum);
			SurvivalamountStr = divideUsingBigDecimal(SurvivalamountStr,100);
			
			survivalamount.setText(getCommaSeparated(SurvivalamountStr));
			survivalamount1.setText(getCommaSeparated(SurvivalamountStr));
			survivalamount2.setText(getCommaSeparated(SurvivalamountStr));
			survivalamount3.setText(getCommaSeparated(SurvivalamountStr));
			survivalamount4.setText(getCommaSeparated(SurvivalamountStr));
		}
		
		return;
	}

	/**
	 * Each double is turned into a BigDecimal through its String.valueOf text, so 0.1 becomes
	 * exactly 0.1 and not its binary expansion. The product is rounded HALF_UP to two decimals.
	 * Int arguments are widened first, so 300000 becomes "300000.0".
	 */
	private String multiplyUsingBigDecimal(double tablepremiumdouble , double  sumAssuredInt) {
		String valStr;

		valStr = String.valueOf(sumAssuredInt);
		BigDecimal value1 = new BigDecimal(valStr);
		String tablepremiumStr = String.valueOf(tablepremiumdouble);
		BigDecimal value2 = new BigDecimal(tablepremiumStr);
		__("tablepremiumdouble" + tablepremiumdouble);
		__("multiplying with=" +sumAssuredInt);
		__("value1mul=" +value1);
		__("value2mul=" +value2);
		BigDecimal multipliedValue = value2.multiply(value1).setScale(2, BigDecimal.ROUND_HALF_UP);
		__("bigdecimalmul=" +multipliedValue);
		return String.valueOf(multipliedValue);
	}

	/**
	 * Divides to two decimals, HALF_UP. Every caller here passes a nonzero constant, since a zero
	 * divisor would throw ArithmeticException.
	 */
	private String divideUsingBigDecimal(String mul, int divideBy) {
		BigDecimal value1 = new BigDecimal(mul);
		BigDecimal value2 = new BigDecimal(divideBy);

		__("value1div=" +value1);
		__("value2div=" +value2);

		BigDecimal dividedValue = value1.divide(value2 , 2 , RoundingMode.HALF_UP);
		__("bigdecimaldiv=" +dividedValue);

		return String.valueOf(dividedValue);
	}

	/**
	 * Adds a double to a decimal string and rounds the sum in steps to whole rupees. Every
	 * premium, tax and total shown therefore has no paise.
	 */
	private String addUsingBigDecimal(double basicPremiumDouble , String taxAfterDivideStr) {
		String valStr;
		valStr = String.valueOf(basicPremiumDouble);
		BigDecimal value1 = new BigDecimal(valStr);

		BigDecimal value2 = new BigDecimal(taxAfterDivideStr);

		__("addUsingBigDecimal==value1=" +value1);
		__("addUsingBigDecimal==value2=" +value2);

		BigDecimal addedValue = value1.add(value2).setScale(2, BigDecimal.ROUND_HALF_UP).setScale(1,BigDecimal.ROUND_HALF_UP).setScale(0,BigDecimal.ROUND_HALF_UP) ;
		__("bigdecimaldiv=" +addedValue);

		return String.valueOf(addedValue);
	}

	

	/**
	 * Puts a dash in every result field and also clears the proposer DOB and age inputs and the
	 * proposer DOB label.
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
		dobProposerEditText.setText("");
		proposerAgeEditText.setText("");
		((TextView) getView().findViewById(R.id.dobProposerTextView)).setText("DOB");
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
		survivalamount4.setText("-");
	}

	@Override
	public void onClick(View v) {
		// Benefits and Eligibility open bundled HTML pages, Calculate runs preCalculate, and the
		// options field opens the survival-option chooser.
		switch(v.getId()) {
		case R.id.benefitButton :
			callButtonShow("file:///android_asset/834-Benefits.html");
			break;
		case R.id.EligibilityButton :
			callButtonShow("file:///android_asset/834-Eligibility.html");
			break;
		case R.id.overflowImageButton1:
			PopupMenu popup = new PopupMenu(getActivity(), v);
			popup.setOnMenuItemClickListener(this);
			// A fragment opened from saved data gets the load menu; others get the standard
			// overflow menu.
			if(load) {
				popup.getMenuInflater().inflate(R.menu.fragment_overflow_menu_load, popup.getMenu());
			} else {
				popup.getMenuInflater().inflate(R.menu.fragment_overflow_menu, popup.getMenu());
			}
			popup.show();
			break;
		case R.id.calculateButton:
			preCalculate();
			break;
		case R.id.optionsEditText :
			showSingleChoiceListDialog(v, -1, getResources().getStringArray(R.array.optionsSB),"Options for Survival benefit");
			break;
		}

	}
	
	/**
	 * Shows a bundled page in a WebView inside a dialog, zoomed out by default with built-in zoom
	 * controls. Close only dismisses the dialog.
	 */
	private void callButtonShow(String file) {
		WebView webView = new WebView(getActivity());
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(file);
		new AlertDialog.Builder(getActivity())
		.setView(webView)
		.setPositiveButton("Close", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,	int which) {
				dialog.dismiss();
			}
		})
		.show();
	}
	
	
	private void scrollToButton(){
		// The half-second delay lets the newly written results lay out before the scroll. If the
		// view is gone by then, the exception is swallowed.
		new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            	try {
    				ToggleButton Yearbutton = (ToggleButton) getView().findViewById(R.id.yearbutton);
    				Yearbutton.requestFocusFromTouch();
    	        	ScrollView sv = (ScrollView) getView().findViewById(R.id.scrollView1);
    	    	    sv.scrollTo(0, sv.getBottom());
    			} catch (Exception e) { }
            }
        }, 500);
		
		
	}
	
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Every menu item ends up consumed because the method returns true whatever the item.
		switch (item.getItemId()) {
		case R.id.frag_action_share:
			final CharSequence[] items = {"SMS","Others (Like Email, Whatsapp, etc.,)"};
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// The share text reads the name, term, sum assured, first-year premiums,
					// survival and maturity figures as they are currently shown, so it reflects
					// the last calculation.
					EditText nameEditText=(EditText) getView().findViewById(R.id.custNameEditText);
					String nametoshare = getTextExtended(nameEditText);
					String mobileNo = getTextExtended(mobNoEditText);
					String dab= getTextExtended(dAEditText);
					String term = getTextExtended(termEditText);
					String sumAssure = getTextExtended(sumAssuredEditText);
					String year2 = getTextExtended(yeartextView2);
					String half2 = getTextExtended(halftextView2);
					String qua2 = getTextExtended(quatextView2);
					String mon2 = getTextExtended(montextView2);

					String title = getTitle();

					// The maturity line uses the term plus one, so a term of 20 prints "Maturity @
					// 21 Year".
					int termint =getIntFromString(term);
					termint = termint+1;

					String totalMaturityAmountShare = getTextExtended(totalMaturityAmount);
					String survivalAmountShare = getTextExtended(survivalamount);

					String year ="",half="",qua="",mon="";
					// A premium line is added only for modes still in shareArrayList. Turning off
					// the half-yearly toggle, for example, drops the HLY line. The dab entry
					// leaves dab unchanged.
					for(String s:shareArrayList){
						MasterFragment.__("array is " +s);
						if(s.equals("yly")){
							year ="\n\nYLY: "+year2+"";
						}else if(s.equals("hly")){
							half ="\nHLY: "+half2+"";
						}else if(s.equals("qly")){
							qua ="\nQLY: "+qua2+"";
						}else if(s.equals("mly")){
							mon =  "\nECS/SSS: "+mon2+"";
						}else if(s.equals("dab")){
							dab =""+dab+"";
						}
					}

					String textToShare = "Dear "+nametoshare+","
							+"\n\nYour LIC Policy Quote is given below:"
							+"\n\nPlan: ("+title+")"
							+"\nTerm: "+ term +" years"
							+"\nS.A: "+sumAssure
							+"\nPWB: "+dab
							+"\n\n1st Yr Premium:"
							+year
							+half
							+qua
							+mon
							+"\n\nSurvival Benefit:"
							+"\n\n20th Year: "+survivalAmountShare
							+"\n21st Year: "+survivalAmountShare
							+"\n22nd Year: "+survivalAmountShare
							+"\n23rd Year: "+survivalAmountShare
							+"\n24th Year: "+survivalAmountShare
							
							+"\n\nMaturity @ "+termint +" Year: "+totalMaturityAmountShare
							+"\n\n(Disclaimer: The above shown premium is for indicative purpose only)"	

							+"\n\nRegards,"
							+"\n"+InfoContainer.NAME+"\n"+InfoContainer.MOBILE_NO;	


					// SMS opens a view intent on an sms: URI with the customer's mobile number and
					// the text as sms_body. Any other choice sends plain text through ACTION_SEND.
					// Both go through a chooser.
					if(items[item].equals("SMS")){
						Intent smsIntent = new Intent(Intent.ACTION_VIEW);
						smsIntent.setData(Uri.parse("sms:"+mobileNo));
						smsIntent.putExtra("sms_body",textToShare);
						startActivity(Intent.createChooser(smsIntent, "How do you want to share?"));        
					}else{
						Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
						shareIntent.setType("text/plain");
						shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, textToShare);
						startActivity(Intent.createChooser(shareIntent, "How do you want to share?"));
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
	 * Collects the entered values and the current time into a CustomerDetails object. It saves
	 * only when both the name and the sum assured are non-empty; otherwise it shows a message.
	 */
	private void preSaveData() {
		// Storing Data for save
		
		String planNo = "834";
		String planName = "Jeevan Tarun";
		String custName = getTextExtended(nameEditText);
		String custMail = getTextExtended(mailEditText);
		String custMobNo = getTextExtended(mobNoEditText);
		String custAge = getTextExtended(ageEditText);
		String term = getTextExtended(termEditText);
		String ppt = getTextExtended(pptEditText);
		String dab = getTextExtended(dAEditText);
		String sa = getTextExtended(sumAssuredEditText);
		String bonus = getTextExtended(bonusEditText);
		// The stamp uses the default locale and a short month name, for example "2020-Jan-05
		// 14:30" in an English locale.
		String date =  new SimpleDateFormat("yyyy-MMM-dd HH:mm").format(new Date());
		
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
	 * Shows the five stored commission figures. They come from the last yearly pass of
	 * calculatePremium.
	 */
	private void showCommision() {
		String firstYrCommValue = commisionMap.get("first_YrCommision");
		String secondThirdYrCommValue = commisionMap.get("secondThird_YrCommision");
		String subsYrCommValue = commisionMap.get("subs_YrCommision");
		String bonusCommValue = commisionMap.get("Bonus_Commision");
		String totalCommValue = commisionMap.get("total_Commision");
		new AlertDialog.Builder(getActivity()).setMessage("1st yr: "+ firstYrCommValue+"\n2nd,3rd yr: "+secondThirdYrCommValue+"\nSubsequent Yrs: "+subsYrCommValue+"\nBonus: "+bonusCommValue+"\n\n" + "Total Commision: "+ totalCommValue )
		.setTitle("Commision").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.create().show();		
	}

	/**
	 * With yearly premium 14100 and term 20: 20% is 2820, 7.5% is 1057.50, which rounds to 1058
	 * and counts twice as 2116, 5% is 705 × 17 = 11985, and the bonus share of 40% × 2820 is 1128.
	 * The total is 18049. Each part is rounded to whole rupees before it is stored or added.
	 */
	private void calculateCommision(int termInt, double basicPremiumDouble) {
		__("commission method of term"+termInt);
		String commision1MulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 20);	
		String commision1DividedValueStr = divideUsingBigDecimal(commision1MulValueStr,100);
		BigDecimal commision1DividedValueBigDecimal = new BigDecimal(commision1DividedValueStr);
		commision1DividedValueBigDecimal =commision1DividedValueBigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).setScale(1,BigDecimal.ROUND_HALF_UP).setScale(0,BigDecimal.ROUND_HALF_UP);
		commisionMap.put("first_YrCommision", String.valueOf(commision1DividedValueBigDecimal));
		double commision1DividedValueDouble =Double.parseDouble(String.valueOf(commision1DividedValueBigDecimal)); 

		String commision2MulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 7.5);	
		String commision2DividedValueStr = divideUsingBigDecimal(commision2MulValueStr,100);
		BigDecimal commision2DividedValueBigDecimal = new BigDecimal(commision2DividedValueStr);
		commision2DividedValueBigDecimal =commision2DividedValueBigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).setScale(1,BigDecimal.ROUND_HALF_UP).setScale(0,BigDecimal.ROUND_HALF_UP);
		commisionMap.put("secondThird_YrCommision", String.valueOf(commision2DividedValueBigDecimal));
		double commision2DividedValueDouble =Double.parseDouble(String.valueOf(commision2DividedValueBigDecimal)); 
		String commision2MulValueStrTwice = multiplyUsingBigDecimal(commision2DividedValueDouble,2);

		String commisionSubsMulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 5);	
		String commisionSubsDividedValueStr = divideUsingBigDecimal(commisionSubsMulValueStr,100);
		BigDecimal commisionSubsDividedValueBigDecimal = new BigDecimal(commisionSubsDividedValueStr);
		commisionSubsDividedValueBigDecimal =commisionSubsDividedValueBigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).setScale(1,BigDecimal.ROUND_HALF_UP).setScale(0,BigDecimal.ROUND_HALF_UP);
		commisionMap.put("subs_YrCommision", String.valueOf(commisionSubsDividedValueBigDecimal));
		double commisionSubsDividedValueDouble =Double.parseDouble(String.valueOf(commisionSubsDividedValueBigDecimal));   
		// Subsequent-year commission covers every year after the third, so it is multiplied by the
		// term minus 3.
		String commisionSubsMulValueElevenTimesStr = multiplyUsingBigDecimal(commisionSubsDividedValueDouble, termInt-3);
		double commisionSubsMulValueElevenTimesDouble = Double.parseDouble(commisionSubsMulValueElevenTimesStr);

		// The bonus commission is taken from the rounded first-year commission, not from the
		// premium.
		String commisionBonusMulValueStr = multiplyUsingBigDecimal(commision1DividedValueDouble, 40);	
		String commisionBonusDividedValueStr = divideUsingBigDecimal(commisionBonusMulValueStr,100);
		BigDecimal commisionBonusDividedValueBigDecimal = new BigDecimal(commisionBonusDividedValueStr);
		commisionBonusDividedValueBigDecimal =commisionBonusDividedValueBigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).setScale(1,BigDecimal.ROUND_HALF_UP).setScale(0,BigDecimal.ROUND_HALF_UP);
		commisionMap.put("Bonus_Commision", String.valueOf(commisionBonusDividedValueBigDecimal));
		double commisionBonusDividedValueDouble =Double.parseDouble(String.valueOf(commisionBonusDividedValueBigDecimal));		 

		// The stored second/third figure is one year's amount, but the total adds twice that.
		String totalCommisionAmountStr = addUsingBigDecimal(commision1DividedValueDouble, commision2MulValueStrTwice);
		totalCommisionAmountStr = addUsingBigDecimal(commisionSubsMulValueElevenTimesDouble, totalCommisionAmountStr);
		totalCommisionAmountStr = addUsingBigDecimal(commisionBonusDividedValueDouble, totalCommisionAmountStr);
		BigDecimal totalCommisionAmountBigDecimal = new BigDecimal(totalCommisionAmountStr);
		totalCommisionAmountBigDecimal =totalCommisionAmountBigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).setScale(1,BigDecimal.ROUND_HALF_UP).setScale(0,BigDecimal.ROUND_HALF_UP);
		commisionMap.put("total_Commision", String.valueOf(totalCommisionAmountBigDecimal));
		
		
	}
	
	private void getValuesToDuplicate() {
		try {
			// Copies the inputs into the static DuplicateObject and asks MainActivity to add a
			// fragment tagged 834-Duplicate-. The new fragment's onDuplicateCreated reads and
			// clears these values. The survival option is not part of what gets copied.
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
			((MainActivity) getActivity()).duplicate("834-Duplicate-", getTitle());
		} catch (Exception e) {e.printStackTrace();}
	}

	/**
	 * Asks for confirmation before resetFragment clears every input and result.
	 */
	private void allowResetFragment() {
		new AlertDialog.Builder(getActivity()).setMessage("Do you want to Reset all values in (834 - Jeevan Tarun) ?")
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
		})
		.create().show();		
	}

	/**
	 * Turns all four modes back on. setChecked only reaches onCheckedChanged, so rows, dividers,
	 * backgrounds and the share list are set directly here.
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
		// Modes are added only when missing, so the list holds no duplicates when the reset comes
		// after some toggles.
		for (String mode : new String[]{"yly", "hly", "qly", "mly"}) {
			if (!shareArrayList.contains(mode)) shareArrayList.add(mode);
		}

		view1=getView().findViewById(R.id.View1);
		view1.setVisibility(View.VISIBLE);
		view2=getView().findViewById(R.id.View2);
		view2.setVisibility(View.VISIBLE);
		view3=getView().findViewById(R.id.View3);
		view3.setVisibility(View.VISIBLE);
		view4=getView().findViewById(R.id.View4);
		view4.setVisibility(View.VISIBLE);


		nameEditText.setText("");
		mobNoEditText.setText("");
		mailEditText.setText("");
		ageEditText.setText("");
		// Clearing the term fires the term watcher, which writes 44 into bonus. Bonus is cleared
		// afterwards so it ends empty.
		termEditText.setText("");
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
	 * Asks for confirmation, then leaves removal to MainActivity.
	 */
	private void removeFragment() {
		new AlertDialog.Builder(getActivity()).setMessage("Do you want to remove (834 - Jeevan Tarun Plan) ?")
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
		})
		.create().show();		
	}

	/**
	 * Sends the entered values and all shown results, both premium columns included, to
	 * ShareProvider as intent extras. The mode list goes under the key "test".
	 */
	protected void sharecustomerData(){
		__("called sharecustomerData");
		String  nametoshare, dab, term, sumAssure, year2,year3, half2,half3, qua2,qua3, mon2,mon3 , saMatAmt , bonus ,FAB ,totalMaturityAmountShare,survivalAmountShare;
		EditText nameEditText=(EditText) getView().findViewById(R.id.custNameEditText);
		nametoshare = getTextExtended(nameEditText);
		dab= getTextExtended(dAEditText);
		term = getTextExtended(termEditText);
		sumAssure = getTextExtended(sumAssuredEditText);
		year2 = getTextExtended(yeartextView2);
		year3 = getTextExtended(yeartextView3);
		half2 = getTextExtended(halftextView2);
		half3 = getTextExtended(halftextView3);
		qua2 = getTextExtended(quatextView2);
		qua3 = getTextExtended(quatextView3);
		mon2 = getTextExtended(montextView2);
		mon3 = getTextExtended(montextView3);
		
		saMatAmt = getTextExtended(saMaturityAmount);
		bonus = getTextExtended(bonusMaturityAmount);
		FAB = getTextExtended(fabMaturityAmount);
		totalMaturityAmountShare = getTextExtended(totalMaturityAmount);
		survivalAmountShare = getTextExtended(survivalamount);
		
		
		Intent i =new Intent(getActivity(), ShareProvider.class);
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
	 * Shows a DatePickerFragment that is given the touched DOB field.
	 */
	public void showDatePickerDialog(View v) {
		DialogFragment newFragment = new DatePickerFragment(v);
		newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
	}

	/**
	 * Fills derived fields from whichever field changed. An age edit clears the DOB; a DOB edit
	 * sets the nearest age; a proposer DOB edit sets the proposer age. Exceptions are only logged,
	 * and then alignmentFix is skipped.
	 */
	private void ageCalculate(EditText editText) {
		__("called age calculate");
		try
		{	
			String  dobStr = getTextExtended(dobEditText);
			
			// A typed age clears the DOB, since the two could otherwise disagree.
			if(editText == ageEditText) {
				setTextExtended(dobEditText, "");
				((TextView) getView().findViewById(R.id.dobTextView)).setText("DOB");
				int age=getIntExtended(ageEditText);
				if(age <= 12) {
					// The term makes the policy end at age 25 and the PPT ends it at age 20. Age 5
					// gives term 20, PPT 15 and bonus 42; age 0 gives 25, 20 and 44; age 12 gives
					// 13, 8 and 38. The term is written before the bonus because the term watcher
					// resets the bonus to 44.
					int term = 25 - age;
					setTextExtended(termEditText, "" + term);
					setTextExtended(pptEditText, "" + (20 - age));
					int bonus = 0;
					if(term >= 11 && term <= 15) {
						bonus = 38;
					} else if(term >= 16 && term <= 20) {
						bonus = 42;
					} else if(term > 20) {
						bonus = 44;
					}
					setTextExtended(bonusEditText, "" + bonus);
				}
			} else {
				String ageCompleted, ageNearest;
				if((editText == dobEditText)) {
					String[] agedouble = calculateAndGetAge(dobStr);
					ageCompleted = agedouble[0];
					ageNearest = agedouble[1];
					__("nearest" + ageNearest);
					__("completed" + ageCompleted);
					
					// The nearest age, the second value from calculateAndGetAge, decides validity
					// and the derived fields.
					int age = (int) Double.parseDouble(ageNearest);
					boolean validAgeBoolean = validateAge(age, true);
					
					// An out-of-range DOB clears the age, DOB, term and PPT fields, so no old
					// derived values remain.
					if(!validAgeBoolean) {
						setTextExtended(ageEditText, "");
						setTextExtended(dobEditText, "");
						((TextView) getView().findViewById(R.id.dobTextView)).setText("DOB");
						setTextExtended(termEditText, "");
						setTextExtended(pptEditText, "");
					} else {
						if((int) Double.parseDouble(ageCompleted) == 13) {
							setTextExtended(ageEditText, "" + (int) Double.parseDouble(ageCompleted));
						} else {
							setTextExtended(ageEditText, "" + age);
						}
						
						if(age <= 12) {
							int term = 25 - age;
							setTextExtended(termEditText, "" + term);
							setTextExtended(pptEditText, "" + (20 - age));
							int bonus = 0;
							if(term >= 11 && term <= 15) {
								bonus = 38;
							} else if(term >= 16 && term <= 20) {
								bonus = 42;
							} else if(term > 20) {
								bonus = 44;
							}
							setTextExtended(bonusEditText, "" + bonus);
							((TextView) getView().findViewById(R.id.dobTextView)).setText("");
							Toast.makeText(getActivity(), "Completed Age: " + (int) Double.parseDouble(ageCompleted) + "\nNearest Age: " + age + "\n\nNearest Age is Accepted", Toast.LENGTH_LONG).show();
						}
					}
				} else if(editText == dobProposerEditText)	{
					// The proposer's nearest age must be 18 to 55. It fills only the proposer age,
					// since term and PPT depend on the child.
					String dobStr1 = getTextExtended(dobProposerEditText);
					String[] agedouble = calculateAndGetAge(dobStr1);
					ageCompleted = agedouble[0];
					ageNearest = agedouble[1];
					__("nearest" + ageNearest);
					__("completed" + ageCompleted);
					
					int age = (int) Double.parseDouble(ageNearest);
					boolean validAgeBoolean = validateProposerAge(age, true);
					
					if(!validAgeBoolean) {
						setTextExtended(proposerAgeEditText, "");
						setTextExtended(dobProposerEditText, "");
						((TextView) getView().findViewById(R.id.dobProposerTextView)).setText("DOB");
					} else {
						if((int) Double.parseDouble(ageCompleted) == 13) {
							setTextExtended(proposerAgeEditText, "" + (int) Double.parseDouble(ageCompleted));
						} else {
							setTextExtended(proposerAgeEditText, "" + age);
						}
						((TextView) getView().findViewById(R.id.dobProposerTextView)).setText("");
						Toast.makeText(getActivity(), "Completed Age: " + (int) Double.parseDouble(ageCompleted) + "\nNearest Age: " + age + "\n\nNearest Age is Accepted", Toast.LENGTH_LONG).show();
					}
				}
			}
			alignmentFix();
		} catch(Exception e) {
			__("age in agecalculate method error="+e.getMessage());
		}
	}
	
	/**
	 * Writes an empty string into emptyTextView. Any failure, such as the view being gone, is
	 * ignored.
	 */
	private void alignmentFix() {
		try {
			TextView tv = (TextView) getView().findViewById(R.id.emptyTextView);
			tv.setText("");
		} catch (Exception e) { }
	}

	/**
	 * Accepts ages 0 to 12. If the flag is set, it shows the limit message before returning false.
	 */
	private boolean validateAge(int age, boolean showAlertBoolean) {
		boolean z = false;
		if(age >= 0 && age <= 12) {
			z = true;
		} else {
			showAgeLimitDialog(0, 12, " in Jeevan Tarun Plan(834)", showAlertBoolean);
		}
		return z;
	}

	/**
	 * Accepts proposer ages 18 to 55, and otherwise shows the limit message if the flag is set.
	 */
	private boolean validateProposerAge(int age, boolean showAlertBoolean) {
		boolean z;
		if(age >= 18 && age <= 55) {
			z = true;
		} else {
			showAgeLimitDialog(18, 55, " in LIC Jeevan Tarun Plan(834)", showAlertBoolean);
			z = false;
		}
		return z;
	}
	
	/**
	 * Example: 0, 12 and " in Jeevan Tarun Plan(834)" give "Age should be from 0 Years to 12 Years
	 * in Jeevan Tarun Plan(834)..!", with two spaces because the suffix starts with one.
	 */
	protected void showAgeLimitDialog(int offSet, int limit, String suffix, boolean showAlertBoolean) {
		String offSetStr = offSet + " Years";
		String limitStr = limit + " Years";
		if(showAlertBoolean) {
			showInfo("Age should be from " + offSetStr + " to " + limitStr + " " + suffix + "..!");
		}
	}

	/**
	 * Returns the trimmed text, or an empty string when reading it throws, for example on a null
	 * view.
	 */
	protected String getTextExtended(EditText editText) {
		String s = "";
		try {
			s = editText.getText().toString().trim();
		} catch (Exception e) { }
		return s;
	}
	
	/**
	 * This watcher reacts to every change without comparing old and new text. It is used only for
	 * sum assured and term.
	 */
	private void addTextListener(final EditText editText) {
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) { }
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				MasterFragment.__("ontextchanged " + s);
				// Sum assured is reformatted with commas as the user types, copied into the DAB
				// field, and the cursor is moved to the end.
				if(editText == sumAssuredEditText) {
					String string = getCommaSeparated(s.toString());
					setTextExtended(sumAssuredEditText, string);
					setTextExtended(dAEditText, string);
					sumAssuredEditText.setSelection(string.length());
				} else if(editText == termEditText) {
					// Any change to the term sets the bonus rate to 44. Callers that need another
					// bonus write it after the term.
					setTextExtended(bonusEditText, "44");
				}
				alignmentFix();
			}
		};
		editText.addTextChangedListener(textWatcher);
		editText.setTag(textWatcher);
	}
	
	/**
	 * Runs ageCalculate only when the text really changed. beforeTextChanged keeps the old text
	 * and onTextChanged compares the new text with it, so writing the same value again does not
	 * trigger recalculation or the DOB clearing it brings.
	 */
	private void addTextListener(final EditText editText, boolean setTextWatcherObj) {
		__("called textlistener for age and dob editext");
		TextWatcher textWatcher = new TextWatcher() {
			boolean proceed;
			String textBefore, textAfter;

			@Override
			public void afterTextChanged(Editable s) {
				if (proceed) {
					MasterFragment.__("afterTextChanged ");
					ageCalculate(editText);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
				MasterFragment.__("onBeforeTextChanged + " + s + " \n Start - " + start + " \n Count - " + count + " \n After - " + after);
				try {
					textBefore = s.toString();
				} catch (Exception e) {
					MasterFragment.__("Unable to getinput DAta - A");
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				MasterFragment.__("onTextChanged + " + s + " \n Start - " + start + " \n Count - "+ count + " \n Before - " + before);
				try {
					textAfter = s.toString();
				} catch (Exception e) {
					MasterFragment.__("Unable to getinput DAta - B");
				}
				// Identical text before and after, as when setText writes the current value,
				// leaves proceed false.
				if (!textAfter.equals(textBefore)) {
					proceed = true;
				} else {
					proceed = false;
				}
			}

		};
		editText.addTextChangedListener(textWatcher);
		if(setTextWatcherObj) {
			editText.setTag(textWatcher);
		}
	}

	/**
	 * Opens the date picker when the finger lifts on either DOB field.
	 */
	private void addOnTouchListener(final EditText editText) {
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP) {
					if(v.getId() == R.id.dobEditText) {
						showDatePickerDialog(v);
					} else if(v.getId() == R.id.dobProposerEditText) {
						showDatePickerDialog(v);
					}
				}
				// Returning false leaves the touch to the EditText's own handling.
				return false;
			}
		});
	}

	/**
	 * The state change itself does nothing visible. It installs a click listener holding the new
	 * state. A tap's performClick toggles first and then calls the click listener, so a tap is
	 * acted on right away. Programmatic setChecked only replaces the listener.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			final boolean isChecked) {
		buttonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v == dabCheckBox) {
					MasterFragment.__("called onCheckedChanged dabcheck");
					if(isChecked){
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
				} else if(v == yearToggleButton) {
					setPremiumRowEnabled(yearToggleButton, yearRow, view1, "yly");
				} else if(v == halfToggleButton) {
					setPremiumRowEnabled(halfToggleButton, halfyearRow, view2, "hly");
				} else if(v == quaterToggleButton) {
					setPremiumRowEnabled(quaterToggleButton, quaterRow, view3, "qly");
				} else if(v == monthToggleButton) {
					setPremiumRowEnabled(monthToggleButton, monthRow, view4, "mly");
				} else if(v == propCheckBox) {
					if(isChecked){
						getView().findViewById(R.id.dobProposerAgeLinearLayout).setVisibility(View.VISIBLE);
					} else {
						getView().findViewById(R.id.dobProposerAgeLinearLayout).setVisibility(View.GONE);
					}
					alignmentFix();
				}

				// Focus moves to the tapped control after each handled tap.
				v.requestFocusFromTouch();
			}
		});
	}

	/**
	 * A checked toggle shows its row and divider and adds its mode once. An unchecked toggle hides
	 * both and removes the mode, so the share text follows the visible rows.
	 */
	public void setPremiumRowEnabled(ToggleButton togglebutton , TableRow tablerow ,View view , String mode){
		if(togglebutton.isChecked()){
			togglebutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_bg));
			tablerow.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			if(!shareArrayList.contains(mode)) {
				shareArrayList.add(mode);
			}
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
		__("onPause 814");
	}

	/**
	 * Results are copied into the arguments before the database handler is closed. The next
	 * onActivityCreated restores them and opens a new handler.
	 */
	@Override
	public void onStop() {
		super.onStop();
		__("onStop 814");
		retainPremiumRows();
		dbHandler.close();
	}

	/**
	 * Puts every result text and toggle state into the argument bundle, which outlives the view.
	 * Only the first survival row is saved, since all five hold the same value.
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
		} catch (Exception e) {e.printStackTrace();}
	}
	
	/**
	 * Maps a proposer age to the waiver table's column name. Ages up to 25 use "<25", and each
	 * five-year band up to 51–55 has its own name. Ages above 55 give an empty name, which
	 * preCalculate's 18–55 check keeps off the calculation path.
	 */
	private String  getTableRow(int age){
		String name = "";
		if(age <= 25){
			name = "<25";
		}else if(age >= 26 && age <= 30){
			name = "26-30";
		}else if(age >= 31 && age <= 35){
			name = "31-35";
		}else if(age >= 36 && age <= 40){
			name = "36-40";
		}else if(age >= 41 && age <= 45){
			name = "41-45";
		}else if(age >= 46 && age <= 50){
			name = "46-50";
		}else if(age >= 51 && age <= 55){
			name = "51-55";
		}
		return name;
	}

	private void showSingleChoiceListDialog(View view ,int rowPosition, final String[] array, String title) {
		final EditText editText = (EditText) view;
		
		// The option currently shown in the field is preselected when it matches an entry in the
		// array.
		int index = getSelectedIndexFromArray(array, editText.getText().toString().trim());
		
		switch (view.getId()) {
		default:
			new AlertDialog.Builder(getActivity())
			.setTitle(title)
			.setSingleChoiceItems(array, index, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					dialog.dismiss();
					// Choosing an entry stores its index in optionsPosition and shows its text;
					// both have to stay paired with the optionsSB order.
					optionsPosition = item;
					editText.setText(array[item]);
				}
			})
			.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.create().show();
			break;
		}
	}
}
