/*
 * Shows a date picker dialog that opens on the date typed in an EditText given to the constructor,
 * or on today, and writes the picked date back into that field. onCreateDialog parses the field's
 * text with the pattern dd-MMM-yyyy, and onDateSet formats the chosen date with the same pattern,
 * so a value written by the picker parses back to the same day.
 */
package in.lorvinex.calculator.lic.view.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * The field that seeds the picker and receives the result; only the one-argument constructor
     * sets it, casting the given View to EditText.
     */
    EditText currentlyfocused;

    /**
     * Leaves currentlyfocused null, so the read in onCreateDialog and the write in onDateSet throw
     * inside their try blocks and are caught: the picker opens on today and the pick is not
     * written.
     */
    public DatePickerFragment() {
    }

    @SuppressLint("ValidFragment")
    public DatePickerFragment(View v) {
        currentlyfocused = (EditText) v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        __("onCreateDialog");
        // Today's values are the fallback; MONTH is zero-based, as DatePickerDialog also expects,
        // so it is passed on unchanged.
        final Calendar c = Calendar.getInstance();
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);

        int day = c.get(Calendar.DAY_OF_MONTH);

        /**
         * Setting the calendar with Already entered Date in the field
         * Changes the calendar object value
         * */
        try {
            String dateFieldString = currentlyfocused.getText().toString();
            // Empty text keeps today; text that does not match the pattern makes parse throw, and
            // the catch keeps today's values.
            if (!dateFieldString.equals("")) {
                DateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
                Date d = df.parse(dateFieldString);
                c.setTime(d);
                month = c.get(Calendar.MONTH);
                year = c.get(Calendar.YEAR);

                day = c.get(Calendar.DAY_OF_MONTH);
            }
        } catch (Exception e) {
            __("catch block" + e.getMessage());
        }

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Write the chosen date into the field
        try {
            // Starts from the current instant and replaces only day, month and year, so the time
            // of day is the current one and has no effect on the formatted text.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.DATE, day);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.YEAR, year);
            Date d = new Date(c.getTimeInMillis());
            // Formatting with the default locale gives month abbreviations in the device language,
            // and the parser uses the same locale, so the two agree.
            DateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
            String newDateToSet = df.format(d);
            currentlyfocused.setText(newDateToSet);
        } catch (Exception e) {
            __("Exception Setting Date" + e.getMessage());
        }
    }

    /**
     * Debug output to standard out with a class prefix.
     */
    public void __(String s) {
        System.out.println("==> DatePickerFragment : " + s);
    }
}
