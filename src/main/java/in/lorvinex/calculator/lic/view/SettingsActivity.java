/*
 * Builds the settings screen from R.xml.preferences and gives each clickable entry its action. The
 * version entry shows a version name as its summary. The other entries open the feedback screen,
 * the web view pages for the terms and the privacy policy, a contact dialog, a share chooser or a
 * what's-new dialog. Every listener returns false, which tells the framework the click was not
 * consumed.
 */
package in.lorvinex.calculator.lic.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import in.lorvinex.premiumcalculator.lic.R;

public class SettingsActivity extends PreferenceActivity {
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key looked up below must exist in this XML. findPreference returns null for an
        // unknown key, and its results are used without a check.
        addPreferencesFromResource(R.xml.preferences);
        Preference preference = findPreference("prefVersion");
        // The summary comes from InfoContainer.VERSION_NAME, while the what's-new title below
        // reads versionName from the package manager; the two values come from separate sources.
        preference.setSummary(InfoContainer.VERSION_NAME);
        Preference myPref = findPreference("prefFeedback");
        myPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(SettingsActivity.this, FeedbackActivity.class));
                return false;
            }
        });
        myPref = findPreference("prefTerms");
        myPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(SettingsActivity.this, WebViewActivity.class).putExtra("calledBy", "Terms"));
                return false;
            }
        });
        myPref = findPreference("prefPrivacyPolicy");
        myPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // Opens PrivacyPolicy.html from the assets in the same way.
                startActivity(new Intent(SettingsActivity.this, WebViewActivity.class).putExtra("calledBy", "PrivacyPolicy"));
                return false;
            }
        });
        myPref = findPreference("prefcontactUs");
        myPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // The dialog text comes from the contactus string resource, and OK only dismisses
                // the dialog.
                String message = getString(R.string.contactus);
                new AlertDialog.Builder(SettingsActivity.this).
                        setTitle("Contact Us").
                        setMessage(message).
                        setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        }).
                        create().
                        show();
                return false;
            }
        });
        myPref = findPreference("prefTellFriend");
        myPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                // ACTION_SEND with text/plain lets any app that accepts shared text take the
                // message. createChooser makes the system show the picker on every share.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hi, Take a look at 'Acme - LIC Premium Calculator' for Life Insurance Agents of India. Download it from here http://calculator.example/lic  You may find it useful. It saves your time and effort. Worth trying!");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Acme - Premium Calculator");
                startActivity(Intent.createChooser(sharingIntent, "How do you want to tell your friend?"));
                return false;
            }
        });
        myPref = findPreference("prefwhatsNew");
        myPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                PackageInfo packageInfo;
                try {
                    // Looks up this app's own package. If the lookup throws, the stack trace is
                    // printed and no dialog appears.
                    packageInfo = getPackageManager().getPackageInfo(getPackageName(), 1);
                    // For example, a versionName of 2.1 gives the title "WhatsNew v2.1".
                    String title = "WhatsNew v" + packageInfo.versionName;
                    String message = getString(R.string.whatsnew);
                    new AlertDialog.Builder(SettingsActivity.this).
                            setTitle(title).
                            setMessage(message).
                            setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();
                                }
                            }).
                            create().
                            show();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }
}
