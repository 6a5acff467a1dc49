/*
 * Shows a fixed list of plans, each with a checkbox, and returns the ones the user picks to the
 * activity that started it. Tapping a row or its checkbox flips the selected flag on the shared
 * PlanClass object and moves checkboxCount up or down. The first tick opens a contextual action
 * bar, and clearing the last tick closes it. Choosing an item from that bar reads the selected
 * flags back off the adapter's list, puts the chosen plans on the launching Intent and finishes
 * with result code 100. The showActionMode and mMode fields, reset by the action-mode callback,
 * stop a second bar from being started while one is open.
 */
package in.lorvinex.calculator.lic.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.view.ActionMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import in.lorvinex.premiumcalculator.lic.R;

import java.util.ArrayList;

public class PlansActivity extends BaseActivity {

    /**
     * Created in displayListView. Both the row tap handler and the action-mode callback read plans
     * through it, so it must be set before any click arrives.
     */
    MyCustomAdapter dataAdapter = null;
    /**
     * True while no action bar is running. It is cleared when a bar starts and restored in
     * onDestroyActionMode, so later ticks don't start a second bar.
     */
    boolean showActionMode = true;
    /**
     * Number of plans currently ticked, kept by the two click paths; when it reaches 0 the action
     * bar is closed. It is never recounted from the flags, so it stays correct only while every
     * selection change goes through one of those paths.
     */
    int checkboxCount = 0;
    /**
     * The running action bar, or null once onDestroyActionMode has run.
     */
    private ActionMode mMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_list);
        displayListView();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Builds the plan list in display order, binds it to listView1 through the custom adapter and
     * sets the row tap handler. Every plan starts unselected, which matches checkboxCount starting
     * at 0.
     */
    private void displayListView() {

        //Array list of plans
        ArrayList<PlanClass> planList = new ArrayList<>();

        // Each entry is a plan number, a display name and the initial selected flag. Rows appear
        // in the order they are added, from top to bottom.
        PlanClass plan = new PlanClass("904", "Jeevan Arogya", false);
        planList.add(plan);

        PlanClass plan1 = new PlanClass("838", "jeevan Pragati", false);
        planList.add(plan1);

        PlanClass plan2 = new PlanClass("837", "Jeevan Shikhar ", false);
        planList.add(plan2);

        PlanClass plan3 = new PlanClass("836", "Jeevan Labh", false);
        planList.add(plan3);

        PlanClass plan4 = new PlanClass("834", "Jeevan Tarun Plan", false);
        planList.add(plan4);

        PlanClass plan5 = new PlanClass("833", "New Jeevan Lakshya Plan", false);
        planList.add(plan5);

        PlanClass plan6 = new PlanClass("832", "New Children's Money Back Plan", false);
        planList.add(plan6);

        PlanClass plan7 = new PlanClass("831", "Jeevan Sangam", false);
        planList.add(plan7);

        PlanClass plan8 = new PlanClass("830", "New Limited Payment Endowment Plan", false);
        planList.add(plan8);

        PlanClass plan9 = new PlanClass("828", "Varishtha Pension Bima Yojana", false);
        planList.add(plan9);

        PlanClass plan10 = new PlanClass("827", "Jeevan Rakshak", false);
        planList.add(plan10);

        PlanClass plan11 = new PlanClass("823", "New Amulya Jeevan", false);
        planList.add(plan11);

        PlanClass plan12 = new PlanClass("822", "New Anmol Jeevan", false);
        planList.add(plan12);

        PlanClass plan13 = new PlanClass("821", "New Money Back 25 Yrs Plan", false);
        planList.add(plan13);

        PlanClass plan14 = new PlanClass("820", "New Money Back 20 Yrs Plan", false);
        planList.add(plan14);

        PlanClass plan15 = new PlanClass("818", "New Jeevan Nidhi Plan", false);
        planList.add(plan15);

        PlanClass plan16 = new PlanClass("817", "Single Premium Endowment Plan", false);
        planList.add(plan16);

        PlanClass plan17 = new PlanClass("816", "New Bima Bachat Plan", false);
        planList.add(plan17);

        PlanClass plan18 = new PlanClass("815", "New Jeevan Anand", false);
        planList.add(plan18);

        PlanClass plan19 = new PlanClass("814", "New Endowment Plan", false);
        planList.add(plan19);

        PlanClass plan20 = new PlanClass("189", "Jeevan Akshay", false);
        planList.add(plan20);

        //create an ArrayAdapter from the plan list
        dataAdapter = new MyCustomAdapter(this, R.layout.inflater_plan_list, planList);
        ListView listView = (ListView) findViewById(R.id.listView1);

        // Assign adapter to ListView
        listView.setAdapter(dataAdapter);

        // In case the whole item is selected/rather than clicking on check box
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // getItem returns the same PlanClass object that the adapter's own planList holds
                // at this position. That is why toggling it here is what onActionItemClicked later
                // reads.
                PlanClass plan = dataAdapter.getItem(position);
                plan.toggleSelected();
                // The tag is the ViewHolder attached when the row was inflated in getView. Syncing
                // the checkbox keeps the visible row in step with the toggled flag.
                ViewHolder viewHolder = (ViewHolder) view.getTag();
                viewHolder.getCheckBox().setChecked(plan.isSelected());
                // The count follows the new state: tapping an unticked row adds 1, and tapping a
                // ticked row takes 1 away.
                if (viewHolder.getCheckBox().isChecked()) {
                    checkboxCount += 1;
                } else {
                    checkboxCount -= 1;
                }

                // Example: ticking two plans moves the count 0→1, which starts the bar and clears
                // showActionMode, then 1→2, which does nothing. Unticking both moves it 2→1→0, and
                // the bar is finished, which runs onDestroyActionMode to reset the fields.
                if (checkboxCount == 0) {
                    if (mMode != null)
                        mMode.finish();
                } else if (showActionMode) {
                    mMode = startSupportActionMode(new AnActionModeOfEpicProportions());
                    showActionMode = false;
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Up is answered with the same path as the Back key instead of navigating to a parent
        // screen.
        switch (item.getItemId()) {
            case android.R.id.home: // Respond to the action bar's Up/Home button
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Caches a row's two views so a recycled row doesn't look them up again. It is stored as the
     * row view's tag.
     */
    private class ViewHolder {
        TextView textView;
        CheckBox checkBox;

        public CheckBox getCheckBox() {
            return checkBox;
        }
    }

    /**
     * Binds PlanClass items to inflater_plan_list rows and keeps its own list, which
     * onActionItemClicked reads.
     */
    private class MyCustomAdapter extends ArrayAdapter<PlanClass> {

        private ArrayList<PlanClass> planList = new ArrayList<>();

        public MyCustomAdapter(Context context, int textViewResourceId,
                               ArrayList<PlanClass> countryList) {
            super(context, textViewResourceId, countryList);
            // addAll copies references only, so this list and the list passed to super hold the
            // same PlanClass objects in the same order. A flag set through either one is seen
            // through both.
            this.planList.addAll(countryList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.v("ConvertView", String.valueOf(position));

            ViewHolder holder;

            // A new row gets its holder and checkbox listener only once, and recycled rows reuse
            // both. For that reason the listener must not capture a particular plan.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.inflater_plan_list, null);

                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
                convertView.setTag(holder);

                // A direct tap on the checkbox does not reach onItemClick. This handler repeats
                // its count and action-bar logic, but takes the new state from the checkbox
                // instead of toggling it.
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v;
                        // The tag is reset to the bound plan on every getView call. After
                        // recycling, it therefore names the plan now shown, not the one the row
                        // was built for.
                        PlanClass plan = (PlanClass) cb.getTag();
                        plan.setSelected(cb.isChecked());

                        if (cb.isChecked()) {
                            checkboxCount += 1;
                        } else {
                            checkboxCount -= 1;
                        }

                        if (checkboxCount == 0) {
                            if (mMode != null)
                                mMode.finish();
                        } else if (showActionMode) {
                            mMode = startSupportActionMode(new AnActionModeOfEpicProportions());
                            showActionMode = false;
                        }
                    }
                });
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            PlanClass plan = planList.get(position);
            // Row text is the number in brackets followed by the name, for example "(904) - Jeevan
            // Arogya".
            holder.textView.setText("(" + plan.getPlanNo() + ") - " + plan.getPlanName());
            // Setting the checkbox from the stored flag on every bind stops a recycled row from
            // showing the previous plan's tick. setChecked does not fire the OnClickListener, so
            // the count is not changed.
            holder.checkBox.setChecked(plan.isSelected());
            holder.checkBox.setTag(plan);

            return convertView;

        }

    }

    /**
     * Drives the contextual action bar: it inflates plan_activity_menu when the bar starts and
     * turns a tap on its menu into the final selection.
     */
    final class AnActionModeOfEpicProportions implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {

            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.plan_activity_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed, so it is built only
            // once, in onCreateActionMode.
            return false;
        }

        /**
         * The tapped item is not inspected, so any entry in the action menu ends the selection the
         * same way.
         */
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            // Collect the selected plans and return them to the caller
            StringBuffer responseText = new StringBuffer();
            responseText.append("The following plans were added...\n");
            // Reads the adapter's list directly; the click handlers set the selected flags on
            // these same objects.
            ArrayList<PlanClass> countryList = dataAdapter.planList;
            ArrayList<PlanClass> plansSelected = new ArrayList<>();
            boolean isTrialExpired = false;
            boolean showExpiredToast = false;
            for (int i = 0; i < countryList.size(); i++) {
                PlanClass plan = countryList.get(i);
                //Identifying the selected Plan
                if (plan.isSelected()) {
                    // When isTrialExpired is set, only a plan numbered 814 (compared after
                    // trimming, ignoring case) is kept. Any other selected plan is dropped and
                    // sets showExpiredToast.
                    if (isTrialExpired) {
                        // Here checking for the 814 plan
                        if (plan.planNo.trim().equalsIgnoreCase("814")) {
                            responseText.append("\n" + plan.planName);
                            plansSelected.add(plan);
                        } else {
                            showExpiredToast = true;
                        }
                    } else {
                        responseText.append("\n" + plan.planName);
                        plansSelected.add(plan);
                    }
                }
            }
            // If the warning was raised, the screen stays open with the selection intact and
            // nothing is returned.
            if (showExpiredToast) {
                Toast.makeText(getApplicationContext(), "Since your Trial period is expired, You will be able to use only 814-New Endowment Plan.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), responseText + "\n", Toast.LENGTH_LONG).show();
                // The starting Intent is reused as the result. setResult keeps the object itself,
                // and the extras are put on it before finish delivers it to the caller.
                Intent i = getIntent();
                setResult(100, i);
                i.putExtra("plansChosen", true);
                // The plans go back as a parcelable list, so PlanClass must be Parcelable.
                i.putParcelableArrayListExtra("plansSelected", plansSelected);
                finish();
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs both when the user closes the bar and after mMode.finish(). It re-arms
            // showActionMode so the next tick can open a new bar, and leaves checkboxCount as it
            // is.
            showActionMode = true;
            mMode = null;
        }
    }

}
