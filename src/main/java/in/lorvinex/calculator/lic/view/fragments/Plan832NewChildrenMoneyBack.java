/*
 * Screen for a children's money-back premium plan: it reads the child's age, term and sum assured,
 * validates them in preCalculate, and then calculatePremium looks up a per-1000 table rate by age
 * and runs it through postCalculatePremium once for each payment mode (yearly, half-yearly,
 * quarterly, monthly). Each pass applies rebates, an optional proposer waiver read from the
 * database, and two tax rates taken from shared preferences. Maturity, bonus, FAB and survival
 * figures come from the same sum assured and term, and the yearly pass also fills commisionMap for
 * the commission dialog. Typing the child's age or date of birth fills the term, premium paying
 * term and bonus rate fields through text watchers. Premium results are copied into the fragment's
 * arguments in onStop and put back in onActivityCreated, while DuplicateObject's static fields
 * carry form values into a duplicated or loaded copy of the screen.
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
 * Implements the check-change, click and popup-menu listener interfaces itself, so one instance
 * handles the toggles, checkboxes, buttons and overflow menu registered in initialize and
 * onActivityCreated.
 */
public class Plan832NewChildrenMoneyBack extends MasterFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, PopupMenu.OnMenuItemClickListener  {

	EditText nameEditText,mobNoEditText,mailEditText,ageEditText,dobEditText,termEditText,dobProposerEditText,proposerAgeEditText,pptEditText,dAEditText,bonusEditText,sumAssuredEditText;
	TextView yeartextView2,yeartextView3,halftextView2,halftextView3,quatextView2,quatextView3,montextView2,montextView3;
	TextView saMaturityAmount,bonusMaturityAmount,fabMaturityAmount,totalMaturityAmount,sadeathAmount,bonusdeathamount,fabDeathAmount,totaldeathamount,survivalamount,survivalamount1,survivalamount2,survivalamount3;
	CheckBox dabCheckBox, propCheckBox;
	ToggleButton yearToggleButton,halfToggleButton,quaterToggleButton,monthToggleButton;
	View view1,view2,view3,view4;
	SharedPreferences preferences;
	TableRow yearRow,halfyearRow,quaterRow,monthRow;
	Button benefitButton,eligibilityButton;
	DatabaseHandler dbHandler;
	/**
	 * Tax percentages for the first year and for later years, read in onCreateView and passed to
	 * applyTax for every mode.
	 */
	double first,second; 
	/**
	 * Codes of what the share text includes: the mode codes yly, hly, qly and mly for visible
	 * premium rows, plus dab; setPremiumRowEnabled and resetFragment add a mode code only if it is
	 * absent, so each is listed at most once.
	 */
	ArrayList<String> shareArrayList;
	/**
	 * Set only when the screen was opened through the -Load- tag; onClick uses it to pick the load
	 * variant of the overflow menu.
	 */
	boolean load = false;
	/**
	 * Age, term, sum assured and proposer age as last read by preCalculate; the calculation
	 * methods read these fields rather than the inputs, so preCalculate must refresh them before
	 * calculatePremium runs.
	 */
	int ageInt = 0;
	int termInt = 0;
	int sumAssuredInt = 0;
	int propAge = 0;
	/**
	 * Commission figures written by calculateCommision on the yearly pass and read by
	 * showCommision; resetFragment overwrites each key with an empty string.
	 */
	HashMap<String,String> commisionMap = new HashMap<String, String>();
	
	/**
	 * Stores title and tag in the arguments bundle; the same bundle later also holds the results
	 * saved by retainPremiumRows, which is how they outlive the view.
	 */
	public static Plan832NewChildrenMoneyBack newInstance(String Title,String TAG) {
		Plan832NewChildrenMoneyBack frag = new Plan832NewChildrenMoneyBack();
		Bundle bundle = new Bundle();
		bundle.putString("KEY_TITLE", Title);
		bundle.putString("KEY_TAG", TAG);
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v= inflater.inflate(R.layout.fragment_814_815_plans, container, false);
		preferences = getActivity().getSharedPreferences("user_info", getActivity().MODE_PRIVATE);
		// Each preference key doubles as its own default, so a value missing from user_info falls
		// back to the number written in the key.
		first = Double.parseDouble(preferences.getString("3.625","3.625"));
		second = Double.parseDouble(preferences.getString("1.81","1.81"));
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		__("onActivityCreated");
		// initialize must come first, since every later step here uses the view fields it looks
		// up.
		initialize();

		ImageButton imgButton = (ImageButton) getView().findViewById(R.id.overflowImageButton1);
		imgButton.setOnClickListener(this);

		Button calculateButton = (Button) getView().findViewById(R.id.calculateButton);
		calculateButton.setOnClickListener(this);

		// Saved rows are restored before onDuplicateCreated, so a duplicated or loaded copy fills
		// its inputs on top of any restored results.
		restoreInstanceState(savedInstanceState);
		onDuplicateCreated();
	}

	/**
	 * Handles a one-time hand-over of form values: a tag holding -Duplicate- or -Load- means
	 * DuplicateObject was filled by the screen that asked for this copy. The values are copied in,
	 * DuplicateObject is cleared and the marker is stripped from the stored tag, so a later
	 * onActivityCreated on this fragment does not copy them again. Only the load path sets load.
	 * Any exception is printed and otherwise ignored.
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

				dAEditText.setText(DuplicateObject.DAB);
				bonusEditText.setText(DuplicateObject.Bonus);

				// Clearing here means only the fragment that consumes the marker sees these
				// values.
				DuplicateObject.resetDuplicateObject();

				Toast.makeText(getActivity(),"Duplicate created successfully", Toast.LENGTH_SHORT).show();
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

				Toast.makeText(getActivity(),"Loaded successfully", Toast.LENGTH_SHORT).show();

				tag = tag.replace("-Load-", "");
				setTagExtended("KEY_TAG", tag);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Puts back the result texts and toggle states that retainPremiumRows wrote into the arguments
	 * in onStop. The retainRows flag is false until the first onStop, so a fresh screen keeps its
	 * layout defaults. All four survival fields take the single saved survival text, since
	 * calculateSurvivalAmount and resetPremiumRows write the same text to each.
	 */
	private void restoreInstanceState(Bundle savedInstanceState) {
		__("restoreInstanceState");
		try {
			Bundle args = getArguments();
			boolean retainRows = args.getBoolean("retainRows",false);
			if (retainRows) {
				yeartextView2.setText(args.getString("yeartextView2"));
				yeartextView3.setText(args.getString("yeartextView3"));
				halftextView2.setText(args.getString("halftextView2"));
				halftextView3.setText(args.getString("halftextView3"));
				quatextView2.setText(args.getString("quatextView2"));
				quatextView3.setText(args.getString("quatextView3"));
				montextView2.setText(args.getString("montextView2"));
				montextView3.setText(args.getString("montextView3"));

				saMaturityAmount.setText(args.getString("saMaturityAmount"));
				bonusMaturityAmount.setText(args.getString("bonusMaturityAmount"));
				fabMaturityAmount.setText(args.getString("fabMaturityAmount"));
				totalMaturityAmount.setText(args.getString("totalMaturityAmount"));
				sadeathAmount.setText(args.getString("sadeathAmount"));
				bonusdeathamount.setText(args.getString("bonusdeathamount"));
				fabDeathAmount.setText(args.getString("fabDeathAmount"));
				totaldeathamount.setText(args.getString("totaldeathamount"));
				survivalamount.setText(args.getString("survivalamount"));
				survivalamount1.setText(args.getString("survivalamount")); 
				survivalamount2.setText(args.getString("survivalamount"));
				survivalamount3.setText(args.getString("survivalamount")); 

				yearToggleButton.setChecked(args.getBoolean("yearToggleButton"));
				halfToggleButton.setChecked(args.getBoolean("halfToggleButton"));
				quaterToggleButton.setChecked(args.getBoolean("quaterToggleButton"));
				monthToggleButton.setChecked(args.getBoolean("monthToggleButton"));

				// Re-applying each toggle brings its row, divider view and share code in line with
				// the restored state; setChecked alone only arms a click listener through
				// onCheckedChanged.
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
	 * Initialize the view variables from layout & set listeners
	 */
	private void initialize() {
		__("called initialize");
		// The handler is opened here and closed in onStop, so each view creation opens a new one.
		dbHandler = new DatabaseHandler(getActivity());
		dbHandler.getWritableDatabase();

		benefitButton= (Button) getView().findViewById(R.id.benefitButton);
		eligibilityButton = (Button) getView().findViewById(R.id.EligibilityButton);
		benefitButton.setOnClickListener(this);
		eligibilityButton.setOnClickListener(this);

		nameEditText = (EditText) getView().findViewById(R.id.custNameEditText);
		mailEditText = (EditText) getView().findViewById(R.id.mailEditText);
		mobNoEditText = (EditText) getView().findViewById(R.id.mobNoEditText);
		dobEditText = (EditText) getView().findViewById(R.id.dobEditText);
		ageEditText = (EditText) getView().findViewById(R.id.ageEditText);
		termEditText = (EditText) getView().findViewById(R.id.termEditText);

		dobProposerEditText = (EditText) getView().findViewById(R.id.dobProposerEditText);
		proposerAgeEditText = (EditText) getView().findViewById(R.id.ageProposerEditText);

		pptEditText = (EditText) getView().findViewById(R.id.pptEditText);
		dAEditText = (EditText) getView().findViewById(R.id.doubleAccidentEditText);
        bonusEditText = (EditText) getView().findViewById(R.id.bonusEditText);

		sumAssuredEditText = (EditText) getView().findViewById(R.id.sumAssuredEditText);
		// The hint matches the 0 to 12 range enforced by preCalculate and validateAge.
		ageEditText.setHint("(0-12)");
		// Term is not typed; ageCalculate fills it as 25 minus the age.
		termEditText.setFocusable(false);

		// Matches preCalculate's rule of at least 100000 in steps of 10000.
		sumAssuredEditText.setHint("Min 1,00,000");


		yeartextView2 =(TextView) getView().findViewById(R.id.yeartextView2);
		yeartextView3 =(TextView) getView().findViewById(R.id.yeartextView3);
		halftextView2 =(TextView) getView().findViewById(R.id.halftextView2);
		halftextView3 =(TextView) getView().findViewById(R.id.halftextView3);
		quatextView2 =(TextView) getView().findViewById(R.id.quatextView2);
		quatextView3 =(TextView) getView().findViewById(R.id.quatextView3);
		montextView2 =(TextView) getView().findViewById(R.id.montextView2);
		montextView3 =(TextView) getView().findViewById(R.id.montextView3);
		dabCheckBox = (CheckBox) getView().findViewById(R.id.dabCheckbox);
		propCheckBox =  (CheckBox) getView().findViewById(R.id.proposerCheckbox);
		// The proposer option and its DOB and age inputs start visible, while the DAB row and its
		// checkbox are hidden.
		propCheckBox.setVisibility(View.VISIBLE);
		getView().findViewById(R.id.dobProposerAgeLinearLayout).setVisibility(View.VISIBLE);
		getView().findViewById(R.id.DABLinearLayout).setVisibility(View.GONE);
		dabCheckBox.setVisibility(View.GONE);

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
		
		TextView survivalLabel = (TextView) getView().findViewById(R.id.survival5yrlabel);
		TextView survivalLabel1 = (TextView) getView().findViewById(R.id.survival10yrlabel);
		TextView survivalLabel2 = (TextView) getView().findViewById(R.id.survival15yrlabel);
		TextView survivalLabel3 = (TextView) getView().findViewById(R.id.survival20yrlabel);
		
		// The survival rows are relabelled for the 18th, 20th and 22nd years and the fourth row is
		// hidden, matching the three survival lines in the share text.
		survivalLabel.setText("At 18th Year: ");
		survivalLabel1.setText("At 20th Year: ");
		survivalLabel2.setText("At 22nd Year: ");
		survivalLabel3.setVisibility(View.GONE);
		survivalamount3.setVisibility(View.GONE);
		
		// Tapping either DOB field opens the date picker.
		addOnTouchListener(dobEditText);
		addOnTouchListener(dobProposerEditText);

		// The two-argument watcher recalculates age only when the text really changed; term and
		// sum assured get the plain watcher, which reformats the sum assured or resets the bonus.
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
		// The toggles and checkboxes go through onCheckedChanged, which arms a click handler
		// instead of acting at once.
		yearToggleButton.setOnCheckedChangeListener(this);
		halfToggleButton.setOnCheckedChangeListener(this);
		quaterToggleButton.setOnCheckedChangeListener(this);
		monthToggleButton.setOnCheckedChangeListener(this);

		yearRow =  (TableRow) getView().findViewById(R.id.tableRow1);
		halfyearRow =  (TableRow) getView().findViewById(R.id.tableRow2);
		quaterRow =  (TableRow) getView().findViewById(R.id.tableRow3);
		monthRow =  (TableRow) getView().findViewById(R.id.tableRow4);

		// All four mode rows start visible to agree with shareArrayList, which starts with all
		// four mode codes.
		yearRow.setVisibility(View.VISIBLE);
		halfyearRow.setVisibility(View.VISIBLE);
		quaterRow.setVisibility(View.VISIBLE);
		monthRow.setVisibility(View.VISIBLE);


		view1 =getView(). findViewById(R.id.View1);
		view1.setVisibility(View.VISIBLE);
		view2 =getView(). findViewById(R.id.View2);
		view2.setVisibility(View.VISIBLE);
		view3 =getView(). findViewById(R.id.View3);
		view3.setVisibility(View.VISIBLE);
		view4 =getView(). findViewById(R.id.View4);
		view4.setVisibility(View.VISIBLE);
		// Seeded with dab and every mode code, so the first share includes every row.
		shareArrayList  = new ArrayList<String>();

		shareArrayList.add("dab");
		shareArrayList.add("yly");
		shareArrayList.add("hly");
		shareArrayList.add("qly");
		shareArrayList.add("mly");

	}

	/**
	 * Validates inputs in a fixed order and stops at the first failure: blank age or term, age
	 * outside 0 to 12, blank proposer age, proposer age outside 18 to 55, age plus term over 25,
	 * then sum assured. Only a full pass reaches calculatePremium and returns early; every failure
	 * falls through to resetPremiumRows, so old results are not left next to a rejected input.
	 */
	public void preCalculate() {

		__("called preCalculate");
		String agevalidate = getTextExtended(ageEditText).trim();
		String propAgevalidate = getTextExtended(proposerAgeEditText).trim();
		String termvalidate = getTextExtended(termEditText);
		String sumAssure = getTextExtended(sumAssuredEditText);
		// These are cached before validation because calculatePremium and its helpers read the
		// fields instead of the inputs.
		ageInt = getIntExtended(ageEditText);
		termInt = getIntExtended(termEditText);
		propAge = getIntExtended(proposerAgeEditText);

		if (agevalidate.equals("") || termvalidate.equals("")) {
			showInfo("Age and Term Cannot be Left Blank"); 
		}else if (!((ageInt >= 0) && (ageInt <= 12))) { 
			showInfo("Age Should be Within 0 to 12 in New Children's Money Back Plan..!");
		} 

		else {
			__("term is = "+termInt);
			// Both proposer checks apply only while the proposer option is checked.
			if (propCheckBox.isChecked() && (propAgevalidate.equals(""))) {

				showInfo("Proposer Age Cannot be Left Blank");

			} else {
				__("sumassure value "+sumAssure);
				if (propCheckBox.isChecked() && ((propAge < 18) || (propAge > 55))) {
					showInfo("Proposer Age Should be Within 18 to 55 in New Children's Money Back Plan..!");
				} else if ((ageInt + termInt) > 25) {
					String message =ErrormessageOnMetrixTenure(ageInt, termInt);
					showInfo(message);
				} else {

					// The grouped pattern lets parse accept comma-separated text such as 2,00,000
					// and yield 200000. If parsing fails, sumAssuredInt keeps its previous value,
					// so it is the blank check in the next condition that rejects empty text.
					DecimalFormat df = new DecimalFormat("##,##,##0");
					try {
						sumAssuredInt = df.parse(sumAssure).intValue();
						__("sumAssuredInt "+sumAssuredInt);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					__("SUMASSURE IS"+sumAssuredInt);
					// For example 105000 fails as not a multiple of 10000, while 110000 passes.
					if ((sumAssure.equals(""))|| (sumAssuredInt < 100000) || (sumAssuredInt % 10000)!=0 ) {
						showInfo("Enter Valid Sum Assured Value which should be Minimum of 1,00,000 and Multiples of 10000..!");
					} else {
						__("entered Sa cal");
						// If the proposer would pass 70 by the end of the term, the option is
						// unchecked before calculating, so the premiums leave out the waiver;
						// proposer age 52 with term 20 gives 72 and triggers this.
						if (propCheckBox.isChecked() && (termInt+propAge > 70)) {
							propCheckBox.setChecked(false);
							showInfo("The Maximum cover ceasing age for proposer is "+70+". So Premium Waiver Rider Beenefit has been disabled..!");
						}
						calculatePremium();
						return;
					} 
				}
			}
		}
		// Reached on every failed check above.
		resetPremiumRows();

	}

	/**
	 * Builds the over-age message by taking the excess over 25 off each input in turn: age 10 and
	 * tenure 20 give an excess of 5, so it suggests term 15 or age 5. If age plus tenure is 25 or
	 * less, both suggestions stay 0; preCalculate calls it only when the sum is above 25.
	 */
	private String ErrormessageOnMetrixTenure(int age,int tenure) {
		
		int term2 = 0,age2 = 0;
		if ((age+tenure) > 25) {
			int total = (age + tenure);
			int diff = (total-25);
			term2 = (tenure-diff);
			age2 = (age-diff);
		}
		String msg = "For given age "+age+", maximum term allowed is only "+term2+" Years " +
				"(or) For given term "+tenure+", maximum age allowed is "+age2+" Years (Because, Maximum Age at Maturity is 25 Years Only)";
		return msg;
	}

	private void basicInfo() {
		
	}

	// Premium calculation for all modes
	public void calculatePremium() {
		__("called calculate premium");
		try {
			__("age is "+ageInt);
			__("term is "+termInt);

			// Table rate chosen by the child's age and applied per 1000 of sum assured in
			// postCalculatePremium; ages outside 0 to 12 leave it at 0.0, a case preCalculate
			// already rejects.
			double premium = 0.0;
			switch (ageInt) {
			case 0:
				premium = 44.15;
				break;
			case 1:
				premium = 46.15;
				break;
			case 2:
				premium = 48.35;
				break;
			case 3:
				premium = 50.90;
				break;
			case 4:
				premium = 53.80;
				break;
			case 5:
				premium = 57.00;
				break;
			case 6:
				premium = 60.65;
				break;
			case 7:
				premium = 64.75;
				break;
			case 8:
				premium = 69.40;
				break;
			case 9:
				premium = 74.65;
				break;
			case 10:
				premium = 80.60;
				break;
			case 11:
				premium = 86.10;
				break;
			case 12:
				premium = 93.90;
				break;
			default:		
				break;
			
			}
			// The rate is passed on as text and parsed back in each pass, so every mode starts
			// from the same unadjusted rate.
			String TablePremiumStr =""+premium;
			
			__("==>TablePremium - " + TablePremiumStr);
			
			// One pass per mode; only the yearly pass also refreshes commisionMap.
			postCalculatePremium(TablePremiumStr,"YLY",yeartextView2,yeartextView3);
			postCalculatePremium(TablePremiumStr,"HLY",halftextView2,halftextView3);
			postCalculatePremium(TablePremiumStr,"QLY",quatextView2,quatextView3);
			postCalculatePremium(TablePremiumStr,"MLY",montextView2,montextView3);
			// Maturity and survival figures depend only on sum assured and term, not on the mode
			// premiums.
			calculateMaturityAmount(sumAssuredInt,termInt);
			calculateSurvivalAmount(termInt,sumAssuredInt);
			
			hideKeyboard();
			
			// scrollToButton and alignmentFix only adjust the view after the results are written.
			scrollToButton();
			
			alignmentFix();
			
		} catch (Exception e) {

			// If a pass fails part way, rows already written keep their new values and later ones
			// keep their old ones; the error is only logged.
			__("Exception  - " + e.getMessage());
		}
			
		System.gc();
	}
	
	/**
	 * Turns the per-1000 table rate into the two displayed premiums for one mode: mode rebate,
	 * sum-assured rebate, DAB loading, scaling by sum assured, splitting into instalments, adding
	 * the proposer waiver, then adding tax at the first-year and later-year rates. Example for
	 * monthly at age 5 with sum assured 200000: 57.00 less 2 is 55.00, times 200000 over 1000 is
	 * 11000.00, over 12 is 916.67, and at a first-year rate of 3.625 the tax is 33.23, giving
	 * 949.90, rounded to 950.
	 */
	public void postCalculatePremium(String TablePremiumStr,String mode,TextView tv1,TextView tv2) throws Exception {
		
		double tablepremiumdouble = Double.parseDouble(TablePremiumStr);
		
		__("==> String TablePremium - " + TablePremiumStr);
		
			// rebate on table premium for yearly and half-yearly modes
			if (mode.equals("YLY")) {
		
			// Yearly gets 2% off the table rate and half-yearly 1%; quarterly and monthly use it
			// unchanged. For 57.00 yearly this gives 55.86.
			tablepremiumdouble= tablepremiumdouble - ((2 * tablepremiumdouble)/100);
				
		
			} else if (mode.equals("HLY")) {
			
				
			tablepremiumdouble = tablepremiumdouble - ((1*tablepremiumdouble)/100);
			} 
			
		  // The sum-assured rebate is subtracted after the mode rebate, so the percentage rebate
		  // is taken on the full table rate.
		  tablepremiumdouble = applySArebate(	tablepremiumdouble,sumAssuredInt);
			
			// adding premium double accident
			tablepremiumdouble = applyDAB(tablepremiumdouble,ageInt);
			
		    // Rate times sum assured over 1000 gives the yearly basic premium, kept to two
		    // decimals by the helpers.
		    String mulValue =	multiplyUsingBigDecimal(tablepremiumdouble,sumAssuredInt);
			String basicPremiumStr=divideUsingBigDecimal(mulValue,1000);
			 
			 __("==> basic premium -" + basicPremiumStr);
			
			// calculating Half Yearly,Quaterly,Monthly Premium
			 
			 if(mode.equals("YLY")){
				 // calculating commmision
				 double basicPremiumDouble = Double.parseDouble(basicPremiumStr);
				 // Commission is based on the yearly basic premium, before waiver and tax.
				 calculateCommision(termInt,basicPremiumDouble);
			 }
			 
			 else if (mode.equals("HLY")) {
				 // The other modes split the yearly basic premium evenly, each result rounded to
				 // two decimals.
				 basicPremiumStr = divideUsingBigDecimal(basicPremiumStr, 2);
				
				 __("==> mode premiumStr -" + basicPremiumStr);
			 } 
			 else if(mode.equals("QLY")){
				 basicPremiumStr=divideUsingBigDecimal(basicPremiumStr, 4);
				  __("==> mode premiumStr -" + basicPremiumStr);
			 }
			 else if (mode.equals("MLY")) {
				 basicPremiumStr = divideUsingBigDecimal(basicPremiumStr, 12);
			 }
			
			 
			 double basicPremiumDouble = Double.parseDouble(basicPremiumStr);
			 __("==> basicPremiumDouble -" + basicPremiumDouble);
			
			 // adding premium waiver benefit when the proposer option is checked
			 if (propCheckBox.isChecked()) {
					// The waiver rate comes from the column for the proposer's age band and the
					// row for the term; it is a percentage of this mode's premium.
					String tableRow = getTableRow(propAge);
					dbHandler.getClass();
					String query = " SELECT "+ "\""+ tableRow + "\"" + " FROM New_Children_Money_back where Term = \""+termInt+"\"  ";
					__("query - " + query);
					String propdata = dbHandler.getSqlData(query);
					
					// A null or non-numeric database value makes parseDouble throw, which ends
					// this pass and reaches calculatePremium's catch.
					double pwbr = (Double.parseDouble(propdata)/100)*basicPremiumDouble;

					// addUsingBigDecimal rounds the sum to a whole number, so with the waiver the
					// premium going into tax has no fractional part.
					basicPremiumDouble = Double.parseDouble(addUsingBigDecimal(basicPremiumDouble,	""+pwbr));
				}
			
			// stacking 1st year tax
				String netFirstYearPremiumStr = applyTax(basicPremiumDouble,first);
				
				// stacking 2nd year onwards  tax
				String netNextYearPremiumStr = applyTax(basicPremiumDouble,second);
				
			 // printing on UI
				tv1.setText(getCommaSeparated(netFirstYearPremiumStr));
				// The second figure applies the later-year tax rate to the same premium; both go
				// through getCommaSeparated for display.
				tv2.setText(getCommaSeparated(netNextYearPremiumStr));
			
	}

	/**
	 * Flat reduction of the per-1000 rate by sum-assured band: 2 for 200000 to 495000, 3 for
	 * 500000 and above, none below 200000. Accepted sums step by 10000, so 490000 is the last in
	 * the lower band and 500000 the first in the upper.
	 */
	public double applySArebate(double tablePremiumDouble,int sum) {

		__("entered SAandDABrebatemethod");
			
				if (sum >= 200000 && sum <= 495000) {
					tablePremiumDouble =tablePremiumDouble - 2;
					
				} else if (sum >= 500000) {
					
					tablePremiumDouble =tablePremiumDouble - 3;

				}
			
		return tablePremiumDouble;

	}
	
	/**
	 * Adds 1.15 to the rate only when dabCheckBox is checked and the age is at least 18; otherwise
	 * the rate comes back as it went in.
	 */
	public double applyDAB(double TablePremiumDouble,int age) {

		if (dabCheckBox.isChecked() && age >= 18 ) {
			
			
			TablePremiumDouble =TablePremiumDouble +1.15;
		} else {
			TablePremiumDouble = TablePremiumDouble + 0;
		}

		return TablePremiumDouble;

	}	
	
	/**
	 * The tax is the percentage of the premium rounded to two decimals, then added back and
	 * rounded to a whole number by addUsingBigDecimal. With premium 5586.00 and rate 3.625: tax
	 * 202.49, sum 5788.49, which the stepwise rounding turns into 5788.5 and then 5789.
	 */
	public String applyTax (double basicPremiumDouble, double taxPercentageDouble) {
		__("called tax method");

		String taxMulValueStr = multiplyUsingBigDecimal(
				basicPremiumDouble,
				taxPercentageDouble);

		String taxAfterDivideStr = divideUsingBigDecimal(taxMulValueStr,
				100);

		__("taxAmount in str =" + taxAfterDivideStr);

		String netPremiumtAmountStr = addUsingBigDecimal(
				basicPremiumDouble,
				taxAfterDivideStr);
		__("string netPremiumafterTax ="
				+ netPremiumtAmountStr);

				return netPremiumtAmountStr;
		
	}
	
	/**
	 * calculating Maturity Amount
	 * @param sumAssuredInt
	 * @param termInt
	 */
	private void calculateMaturityAmount(int sumAssuredInt,int termInt) {
		
		// The guaranteed part is 40% of sum assured rounded to a whole number; 200000 gives 80000.
		__("Enterd cal mature --sumassured int"+sumAssuredInt+ "term int"+termInt);
		
		String SAmatureMulValueStr = multiplyUsingBigDecimal(sumAssuredInt,
				40.0);
		
		String SAmatureAfterDivideStr = divideUsingBigDecimal(	SAmatureMulValueStr,
				100);
		
		BigDecimal value1 = new BigDecimal(SAmatureAfterDivideStr).setScale(2,BigDecimal.ROUND_HALF_UP).setScale(1,BigDecimal.ROUND_HALF_UP).setScale(0,BigDecimal.ROUND_HALF_UP);
		__("SAof40%=" + value1);
		
		String saAmountStr= String.valueOf(value1);
		saMaturityAmount.setText(getCommaSeparated(saAmountStr));
		

		// The bonus and FAB methods write their own display fields and return amounts with two
		// decimals, which are added here to the rounded 40% figure.
		double bonusAmountDouble = applybonus(sumAssuredInt,bonusMaturityAmount,termInt);
		double FABAmountDouble = applyFAB(sumAssuredInt,fabMaturityAmount,termInt);
		// Each addition rounds to a whole number, so the total is built from two rounded
		// additions.
		String totalMaturityAmountStr = addUsingBigDecimal(
				bonusAmountDouble,
				saAmountStr);
		
		totalMaturityAmountStr = addUsingBigDecimal(
				FABAmountDouble,
				totalMaturityAmountStr);
		
		
		totalMaturityAmount.setText(getCommaSeparated(totalMaturityAmountStr));

	}


	/**
	 * Bonus is the rate per 1000 from the bonus field times sum assured over 1000, times the full
	 * term; the shown value is rounded to a whole number while the returned one keeps two
	 * decimals. Example: rate 42, sum assured 200000 and term 20 give 8400 a year and 168000 in
	 * all.
	 */
	private double applybonus(int sumAssuredInt, TextView textView,
			int termInt) {
		
		int bonusInt = getIntExtended(bonusEditText);
		
		String bonusMulValueStr = multiplyUsingBigDecimal(bonusInt,
				sumAssuredInt);
		String bonusDividedValueStr = divideUsingBigDecimal(bonusMulValueStr, 1000);
		
		double bonusdividedAmountDouble = Double.parseDouble(bonusDividedValueStr);
		
		String bonusAmountStr  = multiplyUsingBigDecimal(bonusdividedAmountDouble, termInt);
		
		__("BonusAmountStr--"+bonusAmountStr);
		
		BigDecimal bonusAmountBigDecimal = new BigDecimal(bonusAmountStr).setScale(2,BigDecimal.ROUND_HALF_UP).setScale(1,BigDecimal.ROUND_HALF_UP).setScale(0,BigDecimal.ROUND_HALF_UP);
		
		textView.setText(getCommaSeparated(String.valueOf(bonusAmountBigDecimal)));
		
		__("Bonus--"+"bonusAmountBigDecimal--"+bonusAmountBigDecimal);
		
		
		double bonusAmountDouble = Double.parseDouble(bonusAmountStr);
		
		__("Bonus--"+"bonusAmountDouble--"+bonusAmountDouble);
		return bonusAmountDouble;
	}


	/**
	 * Looks up the FAB rate in the column chosen by getSAIntervalForFAB and the row for this term,
	 * takes it as an int and scales it by sum assured over 1000. The result is shown rounded to a
	 * whole number and returned with two decimals.
	 */
	private double applyFAB(int sumAssuredInt, TextView textView,int termInt ) {
		String saIntervalForFAB = getSAIntervalForFAB(sumAssuredInt);
		dbHandler.getClass();
		String query = " SELECT "+ "\""+ saIntervalForFAB + "\"" + " FROM New_Money_Back_20yrs_and_25yrs_FAB where Term = \""+termInt+"\"  ";
		__("applyFAB Query: - " + query);
		String FABStr = dbHandler.getSqlData(query);
		int FABAmountInt = getIntFromString(FABStr);
		
		__("FABAmountInt--"+FABAmountInt);
		
		String FABMulValueStr = multiplyUsingBigDecimal(FABAmountInt, sumAssuredInt);
		String FABDividedValueStr = divideUsingBigDecimal(FABMulValueStr, 1000);
		
		__("FABDividedValueStr--"+FABDividedValueStr);
		textView.setText(getCommaSeparated(String.valueOf(new BigDecimal(FABDividedValueStr).setScale(2,BigDecimal.ROUND_HALF_UP).setScale(1,BigDecimal.ROUND_HALF_UP).setScale(0,BigDecimal.ROUND_HALF_UP))));
		double FABAmountDouble = Double.parseDouble(FABDividedValueStr);
		
		__("FAB--"+"FABAmountDouble--"+FABAmountDouble);
		return FABAmountDouble;
	}

	/**
	 * Each survival payment is 20% of sum assured, 40000.00 for 200000, and the same figure goes
	 * to all four survival fields.
	 */
	private void calculateSurvivalAmount(int term, int sum) {
		String SurvivalamountStr = multiplyUsingBigDecimal(20.0,
				sum);
		SurvivalamountStr = divideUsingBigDecimal(SurvivalamountStr, 100);
        
		survivalamount.setText(getCommaSeparated(SurvivalamountStr));
		survivalamount1.setText(getCommaSeparated(SurvivalamountStr));
		survivalamount2.setText(getCommaSeparated(SurvivalamountStr));
		survivalamount3.setText(getCommaSeparated(SurvivalamountStr));
	
	}


	/**
	 * Common method to multiply using BigDecimal, rounded half up to 2 decimals
	 * @param tablepremiumdouble
	 * @param sumAssuredInt
	 * @return
	 */
	private  String multiplyUsingBigDecimal(double tablepremiumdouble,
			double sumAssuredInt) {
		
		// Going through String.valueOf gives BigDecimal the double's short decimal form, so 55.86
		// is used as 55.86 rather than its binary expansion; the product is then rounded half up
		// to two decimals.
		String valStr = String.valueOf(sumAssuredInt);
		BigDecimal value1 = new BigDecimal(valStr);
		String tablepremiumStr = String.valueOf(tablepremiumdouble);
		BigDecimal value2 = new BigDecimal(tablepremiumStr);
		
		__("tablepremiumdouble"+tablepremiumdouble);
		__("multiplying with="+sumAssuredInt);
		__("value1mul=" + value1);
		__("value2mul=" + value2);
		
		BigDecimal multipliedValue = (value2.multiply(value1)).setScale(2, BigDecimal.ROUND_HALF_UP);
		__("bigdecimalmul=" + multipliedValue);
		return String.valueOf(multipliedValue);
	}

	/**
	 * Common method to divide using BigDecimal, rounded half up to 2 decimals
	 * @param mul
	 * @param divideBy
	 * @return
	 */
	private String divideUsingBigDecimal(String mul, int divideBy) {
		// An int divisor becomes an exact BigDecimal; every caller here passes 2, 4, 12, 100 or
		// 1000, so the divisor is never zero.
		BigDecimal value1 = new BigDecimal(mul);
		BigDecimal value2 = new BigDecimal(divideBy);

		__("value1div=" + value1);
		__("value2div=" + value2);

		// For example 11000.00 over 12 is 916.666..., kept as 916.67.
		BigDecimal dividedValue = value1.divide(value2, 2,
				RoundingMode.HALF_UP);

		__("bigdecimaldiv=" + dividedValue);
		return String.valueOf(dividedValue);
	}

	/**
	 * Common method to add using BigDecimal, rounded to a whole number
	 * @param basicPremiumDouble
	 * @param taxAfterDivideStr
	 * @return
	 */
	private String addUsingBigDecimal(double basicPremiumDouble, String taxAfterDivideStr) {
		String valStr = String.valueOf(basicPremiumDouble);
		BigDecimal value1 = new BigDecimal(valStr);
		BigDecimal value2 = new BigDecimal(taxAfterDivideStr);
		
		__("addUsingBigDecimal==value1=" + value1);
		__("addUsingBigDecimal==value2=" + value2);

		// Rounding runs to 2, then 1, then 0 decimal places, each step half up on the previous
		// result, so 5788.49 becomes 5788.5 and then 5789.
		BigDecimal addedValue = (value1.add(value2)).setScale(2,BigDecimal.ROUND_HALF_UP).setScale(1,BigDecimal.ROUND_HALF_UP).setScale(0,BigDecimal.ROUND_HALF_UP);

		__("bigdecimaldiv=" + addedValue);
		return String.valueOf(addedValue);
	}

	/**
	 * Sets every result field to a dash and also clears the proposer DOB and age, so after a
	 * rejected calculation those must be entered again.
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
		
	}

	/**
	 * One click handler for the buttons registered in initialize and onActivityCreated, told apart
	 * by view id.
	 */
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.benefitButton:
			callButtonShow("file:///android_asset/832-Benefits.html");
			break;

		case R.id.EligibilityButton:
			callButtonShow("file:///android_asset/832-Eligibility.html");
			break;

		case R.id.overflowImageButton1:
			 PopupMenu popup = new PopupMenu(getActivity(), v);
			 popup.setOnMenuItemClickListener(this);
			 // The load flag picks the menu variant for a screen opened through -Load-.
			 if(load){
				 popup.getMenuInflater().inflate(R.menu.fragment_overflow_menu_load, popup.getMenu());
			 }else{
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
	 * Shows a bundled HTML asset in a WebView inside an alert dialog, zoomed out and with zoom
	 * controls; the dialog's only button dismisses it.
	 */
	private void callButtonShow(String fileName){

		WebView webView = new WebView(getActivity());
		webView.getSettings()
		.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.loadUrl(fileName);

		new AlertDialog.Builder(getActivity())
		.setView(webView)
		.setPositiveButton("Close",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				}).show();

	}
	
	/**
	 * Posts the scroll half a second later on a Handler of the calling thread, then focuses the
	 * yearly toggle and scrolls to the bottom of the scroll view. If the view is gone by then,
	 * getView returns null and the exception is swallowed.
	 */
	private void scrollToButton(){
		
	new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					((ToggleButton) getView().findViewById(R.id.yearbutton)).requestFocusFromTouch();
					ScrollView sv = (ScrollView) getView().findViewById(R.id.scrollView1);
					sv.scrollTo(0, sv.getBottom());
				} catch (Exception e) {
				}
			}
		}, 500);

		

	}
	
	


	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {			
		case R.id.frag_action_share:
			// The share text is built only when a channel is picked, so it reads the result fields
			// as they are at that moment.
			final CharSequence[] items = {"SMS","Others (Like Email, Whatsapp, etc.,)"};

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					
					// This local lookup of the name field shadows the field of the same name and
					// uses the same view id.
					EditText nameEditText = (EditText) getView().findViewById(R.id.custNameEditText);
					String nametoshare = getTextExtended(nameEditText);
					String mobileNo = getTextExtended(mobNoEditText);
					String dab 						= getTextExtended(dAEditText);
					String term 						= getTextExtended(termEditText);
					String sumAssure 		= getTextExtended(sumAssuredEditText); 	

					String year2 		= getTextExtended(yeartextView2);
					String half2 		= getTextExtended(halftextView2);
					String qua2 		= getTextExtended(quatextView2);
					String mon2 		= getTextExtended(montextView2);
					String title = getTitle();

					String year="";
					String half="";
					String qua="";
					String mon="";
					// Maturity is labelled at term plus one, so term 20 is shown as year 21.
					int termint  = getIntFromString(term);
				int	termint1 = termint+1;
					
					String totalMaturityAmountShare = getTextExtended(totalMaturityAmount);
					String survivalAmountShare = getTextExtended(survivalamount);
					
					// Only modes still in shareArrayList get a premium line; a mode hidden by its
					// toggle leaves its string empty.
					for (String string : shareArrayList) {
						__("array is "+string);
						if (string.equals("yly")) {
							year = "\n\nYLY: "+year2+"";
						}else if (string.equals("hly")) {
							half = "\nHLY: "+half2+"";
						}else if (string.equals("qly")) {
							qua = "\nQLY: "+qua2+"";
						}
						else if (string.equals("mly")) {
							mon = "\nECS/SSS: "+mon2+"";
						} else if (string.equals("dab")) {
							dab = ""+dab+"";
						}
					}
					
					// Only first-year premiums go into the text, and the one survival amount is
					// repeated for the 18th, 20th and 22nd years.
					String textToShare ="Dear "+nametoshare+","+
							"\n\nYour LIC Policy Quote is given below:"
							+"\n\nPlan: ("+title+")\nTerm: "+term+" years"+""+"\nS.A: "+sumAssure+""+"\nPWB: "+dab+""+
							"\n\n1st Yr Premium:"+year+""+half+""+qua+""+mon+""
							+"\n\nSurvival Benefit:\n\n18th Year: "+survivalAmountShare+""
							+"\n20th Year: "+survivalAmountShare+""+"\n22nd Year: "+survivalAmountShare+""
							+"\n\nMaturity @ "+termint1+" Year: "+totalMaturityAmountShare+""
							+"\n\n(Disclaimer: The above shown premium is for indicative purpose only)"+
							"\n\nRegards,\n"+InfoContainer.NAME+"\n"+InfoContainer.MOBILE_NO+"";
					
					// SMS opens a view intent on an sms: URI for the customer's mobile number with
					// the text as sms_body; any other choice uses a plain-text send intent. Both
					// go through a chooser.
					if (items[item].equals("SMS")) {
						Intent smsIntent = new Intent(Intent.ACTION_VIEW);
						smsIntent.setData(Uri.parse("sms:"+mobileNo));
						smsIntent.putExtra("sms_body", textToShare);
						startActivity(Intent.createChooser(smsIntent, "How do you want to share?"));
					} else {
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("text/plain");
						shareIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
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
	 * Copies the form fields, plan number and name, and a timestamp into a CustomerDetails, then
	 * saves it through savePlanData only when name and sum assured are both filled. The object is
	 * filled even when saving is refused.
	 */
	private void preSaveData(){
		// Get the values in editText fields
		String plano = "832";
		String planName = "New Children's Money Back Plan";
		String custName = getTextExtended(nameEditText);
		String custMail = getTextExtended(mailEditText);
		String custMobNo = getTextExtended(mobNoEditText);
		String custAge = getTextExtended(ageEditText);
		String term = getTextExtended(termEditText);
		String ppt = getTextExtended(pptEditText);
		String dab = getTextExtended(dAEditText);
		String sa = getTextExtended(sumAssuredEditText);
		String bonus = getTextExtended(bonusEditText);
		// The timestamp uses the device's default locale and time zone, with the month as a short
		// name.
		String date = new SimpleDateFormat("yyyy-MMM-dd HH:mm")
		.format(new Date());

		// Put the values into custObject
		CustomerDetails custObject = new CustomerDetails();
		custObject.setCustName(custName);
		custObject.setCustMail(custMail);
		custObject.setCustMobNo(custMobNo);
		custObject.setPlanNo(plano);
		custObject.setPlanName(planName);
		custObject.setCustAge(custAge);
		custObject.setTerm(term);
		custObject.setPpt(ppt);
		custObject.setDab(dab);
		
		custObject.setSa(sa);
		
		custObject.setBonus(bonus);
		
		custObject.setDate(date);

		if (sa.equals("") || custName.equals("")) {
			showInfo("Enter Name & Sum Assured Data To Save !!");
		} else {
			savePlanData(custObject);
		}

	}

	
	/**
	 * Shows the values last stored by calculateCommision; before any yearly calculation a missing
	 * key appears as null in the text, and after a reset each line is blank.
	 */
	private void showCommision(){
		String firstYrCommValue = commisionMap.get("first_YrCommision");
		String secondThirdYrCommValue = commisionMap.get("secondThird_YrCommision");
		String subsYrCommValue = commisionMap.get("subs_YrCommision");
		String bonusCommValue = commisionMap.get("Bonus_Commision");
		String totalCommValue = commisionMap.get("total_Commision");
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setMessage("1st yr: " + firstYrCommValue
				+ "\n2nd,3rd yr: " + secondThirdYrCommValue
				+ "\nSubsequent Yrs: " + subsYrCommValue
				+ "\nBonus: "+ bonusCommValue
				+ "\n\nTotal Commision: " + totalCommValue)
		.setTitle("Commision")
		.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});

		AlertDialog dialog = builder.create();
		dialog.show();
	}
	/**
	 * Commission from the yearly basic premium: 20% in year one, 7.5% in each of years two and
	 * three, 5% for each year after the third, and a bonus of 40% of the first-year figure, with
	 * each part and the total rounded to whole numbers. Example with premium 10772.00 and term 20:
	 * 2154, then 808 twice for 1616, then 539 for 17 years for 9163, bonus 862, total 13795.
	 */
	private void calculateCommision(int term, double basicPremiumDouble){
		__("commission method of term"+term);
		String commision1MulValueStr = multiplyUsingBigDecimal(basicPremiumDouble,20);
		String commision1DividedValueStr = divideUsingBigDecimal(commision1MulValueStr, 100);
		BigDecimal commision1DividedValueBigDecimal = new BigDecimal(commision1DividedValueStr);
		commision1DividedValueBigDecimal = commision1DividedValueBigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).setScale(1,BigDecimal.ROUND_HALF_UP).setScale(0,BigDecimal.ROUND_HALF_UP);
		
		commisionMap.put("first_YrCommision", String.valueOf(commision1DividedValueBigDecimal));
		
		double commision1DividedValueDouble = Double.parseDouble(String.valueOf(commision1DividedValueBigDecimal));
		
		
		String commision2MulValueStr = multiplyUsingBigDecimal(basicPremiumDouble,7.5);
		String commision2DividedValueStr = divideUsingBigDecimal(commision2MulValueStr, 100);
		BigDecimal commision2DividedValueBigDecimal = new BigDecimal(commision2DividedValueStr);
		commision2DividedValueBigDecimal = commision2DividedValueBigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).setScale(1,BigDecimal.ROUND_HALF_UP).setScale(0,BigDecimal.ROUND_HALF_UP);
		
		commisionMap.put("secondThird_YrCommision", String.valueOf(commision2DividedValueBigDecimal));
		
		double commision2DividedValueDouble = Double.parseDouble(String.valueOf(commision2DividedValueBigDecimal));
		
		// Years two and three share one rate, so the rounded figure is doubled.
		String commision2MulValueStrTwice = multiplyUsingBigDecimal(commision2DividedValueDouble, 2.0);
		
		
		
		String commisionSubsMulValueStr = multiplyUsingBigDecimal(basicPremiumDouble,5);
		String commisionSubsDividedValueStr = divideUsingBigDecimal(commisionSubsMulValueStr,100);
		BigDecimal commisionSubsDividedValueBigDecimal = new BigDecimal(commisionSubsDividedValueStr);
		commisionSubsDividedValueBigDecimal = commisionSubsDividedValueBigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).setScale(1,BigDecimal.ROUND_HALF_UP).setScale(0,BigDecimal.ROUND_HALF_UP);
		
		commisionMap.put("subs_YrCommision", String.valueOf(commisionSubsDividedValueBigDecimal));
		
		double commisionSubsDividedValueDouble = Double.parseDouble(String.valueOf(commisionSubsDividedValueBigDecimal));
		
		// Term minus 3 counts the years after the third; term 13 gives 10.
		String commisionSubsMulValueElevenTimesStr = multiplyUsingBigDecimal(commisionSubsDividedValueDouble,term-3);
		double commisionSubsMulValueElevenTimesDouble = Double.parseDouble(commisionSubsMulValueElevenTimesStr);
		
		String commisionBonusMulValueStr = multiplyUsingBigDecimal(commision1DividedValueDouble,40);
		String commisionBonusDividedValueStr = divideUsingBigDecimal(commisionBonusMulValueStr, 100);
		
		
		BigDecimal commisionBonusDividedValueBigDecimal = new BigDecimal(commisionBonusDividedValueStr);
		commisionBonusDividedValueBigDecimal = commisionBonusDividedValueBigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).setScale(1,BigDecimal.ROUND_HALF_UP).setScale(0,BigDecimal.ROUND_HALF_UP);
		commisionMap.put("Bonus_Commision", String.valueOf(commisionBonusDividedValueBigDecimal));
		double commisionBonusDividedValueDouble = Double.parseDouble(String.valueOf(commisionBonusDividedValueBigDecimal));
		
		String totalCommisionAmountStr = addUsingBigDecimal(commision1DividedValueDouble,commision2MulValueStrTwice);
		totalCommisionAmountStr = addUsingBigDecimal(commisionSubsMulValueElevenTimesDouble, totalCommisionAmountStr);
		totalCommisionAmountStr = addUsingBigDecimal(commisionBonusDividedValueDouble, totalCommisionAmountStr);
		BigDecimal totalCommisionAmountBigDecimal = new BigDecimal(totalCommisionAmountStr);
		totalCommisionAmountBigDecimal =totalCommisionAmountBigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).setScale(1,BigDecimal.ROUND_HALF_UP).setScale(0,BigDecimal.ROUND_HALF_UP);
		
		commisionMap.put("total_Commision", String.valueOf(totalCommisionAmountBigDecimal));
		
	}

	/**
	 * Copies the current inputs into DuplicateObject's static fields and asks MainActivity to open
	 * a copy tagged with -Duplicate-, the marker onDuplicateCreated checks for. Results, toggle
	 * states and proposer fields are not copied.
	 */
	private void getValuesToDuplicate(){
		try {
			DuplicateObject.Name = getTextExtended(nameEditText);
			DuplicateObject.Mail = getTextExtended(mailEditText);
			DuplicateObject.MobNo = getTextExtended(mobNoEditText);
			DuplicateObject.DOB = getTextExtended(dobEditText);
			DuplicateObject.Age = getTextExtended(ageEditText);
			DuplicateObject.Term = getTextExtended(termEditText);
			DuplicateObject.PPT	= getTextExtended(pptEditText);
			DuplicateObject.SumAssured = getTextExtended(sumAssuredEditText);
			DuplicateObject.DAB = getTextExtended(dAEditText);
			DuplicateObject.Bonus = getTextExtended(bonusEditText);
			
			((MainActivity)getActivity()).duplicate("832-Duplicate-", getTitle());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Asks before resetting; only Yes runs resetFragment.
	 */
	private void allowResetFragment() {
		new AlertDialog.Builder(getActivity())
		.setMessage("Do you want to Reset all values in (832 - New Children's Money Back Plan) ?")
		.setTitle("Reset?")
		.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						resetFragment();
					}
				})
		.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * Returns the screen to its starting state: all four mode toggles checked with the shown
	 * style, their rows and dividers visible, every mode code back in shareArrayList, inputs
	 * cleared, commission values emptied and results dashed.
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
		// Each mode code is added back only if absent, keeping it listed once.
		for (String mode : new String[]{"yly", "hly", "qly", "mly"}) {
			if (!shareArrayList.contains(mode)) shareArrayList.add(mode);
		}


		// The divider views are looked up again by the same ids used in initialize.
		view1 =getView(). findViewById(R.id.View1);
		view1.setVisibility(View.VISIBLE);
		view2 =getView(). findViewById(R.id.View2);
		view2.setVisibility(View.VISIBLE);
		view3 =getView(). findViewById(R.id.View3);
		view3.setVisibility(View.VISIBLE);
		view4 =getView(). findViewById(R.id.View4);
		view4.setVisibility(View.VISIBLE);
		nameEditText.setText("");
		mobNoEditText.setText("");
		mailEditText.setText("");
		ageEditText.setText("");
		termEditText.setText("");
		pptEditText.setText("");
		sumAssuredEditText.setText("");
		dAEditText.setText("");
		bonusEditText.setText("");
		
		// Emptied rather than removed, so the commission dialog shows blanks after a reset.
		commisionMap.put("first_YrCommision", "");
		commisionMap.put("secondThird_YrCommision", "");
		commisionMap.put("subs_YrCommision", "");
		commisionMap.put("Bonus_Commision", "");
		commisionMap.put("total_Commision", "");
		resetPremiumRows();
		
	}

	
	/**
	 * After confirmation, removal is left to MainActivity.remove.
	 */
	private void removeFragment(){
		new AlertDialog.Builder(getActivity())
		.setMessage("Do you want to remove (832 - New Children's Money Back Plan) ?")
		.setTitle("Remove?")
		.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						((MainActivity)getActivity()).remove();
					}
				})
		.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				}).create().show();

	}
	
	/**
	 * Passes the inputs, both premium columns for each mode, the maturity parts and the survival
	 * amount to ShareProvider as intent extras, with shareArrayList under the key test.
	 */
	protected void sharecustomerData() {
		__("called sharecustomerData");
		//Get the values in editText fields 
		EditText nameEditText = (EditText) getView().findViewById(R.id.custNameEditText);
		String nametoshare = getTextExtended(nameEditText);
		String dab 						= getTextExtended(dAEditText);
		String term 						= getTextExtended(termEditText);
		String sumAssure 		= getTextExtended(sumAssuredEditText); 	

		String year2 		= getTextExtended(yeartextView2);
		String year3 		= getTextExtended(yeartextView3);
		String half2 		= getTextExtended(halftextView2);
		String half3 		= getTextExtended(halftextView3);
		String qua2 		= getTextExtended(quatextView2);
		String qua3 		= getTextExtended(quatextView3);
		String mon2 		= getTextExtended(montextView2);
		String mon3 		= getTextExtended(montextView3);
		String saMatAmt	 = getTextExtended(saMaturityAmount);
		String bonus= getTextExtended(bonusMaturityAmount);
		String FAB	 = getTextExtended(fabMaturityAmount);
		String totalMaturityAmountShare = getTextExtended(totalMaturityAmount);
		String survivalAmountShare = getTextExtended(survivalamount);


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
	 * function to open datepicker dialog 
	 * @param v
	 */	
	public void showDatePickerDialog(View v) {
		// The tapped field is handed to the picker fragment, which is shown under the tag
		// datePicker.
		DialogFragment newFragment = new DatePickerFragment(v);
		newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
	}
	
	/**
	 * method to calculate age from dob in respective editfields
	 * @param editText
	 */
	private void ageCalculate(EditText editText) {
		// Two paths fill term, premium paying term and bonus: a typed age clears the DOB and uses
		// the age directly, while a DOB is turned into completed and nearest ages and the nearest
		// age is used. Term is 25 minus the age. Bonus bands: term 11 to 15 gives 38, 16 to 20
		// gives 42, above 20 gives 44; age 3 gives term 22 and bonus 44, age 7 gives 18 and 42,
		// age 12 gives 13 and 38. Any exception is logged, and fields already set keep their
		// values.
		__("called age calculate");
		try {
			String dobStr = getTextExtended(dobEditText);
			if(editText==ageEditText){
				// Clearing the DOB keeps it from disagreeing with a hand-typed age.
				setTextExtended(dobEditText, "");
				((TextView)getView().findViewById(R.id.dobTextView)).setText("DOB");
				int age = getIntExtended(ageEditText);
				if (age <= 12) {
					int term = 25 - age;
					// Term is set before bonus because the term field's own watcher writes 44 into
					// bonus; setting bonus afterwards replaces that with the band value.
					setTextExtended(termEditText, ""+term);
					setTextExtended(pptEditText, ""+term);
					
					int bonus=0;
					if (term >= 11 && term <=15) {
						bonus  = 38;
					}else if (term >= 16 && term <=20) {
						bonus = 42;
					}
					else if (term > 20) {
						bonus = 44;
					}
					
					setTextExtended(bonusEditText, ""+bonus);
				}
			} else if (editText == dobEditText) {
				// The result is read as completed age at index 0 and nearest age at index 1, each
				// parsed as a double and truncated to an int.
				String[] agedouble = calculateAndGetAge(dobStr);				

				String data1completed  =  agedouble[0];
				String data2nearest = agedouble[1];

				__("nearest"+data2nearest);
				__("completed"+data1completed);
				int age = (int) Double.parseDouble(data2nearest);

				boolean validAgeBoolean = validateAge(age, true);

				// An out-of-range nearest age clears the age, DOB, term and premium paying term,
				// after validateAge has shown the limits.
				if (!validAgeBoolean) {
					setTextExtended(ageEditText, "");
					setTextExtended(dobEditText, "");
					((TextView)getView().findViewById(R.id.dobTextView)).setText("DOB");

					setTextExtended(termEditText, "");
					setTextExtended(pptEditText, "");

				} else {
					// A completed age of 13 is written in place of the nearest age.
					if ((int) Double.parseDouble(data1completed) == 13) {
						setTextExtended(ageEditText, ""	+ (int) Double.parseDouble(data1completed));
					} else {
						setTextExtended(ageEditText, "" + age);
					}

					if (age <= 12) {
						int term = 25 - age;
						setTextExtended(termEditText,""+ term);
						setTextExtended(pptEditText, ""+term);
						
						int bonus=0;
						if (term >= 11 && term <=15) {
							bonus  = 38;
						}else if (term >= 16 && term <=20) {
							bonus = 42;
						}
						else if (term > 20) {
							bonus = 44;
						}
						
						setTextExtended(bonusEditText, ""+bonus);
						
						((TextView)getView().findViewById(R.id.dobTextView)).setText("");
						// The toast shows both ages so the user sees which one was taken.
						Toast.makeText(getActivity(),	"Completed Age: "+ (int) Double.parseDouble(data1completed)
								+ "\nNearest Age: " + age
								+ "\n\nNearest Age is Accepted", Toast.LENGTH_LONG).show();
					}
				}

			}
				else if (editText == dobProposerEditText) {
					// The proposer path uses the proposer DOB and the 18 to 55 range, and fills
					// only the proposer age; term and bonus are left alone.
					String dobStr1 = getTextExtended(dobProposerEditText);
					String[] agedouble = calculateAndGetAge(dobStr1);				

					String data1completed  =  agedouble[0];
					String data2nearest = agedouble[1];

					__("nearest"+data2nearest);
					__("completed"+data1completed);
					int age = (int) Double.parseDouble(data2nearest);

					boolean validAgeBoolean = validateProposerAge(age, true);

					if (!validAgeBoolean) {
						setTextExtended(proposerAgeEditText, "");
						setTextExtended(dobProposerEditText, "");
						((TextView)getView().findViewById(R.id.dobProposerTextView)).setText("DOB");
					} else {
						if ((int) Double.parseDouble(data1completed) == 13) {
							setTextExtended(proposerAgeEditText, ""	+ (int) Double.parseDouble(data1completed));
						} else {
							setTextExtended(proposerAgeEditText, "" + age);
						}
						((TextView)getView().findViewById(R.id.dobProposerTextView)).setText("");
						
						Toast.makeText(getActivity(),	"Completed Age: "+ (int) Double.parseDouble(data1completed)
								+ "\nNearest Age: " + age
								+ "\n\nNearest Age is Accepted", Toast.LENGTH_LONG).show();
					}
					

				}

			// Runs on every path that did not throw.
			alignmentFix();

		} catch (Exception e) {
			__("age in agecalculate method error=" + e.getMessage());
		}
	}


	/**
	 * Works around a layout alignment issue by clearing an unused TextView
	 */
	private void alignmentFix(){
		try{
			((TextView) getView().findViewById(R.id.emptyTextView)).setText("");
		}catch(Exception e){}
	}

	/**
	 * True for 0 to 12; otherwise shows the limit message when asked and returns false.
	 */
	private boolean validateAge(int age,boolean showAlertBoolean){
		boolean z  = false;
		if ((age >= 0) && (age <= 12)) {
			z  = true;
		} else {
			showAgeLimitDialog(0, 12, " in LIC New Children's Money Back Plan(832)", showAlertBoolean);
		}
		return z;
	}

	/**
	 * True for 18 to 55; otherwise shows the limit message when asked and returns false.
	 */
	private boolean validateProposerAge(int age,boolean showAlertBoolean){
		boolean z;
		if ((age >= 18) && (age <= 55)) {
			z  = true;
		} else {
			showAgeLimitDialog(18, 55, " in LIC New Children's Money Back Plan(832)", showAlertBoolean);
			z  = false;
		}
		return z;
	}

	/**
	 * Builds the message from the bounds and suffix; nothing is shown when showAlertBoolean is
	 * false.
	 */
	protected void showAgeLimitDialog(int offSet, int limit, String suffix, boolean showAlertBoolean) {
		String offSetStr = offSet + " Years";
		String limitStr = limit + " Years";
		if (showAlertBoolean) {
			showInfo("Age should be from " + offSetStr + " to " + limitStr + " " + suffix + "..!");
		}
	}

	/**
	 * Returns the trimmed text of the EditText, or an empty string on failure.
	 * @param editText
	 * @return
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
	 * Plain watcher used for term and sum assured; it acts in onTextChanged and leaves the other
	 * two callbacks empty.
	 */
	private void addTextListener(final EditText editText) {

		TextWatcher textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				__("ontextchanged "+s);

				if (editText == sumAssuredEditText) {
					
					// Sum assured is regrouped with commas as it is typed, and the same text is
					// mirrored into the DAB field, which the share text reports as PWB. The cursor
					// is put at the end because the formatted text may be longer or shorter than
					// what was typed.
					String string  = getCommaSeparated(s.toString());
					setTextExtended(sumAssuredEditText, string); 
					setTextExtended(dAEditText, string);
					sumAssuredEditText.setSelection(string.length());
					
				} else if (editText == termEditText) {
					
                          // Any term change puts 44 into the bonus field; ageCalculate writes the
                          // band value after setting term.
                          setTextExtended(bonusEditText, "44");
					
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

		editText.addTextChangedListener(textWatcher);

		//Set the text watcher object as the tag of the edit text to be able to use it later
		editText.setTag(textWatcher);
	}

	/**
	 * Adds a text listener that recalculates the age once the text of the given EditText has actually changed
	 * @param editText
	 * @param setTextWatcherObj
	 */
	private void addTextListener(final EditText editText,boolean setTextWatcherObj) {
		__("called textlistener for age and dob editext");

		// Each field gets its own watcher with its own before and after text, so the change check
		// is kept per field.
		TextWatcher textWatcher = new TextWatcher() {
			String textBefore,textAfter;
			boolean proceed;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				__("onTextChanged" + " + "+ s + " \n Start - "+ start + " \n Count - "+ count+" \n Before - "+before);
				try{
					textAfter = s.toString();
				}catch(Exception e){
					__("Unable to getinput DAta - B");
				}

				// When the new text equals the old one, as when a field is set to the value it
				// already holds, proceed stays false and no recalculation runs.
				if(!textAfter.equals(textBefore)){
					proceed  = true;
				}else{
					proceed  = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				__("onBeforeTextChanged" + " + "+ s + " \n Start - "+ start + " \n Count - "+ count+" \n After - "+after);
				try{
					textBefore = s.toString();
				}catch(Exception e){
					__("Unable to getinput DAta - A");
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

				// ageCalculate runs after the edit is applied, so it reads the final text.
				if (proceed) {
					__("afterTextChanged ");
					ageCalculate(editText);
				}

			}
		};

		editText.addTextChangedListener(textWatcher);

		//Set the text watcher object as the tag of the edit text to be able to use it later
		if (setTextWatcherObj) {
			editText.setTag(textWatcher);
		}
	}
	
	
	/**
	 * Opens the picker when the finger lifts over either DOB field; returning false lets the field
	 * handle the touch normally as well.
	 */
	private void addOnTouchListener(final EditText editText) {
		editText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (v.getId() == R.id.dobEditText) {
						showDatePickerDialog(v);
					}
					else if (v.getId() == R.id.dobProposerEditText) {
						showDatePickerDialog(v);
					}
				}
				return false;
			}
		});
	}
	/**
	 * Does not act on the new state directly: it replaces the button's click listener with one
	 * that captures this state. A click toggles the button before calling its click listener, so
	 * the listener installed here handles that same click, while a change made only by setChecked
	 * just arms a listener and leaves rows and fields as they are.
	 */
	@Override
	public void onCheckedChanged(CompoundButton b, boolean isChecked) {
		final boolean isCheckedFinal = isChecked;

		b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (v == dabCheckBox) {
					__("called onCheckedChanged dabcheck");

					if (isCheckedFinal) {
						// With DAB on, the field shows the sum assured but cannot take focus, and
						// dab is added to shareArrayList.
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
					
				}  else if (v == quaterToggleButton) {

					setPremiumRowEnabled(quaterToggleButton, quaterRow, view3, "qly");
					
				}  else if (v == monthToggleButton) {

					setPremiumRowEnabled(monthToggleButton, monthRow, view4, "mly");

				} else if (v == propCheckBox) {

					// The proposer option shows or hides the proposer DOB and age inputs; their
					// values are kept.
					if (isCheckedFinal) {
						getView().findViewById(R.id.dobProposerAgeLinearLayout).setVisibility(View.VISIBLE);
					} else {
						getView().findViewById(R.id.dobProposerAgeLinearLayout).setVisibility(View.GONE);
					}
					
					alignmentFix();
				}
				
				// Focus moves to the clicked button after every case.
				v.requestFocusFromTouch();
			}
		});

	}
	
	/**
	 * Applies a toggle's state: checked shows the row and its divider with the normal style and
	 * lists the mode code, while unchecked hides both, switches to the hover style and drops the
	 * code.
	 */
	public void setPremiumRowEnabled(ToggleButton togglebutton,TableRow tablerow, View view,String mode){
		//Check if the Premium row is "shown" or "hidden"
		if(togglebutton.isChecked()){
			//"Shown" case
			togglebutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_bg));
			tablerow.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			// Mode codes here are the ones the share text checks. Each is listed at most once, so
			// one remove drops it.
			if (!shareArrayList.contains(mode)) shareArrayList.add(mode);

		}
		else{
			//"hidden" case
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
	 * Results are copied into the arguments before the database handler is closed; the next
	 * onActivityCreated opens a new handler and restores them.
	 */
	@Override
	public void onStop() {
		super.onStop();
		__("onStop 814");
		retainPremiumRows();
		
		// Close database connection
		dbHandler.close();
	}
	
	/**
	 * Writes every result text and toggle state into the arguments bundle under the keys
	 * restoreInstanceState reads, and sets retainRows so those keys are used. Only the first
	 * survival field is saved, since all four hold the same text.
	 */
	private void retainPremiumRows(){
		try {
			getArguments().putBoolean("retainRows",true);
			
			getArguments().putString("yeartextView2",getTextExtended(yeartextView2));
			getArguments().putString("yeartextView3",getTextExtended(yeartextView3));
			
			getArguments().putString("halftextView2",getTextExtended(halftextView2));
			getArguments().putString("halftextView3",getTextExtended(halftextView3));
			
			getArguments().putString("quatextView2",getTextExtended(quatextView2));
			getArguments().putString("quatextView3",getTextExtended(quatextView3));
			
			getArguments().putString("montextView2",getTextExtended(montextView2));
			getArguments().putString("montextView3",getTextExtended(montextView3));
			
			getArguments().putString("saMaturityAmount",getTextExtended(saMaturityAmount));
			getArguments().putString("bonusMaturityAmount",getTextExtended(bonusMaturityAmount));
			getArguments().putString("fabMaturityAmount",getTextExtended(fabMaturityAmount));
			getArguments().putString("totalMaturityAmount",getTextExtended(totalMaturityAmount));
			getArguments().putString("sadeathAmount",getTextExtended(sadeathAmount));
			getArguments().putString("bonusdeathamount",getTextExtended(bonusdeathamount));
			getArguments().putString("fabDeathAmount",getTextExtended(fabDeathAmount));
			getArguments().putString("totaldeathamount",getTextExtended(totaldeathamount));
			getArguments().putString("survivalamount",getTextExtended(survivalamount));
			
			getArguments().putBoolean("yearToggleButton",yearToggleButton.isChecked());
			getArguments().putBoolean("halfToggleButton",halfToggleButton.isChecked());
			getArguments().putBoolean("quaterToggleButton",quaterToggleButton.isChecked());
			getArguments().putBoolean("monthToggleButton",monthToggleButton.isChecked());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps proposer age to the waiver table's column name: up to 25, then five-year bands up to
	 * 55. Ages above 55 give an empty name, but while the option is checked preCalculate's 18 to
	 * 55 check stops such an age before any query.
	 */
	private String getTableRow(int age)
	{

		String name = "";
		if (age <= 25) {
			name = "<25";
		} else if ((age >= 26) && (age <=30)) {
			name = "26-30";
		} else if ((age >= 31) && (age <=35)) {
			name = "31-35";
		} else if ((age >= 36) && (age <=40)) {
			name = "36-40";
		} else if ((age >= 41) && (age <=45)) {
			name = "41-45";
		}else if ((age >= 46) && (age <=50)) {
			name = "46-50";
		}else if ((age >= 51) && (age <=55)) {
			name = "51-55";
		}
		return name;
	}

}
