/*
 * Shows the premium summary of a family health plan quote from values passed in the starting
 * intent: a map of yearly and half-yearly totals and taxes, plus a parcelable list of MemberObject
 * entries. callarray fills the total views, adds one table row per member and builds the share
 * text in fields; callingShare then opens the share chooser at once when the share extra is true.
 * The action bar offers calling the customer and sharing: SMS gets a short text with totals only,
 * other apps get the full text with every member, the member count and the agent details from
 * InfoContainer.
 */
package in.lorvinex.calculator.lic.view.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import in.lorvinex.calculator.lic.view.BaseActivity;
import in.lorvinex.calculator.lic.view.InfoContainer;
import in.lorvinex.premiumcalculator.lic.R;

import java.util.ArrayList;
import java.util.HashMap;

public class JeevanArogyaSummary extends BaseActivity {
    /**
     * Holds only the block of the member handled last; shareContent collects all of them.
     */
    String textToShare = null;
    /**
     * shareContent starts empty and gains one block per member; premium holds the totals block;
     * custMobileNo is the target for both the call and the SMS.
     */
    String shareContent = "", custMobileNo,premium,PIname;
    String YearPremiumWithTaxStr,halfPremiumWithTaxStr;
    /**
     * Number of members in the list, including the proposer, quoted in the full share text.
     */
    int memberCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        __("in JeevanArogyaSummary");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.total_premium_inflate);
        // callarray runs first because it fills shareContent, premium, memberCount and the mobile
        // number that the share dialog uses.
        callarray();
        callingShare();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void callingShare() {
        // getBoolean returns false when the key is absent, so the dialog opens on start only when
        // the caller set the extra to true.
        Boolean share = getIntent().getExtras().getBoolean("share");//getting the value of the intended activity
        if (share) {
            sendShareContent();//calling the sendShareContent func when share is true
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_test, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void callarray() {
        // A key missing from the map gives null, and setText with null shows an empty view.
        HashMap<String, String> hashMap = (HashMap<String, String>) getIntent().getSerializableExtra("totalPremiumHashMap");

        custMobileNo = hashMap.get("mobileNo");
        PIname=hashMap.get("PIname");
        __("in JeevanArogyaSummary mob no  = " + custMobileNo);

        //getting the premium and tax values from the intent's map

        String totalYearPremiumStr = hashMap.get("totalYearPremium");
        String totalHalfPremiumStr = hashMap.get("totalHalfPremium");
        String yearTaxStr = hashMap.get("yearTax");
        String halfTaxStr = hashMap.get("halfTax");
        String YearPremiumWithTaxStr = hashMap.get("YearPremiumWithTax");
        String halfPremiumWithTaxStr= hashMap.get("HalfPremiumWithTax");

        //initializing the textview fields to set the retreived text
        TextView	yearPremiumAmt = (TextView) findViewById(R.id.yearPremiumAmt);
        TextView	yearTaxAmt = (TextView) findViewById(R.id.yearTaxAmt);
        TextView	totalYearPremiumAmt = (TextView) findViewById(R.id.totalYearPremiumAmt);
        TextView	halfYearPremiumAmt = (TextView) findViewById(R.id.halfYearPremiumAmt);
        TextView	halfYearTaxAmt = (TextView) findViewById(R.id.halfYearTaxAmt);
        TextView	totalhalfYrPremiumAmt = (TextView) findViewById(R.id.totalhalfYrPremiumAmt);

        ///setting the value of the texviews of the shown pge

        yearPremiumAmt.setText(totalYearPremiumStr);
        yearTaxAmt.setText(yearTaxStr);
        totalYearPremiumAmt.setText(YearPremiumWithTaxStr);
        halfYearPremiumAmt.setText(totalHalfPremiumStr);
        halfYearTaxAmt.setText(halfTaxStr);
        totalhalfYrPremiumAmt.setText(halfPremiumWithTaxStr);

        //getting the arraylist of members


        ArrayList<MemberObject> obj = getIntent().getExtras().getParcelableArrayList("summaryArrayList");
        memberCount = obj.size();
        __("Item Coumt= " + memberCount);
        String SAStr = null;

        for (MemberObject o : obj) {
            __("iterating" + o);

            TableLayout tl = (TableLayout) findViewById(R.id.summarytableLayout);
            TableRow tr = new TableRow(this);
            // Row content fills the row's width and height with weight 1.
            TableRow.LayoutParams params = new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.MATCH_PARENT,
                    1.0f);
            LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View viewContainer = vi.inflate(R.layout.member_premium_inflate, null);

            TextView	nameTV = (TextView) viewContainer.findViewById(R.id.title);
            TextView	ageTV = (TextView) viewContainer.findViewById(R.id.subTitle);
            TextView	HCBTV = (TextView) viewContainer.findViewById(R.id.HCBAmt);
            TextView	SATV = (TextView) viewContainer.findViewById(R.id.SAamt);
            TextView	yearPremiumTV = (TextView) viewContainer.findViewById(R.id.yearPremiumAmt);
            TextView	halfPremiumTv = (TextView) viewContainer.findViewById(R.id.halfPremiumAmt);

            nameTV.setText(o.name);
            ageTV.setText(o.age + " Years, " + o.gender);
            HCBTV.setText(o.hcb);

                    //setting the SA string based on the HCB and writing to Sastr
            if (o.hcb.equals("1000")) {
                SATV.setText("1,00,000");
                SAStr = "1,00,000";
            } else if (o.hcb.equals("2000")) {
                SATV.setText("2,00,000");
                SAStr = "2,00,000";
            } else if (o.hcb.equals("3000")) {
                SATV.setText("3,00,000");
                SAStr = "3,00,000";
            } else if (o.hcb.equals("4000")) {
                SATV.setText("4,00,000");
                SAStr = "4,00,000";
            }

            yearPremiumTV.setText(o.yearPremium);
            halfPremiumTv.setText(o.halfPremium);



            tr.addView(viewContainer, params);

            tl.addView(tr);

            //creating the text to share which is shown in share

            textToShare = "\n\n" + o.name + "\nAge: " + o.age + "\nHCB: " + o.hcb + "\nSA: " + SAStr + "\nY: " + o.yearPremium + "\nH: " + o.halfPremium;

            //appending multiple shares content to single string called shareContent
            shareContent = shareContent + textToShare;
            __("shareContent II :" + textToShare + "totalyrpr:" + YearPremiumWithTaxStr + "halfyrpre:" + halfPremiumWithTaxStr);
        }


        // Built after the loop from the with-tax totals read from the map, so it appears once, not
        // per member.
        premium =
                "\n\nYearly Premium: " + YearPremiumWithTaxStr +
                        "\nHalf Yly Premium: " + halfPremiumWithTaxStr;



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // Home returns true at once; call and share break out and return whatever the superclass
        // returns.
        switch (item.getItemId()) {

            case android.R.id.home:
                // Up button in action bar clicked; go back
                onBackPressed();
                return true;

            case R.id.action_call:
                __("calling...");//calling method to call customer
                intent = new Intent(Intent.ACTION_CALL);
                // ACTION_CALL dials the number directly instead of opening the dialer, which needs
                // the CALL_PHONE permission at run time.
                intent.setData(Uri.parse("tel:" + custMobileNo));
                startActivity(intent);
                break;
            case R.id.action_share:
                sendShareContent();
                break;

            default:
                break;


        }

        return super.onOptionsItemSelected(item);

    }

    private void sendShareContent() {
        // The tapped index selects the label, and only the label SMS takes the SMS branch.
        final CharSequence[] items = {"SMS", "Others (Like Email, Whatsapp, etc.,)"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                // Both texts are built on each tap, from the field values as they are at that
                // moment.
                String share = "Dear " + PIname + "," + "\n\nYour LIC's Jeevan Arogya Plan(904) Policy Quote is given below:" + "\n\nYour Policy Covers :" + shareContent + "\n\nTotal Premium With Tax:" + premium + "\n\nTotal No.of FamilyMembers Covered(Including Proposer): " + memberCount + "\n\n(Disclaimer: The above shown premium is for indicative purpose only)" + "\n\nRegards,\n" + InfoContainer.NAME + "\n" + InfoContainer.MOBILE_NO;
                // The SMS text has only the greeting and the totals block, leaving out the member
                // blocks and count.
                String shortShare = "Dear " + PIname + "," + "\n\nYour LIC's Jeevan Arogya Plan(904) Policy Quote is given below:" + "\n\nTotal Premium With Tax:" + premium ;
                if (items[item].equals("SMS")) {
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                    // The sms: URI addresses the message to the customer's number, and the
                    // sms_body extra prefills the text.
                    smsIntent.setData(Uri.parse("sms:"+custMobileNo));
                    smsIntent.putExtra("sms_body", shortShare);
                    startActivity(Intent.createChooser(smsIntent, "How do you want to share?"));
                } else {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, share);
                    startActivity(Intent.createChooser(sendIntent, "How do you want to share?"));
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
}
