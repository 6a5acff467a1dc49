/*
 * Lists saved plans from TABLE_SAVED_PLANS, filters them by typed text, deletes them on
 * confirmation and opens a tapped one in OpenSavedPlansActivity. onCreate reads every row once
 * into CustomerDetails objects, closes the database and hands the list to MyCustomAdapter; the
 * search field drives that adapter's Filter. The adapter keeps the full list in copyArryaList and
 * the rows on screen in plansArrayListObjects. These are the same list object until a non-empty
 * filter publishes a new list, and again after the filter text is cleared. Each row's ViewHolder
 * stores the customer id as the name view's tag, and the click handler reads it from there.
 */
package in.lorvinex.calculator.lic.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import in.lorvinex.calculator.lic.model.DatabaseHandler;
import in.lorvinex.calculator.lic.view.fragments.CustomerDetails;
import in.lorvinex.premiumcalculator.lic.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LoadSavedPlansActivity extends BaseActivity{
	ListView list ;
	/**
	 * Given to the adapter as its shown list; plansArrayListString holds the same ids as strings
	 * and only feeds the ArrayAdapter superclass.
	 */
	ArrayList<CustomerDetails> plansArrayListObjects = new ArrayList<CustomerDetails>();
	ArrayList<String> plansArrayListString = new ArrayList<String>();
	MyCustomAdapter dataAdapter;
	DatabaseHandler dbHandler;



	SearchView search;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		__("entered loadsavedPlans");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_saved_plans);
		list = (ListView)findViewById(R.id.listSaveView);
		EditText search_edt = (EditText) findViewById(R.id.search_edt);

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			dbHandler = new DatabaseHandler(this);
			db = dbHandler.getWritableDatabase();
			// The tab between "order" and "by" is ordinary SQL whitespace; rows come back sorted
			// by the text of the date column, descending.
			String sql = "select * from TABLE_SAVED_PLANS order\tby date DESC;";
			cursor = db.rawQuery(sql, null);
			// With zero rows neither the adapter nor the click listener is set, so dataAdapter
			// stays null.
			if (cursor.moveToFirst())
			{
				do {

					int id =cursor.getInt(cursor.getColumnIndex("id"));
					__("id now="+id);
					CustomerDetails custObject = new CustomerDetails();
					custObject.setCustId(cursor.getInt(cursor.getColumnIndex("id")));
					custObject.setPlanNo(cursor.getString(cursor.getColumnIndex("planNo")));
					custObject.setPlanName(cursor.getString(cursor.getColumnIndex("planName")));
					custObject.setCustName(cursor.getString(cursor.getColumnIndex("cusName")))	;
					custObject.setSa(cursor.getString(cursor.getColumnIndex("sa")));
					custObject.setDate(cursor.getString(cursor.getColumnIndex("date"))) ;
					custObject.setCustMail(cursor.getString(cursor.getColumnIndex("cusMail")));
					custObject.setCustMobNo(cursor.getString(cursor.getColumnIndex("cusMob"))) ;
					plansArrayListObjects.add(custObject);
					plansArrayListString.add(cursor.getString(cursor.getColumnIndex("id")));
				}while (cursor.moveToNext());
				// getView inflates its own row layout, so the layout id given here is not used to
				// draw rows.
				dataAdapter= new MyCustomAdapter(this, R.layout.list_saved_plans,plansArrayListObjects);
				list.setAdapter(dataAdapter);
				list.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{

					@Override
					public void onItemClick(AdapterView<?> arg0, View convertView,
											int arg2, long arg3) 
					{

						// The tag was set in getView to the customer id; it is sent as the "tag"
						// extra, with "what" set to "Policy".
						ViewHolder holder = (ViewHolder) convertView.getTag();
						String tag = holder.NameTextView.getTag().toString();
						__("tag got="+tag);
						Intent i = new Intent(getApplicationContext(),OpenSavedPlansActivity.class);
						i.putExtra("tag", tag);
						i.putExtra("what", "Policy");
						startActivity(i);


					}
				});//end of listview.setOnClickListener
			}//end of if(cursor.moveToFirst)


		}//end of try block
		catch (Exception e)
		{
			// An error here is only logged; if it happens inside the loop, the list is left with
			// no adapter.
			__("getTariff Exception"+e.getMessage());
		}
		finally
		{
			// Both are null-checked because an earlier failure may leave either unopened; the
			// cursor is closed before its database.
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		// Up is handled in onOptionsItemSelected as a back press.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		search_edt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// no adapter exists when there are no saved plans
				if (dataAdapter != null) {
					dataAdapter.getFilter().filter(s);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}



	/**
	 * Draws CustomerDetails rows from plansArrayListObjects, filters by name, mobile or plan
	 * number, and deletes a row both from its lists and from the database.
	 */
	public class MyCustomAdapter extends ArrayAdapter<String> implements Filterable
	{

		private ArrayList<CustomerDetails> plansArrayListObjects;
		private ArrayList<CustomerDetails> copyArryaList;

		public MyCustomAdapter(Context context, int textViewResourceId,
							   ArrayList<CustomerDetails> plansArrayListObjects) {
			// The superclass receives the id-string list, but getCount and getItem are overridden
			// to read plansArrayListObjects, so the row count follows the shown objects.
			super(context, textViewResourceId, plansArrayListString);
			this.plansArrayListObjects = plansArrayListObjects;
			// Both references start as the activity's list; filtering later reassigns only
			// plansArrayListObjects.
			this.copyArryaList = plansArrayListObjects;
		}


		@Override
		public int getCount() {
			return plansArrayListObjects.size();

		}//end of getCount()

		@Override
		public String getItem(int position) {
			// Returns the CustomerDetails object's toString() result, not the id string held by
			// the superclass.
			return String.valueOf(plansArrayListObjects.get(position));
		}//end of getItem

		@Override
		public View getView (final int position, View convertView, ViewGroup parent)
		{
			__("ConvertView"+String.valueOf(position));
			ViewHolder holder = null;
			// Inflates and looks up the child views only when no recycled view is given; the
			// holder is kept as the view's tag so later binds skip findViewById.
			if(convertView==null)
			{
				__("convertView Null So Proceeding");
				LayoutInflater vi;
				vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// With a null parent, the row root's layout params from XML are not applied.
				convertView = vi.inflate(R.layout.custom_list_inflater, null);
				holder = new ViewHolder();
				holder.NameTextView = (TextView) convertView.findViewById(R.id.title);
				holder.PlanNoTextView = (TextView) convertView.findViewById(R.id.subTitle);
				holder.SATextView = (TextView)convertView.findViewById(R.id.subTitle2);
				holder.PhoneNumber = (TextView)convertView.findViewById(R.id.phoneNumber);
				holder.DateTextView = (TextView) convertView.findViewById(R.id.thirdTitle);
				holder.TimeTextView = (TextView) convertView.findViewById(R.id.thirdTitle2);
				holder.popup = (ImageView) convertView.findViewById(R.id.popupmenu);
                holder.deleteSavedData = (ImageView) convertView.findViewById(R.id.deleteSavedData);
				convertView.setTag(holder);
			}//end of if(convertView==null)

			else
			{
				__("convert View Not Null");
				holder = (ViewHolder) convertView.getTag();

			}//end of else

			try
			{
				// The SA view is filled with the mail address; the sum assured appears only in the
				// log line below.
				CustomerDetails custObject = plansArrayListObjects.get(position);
				holder.NameTextView.setText(custObject.getCustName());
				holder.PlanNoTextView.setText(custObject.getPlanNo()+" - "+custObject.getPlanName());
				holder.SATextView.setText(custObject.getCustMail());
				holder.PhoneNumber.setText(custObject.getCustMobNo());
				__("planno,planename,sa =" +custObject.getPlanNo()+","+custObject.getPlanName()+","+custObject.getSa());
				try
				{
					String dateNow = custObject.getDate();
					// The stored date must match yyyy-MMM-dd HH:mm; it is shown again as
					// dd-MMM-yyyy plus a 12-hour time. On a ParseException the date and time views
					// are not set and keep whatever the recycled view last showed.
					DateFormat formatter = new SimpleDateFormat("yyyy-MMM-dd HH:mm");
					Date date = formatter.parse(dateNow);
					String dateStr = new SimpleDateFormat("dd-MMM-yyyy").format(date);
					// Gives 12-hour time followed by an AM/PM marker.
					String timeStr = new SimpleDateFormat("hh:mm aa").format(date);
					__("dateStr ="+dateStr+"TimeStr"+timeStr);
					holder.DateTextView.setText(dateStr);
					holder.TimeTextView.setText(timeStr);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Stored as an Integer; the click handler turns it into a string with toString.
				holder.NameTextView.setTag(custObject.getCustId());

			}//end of try
			catch(Exception e)
			{	e.getMessage();}

			// The listener is replaced on each bind so it captures this row's position.
			holder.deleteSavedData.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
                    try {
                        new AlertDialog.Builder(getContext()).setIcon(R.drawable.ic_delete_forever_black_18dp)
                                .setTitle("Click Yes To Confirm").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // One list entry is removed, and the SQL deletes the saved plan
                                // with that entry's id.
                                CustomerDetails removed = plansArrayListObjects.remove(position);
                                // Under an active filter the shown list is a separate object, so
                                // the entry must also leave the full list, or clearing the filter
                                // would bring it back; when both are the same list, the one remove
                                // already did that.
                                if (copyArryaList != plansArrayListObjects) {
                                    copyArryaList.remove(removed);
                                }
                                // A new handler replaces the activity field on each delete, and
                                // its database is closed right after the statement.
                                dbHandler = new DatabaseHandler(getContext());
                                SQLiteDatabase db = dbHandler.getWritableDatabase();
                                String q = "delete from TABLE_SAVED_PLANS where id = ?";
                                // The id is passed as a bound argument, not concatenated into
                                // the SQL.
                                db.execSQL(q, new Object[]{removed.getCustId()});
                                db.close();
                                // Redraws from the shortened shown list; getCount reads its new
                                // size.
                                notifyDataSetChanged();
                                Toast.makeText(getContext(), "Data deleted", Toast.LENGTH_LONG).show();
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    } catch (Exception e){
                        e.getMessage();
                    }
				}
			});
			return convertView;

		}//end of getView

		/**
		 * A new Filter is returned on every call, and the search watcher asks for one on each text
		 * change. performFiltering runs on a worker thread, publishResults on the UI thread.
		 */
		@Override
		public Filter getFilter() {
			return new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults filterResults = new FilterResults();
					// Matching is case-insensitive on name, mobile number or plan number: "ram"
					// matches a name containing "Ram", and "81" matches a plan number such as
					// "814". A null or empty constraint returns copyArryaList itself.
					if (constraint != null && constraint.length() != 0){
						String sConstraint = constraint.toString().toLowerCase();
						ArrayList<CustomerDetails> sortedData = new ArrayList<>();
						for (CustomerDetails data :  copyArryaList){
							if (data.getCustName().toLowerCase().contains(sConstraint) || data.getCustMobNo().toLowerCase().contains(sConstraint)
									|| data.getPlanNo().toLowerCase().contains(sConstraint)){
								sortedData.add(data);
							}
						}
						filterResults.values = sortedData;
						filterResults.count = sortedData.size();
					} else {
						filterResults.values = copyArryaList;
						filterResults.count = copyArryaList.size();
					}
					return filterResults;
				}

				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					// Only the shown list is replaced; copyArryaList stays the full list that
					// later filters search.
					plansArrayListObjects = (ArrayList<CustomerDetails>)results.values;
					notifyDataSetChanged();
				}
			};
		}
		/**
		 * Joins mobile and mail with ", ", putting "N/A" for either one that is an empty string;
		 * an empty mobile and a filled mail give "N/A, " followed by the mail.
		 */
		private CharSequence getContactinfo(CustomerDetails custObject) 
		{	
			String contactInfo = "N/A";
			String Weight = "N/A";
			if (!custObject.getCustMobNo().equals(""))
			{
				Weight = custObject.getCustMobNo();

			}//end of mobile number

			if (!custObject.getCustMail().equals(""))
			{
				contactInfo = custObject.getCustMail();
			}//end of mail

			CharSequence weightNtutor = Weight+", "+contactInfo;
			return weightNtutor;
		}//end of getContactInfo
	}//end of myAdapter class

	/**
	 * Caches a row's child views and is stored as that row view's tag.
	 */
	private class ViewHolder
	{

		TextView NameTextView;
		TextView PlanNoTextView;
		TextView SATextView;
		TextView PhoneNumber;
		TextView DateTextView;
		TextView TimeTextView;
		ImageView popup;
        ImageView deleteSavedData;

	}







    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.searechview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here; Home/Up goes back.
        boolean flag;
        // Home acts as back; every other item goes to the superclass.
        switch (item.getItemId()){
            case android.R.id.home :
                onBackPressed();
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    /**
     * Overrides the inherited __ so every log call in this activity prints to standard output with
     * a fixed prefix.
     */
    @Override
    public void __(String message) {
        System.out.println("MasterFrag ==> "+message);
    }
}
