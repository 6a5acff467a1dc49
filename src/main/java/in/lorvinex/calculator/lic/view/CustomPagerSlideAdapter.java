/*
 * Feeds Login's pager two fragments whose views are built in code, with no layouts. Position 0
 * gets the intro text, and every other position gets the link page. A tap on the link opens the
 * ForgotId dialog in the activity's support fragment manager.
 */
package in.lorvinex.calculator.lic.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.lorvinex.calculator.lic.view.fragments.ForgotId;

/**
 * Login's two pages: an intro line, and a "Forgot ID?" link that shows ForgotId.
 */
public class CustomPagerSlideAdapter extends FragmentPagerAdapter {

    public CustomPagerSlideAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return Login.NUM_PAGES;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet, and
        // reuses kept ones after that.
        return position == 0 ? new IntroPage() : new ForgotIdPage();
    }

    /**
     * Public static with the default constructor, so the framework can recreate the page after a
     * state restore.
     */
    public static class IntroPage extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView intro = new TextView(getActivity());
            intro.setText("Premiums, maturity and benefits of every plan, ready to share with your customers.");
            return intro;
        }
    }

    public static class ForgotIdPage extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView forgotId = new TextView(getActivity());
            forgotId.setText("Forgot ID?");
            forgotId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag "forgot_id" is what BackendJobsTest.askForId looks up to reach the
                    // dialog.
                    new ForgotId().show(getActivity().getSupportFragmentManager(), "forgot_id");
                }
            });
            return forgotId;
        }
    }
}
