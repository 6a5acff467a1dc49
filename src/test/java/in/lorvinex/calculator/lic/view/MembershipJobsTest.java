/*
 * Robolectric tests for the membership flow on the Get Started tab: expiry alarms and their
 * notification, the join dialog and its terms, the info dialogs, and the pay-via form with its
 * payment paths. Every test opens the join or pay dialog through the private helpers, which chain
 * openJoin, openPayVia and fillPayVia in that order, and reads the newest AlertDialog after each
 * tap. The payment classes expose static answerPaid flags that decide whether a payment reports
 * success. Since these flags outlive a single test, tearDown clears them.
 */
package in.lorvinex.calculator.lic.view;

import static in.lorvinex.calculator.lic.view.AppDriver.currentTab;
import static in.lorvinex.calculator.lic.view.AppDriver.customToast;
import static in.lorvinex.calculator.lic.view.AppDriver.dialogMessage;
import static in.lorvinex.calculator.lic.view.AppDriver.idle;
import static in.lorvinex.calculator.lic.view.AppDriver.open;
import static in.lorvinex.calculator.lic.view.AppDriver.pick;
import static in.lorvinex.calculator.lic.view.AppDriver.startMain;
import static in.lorvinex.calculator.lic.view.AppDriver.tap;
import static in.lorvinex.calculator.lic.view.AppDriver.text;
import static in.lorvinex.calculator.lic.view.AppDriver.toast;
import static in.lorvinex.calculator.lic.view.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.paytm.pgsdk.PaytmPGService;

import in.lorvinex.premiumcalculator.lic.R;
import in.verse.mpayment.PaymentActivity;
import in.verse.mpayment.PaymentService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Get Started tab: expiry alarms, joining, paying (issue 7, issue 5's billing paths). */
@RunWith(RobolectricTestRunner.class)
public class MembershipJobsTest {

    /**
     * A fresh MainActivity is created by setUp before every test.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        main = startMain();
    }

    @After
    public void tearDown() {
        // These flags are static, so a test that sets them to paid would otherwise leak that
        // outcome into the tests that follow.
        PaytmPGService.answerPaid = false;
        PaymentService.answerPaid = false;
    }

    @Test
    public void deliveredExpiryAlarmsShowExpiryAndBlockThePlusButton() {
        // On a fresh start the app has already armed four expiry alarms.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        List<ScheduledAlarm> armed = new ArrayList<ScheduledAlarm>(alarms.getScheduledAlarms());
        assertEquals(4, armed.size());
        // Sorting puts the alarms in trigger order, and idle() after each firing lets its receiver
        // run before the next alarm goes off.
        Collections.sort(armed);
        for (ScheduledAlarm alarm : armed) {
            alarms.fireAlarm(alarm);
            idle();
        }

        List<Notification> posted = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // After all four alarms have fired, exactly one notification is left posted.
        assertEquals(1, posted.size());
        assertEquals("Quillbrook Membership Expires", shadowOf(posted.get(0)).getContentTitle());

        // Opening the notification's content intent gives a new MainActivity, which shows the
        // expired state.
        MainActivity reopened = open(shadowOf(posted.get(0).contentIntent).getSavedIntent());
        View tab = currentTab(reopened).getView();
        assertEquals("Your trail expired ", text(tab, R.id.valid_date));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.imInterested).getVisibility());

        // With the membership expired, the plus button opens only a NOTE dialog, and no plan
        // picker activity is started.
        tap(reopened.getWindow().getDecorView(), R.id.plusbtn);
        AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("NOTE", shadowOf(note).getTitle());
        assertEquals("Acme Membership ID Has been Expired Please Buy Or Renew Your Acme Membership ID",
                shadowOf(note).getMessage());
        assertNull(shadowOf(reopened).getNextStartedActivity());
    }

    @Test
    public void joinNeedsTheTermsAcceptedThenAsksHowToPay() {
        // Without the terms ticked, Join shows a custom toast and the pay-via dialog does not
        // appear.
        View join = openJoin();
        tap(join, R.id.join_mem_join_tv);
        assertEquals("Please Accept Terms and Conditions", customToast(main));
        assertNull(join.findViewById(R.id.payVia_pay_nw_tv));

        tap(join, R.id.accept_terms_condition);
        tap(join, R.id.join_mem_join_tv);
        assertNotNull(dialogView().findViewById(R.id.payVia_pay_nw_tv));
        // The payment mode field already holds the first mode when the dialog opens.
        assertEquals("PayTm", text(dialogView(), R.id.payVia_payvia_edt));
    }

    @Test
    public void imInterestedOpensItsInfoDialogs() {
        tap(openJoin(), R.id.join_memb_abt_tv);
        View interested = dialogView();
        // These three arrays are parallel: entry i of links must open a dialog with titles[i] and
        // the text of contents[i], so their order and lengths must stay matched.
        int[] links = {R.id.how_it_work, R.id.available_pro, R.id.upcoming_pro, R.id.price_of_id, R.id.refund_of_id,
                R.id.custmerSupport};
        int[] contents = {R.string.content_hot_it_works, R.string.content_avail_prod, R.string.content_upcom_prod,
                R.string.content_cost_of_mem, R.string.refunds, R.string.custmer_support};
        String[] titles = {"How It Works", "Available Product", "Upcoming Product", "Membership Cost Of Premia Software ",
                "Refud/Cancellation Policies", "Customer Support"};
        for (int i = 0; i < links.length; i++) {
            tap(interested, links[i]);
            assertEquals(titles[i], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
            assertEquals(main.getString(contents[i]), dialogMessage());
        }
    }

    @Test
    public void termsLinksOpenTermsAndPrivacyPages() {
        TextView terms = (TextView) openJoin().findViewById(R.id.text_terms_conditions);
        Spanned text = (Spanned) terms.getText();
        // Each pair holds the phrase to find in the terms text and the calledBy extra that its
        // link should put on the started intent.
        for (String[] link : new String[][] {{"Terms of Service", "Terms"}, {"Privacy Policy", "PrivacyPolicy"}}) {
            int at = text.toString().indexOf(link[0]);
            // Exactly one ClickableSpan must cover exactly the phrase, so that a tap anywhere else
            // on the text opens nothing.
            ClickableSpan[] spans = text.getSpans(at, at + link[0].length(), ClickableSpan.class);
            assertEquals(1, spans.length);
            assertEquals(at, text.getSpanStart(spans[0]));
            assertEquals(at + link[0].length(), text.getSpanEnd(spans[0]));
            spans[0].onClick(terms);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(link[1], started.getStringExtra("calledBy"));
        }
    }

    @Test
    public void payNowChecksEachFieldInTurn() {
        View pay = openPayVia();
        // Pay Now checks the fields in a fixed order: mode, pack, mail, mail format, then mobile.
        // Each step fills one more field so that the next message is reached.
        type(pay, R.id.payVia_payvia_edt, "");
        assertPayNowSays(pay, "Please Select payment mode");
        tap(pay, R.id.payVia_payvia_edt);
        pick(0);
        assertPayNowSays(pay, "Please select subscription pack");
        tap(pay, R.id.payVia_ll_select_subscribe);
        pick(0);
        // Picking a subscription pack also opens a Features dialog.
        assertEquals("Features", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertPayNowSays(pay, "Please enter your Mail Id");
        type(pay, R.id.payVia_email_edt, "agent@");
        assertPayNowSays(pay, "Please enter correct Mail id");
        type(pay, R.id.payVia_email_edt, "agent@mail.com");
        assertPayNowSays(pay, "Please enter Your Mobile id");
    }

    @Test
    public void bankDetailsModeShowsTheBankDetails() {
        View pay = openPayVia();
        tap(pay, R.id.payVia_payvia_edt);
        // Mode index 2 shows the bank details in a dialog and closes the pay-via form.
        pick(2);
        AlertDialog bank = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Bank Details", shadowOf(bank).getTitle());
        assertEquals(main.getString(R.string.content_bank_details), shadowOf(bank).getMessage());
        assertFalse(pay.isShown());
    }

    @Test
    public void payTmEndsUnpaidWithTransactionFailure() {
        // With the flags unpaid, the default first mode ends in a failure toast, and the validity
        // line stays empty.
        View pay = fillPayVia(0);
        tap(pay, R.id.payVia_pay_nw_tv);
        assertTrue(toast().startsWith("Transaction Failure "));
        assertEquals("", text(currentTab(main).getView(), R.id.valid_date));
    }

    @Test
    public void mobileCarrierEndsUnpaidWithPaymentFailure() {
        payByMobileCarrier();
        assertEquals("Payment Failure", customToast(main));
        assertEquals("", text(currentTab(main).getView(), R.id.valid_date));
    }

    @Test
    public void paidMobileCarrierPackActivatesThirtyDays() {
        // Must be set before paying, because the payment activity reads the flag when it opens.
        PaymentService.answerPaid = true;
        payByMobileCarrier();

        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.DAY_OF_MONTH, 30); // the 49 pack: alarms at +27, +28, +29 and expiry at +30 days
        SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        View tab = currentTab(main).getView();
        assertEquals("You are now in 30 days subscription. Your Membership expires at " + day.format(expiry.getTime()),
                text(tab, R.id.valid_date));
        assertEquals(View.GONE, tab.findViewById(R.id.imInterested).getVisibility());

        // Each alarm becomes "date action-suffix" so it can be compared with the expected list.
        // Both lists are sorted first, so the order in which alarms were scheduled does not
        // matter.
        List<String> armed = new ArrayList<String>();
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms()) {
            armed.add(day.format(alarm.triggerAtTime) + " "
                    + shadowOf(alarm.operation).getSavedIntent().getAction().replace("custom.intent.ACTION_TRIGGER_ALARM_", ""));
        }
        Collections.sort(armed);
        List<String> expected = new ArrayList<String>();
        String[] actions = {"SUBSCRIPTION_EXPIRED", "SUBSCRIPTION_LIMIT_REMAIN_1_DAY", "SUBSCRIPTION_LIMIT_REMAIN_2_DAYS",
                "SUBSCRIPTION_LIMIT_REMAIN_3_DAYS"};
        // Gives the expiry day for SUBSCRIPTION_EXPIRED and then one day earlier for each
        // reminder, matching the order of the actions array.
        for (String action : actions) {
            expected.add(day.format(expiry.getTime()) + " " + action);
            expiry.add(Calendar.DAY_OF_MONTH, -1);
        }
        Collections.sort(expected);
        assertEquals(expected, armed);
    }

    /** Pay via Mobile Carrier, pack 49; the stand-in's payment screen answers; its result goes back to the tab. */
    private void payByMobileCarrier() {
        // Picks pack 0 and then switches the mode to index 1 (mobile carrier), overriding the
        // default that fillPayVia left.
        View pay = fillPayVia(0);
        tap(pay, R.id.payVia_payvia_edt);
        pick(1);
        tap(pay, R.id.payVia_pay_nw_tv);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), started.getComponent().getClassName());
        PaymentActivity payment = open(started);
        // The payment screen finishes as soon as it opens. Robolectric does not pass its result
        // back on its own, so receiveResult hands the code and data to main and idle() lets main
        // handle them.
        assertTrue(payment.isFinishing());
        shadowOf(main).receiveResult(started, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        idle();
    }

    /**
     * pack is the index chosen in the subscription list. The payment mode is left at its default
     * first entry.
     */
    private View fillPayVia(int pack) {
        View pay = openPayVia();
        tap(pay, R.id.payVia_ll_select_subscribe);
        pick(pack);
        type(pay, R.id.payVia_email_edt, "agent@mail.com");
        type(pay, R.id.payVia_mobile_no, "9876543210");
        return pay;
    }

    /**
     * The terms must be accepted before Join, or the pay-via dialog never opens.
     */
    private View openPayVia() {
        View join = openJoin();
        tap(join, R.id.accept_terms_condition);
        tap(join, R.id.join_mem_join_tv);
        return dialogView();
    }

    private View openJoin() {
        // The imInterested button on the Get Started tab opens the join dialog. The assertion
        // confirms the latest dialog really is that one.
        tap(currentTab(main).getView(), R.id.imInterested);
        View join = dialogView();
        assertNotNull(join.findViewById(R.id.join_mem_join_tv));
        return join;
    }

    /**
     * A refused Pay Now must show the message as a custom toast and keep the pay-via form on
     * screen.
     */
    private void assertPayNowSays(View pay, String message) {
        tap(pay, R.id.payVia_pay_nw_tv);
        assertEquals(message, customToast(main));
        assertTrue(pay.isShown());
    }

    /**
     * Reads the most recently shown AlertDialog, so it must be called right after the tap that
     * opens the wanted dialog.
     */
    private static View dialogView() {
        return ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
    }
}
