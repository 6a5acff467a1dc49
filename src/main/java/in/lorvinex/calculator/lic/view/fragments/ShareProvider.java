/*
 * Builds a plain-text policy quote from the launching intent's extras and the sender's saved
 * profile, then passes it to the system share chooser. onCreate loads the sender's name and mobile
 * number from the "user_info" preferences and then calls setShareIntent. setShareIntent reads the
 * extras, fills the premium-mode fields from the "test" list and picks one message template by
 * testing the "tag" extra for substrings in a fixed order. It then starts the chooser. The premium
 * fields are shared by the list loop, which writes them, and the templates, which read them.
 */
package in.lorvinex.calculator.lic.view.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import in.lorvinex.calculator.lic.view.SharedContents;

import java.util.ArrayList;

public class ShareProvider extends FragmentActivity implements SharedContents {

    /**
     * textToShare is assigned by exactly one template branch. Name and Mobilenumbers form the
     * signature that closes every template.
     */
    String textToShare,Name,Mobilenumbers;
    /**
     * First-year premium lines, one per payment mode. They start empty so that a mode missing from
     * the "test" list adds nothing to the message.
     */
    String year = "", half = "", qua = "", mon = "";
    /**
     * Second-year-onward lines. Only the loop's fallback branches set them, so for tags 822, 823,
     * 189, 816 and 817 they stay empty.
     */
    String yearNext = "", halfNext = "", quaNext = "", monNext = "";
    SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key yields an empty string, so an unsaved profile leaves the signature lines
        // blank rather than printing "null".
        preferences = getBaseContext().getSharedPreferences(
                "user_info", Context.MODE_PRIVATE);
        Name = preferences.getString("name", "");
        Mobilenumbers = preferences.getString("mobile_no", "");
        // This call must come after Name and Mobilenumbers are loaded, because every template
        // appends them.
        setShareIntent();
    }

    private void setShareIntent() {
        // getExtras() is dereferenced without a check. getString returns null for an absent key,
        // and concatenating a null prints "null" in the message.
        String title=getIntent().getExtras().getString("title");
        String tag=getIntent().getExtras().getString("tag");
        logMessage("title in setshaarecontent" + title);//TITLE Captured
        logMessage("tag in setshaarecontent" + tag);// Tag captured
        logMessage("called set share intent");
// dab stays "NIL" unless the "test" list contains "dab". In that case it is replaced by the "dab"
// extra with a leading space.
String dab="NIL";
        String term=getIntent().getExtras().getString("term");
        String sumAssure = getIntent().getExtras().getString("sumAssure");
        String singlePremiumAmt = getIntent().getExtras().getString("singlePremiumAmt");
        String LAamt = getIntent().getExtras().getString("LAamt");
        String SinglePremiumStrAkshay = getIntent().getExtras().getString("SinglePremiumStrAkshay");
         int termint1;
        // Maturity year is one past the term; no term gives 0
        if (term == null) {
            termint1 = 0;
        } else {
            // A term of "20" gives termint1 = 21, shown as "Maturity @ 21 Year". A non-numeric
            // term throws NumberFormatException.
            termint1 = Integer.parseInt(term) + 1;
        }
        String year2= getIntent().getExtras().getString("year2");
        logMessage("year2 is = "+year2);
        String year3= getIntent().getExtras().getString("year3");
        String half2=getIntent().getExtras().getString("half2");
        String half3= getIntent().getExtras().getString("half3");
        String qua2=getIntent().getExtras().getString("qua2");
        String qua3= getIntent().getExtras().getString("qua3");
        String mon2= getIntent().getExtras().getString("mon2");
        String mon3= getIntent().getExtras().getString("mon3");
        String single= getIntent().getExtras().getString("single");
        String bonus= getIntent().getExtras().getString("bonus");
        String FAB= getIntent().getExtras().getString("FAB");
        String ga= getIntent().getExtras().getString("ga");
        String saMatAmt=getIntent().getExtras().getString("saMatAmt");
        logMessage("term,dab,Sa = "+term+"&"+dab+"&"+sumAssure+"bonusAmt"+bonus+"FABAmt"+FAB);
        String totalMaturityAmountShare = getIntent().getExtras().getString("totalMaturityAmountShare");
        String totalDeathAmountShare = getIntent().getExtras().getString("totalDeathAmountShare");
        String survivalAmountShare = getIntent().getExtras().getString("survivalAmountShare");
        // All four survival lines repeat the same amount. Tag 821 uses all four and tag 820 uses
        // only the first three.
        String sb1="5th Yr: "+survivalAmountShare;
        String sb2="\n10th Yr: "+survivalAmountShare;
        String sb3="\n15th Yr: "+survivalAmountShare;
        String sb4="\n20th Yr: "+survivalAmountShare;
       String survivalAmount3 = getIntent().getExtras().getString("survivalAmount3");
       String survivalAmount2 = getIntent().getExtras().getString("survivalAmount2");
        logMessage("sB is = "+survivalAmount2+"SB"+survivalAmount3);

        // Each entry names a chosen payment mode ("yly", "hly", "qly", "mly") or "dab". Unknown
        // entries are ignored. A null list makes the for-each throw NullPointerException.
        ArrayList<String> dataArrayList = getIntent().getStringArrayListExtra("test");
        logMessage("dataarraylist is = "+dataArrayList);
        for(String array:dataArrayList)
        {
            logMessage("array is "+array);
            // The tag is matched by substring, so a tag that merely contains "822" takes this
            // branch. The tests run in order, so the first match wins.
            if (array.equals("yly")) {
                // Tags 822 and 823 use only the "3" extra under a full label and set no
                // second-year line.
                if (tag.indexOf("822") != -1 || tag.indexOf("823") != -1) {
                    year = "\n\nYearly Premium: " + year3 + "";
                } else if (tag.indexOf("189") != -1) {
                    year = "\n\nYLY: " + year3;
                } else {
                    // For example, year2 = "10,000" and year3 = "9,800" give a first-year line of
                    // "YLY: 10,000" and a second-year line of "YLY: 9,800".
                    year = "\n\nYLY: " + year2;
                    yearNext =  "\n\nYLY: " + year3;
                }

            } else if (array.equals("hly")) {
                if (tag.indexOf("822") != -1 || tag.indexOf("823") != -1) {
                    half = "\n\nHalf-Yearly Premium: " + half3 + "";
                } else if (tag.indexOf("189") != -1) {
                    half = "\nHLY: " + half3;
                } else {
                    half = "\nHLY: " + half2;
                    halfNext =  "\nHLY: " + half3 + "";
                }
            }
            else if(array.equals("qly"))
            {
                // Unlike the yearly and half-yearly cases, "qly" has no 822/823 branch, so those
                // tags fall into the two-value fallback.
                if (tag.indexOf("189") != -1) {
                    qua = "\nQLY: " +  qua3;
                } else {
                    qua = "\nQLY: " + qua2;
                    quaNext= "\nQLY: " + qua3;
                }
            }
            else if (array.equals("mly")) {
                // For tags 816 and 817, the monthly slot holds a single-premium line, which those
                // templates print right after the sum assured.
                if (tag.indexOf("816") != -1 || tag.indexOf("817") != -1) {
                    mon = "\n\nSingle Premium: " + mon3 + "";
                }
                else if (tag.indexOf("189")!= -1) {
                    mon = "\nECS/SSS: " + mon3;
                }
                else {
                    mon = "\nECS/SSS: " + mon2;
                    monNext= "\nECS/SSS: " + mon3;
                }
            }
            else if(array.equals("dab"))
                {
                    // The leading space separates the value from the "DAB:" label, which has no
                    // space of its own in the fallback template.
                    dab=" "+getIntent().getExtras().getString("dab");
                }
        }
        String name=getIntent().getExtras().getString("nametoshare");
        logMessage("name in setshaarecontent" + name);

        // Templates are chosen by the first matching test in this order. A tag containing both
        // "816" and "189" uses this branch.
        if (tag.indexOf("816") != -1) {
            logMessage("in bima ");
            // "-" marks a survival payout that does not apply. If both values are "-", the lines
            // stop at the 6th year. If only survivalAmount3 is "-", they run to the 9th year.
            // Otherwise they run to the 12th year. Both extras must be non-null, or equals throws.
            if ((survivalAmount2.equals("-")) && (survivalAmount3.equals("-"))) {
                textToShare = "Dear " + name
                        + ",\n\nYour LIC Policy Quote is given below:"
                        + "\n\nPlan: " + "(" + title + ")" + "\nTerm: " + term + " years"
                        + "\nS.A: " + sumAssure+mon + "\n\n" + "Survival Benefit:" +
                        "\n\n3rd Year: " + survivalAmountShare + "\n6th Year: " + survivalAmountShare + "\n\nMaturity @ " + termint1 + " Year: " + "\n\nSingle Premium Amount: " + singlePremiumAmt+ "\nLoyalty Addition: " + LAamt+"\nTotal: "+totalMaturityAmountShare + "\n\n(Disclaimer: The above shown premium is for indicative purpose only)" + "\n\nRegards," + ("\n") + Name + ("\n") + Mobilenumbers
                        + "";
            } else if (survivalAmount3.equals("-")) {
                textToShare = "Dear " + name
                        + ",\n\nYour LIC Policy Quote is given below:"
                        + "\n\nPlan: " + "(" + title + ")" + "\nTerm: " + term + " years"
                        + "\nS.A: " + sumAssure+mon + "\n\n" + "Survival Benefit:" +
                        "\n\n3rd Year: " + survivalAmountShare + "\n6th Year: " + survivalAmountShare + "\n9th Year: " + survivalAmountShare + "\n\nMaturity @ " + termint1 + " Year: " + "\n\nSingle Premium Amount: " + singlePremiumAmt+ "\nLoyalty Addition: " + LAamt+"\nTotal: "+totalMaturityAmountShare + "\n\n(Disclaimer: The above shown premium is for indicative purpose only)" + "\n\nRegards," + ("\n") + Name + ("\n") + Mobilenumbers
                        + "";
            } else {
                textToShare = "Dear " + name
                        + ",\n\nYour LIC Policy Quote is given below:"
                        + "\n\nPlan: " + "(" + title + ")" + "\nTerm: " + term + " years"
                        + "\nS.A: " + sumAssure+mon + "\n\n" + "Survival Benefit:" +
                        "\n\n3rd Year: " + survivalAmountShare + "\n6th Year: " + survivalAmountShare + "\n9th Year: " + survivalAmountShare + "\n12th Year: " + survivalAmountShare + "\n\nMaturity @ " + termint1 + " Year: " + "\n\nSingle Premium Amount: " + singlePremiumAmt+ "\nLoyalty Addition: " + LAamt+"\nTotal: "+totalMaturityAmountShare + "\n\n(Disclaimer: The above shown premium is for indicative purpose only)" + "\n\nRegards," + ("\n") + Name + ("\n") + Mobilenumbers
                        + "";
            }
        } else if (tag.indexOf("817") != -1) {
            logMessage("in 817 ");
            // The mon field here carries the single-premium line set by the loop. Maturity lists
            // the sum assured, bonus and FAB.
            textToShare = "Dear " + name
                    + ",\n\nYour LIC Policy Quote is given below:"
                    + "\n\nPlan: " + "(" + title + ")" + "\nTerm: " + term + " years"
                    + "\nS.A : Rs." + sumAssure + ""+mon+"\n\nMaturity @ "+termint1+" Year: "+ "\n\nS.A: "+sumAssure+"\nBonus: "+bonus+"\nFAB: "+FAB+"\nTotal: "+totalMaturityAmountShare + "\n\n(Disclaimer: The above shown premium is for indicative purpose only)" + "\n\nRegards," + ("\n") + Name + ("\n") + Mobilenumbers
                    + "";
       }  else if (tag.indexOf("821") != -1) {
            logMessage("in moneybacks ");
            // This template and the 820 one differ only in the 20th-year survival line. Maturity
            // uses saMatAmt rather than sumAssure.
            textToShare = "Dear " + name
                    + ",\n\nYour LIC Policy Quote is given below:"
                    + "\n\nPlan: " + "(" + title + ")" + "\nTerm: " + term + " years"
                    + "\nS.A : Rs." + sumAssure+"\nDAB: "+dab + "\n\n1st Yr Premium: " + year + "" + half + "" + qua + "" + mon+ "\n\n2nd yr Onwards:" + yearNext + "" + halfNext + "" + quaNext + "" + monNext+"\n\nSurvival Benefit:\n\n"+sb1+sb2+sb3+sb4+ "\n\nMaturity @ " + termint1 + " Year:" + "\n\nS.A: "+saMatAmt+"\nBonus: "+bonus+"\nFAB: "+FAB+"\nTotal: "+totalMaturityAmountShare+ "\n\n(Disclaimer: The above shown premium is for indicative purpose only)" + "\n\nRegards," + ("\n") + Name + ("\n") + Mobilenumbers
                    + "";
        } else if (tag.indexOf("820") != -1) {
            logMessage("in moneybacks ");
            textToShare = "Dear " + name
                    + ",\n\nYour LIC Policy Quote is given below:"
                    + "\n\nPlan: " + "(" + title + ")" + "\nTerm: " + term + " years"
                    + "\nS.A : Rs." + sumAssure+"\nDAB: "+dab + "\n\n1st Yr Premium: " + year + "" + half + "" + qua + "" + mon+ "\n\n2nd yr Onwards:" + yearNext + "" + halfNext + "" + quaNext + "" + monNext+"\n\nSurvival Benefit:\n\n"+sb1+sb2+sb3+ "\n\nMaturity @ " + termint1 + " Year:" + "\n\nS.A: "+saMatAmt+"\nBonus: "+bonus+"\nFAB: "+FAB+"\nTotal: "+totalMaturityAmountShare+ "\n\n(Disclaimer: The above shown premium is for indicative purpose only)" + "\n\nRegards," + ("\n") + Name + ("\n") + Mobilenumbers
                    + "";
        }
        else if (tag.indexOf("189") != -1) {
            logMessage("in akshay ");
            // This template has no term and no maturity section. The loop's annuity lines appear
            // under "Annuity Return".
            textToShare = "Dear " + name + ",\n\nYour LIC Policy Quote is given below:\n\nPlan: " + "(" + title + ")\nS.A: " + sumAssure + "\n\nSingle Premium: " + SinglePremiumStrAkshay+"\n\nAnnuity Return:" + year + "" + half + "" + qua + "" + mon+"\n\n(Disclaimer: The above shown premium is for indicative purpose only)" + "\n\nRegards," + ("\n") + Name + ("\n") + Mobilenumbers
                    + "";
        }
        else if (tag.indexOf("822") != -1 || tag.indexOf("823") != -1) {
            logMessage("in anmol amul ");
            // This template prints the raw term, like the other templates.
            textToShare = "Dear " + name
                    + ",\n\nYour LIC Policy Quote is given below:"
                    + "\n\nPlan: " + "(" + title + ")" + "\nTerm: " + term + " years"
                    + "\nS.A : Rs."+ sumAssure +""+ year + "" + half +"\n\nTotal Risk Cover: "+totalDeathAmountShare+ "\n\n(Disclaimer: The above shown premium is for indicative purpose only)" + "\n\nRegards," + ("\n") + Name + ("\n") + Mobilenumbers
                    + "";
        }
        else if (tag.indexOf("818") != -1) {
            logMessage("in 818 single value="+single);
            // A single value of "-" means no single premium, so the premium-mode sections are
            // shown. Any other value shows the single premium instead. A null single throws here.
            if(single.equals("-"))
            {
                textToShare = "Dear " + name
                        + ",\n\nYour LIC Policy Quote is given below:"
                        + "\n\nPlan: " + "(" + title + ")" + "\nTerm: " + term + " years"
                        + "\nS.A : Rs." + sumAssure+"\nDAB: "+dab+ "\n\n1st Yr Premium: " + year + "" + half + "" + qua + "" + mon+ "\n\n2nd yr Onwards:" + yearNext + "" + halfNext + "" + quaNext + "" + monNext+ "\n\nMaturity @ " + termint1 + " Year:" + "\n\nS.A: "+sumAssure+"\nGuarenteed Addition: "+ga+ "\nBonus: "+bonus+"\nFAB: "+FAB+"\nTotal: "+totalMaturityAmountShare + "\n\n(Disclaimer: The above shown premium is for indicative purpose only)" + "\n\nRegards," + ("\n") + Name + ("\n") + Mobilenumbers
                        + "";
            }
            else{
                textToShare = "Dear " + name
                        + ",\n\nYour LIC Policy Quote is given below:"
                        + "\n\nPlan: " + "(" + title + ")" + "\nTerm: " + term + " years"
                        + "\nS.A : Rs." + sumAssure + "\n\nSingle Premium: " + single+ "\n\nMaturity @ " + termint1 + " Year:" + "\n\nS.A: "+sumAssure+"\nGuarenteed Addition: "+ga+ "\nBonus: "+bonus+"\nFAB: "+FAB+"\nTotal: "+totalMaturityAmountShare + "\n\n(Disclaimer: The above shown premium is for indicative purpose only)" + "\n\nRegards," + ("\n") + Name + ("\n") + Mobilenumbers
                        + "";
            }
        }
        else {
            // This is the fallback for any tag not matched above. It shows both premium sections
            // and a maturity section without a guaranteed addition.
            textToShare = "Dear " + name
                    + ",\n\nYour LIC Policy Quote is given below:"
                    + "\n\nPlan: " + "(" + title + ")" + "\nTerm: " + term + " years"
                    + "\nS.A: "+sumAssure + "\nDAB:"+dab +"\n\n1st Yr Premium: " + year + "" + half + "" + qua + "" + mon+ "\n\n2nd yr Onwards:" + yearNext + "" + halfNext + "" + quaNext + "" + monNext+ "\n\nMaturity @ " + termint1 + " Year:" + "\n\nS.A: "+sumAssure+"\nBonus: "+bonus+"\nFAB: "+FAB+"\nTotal: "+totalMaturityAmountShare + "\n\n(Disclaimer: The above shown premium is for indicative purpose only)" + "\n\nRegards," + ("\n") + Name + ("\n") + Mobilenumbers
                    + "";
        }

        // ACTION_SEND with text/plain lets any app that accepts plain text receive the message.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
        // createChooser shows the picker on every share instead of reusing a remembered default
        // app.
        startActivity(Intent.createChooser(shareIntent, "How do you want to share?"));
    }
    /**
     * Writes to standard output with a "==> : " prefix. The message is used only for tracing the
     * values read above.
     */
    public static void logMessage(String message)
    {
           System.out.println("==> : " + message);
    }
}
