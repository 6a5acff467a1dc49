/*
 * Shows one lead page whose member label comes from a page number. newInstance stores that number
 * in the arguments Bundle, and onCreateView reads it back, so the value survives fragment
 * recreation.
 */
package in.lorvinex.calculator.lic.view.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lead page of one member: 1 proposer, 2 spouse, 3 child, 4 parent/in-laws.
 */
public class frag_saveData extends Fragment {

    private static final String[] MEMBERS = {"proposer", "Spouse", "Child", "parent/in-laws"};

    public static frag_saveData newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt("page", page);
        frag_saveData fragment = new frag_saveData();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView member = new TextView(getActivity());
        // Pages are 1-based: page 3 gives index 2 and shows "Member: Child"; a page outside 1 to 4
        // throws ArrayIndexOutOfBoundsException.
        member.setText("Member: " + MEMBERS[getArguments().getInt("page") - 1]);
        return member;
    }
}
