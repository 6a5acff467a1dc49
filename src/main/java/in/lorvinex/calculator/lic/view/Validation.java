/*
 * Each check returns whether the value passes and, on failure, shows msg as a warning CustomToast.
 * Checks chained with && therefore stop at, and show, only the first failing message.
 */
package in.lorvinex.calculator.lic.view;

import android.content.Context;
import android.util.Patterns;

public class Validation implements SharedContents {

    private final Context context;

    public Validation(Context context) {
        this.context = context;
    }

    public boolean checkEmpty(String value, String msg) {
        // Trimming makes whitespace-only input count as empty; a null value throws.
        return check(!value.trim().isEmpty(), msg);
    }

    public boolean checkLength(String value, String msg, int min, int max) {
        // Both bounds are inclusive and the length is taken untrimmed.
        return check(value.length() >= min && value.length() <= max, msg);
    }

    public boolean isNameVaild(String value, String msg) {
        // Accepts letters of any script, spaces and dots, with at least one character; digits or
        // hyphens fail.
        return check(value.matches("[\\p{L} .]+"), msg);
    }

    public boolean isEmailValid(String value, String msg) {
        return check(Patterns.EMAIL_ADDRESS.matcher(value).matches(), msg);
    }

    public boolean checKAge(int age, String msg, int min, int max) {
        return check(age >= min && age <= max, msg);
    }

    private boolean check(boolean valid, String msg) {
        if (!valid) {
            new CustomToast(context).showToast(msg, TOAST_WARNING);
        }
        return valid;
    }
}
