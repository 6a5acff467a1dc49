/*
 * Shows a ViewPager filled by CustomPagerSlideAdapter, with the action bar hidden and the soft
 * keyboard kept down at start. A text link opens WebViewActivity with the extra calledBy =
 * "Terms". The pager is published through the static mPager so other code can move it while this
 * activity is alive.
 */
package in.lorvinex.calculator.lic.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import in.lorvinex.premiumcalculator.lic.R;

public class Login extends BaseActivity {

	/**
	 * Static so other classes can reach the pager. It points at the most recently created
	 * instance until that instance is destroyed.
	 */
	public static ViewPager mPager;
	public static final int NUM_PAGES = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		getSupportActionBar().hide();
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		mPager = (ViewPager) findViewById(R.id.activity_ss_viewpager_content);
		PagerAdapter mPagerAdapter = new CustomPagerSlideAdapter(getSupportFragmentManager());
		mPager.setAdapter(mPagerAdapter);
		
		TextView tvLorvinexWebsite = (TextView) findViewById(R.id.lorvinex_in);
		tvLorvinexWebsite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent website = new Intent(Login.this, WebViewActivity.class);
				website.putExtra("calledBy", "Terms");
				startActivity(website);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// mPager is cleared only if it still refers to this instance's own pager, so an older
		// instance being destroyed after a newer one was created leaves the newer pager in place.
		if (mPager != null && mPager == findViewById(R.id.activity_ss_viewpager_content)) {
			mPager = null;
		}
		super.onDestroy();
	}
	
}
