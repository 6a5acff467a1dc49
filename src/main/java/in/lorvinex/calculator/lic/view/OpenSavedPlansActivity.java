/*
 * Loads one saved-plan or policy-holder record from SQLite, chosen by the launching intent's "tag"
 * id and "what" kind. It sets a shortened "planNo - planName" title and places a MasterFragment
 * for that plan in R.id.fragment_place. The mobile number read from the record is kept in a field
 * so that the call menu item can dial it later. callfragment runs from onCreate after
 * setContentView, because the fragment transaction needs the container view to exist.
 */
package in.lorvinex.calculator.lic.view;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import in.lorvinex.calculator.lic.model.DatabaseHandler;
import in.lorvinex.calculator.lic.view.fragments.DuplicateObject;
import in.lorvinex.calculator.lic.view.fragments.MasterFragment;
import in.lorvinex.premiumcalculator.lic.R;

public class OpenSavedPlansActivity extends BaseActivity {
    DatabaseHandler dbHandler;

    /**
     * Set by callfragment. It stays null until a matching row is read, and dialling in that case
     * uses "tel:null".
     */
    String cusMob = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Logs before super.onCreate; the overridden __ only prints, so it needs no activity
        // state.
        __("in opensaveActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opensaveplanactivity);


        callfragment();


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_test, menu);
        return super.onCreateOptionsMenu(menu);
    }


    public void callfragment() {

        String planNo = null, planName = null, cusName = null, cusMail = null, cusAge = null, term = null, ppt = null, sa = null, dab = null, bonus = null;
        Fragment fragment;
        __("callfrag");
        dbHandler = new DatabaseHandler(this);

        SQLiteDatabase db = dbHandler.getWritableDatabase();



        // Both extras are required: if the intent has no extras, or "what" is missing, a
        // NullPointerException is thrown here or at the comparison below.
        String savePlanId = getIntent().getExtras().getString("tag");
        String savePlanidGetwhat = getIntent().getExtras().getString("what");

        __("Id is = " + savePlanId);


        // Any kind other than "PolicyHolder" (compared ignoring case) reads Table_saved_plans by
        // id. Policy holders come from policy_holder by pid, whose columns carry a "p" prefix but
        // fill the same local variables.
        if (!savePlanidGetwhat.equalsIgnoreCase("PolicyHolder")) {

            String query=" select * from " + "Table_saved_plans" + " where id = ?  ";
            // The id is bound as a query argument instead of being concatenated into the SQL.
            Cursor cursor = db.rawQuery(query, new String[]{savePlanId});


            __("Query: - "+query);

            if (cursor.moveToFirst()) {
                // If several rows match, each pass of the loop overwrites the variables, so the
                // last row's values are used. With no match, they all stay null.
                do {
                    planNo = cursor.getString(cursor.getColumnIndex("planNo"));
                    planName = cursor.getString(cursor.getColumnIndex("planName"));
                    cusName = cursor.getString(cursor.getColumnIndex("cusName"));
                    cusMail = cursor.getString(cursor.getColumnIndex("cusMail"));
                    cusMob = cursor.getString(cursor.getColumnIndex("cusMob"));
                    cusAge = cursor.getString(cursor.getColumnIndex("cusAge"));
                    term = cursor.getString(cursor.getColumnIndex("term"));
                    ppt = cursor.getString(cursor.getColumnIndex("ppt"));
                    sa = cursor.getString(cursor.getColumnIndex("sa"));
                    dab = cursor.getString(cursor.getColumnIndex("dab"));
                    bonus = cursor.getString(cursor.getColumnIndex("bonus"));
                    String data = "planNo- " + planNo + "cusName- " + cusName + "cusMail- " + cusMail + "cusMob- " + cusMob + "cusAge- " + cusAge + "term- " + term + "ppt- " + ppt + "sa- " + sa + "dab- " + dab + "bonus- " + bonus + "";
                    __("data from sqlite are=" + data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } else {
            String queryPH =" select * from " + "policy_holder" + " where pid = ?  ";

            Cursor cursor = db.rawQuery(queryPH, new String[]{savePlanId});

            __("Query: - "+queryPH);
            if (cursor.moveToFirst()) {
                do {
                    planNo = cursor.getString(cursor.getColumnIndex("pplanNo"));
                    planName = cursor.getString(cursor.getColumnIndex("pplanName"));
                    cusName = cursor.getString(cursor.getColumnIndex("pcusName"));
                    cusMail = cursor.getString(cursor.getColumnIndex("pcusMail"));
                    cusMob = cursor.getString(cursor.getColumnIndex("pcusMob"));
                    cusAge = cursor.getString(cursor.getColumnIndex("pcusAge"));
                   term = cursor.getString(cursor.getColumnIndex("pterm"));
                    ppt = cursor.getString(cursor.getColumnIndex("pppt"));
                    sa = cursor.getString(cursor.getColumnIndex("psa"));
                    dab = cursor.getString(cursor.getColumnIndex("pdab"));
                    bonus = cursor.getString(cursor.getColumnIndex("pbonus"));
                    String pdata = "pplanNo- " + planNo + "pcusName- " + cusName + "pcusMail- " + cusMail + "pcusMob- " + cusMob + "pcusAge- " + cusAge + "pterm- " + term + "pppt- " + ppt + "psa- " + sa + "pdab- " + dab + "pbonus- " + bonus + "";
                    __("data from sqlite are=" + pdata);


                } while (cursor.moveToNext());
            }
            cursor.close();

        }
        // Both branches have closed their cursors by this point, and nothing below uses the
        // database, so it is closed before the values are used.
        db.close();

        DuplicateObject Obj = new DuplicateObject();

        Obj.Name = cusName;
        Obj.Mail = cusMail;
        Obj.MobNo = cusMob;
        Obj.Age = cusAge;
        Obj.Term = term;
        Obj.PPT = ppt;
        Obj.SumAssured = sa;
        Obj.DAB = dab;
        Obj.Bonus = bonus;


        String title = buildTitle(planNo, planName);
        setTitle(title);
        // The second argument is planNo with "-Load-" appended; for example, "814" becomes
        // "814-Load-".
        fragment = MasterFragment.newInstance(title, planNo + "-Load-");

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_place, fragment);
        // replace removes any fragment already in the container, so calling callfragment again
        // swaps in a new one.
        fragmentTransaction.commit();


    }

    /**
     * Caps the title at 30 characters. For example, plan "814" with a 35-character name gives 6 +
     * 35 = 41 characters, which is cut to the first 27 plus "..." for 30. A record that was not
     * found gives "null - null".
     */
    private String buildTitle(String planNo, String planName) {
        String title = planNo + " - " + planName;

        if (title.length() > 30) {
            title = title.substring(0, 27) + "...";
        }
        return title;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_call:
                __("calling...");

                // ACTION_CALL places the call directly instead of opening the dialer, which
                // Android allows only with the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + cusMob));
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }


    }

    @Override
    public void __(String message) {
        // Overrides BaseActivity's logger to print to standard output with a "Frag ==> " prefix.
        System.out.println("Frag" + " ==> " + message);
    }

}
