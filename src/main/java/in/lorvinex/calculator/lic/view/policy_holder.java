/*
 * Lists every saved row of the policy_holder table in the local SQLite database and lets the user
 * search, open or delete them. onCreate reads all rows into CustomerDetails objects, hands them to
 * MynewCustomAdapter, opens OpenSavedPlansActivity with the record id when a row is tapped, and
 * filters the list on each change to the search box. The adapter keeps two list references, the
 * rows now shown and the full set; filtering replaces the first, and deleting a row removes it
 * from both lists and from the database.
 */
package in.lorvinex.calculator.lic.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import in.lorvinex.calculator.lic.model.DatabaseHandler;
import in.lorvinex.calculator.lic.view.fragments.CustomerDetails;
import in.lorvinex.premiumcalculator.lic.R;

import java.util.ArrayList;

public class policy_holder extends ActionBarActivity {


    /**
     * Replaced by the delete handler, which opens its own handler for each deletion.
     */
    DatabaseHandler dbHandler;
    MynewCustomAdapter dataAdapter;
    /**
     * Rows in cursor order; the adapter receives this list as both its shown list and its full
     * list.
     */
    ArrayList<CustomerDetails> plansArrayListObjects = new ArrayList<CustomerDetails>();
    /**
     * The pid of each row as text; passed only to the ArrayAdapter base, while rows are drawn from
     * the CustomerDetails lists.
     */
    ArrayList<String> plansArrayListString = new ArrayList<String>();
    ListView list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_holder);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        list = (ListView) findViewById(R.id.listSaveView);

        EditText search_edt = (EditText) findViewById(R.id.search_edt);

        dbHandler = new DatabaseHandler(this);
        SQLiteDatabase db = dbHandler.getWritableDatabase();


        String sql = "select * from policy_holder";
        Cursor cursor = db.rawQuery(sql, null);


        // On an empty table moveToFirst is false: no adapter is created, the list stays empty and
        // the search listener does nothing because dataAdapter stays null.
        if (cursor.moveToFirst()) {
            do {
                // Read only for the log line; the same column is read again for setCustId.
                int id = cursor.getInt(cursor.getColumnIndex("pid"));
                __("id now=" + id);
                CustomerDetails custObject = new CustomerDetails();
                custObject.setCustId(cursor.getInt(cursor.getColumnIndex("pid")));
                custObject.setPlanNo(cursor.getString(cursor.getColumnIndex("pplanNo")));
                custObject.setPlanName(cursor.getString(cursor.getColumnIndex("pplanName")));
                custObject.setCustName(cursor.getString(cursor.getColumnIndex("pcusName")));
                custObject.setSa(cursor.getString(cursor.getColumnIndex("psa")));
                custObject.setDate(cursor.getString(cursor.getColumnIndex("pdate")));
                custObject.setExpdate(cursor.getString(cursor.getColumnIndex("pexpiresAt")));
                custObject.setCustMail(cursor.getString(cursor.getColumnIndex("pcusMail")));
                custObject.setCustMobNo(cursor.getString(cursor.getColumnIndex("pcusMob")));
                plansArrayListObjects.add(custObject);
                plansArrayListString.add(cursor.getString(cursor.getColumnIndex("pid")));


            } while (cursor.moveToNext());

            dataAdapter = new MynewCustomAdapter(policy_holder.this, R.layout.list_saved_plans,
                    plansArrayListObjects);
            list.setAdapter(dataAdapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The name view's tag holds the custId set in getView; it is sent as text in
                    // the extra tag, with what set to PolicyHolder.
                    ViewHolder holder = (ViewHolder) view.getTag();
                    String tag = holder.NameTextView.getTag().toString();
                    __("tag got=" + tag);
                    Intent i = new Intent(getApplicationContext(), OpenSavedPlansActivity.class);
                    i.putExtra("tag", tag);
                    i.putExtra("what", "PolicyHolder");
                    startActivity(i);
                }
            });
        }
        // The rows are already copied into objects, so cursor and database can be closed here
        // without affecting the list.
        cursor.close();
        db.close();
        search_edt.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (dataAdapter != null) {
                    // Runs the adapter's filter on each change; matching happens off the UI thread
                    // and the shown list is swapped when results arrive.
                    dataAdapter.getFilter().filter(s);
                }
            }

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });


    }
    private class MynewCustomAdapter extends ArrayAdapter<String> {
        /**
         * The rows now shown; publishResults replaces this reference with each filter result.
         */
        private ArrayList<CustomerDetails> plansArrayListObjects;
        /**
         * The full set of rows that every filter searches; it starts as the same list object as
         * the shown one.
         */
        private ArrayList<CustomerDetails> plansArrayListObjects2;



        @Override
        public int getCount() {
            // Counting the shown list, not the string list given to the base class, is what lets
            // filtering change the number of visible rows.
            return plansArrayListObjects.size();
        }

        public MynewCustomAdapter(Context context, int textViewResourceId, ArrayList<CustomerDetails> testPlansArrayList) {
            super(context, textViewResourceId, plansArrayListString);
            this.plansArrayListObjects = testPlansArrayList;
            plansArrayListObjects2=testPlansArrayList;

        }

        public View getView(final int position, View convertView, ViewGroup parent) {


            ViewHolder holder = null;

            // A new view gets its child views looked up once and stored in a ViewHolder tag; a
            // recycled view reuses that holder.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.for_policy_holder_list, null);

                holder = new ViewHolder();
                holder.NameTextView = (TextView) convertView.findViewById(R.id.user_name);
                holder.PlanNoTextView = (TextView) convertView.findViewById(R.id.user_policy_number);
                holder.dateTextView = (TextView) convertView.findViewById(R.id.exp_date_policy);
                holder.MobileNumber = (TextView) convertView.findViewById(R.id.mobile_number_for_policy_holder);
                holder.policyNumber = (TextView) convertView.findViewById(R.id.planPolicyName);
                holder.delete = (ImageView) convertView.findViewById(R.id.delete_policy_holder);
                convertView.setTag(holder);
            } else {


                __("convert View Not Null");


                holder = (ViewHolder) convertView.getTag();
            }
            CustomerDetails custObject = (CustomerDetails) plansArrayListObjects.get(position);


            // PlanNoTextView shows the saved date, dateTextView the expiry date, and policyNumber
            // shows plan number and plan name joined by a hyphen.
            holder.PlanNoTextView.setText(custObject.getDate());
            holder.NameTextView.setText(custObject.getCustName());
            holder.dateTextView.setText(custObject.getExpdate());
            holder.MobileNumber.setText(custObject.getCustMobNo());
            // This tag is the row id read by both the item click and the delete handler.
            holder.NameTextView.setTag(custObject.getCustId());
            holder.policyNumber.setText(custObject.getPlanNo() + "-" + custObject.getPlanName());

            // The delete handler reads name and id from these views when it runs, while position
            // is fixed at the value the row was bound with.
            final ViewHolder finalHolder = holder;
            final ViewHolder finalHolder1 = holder;
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(getContext())
                            .setTitle("Are sure you want to delete?")
                            .setIcon(R.drawable.ic_delete_forever_black_18dp)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Removes from the shown list by the position captured when
                                    // the row was bound, and from the full list as well.
                                    CustomerDetails removed = plansArrayListObjects.remove(position);
                                    // With no filter active, or after an empty search restored the
                                    // full list, both fields are the same list, so the removal
                                    // above already covers it.
                                    if (plansArrayListObjects2 != plansArrayListObjects) {
                                        plansArrayListObjects2.remove(removed);
                                    }
                                    dbHandler = new DatabaseHandler(getContext());
                                    SQLiteDatabase db;
                                    db = dbHandler.getWritableDatabase();
                                    String s1 = finalHolder.NameTextView.getText().toString();
                                    String s2 = finalHolder1.NameTextView.getTag().toString();
                                    // The row is deleted only when both the shown name and the
                                    // tagged id match, with both passed as bound arguments.
                                    String query = "delete from policy_holder where pcusName = ? and pid = ?";
                                    db.execSQL(query, new Object[]{s1, s2});
                                    db.close();
                                    // Redraws from the shortened shown list.
                                    notifyDataSetChanged();
                                    Toast.makeText(getContext(), "Data deleted", Toast.LENGTH_LONG).show();
                                }

                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                }
            });


            return convertView;
        }

        public Filter getFilter() {
            Filter filter = new Filter() {

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Results come back on the UI thread; the shown list becomes the result list,
                    // and the full list is left as it is.
                    plansArrayListObjects = (ArrayList<CustomerDetails>) results.values;
                    notifyDataSetChanged();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    FilterResults filterResults = new FilterResults();
                    // An empty or null search returns the full list object itself, so afterwards
                    // the shown and full fields point to the same list again.
                    if (constraint == null || constraint.length() == 0) {
                        filterResults.values = plansArrayListObjects2;
                        filterResults.count = plansArrayListObjects2.size();
                    } else {
                        // Matching is a case-insensitive substring test on name or mobile number,
                        // so typing 98 keeps every row whose number contains those two digits.
                        String sConstraint = constraint.toString().toLowerCase();
                        ArrayList<CustomerDetails> sortedData = new ArrayList<CustomerDetails>();
                        for (CustomerDetails data : plansArrayListObjects2) {
                            if (data.getCustName().toLowerCase().contains(sConstraint)||data.getCustMobNo().toLowerCase().contains(sConstraint))
                                sortedData.add(data);
                        }
                        filterResults.values = sortedData;
                        filterResults.count = sortedData.size();
                    }
                    return filterResults;

                }

            };
            return filter;
        }


    }
    /**
     * Caches the child views of one list row so recycled rows skip findViewById.
     */
    private class ViewHolder {

        TextView NameTextView;
        TextView PlanNoTextView;
        TextView dateTextView;
        TextView MobileNumber;
        ImageView delete;
        TextView policyNumber;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is handled here and reported as consumed; other items return the superclass result.
        boolean flag = true;
        switch (item.getItemId()) {

            case android.R.id.home:
                // Up button in action bar clicked; go back
                onBackPressed();
                break;

            default:
                flag = super.onOptionsItemSelected(item);


        }

        return flag;
    }

    /**
     * Debug output to standard out with a fixed prefix.
     */
    public void __(String s) {
        System.out.println("MasterFrag ==> " + s);
    }

}
