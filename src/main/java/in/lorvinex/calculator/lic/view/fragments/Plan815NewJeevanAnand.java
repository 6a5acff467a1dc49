/*
 * Builds a premium quote screen for one endowment plan. It takes age (typed, or derived from a
 * date of birth), term, sum assured and a double-accident option, validates them, and fills four
 * premium rows (yearly, half-yearly, quarterly, monthly) plus maturity figures. Rates come from
 * SQLite tables through DatabaseHandler: a per-thousand premium keyed by age and term, a bonus
 * rate keyed by a term interval, and a final additional bonus keyed by term and a sum-assured
 * interval. Each row's premium goes through a mode rebate, a sum-assured rebate, an accident
 * add-on, scaling by sum assured, division into instalments and two tax rates read from shared
 * preferences. The fragment's arguments bundle also serves as storage: onStop writes result texts
 * and toggle states there, and onActivityCreated reads them back once the views are bound.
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
import android.widget.RelativeLayout;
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
 * The fragment itself is the click listener for the calculate, overflow, benefit and eligibility
 * buttons. It is also the menu listener for the overflow popup and the checked-change listener for
 * the accident checkbox and the four mode toggles.
 */
public class Plan815NewJeevanAnand extends MasterFragment implements View.OnTouchListener, View.OnClickListener
,PopupMenu.OnMenuItemClickListener,CompoundButton.OnCheckedChangeListener ,SharedContents
{
	
	
	/**
	 * pptEditText and bonusEditText are filled by the term watcher rather than typed. dAEditText
	 * mirrors the sum assured while the accident box is checked.
	 */
	EditText nameEditText,pptEditText,bonusEditText,dAEditText,sumAssuredEditText,dobEditText,paymentModeEditText;
	EditText ageEditText,mailEditText,mobNoEditText,termEditText;
	DatabaseHandler dbHandler;
	/**
	 * In each mode pair, the view ending in 2 holds the first-year premium, taxed at first. The
	 * view ending in 3 holds the later-year premium, taxed at second.
	 */
	TextView yeartextView2,yeartextView3,halftextView2,halftextView3,quatextView2,quatextView3,montextView2,montextView3;
	/**
	 * Set when the screen was opened from a saved record, meaning the tag contained -Load-. It
	 * switches the overflow popup to the load variant of the menu.
	 */
	boolean load=false;
	/**
	 * Maturity cells show sum assured, accumulated bonus, final additional bonus and their total.
	 * The death cells are only reset and retained in the code shown.
	 */
	TextView saMaturityAmount,bonusMaturityAmount,fabMaturityAmount,totalMaturityAmount;
	TextView sadeathAmount,bonusdeathamount,fabDeathAmount,totaldeathamount;
	CheckBox dabcheckbox;
	/**
	 * Validated inputs shared between preCalculate and the calculation methods. sum keeps its
	 * previous value when parsing the sum-assured text fails.
	 */
	int age,term,sum;
	Button benefitButton,eligibilityButton;
	ToggleButton yearToggleButton,halfToggleButton,quaterToggleButton,monthToggleButton;
	View view1,view2,view3,view4;
	TableRow yearRow,halfyearRow,quaterRow,monthRow;
	/**
	 * Tax percentages for the first-year and later-year premium columns. They are read from
	 * preferences in onCreateView, with 3.625 and 1.81 as defaults.
	 */
	double first,second;
	/**
	 * Codes for what a share should include: dab for the accident benefit, and yly, hly, qly, mly
	 * for the premium rows currently shown. The checkbox and the toggles add and remove entries.
	 */
	ArrayList<String> shareArrayList;
	TextView mode;
	SharedPreferences preferences;
	/**
	 * Filled by calculateCommision during the yearly row's calculation and read by showCommision.
	 * resetFragment sets every key to an empty string.
	 */
	HashMap<String, String> commisionMap=new HashMap<String,String>();


	/**
	 * Title and tag go into the arguments bundle. onStop later writes the retained results into
	 * the same bundle, and restoreInstanceState reads them back from it.
	 */
	public static Plan815NewJeevanAnand newInstance(String Title, String Tag)
	 {
		 __("called constructor");
		 Plan815NewJeevanAnand fragment = new Plan815NewJeevanAnand();

	        Bundle bundle = new Bundle();
	        bundle.putString("KEY_TITLE", Title);
	        bundle.putString("KEY_TAG", Tag);
	        fragment.setArguments(bundle);

	        return fragment;
	    }


	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		__("called oncreate");
   
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_814_815_plans,container, false);
		// Tax rates are stored as strings under keys equal to their default values.
		// Double.parseDouble throws on a stored value that is not a number, which would abort view
		// creation.
		preferences=getActivity().getSharedPreferences("user_info",Context.MODE_PRIVATE);
		first=Double.parseDouble(preferences.getString("3.625", "3.625"));
		second=Double.parseDouble(preferences.getString("1.81", "1.81"));
		 
		return view;
				
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	
	__("called onactivity");
	
	super.onActivityCreated(savedInstanceState);
	// initialize must run first because it binds every view field that restoreInstanceState and
	// onDuplicateCreated write into.
	initialize();
	ImageButton overflowButton = (ImageButton)getView().findViewById(R.id.overflowImageButton1);
	overflowButton.setOnClickListener(this);

	Button calculateButton = (Button)getView().findViewById(R.id.calculateButton);
	calculateButton.setOnClickListener(this);
	
	// savedInstanceState is handed over but the restore reads from the arguments bundle that
	// onStop filled.
	restoreInstanceState(savedInstanceState);
	onDuplicateCreated();
	
  }

	/**
	 * A tag containing -Duplicate- or -Load- means another screen filled the static
	 * DuplicateObject before opening this fragment. The inputs are copied in, the holder is reset,
	 * and the marker is removed from the tag so a later recreation skips the copy. Only the load
	 * branch sets load, which changes the overflow menu. Any exception is printed and swallowed,
	 * so a failure partway leaves only the earlier fields filled.
	 */
	private void onDuplicateCreated() {
		
	    try
	    {
	    	
	    	String TAG = getTagExtended();
	        if(TAG.indexOf("-Duplicate-")!=-1)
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
		        
		        // Resetting the static holder right after copying means the next fragment opened
		        // starts from DuplicateObject's reset values, not these.
		        DuplicateObject.resetDuplicateObject();
		        
		        Toast.makeText(getActivity(), "Duplicate created successfully", Toast.LENGTH_SHORT).show();
	                      
		        // Removing the marker and storing the tag back makes this branch run once per
		        // duplication.
		        TAG = TAG.replace("-Duplicate-", "");
		        setTagExtended("KEY_TAG", TAG);
	        }
	           
	        else if(TAG.indexOf("-Load-")!=-1)
	        { 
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
		           
		        
		           TAG = TAG.replace("-Load-", "");
		           setTagExtended("KEY_TAG", TAG);    
	        }
	    
	       
	    }
	    catch(Exception e)
	    {
	    	e.printStackTrace();
	    }
		
	}


	/**
	 * Restores only result cells and toggle states, and only after onStop has set retainRows.
	 * Input fields are not part of this bundle. After the toggles are set, setPremiumRowEnabled
	 * reapplies row visibility, background and share-list membership. This is needed because
	 * onCheckedChanged only installs a click listener and does not change the rows.
	 */
	private void restoreInstanceState(Bundle savedInstanceState) {
		
		
		__("restoreInstanceState");
		try
	    {
			
		    Bundle bundle = getArguments();

		    // getBoolean defaults to false, so a fragment that has never stopped skips the whole
		    // restore.
		    boolean restore = bundle.getBoolean("retainRows", false);
	        if(restore)
	        {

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
		    	
		    	
		    	yearToggleButton.setChecked(bundle.getBoolean("yearToggleButton"));
		    	halfToggleButton.setChecked(bundle.getBoolean("halfToggleButton"));
		    	quaterToggleButton.setChecked(bundle.getBoolean("quaterToggleButton"));
		    	monthToggleButton.setChecked(bundle.getBoolean("monthToggleButton"));
		    	
		    	// Each call reads the toggle state just restored above, so the order of these two
		    	// blocks matters.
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


/**
 * Opens a DatabaseHandler, binds every view field and wires the listeners. It runs on each
 * onActivityCreated, so a rebuilt view gets a fresh handler, which onStop closes. All four premium
 * rows and their divider views start visible, and the share list starts with every mode plus dab.
 */
private void initialize()

{
	
	__("called initialize");
	dbHandler= new DatabaseHandler(getActivity());
	dbHandler.getWritableDatabase();
	
	nameEditText=(EditText)getView().findViewById(R.id.custNameEditText);
	mailEditText=(EditText)getView().findViewById(R.id.mailEditText);
	mobNoEditText=(EditText)getView().findViewById(R.id.mobNoEditText);
	dobEditText=(EditText)getView().findViewById(R.id.dobEditText);
	ageEditText=(EditText) getView().findViewById(R.id.ageEditText);
	ageEditText.setHint("(18-50)");
	
	
	termEditText=(EditText) getView().findViewById(R.id.termEditText);
	termEditText.setHint("(15-35)");
	
	pptEditText=(EditText) getView().findViewById(R.id.pptEditText);
	dAEditText=(EditText) getView().findViewById(R.id.doubleAccidentEditText);
	bonusEditText=(EditText) getView().findViewById(R.id.bonusEditText);
	sumAssuredEditText=(EditText) getView().findViewById(R.id.sumAssuredEditText);
	sumAssuredEditText.setHint("Min 1,00,000");
	
	benefitButton=(Button) getView().findViewById(R.id.benefitButton);
	eligibilityButton=(Button) getView().findViewById(R.id.EligibilityButton);
	benefitButton.setOnClickListener(this);
	eligibilityButton.setOnClickListener(this);
	
	
	yeartextView2 = (TextView)getView().findViewById(R.id.yeartextView2);
	yeartextView3 = (TextView)getView().findViewById(R.id.yeartextView3);
	halftextView2 = (TextView)getView().findViewById(R.id.halftextView2);
	halftextView3 = (TextView)getView().findViewById(R.id.halftextView3);
	quatextView2=(TextView)getView().findViewById(R.id.quatextView2);
	quatextView3=(TextView)getView().findViewById(R.id.quatextView3);
	montextView2=(TextView)getView().findViewById(R.id.montextView2);
	montextView3=(TextView)getView().findViewById(R.id.montextView3);
	dabcheckbox=(CheckBox)getView().findViewById(R.id.dabCheckbox);
	
	saMaturityAmount=(TextView)getView().findViewById(R.id.SAmaturityAmount);
	bonusMaturityAmount=(TextView)getView().findViewById(R.id.bonusmaturityamount);
	fabMaturityAmount=(TextView)getView().findViewById(R.id.fabmaturityamount);
	totalMaturityAmount=(TextView)getView().findViewById(R.id.totalmaturityamount);
	
	sadeathAmount=(TextView)getView().findViewById(R.id.SAdeathAmount);
	bonusdeathamount=(TextView)getView().findViewById(R.id.bonusdeathamount);
	fabDeathAmount=(TextView)getView().findViewById(R.id.fabdeathamount);
	totaldeathamount=(TextView)getView().findViewById(R.id.totaldeathamount);
	
	// The survival-benefit block of the layout is hidden because this calculation fills no
	// survival figures.
	RelativeLayout relativeLayout=(RelativeLayout)getView().findViewById(R.id.survivallayer);
	relativeLayout.setVisibility(View.GONE);
	
	// DOB and age get the change-detecting watcher that recalculates age and is stored as the view
	// tag. Term and sum assured get the watcher that fills PPT and bonus or reformats the amount.
	addOnTouchListener(dobEditText);
	addTextListener(dobEditText, true);
	addTextListener(ageEditText, true);
	addTextListener(termEditText);
	addTextListener(sumAssuredEditText);
	
	
	yearToggleButton=(ToggleButton)getView().findViewById(R.id.yearbutton);
	halfToggleButton= (ToggleButton)getView().findViewById(R.id.halfyearbutton);
	quaterToggleButton=(ToggleButton)getView().findViewById(R.id.quaterbutton);
	monthToggleButton=(ToggleButton)getView().findViewById(R.id.monthbutton);
	
	yearRow=(TableRow)getView().findViewById(R.id.tableRow1);
	halfyearRow= (TableRow)getView().findViewById(R.id.tableRow2);
	quaterRow= (TableRow)getView().findViewById(R.id.tableRow3);
	monthRow= (TableRow)getView().findViewById(R.id.tableRow4);
	
	dabcheckbox.setOnCheckedChangeListener(this);
	yearToggleButton.setOnCheckedChangeListener(this);
	halfToggleButton.setOnCheckedChangeListener(this);
	quaterToggleButton.setOnCheckedChangeListener(this);
	monthToggleButton.setOnCheckedChangeListener(this);
	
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
	
	// Starts with dab and all four modes. The checkbox and toggle handlers keep it in step
	// afterwards.
	shareArrayList=new ArrayList<String>();
	shareArrayList.add("dab");
	shareArrayList.add("yly");
	shareArrayList.add("hly");
	shareArrayList.add("qly");
	shareArrayList.add("mly");
	
}

	
	/**
	 * Validation runs in order: age and term present, age 18 to 50, term 15 to 35, age plus term
	 * at most 75, then sum assured at least 1,00,000 and a multiple of 5000. Only full success
	 * calls calculatePremium and returns. Every failure shows a message and falls through to
	 * resetPremiumRows, so figures from an earlier run are not left beside invalid inputs.
	 * Example: age 45 and term 35 pass both ranges, but 80 exceeds 75, so errorOnMaturityMessage's
	 * text is shown.
	 */
	public void preCalculate()
	{		
		__("called calculate premium");
		String agevalidate=getTextExtended(ageEditText);
		String termvalidate=getTextExtended(termEditText);
		String sumAssure=getTextExtended(sumAssuredEditText);
		
		// Read before the blank check, but the values are only used once that check has passed.
		age = getIntExtended(ageEditText);
		term = getIntExtended(termEditText);
		
		if(!agevalidate.equals("") && !termvalidate.equals("")       )
		{ 
			
					if(age >= 18 && age <= 50 )
					{
						__("entered age cal");
						__("term is = "+term);
						if(term >= 15 && term <= 35  )
						{
							__("entered term cal");
								
								if(age+term <= 75)
								{
									
									// The pattern accepts Indian grouping, so 5,00,000 parses to
									// 500000, and intValue drops any fraction. On a ParseException
									// sum keeps its value from the previous call, but the
									// empty-text test below still rejects a blank field.
									DecimalFormat pattern = new DecimalFormat("##,##,##0");
									try {
										sum = pattern.parse(sumAssure).intValue();
										__("int sum"+sum);
									
									
									} catch (ParseException e) {
										
										e.printStackTrace();
									}
									
									__("sumassure value "+sumAssure);
									// Example: 1,05,000 passes, while 1,02,500 fails because
									// 102500 % 5000 = 2500.
									if( !sumAssure.equals("") && sum >= 100000 && sum%5000==0	 )
									{
											
										calculatePremium(); 	
										return;
										
								   }
									else{
										showInfo("Enter Valid Sum Assured Value which should be Minimum of 1,00,000 and Multiples of 5000..! ");
									}
								}
								else{
									// Reached only when age plus term exceeds 75, which is the
									// case errorOnMaturityMessage is built for.
									String message = errorOnMaturityMessage(age,term);
									showInfo(message);
								}
							
						}
						else{
							showInfo("Term Should be Within 15 to 35 for New Jeevan Anand (815)..!");
						}
					}
						else{
							showInfo("Age Should be Within 18 to 50 for New Jeevan Anand (815)..!");
						}
		
		}
		else{
			showInfo("Age and Term Cannot be Left Blank");
		}
		// Runs for every failed check, because the success path returns before reaching it.
		resetPremiumRows();
	}
	
	
	/**
	 * Reduces both age and term by the excess over 75. Example: age 45 and term 35 total 80, an
	 * excess of 5, so the message offers term 30 or age 40. At a total of 75 or less both
	 * suggestions would stay 0, so it is only called when the total exceeds 75.
	 */
	private String errorOnMaturityMessage(int age,int term)
	{
		int totalTerm = age+term;
		int diff = 0;
		int retAge = 0;
		int retTerm = 0;
		if(totalTerm>75){
			diff = totalTerm-75;
			retAge = age-diff;
			retTerm = term-diff;
		}
		String message = "For given age "+age+", maximum term allowed is only "+retTerm+" Years (or) For given term "+term+", maximum age allowed is "+retAge+" Years (Because, Maximum Age at Maturity is 75 Years Only)";
		return message;
	}
   
	/**
	 * Puts a dash in every premium, maturity and death cell. That dash is also what
	 * retainPremiumRows stores for a screen that has not been calculated.
	 */
	private void resetPremiumRows()
	{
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
	}

	private void basicInfo()
	{
	}
	
	/**
	 * Looks up one premium rate per thousand of sum assured: the column named after the term, in
	 * the row for the age. That single rate feeds all four modes and then the maturity amounts.
	 * Any exception, such as a lookup result that Double.parseDouble rejects, is logged and stops
	 * the remaining steps, so later rows keep their earlier text. Hiding the keyboard and
	 * scrolling only happen when every step succeeds.
	 */
	public void calculatePremium()
	{
		__("called calculatePremium");
		
		try {
		    
			        __("age is "+age);
			 		__("term is "+term);
			 		
			 		int term1 = term;
			 		// The term is quoted as a column identifier, so term 20 selects column "20"
			 		// for the row where Age equals the entered age.
			 		String query=" SELECT \""+term1+"\" FROM New_Jeevan_Anand where Age = "+age+"  ";
					__("query - "+query);
					String TablePremiumStr = dbHandler.getSqlData(query); 
			      						
					__("==>TablePremium - "+TablePremiumStr);
					
					
					
					// The four calls share the same rate and differ only by mode. The yearly call
					// also refreshes the commission map.
					postCalculatePremium(TablePremiumStr, "YLY",yeartextView2,yeartextView3);
					postCalculatePremium(TablePremiumStr, "HLY",halftextView2,halftextView3);
					postCalculatePremium(TablePremiumStr, "QLY",quatextView2,quatextView3);
					postCalculatePremium(TablePremiumStr, "MLY",montextView2,montextView3);
	          
					calculateMaturityAmount(sum,term);
					 
						
						hideKeyboard();
						scrollToButton();
						alignmentFix();
		    }  
		 
		 catch(Exception d)
		 {
		 __("Exception  - "+d.getMessage());
		 }
		 
		 System.gc();
	     
		
	}
	
	
	/**
	 * Turns the per-thousand table rate into one mode's two displayed premiums. The steps are:
	 * mode rebate (2% yearly, 1% half-yearly, none otherwise), sum-assured rebate, accident
	 * add-on, then multiply by sum assured and divide by 1000 for the yearly basic premium. That
	 * is divided by 2, 4 or 12 for the instalment, and each tax rate is added. Example, yearly
	 * with rate 50, sum 5,00,000 and the accident box ticked: 49.0 − 2.5 + 1 = 47.5, and 47.5 ×
	 * 500000 / 1000 = 23750.00. First-year tax at 3.625% adds 860.94, so 24,611 is shown.
	 */
	public void postCalculatePremium(String TablePremiumStr,String mode,TextView TextView2,TextView TextView3) throws Exception
	{
      		
			double tablepremiumdouble=Double.parseDouble(TablePremiumStr);
			double TablePremiumDouble;
			__("==>Double TablePremium - "+TablePremiumStr);
			
			if( mode.equals("YLY") )
			{
				// Example: 50 less 2% gives 49.0, while the half-yearly branch would give 49.5.
				TablePremiumDouble = tablepremiumdouble - (2*tablepremiumdouble)/100;
				
			}
			else if(mode.equals("HLY"))
			{
				TablePremiumDouble= tablepremiumdouble - (1*tablepremiumdouble)/100;
				 
			}
			else
			{
				TablePremiumDouble= tablepremiumdouble ;
			}
			// Rebate and add-on are applied to the per-thousand rate before scaling, so they act
			// as amounts per 1000 of sum assured.
			TablePremiumDouble=applySArebate(TablePremiumDouble,sum);
			TablePremiumDouble=applyDAB(TablePremiumDouble,age);
			String mulValue = multiplyUsingBigDecimal(TablePremiumDouble, sum);
			
			String basicPremiumStr = divideUsingBigDecimal(mulValue, 1000);
			
			__("==> basic premium -"+basicPremiumStr);
			
			// commission is calculated on the yearly premium
			if(mode.equals("YLY"))
			{
				double basicPremiumDouble=Double.parseDouble(basicPremiumStr);
				calculateCommision(term, basicPremiumDouble);
			}
			else if(mode.equals("HLY"))
			{
				// Example: half-yearly rate 50 gives 49.5 − 2.5 + 1 = 48, and 48 × 500000 / 1000 =
				// 24000.00, halved to 12000.00 per instalment.
				basicPremiumStr=divideUsingBigDecimal(basicPremiumStr, 2);
				
			}
			else if(mode.equals("QLY"))
			{
				basicPremiumStr=divideUsingBigDecimal(basicPremiumStr, 4);
				
			}
			else if(mode.equals("MLY"))
			{
			    basicPremiumStr=divideUsingBigDecimal(basicPremiumStr, 12);
				
			}
			
			double basicPremiumDouble=Double.parseDouble(basicPremiumStr);
			__("==> basicPremiumDouble -"+basicPremiumDouble);
			// Both columns start from the same untaxed instalment; only the tax percentage
			// differs.
			String netFirstYearPremiumStr=applyTax(basicPremiumDouble,first);
			String	netNextYearPremiumStr=applyTax(basicPremiumDouble,second);
			
		    TextView2.setText(getCommaSeparated(netFirstYearPremiumStr));
		    TextView3.setText(getCommaSeparated(netNextYearPremiumStr));
    		
	}
	//multiplyUsingBigDecimal
	private String multiplyUsingBigDecimal(double tablepremiumdouble,double sumAssuredInt)
	{
		// Both operands go through String.valueOf, so BigDecimal receives the short decimal text
		// (0.1 stays 0.1, not its binary expansion). Integer arguments widen to double, so 500000
		// becomes 500000.0. The product is rounded half-up to 2 places and returned as a string,
		// the form the other helpers chain on.
		String valStr = String.valueOf(sumAssuredInt);
		BigDecimal value1 = new BigDecimal(valStr);
		String tablepremiumStr=String.valueOf(tablepremiumdouble);
		BigDecimal value2 = new BigDecimal(tablepremiumStr);
		__("tablepremiumdouble"+tablepremiumdouble);
		__("multiplying with="+sumAssuredInt);
		__("value1mul="+value1);
		__("value2mul="+value2);
		BigDecimal multipliedValue = value2.multiply(value1).setScale(2,BigDecimal.ROUND_HALF_UP);
		
		__("bigdecimalmul="+multipliedValue);
		return String.valueOf(multipliedValue);
	}
	//divideUsingBigDecimal
	private String divideUsingBigDecimal(String mul,int divideBy)
	{
		// Divides to exactly 2 places with half-up rounding, so an inexact quotient such as
		// 86093.75 / 100 = 860.9375 yields 860.94 instead of throwing. A zero divisor would throw
		// ArithmeticException, but every call here passes a nonzero constant.
		BigDecimal value1 = new BigDecimal(mul);
		BigDecimal value2 = new BigDecimal(divideBy);
		__("value1div="+value1);
		__("value2div="+value2);
		BigDecimal dividedValue = value1.divide(value2, 2, RoundingMode.HALF_UP);
		__("bigdecimaldiv="+dividedValue);
		return String.valueOf(dividedValue);
		
	}
	//addingTaxBigDecimal
	private String addUsingBigDecimal(double basicPremiumDouble,String taxAfterDivideStr)
	{
		// Adds the two values and rounds to a whole number in three half-up steps: 2, then 1, then
		// 0 places. Stepping can differ from a single rounding. For example, 10.45 goes to 10.5
		// and then 11, whereas rounding straight to 0 places gives 10. Callers receive a
		// whole-number string.
		String valStr=String.valueOf(basicPremiumDouble);
	BigDecimal value1 = new BigDecimal(valStr);
	BigDecimal value2 = new BigDecimal(taxAfterDivideStr);
	__("addUsingBigDecimal==value1="+value1);
	__("addUsingBigDecimal==value2="+value2);
	BigDecimal addedValue = value1.add(value2).setScale(2,BigDecimal.ROUND_HALF_UP).setScale(1,BigDecimal.ROUND_HALF_UP).setScale(0,BigDecimal.ROUND_HALF_UP);
	__("bigdecimaldiv="+addedValue);
	return String.valueOf(addedValue);
		
	}
	
	
/**
 * Subtracts a fixed amount per thousand by sum-assured band. 2,00,000 to 4,95,000 gives 1.5,
 * 5,00,000 to 9,95,000 gives 2.5, and 10,00,000 and above gives 3.0. 1,00,000 to 1,95,000 gets no
 * rebate. Because preCalculate only lets multiples of 5000 through, the gaps between bands contain
 * no valid sum.
 */
public double applySArebate(double TablePremiumDouble,int sum)
{
	
	
	__("entered SArebatemethod");
	if(sum >= 200000 && sum <= 495000)
	{
		TablePremiumDouble = TablePremiumDouble - 1.5;
	}
	else if(sum >= 500000 && sum <= 995000)
	{
		TablePremiumDouble = TablePremiumDouble - 2.5;
	}
	else if(sum >= 1000000)
	{
		TablePremiumDouble = TablePremiumDouble - 3.0;
	}
	
	__("==> Table premium after sa rebate"+TablePremiumDouble);
	return TablePremiumDouble;
	
}

/**
 * Adds 1 per thousand when the accident box is ticked. The age test is always met here, since
 * preCalculate has already limited age to 18 to 50.
 */
public double applyDAB(double TablePremiumDouble,int age)
{
	double premium;		
	if(dabcheckbox.isChecked() && age >= 18)
	{
		__("dab is yes");
		premium = TablePremiumDouble + 1;
	}
	else
	{
		__("dab is no");
		premium = TablePremiumDouble + 0;
	}
	
	return premium;
	
}


/**
 * The tax amount is basic × rate / 100 to 2 places. It is then added to the basic premium and
 * rounded to a whole number. Example: 23750 at 3.625 gives 86093.75, then 860.94, then 24610.94,
 * shown as 24611.
 */
public String applyTax(double basicPremiumDouble,double taxPercentageDouble)
{
	__("called tax method");
	
	String taxMulValueStr=multiplyUsingBigDecimal(basicPremiumDouble,taxPercentageDouble);
	String taxAfterDivideStr=divideUsingBigDecimal(taxMulValueStr, 100);
	__("taxAmount in str ="+taxAfterDivideStr);
	String netPremiumtAmountStr=addUsingBigDecimal(basicPremiumDouble,taxAfterDivideStr);
	__("string netPremiumafterTax ="+netPremiumtAmountStr);
	
	return netPremiumtAmountStr;
	
}


/**
 * Maturity is sum assured plus accumulated bonus plus final additional bonus. The helpers write
 * each part to its own cell, and the total is summed with whole-number rounding at each add.
 * Example: sum 500000 and bonus 450000 give 950000 before the final additional bonus is added.
 */
private void calculateMaturityAmount(int sumAssuredInt,int termInt)
{
	
	
	__("Enterd cal mature --sumassured int"+sumAssuredInt+"term int"+termInt );
	String sumAssuredStr=String.valueOf(sumAssuredInt);
	saMaturityAmount.setText(getCommaSeparated(sumAssuredStr));
	double bonusAmountDouble = applybonus(sumAssuredInt, bonusMaturityAmount, termInt);
	double FABAmountDouble=applyFAB(sumAssuredInt,fabMaturityAmount,termInt);
	String totalMaturityAmountStr = addUsingBigDecimal(bonusAmountDouble,sumAssuredStr);
	totalMaturityAmountStr = addUsingBigDecimal(FABAmountDouble, totalMaturityAmountStr);
	totalMaturityAmount.setText(getCommaSeparated(totalMaturityAmountStr));
	
}


private void calculateDeathAmount(int sumAssuredInt,int termInt)
{
	String yearlyPremium=getTextExtended(yeartextView2);
	__("year premium is-"+yearlyPremium);
	int saAmountInt;
	
	saAmountInt=commaSeparatedStringIntoInt(yearlyPremium);
	double saAmountDouble=saAmountInt*10;
	String saAmountStr=String.valueOf(saAmountDouble);
	sadeathAmount.setText(getCommaSeparated(saAmountStr));
	double bonusAmountDouble = applybonus(sumAssuredInt, bonusdeathamount, termInt);
	double FABAmountDouble=applyFAB(sumAssuredInt,fabDeathAmount,termInt);
	 double totalDeathAmountDouble=saAmountDouble+bonusAmountDouble+FABAmountDouble;
	String totalDeathAmountStr=String.valueOf(roundToInt(totalDeathAmountDouble));
	totaldeathamount.setText(getCommaSeparated(totalDeathAmountStr));
	// hide the death benefit unless it exceeds 105% of the total premiums paid
	double percent = saAmountInt*termInt*1.05;
	if(!(percent < totalDeathAmountDouble)){
		
		sadeathAmount.setText("-");
		bonusdeathamount.setText("-");
		fabDeathAmount.setText("-");
		totaldeathamount.setText("-");
	 
	}
}

/**
 * Parses a grouped amount such as 24,611 into 24611. A dash or other unparsable text is printed as
 * a ParseException and yields 0.
 */
private int commaSeparatedStringIntoInt(String yearlyPremium)
{
	int yearlyPremiumInt = 0;
	DecimalFormat pattern = new DecimalFormat("##,##,##0");
    try {
    	yearlyPremiumInt = pattern.parse(yearlyPremium).intValue();
		__("yearlyPremium int"+yearlyPremiumInt);
	
	} catch (ParseException e) {
		
		e.printStackTrace();
	}
    return yearlyPremiumInt;
    	
	
}

/**
 * Bonus is a per-thousand yearly rate × sum assured / 1000 × term, computed through the string
 * helpers. Example: rate 45, sum 500000 and term 20 give 22500 per year and 450000 in all. The
 * cell shows the whole-number figure, while the unrounded product is returned for the total. The
 * TextView parameter shadows the field of the same name, so the caller chooses which cell is
 * written.
 */
private double applybonus( int sumAssuredInt,TextView bonusMaturityAmount,int termInt)
{
	int bonusInt = getIntExtended(bonusEditText);
	__("bonusInt--"+bonusInt);
	String bonusMulValueStr = multiplyUsingBigDecimal(bonusInt , sumAssuredInt);
	String bonusDividedValueStr = divideUsingBigDecimal(bonusMulValueStr, 1000);
    
	double bonusdividedAmountDouble = Double.parseDouble(bonusDividedValueStr);
	String bonusAmountStr = multiplyUsingBigDecimal(bonusdividedAmountDouble , termInt);
	__("BonusAmountStr--"+bonusAmountStr);
	BigDecimal bonusAmountBigDecimal = new BigDecimal(bonusAmountStr).setScale(2,BigDecimal.ROUND_HALF_UP).setScale(1,BigDecimal.ROUND_HALF_UP).setScale(0,BigDecimal.ROUND_HALF_UP);
	bonusMaturityAmount.setText(getCommaSeparated(String.valueOf(bonusAmountBigDecimal)));
	__("Bonus--bonusAmountBigDecimal--"+bonusAmountBigDecimal);
	double bonusAmountDouble = Double.parseDouble(bonusAmountStr);
	__("Bonus--bonusAmountDouble--"+bonusAmountDouble);
	return bonusAmountDouble;
}

/**
 * Looks up the final additional bonus rate per thousand. The row is chosen by term and the column
 * by the sum-assured interval name from getSAIntervalForFAB, and the rate is then scaled by sum
 * assured / 1000. The cell shows the amount rounded to a whole number, while the 2-place value is
 * returned. As in applybonus, the target cell comes from the caller.
 */
private double applyFAB(int sumAssuredInt,TextView fabMaturityAmount,int termInt)
{
	String saIntervalForFAB=getSAIntervalForFAB(sumAssuredInt);
	String query=" SELECT \""+saIntervalForFAB+"\" FROM New_Endowment_and_Jeevan_Anand_FAB where Term = \""+termInt+"\"  ";
	__("applyFAB Query: - "+query);
	String FABStr=dbHandler.getSqlData(query);
	int FABAmountInt = getIntFromString(FABStr);
	__("FABAmountInt--"+FABAmountInt);
	String FABMulValueStr = multiplyUsingBigDecimal(FABAmountInt, sumAssuredInt);
	String FABDividedValueStr = divideUsingBigDecimal(FABMulValueStr, 1000);
    __("FABDividedValueStr--"+FABDividedValueStr);
	BigDecimal FABAmountBigDecimal = new BigDecimal(FABDividedValueStr).setScale(2,BigDecimal.ROUND_HALF_UP).setScale(1,BigDecimal.ROUND_HALF_UP).setScale(0,BigDecimal.ROUND_HALF_UP);
	fabMaturityAmount.setText(getCommaSeparated(String.valueOf(FABAmountBigDecimal)));
    
	double FABAmountDouble = Double.parseDouble(FABDividedValueStr);
	__("FAB--FABAmountDouble--"+FABAmountDouble);
	return FABAmountDouble;
}
/**
 * add EditText text change listener
 */
private void addTextListener(final EditText editText)
{
	
	// Installed on term and sum assured. It reacts in onTextChanged, so it runs on every
	// keystroke.
	TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {}

        @Override
        public void beforeTextChanged(CharSequence s, int start,int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start,int before, int count) 
        {
        	__("ontextchanged"+s);	
        	// The typed text is regrouped and written back. While the accident box is ticked, the
        	// same amount is copied into the accident field. The cursor is then placed after the
        	// last character so typing continues at the end.
        	if(editText== sumAssuredEditText){
        		String string=getCommaSeparated(s.toString());
        		setTextExtended(sumAssuredEditText, string);
        		if(dabcheckbox.isChecked())
        		{
        			setTextExtended(dAEditText,string);
        		}
        		
        		sumAssuredEditText.setSelection(string.length());
        		
        	}else{
        		// Premium paying term is set equal to the term. The bonus rate is fetched for the
        		// term's interval from getTermIntervalForBonus, so each term edit refreshes both
        		// fields.
        		setTextExtended(pptEditText,s.toString());
        		 
        		String termInterval = getTermIntervalForBonus(s.toString());
        		String query=" SELECT Bonus FROM New_Jeevan_Anand_bonus where Term = \""+termInterval+"\"  ";
        		__("bonus Query: - "+query);
        		String bonus = dbHandler.getSqlData(query);
        		__("bonus is - "+bonus);
        		setTextExtended(bonusEditText, bonus);
        	} 
    		
    		
    		alignmentFix();
    		
        }

    };
   
    
    editText.addTextChangedListener(textWatcher);

    // save textWatcher to the editTex as a tag for further use
    editText.setTag(textWatcher);
   
}
/**
 * Called after steps that change text. It touches only the placeholder view emptyTextView, and a
 * null view or missing id is caught and ignored.
 */
private void alignmentFix()
{
	try{
		
	    TextView view = (TextView) getView().findViewById(R.id.emptyTextView);
		view.setText("");
		
	}catch(Exception ex){
		ex.getMessage();
	}
	    
}

/**
 * add EditText OnTouch Listener
 */
private void addOnTouchListener(EditText editText)
{
    // Opens the date picker when the finger lifts on the DOB field. Returning false lets the field
    // go on handling the touch.
    editText.setOnTouchListener(new View.OnTouchListener() 
    {
        @Override
        public boolean onTouch(View v, MotionEvent event) 
        {
            if ( event.getAction() == MotionEvent.ACTION_UP) 
            { 
                int id = v.getId();
                
                if(id == R.id.dobEditText)
                {
                    showDatePickerDialog(v);
                }
            }
            return false;
        }
    });
}

public void showDatePickerDialog(View v) 
{
    __("showDatePickerDialog");

    DialogFragment newFragment = new DatePickerFragment(v);
    newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
   
}

  
/**
 * Watcher for age and DOB. It records the text before and after each change and calls ageCalculate
 * only when the two differ, so setting identical text does nothing. Storing the watcher as the
 * view tag depends on setTextWatcherObj, and both current callers pass true.
 */
private void addTextListener(final EditText editText,boolean setTextWatcherObj)
{
    
    __("called textlistener for age and dob editext");

	final TextWatcher textWatcher = new TextWatcher() {
		
		String textBefore;
		String textAfter;
		boolean proceed;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			__("onTextChanged + "+s+" \n Start - "+start+" \n Count - "+count+" \n Before - "+before);
			
			try{
			   textAfter = s.toString();    
			}catch(Exception ex){
			  __("Unable to getinput DAta - B");
			}
			
			// textBefore was captured in beforeTextChanged of the same edit, so this compares one
			// edit's before and after text.
			if(!textAfter.equals(textBefore))
			{
			    proceed = true;	
			}else{
				proceed = false;
			}
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
		    __("onBeforeTextChanged + "+s+" \n Start - "+start+" \n Count - "+count+" \n After - "+after);
			
			try{
			   textBefore = s.toString();    
			}catch(Exception ex){
			  __("Unable to getinput DAta - A");
			}
				
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if(proceed){
				__("afterTextChanged ");
				ageCalculate(editText);	
			}
			
		}
	};

	editText.addTextChangedListener(textWatcher);

	// save textWatcher to the editTex as a tag for further use
	if(setTextWatcherObj){
	    editText.setTag(textWatcher);
	}

}

/**
 * Keeps age and DOB consistent. Typing an age clears the DOB and restores its DOB label. Entering
 * a DOB derives completed and nearest age; an out-of-range nearest age clears both fields,
 * otherwise the age field is filled and the label is emptied. Errors, such as an unparsable age
 * string, are logged and swallowed.
 */
private void ageCalculate(EditText editText)
{

	   __("called age calculate");

	    try{

	    		String dobStr = getTextExtended(dobEditText);

	    		if (editText == ageEditText) 
	    		{
	    			
	    			setTextExtended(dobEditText, "");
	    			TextView dobTextView = (TextView) getView().findViewById(R.id.dobTextView);
	    			dobTextView.setText("DOB");

	    		} 
	    		else if (editText == dobEditText) 
	    		{	 
	    		
	    			String agedouble[] = calculateAndGetAge(dobStr);
	    			String data1completed = agedouble[0];
	    			String data2nearest = agedouble[1];
	    			
	    			__("dob edittext" + this.age);
	    			
	    			// The nearest age, truncated to int, is the value checked against 18 to 50.
	    			int age1 = (int) Double.parseDouble(data2nearest);
	    			boolean validAgeBoolean = validateAge(age1,true);
	    			  	
	    			if(!validAgeBoolean)
	    			{
	    				setTextExtended(ageEditText,"");
	    				setTextExtended(dobEditText,"");
	    				TextView dobTextView = (TextView) getView().findViewById(R.id.dobTextView);
	    				dobTextView.setText("DOB");
	    			}
	    			else
	    			{
	    				
	    				// When the completed age is exactly 18, it fills the field instead of the
	    				// nearest age. Example: completed 18 and nearest 19 fill 18. Completed 17
	    				// and nearest 18 fill 18 through the nearest branch.
	    				if((int) Double.parseDouble(data1completed)==18){
	    			    		setTextExtended(ageEditText,""+(int) Double.parseDouble(data1completed));
	    				}
	    				else
	    				{
	    						setTextExtended(ageEditText,""+age1);	
	    				}
	    						    			
	    			    TextView dobTextView = (TextView) getView().findViewById(R.id.dobTextView);
	    	    		dobTextView.setText("");
	    					
	    						
	    				Toast.makeText(getActivity(), "Completed Age: "+(int) Double.parseDouble(data1completed)+"\n"
	    												 +"Nearest Age: "+age1+"\n\n"
	    								                 +"Nearest Age is Accepted", Toast.LENGTH_LONG).show();
	    				
	    			}
	    			
	  
	    		}
	    		
	    		//set alignment fix
	    		alignmentFix();

	    } 
	    catch(Exception e)
	    {
	    	__("Age calculation error is = "+e.getMessage());
	    	
	    }
	
}

/**
 * Uses the same 18 to 50 range as preCalculate. With showAlertBoolean true, a failure shows the
 * age note.
 */
private boolean validateAge(int age,boolean showAlertBoolean) 
{
	__("called validate age");
		boolean valid;
		if (age >= 18 && age <= 50) {
			valid = true;
		} else {
			showAgeLimitDialog(18, 50, " in LIC New Jeevan Anand(815)!",showAlertBoolean);
			valid = false;
		}
		return valid;
	
}
/**
 * offSet and limit are the lower and upper ages placed in the message. Nothing is shown when
 * showAlertBoolean is false.
 */
protected void showAgeLimitDialog(int offSet, int limit,String suffix,boolean showAlertBoolean)
{
	__("called showAgeLimitDialog");
	String offSetStr = offSet+" Years";
	String limitStr = limit+" Years";
	
	if(showAlertBoolean){
		showInfo("Note: Age should be from "+offSetStr+" to "+limitStr+" "+suffix+"..!");
	}
	
}




/**
 * The overflow popup uses the load menu variant when the screen came from a saved record.
 */
@Override
public void onClick(View v)
{

	switch (v.getId()) 
	{	
	
			case R.id.benefitButton:
				callButtonShow("file:///android_asset/815-Benefits.html");
				break;
			case R.id.EligibilityButton:
				callButtonShow("file:///android_asset/815-Eligibility.html");
				break;
			case R.id.overflowImageButton1:
				
				 PopupMenu popup = new PopupMenu(getActivity(),v);
	             popup.setOnMenuItemClickListener(this);
	             
	             if(load)
	             {
	             	
	             	popup.getMenuInflater().inflate(R.menu.fragment_overflow_menu_load, popup.getMenu() );
	             }
	             else
	             {
	            	 popup.getMenuInflater().inflate(R.menu.fragment_overflow_menu, popup.getMenu() );
	            			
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
	 * Shows a bundled asset page in a WebView inside a dialog that its Close button dismisses.
	 */
	private void callButtonShow(String file)
	{
		
		WebView webview = new WebView(getActivity());
		webview.loadUrl(file);
		new AlertDialog.Builder(getActivity())
		.setView(webview)
		.setPositiveButton("Close", new DialogInterface.OnClickListener()
		{
		    @Override
		    public void onClick(DialogInterface dialog, int which) 
		    {
		        dialog.dismiss();
		    }
		}).show();
		
		
	}

	/**
	 * Runs 500 ms later on the thread that created the Handler. It focuses the yearly toggle and
	 * scrolls the page to the bottom, and any failure, such as the view being gone, is ignored.
	 */
	private void scrollToButton()
	{
		new Handler().postDelayed(new Runnable() {
		    @Override
		    public void run() {
		       
		    	try
		    	{

					ToggleButton yearButton= (ToggleButton)getView().findViewById(R.id.yearbutton);
					yearButton.requestFocusFromTouch();
					ScrollView sv = (ScrollView)getView().findViewById(R.id.scrollView1);
					sv.scrollTo(0,sv.getBottom());
		    	}
		    	catch(Exception e)
		    	{
		    		
		    	}
		    }
		    
		}, 500); 

		
	}

	/**
	 * Share asks whether to use SMS or a general share screen. Commission, remove, save, reset and
	 * duplicate delegate to helpers. The method returns true for every item.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		
		
		switch (item.getItemId()) {
        
        	case R.id.frag_action_share:
        		
        		final CharSequence[] items = {"SMS", "Others (Like Email, Whatsapp, etc.,)"};

    			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    			builder.setItems(items, new DialogInterface.OnClickListener() {
    			    @Override
    			    public void onClick(DialogInterface dialog, int item) {
    			        
    			        EditText nameEditText=(EditText)getView().findViewById(R.id.custNameEditText);
    			        String nametoshare = getTextExtended(nameEditText);
    			        String mobileNo  = getTextExtended(mobNoEditText);
    			        String dab=getTextExtended(dAEditText);
    			        String term=getTextExtended(termEditText);
    			        String sumAssure=getTextExtended(sumAssuredEditText);
    			        String year2 = getTextExtended(yeartextView2);
        		        String half2= getTextExtended(halftextView2);
        		        String qua2=getTextExtended(quatextView2);
        		        String mon2=getTextExtended(montextView2);
        		        String title = getTitle();
        		        int termint = getIntFromString(term);
        		        // The maturity line is labelled with term + 1, so term 20 gives Maturity @
        		        // 21 Year.
        		        int termint1 = termint+1;
        		     
        		        String totalMaturityAmountShare = getTextExtended(totalMaturityAmount);
        		        
        		        String year="";
        		        String half="";
        		        String qua="";
        		        String mon="";
        		       
        		       
        		        // Only modes still in shareArrayList get a line, so rows hidden with their
        		        // toggle are left out of the message. The dab entry leaves the accident
        		        // value as read.
        		        for (String s : shareArrayList) {
        		        	
        		        	
        		        	__("array is "+s);
        		        	if(s.equals("yly"))
        		        	{
        		                year = "\n\nYLY: "+year2+"";
        		        	}
        		        	else if(s.equals("hly"))
        		        	{
        		                half = "\nHLY: "+half2+"";
        		        	}
        		        	else if(s.equals("qly"))
        		        	{
        		                qua = "\nQLY: "+qua2+"";
        		        	}
        		        	else if(s.equals("mly"))
        		        	{
        		                mon = "\nECS/SSS: "+mon2+""; 
        		        	}
        		        	else if(s.equals("dab"))
        		        	{
        		        		dab = ""+dab+"";
        		        	}
						}
        		        
        	            String textToShare="Dear "+nametoshare+",\n\n"
        	            		+ "Your LIC Policy Quote is given below:\n\n"
        	            		+ "Plan: ("+title+")\n"
        	            		+ "Term: "+term+" years\n"
        	            		+ "S.A: "+sumAssure+"\n"
        	            		+ "DAB: "+dab+"\n\n"
        	            		+ "1st Yr Premium:"+year+""+half+""+qua+""+mon+"\n\n"
        	            		+ "Maturity @ "+termint1+" Year: "+totalMaturityAmountShare+"\n\n"
        	            		+ "(Disclaimer: The above shown premium is for indicative purpose only)\n\n"
        	            		+ "Regards,\n"+InfoContainer.NAME+"\n"+InfoContainer.MOBILE_NO+"";
        	            
        				// SMS opens a chooser for an sms: URI addressed to the customer's number,
        				// with the text prefilled. The other choice hands the values to
        				// ShareProvider instead.
        				if(items[item].equals("SMS"))
        				{
                    	                Intent smsIntent = new Intent(Intent.ACTION_VIEW);

                    	                smsIntent.setData(Uri.parse("sms:"+mobileNo));
                    	                smsIntent.putExtra("sms_body", textToShare );
                    	                startActivity(Intent.createChooser(smsIntent, "How do you want to share?"));
        				}
        				else 
        				{
        					sharecustomerData();
        				}

    			    }
    			});
    			AlertDialog alert = builder.create();
    			alert.show();
    			        break;
    	            
            case R.id.frag_action_commision:
            	
            	showCommision();
            	return true;
            	
            case R.id.frag_action_remove:
            	removeFragment();
            	return true;
            	
        	case R.id.frag_action_save:
        		
        		preSaveData();
        		break;
        		
        	case R.id.frag_action_reset:
        		
        		allowResetFragment();
        		break;
        		
        	case R.id.frag_action_duplicate:
        		
        		getValuesToDuplicate();
        		
        	default:
        		break;
        		
		
		}
		return true;
	}
	
	/**
	 * Collects the inputs as shown, with plan number 815 and a timestamp in yyyy-MMM-dd HH:mm
	 * form. The record reaches savePlanData only when both name and sum assured are filled.
	 */
	private void preSaveData() 
	{
		
		String planNo = "815";
		String planName ="New Jeevan Anand";
		
		String custName = getTextExtended(nameEditText);
		String custMail = getTextExtended(mailEditText);
		String custMobNo = getTextExtended(mobNoEditText);
		
		String custAge = getTextExtended(ageEditText);
		String term = getTextExtended(termEditText);
		String ppt = getTextExtended(pptEditText);
		String dab = getTextExtended(dAEditText);
		String sa = getTextExtended(sumAssuredEditText);
		String bonus = getTextExtended(bonusEditText);
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MMM-dd HH:mm");
		String date = sdf.format(new Date());
		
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
		
		if(!sa.equals("") && !custName.equals(""))
		{
			savePlanData(custObject);
		}
		else
		{
			showInfo("Enter Name & Sum Assured Data To Save !!");
		}
	}
	/**
	 * Reads the five figures calculateCommision stored during the last yearly calculation. After a
	 * reset they are empty strings.
	 */
	private void showCommision() {
		
		
		String firstYrCommValue = commisionMap.get("first_YrCommision");
		String secondThirdYrCommValue = commisionMap.get("secondThird_YrCommision");
		String subsYrCommValue = commisionMap.get("subs_YrCommision");
		String bonusCommValue = commisionMap.get("Bonus_Commision");
		String totalCommValue = commisionMap.get("total_Commision");
		
		AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
		   .setMessage("1st yr: "+firstYrCommValue+"\n2nd,3rd yr: "+secondThirdYrCommValue+"\nSubsequent Yrs: "+subsYrCommValue+"\nBonus: "+bonusCommValue+"\n\nTotal Commision: "+totalCommValue)
		   .setTitle("Commision") 
		   .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			   
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
				
			}
		}).create();
		
		alertDialog.show();
				
		
	}
	/**
	 * Works from the yearly basic premium before tax. First year earns 25%. Second and third years
	 * earn 7.5% each, so that figure is counted twice. Years from the fourth on earn 5% for term −
	 * 3 years, and a bonus of 40% of the first-year figure is added. Each rate result is rounded
	 * to a whole number before use. Example: basic 23750 and term 20 give 5938, 1781 × 2 = 3562,
	 * 1188 × 17 = 20196 and a bonus of 2375, for a total of 32071.
	 */
	private void calculateCommision(int termInt,double basicPremiumDouble)
	{
		__("commission method of term"+termInt);
		//first year
		String commision1MulValueStr=multiplyUsingBigDecimal(basicPremiumDouble,25);
		
		String commision1DividedValueStr = divideUsingBigDecimal(commision1MulValueStr, 100);
		BigDecimal commision1DividedValueBigDecimal = new BigDecimal(commision1DividedValueStr);
		commision1DividedValueBigDecimal = commision1DividedValueBigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0,BigDecimal.ROUND_HALF_UP);
		commisionMap.put("first_YrCommision", String.valueOf(commision1DividedValueBigDecimal));
		double commision1DividedValueDouble=Double.parseDouble(String.valueOf(commision1DividedValueBigDecimal));
		
		String commision2MulValueStr=multiplyUsingBigDecimal(basicPremiumDouble,7.5);
		
		String commision2DividedValueStr = divideUsingBigDecimal(commision2MulValueStr, 100);
		BigDecimal commision2DividedValueBigDecimal = new BigDecimal(commision2DividedValueStr);
		commision2DividedValueBigDecimal = commision2DividedValueBigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0,BigDecimal.ROUND_HALF_UP);
		commisionMap.put("secondThird_YrCommision", String.valueOf(commision2DividedValueBigDecimal));
		double commision2DividedValueDouble=Double.parseDouble(String.valueOf(commision2DividedValueBigDecimal));
		
		// Doubles the already rounded 7.5% figure, so 1781 becomes 3562.
		String commision2MulValueStrTwice=multiplyUsingBigDecimal(commision2DividedValueDouble, 2);
		
		//Subsequent year Commission = (Premium Amount x 5%) x No. of years from 4th Premium of the given term
		String commisionSubsMulValueStr=multiplyUsingBigDecimal(basicPremiumDouble, 5);
		
		String commisionSubsDividedValueStr = divideUsingBigDecimal(commisionSubsMulValueStr, 100);
		BigDecimal commisionSubsDividedValueBigDecimal = new BigDecimal(commisionSubsDividedValueStr);
		commisionSubsDividedValueBigDecimal = commisionSubsDividedValueBigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0,BigDecimal.ROUND_HALF_UP);
		commisionMap.put("subs_YrCommision", String.valueOf(commisionSubsDividedValueBigDecimal));
		double commisionSubsDividedValueDouble=Double.parseDouble(String.valueOf(commisionSubsDividedValueBigDecimal));
		
		// Term 15 gives 12 later years. preCalculate's minimum term of 15 keeps this factor
		// positive.
		String commisionSubsMulValueElevenTimesStr=multiplyUsingBigDecimal(commisionSubsDividedValueDouble, (termInt-3));
		double commisionSubsMulValueElevenTimesDouble=Double.parseDouble(commisionSubsMulValueElevenTimesStr);
		
		//bonus is 40% of the first year commission
		String commisionBonusMulValueStr=multiplyUsingBigDecimal(commision1DividedValueDouble, 40);
		
		String commisionBonusDividedValueStr = divideUsingBigDecimal(commisionBonusMulValueStr, 100);
		BigDecimal commisionBonusDividedValueBigDecimal = new BigDecimal(commisionBonusDividedValueStr);
		commisionBonusDividedValueBigDecimal = commisionBonusDividedValueBigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0,BigDecimal.ROUND_HALF_UP);
		commisionMap.put("Bonus_Commision", String.valueOf(commisionBonusDividedValueBigDecimal));
		double commisionBonusDividedValueDouble=Double.parseDouble(String.valueOf(commisionBonusDividedValueBigDecimal));
		
		// The four parts are summed pairwise, with whole-number rounding at each add.
		String totalCommisionAmountStr=addUsingBigDecimal(commision1DividedValueDouble, commision2MulValueStrTwice);
		totalCommisionAmountStr=addUsingBigDecimal(commisionSubsMulValueElevenTimesDouble, totalCommisionAmountStr);
		totalCommisionAmountStr=addUsingBigDecimal(commisionBonusDividedValueDouble, totalCommisionAmountStr);
		BigDecimal totalCommisionAmountBigDecimal = new BigDecimal(totalCommisionAmountStr);
		totalCommisionAmountBigDecimal = totalCommisionAmountBigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).setScale(1, BigDecimal.ROUND_HALF_UP).setScale(0,BigDecimal.ROUND_HALF_UP);
		commisionMap.put("total_Commision", String.valueOf(totalCommisionAmountBigDecimal));
		
		
	}
	
	/**
	 * Copies the inputs into the static DuplicateObject, then asks MainActivity to open a copy
	 * tagged 815-Duplicate-. The new fragment's onDuplicateCreated reads that holder and resets
	 * it. Result cells are not copied, so the copy starts uncalculated.
	 */
	private void getValuesToDuplicate()
	{
		
		try
		{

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
			
			((MainActivity)getActivity()).duplicate("815-Duplicate-", getTitle());
			
	
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	    
		
	}
	/**
	 * Removal happens only after the Yes button; No just closes the dialog.
	 */
	private void removeFragment()
	{
		new AlertDialog.Builder(getActivity())
	    .setMessage("Do you want to remove (815 - New Jeevan Anand Plan) ?")
	    .setTitle("Remove?")
	    .setPositiveButton("Yes", new DialogInterface.OnClickListener() 
	    {
		@Override
		public void onClick(DialogInterface dialog, int which) 
		{
                ((MainActivity)getActivity()).remove();  
			
		}
	    }).setNegativeButton("No", new DialogInterface.OnClickListener() 
	    {
		@Override
		public void onClick(DialogInterface dialog, int which) 
		{
			
                dialog.dismiss();
			
		}
	    }).create().show();
	        
		
	}
	
	private void allowResetFragment()
	{
		new AlertDialog.Builder(getActivity())
	    .setMessage("Do you want to Reset all values in (815 - New Jeevan Anand Plan) ?")
	    .setTitle("Reset?")
	    .setPositiveButton("Yes", new DialogInterface.OnClickListener() 
	    {
		@Override
		public void onClick(DialogInterface dialog, int which) 
		{

			resetFragment();
		
		}
	    }).setNegativeButton("No", new DialogInterface.OnClickListener() 
	    {
		@Override
		public void onClick(DialogInterface dialog, int which) 
		{
			
                dialog.dismiss();
			
		}
	    }).create().show();
		
	}
	
	/**
	 * Returns the screen to its starting state. All four modes are checked, visible and listed for
	 * sharing, and the inputs are cleared. The commission figures are blanked and the result cells
	 * dashed.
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
		// The contains check keeps each mode in the list once, however often reset runs.
		for (String m : new String[]{"yly","hly","qly","mly"}) {
			if(!shareArrayList.contains(m))
			{
				shareArrayList.add(m);
			}
		}
		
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
		
		
		 //Reset the input fields
		nameEditText.setText("");
	     mobNoEditText.setText("");
	     mailEditText.setText("");

	     ageEditText.setText("");
	     termEditText.setText("");
	     pptEditText.setText("");
	    
	   	 sumAssuredEditText.setText("");
	   	 dAEditText.setText("");
	   	 bonusEditText.setText("");
	   	commisionMap.put("first_YrCommision","");
	   	  commisionMap.put("secondThird_YrCommision","");
		  commisionMap.put("subs_YrCommision","");
		  commisionMap.put("Bonus_Commision","");
		  commisionMap.put("total_Commision","");
	   	 resetPremiumRows();
		
	}

	/**
	 * Hands the title, tag, inputs, all eight premium cells, the maturity parts and the share list
	 * to ShareProvider. The list goes under the key test.
	 */
	protected void sharecustomerData()
	{
		
		__("called sharecustomerData");
        EditText nameEditText=(EditText)getView().findViewById(R.id.custNameEditText);
        String nametoshare = getTextExtended(nameEditText);
        String dab=getTextExtended(dAEditText);
        String term=getTextExtended(termEditText);
        String sumAssure=getTextExtended(sumAssuredEditText);
        String bonus=getTextExtended(bonusMaturityAmount);
        String FAB=getTextExtended(fabMaturityAmount);
		
        String year2 = getTextExtended(yeartextView2);
        String year3= getTextExtended(yeartextView3);
        String half2= getTextExtended(halftextView2);
        String half3= getTextExtended(halftextView3);
        String qua2=getTextExtended(quatextView2);
        String qua3=getTextExtended(quatextView3);
        String mon2=getTextExtended(montextView2);
        String mon3 =getTextExtended(montextView3);
        String totalMaturityAmountShare = getTextExtended(totalMaturityAmount);
        Intent i = new Intent(getActivity(), ShareProvider.class);
        i.putStringArrayListExtra("test", shareArrayList);
        __("share array is = "+shareArrayList);
        i.putExtra("title", getTitle());
        i.putExtra("tag", getTagExtended() ); 
        i.putExtra("term", term); 
        __("term in put is"+term);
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
		i.putExtra("FAB", FAB);
	    i.putExtra("totalMaturityAmountShare", totalMaturityAmountShare);
        i.putExtra("nametoshare", nametoshare);
        startActivity(i);
		
	}
	
	/**
	 * Does not act on the change itself. It replaces the button's click listener with one that
	 * captures this call's isChecked. For a tap, CompoundButton toggles before calling its click
	 * listener, so the new listener runs on the same tap. The checkbox branch mirrors or clears
	 * the accident amount and updates dab in the share list. The toggle branches call
	 * setPremiumRowEnabled, which reads the toggle state directly.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView,final boolean isChecked)
	{
		__("entered oncheckedchanged");
		
		  buttonView.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
					
			    	if(v== dabcheckbox )
			    	{
			    		__("called onCheckedChanged dabcheck");
			    		if(isChecked)
						{
							__("dab is yes");
							// Kept enabled but not focusable, so the mirrored amount is displayed
							// without being typed over.
							dAEditText.setFocusable(false);
							dAEditText.setEnabled(true);
							__("sumassure value"+getTextExtended(sumAssuredEditText));
							dAEditText.setText(getTextExtended(sumAssuredEditText));
							shareArrayList.add("dab");
						}
						else
						{
							__("dab is no");
							dAEditText.setText("");
							dAEditText.setEnabled(false);
							shareArrayList.remove("dab");
						}
			    		
			    		alignmentFix();
			    		
			    	}
			    	else{
					
					if(v==yearToggleButton)
			    	{
			    		setPremiumRowEnabled(yearToggleButton, yearRow, view1, "yly");
			    	}
					else if(v== halfToggleButton)
					{
						setPremiumRowEnabled(halfToggleButton, halfyearRow, view2, "hly");	
					}
					else if(v== quaterToggleButton)
					{
						setPremiumRowEnabled(quaterToggleButton, quaterRow, view3, "qly");	
					}
					else if(v==monthToggleButton)
					{
						setPremiumRowEnabled(monthToggleButton, monthRow, view4, "mly");	
					}
					
			    	}
			    	
		    	}	
			    
			});
		  
		
	}

	/**
	 * A checked toggle shows the row and its divider view and adds the mode to the share list once.
	 * Unchecked hides both and removes the mode.
	 */
	public void setPremiumRowEnabled(ToggleButton togglebutton,TableRow tablerow,View view,String mode)
	{
		if(togglebutton.isChecked())
		{
			togglebutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_bg));
			tablerow.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			if(!shareArrayList.contains(mode))
			{
				shareArrayList.add(mode);
			}
			
		}
		else
		{
			togglebutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_bg_hover));
			tablerow.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			shareArrayList.remove(mode);
		}
	}
	
	/**
	 * Consumes nothing; the DOB field has its own listener from addOnTouchListener.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return false;
	}

	/**
	 * Writing the results here is what lets restoreInstanceState refill them when the view is
	 * rebuilt. The database handler is closed afterwards.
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
	 * Stores result texts and toggle states under the keys restoreInstanceState reads, and sets
	 * retainRows so that method acts. Input fields are not saved here. Any failure, such as a null
	 * arguments bundle, is printed and ignored.
	 */
	private void retainPremiumRows()
    {
        
        try
        {
        	 
        	getArguments().putBoolean("retainRows", true);
        	
        	getArguments().putString("yeartextView2", getTextExtended(yeartextView2));
        	getArguments().putString("yeartextView3", getTextExtended(yeartextView3));
        	getArguments().putString("halftextView2",  getTextExtended(halftextView2));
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
        	
        	getArguments().putBoolean("yearToggleButton",yearToggleButton.isChecked());
        	getArguments().putBoolean("halfToggleButton",halfToggleButton.isChecked());
        	getArguments().putBoolean("quaterToggleButton",quaterToggleButton.isChecked());
        	getArguments().putBoolean("monthToggleButton",monthToggleButton.isChecked());
        	
        }
        
        catch(Exception e)
        {
        	e.printStackTrace();
        }

    }

}
