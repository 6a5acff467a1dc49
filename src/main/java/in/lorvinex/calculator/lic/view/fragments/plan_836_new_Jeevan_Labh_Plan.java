/*
 * Quotes premiums and maturity values for plan 836. The user enters an age (typed, or derived from
 * a date of birth), picks a term, and enters a sum assured. Calculate then looks up a rate per
 * thousand in the local database, scales it by the sum assured, and splits the result into yearly,
 * half-yearly, quarterly and monthly amounts, with separate first-year and later-year percentage
 * additions. It also computes the maturity values from the bonus rates. The result TextViews and
 * the Commission field are the shared state that the share text and the commission dialog read
 * later. A static DuplicateObject carries form values between fragments for duplicating or
 * loading, and markers in the fragment tag say which of the two to do.
 */
package in.lorvinex.calculator.lic.view.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import in.lorvinex.calculator.lic.model.DatabaseHandler;
import in.lorvinex.calculator.lic.view.CommonFunctions;
import in.lorvinex.calculator.lic.view.MainActivity;
import in.lorvinex.calculator.lic.view.Validation;
import in.lorvinex.premiumcalculator.lic.R;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The fragment is its own click, check, popup-menu and text listener, so every button, toggle,
 * checkbox, menu item and watched field lands in the switch-based handlers below.
 */
public class plan_836_new_Jeevan_Labh_Plan extends MasterFragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, PopupMenu.OnMenuItemClickListener, TextWatcher {
	// duplicate start ------------------------
	View rootView;
	/**
	 * Despite its name, premium_edt holds the sum assured that the user enters; the calculations
	 * divide it by 1000 and compare it with sum-assured limits.
	 */
	EditText nameEditText, mailEditText, mobNoEditText, DoB_edt, age_edt,
			premium_edt, term_edt, ppt_edt, termRaiderSA_edt, BonusEdttxt;
	EditText doubleAccidentEditText;
	CheckBox DBA_Chck, term_raider_chck_bx;

	FrameLayout payment, trsa, fund;
	ImageView menu;
	Button Calculate, eligibilityBtn, benefitsBtn;

	/**
	 * Each toggle shows or hides one payment-mode row; onCheckedChanged re-syncs all four rows
	 * whenever any check state changes.
	 */
	ToggleButton yearToggleButton, halfToggleButton, quaterToggleButton,
			monthToggleButton;
	TextView yeartextView2, yeartextView3, halftextView2, halftextView3,
			quatextView2, quatextView3, montextView2, montextView3,
			MaturityFab, dab_tv, MaturityBonu, MaturityTotal,
			MaturitySumAssured, SA;
	TableRow yearRow, halfyearRow, quaterRow, monthRow;
	CommonFunctions mfuntions;
	Validation validation;
	String[] givenAge;
	/**
	 * Percentage rates added on top of the premium: first for the first-year columns, second for
	 * the second-year-onwards columns.
	 */
	double first, second;
	SharedPreferences preferences;
	String agentName, agentMoblie;
	/**
	 * Set only when the form was filled from saved data; it selects the overflow menu variant that
	 * includes load-specific actions.
	 */
	boolean load = false;
	/**
	 * Per-thousand bonus rates set by CalculateMaturity from the term band; for a term below 16
	 * they keep whatever values they last held, starting at 0.
	 */
	int bonus = 0, FabBonus = 0;
	/**
	 * Yearly premium after rebates and before the percentage addition, written by
	 * seperatePremiumModeWise; getCommision shows zeros until a calculation has run.
	 */
	double Commission = 0;
	DatabaseHandler dbHandler;
	/**
	 * Rebuilt in full by getShareDetails just before each share intent is sent.
	 */
	String shareData = null;

	// duplicate end --------------------------------------
	public static plan_836_new_Jeevan_Labh_Plan newInstance(String title,
			String tag) {
		plan_836_new_Jeevan_Labh_Plan fragment = new plan_836_new_Jeevan_Labh_Plan();
		// The title and tag travel as fragment arguments, so they survive the fragment being
		// recreated by the framework.
		Bundle bundle = new Bundle();
		bundle.putString("KEY_TITLE", title);
		bundle.putString("KEY_TAG", tag);
		fragment.setArguments(bundle);
		return fragment;
	}

	public plan_836_new_Jeevan_Labh_Plan() {
		// Empty constructor required for fragment subclasses
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.fragment_plan_836_new__jeevan__labh__plan, container,
				false);
		mfuntions = new CommonFunctions(getActivity());
		validation = new Validation(getActivity());
		preferences = getActivity().getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		// Rates are stored as strings in preferences, with the same text used as key and default,
		// so a missing entry falls back to 3.625 and 1.81.
		first = Double.parseDouble(preferences.getString("3.625", "3.625"));
		second = Double.parseDouble(preferences.getString("1.81", "1.81"));
		agentName = preferences.getString("name", "");
		agentMoblie = preferences.getString("mobile_no", "");
		givenAge = new String[59];
		for (int i = 8; i <= 59; i++) {
			givenAge[i - 8] = String.valueOf(i);
		}
		// Views must be bound before onDuplicateCreated writes the carried-over values into them.
		findViews();
		onDuplicateCreated();
		dbHandler = new DatabaseHandler(getActivity());
		// Opening a writable database once here lets the helper create or upgrade the tables
		// before calculatePreminum queries them.
		dbHandler.getWritableDatabase();

		return rootView;
	}

	// duplicate start-----------------------------------------
	private void onDuplicateCreated() {
		// Any failure while restoring values is only printed, so the form simply stays empty.
		try {
			String tag = getTagExtended();
			// The tag marker set by the activity decides whether this new fragment copies values
			// from the static DuplicateObject.
			if (tag.indexOf("-Duplicate-") != -1) {
				nameEditText.setText(DuplicateObject.Name);
				mailEditText.setText(DuplicateObject.Mail);
				mobNoEditText.setText(DuplicateObject.MobNo);
				DoB_edt.setText(DuplicateObject.DOB);
				age_edt.setText(DuplicateObject.Age);
				term_edt.setText(DuplicateObject.Term);
				ppt_edt.setText(DuplicateObject.PPT);
				premium_edt.setText(DuplicateObject.SumAssured);
				// The shared holder is cleared right after copying, so a later fragment cannot
				// pick up the same values again.
				DuplicateObject.resetDuplicateObject();
				Toast.makeText(getActivity(), "Duplicate created successfully",
						Toast.LENGTH_SHORT).show();
				// The marker is removed from the stored tag, so a recreated view does not repeat
				// the copy and the toast.
				tag = tag.replace("-Duplicate-", "");
				setTagExtended("KEY_TAG", tag);
			} else if (tag.indexOf("-Load-") != -1) {
				// Unlike a duplicate, a loaded form remembers its origin through this flag.
				load = true;
				nameEditText.setText(DuplicateObject.Name);
				mailEditText.setText(DuplicateObject.Mail);
				mobNoEditText.setText(DuplicateObject.MobNo);
				DoB_edt.setText(DuplicateObject.DOB);
				age_edt.setText(DuplicateObject.Age);
				term_edt.setText(DuplicateObject.Term);
				ppt_edt.setText(DuplicateObject.PPT);
				premium_edt.setText(DuplicateObject.SumAssured);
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

	// duplicate end-----------------------------------

	private void findViews() {

		nameEditText = (EditText) rootView.findViewById(R.id.custNameEditText);
		mobNoEditText = (EditText) rootView.findViewById(R.id.mobNoEditText);
		mailEditText = (EditText) rootView.findViewById(R.id.mailEditText);
		DoB_edt = (EditText) rootView.findViewById(R.id.date_birth_edt);
		age_edt = (EditText) rootView.findViewById(R.id.age_edt);
		premium_edt = (EditText) rootView.findViewById(R.id.premium_edt);
		term_edt = (EditText) rootView.findViewById(R.id.term_edt);
		ppt_edt = (EditText) rootView.findViewById(R.id.ppt_edt);
		termRaiderSA_edt = (EditText) rootView.findViewById(R.id.term_raider_edt);
		BonusEdttxt = (EditText) rootView.findViewById(R.id.bonusEditText);
		doubleAccidentEditText = (EditText) rootView.findViewById(R.id.doubleAccidentEditText);

		menu = (ImageView) rootView.findViewById(R.id.overflowImageButton1);
		Calculate = (Button) rootView.findViewById(R.id.calculateButton);
		eligibilityBtn = (Button) rootView.findViewById(R.id.EligibilityButton);
		benefitsBtn = (Button) rootView.findViewById(R.id.benefitButton);
		benefitsBtn.setOnClickListener(this);
		eligibilityBtn.setOnClickListener(this);

		payment = (FrameLayout) rootView.findViewById(R.id.payment_frame);
		trsa = (FrameLayout) rootView.findViewById(R.id.TRSA_frame);
		fund = (FrameLayout) rootView.findViewById(R.id.fund_frame);

		yearToggleButton = (ToggleButton) rootView.findViewById(R.id.yearbutton);
		halfToggleButton = (ToggleButton) rootView.findViewById(R.id.halfyearbutton);
		quaterToggleButton = (ToggleButton) rootView.findViewById(R.id.quaterbutton);
		monthToggleButton = (ToggleButton) rootView.findViewById(R.id.monthbutton);

		yearToggleButton.setOnCheckedChangeListener(this);
		halfToggleButton.setOnCheckedChangeListener(this);
		quaterToggleButton.setOnCheckedChangeListener(this);
		monthToggleButton.setOnCheckedChangeListener(this);

		yearRow = (TableRow) rootView.findViewById(R.id.tableRow1);
		halfyearRow = (TableRow) rootView.findViewById(R.id.tableRow2);
		quaterRow = (TableRow) rootView.findViewById(R.id.tableRow3);
		monthRow = (TableRow) rootView.findViewById(R.id.tableRow4);

		yearRow.setVisibility(View.VISIBLE);
		halfyearRow.setVisibility(View.VISIBLE);
		quaterRow.setVisibility(View.VISIBLE);
		monthRow.setVisibility(View.VISIBLE);

		DBA_Chck = (CheckBox) rootView.findViewById(R.id.DBA_chck_bx);
		term_raider_chck_bx = (CheckBox) rootView.findViewById(R.id.term_raider_chck_bx);
		SA = (TextView) rootView.findViewById(R.id.premium_txt);

		// The hints list the only terms and paying terms that setPptValue maps: term 16, 21 or 25
		// gives paying term 10, 15 or 16.
		age_edt.setHint("8yrs - 59 yrs ");
		term_edt.setHint("16/21/25");
		ppt_edt.setHint("10/15/16");
		SA.setText("Sum Assured");

		// These frames are not used by this plan; trsa is shown again only while the term rider
		// checkbox is ticked.
		fund.setVisibility(View.GONE);
		payment.setVisibility(View.GONE);
		trsa.setVisibility(View.GONE);

		yeartextView2 = (TextView) rootView.findViewById(R.id.yeartextView2);
		yeartextView3 = (TextView) rootView.findViewById(R.id.yeartextView3);
		halftextView2 = (TextView) rootView.findViewById(R.id.halftextView2);
		halftextView3 = (TextView) rootView.findViewById(R.id.halftextView3);
		quatextView2 = (TextView) rootView.findViewById(R.id.quatextView2);
		quatextView3 = (TextView) rootView.findViewById(R.id.quatextView3);
		montextView2 = (TextView) rootView.findViewById(R.id.montextView2);
		montextView3 = (TextView) rootView.findViewById(R.id.montextView3);

		MaturityFab = (TextView) rootView.findViewById(R.id.fabmaturityamount);
		MaturityBonu = (TextView) rootView.findViewById(R.id.bonusmaturityamount);
		MaturityTotal = (TextView) rootView.findViewById(R.id.totalmaturityamount);
		MaturitySumAssured = (TextView) rootView.findViewById(R.id.SAmaturityAmount);
		dab_tv = (TextView) rootView.findViewById(R.id.dabText);

		// Term and age cannot be typed; tapping them opens a list picker, so they only hold listed
		// values.
		term_edt.setFocusable(false);

		DoB_edt.setOnClickListener(this);
		age_edt.setFocusable(false);
		age_edt.setOnClickListener(this);
		premium_edt.setOnClickListener(this);
		term_edt.setOnClickListener(this);
		menu.setOnClickListener(this);
		Calculate.setOnClickListener(this);
		ppt_edt.setOnClickListener(this);

		DBA_Chck.setOnCheckedChangeListener(this);
		term_raider_chck_bx.setOnCheckedChangeListener(this);

		// One watcher serves three fields; afterTextChanged tells them apart by comparing Editable
		// instances.
		DoB_edt.addTextChangedListener(this);
		term_edt.addTextChangedListener(this);
		premium_edt.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.benefitButton:
			mfuntions.callButtonShow("file:///android_asset/836_Benefits.html");
			break;
		case R.id.EligibilityButton:
			mfuntions
					.callButtonShow("file:///android_asset/836_Eligibility.html");
			break;
		case R.id.overflowImageButton1:
			PopupMenu popup = new PopupMenu(getActivity(), v);
			// A loaded form gets a different overflow menu resource from a new or duplicated one.
			if (load == true)
				popup.getMenuInflater().inflate(R.menu.fragment_overflow_menu_load,
						popup.getMenu());
			else
				popup.getMenuInflater().inflate(R.menu.fragment_overflow_menu,
						popup.getMenu());
			popup.setOnMenuItemClickListener(this);
			popup.show();// showing popup menu
			break;

		case R.id.date_birth_edt:
			// The picker writes the chosen date into DoB_edt, which fires afterTextChanged and
			// fills in the age.
			DialogFragment newFragment = new DatePickerFragment(v);
			newFragment.show(getActivity().getSupportFragmentManager(),
					"datePicker");
			break;
		case R.id.age_edt:// age
			// getMessage() discards the exception, so a failure here shows nothing to the user.
			try {
				mfuntions.getListItem(
						getResources().getStringArray(R.array.jeevan_age),
						"Select Age", v);

			} catch (Exception e) {
				e.getMessage();
			}
			break;

		case R.id.term_edt:
			mfuntions.getListItem(
					getResources().getStringArray(R.array.jeevan_term),
					"Select One Term", v);
			break;
		case R.id.calculateButton:
			// The sum assured must be at least 200000 before any further check; checkSA then
			// enforces the step size and the rider limits.
			if (getIntExtended(premium_edt) >= 200000)
				try {
					if (checkSA()) {
						calculatePreminum();
					}

				} catch (Exception e) {
					e.getMessage();
				}
			else
				Toast.makeText(getActivity(),
						"Premium Should Be minimum Rs.200000", Toast.LENGTH_LONG)
						.show();

		}

	}

	/**
	 * Looks up the rate for the exact age, term and paying term, multiplies it by the sum assured
	 * in thousands, and passes the rounded annual amount to the mode split.
	 */
	private void calculatePreminum() {
		int Age = Integer.parseInt(age_edt.getText().toString());
		String query = " select Premium_Labh from jeevan_labh where Age_Labh = " + Age
				+ " And Term = " + getTextExtended(term_edt)
				+ " And PPTerm = " + getTextExtended(ppt_edt);
		Cursor cursor = dbHandler.getReadableDatabase().rawQuery(query, null);
		if (cursor != null && cursor.moveToFirst()) {
			String data = cursor.getString(0);
			double premium = Double.parseDouble(data);
			// Integer division happens before the conversion to double, so the thousands count is
			// truncated; this is exact for valid sums, which are multiples of 10000.
			double getsumasuured = (getIntExtended(premium_edt) / 1000);
			double amount = Math.round(premium * getsumasuured);
			seperatePremiumModeWise(amount);
			cursor.close();
		}
		// Maturity values are computed even when no rate row matches, in which case the premium
		// columns keep their previous text.
		CalculateMaturity();
		dbHandler.close();
	}

	/**
	 * Example: term 21 and sum assured 500000 give 500 thousands, bonus 50 and FAB 100. Bonus is
	 * 50*21*500 = 525000 and FAB is 100*500 = 50000, so the total is 525000+50000+500000 =
	 * 1075000.
	 */
	private void CalculateMaturity() {
		int Term = getIntExtended(term_edt);
		int premium = getIntExtended(premium_edt);
		int FinalSumAssured = premium;
		premium = premium / 1000;
		// Terms fall into three bands: 16 to 20, 21 to 24, and 25 or more. Within a band the
		// per-year bonus rate and the final additional bonus rate are fixed.
		if (Term >= 16 && Term < 21) {
			bonus = 45;
			FabBonus = 25;
		} else if (Term >= 21 && Term < 25) {
			bonus = 50;
			FabBonus = 100;
		} else if (Term >= 25) {
			bonus = 50;
			FabBonus = 450;
		}
		int finalBonus = ((bonus * Term) * premium);
		int FinalFabBon = FabBonus * premium;
		int Total = finalBonus + FinalFabBon + FinalSumAssured;

		MaturitySumAssured.setText(convertToMoney(getTextExtended(premium_edt)));
		MaturityBonu.setText(convertToMoney(String.valueOf(finalBonus)));
		MaturityFab.setText(convertToMoney(String.valueOf(FinalFabBon)));
		MaturityTotal.setText(convertToMoney(String.valueOf(Total)));

	}

	/**
	 * Example with amount 10000, no large-sum rebate and the default rates: the yearly rebate is
	 * round(200) = 200, giving 9800. The first year adds round(355.25) = 355, giving 10155. Later
	 * years add round(177.38) = 177, giving 9977.
	 */
	private void seperatePremiumModeWise(double amount) {
		double addtion = checkSumAssured();
		double discount = Math.round((amount * 2) / 100);
		double year = amount - discount;
		year = year - addtion;
		Commission = year;
		double firstyear = SetTax(year);
		double secondyear = setNextTax(year);
		yeartextView2.setText(convertToMoney(String.valueOf((int) firstyear)));
		yeartextView3.setText(convertToMoney(String.valueOf((int) secondyear)));

		// The half-yearly amount is half the annual amount less a 1% rebate. With 10000 this is
		// 5000-50 = 4950, and half of the large-sum rebate is then subtracted.
		double d = amount / 2;
		discount = Math.round((d) / 100);
		double half = d - discount;
		half = half - ((addtion) / 2);
		firstyear = SetTax(half);
		secondyear = setNextTax(half);
		halftextView2.setText(convertToMoney(String.valueOf((int) firstyear)));
		halftextView3.setText(convertToMoney(String.valueOf((int) secondyear)));

		// The quarterly amount is a quarter of the annual amount with no mode rebate. With 10000
		// this is 2500, less a quarter of the large-sum rebate.
		d = d / 2;
		double quarterly = Math.round((d));
		quarterly = Math.round(quarterly - ((addtion) / 4));
		firstyear = SetTax(quarterly);
		secondyear = setNextTax(quarterly);
		quatextView2.setText(convertToMoney(String.valueOf((int) firstyear)));
		quatextView3.setText(convertToMoney(String.valueOf((int) secondyear)));

		// The monthly amount is a third of the quarterly amount, rounded. With 10000 this is
		// round(833.33) = 833, less a twelfth of the large-sum rebate.
		double monthly = Math.round((d) / 3);
		monthly = Math.round(monthly - ((addtion) / 12));
		firstyear = SetTax(monthly);
		secondyear = setNextTax(monthly);
		montextView2.setText(convertToMoney(String.valueOf((int) firstyear)));
		montextView3.setText(convertToMoney(String.valueOf((int) secondyear)));

	}

	/**
	 * The large-sum rebate applies per thousand of the sum assured. For example, 600000 gives
	 * 600*1.25 = 750. Sums below 500000 get 0.
	 */
	private double checkSumAssured() {
		double addtion;
		int premium = getIntExtended(premium_edt);
		if (premium >= 500000 && premium < 1000000) {
			addtion = (premium / 1000) * 1.25;
		} else if (premium >= 1000000 && premium < 1500000) {
			addtion = (premium / 1000) * 1.50;
		} else if (premium >= 1500000) {
			addtion = (premium / 1000) * 1.75;
		} else
			addtion = 0;
		return addtion;
	}

	/**
	 * Adds the later-year percentage, rounded to a whole rupee, on top of the given amount.
	 */
	private double setNextTax(double PWT) {
		double tax = Math.round((second * PWT) / 100);
		double PWithTax = tax + PWT;
		return PWithTax;
	}

	/**
	 * Adds the first-year percentage, rounded to a whole rupee, on top of the given amount.
	 */
	private double SetTax(double PWT) {
		double tax = Math.round((first * PWT) / 100);
		double PWithTax = tax + PWT;
		return PWithTax;
	}

	/**
	 * Returns true only when age and term are set, the sum assured is a multiple of 10000 and, if
	 * the rider is ticked, the rider sum is from 100000 up to the sum assured. An invalid step
	 * size also clears the sum field.
	 */
	private boolean checkSA() {
		boolean z = false;
		int premium = Integer.parseInt(premium_edt.getText().toString());
		int tremSumAssured = getIntExtended(termRaiderSA_edt);
		if (age_edt.getText().toString().isEmpty()) {
			Toast.makeText(getActivity(), "Age Cannot be Empty", Toast.LENGTH_LONG)
					.show();
		} else if (term_edt.getText().toString().isEmpty()) {
			Toast.makeText(getActivity(), "Term Cannot Be Empty", Toast.LENGTH_LONG)
					.show();
		} else if (premium % 10000 == 0) {
			if (term_raider_chck_bx.isChecked() == true) {
				if (tremSumAssured < 100000 || tremSumAssured > premium) {
					Toast.makeText(
							getActivity(),
							"Term Raider Sum Assured should be between minimum 100000 and Maximum of Premium",
							Toast.LENGTH_LONG).show();
				} else
					z = true;
			} else
				z = true;
		} else {
			Toast.makeText(getActivity(),
					"Sum Assured can Be  Given \n as multiples of 20000 only",
					Toast.LENGTH_LONG).show();
			premium_edt.setText("");
		}
		return z;
	}

	/**
	 * Terms other than 16, 21 and 25 leave the paying term and bonus fields unchanged; a
	 * non-numeric term throws, and checkTermLimit catches that.
	 */
	private void setPptValue(String term) {
		int termInt = Integer.parseInt(term);
		switch (termInt) {
		case 16:
			ppt_edt.setText("10");
			BonusEdttxt.setText("45");
			break;
		case 21:
			ppt_edt.setText("15");
			BonusEdttxt.setText("50");
			break;
		case 25:
			ppt_edt.setText("16");
			BonusEdttxt.setText("50");
			break;
		}
	}

	/**
	 * Shared by the two checkboxes and the four mode toggles. The switch handles the checkboxes;
	 * the row re-sync after it runs on every change.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.DBA_chck_bx:
			// The accident benefit copies the sum assured as it is when the box is ticked;
			// afterTextChanged keeps dab_tv in step with later edits.
			if (DBA_Chck.isChecked() == true)
				doubleAccidentEditText.setText(getTextExtended(premium_edt));
			else
				doubleAccidentEditText.setText("");
			break;
		case R.id.term_raider_chck_bx:
			if (term_raider_chck_bx.isChecked() == true) {
				trsa.setVisibility(View.VISIBLE);
			} else
				trsa.setVisibility(View.GONE);
			break;
		}
		// The row visibilities are recomputed from all toggles every time, so the rows always
		// match the toggle states whichever button fired.
		if (yearToggleButton.isChecked()) {
			yearRow.setVisibility(View.VISIBLE);
		} else {
			yearRow.setVisibility(View.GONE);
		}
		if (halfToggleButton.isChecked()) {
			halfyearRow.setVisibility(View.VISIBLE);
		} else {
			halfyearRow.setVisibility(View.GONE);
		}
		if (quaterToggleButton.isChecked()) {
			quaterRow.setVisibility(View.VISIBLE);
		} else {
			quaterRow.setVisibility(View.GONE);
		}
		if (monthToggleButton.isChecked()) {
			monthRow.setVisibility(View.VISIBLE);
		} else {
			monthRow.setVisibility(View.GONE);
		}
	}

	/**
	 * Every item returns true, so the menu treats each click as consumed.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.frag_action_reset:
			reset();
			break;
		case R.id.frag_action_remove:
			removeFragment();
			break;
		case R.id.frag_action_save:
			preSaveData();
			break;
		case R.id.frag_action_share:
			Intent ShareIntent = new Intent(Intent.ACTION_SEND);
			ShareIntent.setType("text/plain");
			// getShareDetails must run before the extra is built, because it fills shareData.
			getShareDetails();
			ShareIntent.putExtra(
					Intent.EXTRA_TEXT,
					"Dear " + getTextExtended(nameEditText)
							+ "\n\nYour LIC Policy Quote is Given Below:\n\n"
							+ shareData);
			startActivity(Intent.createChooser(ShareIntent, "Share with"));
			break;
		case R.id.frag_action_commision:
			getCommision();
			break;
		case R.id.frag_action_duplicate:
			getValuesToDuplicate();
		}
		return true;
	}

	/**
	 * Example with Commission 9800 and term 16: first year round(2450) = 2450, years two and three
	 * round(735) = 735 each, the remaining 13 years round(490) = 490 each, and bonus 40% of the
	 * first year = 980. The total is 2450+1470+6370+980 = 11270.
	 */
	private void getCommision() {
		int tt = getIntExtended(term_edt);
		tt -= 3;
		double firstYearCom = Math.round((Commission * 25) / 100);
		double secondyear = Math.round((Commission * 7.5) / 100);
		double following = Math.round((Commission * 5) / 100);
		double bouns = Math.round((40 * firstYearCom) / 100);
		int Total = (int) (firstYearCom + (2 * secondyear) + (tt * following) + bouns);
		new AlertDialog.Builder(getActivity())
				.setTitle("Commission")
				.setMessage(
						"1st Yr                 :"
								+ "\t"
								+ convertToMoney(String.valueOf(firstYearCom))
								+ "\n\n2nd Yr,3rd Yr     :"
								+ "\t"
								+ convertToMoney(String.valueOf(secondyear))
								+ "\n\nSubsequent Yrs :" + "\t"
								+ convertToMoney(String.valueOf(following))
								+ "\n\nBonus                   :"
								+ convertToMoney(String.valueOf(bouns))
								+ "\n\n\n\nTotal Commission :"
								+ convertToMoney(String.valueOf(Total)))
				.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				}).create().show();
	}

	/**
	 * The text draws on the result TextViews, so it shows whatever the last calculation left
	 * there; an empty sum assured makes convertToMoney throw.
	 */
	private void getShareDetails() {
		shareData = null;
		shareData = "Plan :(836- Jeevan Labh)";
		shareData = shareData + "\nTerm: " + getTextExtended(term_edt);
		shareData = shareData + "\nS.A : "
				+ convertToMoney(getTextExtended(premium_edt));
		shareData = shareData + "\nDAB : "
				+ convertToMoney(getTextExtended(premium_edt));
		if (term_raider_chck_bx.isChecked() == true)
			shareData = shareData + "\nTerm Raider:"
					+ getTextExtended(termRaiderSA_edt);

		shareData = shareData + "\n\n1st Yr Premium\n\n";
		shareData = shareData + "YLY" + getTextExtended(yeartextView2);
		shareData = shareData + "\nHLY : " + getTextExtended(halftextView2);
		shareData = shareData + "\nQLY : " + getTextExtended(quatextView2);
		shareData = shareData + "\nMLY : " + getTextExtended(montextView2);

		shareData = shareData + "\n\n2nd Yr Onwards:";

		shareData = shareData + "\n\nYLY : " + getTextExtended(yeartextView3);
		shareData = shareData + "\nHLY : " + getTextExtended(halftextView3);
		shareData = shareData + "\nQLY : " + getTextExtended(quatextView3);
		shareData = shareData + "\nMLY : " + getTextExtended(montextView3);

		shareData = shareData + "\n\nMaturity @" + getTextExtended(term_edt)
				+ " years\n\n";
		shareData = shareData + "S.A : " + getTextExtended(premium_edt);
		shareData = shareData + "\nBouns : " + getTextExtended(MaturityBonu);
		shareData = shareData + "\nFAB : " + getTextExtended(MaturityFab);
		shareData = shareData + "\nTotal : " + getTextExtended(MaturityTotal);
		shareData = shareData
				+ "\n\n(DisClaimer:The above shown premium is for indicative purpose only)\n\n";
		shareData = shareData + "Regards\n";
		shareData = shareData + agentName;
		shareData = shareData + "\n" + agentMoblie;

	}

	/**
	 * Copies the form into the static holder, then asks the activity to open a fragment whose tag
	 * carries the duplicate marker. That fragment reads the holder in its own onDuplicateCreated.
	 */
	private void getValuesToDuplicate() {
		try {
			DuplicateObject.Name = getTextExtended(nameEditText);
			DuplicateObject.Mail = getTextExtended(mailEditText);
			DuplicateObject.MobNo = getTextExtended(mobNoEditText);
			DuplicateObject.DOB = getTextExtended(DoB_edt);
			DuplicateObject.Age = getTextExtended(age_edt);
			DuplicateObject.Term = getTextExtended(term_edt);
			DuplicateObject.PPT = getTextExtended(ppt_edt);
			DuplicateObject.SumAssured = getTextExtended(premium_edt);
			((MainActivity) getActivity()).duplicate(
					"836-Duplicate-", getTitle());
			onDuplicateCreated();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// pre save data
	private void preSaveData() {
		// Collects the form into a CustomerDetails record stamped with the current time in
		// year-month-day hour:minute form; saving requires a name and a sum assured.
		String planNo = "836";
		String planName = "Jeevan Labh";
		String custName = getTextExtended(nameEditText);
		String custMail = getTextExtended(mailEditText);
		String custMobNo = getTextExtended(mobNoEditText);
		String custAge = getTextExtended(age_edt);
		String term = getTextExtended(term_edt);
		String ppt = getTextExtended(ppt_edt);
		String dob = getTextExtended(null);
		String sa = getTextExtended(premium_edt);
		String premiumYLY = getTextExtended(null);
		String date = new SimpleDateFormat("yyyy-MMM-dd HH:mm")
				.format(new Date());

		CustomerDetails custObject = new CustomerDetails();
		custObject.setCustName(custName);
		custObject.setCustMail(custMail);
		custObject.setCustMobNo(custMobNo);
		custObject.setPlanNo(planNo);
		custObject.setPlanName(planName);
		custObject.setCustAge(getTextExtended(age_edt));
		custObject.setTerm(term);
		custObject.setPpt(ppt);
		custObject.setSa(sa);
		custObject.setDate(date);
		if (!sa.equals("") && !custName.equals(""))
			savePlanData(custObject);
		else
			showInfo("Enter Name & Sum Assured Data To Save !!");
	}

	private String convertToMoney(String string) {
		// Formats the number with en-IN grouping and a rupee sign; null gives "-", and text that
		// parseDouble rejects, including empty text, throws NumberFormatException.
		if (string != null)
			return "₹ "
					+ NumberFormat.getNumberInstance(new Locale("en", "IN"))
							.format(Double.parseDouble(string));
		else
			return "-";
	}

	// reset option logic
	private void reset() {
		// Clearing the term and sum fields fires afterTextChanged, which also blanks the results;
		// unticking the rider hides its frame. Name, mail and mobile are kept.
		new AlertDialog.Builder(getActivity())
				.setMessage("Do you want to Reset ")
				.setTitle("Remove?")
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								DoB_edt.setText("");
								age_edt.setText("");
								premium_edt.setText("");
								ppt_edt.setText("");
								term_edt.setText("");
								DBA_Chck.setChecked(false);
								term_raider_chck_bx.setChecked(false);
								termRaiderSA_edt.setText("");

							}

						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				}).create().show();
	}

	// remove Fragment logic
	private void removeFragment() {
		// The fragment is removed only after the user confirms, through the activity's remove().
		new AlertDialog.Builder(getActivity())
				.setMessage("Do you want to remove (836 - New Jeevan Labh Plan) ?")
				.setTitle("Remove?")
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {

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

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Identity comparison is needed because this one watcher is registered on three different
		// fields.
		if (s == DoB_edt.getEditableText()) {

			if (!DoB_edt.getText().toString().isEmpty()) {
				String data = calculateAndGetAge(DoB_edt.getText()
						.toString())[1];
				// Element 1 of calculateAndGetAge's result is parsed as a number and truncated to
				// whole years. An age outside 8 to 59 clears both the date and the age fields.
				int age = (int) Double.parseDouble(data);
				if (validation.checKAge(age, "Age Should Be Between 8 to 59", 8,
						59))
					age_edt.setText(String.valueOf(age));
				else {
					DoB_edt.setText("");
					age_edt.setText("");
				}
			}
		} else if (s == term_edt.getEditableText())
			checkTermLimit();
		else if (s == premium_edt.getEditableText()) {
			// Any edit to the sum assured blanks all results, so stale premiums are never shown
			// beside a new sum.
			setnullss();
			if (DBA_Chck.isChecked() == true) 
				dab_tv.setText(getTextExtended(premium_edt)); 
		}
	}

	/**
	 * Blanks every premium and maturity output so that no figures from an earlier calculation
	 * remain.
	 */
	private void setnullss() {
		yeartextView3.setText(null);
		yeartextView2.setText(null);
		halftextView2.setText(null);
		halftextView3.setText(null);
		quatextView2.setText(null);
		quatextView3.setText(null);
		montextView2.setText(null);
		montextView3.setText(null);

		MaturityFab.setText(null);
		MaturityBonu.setText(null);
		MaturityTotal.setText(null);
		MaturitySumAssured.setText(null);
	}

	/**
	 * Sets the paying term from the chosen term, then rejects combinations the age does not allow.
	 */
	private void checkTermLimit() {
		int Age = getIntExtended(age_edt);
		int term = getIntExtended(term_edt);

		try {
			// Clearing term_edt below re-enters this method through the watcher with empty text;
			// parseInt then throws, and this catch absorbs it.
			setPptValue(term_edt.getText().toString());
		} catch (Exception e) {
			e.getMessage();
		}
		// Example: at age 56 a term of 21 is cleared, so only 16 remains allowed above 54.
		if (Age > 54) {
			if (term > 16) {
				term_edt.setText("");
				ppt_edt.setText("");
				Toast.makeText(getActivity(),
						"For Age Above 54 Term cannot be more than 16",
						Toast.LENGTH_LONG).show();
			}
		} else if (Age < 55 && Age > 49) {
			// From age 50 to 54, only term 25 is refused; for example, age 52 with term 25 is
			// cleared, while 16 and 21 are kept.
			if (term == 25) {
				term_edt.setText("");
				ppt_edt.setText("");
				Toast.makeText(getActivity(), "Select 16 or 21 As your Term",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
