/*
 * Builds the drawer's list in code from nine entries and reports taps to the hosting activity. The
 * host must implement NavigationDrawerCallbacks, which is cast in onAttach. It must also call
 * setUp with the drawer container's id and the DrawerLayout before any tap, because the click
 * handler uses both fields. Positions run from 0 (Home) to 8 (Policy Holders).
 */
package in.lorvinex.calculator.lic.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import in.lorvinex.premiumcalculator.lic.R;

/**
 * Drawer list. A tap closes the drawer and passes the item's position to the activity.
 */
public class NavigationDrawerFragment extends Fragment {

    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    private NavigationDrawerCallbacks mCallbacks;
    /**
     * Stays null until setUp; a tap before then throws NullPointerException.
     */
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails here at attach time with
        // ClassCastException.
        mCallbacks = (NavigationDrawerCallbacks) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Positions match MainActivity.onNavigationDrawerItemSelected.
        DrawerListModel[] items = {
                new DrawerListModel(R.drawable.actionbar_white_icon, "Home"),
                new DrawerListModel(0, "Profile"),
                new DrawerListModel(0, "Saved Plans"),
                new DrawerListModel(0, "Service Tax"),
                new DrawerListModel(0, "Settings"),
                new DrawerListModel(0, "Mobile Change"),
                new DrawerListModel(0, "About Membership"),
                new DrawerListModel(0, "Leads"),
                new DrawerListModel(0, "Policy Holders")};
        ListView drawerListView = new ListView(getActivity());
        drawerListView.setBackgroundColor(Color.WHITE);
        // simple_list_item_1's root is a TextView, so the cast below holds; without this override
        // the row would show the model's toString().
        drawerListView.setAdapter(new ArrayAdapter<DrawerListModel>(getActivity(), android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView item = (TextView) super.getView(position, convertView, parent);
                item.setText(getItem(position).getTitle());
                // Both text and drawable are set on every call, so a recycled row loses the Home
                // icon; an id of 0 draws no icon.
                item.setCompoundDrawablesWithIntrinsicBounds(getItem(position).getIcon_id(), 0, 0, 0);
                return item;
            }
        });
        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDrawerLayout.closeDrawer(mFragmentContainerView);
                // The reported position is the raw list index, e.g. 4 for Settings, which
                // AppDriver.drawer relies on.
                mCallbacks.onNavigationDrawerItemSelected(position);
            }
        });
        return drawerListView;
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // Looked up in the activity, so setUp has to run after the activity's content view is set.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
    }
}
