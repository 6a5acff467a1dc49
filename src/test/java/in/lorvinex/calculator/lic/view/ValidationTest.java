/*
 * Exercises Validation's checks directly on a bare Activity, with passing and failing values for
 * each. Every check returns a boolean and, on failure, shows the given message in a custom toast,
 * which assertShown reads back through AppDriver.customToast. Passing checks show nothing, as the
 * null lookup of the toast's text view confirms.
 */
package in.lorvinex.calculator.lic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import in.lorvinex.premiumcalculator.lic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValidationTest {

    private Activity activity;
    private Validation validation;

    @Before
    public void setUp() {
        // A plain Activity gives Validation the context it is built with; no app screen is needed.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        validation = new Validation(activity);
    }

    @Test
    public void validValuesPassWithoutAMessage() {
        assertTrue(validation.checkEmpty("Ravi", "empty"));
        assertTrue(validation.checkLength("Ravi", "length", 3, 100));
        // A minimum and maximum of 10 make the length exact: ten digits pass, and the eleven below
        // fail.
        assertTrue(validation.checkLength("9876543210", "length", 10, 10));
        // Dots and spaces are accepted in a name; digits are not, as the failing case below shows.
        assertTrue(validation.isNameVaild("R. K. Sharma", "name"));
        assertTrue(validation.isEmailValid("agent@mail.com", "email"));
        // The age bounds are inclusive: 12 and 45 pass, while 11 and 46 below fail.
        assertTrue(validation.checKAge(12, "age", 12, 45));
        assertTrue(validation.checKAge(45, "age", 12, 45));
        // After only passing checks, no toast text view exists in the activity.
        assertNull(activity.findViewById(R.id.layout_toast_tv_msg));
    }

    @Test
    public void invalidValuesFailAndShowTheirMessage() {
        // Blank input counts as empty: two spaces fail checkEmpty.
        assertFalse(validation.checkEmpty("  ", "Name is required"));
        assertShown("Name is required");
        assertFalse(validation.checkLength("Ra", "At least 3 characters", 3, 100));
        assertShown("At least 3 characters");
        assertFalse(validation.checkLength("98765432101", "Mobile number is not valid", 10, 10));
        assertShown("Mobile number is not valid");
        assertFalse(validation.isNameVaild("Ravi2", "Please Enter a Valid Name"));
        assertShown("Please Enter a Valid Name");
        assertFalse(validation.isEmailValid("agent@", "Email is not valid"));
        assertShown("Email is not valid");
        assertFalse(validation.checKAge(11, "Age Should Be Between 12 to 45", 12, 45));
        assertShown("Age Should Be Between 12 to 45");
        assertFalse(validation.checKAge(46, "Age above 45", 12, 45));
        assertShown("Age above 45");
    }

    /**
     * Each failure is checked right after its call, so a message is matched to the check that
     * showed it.
     */
    private void assertShown(String msg) {
        assertEquals(msg, AppDriver.customToast(activity));
    }
}
