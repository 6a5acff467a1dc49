/*
 * Hosts the calculator's main screen: a ViewPager of plan pages backed by an ArrayPagerAdapter, a
 * tab strip bound to it, and a navigation drawer that opens other screens. onCreate seeds
 * preference values, starts a background version check and the what's-new dialog, and builds the
 * pager. It then wires the plus button, whose PlansActivity result returns through
 * onActivityResult into add(). add, duplicate and remove edit the adapter's page list and share
 * the counter i, which keeps each page tag distinct. Preference state lives in the "user_info"
 * file and in the settings/editor pair inherited from the base class.
 */
package in.lorvinex.calculator.lic.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.commonsware.cwac.pager.PageDescriptor;
import com.commonsware.cwac.pager.SimplePageDescriptor;
import com.commonsware.cwac.pager.v4.ArrayPagerAdapter;

import in.lorvinex.calculator.lic.model.DatabaseHandler;
import in.lorvinex.calculator.lic.view.fragments.MasterFragment;
import in.lorvinex.library.pagesliding.PagerSlidingTabStrip;
import in.lorvinex.premiumcalculator.lic.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MainActivity extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,SharedContents {

	public PagerSlidingTabStrip tabs;
	private NavigationDrawerFragment mNavigationDrawerFragment;
	public ArrayPagerAdapter<MasterFragment> adapter = null;
	public ViewPager pager = null;
	private CharSequence mTitle;
	ImageButton plusbtn;

	/**
	 * Advanced by buildTag and again by add and duplicate; it only grows, so every tag suffix
	 * built from it differs from earlier ones.
	 */
	int i=0;
	Object oldBackground;
	/**
	 * Set by the first back press and cleared by a delayed Runnable after 2000 ms; a second press
	 * while it is true exits.
	 */
	boolean doubleBackToExitPressedOnce = false;
	/**
	 * Reads the private "user_info" file; preEdit is used only for the one-time seeding in
	 * onCreate.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor preEdit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		preferences = getBaseContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
		preferences.getString("expiry_date_str", "");
		preEdit = preferences.edit();

		// The flag defaults to true, so the seeding block runs on the first launch only and
		// afterwards stays off because the flag is stored as false.
		if (preferences.getBoolean("chanage_tax_first_tym", true)) {
			preEdit.putString("15.5", "15.0");
			preEdit.putBoolean("chanage_tax_first_tym", false);
			preEdit.apply();
		}

		ChecknewExpiry();

		checkVersionUpdateAvailable();


		showWhatsNewDialog();


		plusbtn  = (ImageButton) findViewById(R.id.plusbtn);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);
		// buildAdapter reads both plusbtn and pager, so it has to run after the three lookups
		// above; the tab strip is bound only once the pager has its adapter.
		adapter = buildAdapter();
		pager.setPageMargin(getPageMargin());
		pager.setAdapter(adapter);
		tabs.setViewPager(pager);

		initDatabase();


		plusbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Boolean.valueOf("show_button");

				// validity is compared case-insensitively with the two expiry messages; an empty
				// or any other value opens the plan picker instead.
				String checkStr = preferences.getString("validity", "").trim();
				String expired = "Your trail expired".trim();
				String Memexp="Your membership expired".trim();

				if (expired.equalsIgnoreCase(checkStr) || Memexp.equalsIgnoreCase(checkStr)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
				builder.setTitle("NOTE");
				builder.setMessage("Acme Membership ID Has been Expired Please Buy Or Renew Your Acme Membership ID");
				builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
				} else {
					// Request code 100 is the value onActivityResult later compares against the
					// result code.
					startActivityForResult(new Intent(MainActivity.this, PlansActivity.class), 100);
				}
			}
		});

		int sri = pager.getCurrentItem();
		System.out.println("sri"+sri);

		// Hands the drawer layout to the drawer fragment; item taps come back through
		// onNavigationDrawerItemSelected.
		mNavigationDrawerFragment.setUp(
				R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout)
		);

		// Written through the inherited editor, which is separate from preEdit above.
		editor.putBoolean("SharedPreferencesDefined", true);
		editor.commit();

		initInfoContainer();

		// Exceptions from initSharedPreferences are printed and startup continues.
		try {
			initSharedPreferences();
		}catch (Exception e){
			e.printStackTrace();
		}

	}



	/**
	 * Parses an expiry given as yyyy-MM-dd. If it is still in the future, stores it re-formatted
	 * as dd-MM-yyyy, marks the membership active and schedules four alarms: on the expiry day E
	 * and on E-1, E-2 and E-3. Otherwise marks the app expired. A ParseException skips apply(), so
	 * no key changes.
	 */
	private void saveUserInfo(String strExpDate) {
		SharedPreferences.Editor prefEditor =  preferences.edit();
		SimpleDateFormat updateDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
		try {
			Date today = new Date();
			Date expDate = updateDateFormat.parse(strExpDate);
			if(today.before(expDate)) {
				prefEditor.putString("expiry_date_str", dateFormat.format(expDate));
				prefEditor.putString("status", "membership_activated");
				prefEditor.putString("validity", String.format("%s %s", "You Membership expires on", strExpDate));
				prefEditor.putString("show_button", "false");

				Calendar calInstance = Calendar.getInstance();
				calInstance.setTime(expDate);

				new CommonFunctions(this).setAlarm(dateFormat.format(calInstance.getTime()), "custom.intent.ACTION_TRIGGER_ALARM_SUBSCRIPTION_EXPIRED");

				// Each add moves the same Calendar back one more day, so the order of these calls
				// decides which alarm gets which date.
				calInstance.add(Calendar.DATE, -1);
				new CommonFunctions(this).setAlarm(dateFormat.format(calInstance.getTime()), "custom.intent.ACTION_TRIGGER_ALARM_SUBSCRIPTION_LIMIT_REMAIN_1_DAY");

				calInstance.add(Calendar.DATE, -1);
				new CommonFunctions(this).setAlarm(dateFormat.format(calInstance.getTime()), "custom.intent.ACTION_TRIGGER_ALARM_SUBSCRIPTION_LIMIT_REMAIN_2_DAYS");

				calInstance.add(Calendar.DATE, -1);
				new CommonFunctions(this).setAlarm(dateFormat.format(calInstance.getTime()), "custom.intent.ACTION_TRIGGER_ALARM_SUBSCRIPTION_LIMIT_REMAIN_3_DAYS");
			}
			else {
				prefEditor.putString("status", "app_expired");
				prefEditor.putString("validity", Alarm.MEMBERSHIP_EXPIRED);
				prefEditor.putString("show_button", "true");
			}
			prefEditor.apply();
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	private void ChecknewExpiry()
	{
	}


	/**
	 * Positions 1 to 8 each open one screen; 0 and any other position fall to default and do
	 * nothing.
	 */
	@Override
	public void onNavigationDrawerItemSelected(int position) {
		switch(position){
			case 1:

				startActivity(new Intent(this, NewUserDetails.class));
				break;

			case 2:
				startActivity(new Intent(MainActivity.this,LoadSavedPlansActivity.class));
				break;

			case 3:

				startActivity(new Intent(this,ServiceTax.class));

				break;
			case 4:

				startActivity(new Intent(this,SettingsActivity.class));
				break;
			case 5://Mobile change
				startActivity(new Intent(this,Mobile_Change_Request.class));
				break;

			case 6:

				startActivity(new Intent(this,AboutMembership.class));
					break;
			case 7: startActivity(new Intent(this,leadDataMembers.class)); break;
			case 8: startActivity(new Intent(this,policy_holder.class)); break;
			default:

		}
	}

	public void callbtn(){
		plusbtn.setVisibility(View.GONE);
	}

	/**
	 * Starts the request only when a network is available; any exception while building or
	 * starting it is logged and ignored.
	 */
	private void checkVersionUpdateAvailable() {
		try {
			boolean isNetworkAvailable = isNetworkAvailable();

			if(isNetworkAvailable) {
				String url =  removeSpacesFromURL( networkBaseUrl + "/versionUpdate.php?app_id="+InfoContainer.APP_ID);
				HttpRequestForVersion httpRequestObj = new HttpRequestForVersion();
				httpRequestObj.execute(new String[]{ url });
			}
		}
		catch(Exception e){
			__("checkVersionUpdateAvailable Exception "+e.getMessage());
		}
	}

	/**
	 * Fetches the URL in params[0] off the main thread and returns the response body, or the
	 * sentinel "connectionError" on a non-200 status or an I/O failure.
	 */
	public class HttpRequestForVersion extends AsyncTask<String, Integer, String> {
		private String resultData;
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected String doInBackground(String... params) {
			HttpClient httpclient = new DefaultHttpClient();
			try {
				HttpGet httpget = new HttpGet(params[0]);

				HttpResponse response = httpclient.execute(httpget);
				StatusLine statusLine = response.getStatusLine();
				// A non-200 status closes the body stream and throws an IOException, which the
				// catch below logs before falling through to the sentinel.
				if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					resultData = out.toString();
					return resultData;
				} else {
					__("Http StatusCode Not OK");
					response.getEntity().getContent().close();
					throw new IOException(statusLine.getReasonPhrase());
				}
			} catch (ClientProtocolException e) {
				__("ClientProtocolException"+e.getMessage());
				e.printStackTrace();
			} catch (IOException e) {
				__("IOException"+e.getMessage());
				e.printStackTrace();
			} finally {
				// Runs on both success and failure, so the client's connections are released
				// either way.
				httpclient.getConnectionManager().shutdown();
			}
			return "connectionError";
		}

		@Override
		protected void onPostExecute(String result) {
			// Anything but the sentinel is treated as a version code; a body that is not an
			// integer makes parseInt throw inside showVersionUpdateAvailableDialog, where it is
			// swallowed.
			if(!result.equals("connectionError")) {
				showVersionUpdateAvailableDialog(result);
			}
		}
	}


	/**
	 * Compares the installed versionCode with the one stored under LAST_VERSION_CODE_KEY, which
	 * defaults to 0, so a fresh install always sees the dialog. The stored code is updated only
	 * when OK is tapped, so a dialog closed any other way reappears on the next launch.
	 */
	public void showWhatsNewDialog(){
		try{
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 1);
			final long lastVersionCode = settings.getLong("LAST_VERSION_CODE_KEY", 0);
			if(packageInfo.versionCode != lastVersionCode){
				__("versionCode "+packageInfo.versionCode+ "is different from the last known version "+lastVersionCode);
				String title = "WhatsNew v"+packageInfo.versionName;
				String message = getString(R.string.whatsnew);

				new AlertDialog.Builder(this)
						.setTitle(title)
						.setMessage(message)
						.setPositiveButton("OK",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int i) {
								editor.putLong("LAST_VERSION_CODE_KEY", packageInfo.versionCode);
								editor.commit();
								dialog.dismiss();
							}
						})
						.create().show();
			} else {
				__("versionCode "+packageInfo.versionCode+"is already known");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * In trial mode, parses VALIDITY and counts whole days left by truncating division; for
	 * example, 36 hours left gives d = 1 and the text "by (Tomorrow)". lastCheck defaults to 10,
	 * so the first check inside the last five days always shows a notice. A past end date or any
	 * exception, such as an unparseable VALIDITY, counts as expired and leads to
	 * doTrialExpiryAction.
	 */
	@SuppressLint("SimpleDateFormat")
	private void checkExpiry(){
		boolean expiredBoolean = false;
		try{
			if(InfoContainer.MODE.equalsIgnoreCase("trial")) {
				long todayLong = new Date(System.currentTimeMillis()).getTime();
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
				long endDateLong = df.parse(InfoContainer.VALIDITY).getTime();
				if (todayLong > endDateLong) {
					expiredBoolean = true;
				} else {
					long diff = endDateLong - todayLong;
					int d = (int) (diff / (1000 * 60 * 60 * 24));
					int lastCheck = settings.getInt("lastCheck", 10);
					// warn once per remaining-day count during the last five days
					if (d<=5 && lastCheck != d) {
						String daysToShow = "in ("+d+") days";
						if (d == 1) {
							daysToShow = "by (Tomorrow)";
						} else if (d == 0) {
							daysToShow = "(Today)";
						}

						if (InfoContainer.MODE.equals("trial")) {
							showInfo("Your Trial Version expires " + daysToShow + "..To purchase a new product key, " +
									"email us to info@vendor.example (or) call us at 09000000001 (or) 09000000002.." );
						}

						editor.putInt("lastCheck", d);
						editor.commit();
					}
				}
			}
		}catch(Exception e){
			expiredBoolean = true;
			showError("Error - "+e.getMessage(), "Attention!");
			e.printStackTrace();
		}

		if(expiredBoolean && InfoContainer.MODE.equals("trial")){
			doTrialExpiryAction();
		}

	}

	/**
	 * TrialExpired is written right after the dialog is shown, not only on OK, so the notice
	 * appears at most once even if the dialog is dismissed another way.
	 */
	private void doTrialExpiryAction() {
		boolean trialExpired = settings.getBoolean("TrialExpired", false);
		if(!trialExpired) {
			AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
			alertBox.setMessage("Your trial version has expired. You can continue to use the application with (Limited Access). To purchase a new product key, email us - info@vendor.example (or) call us 09000000002 !")
					.setTitle("Attention!")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							editor.putBoolean("TrialExpired", true);
							editor.commit();
						}
					});
			AlertDialog alertdialog = alertBox.create();
			alertdialog.show();
			editor.putBoolean("TrialExpired", true);
			editor.commit();
		}
	}

	/**
	 * Opens the database once and closes it again; any failure is printed and startup goes on.
	 */
	private void initDatabase(){
		__("initDatabase");
		try {
			DatabaseHandler dbHelper = new DatabaseHandler(this);
			dbHelper.getWritableDatabase();
			dbHelper.debugDatabase(DEBUG);
			dbHelper.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Converts 4 dp to pixels for the current display; for example, density 2.0 gives 8 px.
	 */
	private int getPageMargin() {
		return ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
				.getDisplayMetrics()));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Starts the pager with a single "Get Started" page tagged "000" and makes the plus button
	 * visible.
	 */
	private ArrayPagerAdapter<MasterFragment> buildAdapter() {



		ArrayList<PageDescriptor> pages = new ArrayList<PageDescriptor>();
		for(int i=0;i<1;i++){
			pages.add(new SimplePageDescriptor("000","Get Started"));
			plusbtn.setVisibility(View.VISIBLE);

		}
		int sri = pager.getCurrentItem();
		System.out.println("sri1" + sri);
		if( i > 1){
		}
		return (new SamplePagerAdapter(getSupportFragmentManager(),	pages));
	}

	private String buildTag(String planNo){
		i++;
		// The counter is written in letters, so the plan number stays the only number in the tag.
		return planNo + "-" + Integer.toBinaryString(i).replace('0', 'a').replace('1', 'b');
	}
	/**
	 * Joins number and name and cuts anything over 30 characters to its first 27 plus "...", so a
	 * 35-character title becomes exactly 30.
	 */
	private String buildTitle(String planNo,String planName) {
		String str = planNo+" - "+planName;
		if(str.length()>30){
			str = str.substring(0,27)+"...";
		}
		return str;
	}

	/**
	 * Applies the same 30-character limit as above, to the name alone.
	 */
	private String buildTitle(String planName) {
		String str = planName;
		if(str.length()>30){
			str = str.substring(0,27)+"...";
		}
		return str;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Asks for confirmation, then restarts by launching a new MainActivity and finishing this one;
	 * Cancel only closes the dialog.
	 */
	private void resetAll() {
		__("called reset all");
		AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
				.setMessage("You Will Lose all data ?")
				.setTitle("Reset All?")
				.setPositiveButton("Ok",new DialogInterface.OnClickListener() {


					@Override
					public void onClick(DialogInterface dialog, int which) {


						startActivity(new Intent(MainActivity.this, MainActivity.class));
						MainActivity.this.finish();
					}
				}).setNegativeButton("Cancel",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		dialog.show();

	}

	/**
	 * Turns each page descriptor into a MasterFragment built from the descriptor's title and
	 * fragment tag.
	 */
	static class SamplePagerAdapter extends ArrayPagerAdapter<MasterFragment> {





		public SamplePagerAdapter(FragmentManager fm, ArrayList<PageDescriptor> pages){

			super(fm,pages);

		}


		@Override
		protected MasterFragment createFragment(PageDescriptor desc) {
			return(MasterFragment.newInstance(desc.getTitle(),
					desc.getFragmentTag()));
		}

	}

	/**
	 * Handles only results whose resultCode equals the request code, i.e. 100 from the plus
	 * button. When plansChosen is true, each PlanClass in plansSelected is appended as a new page
	 * in list order.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		if(resultCode==requestCode){
			if(data.getExtras().containsKey("plansChosen")
					&& data.getExtras().getBoolean("plansChosen", false)){
				ArrayList<PlanClass> obj = data.getExtras().getParcelableArrayList("plansSelected");
				for(PlanClass planClass : obj) {
					add(false,planClass.getPlanNo(), planClass.getPlanName());
				}
			}
		}
	}

	/**
	 * Inserts the new page at the current position when before is true or appends it otherwise,
	 * then refreshes the tabs and selects the last page. With i at 0, buildTag makes i 1 and the
	 * tag "814-b"; the increment here then makes it 2, so the next tag ends in "bb".
	 */
	private void add(boolean before, String planNo, String planName) {
		int current = pager.getCurrentItem();
		SimplePageDescriptor desc = new SimplePageDescriptor(buildTag(planNo),buildTitle(planNo,planName));
		i++;
		if (before) {

			adapter.insert(desc, current);
		} else {
			adapter.add(desc);
		}

		int sri = pager.getCurrentItem();
		System.out.println("sri2" + sri);
		tabs.notifyDataSetChanged();
		pager.setCurrentItem(adapter.getCount() - 1);

	}

	/**
	 * Removes the current page only while more than one page exists, so the last remaining page
	 * stays; the selection then moves one page back.
	 */
	public void remove() {

		if(adapter.getCount() > 1) {
			adapter.remove(pager.getCurrentItem());
		}

		tabs.notifyDataSetChanged();
		pager.setCurrentItem(pager.getCurrentItem() - 1);
	}

	/**
	 * Inserts a copy right after the current page, or appends it when the current page is last;
	 * both cases place it at current + 1, which is then selected. Its title uses the plan name
	 * alone.
	 */
	public void duplicate(String planNo, String planName) {
		int current = pager.getCurrentItem();
		SimplePageDescriptor desc = new SimplePageDescriptor(buildTag(planNo),buildTitle(planName));
		i++;

		if (current < (adapter.getCount() - 1)) {

			adapter.insert(desc, current + 1);
		} else {
			adapter.add(desc);


		}



		tabs.notifyDataSetChanged();
		pager.setCurrentItem(current + 1);
	}

	/**
	 * Shows the update prompt only when the installed versionCode is lower than the number from
	 * the server; every exception, including a non-numeric reply, is dropped silently.
	 */
	private void showVersionUpdateAvailableDialog(String result){
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 1);
			int newVersion = Integer.parseInt(result);
			if (packageInfo.versionCode < newVersion) {
				new AlertDialog.Builder(this)
						.setTitle("Update Available!")
						.setMessage("A newer version of LIC Premium Calculator is available. Would you like to update?")
						.setPositiveButton("Update", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int i) {
								dialog.dismiss();
								openPlayStore();
							}
						})
						.setNegativeButton("Remind Later", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int i) {
								dialog.dismiss();
							}
						})
						.create().show();
			}
		} catch (Exception e) {
		}
	}



	/**
	 * Tries the market: URI first; if no app can handle it, ActivityNotFoundException switches to
	 * the web store URL.
	 */
	private void openPlayStore() {
		String appName = "in.lorvinex.premiumcalculator.lic";
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
		}
	}

	/**
	 * Counts back presses in activityAccessedTermKey. At exactly 20 it shows the rating prompt
	 * instead of the double-press check. Because the dialog does not block, the count is bumped to
	 * 21 at once, so "Yes" and "No" leave it past 20 and the prompt does not return, while "Later"
	 * resets it to 0. Any other count uses the two-press exit within 2000 ms.
	 */
	@Override
	public void onBackPressed() {
		try {
			int activityAccessedCount = settings.getInt("activityAccessedTermKey", 0);
			if(activityAccessedCount == 20){
				new AlertDialog.Builder(this)
						.setMessage("Would you like to rate our application? This will help us to improve and serve you better...!")
						.setTitle("Rate Us!")
						.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								openPlayStore();
							}
						})
						.setNeutralButton("No", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								MainActivity.super.onBackPressed();
							}
						})
						.setNegativeButton("Later", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								editor.putInt("activityAccessedTermKey", 0);
								editor.commit();
								MainActivity.super.onBackPressed();
							}
						}).create().show();
			}
			else {
				if (doubleBackToExitPressedOnce) {
					super.onBackPressed();
					return;
				}
				this.doubleBackToExitPressedOnce = true;
				Toast.makeText(this, "Press Back Again To Exit", Toast.LENGTH_SHORT).show();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						doubleBackToExitPressedOnce = false;
					}
				}, 2000);
			}
			activityAccessedCount += 1;
			editor.putInt("activityAccessedTermKey", activityAccessedCount);
			editor.commit();
		}
		catch (Exception e){
		}
	}

	/**
	 * Writes a debug line to standard output, prefixed with this activity's local class name.
	 */
	@Override
	public void __(String message){
		System.out.println("==> "+this.getLocalClassName()+" : "+message);
	}
}
