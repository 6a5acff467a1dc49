/*
 * Builds premium and maturity quotes for plan 818 from an entry age, a vested age, a premium
 * paying term (PPT) and a sum assured, using rate tables read through DatabaseHandler. A tap on
 * the calculate button runs preCalculate, which checks the ranges and picks regular or single
 * premium. calculatePremium then looks up the per-thousand rate, postCalculatePremium applies
 * rebates, the DAB addition, division by mode and tax for each payment row, and
 * calculateMaturityAmount fills the maturity rows. The fields ageInt, termInt and sumAssuredInt
 * carry validated input into those later steps, so preCalculate must set them first. Text watchers
 * keep derived inputs (age from DOB, PPT and bonus from vested age) in step, and the popup menu
 * shares, saves, duplicates, resets or removes the quote; result rows survive a stop through the
 * fragment's arguments bundle.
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
 * Serves as its own listener for the DAB checkbox and mode toggles, for button clicks and for
 * popup menu items, so each callback below branches on the view or item id it receives.
 */
public class Plan818NewJeevanNidhi extends MasterFragment implements CompoundButton.OnCheckedChangeListener,
		View.OnClickListener, PopupMenu.OnMenuItemClickListener {

	// DECLARE ALL GLOBAL VARIABLES
	EditText nameEditText;
	EditText mobNoEditText;
	EditText mailEditText;
	EditText dAEditText;
	EditText bonusEditText;
	EditText sumAssuredEditText;
	CheckBox dabCheckBox;
	TableRow yearRow, halfyearRow, quaterRow, monthRow, singlePremiumRow;
	ToggleButton yearToggleButton, halfToggleButton, quaterToggleButton, monthToggleButton;
	View view1, view2, view3, view4, view5;
	EditText ageEditText, dobEditText, termEditText, pptEditText;
	RelativeLayout DABLinearLayout, layer3, singlePremiumLayout;
	LinearLayout PaybuttonLinearLayout;
	/**
	 * Set only when the fields were filled from a stored record (tag marker "-Load-"); onClick
	 * then inflates the load variant of the overflow menu instead of the normal one.
	 */
	boolean load = false;
	/**
	 * ageInt, termInt, VageInt and sumAssuredInt are written by preCalculate and read later by
	 * postCalculatePremium, applyDAB and calculateCommision. termInt is the PPT as read at the
	 * start of preCalculate, not the policy term, which travels as a parameter instead.
	 */
	int ageInt = 0;
	int termInt = 0;
	int VageInt = 0;
	/**
	 * Parsed from the comma-grouped sum assured text; when parsing fails the field keeps the value
	 * from the previous calculation.
	 */
	int sumAssuredInt = 0;
	/**
	 * first is the tax percentage that applyTax adds to the first-year premium and second the one
	 * for later years; both are read from preferences in onCreateView.
	 */
	double first;
	double second;
	/**
	 * The "2" views hold first-year premiums and the "3" views later-year premiums for each mode;
	 * singletextView3 holds the single premium, and its "-" text is what the share code tests to
	 * pick the regular template.
	 */
	TextView yeartextView2, quatextView2, halftextView2, montextView2, singletextView2, yeartextView3, quatextView3, halftextView3, montextView3, singletextView3;
	TextView saMaturityAmount, gaMaturityAmount, bonusMaturityAmount, fabMaturityAmount, totalMaturityAmount;

	Button benefitButton, eligibilityButton;
	DatabaseHandler dbHandler;
	SharedPreferences preferences;
	/**
	 * Names of the parts to include when sharing ("dab", "yly", "hly", "qly", "mly"); the mode
	 * toggles and the DAB checkbox add and remove entries, and the list is passed to the share
	 * screen.
	 */
	ArrayList<String> shareArrayList;// added for share button purpose

	/**
	 * Holds first_YrCommision, subs_YrCommision and total_Commision as whole-number strings,
	 * filled by calculateCommision and read by showCommision; it stays empty until the first
	 * successful calculation.
	 */
	HashMap<String, String> commisionMap = new HashMap<String, String>();

	/**
	 * Static Method - creates a new Plan818NewJeevanNidhi instance
	 * 
	 * @param title
	 * @param tag
	 * @return newInstance {@link Plan818NewJeevanNidhi}
	 */
	public static Plan818NewJeevanNidhi newInstance(String title, String tag) {

		// The title and tag go into the arguments bundle; that same bundle later carries retained
		// result rows from onStop, and the tag markers read in onDuplicateCreated.
		Plan818NewJeevanNidhi fragment = new Plan818NewJeevanNidhi();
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
		// Inflates the layout and loads the two tax percentages before any view lookup, because
		// onActivityCreated and the calculation both rely on them.
		View view =  inflater.inflate(R.layout.fragment_818_plan, container, false);
		preferences = getActivity().getSharedPreferences("user_info", 1);
		// Each preference key equals its own default, so when nothing is stored the default string
		// is parsed; a stored value that is not a number makes parseDouble throw here.
		first = Double.parseDouble(preferences.getString("3.625", "3.625"));
		second = Double.parseDouble(preferences.getString("1.81", "1.81"));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		__("onActivityCreated");
		// initialize must run before the restore and duplicate steps below, since both write into
		// views that initialize looks up.
		initialize();
		
		ImageButton overFlowButton = (ImageButton) getView().findViewById(R.id.overflowImageButton1);
		overFlowButton.setOnClickListener(this);

		final Button button = (Button) getView().findViewById(R.id.calculateButton);
		button.setOnClickListener(this);

		// if activity is Killed retain Values
		restoreInstanceState(savedInstanceState);
		// restoreInstanceState reads the fragment arguments rather than savedInstanceState; after
		// it has restored the result rows, onDuplicateCreated fills the input fields when the tag
		// carries a duplicate or load marker.
		onDuplicateCreated();

	}

	private void onDuplicateCreated() {

		try {

			// The tag is set by the hosting activity; a duplicate is opened with a tag such as
			// "818-Duplicate-", as getValuesToDuplicate shows.
			String tag = getTagExtended();
			// Copies the values parked in DuplicateObject by getValuesToDuplicate into the input
			// fields; setting age and vested age fires their watchers, which recompute PPT and
			// bonus before the stored PPT and bonus are written over them.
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

				// DuplicateObject is cleared after copying and the marker is removed from the tag,
				// so a later recreation of this fragment does not copy the values again.
				DuplicateObject.resetDuplicateObject();
				Toast.makeText(getActivity(), "Duplicate created successfully", Toast.LENGTH_SHORT).show();

				tag = tag.replace("-Duplicate-", "");
				setTagExtended("KEY_TAG", tag);

			} else if (tag.indexOf("-Load-") != -1) {

				// Same copy as the duplicate branch, but also sets load so the overflow menu
				// offers the load-specific items.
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

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	private void restoreInstanceState(Bundle savedInstanceState) {

		__("restoreInstanceState");

		try {

			Bundle bundle = getArguments();
			// retainRows is only written by retainPremiumRows during onStop, so on first creation
			// it is false and nothing is restored.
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
				singletextView2.setText(bundle.getString("singletextView2"));
				singletextView3.setText(bundle.getString("singletextView3"));

				saMaturityAmount.setText(bundle.getString("saMaturityAmount"));
				gaMaturityAmount.setText(bundle.getString("gaMaturityAmount"));
				bonusMaturityAmount.setText(bundle.getString("bonusMaturityAmount"));
				fabMaturityAmount.setText(bundle.getString("fabMaturityAmount"));
				totalMaturityAmount.setText(bundle.getString("totalMaturityAmount"));

				// Checking a toggle in code only makes onCheckedChanged attach a click listener,
				// so setPremiumRowEnabled is called explicitly to bring row visibility, background
				// and the share list in line with the restored state.
				yearToggleButton.setChecked(bundle.getBoolean("yearToggleButton"));
				halfToggleButton.setChecked(bundle.getBoolean("halfToggleButton"));
				quaterToggleButton.setChecked(bundle.getBoolean("quaterToggleButton"));
				monthToggleButton.setChecked(bundle.getBoolean("monthToggleButton"));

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
	 * Initializes all Global Views & Objects here.
	 */
	private void initialize() {

		__("called initialize");

		// A new handler is created on each view creation and closed in onStop, so queries work
		// only between those two callbacks.
		dbHandler = new DatabaseHandler(getActivity());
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
		// The hints show the accepted entry-age range and the vested-age range that preCalculate
		// checks (termEditText holds the vested age).
		ageEditText.setHint("(20-60)");
		termEditText.setHint("(55-65)");

		// additional components for single premium
		DABLinearLayout = (RelativeLayout) getView().findViewById(R.id.DABLinearLayout);
		// Every optional section starts visible; calculatePremium later hides the regular or the
		// single parts depending on the payment type.
		DABLinearLayout.setVisibility(View.VISIBLE);
		layer3 = (RelativeLayout) getView().findViewById(R.id.layer3);
		layer3.setVisibility(View.VISIBLE);
		singlePremiumLayout = (RelativeLayout) getView().findViewById(R.id.singlePremiumLayout);
		singlePremiumLayout.setVisibility(View.VISIBLE);
		PaybuttonLinearLayout = (LinearLayout) getView().findViewById(R.id.PaybuttonLinearLayout);
		PaybuttonLinearLayout.setVisibility(View.VISIBLE);
		// TextViews
		yeartextView2 = (TextView) getView().findViewById(R.id.yeartextView2);
		yeartextView3 = (TextView) getView().findViewById(R.id.yeartextView3);
		halftextView2 = (TextView) getView().findViewById(R.id.halftextView2);
		halftextView3 = (TextView) getView().findViewById(R.id.halftextView3);
		quatextView2 = (TextView) getView().findViewById(R.id.quatextView2);
		quatextView3 = (TextView) getView().findViewById(R.id.quatextView3);
		montextView2 = (TextView) getView().findViewById(R.id.montextView2);
		montextView3 = (TextView) getView().findViewById(R.id.montextView3);
		singletextView2 = (TextView) getView().findViewById(R.id.singletextView2);
		singletextView3 = (TextView) getView().findViewById(R.id.singletextView3);
		// CheckBoxs
		dabCheckBox = (CheckBox) getView().findViewById(R.id.dabCheckbox);
		dabCheckBox.setVisibility(View.VISIBLE);
		saMaturityAmount = (TextView) getView().findViewById(R.id.SAmaturityAmount);
		gaMaturityAmount = (TextView) getView().findViewById(R.id.GAmaturityamount);
		bonusMaturityAmount = (TextView) getView().findViewById(R.id.bonusmaturityamount);
		fabMaturityAmount = (TextView) getView().findViewById(R.id.fabmaturityamount);
		totalMaturityAmount = (TextView) getView().findViewById(R.id.totalmaturityamount);

		// Set TextListener to all
		addOnTouchListener(dobEditText);
		addTextListener(dobEditText, true);
		addTextListener(ageEditText, true);
		addTextListener(termEditText);
		addTextListener(pptEditText);
		addTextListener(sumAssuredEditText);

		// Toggle Buttons
		yearToggleButton = (ToggleButton) getView().findViewById(R.id.yearbutton);
		halfToggleButton = (ToggleButton) getView().findViewById(R.id.halfyearbutton);
		quaterToggleButton = (ToggleButton) getView().findViewById(R.id.quaterbutton);
		monthToggleButton = (ToggleButton) getView().findViewById(R.id.monthbutton);
		// setCheckedChangeListener
		dabCheckBox.setOnCheckedChangeListener(this);
		yearToggleButton.setOnCheckedChangeListener(this);
		halfToggleButton.setOnCheckedChangeListener(this);
		quaterToggleButton.setOnCheckedChangeListener(this);
		monthToggleButton.setOnCheckedChangeListener(this);

		// TableRows
		yearRow = (TableRow) getView().findViewById(R.id.tableRow1);
		halfyearRow = (TableRow) getView().findViewById(R.id.tableRow2);
		quaterRow = (TableRow) getView().findViewById(R.id.tableRow3);
		monthRow = (TableRow) getView().findViewById(R.id.tableRow4);
		singlePremiumRow = (TableRow) getView().findViewById(R.id.tableRow5);
		yearRow.setVisibility(View.VISIBLE);
		halfyearRow.setVisibility(View.VISIBLE);
		quaterRow.setVisibility(View.VISIBLE);
		monthRow.setVisibility(View.VISIBLE);
		singlePremiumRow.setVisibility(View.VISIBLE);
		// Views Below TableRows
		view1 = getView().findViewById(R.id.View1);
		view1.setVisibility(View.VISIBLE);
		view2 = getView().findViewById(R.id.View2);
		view2.setVisibility(View.VISIBLE);
		view3 = getView().findViewById(R.id.View3);
		view3.setVisibility(View.VISIBLE);
		view4 = getView().findViewById(R.id.View4);
		view4.setVisibility(View.VISIBLE);
		view5 = getView().findViewById(R.id.View5);
		view5.setVisibility(View.VISIBLE);
		// All four modes and DAB start in the share list, matching the toggles and rows that start
		// visible.
		shareArrayList = new ArrayList<String>();
		shareArrayList.add("dab");
		shareArrayList.add("yly");
		shareArrayList.add("hly");
		shareArrayList.add("qly");
		shareArrayList.add("mly");

	}

	/**
	 * method is performed before calculating premium<br>
	 * performs basic validation check
	 */
	public void preCalculate() {

		__("called preCalculate");

		// termEditText holds the vested age and pptEditText the PPT, so VageInt is the vested age
		// and termInt the PPT.
		String agevalidate = getTextExtended(ageEditText);
		String VageStrValidate = getTextExtended(termEditText);
		String termvalidate = getTextExtended(pptEditText);
		String sumAssure = getTextExtended(sumAssuredEditText);

		ageInt = getIntExtended(ageEditText);
		termInt = getIntExtended(pptEditText);
		VageInt = getIntFromString(VageStrValidate);
		// The policy term is vested age minus entry age; for example entry age 30 and vested age
		// 60 give 30.
		int termdiff = VageInt - ageInt;
		// Check for empty values
		if (!agevalidate.equals("") && !termvalidate.equals("") && !VageStrValidate.equals("")) {
			if ((ageInt >= 20 && ageInt <= 60)) {
				if ((VageInt >= 55 && VageInt <= 65)) {
					if ((termdiff >= 5) && (termdiff <= 35)) {
						// A PPT of 5–35 selects regular premium; any other PPT goes to the else
						// branch, which handles single premium or replaces the PPT.
						if ((termInt >= 5) && (termInt <= 35)) {

							// regular premium allows entry age only up to 58
							if ((ageInt >= 20 && ageInt <= 58)) {
								__("restrict 58");

								// Regular premium needs a term of at least 7; for example age 50
								// with vested age 55 gives 5, which passes the earlier 5–35 check
								// but ends in errorOnMaturityMessage with a minimum of 7.
								if ((termdiff >= 7) && (termdiff <= 35)) {
									__("term is = " + termInt);
									__("sumassure value " + sumAssure);
									// The PPT field is overwritten with the policy term, which
									// also fires the PPT watcher that updates the sum assured
									// hint.
									pptEditText.setText("" + termdiff);
									DecimalFormat pattern = new DecimalFormat("##,##,##0");
									try {
										// The pattern accepts the grouped form; for example
										// "1,05,000" parses to 105000. A blank field throws
										// ParseException, which is why the next condition also
										// tests for empty text.
										sumAssuredInt = pattern.parse(sumAssure).intValue();
										__("sumAssuredInt " + sumAssuredInt);
									} catch (ParseException e) {

										e.printStackTrace();
									}
									// For example 105000 passes, while 102500 fails because it
									// leaves 2500 after division by 5000.
									if (!sumAssure.equals("") && (sumAssuredInt >= 100000) && (sumAssuredInt % 5000) == 0) {
										__("entered Regular Premium cal");
										calculatePremium(ageInt, termdiff, "regular");
										return;
									} else {
										showInfo("Enter Valid Sum Assured Value Minimum of 1,00,000 for New Jeevan Nidhi Plan (Regular Premium) & should be Multiples of 5000..!");
									}
								} else {
									String message = errorOnMaturityMessage(ageInt, VageInt, 7);
									showInfo(message);

								}

							} else {

								showInfo("Age Should be Within 20 to 58 in (818)-New Jeevan Nidhi Plan (Regular Premium)..!");

							}

						}

						else {

							// PPT of 1 means single premium
							if ((termInt == 1)) {
								__("single premium of sumassure value " + sumAssure);

								DecimalFormat pattern = new DecimalFormat("##,##,##0");
								try {
									sumAssuredInt = pattern.parse(sumAssure).intValue();
									__("sumAssuredInt " + sumAssuredInt);
								} catch (ParseException e) {

									e.printStackTrace();
								}

								// Single premium needs at least 150000 in multiples of 5000; for
								// example 145000 is refused.
								if (!sumAssure.equals("") && (sumAssuredInt >= 150000) && (sumAssuredInt % 5000) == 0) {
									__("entered Single Premium cal");
									calculatePremium(ageInt, termdiff, "single");
									return;
								} else {
									showInfo("Enter Valid Sum Assured Value Minimum of 1,50,000 for New Jeevan Nidhi Plan (Single Premium) & should be Multiples of 5000..!");
								}

							}
							// any other PPT is replaced by the policy term and calculated again
							else {
								// Any other PPT (such as 40 with age 30 and vested age 60) is
								// replaced by the term 30; since the term is already within 5–35,
								// the repeated call takes the regular branch, and the return skips
								// the row reset below.
								pptEditText.setText("" + termdiff);
								preCalculate();
								return;
							}

						}
					} else {
						// minterm 5 matches the 5–35 term check that failed.
						String message = errorOnMaturityMessage(ageInt, VageInt, 5);
						showInfo(message);
					}
				} else {
					showInfo("Vested Age Should be Within 55 to 65 in New Jeevan Nidhi Plan(818)..!");

				}
			}

			else {
				showInfo("Age Should be Within 20 to 60 in New Jeevan Nidhi Plan(818)..!");
			}

		}

		else {
			showInfo("Age,Term & PPT Cannot be Left Blank");

		}

		// Reached only on rejected input, because every successful calculation and the recursive
		// call return earlier.
		resetPremiumRows();// make premium rows to "-"
	}

	/**
	 * Builds the message telling the allowed vested age when the term is out
	 * of range
	 * 
	 * @param ageInt
	 * @param VageInt
	 * @param minterm
	 *            minimum term allowed
	 * @return message to show
	 */
	private String errorOnMaturityMessage(int ageInt, int VageInt, int minterm) {
		// Builds the message naming the nearest vested age that keeps the term within minterm–35.
		__("age=" + ageInt);
		__("vage=" + VageInt);
		String message = null;

		// At both call sites the returned message is not null: the term there is outside the
		// allowed range, so a vested age above the entry age hits one of the two branches, and any
		// other vested age gets the fixed text.
		if (VageInt > ageInt) {

			__("vage is greater");
			int termdiff = VageInt - ageInt;
			int i, termMaturity;

			if (termdiff > 35) {

				// For example age 20 and vested age 60 give a term of 40, five over 35, so the
				// message names 55 as the maximum vested age.
				i = termdiff - 35;
				VageInt = VageInt - i;
				i = ageInt - i;
				termMaturity = VageInt - i;
				message = ("For given age " + ageInt + ", maximum Vested age allowed is only " + VageInt + " Years ");
			}// ends 35<term
			else if (termdiff < minterm) {

				// For example age 50, vested age 55 and minterm 7 give a term of 5, two short, so
				// the message names 57 as the minimum vested age.
				i = minterm - termdiff;
				VageInt = VageInt + i;
				i = ageInt + i;
				termMaturity = VageInt - i;
				message = ("For given age " + ageInt + ", mimimum Vested age allowed is only " + VageInt + " Years ");
			} // ends term < minterm

		} else {
			message = "Vesting age should be Greater than Age!!Age cannot be Greater than Vesting age..!";
		}

		return message;
	}

	/**
	 * Calculate Premium for Regular/Single Mode
	 * 
	 * @param ageInt
	 * @param termInt
	 * @param PaymentMode
	 */
	private void calculatePremium(int ageInt, int termInt, String PaymentMode) {

		// Regular premium fills the four mode rows from one table lookup; the termInt parameter
		// here is the policy term, while postCalculatePremium reads the termInt field.
		if (PaymentMode.equals("regular")) {
			__("called calculate regular premium");

			try {

				__("age is " + ageInt);
				__("term is " + termInt);

				String TablePremiumStr;
				String query;

				dbHandler.getClass();
				// Selects the column named after the term from the row for the entry age, yielding
				// one per-thousand rate as a string.
				query = " SELECT \"" + termInt + "\"" + " FROM New_Jeevan_Nidhi_Regular where Age = " + ageInt + "  ";
				__("query - " + query);

				// If the lookup returns something that is not a number, parseDouble in
				// postCalculatePremium throws, the catch below logs it, and the rows keep their
				// earlier text.
				TablePremiumStr = dbHandler.getSqlData(query);
				__("==>TablePremium - " + TablePremiumStr);

				// call general logic for yearly.........
				postCalculatePremium(TablePremiumStr, "YLY", yeartextView2, yeartextView3, PaymentMode);

				// call general logic for half yearly.........
				postCalculatePremium(TablePremiumStr, "HLY", halftextView2, halftextView3, PaymentMode);
				// call general logic for quaterly.........
				postCalculatePremium(TablePremiumStr, "QLY", quatextView2, quatextView3, PaymentMode);
				// call general logic for monthly.........
				postCalculatePremium(TablePremiumStr, "MLY", montextView2, montextView3, PaymentMode);
				// The single premium cell is set to "-" so the share dialog knows this is a
				// regular quote.
				singletextView3.setText("-");

				DABLinearLayout.setVisibility(View.VISIBLE);
				dabCheckBox.setVisibility(View.VISIBLE);
				layer3.setVisibility(View.VISIBLE);
				PaybuttonLinearLayout.setVisibility(View.VISIBLE);
				// Regular quotes show the DAB and payment toggle sections and hide the single
				// premium layout; maturity is then computed with the policy term passed in.
				singlePremiumLayout.setVisibility(View.GONE);

				// applyTax(double basicPremiumDouble, double taxPercentageDouble) method is called in each
				// postcalculate....

				// post calculation Maturity code here
				calculateMaturityAmount(sumAssuredInt, termInt);

				// hide the keypad
				hideKeyboard();
				// scroll here
				scrollToButton();

				// to fix the alignment issue happening in trigger u need to
				// check for the subsequent calculation
				alignmentFix();
			} catch (Exception e) {

				__("Exception  - " + e.getMessage());
			}

			System.gc();
		} else {
			__("called calculate single premium");

			try {

				__("age is " + ageInt);
				__("term is " + termInt);

				String TablePremiumStr;
				String query;

				dbHandler.getClass();
				// Same lookup as above but in the single premium table.
				query = " SELECT \"" + termInt + "\"" + " FROM New_Jeevan_Nidhi_Single where Age = " + ageInt + "  ";
				__("query - " + query);

				TablePremiumStr = dbHandler.getSqlData(query);
				__("==>TablePremium - " + TablePremiumStr);

				// Single premium writes only the later-year cell it receives (singletextView3);
				// singletextView2 keeps whatever text it had.
				postCalculatePremium(TablePremiumStr, "SINGLE", singletextView2, singletextView3, PaymentMode);
				// set the layout visibility

				singlePremiumLayout.setVisibility(View.VISIBLE);
				// The opposite visibility of the regular branch: DAB, toggles and mode rows are
				// hidden for single premium.
				DABLinearLayout.setVisibility(View.GONE);
				dabCheckBox.setVisibility(View.GONE);
				layer3.setVisibility(View.GONE);
				PaybuttonLinearLayout.setVisibility(View.GONE);

				// post calculation Maturity code here
				calculateMaturityAmount(sumAssuredInt, termInt);

				// hide the keypad
				hideKeyboard();
				// scroll here
				scrollToButton();

				// to fix the alignment issue happening in trigger u need to
				// check for the subsequent calculation
				alignmentFix();
			} catch (Exception e) {

				__("Exception  - " + e.getMessage());
			}

			System.gc();
		}
	}

	/**
	 * Post-calculate Premium
	 * @param TablePremiumStr
	 * @param mode
	 * @param tv1
	 * @param tv2
	 * @param PaymentMode
	 * @throws Exception
	 */
	public void postCalculatePremium(String TablePremiumStr, String mode, TextView tv1, TextView tv2, String PaymentMode)
			throws Exception {

		// Regular path worked example: a rate of 50.00 per thousand in YLY with sum assured 300000
		// and DAB checked becomes 49.0 after the 2% rebate, 47.0 after the sum assured rebate and
		// 48.0 after DAB, giving a basic premium of 14400.00.
		if (PaymentMode.equals("regular")) {
			__("in reg");
			
			double tablepremiumdouble;
			tablepremiumdouble = Double.parseDouble(TablePremiumStr);
			__("==> String TablePremium - " + TablePremiumStr);

			// applying rebate for YLY
			if (mode.equals("YLY")) {
				__("year");
				// Takes 2% off the per-thousand rate for yearly payment; for example 50.00 becomes
				// 49.0.
				tablepremiumdouble = tablepremiumdouble - (((double) 2 * tablepremiumdouble) / 100);// -2
			}
			// applying rebate for HLY
			else if (mode.equals("HLY")) {
				__("half");
				// Takes 1% off for half-yearly; for example 50.00 becomes 49.5. QLY and MLY get no
				// mode rebate.
				tablepremiumdouble = tablepremiumdouble - (((double) 1 * tablepremiumdouble) / 100);// -1
			}

			__("==>double tablepremiumdouble - " + tablepremiumdouble);

			// Calculation of applySArebate & DAB method &multiplication of
			// sumassured
			tablepremiumdouble = applySArebate(tablepremiumdouble, sumAssuredInt, PaymentMode);
			// The sum assured rebate is subtracted before DAB is added, both on the per-thousand
			// rate, and before multiplication by the sum assured.
			tablepremiumdouble = applyDAB(tablepremiumdouble, ageInt);

			// Rate times sum assured divided by 1000; for example 48.0 × 300000 = 14400000.00, and
			// dividing by 1000 gives 14400.00.
			String mulValue = multiplyUsingBigDecimal(tablepremiumdouble, sumAssuredInt);
			// Sa Rebate,DAB added
			String basicPremiumStr = divideUsingBigDecimal(mulValue, 1000);
			__("==> basic premium -" + basicPremiumStr);

			// commison method has to be applied for basic premium value here
			if (mode.equals("YLY")) {
				__("comm...");
				// Commission is worked out from the annual basic premium and uses the termInt
				// field, that is the PPT read in preCalculate.
				double basicPremiumDouble = Double.parseDouble(basicPremiumStr);// conversion
																				// to
																				// double
				calculateCommision(termInt, basicPremiumDouble, PaymentMode);// calling
																				// commisionmethod
			}

			// Calculation done for premiumStr by divided by no of modes(eg;
			// YLY,HLY,QLY,MLY)
			else if (mode.equals("HLY")) {
				// For example an annual 14400.00 gives 7200.00 per half year, rounded half up to
				// two places.
				basicPremiumStr = divideUsingBigDecimal(basicPremiumStr, 2);
				// Dividing by 2.for HLY basic premium
				__("==> mode premiumStr -" + basicPremiumStr);

			} else if (mode.equals("QLY")) {
				basicPremiumStr = divideUsingBigDecimal(basicPremiumStr, 4);
				// Dividing by 4.for QLY basic premium
				__("==> mode premiumStr -" + basicPremiumStr);
			} else if (mode.equals("MLY")) {

				basicPremiumStr = divideUsingBigDecimal(basicPremiumStr, 12);// Dividing by
																				// 12.for
																				// MLY
																				// basic
																				// premium
			}
			// Yearly keeps the annual basic premium unchanged; the other modes hold the divided
			// amount here.
			double basicPremiumDouble = Double.parseDouble(basicPremiumStr);
			__("==> basicPremiumDouble -" + basicPremiumDouble);

			// Calculate Tax....
			String netFirstYearPremiumStr = applyTax(basicPremiumDouble, first);
			// The same basic premium is taxed twice, at the first-year rate for column 2 and at
			// the later-year rate for column 3.
			String netNextYearPremiumStr = applyTax(basicPremiumDouble, second);

			// Both figures are whole numbers after applyTax and are shown with grouping commas.
			tv1.setText(getCommaSeparated(netFirstYearPremiumStr));
			tv2.setText(getCommaSeparated(netNextYearPremiumStr));
		} else {

			double tablepremiumdouble;
			// Single path: no mode rebate and no DAB, only the sum assured rebate, and commission
			// is computed on every call.
			tablepremiumdouble = Double.parseDouble(TablePremiumStr);
			__("==> String TablePremium - " + TablePremiumStr);
			tablepremiumdouble = applySArebate(tablepremiumdouble, sumAssuredInt, PaymentMode);

			String mulValue = multiplyUsingBigDecimal(tablepremiumdouble, sumAssuredInt);
			// Sa Rebate added
			String basicPremiumStr = divideUsingBigDecimal(mulValue, 1000);
			__("==> basic premium -" + basicPremiumStr);
			double basicPremiumDouble = Double.parseDouble(basicPremiumStr);
			__("==> basicPremiumDouble -" + basicPremiumDouble);

			// commison method has to be applied for basic premium value here
			calculateCommision(termInt, basicPremiumDouble, PaymentMode);

			// Calculate Tax....
			String netFirstYearPremiumStr = applyTax(basicPremiumDouble, first);
			// Only the first-year tax is applied, since a single premium is paid once.
			tv2.setText(getCommaSeparated(netFirstYearPremiumStr));
		}

	}

	public double applySArebate(double tablePremiumDouble, int sum, String PaymentMode) {
		// Performing SA Rebate
		double tablepremiumdouble;
		// Subtracts a flat amount from the per-thousand rate when the sum assured is at least
		// 300000: 2 for regular and 5 for single; for example a single rate of 120.00 becomes
		// 115.0.
		if (PaymentMode.equals("regular")) {
			__("entered regular SAandDABrebatemethod");
			if ((sum >= 300000)) {

				tablepremiumdouble = tablePremiumDouble - 2;// add -2 for regular
			} else {
				tablepremiumdouble = tablePremiumDouble - 0;// add -0
			}
		} else {
			__("entered single SAandDABrebatemethod");
			if ((sum >= 300000)) {

				tablepremiumdouble = tablePremiumDouble - 5;// add -5 for single
			} else {
				tablepremiumdouble = tablePremiumDouble - 0;// add -0
			}
		}
		return tablepremiumdouble;
	}

	public double applyDAB(double TablePremiumDouble, int age) {
		double tablepremiumdouble;
		// Adds 1 to the per-thousand rate when the DAB checkbox is ticked and age is at least 18;
		// preCalculate only lets ages of 20 or more reach this.
		if (dabCheckBox.isChecked() && age >= 18) {
			tablepremiumdouble = TablePremiumDouble + 1;// add +1
		} else {
			tablepremiumdouble = TablePremiumDouble + 0;
		}
		return tablepremiumdouble;
	}

	/**
	 * Method to calculate tax and net PremiumAmount
	 * @param basicPremiumDouble
	 * @param taxPercentageDouble
	 * @return String netPremiumtAmountStr
	 */
	public String applyTax(double basicPremiumDouble, double taxPercentageDouble) {

		__("called tax method");
		// Tax is basic × percentage / 100 at two places, then added and rounded to a whole number;
		// for example 14400.00 at a percentage of 2 gives 288.00 and a net of 14688.
		String taxMulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, taxPercentageDouble);
		String taxAfterDivideStr = divideUsingBigDecimal(taxMulValueStr, 100);

		__("taxAmount in str =" + taxAfterDivideStr);

		String netPremiumtAmountStr = addUsingBigDecimal(basicPremiumDouble, taxAfterDivideStr);

		__("string netPremiumafterTax =" + netPremiumtAmountStr);

		return netPremiumtAmountStr;
	}

	/**
	 * Returns multiplied value of both the numbers
	 * 
	 * @param tablepremiumdouble
	 * @param sumAssuredInt
	 * @return multiplied value
	 */
	private String multiplyUsingBigDecimal(double tablepremiumdouble, double sumAssuredInt) {

		// RoundFactor 4 is BigDecimal.ROUND_HALF_UP; both inputs go through String.valueOf so
		// BigDecimal sees the short decimal form, such as "49.0", rather than the full binary
		// value of the double.
		final int RoundFactor = 4;
		final int DecimalPlaces = 2;
		BigDecimal bigdecimalmul;
		String valStr = String.valueOf(sumAssuredInt);
		BigDecimal value1 = new BigDecimal(valStr);
		String tablepremiumStr = String.valueOf(tablepremiumdouble);
		BigDecimal value2 = new BigDecimal(tablepremiumStr);
		__("tablepremiumdouble" + tablepremiumdouble);
		__("multiplying with=" + sumAssuredInt);
		__("value1mul=" + value1);
		__("value2mul=" + value2);
		// The product is fixed to two decimal places, rounding half up; for example 0.125 becomes
		// 0.13.
		bigdecimalmul = value2.multiply(value1).setScale(DecimalPlaces, RoundFactor);
		__("bigdecimalmul=" + bigdecimalmul);

		return String.valueOf(bigdecimalmul);
	}

	/**
	 * Returns divided value of both the numbers
	 * 
	 * @param mul
	 * @param divideBy
	 * @return divided value.
	 */
	private String divideUsingBigDecimal(String mul, int divideBy) {

		BigDecimal bigdecimaldiv;
		// Every caller in this class divides by 1000, 100, 2, 4 or 12, so the divisor is never
		// zero.
		BigDecimal value1 = new BigDecimal(mul);
		BigDecimal value2 = new BigDecimal(divideBy);
		__("value1div=" + value1);
		__("value2div=" + value2);
		// The quotient keeps two places, rounding half up; for example 14400.00 / 12 = 1200.00 and
		// 1000.00 / 12 = 83.33.
		bigdecimaldiv = value1.divide(value2, 2, RoundingMode.HALF_UP);
		__("bigdecimaldiv=" + bigdecimaldiv);

		return String.valueOf(bigdecimaldiv);
	}

	/**
	 * Returns added value of both the numbers
	 * 
	 * @param basicPremiumDouble
	 * @param taxAfterDivideStr
	 * @return added value
	 */
	private String addUsingBigDecimal(double basicPremiumDouble, String taxAfterDivideStr) {

		// Returns a whole number as a string, which calculateMaturityAmount and calculateCommision
		// feed back in as the next addend.
		final int RoundFactor = 4;
		final int DecimalPlaces = 0;
		BigDecimal bigdecimaladd;

		String valStr = String.valueOf(basicPremiumDouble);
		BigDecimal value1 = new BigDecimal(valStr);
		BigDecimal value2 = new BigDecimal(taxAfterDivideStr);
		__("addUsingBigDecimal==value1=" + value1);
		__("addUsingBigDecimal==value2=" + value2);
		// Rounds in steps of two, one and zero places; for example 100.45 becomes 100.5 and then
		// 101, where a single rounding to zero places would give 100.
		bigdecimaladd = ((value1.add(value2).setScale(2, RoundFactor)).setScale(1, RoundFactor)
				.setScale(DecimalPlaces, RoundFactor));
		__("bigdecimaldiv=" + bigdecimaladd);

		return String.valueOf(bigdecimaladd);
	}

	/**
	 * Calculate maturityAmount
	 * 
	 * @param sumAssuredInt
	 * @param termInt
	 */
	private void calculateMaturityAmount(int sumAssuredInt, int termInt) {

		__("Enterd cal mature --sumassured int" + sumAssuredInt + "term int" + termInt);

		// Maturity is sum assured plus guaranteed addition, bonus and FAB; each helper writes its
		// own row and returns its unrounded amount.
		String sumAssuredStr = String.valueOf(sumAssuredInt);

		saMaturityAmount.setText(getCommaSeparated(sumAssuredStr));

		double GAAmountDouble = applyGA(sumAssuredInt, gaMaturityAmount, termInt);
		double bonusAmountDouble = applybonus(sumAssuredInt, bonusMaturityAmount, termInt);
		double FABAmountDouble = applyFAB(sumAssuredInt, fabMaturityAmount, termInt);

		// Each addition rounds to a whole number; for example 300000 + 75000.00 + 180000.00 + FAB
		// gives 555000 plus the FAB amount.
		String totalMaturityAmountStr = addUsingBigDecimal(GAAmountDouble, sumAssuredStr);
		totalMaturityAmountStr = addUsingBigDecimal(bonusAmountDouble, totalMaturityAmountStr);
		totalMaturityAmountStr = addUsingBigDecimal(FABAmountDouble, totalMaturityAmountStr);
		totalMaturityAmount.setText(getCommaSeparated(totalMaturityAmountStr));
	}

	/**
	 * Calculates and Returns GuaranteedAddition
	 * 
	 * @param sumAssuredInt
	 * @param gaMaturityAmount
	 * @param termInt
	 * @return GuaranteedAddition value
	 */
	private double applyGA(int sumAssuredInt, TextView gaMaturityAmount, int termInt) {

		// Guaranteed addition is 50 per thousand of the sum assured, times 5; for example 300000
		// gives 15000.00 and then 75000.00.
		String gaMulValueStr = multiplyUsingBigDecimal(50, sumAssuredInt);
		String gaDividedValueStr = divideUsingBigDecimal(gaMulValueStr, 1000);

		double gadividedAmountDouble = Double.parseDouble(gaDividedValueStr);
		String gaAmountStr = multiplyUsingBigDecimal(gadividedAmountDouble, 5);
		__("gaAmountStr--" + gaAmountStr);

		// The row shows the amount rounded step by step to a whole number, while the unrounded
		// double is returned for the total.
		BigDecimal gaAmountBigDecimal = ((new BigDecimal(gaAmountStr).setScale(2, 4)).setScale(1, 4)).setScale(0, 4);
		gaMaturityAmount.setText(getCommaSeparated(String.valueOf(gaAmountBigDecimal)));
		__("Guaranteed addition--gaAmountBigDecimal--" + gaAmountBigDecimal);

		double gaAmountDouble = Double.parseDouble(gaAmountStr);
		__("Bonus--bonusAmountDouble--" + gaAmountDouble);

		return gaAmountDouble;
	}

	/**
	 * Calculates and Returns Bonus
	 * 
	 * @param sumAssuredInt
	 * @param bonusMaturityAmount
	 * @param termInt
	 * @return Bonus value
	 */
	private double applybonus(int sumAssuredInt, TextView bonusMaturityAmount, int termInt) {

		// The bonus rate comes from the bonus field, which settingData fills from the bonus table
		// and which the user can also edit.
		int bonusInt = getIntExtended(bonusEditText);
		__("BonusInt--" + bonusInt);
		String bonusMulValueStr = multiplyUsingBigDecimal(bonusInt, sumAssuredInt);
		String bonusDividedValueStr = divideUsingBigDecimal(bonusMulValueStr, 1000);

		double bonusdividedAmountDouble = Double.parseDouble(bonusDividedValueStr);
		// Bonus is rate per thousand times (term − 5); for example a rate of 40, sum assured
		// 300000 and term 20 give 12000.00 × 15 = 180000.00, and a term of 5 gives 0.
		String bonusAmountStr = multiplyUsingBigDecimal(bonusdividedAmountDouble, termInt - 5);
		__("BonusAmountStr--" + bonusAmountStr);

		// Displayed rounded to a whole number; the unrounded value goes into the total.
		BigDecimal bonusAmountBigDecimal = ((new BigDecimal(bonusAmountStr).setScale(2, 4)).setScale(1, 4))
				.setScale(0, 4);
		bonusMaturityAmount.setText(getCommaSeparated(String.valueOf(bonusAmountBigDecimal)));
		__("Bonus--bonusAmountBigDecimal--" + bonusAmountBigDecimal);

		double bonusAmountDouble = Double.parseDouble(bonusAmountStr);
		__("Bonus--bonusAmountDouble--" + bonusAmountDouble);

		return bonusAmountDouble;
	}

	/**
	 * Calculates and Returns FAB
	 * 
	 * @param sumAssuredInt
	 * @param fabMaturityAmount
	 * @param termInt
	 * @return FAB value
	 */
	private double applyFAB(int sumAssuredInt, TextView fabMaturityAmount, int termInt) {

		String query;
		String FABStr;
		// The FAB table is keyed by a sum assured band column and a term row, so the band is
		// worked out first.
		String saIntervalForFAB = getSAIntervalForFAB(sumAssuredInt);

		dbHandler.getClass();
		// The term is compared as a quoted string value, unlike the premium queries, which compare
		// age as a number.
		query = " SELECT \"" + saIntervalForFAB + "\"" + " FROM New_Endowment_and_Jeevan_Anand_FAB where Term = "
				+ "\"" + termInt + "\"" + "  ";
		__("applyFAB Query: - " + query);

		FABStr = dbHandler.getSqlData(query);
		// The FAB rate is read as an integer per thousand of the sum assured.
		int FABAmountInt = getIntFromString(FABStr);
		__("FABAmountInt--" + FABAmountInt);
		// For example a rate of 25 with sum assured 300000 gives 7500000.00, and dividing by 1000
		// gives 7500.00.
		String FABMulValueStr = multiplyUsingBigDecimal(FABAmountInt, sumAssuredInt);
		String FABDividedValueStr = divideUsingBigDecimal(FABMulValueStr, 1000);
		__("FABDividedValueStr--" + FABDividedValueStr);

		fabMaturityAmount.setText(getCommaSeparated(String.valueOf(
				((new BigDecimal(FABDividedValueStr).setScale(2, 4)).setScale(1, 4)).setScale(0, 4))));

		// Returns the value before whole-number rounding, as the other maturity helpers do.
		double FABAmountDouble = Double.parseDouble(FABDividedValueStr);
		__("FAB--FABAmountDouble--" + FABAmountDouble);

		return FABAmountDouble;
	}

	/**
	 * SetText of all Rows to "-"
	 */
	private void resetPremiumRows() {
		// Making Premium "-" in All Rows
		yeartextView2.setText("-");
		// Puts "-" in every premium and maturity cell; a "-" in singletextView3 also makes the
		// share dialog choose the regular template.
		yeartextView3.setText("-");
		halftextView2.setText("-");
		halftextView3.setText("-");
		quatextView2.setText("-");
		quatextView3.setText("-");
		montextView2.setText("-");
		montextView3.setText("-");
		singletextView2.setText("-");
		singletextView3.setText("-");
		// maturity Rows
		saMaturityAmount.setText("-");
		gaMaturityAmount.setText("-");
		bonusMaturityAmount.setText("-");
		fabMaturityAmount.setText("-");
		totalMaturityAmount.setText("-");
	}

	@Override
	public void onClick(View v) {

		// Dispatches on view id: the benefit and eligibility buttons show bundled HTML pages, the
		// overflow button opens the popup menu, and calculate runs preCalculate.
		switch (v.getId()) {
		case R.id.benefitButton: {
			callButtonShow("file:///android_asset/818-Benefits.html");
			break;
		}
		case R.id.EligibilityButton: {
			callButtonShow("file:///android_asset/818-Eligibility.html");
			break;
		}
		case R.id.overflowImageButton1: {
			PopupMenu popup = new PopupMenu(getActivity(), v);
			popup.setOnMenuItemClickListener(this);
			// The menu resource depends on whether the fragment was loaded from a saved record.
			if (load)
				popup.getMenuInflater().inflate(R.menu.fragment_overflow_menu_load, popup.getMenu());
			else
				popup.getMenuInflater().inflate(R.menu.fragment_overflow_menu, popup.getMenu());
			popup.show();
			break;
		}

		case R.id.calculateButton: {
			// The whole calculation starts here; preCalculate validates and then either calculates
			// or resets the result rows.
			preCalculate();
			break;
		}

		default:
			break;
		}
	}

	private void callButtonShow(String file) {
		// Loads a page from the app's asset folder into a WebView shown inside a dialog with a
		// single Close button.
		WebView wv = new WebView(getActivity());
		wv.loadUrl(file);
		new AlertDialog.Builder(getActivity()).setView(wv).setPositiveButton("Close", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		}).show();

	}

	private void scrollToButton() {

		// automatically scroll down to the button
		Handler handler = new Handler();
		// Waits 500 ms so the scroll runs after the layout changes made by calculatePremium;
		// errors, for example when the fragment has lost its view, are ignored.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				try {
		            // Gives focus to the yearly toggle before scrolling the ScrollView to its
		            // bottom edge.
		            ToggleButton btn = (ToggleButton) getView().findViewById(R.id.yearbutton);
		            btn.requestFocusFromTouch();
		        
		            ScrollView sv = (ScrollView) getView().findViewById(R.id.scrollView1);
		            sv.scrollTo(0, sv.getBottom());
		         } catch (Exception e) {}
			}
		}, 500L);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Every item returns true, unknown ids included, so the popup treats each click as
		// handled.
		switch (item.getItemId()) {

		case R.id.frag_action_share: {

			// The chosen index is matched against these labels: "SMS" builds the text here, and
			// any other choice opens the share screen.
			final CharSequence[] items = {"SMS", "Others (Like Email, Whatsapp, etc.,)"};
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setItems(items, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int item) {
					EditText nameEditText = (EditText) getView().findViewById(R.id.custNameEditText);

					String nametoshare = (getTextExtended(nameEditText));
					String mobileNo = (getTextExtended(mobNoEditText));
					String dab = (getTextExtended(dAEditText));
					String term = (getTextExtended(pptEditText));
					String sumAssure = (getTextExtended(sumAssuredEditText));

					String year2 = (getTextExtended(yeartextView2));
					// These calls read the later-year cells without using the result; the SMS text
					// carries only first-year amounts.
					getTextExtended(yeartextView3);
					String half2 = (getTextExtended(halftextView2));
					getTextExtended(halftextView3);
					String qua2 = (getTextExtended(quatextView2));
					getTextExtended(quatextView3);
					String mon2 = (getTextExtended(montextView2));
					getTextExtended(montextView3);
					String single = (getTextExtended(singletextView3));
					String title = getTitle();
					// The SMS heading names maturity at PPT + 1; for example a PPT of 20 prints
					// "Maturity @ 21 Year".
					int termint = getIntFromString(term);
					int termint1 = termint + 1;

					String ga = (getTextExtended(gaMaturityAmount));
					String bonus = (getTextExtended(bonusMaturityAmount));
					String FAB = (getTextExtended(fabMaturityAmount));
					String totalMaturityAmountShare = (getTextExtended(totalMaturityAmount));

					String text = "";
					String text2 = "";
					String text3 = "";
					String text4 = "";
					// Adds a line only for each mode still in shareArrayList, so hidden mode rows
					// are left out; the "dab" entry leaves the DAB text as it is.
					for (String s : shareArrayList) {
						__("array is " + s);
						if (s.equals("yly")) {
							text = "\n\nYLY: " + year2 + "";

						} else if (s.equals("hly")) {
							text2 = "\nHLY: " + half2 + "";
						} else if (s.equals("qly")) {
							text3 = "\nQLY: " + qua2 + "";
						} else if (s.equals("mly")) {
							text4 = "\nECS/SSS: " + mon2 + "";
						} else if (s.equals("dab")) {
							dab = "" + dab;
						}
					}
					String textToShare;
					// A "-" single premium marks a regular quote with mode lines and DAB;
					// otherwise the text shows the single premium line instead.
					if (single.equals("-")) {
						textToShare = "Dear " + nametoshare + ","
								+ "\n\nYour LIC Policy Quote is given below:\n\nPlan: (" + title + ")\nTerm: " + term
								+ " years\nS.A : Rs." + sumAssure + "\nDAB: " + dab + "\n\n1st Yr Premium: " + text + ""
								+ text2 + "" + text3 + "" + text4
								+ "\n\nMaturity @ " + termint1 + " Year:\n\nS.A: " + sumAssure
								+ "\nGuarenteed Addition: " + ga + "\nBonus: " + bonus + "\nFAB: " + FAB + "\nTotal: "
								+ totalMaturityAmountShare
								+ "\n\n(Disclaimer: The above shown premium is for indicative purpose only)"
								+ "\n\nRegards," + "\n" + InfoContainer.NAME + "\n" + InfoContainer.MOBILE_NO + "";
					} else {
						textToShare = "Dear " + nametoshare + ","
								+ "\n\nYour LIC Policy Quote is given below:\n\nPlan: (" + title + ")\nTerm: " + term
								+ " years\nS.A : Rs." + sumAssure + "\n\nSingle Premium: " + single
								+ "\n\nMaturity @ " + termint1 + " Year:\n\nS.A: " + sumAssure
								+ "\nGuarenteed Addition: " + ga + "\nBonus: " + bonus + "\nFAB: " + FAB + "\nTotal: "
								+ totalMaturityAmountShare
								+ "\n\n(Disclaimer: The above shown premium is for indicative purpose only)"
								+ "\n\nRegards," + "\n" + InfoContainer.NAME + "\n" + InfoContainer.MOBILE_NO + "";
					}

					// Opens an SMS composer through a chooser, addressed to the customer's mobile
					// number with the quote as the body.
					if (items[item].equals("SMS")) {

						Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW);
						smsIntent.setData(Uri.parse("sms:" + mobileNo));
						smsIntent.putExtra("sms_body", textToShare);
						startActivity(Intent.createChooser(smsIntent, "How do you want to share?"));
					} else {
						// Other channels go through sharecustomerData, which passes the raw cell
						// texts to the share screen.
						sharecustomerData();
					}
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
			break;
		}
		case R.id.frag_action_commision: {
			showCommision();
			break;
		}
		case R.id.frag_action_remove: {
			removeFragment();
			break;
		}
		case R.id.frag_action_save: {
			preSaveData();
			break;
		}

		case R.id.frag_action_reset: {
			allowResetFragment();
			break;
		}
		case R.id.frag_action_duplicate: {
			getValuesToDuplicate();
			break;
		}

		default:
			break;
		}
		return true;
	}

	private void preSaveData() {

		// Collects the input fields (not results) into a CustomerDetails record, so a loaded
		// record is recalculated from these inputs.
		String planNo = "818";
		String planName = "New Jeevan Nidhi Plan";
		String custName = getTextExtended(nameEditText);
		String custMail = getTextExtended(mailEditText);
		String custMobNo = getTextExtended(mobNoEditText);
		String custAge = getTextExtended(ageEditText);
		String term = getTextExtended(termEditText);
		String ppt = getTextExtended(pptEditText);
		String dab = getTextExtended(dAEditText);
		String sa = getTextExtended(sumAssuredEditText);
		String bonus = getTextExtended(bonusEditText);
		// The save time is formatted in the device's default locale as year, short month name,
		// day, hours and minutes.
		String date = new SimpleDateFormat("yyyy-MMM-dd HH:mm").format(new Date());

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

		// Saves only when both the name and the sum assured are filled; otherwise the user is told
		// which fields are needed.
		if (!sa.equals("") && !custName.equals("")) {
			savePlanData(custObject);
		} else {
			showInfo("Enter Name & Sum Assured Data To Save !!");
		}

	}

	private void showCommision() {

		// A PPT of "1" means single premium, which has only a one-time commission.
		if (getTextExtended(pptEditText).equals("1"))// Single payPremium
		{
			// Before any calculation the map has no entry, so the dialog text shows "null".
			String firstYrCommValue = commisionMap.get("first_YrCommision");

			AlertDialog.Builder myDialog = new AlertDialog.Builder(getActivity())
					.setMessage("Single Premium Commision: " + firstYrCommValue).setTitle("Commision")
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			myDialog.create().show();

		} else {
			String firstYrCommValue = commisionMap.get("first_YrCommision");
			String subsYrCommValue = commisionMap.get("subs_YrCommision");
			String totalCommValue = commisionMap.get("total_Commision");

			AlertDialog.Builder myDialog = new AlertDialog.Builder(getActivity())
					.setMessage("1st yr: " + firstYrCommValue + "\nSubsequent Yrs: " + subsYrCommValue
							+ "\n\nTotal Commision: " + totalCommValue)
					.setTitle("Commision").setPositiveButton("Ok", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			myDialog.create().show();
		}

	}

	/**
	 * Regular worked example: a basic premium of 14400.00 gives 7.5% = 1080 first year and 2% =
	 * 288 later; with a PPT of 20 the later years give 288 × 19 = 5472, for a total of 6552.
	 */
	private void calculateCommision(int termInt, double basicPremiumDouble, String PaymentMode) {

		__("commission method of term" + termInt);

		// * 7.5/100
		if (PaymentMode.equals("regular")) {

			String commision1MulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 7.5);
			String commision1DividedValueStr = divideUsingBigDecimal(commision1MulValueStr, 100);
			BigDecimal commision1DividedValueBigDecimal = new BigDecimal(commision1DividedValueStr);
			commision1DividedValueBigDecimal = ((commision1DividedValueBigDecimal.setScale(2, 4)).setScale(1, 4))
					.setScale(0, 4);
			// Store the commision1DividedValueBigDecimal in 1st year premium
			// hashmap
			commisionMap.put("first_YrCommision", String.valueOf(commision1DividedValueBigDecimal));

			// * 2/100 (subsequent years)
			String commisionSubsMulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 2);
			// The later-year rate is 2% of the basic premium, rounded step by step to a whole
			// number.
			String commisionSubsDividedValueStr = divideUsingBigDecimal(commisionSubsMulValueStr, 100);
			BigDecimal commisionSubsDividedValueBigDecimal = new BigDecimal(commisionSubsDividedValueStr);
			commisionSubsDividedValueBigDecimal = ((commisionSubsDividedValueBigDecimal.setScale(2, 4)).setScale(1, 4))
					.setScale(0, 4);
			// Store the commisionSubsDividedValueBigDecimal in subsequent year
			// premium hashmap
			commisionMap.put("subs_YrCommision", String.valueOf(commisionSubsDividedValueBigDecimal));

			double commisionSubsDividedValueDouble = Double
					.parseDouble(String.valueOf(commisionSubsDividedValueBigDecimal));

			// subsequent commission for the remaining (term - 1) years
			String commisionSubsMulValueElevenTimesStr = multiplyUsingBigDecimal(commisionSubsDividedValueDouble,
					termInt - 1);
			// The whole-number later-year commission is multiplied by (PPT − 1), the years after
			// the first.
			double commisionSubsMulValueElevenTimesDouble = Double.parseDouble(commisionSubsMulValueElevenTimesStr);

			// The first-year commission plus all later years, rounded again to a whole number and
			// stored as total_Commision.
			String totalCommisionAmountStr = addUsingBigDecimal(commisionSubsMulValueElevenTimesDouble,
					String.valueOf(commision1DividedValueBigDecimal));
			BigDecimal totalCommisionAmountBigDecimal = new BigDecimal(totalCommisionAmountStr);
			totalCommisionAmountBigDecimal = ((totalCommisionAmountBigDecimal.setScale(2, 4)).setScale(1, 4))
					.setScale(0, 4);
			commisionMap.put("total_Commision", String.valueOf(totalCommisionAmountBigDecimal));

		} else {
			// Single premium commission is 2% of the basic premium, stored only as the first-year
			// value; the other two keys keep any values from an earlier regular calculation.
			String commision1MulValueStr = multiplyUsingBigDecimal(basicPremiumDouble, 2);
			String commision1DividedValueStr = divideUsingBigDecimal(commision1MulValueStr, 100);
			BigDecimal commision1DividedValueBigDecimal = new BigDecimal(commision1DividedValueStr);
			commision1DividedValueBigDecimal = ((commision1DividedValueBigDecimal.setScale(2, 4)).setScale(1, 4))
					.setScale(0, 4);
			// Store the commision1DividedValueBigDecimal in 1st year premium
			// hashmap
			commisionMap.put("first_YrCommision", String.valueOf(commision1DividedValueBigDecimal));

		}

	}

	/**
	 * Stores the current values in {@link DuplicateObject} and asks
	 * {@link MainActivity} to open a duplicate of this fragment.
	 */
	private void getValuesToDuplicate() {

		try {

			// Parks the inputs in the static DuplicateObject, after which MainActivity opens a new
			// fragment tagged "818-Duplicate-" whose onDuplicateCreated copies them back.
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

			((MainActivity) getActivity()).duplicate("818-Duplicate-", getTitle());

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * method will pop-up to ask before resetting all the values in the
	 * fragment
	 */
	private void allowResetFragment() {

		// Asks for confirmation first; only "Yes" runs resetFragment.
		new AlertDialog.Builder(getActivity()).setMessage("Do you want to Reset all values in (818 - New Jeevan Nidhi Plan) ?")
				.setTitle("Reset?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						resetFragment();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();

	}

	/**
	 * method will reset (refresh) all the values in the fragment
	 */
	private void resetFragment() {

		// for Payment button
		yearToggleButton.setChecked(true);
		// Checking in code does not run the click handler that normally restyles the toggles, so
		// each background is set here directly.
		yearToggleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_bg));
		halfToggleButton.setChecked(true);
		halfToggleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_bg));
		quaterToggleButton.setChecked(true);
		quaterToggleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_bg));
		monthToggleButton.setChecked(true);
		monthToggleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_bg));
		// TableRows
		yearRow.setVisibility(View.VISIBLE);
		halfyearRow.setVisibility(View.VISIBLE);
		quaterRow.setVisibility(View.VISIBLE);
		monthRow.setVisibility(View.VISIBLE);
		// Restores the four mode entries without duplicating any; the "dab" entry and the DAB
		// checkbox are left as they are.
		for (String mode : new String[]{"yly", "hly", "qly", "mly"}) {
			if (!shareArrayList.contains(mode)) shareArrayList.add(mode);
		}
		singlePremiumRow.setVisibility(View.VISIBLE);

		// Views Below TableRows
		view1 = getView().findViewById(R.id.View1);
		view1.setVisibility(View.VISIBLE);
		view2 = getView().findViewById(R.id.View2);
		view2.setVisibility(View.VISIBLE);
		view3 = getView().findViewById(R.id.View3);
		view3.setVisibility(View.VISIBLE);
		view4 = getView().findViewById(R.id.View4);
		view4.setVisibility(View.VISIBLE);
		view5 = getView().findViewById(R.id.View4);
		view5.setVisibility(View.VISIBLE);

		// Clearing age and vested age fires their watchers, which clear DOB, PPT and bonus as well
		// before the fields are cleared one by one.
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
	}

	/**
	 * method will pop-up to remove fragment
	 */
	private void removeFragment() {

		// After confirmation the hosting MainActivity removes the fragment.
		new AlertDialog.Builder(getActivity()).setMessage("Do you want to remove (818 - New Jeevan Nidhi Plan) ?")
				.setTitle("Remove?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {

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

	/**
	 * Starts the {@link ShareProvider}.
	 */
	protected void sharecustomerData() {
		// Reads the current inputs and all result cells, including later-year premiums, and starts
		// ShareProvider with them as extras.
		__("called sharecustomerData");
		EditText nameEditText = (EditText) getView().findViewById(R.id.custNameEditText);

		String nametoshare = (getTextExtended(nameEditText));

		String dab = (getTextExtended(dAEditText));
		String term = (getTextExtended(pptEditText));
		String sumAssure = (getTextExtended(sumAssuredEditText));

		String year2 = (getTextExtended(yeartextView2));
		String year3 = (getTextExtended(yeartextView3));
		String half2 = (getTextExtended(halftextView2));
		String half3 = (getTextExtended(halftextView3));
		String qua2 = (getTextExtended(quatextView2));
		String qua3 = (getTextExtended(quatextView3));
		String mon2 = (getTextExtended(montextView2));
		String mon3 = (getTextExtended(montextView3));
		String single = (getTextExtended(singletextView3));

		String ga = (getTextExtended(gaMaturityAmount));
		String bonus = (getTextExtended(bonusMaturityAmount));
		String FAB = (getTextExtended(fabMaturityAmount));
		String totalMaturityAmountShare = (getTextExtended(totalMaturityAmount));

		// shareArrayList goes under the key "test", so the share screen knows which mode rows and
		// DAB to include.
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
		i.putExtra("single", single);
		i.putExtra("ga", ga);
		i.putExtra("bonus", bonus);
		i.putExtra("FAB", FAB);
		i.putExtra("totalMaturityAmountShare", totalMaturityAmountShare);

		i.putExtra("nametoshare", nametoshare);

		startActivity(i);

	}

	/**
	 * Show date picker dialogue fragment android
	 * 
	 * @param v
	 */
	public void showDatePickerDialog(View v) {

		// The date picker receives the DOB view; picking a date changes its text, which fires the
		// DOB watcher and ageCalculate.
		DialogFragment newFragment = new DatePickerFragment(v);
		newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
	}

	/**
	 * This method is called from the afterTextChanged Listener for AGE and
	 * DOB Fields.
	 * 
	 * @param editText
	 */
	private void ageCalculate(EditText editText) {

		__("called age calculate");
		try {

			// Called from the watchers on age and DOB; the branch depends on which field changed.
			String dobStr = getTextExtended(dobEditText);
			// Typing an age discards the DOB, so the two fields never show different ages, and
			// settingData recomputes PPT and bonus.
			if (editText == ageEditText) {

				// set the date text
				setTextExtended(dobEditText, "");
				((TextView) getView().findViewById(R.id.dobTextView)).setText("DOB");
				// call the method to treat data
				settingData();
			}

			else if (editText == dobEditText) {

				// calculateAndGetAge returns the completed age at index 0 and the nearest age at
				// index 1, both as numeric strings.
				String[] agedouble = calculateAndGetAge(dobStr);// passing date
																// to @MasterFragment
				String data1completed = agedouble[0];
				String data2nearest = agedouble[1];
				__("nearest" + data2nearest);
				__("completed" + data1completed);

				// The nearest age, truncated to int, is what gets validated; for example a
				// completed age of 19 with a nearest age of 20 passes.
				int age = (int) Double.parseDouble(data2nearest);
				boolean validAgeBoolean = validateAge(age, true);

				if (validAgeBoolean == false) {
					setTextExtended(ageEditText, "");
					setTextExtended(dobEditText, "");
					((TextView) getView().findViewById(R.id.dobTextView)).setText("DOB");
				} else {

					// a completed age of 20 is taken as it is
					if ((int) Double.parseDouble(data1completed) == 20) {

						// A completed age of exactly 20 is used even when the nearest age is 21;
						// every other case puts the nearest age in the field.
						setTextExtended(ageEditText, "" + (int) Double.parseDouble(data1completed));
					} else// nearest age
					{
						setTextExtended(ageEditText, "" + age);
					}
					// set the date text
					((TextView) getView().findViewById(R.id.dobTextView)).setText("");
					// show toast once the age is calculated
					Toast.makeText(getActivity(),
							"Completed Age: " + (int) Double.parseDouble(data1completed) + "\nNearest Age: " + age
									+ "\n\nNearest Age is Accepted",
							Toast.LENGTH_LONG).show();
				}
			}

		} catch (Exception e) {

			__("age in agecalculate method error=" + e.getMessage());
		}
	}

	/**
	 * Align the EditText width(HIDE/SHOW) / margin of components
	 */
	private void alignmentFix() {
		// Rewrites an empty TextView's text; any error, such as the view being absent, is ignored.
		try {

			((TextView) getView().findViewById(R.id.emptyTextView)).setText("");
		} catch (Exception ce) {
		}

	}

	/**
	 * method to validate Age..
	 * 
	 * @return TRUE(valid Age) & FALSE is Invalid Age
	 */
	private boolean validateAge(final int age, boolean showAlertBoolean) {

		// Accepts ages 20 to 60 inclusive, the same range preCalculate checks for entry age.
		boolean boolReturn = true;
		int maturityAge = 60;

		if (age >= 20 && age <= maturityAge) {

			boolReturn = true;
		} else {

			boolReturn = false;
			showAgeLimitDialog(20, maturityAge, " in LIC New Jeevan Nidhi Plan(818)", showAlertBoolean);
		}

		return boolReturn;
	}

	/**
	 * This method is used to show AlertInfo about age limit
	 * 
	 * @param offSet
	 * @param limit
	 * @param suffix
	 */
	protected void showAgeLimitDialog(int offSet, int limit, String suffix, boolean showAlertBoolean) {

		// The message is shown only when showAlertBoolean is true; validateAge is always called
		// with true from ageCalculate.
		final String offSetStr = offSet + " Years", limitStr = limit + " Years";
		if (showAlertBoolean) {
			showInfo("Age should be from " + offSetStr + " to " + limitStr + " " + suffix + "..!");
		}
	}

	/**
	 * Returns the string value of editext passed~
	 * 
	 * @param editText
	 * @return string value
	 */
	protected String getTextExtended(EditText editText) {
		// Returns the trimmed text, or "" if reading the text throws.
		String text = "";
		try {

			text = editText.getText().toString().trim();
		} catch (Exception e) {
		}
		return text;

	}

	/**
	 * Adds Text Changed Listener
	 * 
	 * @param editText
	 */
	private void addTextListener(final EditText editText) {

		// ADD TEXT CHANGE LISTENER
		TextWatcher textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				__("ontextchanged " + s);
				// Reformats the sum assured with grouping commas, mirrors it into the DAB field
				// and moves the cursor to the end of the reformatted text.
				if (editText == sumAssuredEditText) {
					String string = getCommaSeparated(s.toString());
					setTextExtended(sumAssuredEditText, string);
					setTextExtended(dAEditText, string);
					sumAssuredEditText.setSelection(string.length());
				}

				else if (editText == termEditText) {
					// A change of vested age reruns settingData, which recomputes the PPT and
					// looks up the bonus.
					settingData();
				}

				else if (editText == pptEditText) {
					String term = getTextExtended(pptEditText);
					int term1 = getIntFromString(term);

					// Only a PPT of exactly "1" gets the single-premium hint of 1,50,000; for
					// example "10" has two characters and gets the regular hint.
					if (term.length() == 1) {
						if (term1 == 1) {
							sumAssuredEditText.setHint("Min 1,50,000");
						} else {
							sumAssuredEditText.setHint("Min 1,00,000");
						}
					} else {
						sumAssuredEditText.setHint("Min 1,00,000");
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};

		// The watcher is kept as the view's tag, so code holding only the EditText can get at it.
		editText.addTextChangedListener(textWatcher);
		editText.setTag(textWatcher);
	}

	private void settingData() {
		// Derives the policy term from the age and vested-age fields, writes it into PPT and
		// fetches the matching bonus rate, or clears PPT and bonus when the inputs are not yet
		// valid.
		String ageStr = getTextExtended(ageEditText);
		int ageInt = getIntFromString(ageStr);

		String VageStr = getTextExtended(termEditText);
		int VageInt = getIntFromString(VageStr);
		int term = VageInt - ageInt;
		__("term =" + term);
		String termStr = "" + term;

		if (!ageStr.equals("") && !VageStr.equals("")) {

			if ((ageInt >= 20 && ageInt <= 60)) {
				// Waits for a two-digit vested age; typing the "6" of "60" only clears PPT and
				// bonus.
				if (VageStr.length() == 2) {
					if ((VageInt >= 55 && VageInt <= 65)) {
						// For example age 30 and vested age 60 give a term of 30, which is written
						// into PPT.
						if ((term >= 5) && (term <= 35)) {
							sumAssuredEditText.setHint("Min 1,00,000");

							// set value term

							setTextExtended(pptEditText, termStr);

							// Tells the user that typing 1 over the filled-in PPT switches to
							// single premium.
							Toast.makeText(getActivity(), "To Calculate for Single Premium, Type 1 in PPT ",
									Toast.LENGTH_LONG).show();

							// to get bonus value

							String query;
							String bonus;
							dbHandler.getClass();
							// The bonus table is keyed by a term band, compared as a quoted
							// string.
							query = " SELECT Bonus" + " FROM New_Jeevan_Nidhi_bonus where Term = " + "\""
									+ getTermIntervalForBonus(termStr) + "\"" + "  ";

							__("bonus Query: - " + query);
							bonus = dbHandler.getSqlData(query);
							__("bonus is - " + bonus);

							// Writes the fetched rate into the bonus field, which applybonus reads
							// at calculation time.
							setTextExtended(bonusEditText, bonus);
						}
						// none of the conditions are satisfied then clear the
						// bonus field
						else {
							// Any failed check clears PPT and bonus, so stale values do not
							// survive an invalid change.
							pptEditText.setText("");
							bonusEditText.setText("");
							__("term limit 5-35 not Correct");
						}
					} else {
						pptEditText.setText("");
						bonusEditText.setText("");
						__("Vage limit 55-65 not Correct");
					}
				} else {
					pptEditText.setText("");
					bonusEditText.setText("");
					__("checking one digit");
				}

			} else {
				pptEditText.setText("");
				bonusEditText.setText("");
				__("age limit not Correct");

			}
		}

		else {
			pptEditText.setText("");
			bonusEditText.setText("");
		}

	}

	/**
	 * Adds Text Changed Listener
	 * 
	 * @param editText
	 */
	private void addTextListener(final EditText editText, final boolean setTextWatcherObj) {

		__("called textlistener for age and dob editext");

		// textBefore and textAfter let afterTextChanged skip edits that leave the text as it was.
		TextWatcher textWatcher = new TextWatcher() {

			String textBefore, textAfter;
			boolean proceed;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				__("onTextChanged + " + s + " \n Start - " + start + " \n Count - " + count + " \n Before - "
						+ before);
				try {

					textAfter = s.toString();
				} catch (Exception e) {
					__("Unable to getinput DAta - B");
				}

				// set boolean for this function
				if (!textAfter.equals(textBefore)) {

					// For example replacing "30" with "30" sets proceed to false, so ageCalculate
					// does not run.
					proceed = true;
				} else {

					proceed = false;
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
			public void afterTextChanged(Editable s) {

				// Runs ageCalculate only after a real change.
				if (proceed) {

					// do the actual calculation here

					__("afterTextChanged ");
					ageCalculate(editText);
				}
			}

		};

		editText.addTextChangedListener(textWatcher);
		// Both callers pass true, so the watcher is stored as the tag here too.
		if (setTextWatcherObj)
			editText.setTag(textWatcher);
	}

	private void addOnTouchListener(EditText editText) {
		// On touch release inside the DOB field the date picker opens.
		editText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					switch (v.getId()) {
					case R.id.dobEditText:
						showDatePickerDialog(v);
						break;
					default:
						break;
					}
				}
				// Returning false leaves the touch to the EditText's own handling.
				return false;
			}
		});
	}

	/**
	 * Attaches a click handler to the checked button that updates the DAB
	 * field or the premium row it belongs to.
	 * 
	 * @param buttonView
	 * @param isChecked
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
		// Each check change installs a new click listener that captures the new state; a user tap
		// toggles first and then runs this listener, while a change made in code only installs it.
		buttonView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v == dabCheckBox) {
					__("called onCheckedChanged dabcheck");

					// When ticked, the DAB field is filled from the sum assured and made
					// non-focusable, and "dab" is added to the share list; when unticked, the
					// field is cleared and disabled.
					if (isChecked) {

						dAEditText.setFocusable(false);
						dAEditText.setEnabled(true);
						dAEditText.setText(getTextExtended(sumAssuredEditText));
						// applyDAB reads the checkbox itself, so this list entry only affects
						// sharing.
						shareArrayList.add("dab");

					} else {
						dAEditText.setText("");
						dAEditText.setEnabled(false);
						shareArrayList.remove("dab");
					}
					// to fix the alignment issue happening in trigger u need
					// to check for the subsequent calculation
					alignmentFix();
				} else if (v == yearToggleButton) {
					setPremiumRowEnabled(yearToggleButton, yearRow, view1, "yly");
				} else if (v == halfToggleButton) {
					setPremiumRowEnabled(halfToggleButton, halfyearRow, view2, "hly");
				} else if (v == quaterToggleButton) {
					setPremiumRowEnabled(quaterToggleButton, quaterRow, view3, "qly");
				} else if (v == monthToggleButton) {
					setPremiumRowEnabled(monthToggleButton, monthRow, view4, "mly");
				}

				// Moves focus to the tapped control.
				v.requestFocusFromTouch();

			}
		});

	}

	/**
	 * This method is used to set the Premium Row Enabled...
	 * 
	 * @param togglebutton
	 * @param tablerow
	 * @param view
	 * @param mode
	 */
	public void setPremiumRowEnabled(ToggleButton togglebutton, TableRow tablerow, View view, String mode) {

		// Shows the row and its divider with the active background for a checked toggle, or hides
		// both with the hover background for an unchecked one.
		if (togglebutton.isChecked()) {

			togglebutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_bg));
			tablerow.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);

			// contains guards against adding the same mode twice; remove drops one entry.
			if (!shareArrayList.contains(mode)) shareArrayList.add(mode);
		} else {
			togglebutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_bg_hover));
			tablerow.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			shareArrayList.remove(mode);
		}

	}

	/********************* FRAGMENT LIFECYCLE METHODS ******************************/

	@Override
	public void onPause() {
		super.onPause();
		__("onPause 814");
	}

	@Override
	public void onStop() {
		// Retains the result rows into the arguments bundle before closing the database handler
		// that initialize opened.
		super.onStop();
		__("onStop 814");
		retainPremiumRows();
		// Closes the handler created in initialize; a new one is created when the view is rebuilt.
		dbHandler.close();
	}

	/**
	 * Retains the Premium Rows & their Views on OnStop() of the activity.
	 */
	private void retainPremiumRows() {
		try {

			// Marks the bundle so restoreInstanceState knows values are present the next time the
			// view is built.
			getArguments().putBoolean("retainRows", true);
			// Retain Text of Premium Rows ON Stop of the Activity called..
			getArguments().putString("yeartextView2", getTextExtended(yeartextView2));
			getArguments().putString("yeartextView3", getTextExtended(yeartextView3));

			getArguments().putString("halftextView2", getTextExtended(halftextView2));
			getArguments().putString("halftextView3", getTextExtended(halftextView3));

			getArguments().putString("quatextView2", getTextExtended(quatextView2));
			getArguments().putString("quatextView3", getTextExtended(quatextView3));

			getArguments().putString("montextView2", getTextExtended(montextView2));
			getArguments().putString("montextView3", getTextExtended(montextView3));

			getArguments().putString("singletextView2", getTextExtended(singletextView2));
			getArguments().putString("singletextView3", getTextExtended(singletextView3));

			// maturity rows
			getArguments().putString("saMaturityAmount", getTextExtended(saMaturityAmount));
			getArguments().putString("gaMaturityAmount", getTextExtended(gaMaturityAmount));
			getArguments().putString("bonusMaturityAmount", getTextExtended(bonusMaturityAmount));
			getArguments().putString("fabMaturityAmount", getTextExtended(fabMaturityAmount));
			getArguments().putString("totalMaturityAmount", getTextExtended(totalMaturityAmount));

			// Toggle states are saved so the restored rows match which modes were shown.
			getArguments().putBoolean("yearToggleButton", yearToggleButton.isChecked());
			getArguments().putBoolean("halfToggleButton", halfToggleButton.isChecked());
			getArguments().putBoolean("quaterToggleButton", quaterToggleButton.isChecked());
			getArguments().putBoolean("monthToggleButton", monthToggleButton.isChecked());
			getArguments().putBoolean("singleToggleButton", monthToggleButton.isChecked());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
}
