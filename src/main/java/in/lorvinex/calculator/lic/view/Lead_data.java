/*
 * Shows paged content under a sliding tab strip. onCreate gives the ViewPager a MyAdapter built on
 * the support fragment manager, then hands the pager to PagerSlidingTabStrip. The tab strip then
 * follows the pager's pages and position.
 */
package in.lorvinex.calculator.lic.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;

import in.lorvinex.calculator.lic.view.fragments.MembersPojoClass;
import in.lorvinex.library.pagesliding.PagerSlidingTabStrip;
import in.lorvinex.premiumcalculator.lic.R;

import java.util.ArrayList;

public class Lead_data extends ActionBarActivity {
    public PagerSlidingTabStrip tabs;
    public ViewPager pager = null;
    ArrayList<MembersPojoClass> test;
    int pageCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_data);

        tabs = (PagerSlidingTabStrip) findViewById(R.id.leadTabs);
        pager = (ViewPager)findViewById(R.id.leadpager);
        pager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        tabs.setViewPager(pager);

    }

    /**
     * Converts 4 dp to pixels using the display density; the float result is truncated by the
     * cast, so a density of 2.625 gives 10.5, stored as 10.
     */
    private int getPageMargin() {
        int pageMarginDp = 4; // 4dp
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                pageMarginDp, getResources().getDisplayMetrics());
        return pageMargin;
    }
}
