/*
 * Supplies a tab pager with four pages, each a frag_saveData created for a 1-based index, titled
 * from a fixed list whose order matches those indices.
 */
package in.lorvinex.calculator.lic.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import in.lorvinex.calculator.lic.view.fragments.frag_saveData;

public class MyAdapter extends FragmentPagerAdapter {


    final int PAGE_COUNT = 4;
    private String tabTitles[] = new String[]{"proposer", "Spouse", "Child","parent/in-laws"};




    public MyAdapter(FragmentManager fm, int pagecount) {
        super(fm);

    }



    public MyAdapter(FragmentManager fm) {
        super(fm);




    }


    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // Shifts the 0-based pager position to the range 1..4, so the first tab ("proposer") gets
        // 1 and the last ("parent/in-laws") gets 4.
        return  frag_saveData.newInstance(position+1);
    }
}
