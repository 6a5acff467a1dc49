/*
 * Base fragment for the plan calculator screens, plus a fallback screen that sells a membership.
 * The static factory picks a plan-specific subclass by looking for a plan number inside the given
 * string, and falls back to the nested BlankFragment. The inherited helpers cover safe parsing and
 * text reads, rounding and number formatting, age from a birth date, bonus and sum-assured
 * bucketing, single-choice pickers, and saving a plan row to SQLite. BlankFragment shows the
 * stored validity and leads the user through a purchase by carrier billing or the Paytm SDK. On
 * success it stores the new expiry in the "user_info" SharedPreferences and schedules reminders
 * for 3, 2 and 1 days before expiry and on the expiry day.
 */
package in.lorvinex.calculator.lic.view.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import in.lorvinex.calculator.lic.model.DatabaseHandler;
import in.lorvinex.calculator.lic.view.CommonFunctions;
import in.lorvinex.calculator.lic.view.CustomToast;
import in.lorvinex.calculator.lic.view.GetJson;
import in.lorvinex.calculator.lic.view.RequestGenerator;
import in.lorvinex.calculator.lic.view.SharedContents;
import in.lorvinex.calculator.lic.view.Validation;
import in.lorvinex.calculator.lic.view.WebViewActivity;
import in.lorvinex.premiumcalculator.lic.R;
import in.verse.ipayy.crypto.CryptoException;
import in.verse.mpayment.PaymentService;
import in.verse.mpayment.enums.Currency;
import in.verse.mpayment.enums.DiscountType;
import in.verse.mpayment.request.Item;
import in.verse.mpayment.request.ItemDetail;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plan screens extend this class and use its protected helpers; the static factory below is the
 * usual way to obtain an instance.
 */
public class MasterFragment extends Fragment implements SharedContents {


	/**
	 * KEY_TITLE and KEY_TAG are keys in the fragment's arguments Bundle, read by getTitle and
	 * getTagExtended.
	 */
	static final String KEY_TITLE = "KEY_TITLE";
	static final String KEY_TAG = "KEY_TAG";
	/**
	 * savePlanData replaces this handler on every call; nothing else in this class reads it.
	 */
	DatabaseHandler dbHandler;
	
	/**
	 * Chooses the fragment class by plan number and passes planName and planNo through to that
	 * class's own factory.
	 */
	public static MasterFragment newInstance(String planName, String planNo){
		MasterFragment fragment = null;
		
		// Matching is by substring and runs top to bottom, so the first code found anywhere in
		// planNo wins; for example "8145" is caught by the "814" test, and a string holding two
		// codes gets whichever is tested first.
		if(planNo.indexOf("814")!=-1)
			fragment = Plan814NewEndowment.newInstance(planName, planNo);
		else if (planNo.indexOf("815")!=-1)
			fragment = Plan815NewJeevanAnand.newInstance(planName, planNo);
		else if (planNo.indexOf("816")!=-1)
			fragment = Plan816NewBimaBachat.newInstance(planName, planNo);
		else if (planNo.indexOf("817")!=-1)
			fragment = Plan817SinglePremiumEndowment.newInstance(planName, planNo);
		else if (planNo.indexOf("818")!=-1)
			fragment = Plan818NewJeevanNidhi.newInstance(planName, planNo);
		else if (planNo.indexOf("820")!=-1)
			fragment = Plan820NewMoneyBack20Yrs.newInstance(planName, planNo);
		else if (planNo.indexOf("821")!=-1)
			fragment = Plan821NewMoneyBack25Yrs.newInstance(planName, planNo);
		else if (planNo.indexOf("822")!=-1)			
			fragment = Plan822NewAnmolJeevan.newInstance(planName, planNo);			
		else if (planNo.indexOf("823")!=-1)						
			fragment = Plan823NewAmulyaJeevan.newInstance(planName, planNo);
		else if (planNo.indexOf("827")!=-1)							
			fragment = Plan827JeevanRakshak.newInstance(planName, planNo);
		else if (planNo.indexOf("189")!=-1)
			fragment = Plan189JeevanAkshay.newInstance(planName, planNo);
		else if (planNo.indexOf("904")!=-1)
			fragment = Plan904JeevanArogya.newInstance(planName, planNo);
		else if (planNo.indexOf("828")!=-1)								
			fragment = Plan828Varshitabimabojana.newInstance(planName, planNo);
		else if (planNo.indexOf("831")!=-1)									
			fragment = Plan831JeevanSangam.newInstance(planName, planNo);
		else if (planNo.indexOf("830")!=-1)
			fragment = Plan830NewLimitedPaymentEndowment.newInstance(planName, planNo);
		else if (planNo.indexOf("832")!=-1)
			fragment = Plan832NewChildrenMoneyBack.newInstance(planName, planNo);
		else if (planNo.indexOf("833")!=-1)
			fragment = Plan833NewJeevanLakshya.newInstance(planName, planNo);
		else if (planNo.indexOf("834")!=-1)
			fragment = Plan834JeevanTarun.newInstance(planName, planNo);
		else if (planNo.indexOf("835")!=-1)
			fragment = plan_835_LIC_New_Endowment_Plus.newInstance(planName, planNo);
		else if (planNo.contains("836"))
			fragment = plan_836_new_Jeevan_Labh_Plan.newInstance(planName, planNo);
		else if (planNo.contains("837"))
			fragment = Jeevan_837.newInstance(planName, planNo);
		else if (planNo.contains("838"))
			fragment = FragmentJeevanPragati.newInstance(planName, planNo);
		else
			fragment = BlankFragment.newInstance();
		
		// The result is never null: any planNo with none of the listed codes gets a BlankFragment,
		// which takes no arguments.
		return fragment;
		
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Puts a dummy entry in outState before the superclass saves, so the saved Bundle is never
		// empty.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Fallback screen for unknown plans. It shows the membership validity and runs the purchase
	 * flow. Its shared state is the "user_info" preferences: validity, show_button,
	 * expiry_date_str, status, pref_key (the last day a visit was handled) and is_first12
	 * (reminders not yet scheduled).
	 */
	public static class BlankFragment extends MasterFragment implements SharedContents, GetJson.JsonPipe{
		
		/**
		 * Unlike the plan factories, this one sets no arguments, so getTitle and getTagExtended
		 * would have no Bundle to read on this instance.
		 */
		public static BlankFragment newInstance(){
			BlankFragment fragment = new BlankFragment();
			
			return fragment;
		}
		
		
		TextView textView;
		View view ;
		SharedPreferences preferences = null;
		TextView valid_date;
		SimpleDateFormat dateFormat;
		SimpleDateFormat updateDateFormat;
		SharedPreferences.Editor prefEdit;
		Validation valid;
		CommonFunctions functions;
		String tax;
		CustomToast customToast;
		private String uniqueOrderId;
		int companyId = 100;
		String  lorvinexId;
		
		/**
		 * Builds the screen, refreshes the validity text and re-arms the expiry reminders. The
		 * "interested" link opens the membership dialog.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			super.onCreateView(inflater, container,savedInstanceState);
			view = inflater.inflate(R.layout.fragment_blank, container, false);
			// Every preference key in this class lives in the "user_info" file.
			preferences = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);			
			lorvinexId = preferences.getString("lorvinex_id", "");
			valid_date = (TextView)view.findViewById(R.id.valid_date);
			dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());	
			updateDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			textView = (TextView)view.findViewById(R.id.imInterested);
			functions = new CommonFunctions(getActivity());
			valid = new Validation(getActivity());	
			customToast = new CustomToast(getActivity());
			
			// The stored expiry uses the dd-MM-yyyy pattern, the same one dateFormat uses to parse
			// it in vistOnce and to write it after payment.
			final String strExpDate = preferences.getString("expiry_date_str", null);
			final String today  = dateFormat.format(new Date());
			
		 	// Passing null makes setValidityInfo show the stored "validity" text instead of a
		 	// supplied one.
		 	setValidityInfo(null);
			final String vist = preferences.getString("pref_key", null);
			 // is_first12 defaults to true, so the first launch always schedules reminders;
			 // vistOnce then sets it to false.
			 if (preferences.getBoolean("is_first12", true))
			{
				vistOnce(strExpDate); 
				Log.d("teest", String.valueOf(preferences.getBoolean("is_first12", true))); 
			}
			 Log.d("teest", String.valueOf(preferences.getBoolean("is_first12", true)));
			
			// pref_key holds the last day, as dd-MM-yyyy text, on which reminders were re-armed.
			// On a later day they are armed again from the stored expiry and the key moves to
			// today. On the first launch the key is only created, because the is_first12 branch
			// has already armed them.
			if (vist!=null) {
				Log.d("teest", "vist      "+vist);
				Log.d("teest", "vist1      "+today);
			
			// The comparison is on date text, so a second open on the same day schedules nothing.
			if((!today.equalsIgnoreCase(vist))){
				Log.d("teest", "today      "+today);
		
				vistOnce(strExpDate);
				prefEdit= preferences.edit();
				prefEdit.putString("pref_key",today);
				prefEdit.apply();
				
				
			}
				
			}
			else{
			Log.d("teest", "nottoday     "+today);
			prefEdit= preferences.edit();
			prefEdit.putString("pref_key",today);
			prefEdit.apply();
			}		
			
			
			// The membership dialog is rebuilt on each tap, so it always shows the current
			// "validity" preference.
			textView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
				      
					LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View alertLayout = inflater.inflate(R.layout.join_lorvinex, null);
					alert.setView(alertLayout);
					
					TextView abt_membership = (TextView)alertLayout.findViewById(R.id.join_memb_abt_tv);
					TextView subcriptionModel = (TextView)alertLayout.findViewById(R.id.join_memb_sub_models_tv);
					TextView membershipDetails = (TextView)alertLayout.findViewById(R.id.join_memb_details_tv);
					TextView later = (TextView)alertLayout.findViewById(R.id.join_mem_later_tv);
					TextView join = (TextView)alertLayout.findViewById(R.id.join_mem_join_tv);
					TextView paymentHelp = (TextView)alertLayout.findViewById(R.id.join_memb_payment_help_tv);
					
					// Shows the validity text stored by the payment handlers; it is null until a
					// purchase succeeds.
					membershipDetails.setText(preferences.getString("validity", null));
					
					abt_membership.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							createAlert("", "", 2);
						}
					});
					
					subcriptionModel.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Opens a bundled HTML asset describing the subscription models.
							callButtonShow("file:///android_asset/sub_model.html");
						}
					});
					
					final CheckBox agree = (CheckBox)alertLayout.findViewById(R.id.accept_terms_condition);
					TextView terms_contions_txt = (TextView)alertLayout.findViewById(R.id.text_terms_conditions); 
					
					// The terms and privacy links are ClickableSpans set over fixed character
					// ranges of the agree_terms string. If that string's wording changes, the
					// offsets below must change with it, and a range past its length makes setSpan
					// throw.
					SpannableString termString = new SpannableString(getResources().getString(R.string.agree_terms));
					
					ClickableSpan term = new ClickableSpan() {
						
						@Override
						public void onClick(View widget) {
							startActivity(new Intent(getActivity(),WebViewActivity.class).putExtra("calledBy","Terms"));
						}
					};
					
					ClickableSpan privatePolicy = new ClickableSpan() {
						
						@Override
						public void onClick(View widget) {
							startActivity(new Intent(getActivity(),WebViewActivity.class).putExtra("calledBy","PrivacyPolicy"));
						}
					};
					
					
					// Privacy covers characters 43 to 57 and terms covers 22 to 38. With
					// SPAN_EXCLUSIVE_EXCLUSIVE, text typed at either edge stays outside the link.
					termString.setSpan(privatePolicy,  43, 57, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					termString.setSpan(term, 22, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					terms_contions_txt.setText(termString);
					// Without LinkMovementMethod the spans render but taps on them do nothing.
					terms_contions_txt.setMovementMethod(LinkMovementMethod.getInstance());
								
					// The dialog is created before the "later" and "join" listeners are set,
					// because they close over it to dismiss it.
					final AlertDialog dialog = alert.create();
					dialog.show();
					
					later.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					
					// Opens the help page in whatever app handles VIEW for that URI. With no such
					// app, ActivityNotFoundException becomes a toast instead of a crash.
					paymentHelp.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View view) {
							String urlString = "https://drive.example/open?id=payment-help";
							Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
							intent.setData(Uri.parse(urlString));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try {
							      getActivity().startActivity(intent);
							} catch (ActivityNotFoundException e) {
								Toast.makeText(getActivity(), "No application found to open this link", Toast.LENGTH_SHORT).show();
							}
						}
			       });
					
					// Joining needs the terms box checked. Only then does the dialog close and the
					// pay-via form open (createAlert case 3).
					join.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View view) {
							if(agree.isChecked()){
								dialog.dismiss();
								createAlert("", "", 3);
							}else{
								customToast.showToast("Please Accept Terms and Conditions", TOAST_WARNING);
							}
						}
					});
				}
			});
			return view; 
		}
		
		/**
		 * Shows the asset page in a WebView inside a dialog with a Close button. Zoom controls are
		 * enabled after loadUrl, but the page has not drawn yet at that point.
		 */
		private void callButtonShow(String file) {
			
			WebView webView = new WebView(getActivity());
			webView.loadUrl(file);
			webView.getSettings().setBuiltInZoomControls(true);
	         
	        new AlertDialog.Builder(getActivity()).setView(webView).setPositiveButton("Close", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
			
		}
		
		/**
		 * Schedules the four reminders relative to the stored expiry, or relative to now when none
		 * is stored, then clears is_first12.
		 */
		private void vistOnce(String strExpDate) {
			
				// With no expiry stored, setAlarms counts back from the current time, so the first
				// three reminder dates are already in the past.
				if(strExpDate==null)
				{
					setAlarms(Calendar.getInstance());
				}
				else
				{
					Date expDate;
					// If the stored text does not parse as dd-MM-yyyy, the error is only printed
					// and no reminders are set. The flag below is still cleared.
					try {
						expDate = dateFormat.parse(strExpDate);
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(expDate);
						setAlarms(calendar);
					} catch (ParseException e) {
						e.printStackTrace();
					}					
				}
				// This runs on both paths, so is_first12 is cleared even when parsing failed.
				SharedPreferences.Editor pref = preferences.edit();
				pref.putBoolean("is_first12", false);
				pref.apply();
		
		}

		/**
		 * Sets four alarms at expiry minus 3, 2 and 1 days and on expiry itself. The passed
		 * Calendar is changed in place and ends back on the expiry day. For an expiry day E, the
		 * steps are -3, +1, +1, +1, giving E-3, E-2, E-1 and E.
		 */
		private void setAlarms(Calendar calInstance) {
			Log.d("teest", "called");
			
			// The alarm date goes to CommonFunctions as dd-MM-yyyy text, so only the day matters
			// here and not the time.
			calInstance.add(Calendar.DAY_OF_MONTH, -3);
			
			new CommonFunctions(
					getActivity()).setAlarm(
					dateFormat.format(calInstance.getTime()),
					"custom.intent.ACTION_TRIGGER_ALARM_SUBSCRIPTION_LIMIT_REMAIN_3_DAYS");

			// Each action string names how many days are left, so its +1 step must come before the
			// matching setAlarm call.
			calInstance.add(Calendar.DAY_OF_MONTH, 1);
			
			new CommonFunctions(
					getActivity()).setAlarm(
					dateFormat.format(calInstance.getTime()),
					"custom.intent.ACTION_TRIGGER_ALARM_SUBSCRIPTION_LIMIT_REMAIN_2_DAYS");
			
			calInstance.add(Calendar.DAY_OF_MONTH, 1);
			
			new CommonFunctions(
					getActivity()).setAlarm(
					dateFormat.format(calInstance.getTime()),
					"custom.intent.ACTION_TRIGGER_ALARM_SUBSCRIPTION_LIMIT_REMAIN_1_DAY");
			
			calInstance.add(Calendar.DAY_OF_MONTH, 1);
			
			new CommonFunctions(
					getActivity()).setAlarm(
					dateFormat.format(calInstance.getTime()),
					"custom.intent.ACTION_TRIGGER_ALARM_SUBSCRIPTION_EXPIRED");
		}

		/**
		 * Package picker for carrier billing: the 49 radio maps to package 1, and anything else,
		 * including no choice, maps to package 2.
		 */
		private void proceed() {
			
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		      
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View alertLayout = inflater.inflate(R.layout.paymentlayout, null);
			alert.setView(alertLayout);
			final AlertDialog dialog = alert.create();
			dialog.show();
			
			RadioButton pack49 = (RadioButton)alertLayout.findViewById(R.id.pack_49);
			RadioButton pack500 = (RadioButton)alertLayout.findViewById(R.id.pack_500);
			RelativeLayout iPay = (RelativeLayout)alertLayout.findViewById(R.id.proceed);
			
			
			iPay.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Package 1 is the 49 pack and package 2 is the 500 pack.
					// launchPaymentActivity and onActivityResult both rely on this mapping.
					if(pack49.isChecked())
					{
						launchPaymentActivity(1);
						dialog.dismiss();
					}
					else
					{
						launchPaymentActivity(2);	
						dialog.dismiss();
					}
				}
			});
			
		}


		/**
		 * Starts the carrier-billing payment activity for one item. mPackage chooses the amount
		 * and is also the request code, so onActivityResult knows which plan was bought.
		 */
		private void launchPaymentActivity(int mPackage) {
			String RS_49 = "49";
			String RS_500 = "500";
			String payAmnt = null;
			Log.d("teest", String.valueOf(mPackage));
		
			// Any value other than 1 is charged as the 500 pack.
			if (mPackage==1){
				payAmnt = RS_49;
			}else{
				
				payAmnt = RS_500;	
			}
			try {
			
				// A new request id per attempt; the payment service gets it along with the keys.
				String requestId = RequestGenerator
						.getNewRequestId(getActivity());
			
				Item item = null;
				// One item with id 1001, the chosen amount, a zero discount and INR as currency.
				ItemDetail itemDetail1 = new ItemDetail(String.valueOf(1001), "LIC Premium Calculator", new BigDecimal(payAmnt),BigDecimal.ZERO, DiscountType.AMOUNT);
				item = new Item(itemDetail1, Currency.INR);
			
				String MERCHANT_KEY ="YOUR_MERCHANT_KEY";
				String APPLICATION_KEY ="YOUR_APPLICATION_KEY";
				Intent PaymentIntent = PaymentService.getInstance().getPaymentIntent(requestId, MERCHANT_KEY, APPLICATION_KEY, null, null, getActivity(), null, item);
				
				// checking Network connection
				if(new CommonFunctions(getActivity()).isNetworkAvailable()){							
					// Without a network the payment screen never opens, so no result reaches
					// onActivityResult.
					startActivityForResult(PaymentIntent,mPackage);
				}
				else{							
					Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
				}		
		
			} catch (MediaCodec.CryptoException e) {
				e.printStackTrace();
			} catch (CryptoException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Shows one of several dialogs picked by i: 1 is a plain title and message, 2 is
		 * membership info, 3 is the pay-via form, and 1010 is the share prompt. Any other value
		 * shows nothing. Only case 1 uses title and content.
		 */
		private void createAlert(String title, String content, int i){
			
			LayoutInflater inflater=getActivity().getLayoutInflater();
			
			switch (i) {
			case 1:			
				
				AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
				
				alert.setTitle(title);
				alert.setMessage(content);
				
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialogInterface, int i) {
				    	dialogInterface.dismiss();
				    }
				}).show();
				break;
			// Every info row uses the shared listener field, which maps each view id to its text
			// resource.
			case 2:		
				
				AlertDialog.Builder alertInterested = new AlertDialog.Builder(getActivity());

				View alertLayout = inflater.inflate(R.layout.iminterrested, null);
				alertInterested.setView(alertLayout);
				
				TextView Hworks = (TextView)alertLayout.findViewById(R.id.how_it_work);
				TextView Avail_pro = (TextView)alertLayout.findViewById(R.id.available_pro);
				TextView UpdatePro = (TextView)alertLayout.findViewById(R.id.upcoming_pro);
				TextView Cost = (TextView)alertLayout.findViewById(R.id.price_of_id);
				TextView makePayment = (TextView)alertLayout.findViewById(R.id.make_payment_nw); // make payment
				TextView refund = (TextView)alertLayout.findViewById(R.id.refund_of_id);
				TextView customerSupport = (TextView)alertLayout.findViewById(R.id.custmerSupport);
				TextView gotIt = (TextView)alertLayout.findViewById(R.id.interest_ll_got_it_tv);
				
				Hworks.setOnClickListener(listener);
				Avail_pro.setOnClickListener(listener);
				UpdatePro.setOnClickListener(listener);
				Cost.setOnClickListener(listener);
				refund.setOnClickListener(listener);
				customerSupport.setOnClickListener(listener);
				
				
				alertInterested.setNegativeButton("Got It", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(final DialogInterface dialog, int which) {
						
						dialog.dismiss();												
																
					}
				}).show();
				
				
				break;

				
			// Pay-via form. The mode field decides which fields are shown and which list the pack
			// field offers. "Pay now" checks every field and then sends the order to Paytm or
			// carrier billing.
			case 3:	
				
				AlertDialog payViaDialog = new AlertDialog.Builder(getActivity()).create();
				
				
				View alertLayout1 = inflater.inflate(R.layout.payment_via_layout, null);
				payViaDialog.setView(alertLayout1);
				
				final EditText etPayVia = (EditText)alertLayout1.findViewById(R.id.payVia_payvia_edt);
				final EditText etMail = (EditText)alertLayout1.findViewById(R.id.payVia_email_edt);					
				final EditText etSubpack  = (EditText)alertLayout1.findViewById(R.id.payVia_ll_select_subscribe);
				final EditText etNumber = (EditText)alertLayout1.findViewById(R.id.payVia_mobile_no);
				
				TextView payNw = (TextView)alertLayout1.findViewById(R.id.payVia_pay_nw_tv);
				final ImageView ivPayTm = (ImageView)alertLayout1.findViewById(R.id.payvia_paytm_iv);
			
				// Email and mobile are prefilled from preferences, so a returning user can skip
				// typing them.
				etMail.setText(preferences.getString("email", null));
				etNumber.setText(preferences.getString("mobile_no", null));
				// The default mode is set before the mode watcher is attached, so this setText
				// does not fire it. That is why the PayTm visibilities are also set by hand a few
				// lines below.
				etPayVia.setText("PayTm");
				
				// Pack choices depend on the mode: PayTm packs, carrier packs, or only an error
				// prompt when no mode is chosen.
				etSubpack.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(etPayVia.getText().toString().isEmpty()){
							etPayVia.setError("please Select Payment Mode");
							customToast.showToast("please Select Payment Mode", TOAST_WARNING);
						}else if(etPayVia.getText().toString().equalsIgnoreCase("PayTm")){						
							new CommonFunctions(getActivity()).getListItem(getResources().getStringArray(R.array.paytm_modes), "Select a Subscription pack", v);
						}
						else if(etPayVia.getText().toString().equalsIgnoreCase("Mobile Carrier")){

							new CommonFunctions(getActivity()).getListItem(getResources().getStringArray(R.array.mobile_carrier), "Select a Subscription pack", v);
						}																				
					}
				});
				
				// Whenever the pack field gets a non-empty value, the features popup opens for
				// that amount.
				etSubpack.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						// The pack text is parsed as an integer in features, so the list entries
						// must be plain numbers such as "49".
						if(!etSubpack.getText().toString().isEmpty()){
							features(etSubpack.getText().toString());						
						}
					}
				});
				
				// Tapping the mode field opens the payvia_modes list through the shared listener.
				etPayVia.setOnClickListener(listener);

				alertLayout1.findViewById(R.id.payVia_email_id_tlp).setVisibility(View.VISIBLE);
				alertLayout1.findViewById(R.id.payVia_mobile_no_tlp).setVisibility(View.VISIBLE);
				ivPayTm.setVisibility(View.VISIBLE);
			
				// Reacts to the chosen mode. PayTm shows the email, mobile and logo. "Bank
				// Details" closes this form and shows the bank text in a plain dialog. Any other
				// mode hides those three views.
				etPayVia.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						// Clears an earlier "select payment mode" error as soon as a mode is
						// picked.
						etPayVia.setError(null);
						if(etPayVia.getText().toString().equalsIgnoreCase("PayTm")){
							alertLayout1.findViewById(R.id.payVia_email_id_tlp).setVisibility(View.VISIBLE);
							alertLayout1.findViewById(R.id.payVia_mobile_no_tlp).setVisibility(View.VISIBLE);
							ivPayTm.setVisibility(View.VISIBLE);
						}else{
							if(etPayVia.getText().toString().equalsIgnoreCase("Bank Details")){
								payViaDialog.dismiss();
								createAlert("Bank Details", getResources().getString(R.string.content_bank_details), 1);
							}else{
							alertLayout1.findViewById(R.id.payVia_email_id_tlp).setVisibility(View.GONE);
							alertLayout1.findViewById(R.id.payVia_mobile_no_tlp).setVisibility(View.GONE);
							ivPayTm.setVisibility(View.GONE);
							}
						}
					}
				});
				
				// The checks are joined with &&, so they stop at the first one that fails and only
				// that message is shown. The form stays open until all of them pass.
				payNw.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Email and mobile are checked for every mode, including ones where their
						// fields are hidden; the prefilled values usually satisfy this.
						if (valid.checkEmpty(etPayVia.getText().toString(), "Please Select payment mode") &&
							valid.checkEmpty(etSubpack.getText().toString(), "Please select subscription pack") &&
							valid.checkEmpty(etMail.getText().toString(), "Please enter your Mail Id") &&
							valid.isEmailValid(etMail.getText().toString(), "Please enter correct Mail id") &&
							valid.checkEmpty(etNumber.getText().toString(), "Please enter Your Mobile id") ) {							
		
							payViaDialog.dismiss();
						
							// The pack text is passed to Paytm as the transaction amount.
							if(etPayVia.getText().toString().equalsIgnoreCase("payTm")){							
								launchPayTmPG(etSubpack.getText().toString(),etMail.getText().toString(),etNumber.getText().toString());						
							}
							else if(etPayVia.getText().toString().equalsIgnoreCase("Mobile Carrier")){
								// For carrier billing, only "49" buys the 30-day package; any
								// other pack is sent as package 2.
								if(etSubpack.getText().toString().equalsIgnoreCase("49")){
										launchPaymentActivity(1);									
								}else{
									launchPaymentActivity(2);
								}
							}	
						}						
					}
				});
				// show() is called last, after every listener and watcher is in place.
				payViaDialog.show();
				break;

			// Share prompt: "share" sends the share text through the system chooser as plain text.
			case 1010:				
				AlertDialog.Builder alertShare = new AlertDialog.Builder(getActivity());

				alertShare.setTitle("Tell Your Friend/Family");
				alertShare.setMessage(getResources().getString(R.string.content_share_details));
				
				alertShare.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(final DialogInterface dialog, int which) {
						
						dialog.dismiss();												
																
					}
				}).setPositiveButton("share", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						
						Intent sharingIntent = new Intent(Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");
						sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.content_share_details));
						startActivity(Intent.createChooser(sharingIntent, "Share Via"));
						dialogInterface.dismiss();
					}
				}).show();
				break;
			default:
				break;
			}
		
		}
		
		/**
		 * Shared click handler for the info rows in dialog 2 and the mode field in dialog 3. It
		 * switches on view id, so a view without a matching case is ignored.
		 */
		OnClickListener listener  = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String details;
				switch (v.getId()) {
				case R.id.how_it_work:					
					 details = getResources().getString(R.string.content_hot_it_works);
					createAlert("How It Works", details, 1);
					break;
				case R.id.available_pro:					
					details = getResources().getString(R.string.content_avail_prod);
					createAlert("Available Product", details, 1);
					break;
				case R.id.upcoming_pro:					
					details = getResources().getString(R.string.content_upcom_prod);
					createAlert("Upcoming Product", details, 1);					
					break;
				case R.id.price_of_id:
					details = getResources().getString(R.string.content_cost_of_mem);
					createAlert("Membership Cost Of Premia Software ", details, 1);
					break;
				case R.id.refund_of_id:
					details = getResources().getString(R.string.refunds);
					createAlert("Refud/Cancellation Policies", details, 1);
					break;
				case R.id.custmerSupport:				
					details = getResources().getString(R.string.custmer_support);
					createAlert("Customer Support", details, 1);
					break;
				// Opens the payment-mode list; its choice fires the mode watcher set up in
				// createAlert case 3.
				case R.id.payVia_payvia_edt:
					new CommonFunctions(getActivity()).getListItem(getResources().getStringArray(R.array.payvia_modes), "Select Payment Mode", v);
					break;
				default:
					break;
				}
			}
		};				
		
		/**
		 * Describes a pack by amount. 49 and 100 are monthly and 500 and 999 are yearly; 49 and
		 * 500 come without support, while 100 and 999 include phone and email support. For
		 * example, "999" gives the yearly text followed by the support text.
		 */
		private void features(String packname) {
			int amount = Integer.parseInt(packname);
			String msg = null;
			// Integer.parseInt throws on text that is not a number. An unknown amount leaves msg
			// null, so the dialog shows only its title.
			switch (amount) {
			case 49:
				msg = getResources().getString(R.string.monthUsage);
				msg += "\n\n" + getResources().getString(R.string.no_support);
				break;
				
			case  100:
				msg = getResources().getString(R.string.monthUsage);
				msg += "\n\n" + getResources().getString(R.string.phone_email_support);
				break;

			case 500:
				msg = getResources().getString(R.string.year_use);
				msg += "\n\n" + getResources().getString(R.string.no_support);
				break;
			case 999:
				msg = getResources().getString(R.string.year_use);
				msg += "\n\n" + getResources().getString(R.string.phone_email_support);
				break;
			default:
				break;
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Features");
			builder.setMessage(msg);
			builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create().show();
		}

		//Result Code 1000 -> Payment Cancel / 2000 -> Payment Success / 5000 -> Payment Failure
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Handles carrier-billing results. The request code is the package (1 = 30 days, 2 =
			// one year), and the result codes are 1000 cancel, 2000 success and 5000 failure.
			// Other request codes are ignored.
			if (requestCode == 1 || requestCode ==2) {
				switch (resultCode) {						
					case 1000://Payment Cancelled
						customToast.showToast("Payment Canceled", TOAST_WARNING);						
						break;
						
					// On success the reminders run from today, the validity text and expiry are
					// stored, and the new expiry is sent to the server.
					case 2000://Payment Successful
						
						  prefEdit = preferences.edit(); 
						  Calendar calInstance = Calendar.getInstance();
						  
						 // 30-day pack: 27 days, then three single days, puts the last alarm and
						 // the expiry on today + 30.
						 if(requestCode == 1){
							  calInstance.add(Calendar.DAY_OF_MONTH, 27);
							  
							  new CommonFunctions(
										getActivity()).setAlarm(
										dateFormat.format(
										calInstance.getTime()),
										"custom.intent.ACTION_TRIGGER_ALARM_SUBSCRIPTION_LIMIT_REMAIN_3_DAYS");

								calInstance.add(Calendar.DAY_OF_MONTH, 1);
								
								new CommonFunctions(
										getActivity()).setAlarm(
										dateFormat.format(
										calInstance.getTime()),
										"custom.intent.ACTION_TRIGGER_ALARM_SUBSCRIPTION_LIMIT_REMAIN_2_DAYS");
								
								calInstance.add(Calendar.DAY_OF_MONTH, 1);
								
								new CommonFunctions(
										getActivity()).setAlarm(
										dateFormat.format(
										calInstance.getTime()),
										"custom.intent.ACTION_TRIGGER_ALARM_SUBSCRIPTION_LIMIT_REMAIN_1_DAY");
								
								calInstance.add(Calendar.DAY_OF_MONTH, 1);
								
								new CommonFunctions(
										getActivity()).setAlarm(
										dateFormat.format(
										calInstance.getTime()),
										"custom.intent.ACTION_TRIGGER_ALARM_SUBSCRIPTION_EXPIRED");

								// calInstance now holds the expiry day, so the validity message
								// quotes the same date as the expiry alarm.
								prefEdit.putString("status", "membership_30_days");
								prefEdit.putString("validity",
										"You are now in 30 days subscription. Your Membership expires at "
												 + dateFormat.format(calInstance.getTime()));
								
						  }
						  else
						  {
							  // One-year pack: 362 + 1 + 1 + 1 = 365 days from today.
							  calInstance.add(Calendar.DAY_OF_MONTH, 362);
							  
							  new CommonFunctions(
										getActivity()).setAlarm(
										dateFormat.format(
										calInstance.getTime()),
										"custom.intent.ACTION_TRIGGER_ALARM_SUBSCRIPTION_LIMIT_REMAIN_3_DAYS");

								calInstance.add(Calendar.DAY_OF_MONTH, 1);
								
								new CommonFunctions(
										getActivity()).setAlarm(
										dateFormat.format(
												calInstance.getTime()),
										"custom.intent.ACTION_TRIGGER_ALARM_SUBSCRIPTION_LIMIT_REMAIN_2_DAYS");
								
								calInstance.add(Calendar.DAY_OF_MONTH, 1);
								
								new CommonFunctions(
										getActivity()).setAlarm(
										dateFormat.format(
												calInstance.getTime()),
										"custom.intent.ACTION_TRIGGER_ALARM_SUBSCRIPTION_LIMIT_REMAIN_1_DAY");
								
								calInstance.add(Calendar.DAY_OF_MONTH, 1);
								
								new CommonFunctions(
										getActivity()).setAlarm(
										dateFormat.format(
												calInstance.getTime()),
										"custom.intent.ACTION_TRIGGER_ALARM_SUBSCRIPTION_EXPIRED");
								
								prefEdit.putString("status", "member ship_1_year");
								prefEdit.putString("validity",
										"You are now in 1 year subscription. Your Membership expires at "
												 + dateFormat.format(calInstance.getTime()));
						  }
								
							
							// "false" hides the "interested" link the next time setValidityInfo
							// runs.
							prefEdit.putString("show_button", "false");
								
							// Stored as dd-MM-yyyy, the format vistOnce parses when it re-arms
							// reminders on later days.
							prefEdit.putString("expiry_date_str",
									 dateFormat.format(calInstance.getTime()));
								prefEdit.apply();
								
								
								// Refreshes the screen from the values just applied.
								setValidityInfo(null);
								updateDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
								// The server update sends the expiry as yyyy-MM-dd, unlike the
								// dd-MM-yyyy used locally.
								CommonFunctions.callHome = false;
								new CommonFunctions(getActivity())
										.new UpdateExpiry().execute(
												updateDateFormat.format(calInstance
														.getTime()));
														
						break;
					
						
					case 5000://Payment Failure
	
				         customToast.showToast("Payment Failure", TOAST_WARNING);
					
						break;
							
					default:
						break;
				}
			}
		}
		
		/**
		 * Starts a Paytm production transaction for the chosen pack amount. On success the order
		 * status is queried and the reply goes back through mJsonPipe.
		 */
		private void launchPayTmPG(String amount, String emailId, String mobileNo) {
			
			
			// The order id is a new request id plus the stored user id, or "No_Id" when none is
			// stored. The same string is also the customer id.
			uniqueOrderId = RequestGenerator.getNewRequestId(getActivity()) + preferences.getString("lorvinex_id", "No_Id");
			Log.d("teest", "launchPayTmPG: "+uniqueOrderId);
			// Ids longer than 50 characters are rebuilt with a fresh request id and the "no_id"
			// suffix instead of the user id.
			if(uniqueOrderId.length()>50){
				uniqueOrderId = RequestGenerator.getNewRequestId(getActivity()) + "no_id";
			}
		
			
			
			
			// Order parameters for the SDK. TXN_AMOUNT is the pack text unchanged, for example
			// "49".
			HashMap<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("ORDER_ID",uniqueOrderId); 
			paramMap.put("MID", "YOUR_MERCHANT_ID");

			paramMap.put("CUST_ID", uniqueOrderId);
			paramMap.put("CHANNEL_ID", "WAP");
			paramMap.put("INDUSTRY_TYPE_ID", "Retail120");
			paramMap.put("WEBSITE", "YOUR_WEBSITE_NAME");
			paramMap.put("TXN_AMOUNT", amount);
			paramMap.put("THEME", "merchant");
			paramMap.put("EMAIL", emailId);
			paramMap.put("MOBILE_NO", mobileNo);
			PaytmOrder order = new PaytmOrder(paramMap);

			// The SDK gets two server endpoints, one that generates the checksum and one that
			// verifies it.
			PaytmMerchant merchant = new PaytmMerchant(
					"http://payments.example/paytm/generateChecksum.php", "http://payments.example/paytm/verifyChecksum.php");

			PaytmPGService Service = PaytmPGService.getProductionService();

			Service.initialize(order, merchant, null);

			// The callbacks run after the SDK's own payment UI closes. Only onTransactionSuccess
			// goes on to change the membership; every other outcome just shows a toast.
			Service.startPaymentTransaction(getActivity(), true, true,
					new PaytmPaymentTransactionCallback() {
						@Override
						public void onTransactionSuccess(Bundle inResponse) {
							
							try{
								// The result is discarded. A non-integer amount throws into the
								// catch below, and then no status query is made.
								Integer.parseInt(amount);
								Log.d("Tag", "onTransactionSuccess: "+uniqueOrderId);
								// The status request names the merchant and the order id; it reads
								// the uniqueOrderId field, which is the order just placed.
								JSONObject jsonObject = new JSONObject();
								jsonObject.put("MID", "YOUR_MERCHANT_ID");
								jsonObject.put("ORDERID", uniqueOrderId);
							
								
								String urlString = "https://secure.paytm.in/oltp/HANDLER_INTERNAL/TXNSTATUS?JsonData="+jsonObject.toString();
								if(new CommonFunctions(getActivity()).isNetworkAvailable()){							
									// This fragment is passed as the JsonPipe, so its mJsonPipe
									// gets the status reply.
									new StartNetworkThread(getActivity(), BlankFragment.this, urlString);			
								}
								else{							
								 	Toast.makeText(getActivity(), "No Internet Connection ",Toast.LENGTH_LONG).show();
								}
								}catch(Exception e)
								{
									e.printStackTrace();
								}
							
						}

						@Override
						public void onTransactionFailure(String inErrorMessage,
								Bundle inResponse) {

							Toast.makeText(getActivity(),
									"Transaction Failure " + inErrorMessage,
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void networkNotAvailable() {

							Toast.makeText(getActivity(),
									"No Internet Connection", Toast.LENGTH_SHORT)
									.show();
						}

						@Override
						public void clientAuthenticationFailed(
								String inErrorMessage) {

							Toast.makeText(
									getActivity(),
									"Client Authentication Failed , try after sometime",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void someUIErrorOccurred(String inErrorMessage) {

							Toast.makeText(getActivity(),
									"Some UI Error Occurred", Toast.LENGTH_SHORT)
									.show();
						}

						@Override
						public void onErrorLoadingWebPage(int iniErrorCode,
								String inErrorMessage, String inFailingUrl) {

							Toast.makeText(getActivity(),
									"ErrorLoading WebPage", Toast.LENGTH_SHORT)
									.show();
						}

						@Override
						public void onBackPressedCancelTransaction() {

							Toast.makeText(getActivity(),
									"Payment Transaction Cancelled",
									Toast.LENGTH_SHORT).show();
						}
					});
		
		}		
		
		
		/**
		 * Applies a paid membership from today, keyed by pack amount. 49 or 100 gives 30 days and
		 * 500 or 999 gives 365, with the same four reminders as onActivityResult.
		 */
		private void updateMembership(int reqID){
			
			 // Calendar.getInstance already holds the current time, so the setTime below sets it
			 // to the same moment again.
			 prefEdit = preferences.edit(); 
			 Calendar calInstance = Calendar.getInstance();
			 calInstance.setTime(new Date()); 
			
			  switch (reqID) {
				case 49:
				case 100:				
					
					// 27 plus three steps of one day puts the expiry at today + 30.
					calInstance.add(Calendar.DAY_OF_MONTH, 27);								  
					  
					  new CommonFunctions(
								getActivity()).setAlarm(
								dateFormat.format(
								calInstance.getTime()),
								"custom.intent.ACTION_TRIGGER_ALARM_SUBSCRIPTION_LIMIT_REMAIN_3_DAYS");

						calInstance.add(Calendar.DAY_OF_MONTH, 1);
						
						new CommonFunctions(
								getActivity()).setAlarm(
								dateFormat.format(
								calInstance.getTime()),
								"custom.intent.ACTION_TRIGGER_ALARM_SUBSCRIPTION_LIMIT_REMAIN_2_DAYS");
						
						calInstance.add(Calendar.DAY_OF_MONTH, 1);
						
						new CommonFunctions(
								getActivity()).setAlarm(
								dateFormat.format(
								calInstance.getTime()),
								"custom.intent.ACTION_TRIGGER_ALARM_SUBSCRIPTION_LIMIT_REMAIN_1_DAY");
						
						calInstance.add(Calendar.DAY_OF_MONTH, 1);
						
						new CommonFunctions(
								getActivity()).setAlarm(
								dateFormat.format(
								calInstance.getTime()),
								"custom.intent.ACTION_TRIGGER_ALARM_SUBSCRIPTION_EXPIRED");

						prefEdit.putString("status", "membership_30_days");
						prefEdit.putString("validity",
								"You are now in 30 days subscription. Your Membership expires at "
										 + dateFormat.format(calInstance.getTime()));
				break;
				
				case 500:
				case 999:				
				
					// 362 plus three steps of one day puts the expiry at today + 365.
					calInstance.add(Calendar.DAY_OF_MONTH, 362);
					  
					  new CommonFunctions(
								getActivity()).setAlarm(
								dateFormat.format(
								calInstance.getTime()),
								"custom.intent.ACTION_TRIGGER_ALARM_SUBSCRIPTION_LIMIT_REMAIN_3_DAYS");

						calInstance.add(Calendar.DAY_OF_MONTH, 1);
						
						new CommonFunctions(
								getActivity()).setAlarm(
								dateFormat.format(
										calInstance.getTime()),
								"custom.intent.ACTION_TRIGGER_ALARM_SUBSCRIPTION_LIMIT_REMAIN_2_DAYS");
						
						calInstance.add(Calendar.DAY_OF_MONTH, 1);
						
						new CommonFunctions(
								getActivity()).setAlarm(
								dateFormat.format(
										calInstance.getTime()),
								"custom.intent.ACTION_TRIGGER_ALARM_SUBSCRIPTION_LIMIT_REMAIN_1_DAY");
						
						calInstance.add(Calendar.DAY_OF_MONTH, 1);
						
						new CommonFunctions(
								getActivity()).setAlarm(
								dateFormat.format(
										calInstance.getTime()),
								"custom.intent.ACTION_TRIGGER_ALARM_SUBSCRIPTION_EXPIRED");
						
						prefEdit.putString("status", "member ship_1_year");
						prefEdit.putString("validity",
								"You are now in 1 year subscription. Your Membership expires at "
										 + dateFormat.format(calInstance.getTime()));

				break;			
				// An unknown amount sets no alarms and no status or validity text. The code below
				// still writes today as the expiry and hides the link.
				default:
					break;
				}
		

					// From here on the steps match the success path in onActivityResult: hide the
					// link, store the expiry, refresh the screen and send the expiry to the server
					// as yyyy-MM-dd.
					prefEdit.putString("show_button", "false");
						
				prefEdit.putString("expiry_date_str",
						 dateFormat.format(calInstance.getTime()));
					prefEdit.apply();
					
					
					setValidityInfo(null);
					SimpleDateFormat updateDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
					CommonFunctions.callHome = false;
					new CommonFunctions(getActivity())
							.new UpdateExpiry().execute(
									updateDateFormat.format(calInstance
											.getTime()));
		}
		
		/**
		 * Sets the validity label from vldt, or from the stored "validity" when vldt is null. The
		 * link is shown only for show_button "true", hidden for any other stored value, and left
		 * as it is when the key is absent.
		 */
		private void setValidityInfo(String vldt){
			String EXD;
			if(vldt == null){
				EXD = (String)preferences.getString("validity", null);				 
			}
			else{
				EXD = vldt;			
			}
			valid_date.setText(EXD);
			
			String showButton = preferences.getString("show_button", null);
			
			if (showButton != null){
				if (showButton.equals("true")){
					textView.setVisibility(View.VISIBLE);
				}else{
					textView.setVisibility(View.GONE);			
				}
			}	
		}

		/**
		 * Handles the Paytm status reply. A STATUS of TXN_SUCCESS, in any case, grants the
		 * membership for amount 999, which is the one-year branch.
		 */
		@Override
		public void mJsonPipe(String result) throws JSONException {
			try{
				// A reply that is not JSON, or has no STATUS, throws into the catch, so the user
				// sees no toast and nothing is granted.
				String str = new JSONObject(result).getString("STATUS");
				if(str.equalsIgnoreCase("TXN_SUCCESS")){
					new CustomToast(getActivity()).showToast( "Transaction Success", TOAST_SUCCESS);
					updateMembership(999);
				}else{
					new CustomToast(getActivity()).showToast("Transaction Failed", TOAST_WARNING);
				}
				
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Puts a term in years into a bonus bracket. For example, 8 gives "Upto_11", 13 gives "11-15",
	 * 20 gives "16-20" and 25 gives "Above_20". Text that does not parse becomes 0, which gives
	 * "Upto_11".
	 */
	protected String getTermIntervalForBonus(String termString){
		
		String toReturn = "";
		int Term = getIntFromString(termString);
		
		if(Term < 11){
			toReturn = "Upto_11";
		}else if(Term >=11 && Term <= 15){
			toReturn = "11-15";
		}else if(Term >=16 && Term <= 20){
			toReturn = "16-20";
		}else{
			toReturn = "Above_20";
		}		
		return toReturn;		
	}
	
	/**
	 * Only 100000 to 199999 gives "1L-2L". Every other value, including amounts under 100000,
	 * gives "2L-Above".
	 */
	protected String getSAIntervalForFAB(int sumAssuredInt ){
		
		String toReturn = "";
		
		if(sumAssuredInt >= 100000 && sumAssuredInt < 200000){
			toReturn = "1L-2L";
		}else{
			toReturn = "2L-Above";
		}
		
		return toReturn;
	}
	
	/**
	 * Returns 0 for null, empty or non-numeric text, so callers cannot tell a bad value from a
	 * real 0.
	 */
	protected int getIntFromString(String intString){
		int toReturn = 0;
		
		try {
			toReturn = Integer.parseInt(intString);
		} catch (Exception e) {
		}
		return toReturn;
		
	}
	
	/**
	 * Returns the view's text trimmed, or "" if anything throws, for example when tv is null.
	 */
	protected String getTextExtended(TextView tv){
		String text = "";
		try {
			text = tv.getText().toString().trim();
		} catch (Exception e) {

		}

		return text;
	}
	
	/**
	 * Parses the trimmed field as an int and falls back to 0. For example, " 35 " gives 35 and
	 * "35.5" gives 0.
	 */
	protected int getIntExtended(EditText tv){
		int ageInt = 0;
		try {
			ageInt = Integer.parseInt(tv.getText().toString().trim());
		} catch (Exception e) {

		}

		return ageInt;
	}
	
	
	/**
	 * Removes any commas, parses the text as a double and reformats it with no fraction digits, so
	 * "1234.6" becomes 1235. Empty text comes back as it is, and a parse failure returns the input
	 * unchanged.
	 */
	protected String getCommaSeparated(String amount) {
		__("getCommaSeparated " + amount);
		try {
			if (amount.length() > 0) {
				__("sequence " + amount);
				// DecimalFormat rounds half-even here, and the separator characters follow the
				// default locale.
				amount = customFormat("##,##,##0",
						Double.parseDouble(amount.toString().replace(",", "")));

				if (amount.length() > 0) {
					__("comma Separated " + amount);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return amount;

	}
	
	/**
	 * Rounds to an int, rounding up from a fractional part of .45 instead of .5. It truncates to
	 * hundredths first. For example, 2.44 gives 244, remainder 44, result 2; 2.45 gives 245,
	 * remainder 45, (100-45+245)/100 = 3.
	 */
	public int roundToInt(double doubleData) {
		int returningData;
		// The (int) cast cuts off digits past the hundredths, so 2.449 counts as 2.44.
		int INTData = (int) ((doubleData) * (100));
		int INTDataToCompare = INTData % 100;

		if (INTDataToCompare < 45)
			returningData = (INTData - INTDataToCompare) / 100;
		else
			returningData = (100 - INTDataToCompare + INTData) / 100;
		return returningData;

	}
	
	/**
	 * Formats with a new DecimalFormat on each call, using the default locale's symbols.
	 */
	public String customFormat(String pattern, double value) {
		__("double vlue" + value);
		DecimalFormat myFormatter = new DecimalFormat(pattern);
		String output = myFormatter.format(value);
		__("decimal format" + output);
		return output;
	}
	
	/**
	 * Modal message titled "Attention!" with a single OK button that closes it.
	 */
	public void showInfo(String s) {
		new AlertDialog.Builder(getActivity())
				.setTitle("Attention!")
				.setMessage(s)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();

							}
						}).create().show();
	}
	
	/**
	 * Sets text without firing the field's own watcher. The watcher must be stored as the
	 * EditText's tag; it is taken off around setText and then put back.
	 */
	public void setTextExtended(EditText et, String value) {
		try {
			// A tag that is not a TextWatcher throws ClassCastException, which is swallowed, and
			// then the text is not set.
			TextWatcher tempTw = (TextWatcher) et.getTag();

			if (tempTw != null)
				et.removeTextChangedListener(tempTw);
			__("setting");

			et.setText(value);

			if (tempTw != null)
				et.addTextChangedListener(tempTw);
		} catch (Exception e) {
			e.getMessage();
		}
	}
	
	/**
	 * Returns five strings from a dd-MMM-yyyy birth date: completed age, nearest age, and the
	 * years, months and days from birth to now. The first two come from a double, so they read
	 * like "30.0". Empty input, or a date that does not parse, returns an empty array. Input must
	 * not be null.
	 */
	protected String[] calculateAndGetAge(String myDateofBirth) {
		String[] arrayToReturn = new String[] {};
		double yearToReturn = 0;
		double nearestage = 0;
		ArrayList<String> array = new ArrayList<String>();
		__("----->calculateAndGetAge is called");
		if (!myDateofBirth.equals("")) {
			try {
				// The pattern uses the default locale, so month names like "Jan" parse only where
				// they match the local short month names.
				DateFormat df = new SimpleDateFormat("dd-MMM-yyyy");

				Date myDateOfBirthInString = df.parse(myDateofBirth);

				DateTime dobInDateTime = new DateTime(myDateOfBirthInString);

				DateTime now = new DateTime(); // Current date

				// yearMonthDay splits the gap into whole years, then months, then days.
				Period period = new Period(dobInDateTime, now,
						PeriodType.yearMonthDay());

				int years = period.getYears();
				int days = period.getDays();
				int months = period.getMonths();
				System.out.println("Years - " + years + " Days - " + days
						+ "Months - " + months);

				__("yrs" + years + "months" + months + "days" + days);

				yearToReturn = years;

				// Under one year, nearest age is 1 only after six months and at least one extra
				// day; for example, 6 months 0 days stays 0.
				if (years == 0) {
					__("year is zero-->");
					if (months < 6 || (months == 6 && days == 0)) {

						yearToReturn = 0;
					} else {

						yearToReturn = 0;
						nearestage = 1;
					}

				} else if (years > 0) {
					__("year is not zero--->");
					// From one year up, the same rule adds a year: 30 years 6 months 1 day gives
					// 30.0 and 31.0, while 30 years 6 months 0 days gives 30.0 and 30.0.
					if (months > 6 || (months == 6 && days > 0)) {

						yearToReturn = years;
						nearestage = years + 1;
					} else {

						yearToReturn = years;
						nearestage = years;
					}

				}

				// A negative years value, for a date in the future, skips both branches and
				// returns 0.0 for both ages.
				String completedage = String.valueOf(yearToReturn);
				String nearestagee = String.valueOf(nearestage);
				array.add(completedage);
				array.add(nearestagee);
				array.add(years + "");
				array.add(months + "");
				array.add(days + "");
			} catch (Exception e) {
				e.printStackTrace();
			}

			// If parsing threw, the list is still empty here, so the caller gets an empty array.
			arrayToReturn = array.toArray(arrayToReturn);

		}

		return arrayToReturn;
	}
	
	/**
	 * Hides the soft keyboard for the focused view. If nothing has focus, getCurrentFocus returns
	 * null and the exception is swallowed.
	 */
	protected void hideKeyboard() {
		try {
			InputMethodManager inputManager = ((InputMethodManager) (getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE)));

			inputManager.hideSoftInputFromWindow(getActivity()
					.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {

		}
	}
	
	/**
	 * Needs an arguments Bundle holding KEY_TITLE; a fragment created with no arguments makes this
	 * throw.
	 */
	public String getTitle() {
		return getArguments().getString(KEY_TITLE);
	}

	public String getTagExtended() {
		return getArguments().getString(KEY_TAG);
	}
	
	/**
	 * Writes into the existing arguments Bundle, so setArguments must already have been called.
	 */
	public void setTagExtended(String key,String val) {
		getArguments().putString(key, val);
	}
	
	/**
	 * Writes one saved-plan row built from the customer object into Table_saved_plans. On success
	 * it shows a toast; on failure it shows the "unable to store" dialog.
	 */
	public void savePlanData(CustomerDetails custObject) {

		try {
			
			// A new handler and writable database are opened on each call, and the database is
			// closed after the write.
			dbHandler = new DatabaseHandler(getActivity());
			SQLiteDatabase db = dbHandler.getWritableDatabase();	
			int result;
				ContentValues values = new ContentValues();
				values.put("cusName", custObject.getCustName());
				values.put("cusMail", custObject.getCustMail());
				values.put("cusMob",custObject.getCustMobNo());
				values.put("planNo", custObject.getPlanNo());
				values.put("planName", custObject.getPlanName());
				values.put("cusAge", custObject.getCustAge());
				values.put("term", custObject.getTerm());
				values.put("ppt", custObject.getPpt());
				values.put("dab", custObject.getDab());
				values.put("sa", custObject.getSa());
				values.put("bonus", custObject.getBonus());
				values.put("date", custObject.getDate());

				// SQLiteDatabase.replace returns the new row id, or -1 when the write fails, and
				// that value is tested below.
				result = (int) db.replace("Table_saved_plans", "",values);
				db.close();
				dbHandler.debugDatabase(true);
				__("date ="+custObject.getDate());
				__("TABLE_NEW_ENDOWMENT_PLAN_SAVE done " + "== " + result);
				// Exceptions thrown before this point, such as failing to open the database, are
				// only printed, so the user sees neither message.
				if (result==-1) {
					showInfo("Unable to store data!");
				} else {
					Toast.makeText(getActivity(), "Data Saved Successfully", Toast.LENGTH_LONG).show();
				}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Single-choice picker that writes the chosen item into the EditText. view must be an
	 * EditText, or the cast throws.
	 */
	public void showSingleChoiceListDialog(View view,final String items[],String title){
		final EditText editText = (EditText)view;
		
		
		
		// The current text preselects its row. -1 means it is not in the list, and then no row is
		// checked.
		int index = getSelectedIndexFromArray(items, editText.getText().toString().trim());
		__("index:"+index);
		
		
		// The "Cancel" label sits on the positive button; it only closes the dialog and leaves the
		// text as it was.
		new AlertDialog.Builder(getActivity())
		.setTitle(title)
		.setSingleChoiceItems(items, index , new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int item) {
				dialog.dismiss();
					
					// Picking a row closes the dialog right away and sets that item as the text,
					// which also fires any watchers on the field.
					editText.setText(items[item]);
				}
			})
			.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();															
						
					}
				}).create().show();
	}
	
	/**
	 * Returns the index of selectedItem in items, or -1 when it is absent. If items is null, the
	 * exception is caught and 0 is returned.
	 */
	public int getSelectedIndexFromArray(String[] items,String selectedItem){
		int index = 0;
		try {
			// The lookup uses equals, so the match is exact and case-sensitive.
			index = Arrays.asList(items).indexOf(selectedItem);
		} catch (Exception e) {
		}
		
		return index;
	}
	
	/**
	 * Debug output to standard out, tagged with the "MasterFrag ==>" prefix.
	 */
	public static void __(String message) {
		System.out.println("MasterFrag ==> " + message);
	}
	
}
