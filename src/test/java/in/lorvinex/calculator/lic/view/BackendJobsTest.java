/*
 * Drives flows that make backend requests, then checks both what the app shows and what the
 * backend recorded in files under STATE. Each flow acts on the paused main looper, and
 * finishBackgroundWork waits for the serial AsyncTask queue and runs what it posted before the
 * assertions. The state files are shared, so lines a test appends stay for the tests after it.
 * Without WITH_BACKEND set, every test is skipped in setUp.
 */
package in.lorvinex.calculator.lic.view;

import static in.lorvinex.calculator.lic.view.AppDriver.confirm;
import static in.lorvinex.calculator.lic.view.AppDriver.customToast;
import static in.lorvinex.calculator.lic.view.AppDriver.dialogMessage;
import static in.lorvinex.calculator.lic.view.AppDriver.drawer;
import static in.lorvinex.calculator.lic.view.AppDriver.finishBackgroundWork;
import static in.lorvinex.calculator.lic.view.AppDriver.idle;
import static in.lorvinex.calculator.lic.view.AppDriver.open;
import static in.lorvinex.calculator.lic.view.AppDriver.startMain;
import static in.lorvinex.calculator.lic.view.AppDriver.tap;
import static in.lorvinex.calculator.lic.view.AppDriver.tapPreference;
import static in.lorvinex.calculator.lic.view.AppDriver.type;
import static in.lorvinex.calculator.lic.view.AppDriver.views;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import in.lorvinex.premiumcalculator.lic.R;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The jobs that call the backend, against its stand-in: run under stubs/with-backend. */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {

    /**
     * A relative path, resolved from the working directory, holding the backend's record files.
     */
    private static final Path STATE = Paths.get("stubs/backend/target/state");

    /**
     * The app's user_info preferences; tests seed identity fields here before opening the screens
     * that read them.
     */
    private SharedPreferences userInfo;

    @Before
    public void setUp() {
        // A failed assumption marks the test skipped rather than failed.
        assumeTrue("needs the backend stand-in: stubs/with-backend", System.getenv("WITH_BACKEND") != null);
        userInfo = RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    @Test
    public void feedbackReachesTheStandInWithTheAppAndAgentFields() throws Exception {
        // commit writes synchronously, so the values are stored before the feedback screen reads
        // them.
        userInfo.edit().putString("name", "Asha Rao").putString("mobile_no", "9876543210")
                .putString("email", "asha@mail.com").commit();
        // Drawer position 4 is Settings; open builds the activity from the intent the tap started.
        PreferenceActivity settings = open(drawer(startMain(), 4));
        Activity feedback = open(tapPreference(settings, "prefFeedback"));
        type(feedback.getWindow().getDecorView(), R.id.customCityEditText, "Please add plan 945");
        tap(feedback.getWindow().getDecorView(), R.id.submitBtn);
        confirm();
        // The result dialog appears only after the queued request finishes and its result is
        // posted to the main looper.
        finishBackgroundWork();

        assertEquals("Your feedback has been submitted successfully..!", dialogMessage());
        Map<String, String> sent = lastLine("feedback.txt");
        // Compared as sets, so field order is ignored, but any extra or missing field fails.
        assertEquals(new HashSet<String>(Arrays.asList("app_name", "app_id", "name", "mobile_no", "email_id",
                "device_id", "message")), sent.keySet());
        assertEquals("LIC PREMIUM CALCULATOR", sent.get("app_name"));
        // The expected value is "3" because every recorded field is read back as text.
        assertEquals("3", sent.get("app_id"));
        assertEquals("Please add plan 945", sent.get("message"));
        assertEquals(Arrays.asList("Asha Rao", "9876543210", "asha@mail.com"),
                Arrays.asList(sent.get("name"), sent.get("mobile_no"), sent.get("email_id")));
    }

    @Test
    public void profileUpdateIsKeptAndSavedButABadFieldSendsNothing() throws Exception {
        userInfo.edit().putString("lorvinex_id", "LX1001").commit();
        Activity profile = open(drawer(startMain(), 1));
        View form = profile.getWindow().getDecorView();
        type(form, R.id.actv_NU_name, "Ravi Kumar");
        // Nine digits, so the first update must fail validation.
        type(form, R.id.actv_NU_mob, "987654321");
        type(form, R.id.actv_NU_mail, "ravi@mail.com");
        type(form, R.id.actv_NU_pincode, "560001");
        // Snapshot taken before the first tap; read gives "" for a missing file, so the equality
        // check below still works.
        String kept = read("profiles.txt");
        tap(form, R.id.update_user_profile);
        finishBackgroundWork();

        assertEquals("Mobile number must have 10 digits", customToast(profile));
        assertEquals(kept, read("profiles.txt"));

        // Without this, customToast would keep finding the first message still on screen.
        hideToasts();
        type(form, R.id.actv_NU_mob, "9876543210");
        tap(form, R.id.update_user_profile);
        finishBackgroundWork();

        assertEquals("Your profile has been updated", customToast(profile));
        // The pincode field is recorded under the key state, as 560001 shows.
        assertTrue(read("profiles.txt").contains(
                "agent=LX1001\tname=Ravi Kumar\temail=ravi@mail.com\tmobile_no=9876543210\tstate=560001\n"));
        assertEquals("Ravi Kumar", userInfo.getString("name", null));
        assertEquals("ravi@mail.com", userInfo.getString("email", null));
        assertEquals("9876543210", userInfo.getString("mobile_no", null));
        assertEquals("560001", userInfo.getString("state", null));
    }

    @Test
    public void deviceResetNeedsAnIdAndTheLicenceStandInRefusesIt() throws Exception {
        // Drawer position 5 is Mobile Change.
        Activity reset = open(drawer(startMain(), 5));
        tap(reset.getWindow().getDecorView(), R.id.activity_reset_device);
        confirm();

        // Checked right after confirm, before any background work is awaited, because no
        // lorvinex_id is stored yet.
        assertEquals("Some Error occurred while getting data's contact our tech team EC-5", customToast(reset));

        hideToasts();
        userInfo.edit().putString("lorvinex_id", "LX1001").commit();
        tap(reset.getWindow().getDecorView(), R.id.activity_reset_device);
        confirm();
        finishBackgroundWork();

        assertEquals("Device reset refused: contact us to move your ID to a new device", customToast(reset));
        // A refused reset must not move to another screen.
        assertNull(shadowOf(reset).getNextStartedActivity());
    }

    @Test
    public void forgotIdAnswersAKeptEmailAndAnUnknownOne() throws Exception {
        // CREATE plus APPEND adds the record whether or not the file exists, and the line stays
        // there for later tests.
        Files.write(STATE.resolve("profiles.txt"),
                "agent=LX2002\tname=Asha Rao\temail=asha@mail.com\tmobile_no=9123456780\tstate=600001\n".getBytes(UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        // Login.mPager is static; item 1 is the link page that CustomPagerSlideAdapter builds for
        // any non-zero position.
        Login.mPager.setCurrentItem(1);
        // Running the looper lets the pager attach page 1's view, so askForId can find the link.
        idle();

        askForId(login, "asha@mail.com");
        assertEquals("Your ID has been sent to asha@mail.com", customToast(login));

        hideToasts();
        askForId(login, "nobody@mail.com");
        assertEquals("No profile has the email nobody@mail.com", customToast(login));
    }

    @Test
    public void aHigherVersionAtTheStandInShowsTheUpdateDialog() throws Exception {
        Files.write(STATE.resolve("version_code"), "18\n".getBytes(UTF_8));
        try {
            startMain();
            finishBackgroundWork();
        } finally {
            // Written back in finally, so later tests read 17 even when startup throws.
            Files.write(STATE.resolve("version_code"), "17\n".getBytes(UTF_8));
        }

        assertEquals("Update Available!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** Login's "Forgot ID?" page, then the ForgotId dialog: type the email and send it. */
    private static void askForId(Activity login, String email) throws Exception {
        // Walks every view under the pager, because the link has no id and can only be found by
        // its text.
        for (View view : views(Login.mPager)) {
            if (view instanceof TextView && "Forgot ID?".contentEquals(((TextView) view).getText())) {
                view.performClick();
            }
        }
        idle();
        // ForgotId is shown as a DialogFragment under the tag "forgot_id", and its dialog is an
        // AlertDialog holding the email field and the send button.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) ((FragmentActivity) login)
                .getSupportFragmentManager().findFragmentByTag("forgot_id")).getDialog();
        ((TextView) dialog.findViewById(R.id.Email_forgot_id_tv)).setText(email);
        dialog.findViewById(R.id.Request_send_btn).performClick();
        // Waits for the lookup request, so the caller can read its toast.
        finishBackgroundWork();
    }

    /** CustomToast hides its message after 2 s and shows no other while one is up. */
    private static void hideToasts() {
        // Moves the main looper's clock 2 s forward, which runs the pending hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String read(String file) throws Exception {
        Path path = STATE.resolve(file);
        return Files.exists(path) ? new String(Files.readAllBytes(path), UTF_8) : "";
    }

    /** The stand-in's last kept line: tab-separated key=value. */
    private static Map<String, String> lastLine(String file) throws Exception {
        // split drops trailing empty strings, so "a\nb\n" gives ["a", "b"] and the final newline
        // does not leave an empty last line.
        String[] lines = read(file).split("\n");
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (String field : lines[lines.length - 1].split("\t")) {
            // Limit 2 keeps any '=' inside the value: "message=a=b" maps message to "a=b".
            String[] kv = field.split("=", 2);
            // A field with no '=' maps to an empty value.
            fields.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return fields;
    }
}
