/*
 * Builds a dialog with two number wheels, one for the month and one for the year, both starting at
 * today's month and year. The caller sets the listener before or after showing the dialog. The
 * positive button reads both wheels at click time. Cancelling or having no listener reports
 * nothing.
 */
package com.pelbedex.flexyandroid.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Dialog choosing a card's expiry month and year. On confirm the listener gets
 * onDateSet(null, year, month, 1) with a month from 1 to 12 (not 0 to 11 as DatePicker gives).
 */
public class MonthYearPicker extends DialogFragment {

    private static final String LOGTAG = MonthYearPicker.class.getSimpleName();

    /**
     * Years offered from the current one on.
     */
    private static final int NB_YEARS = 20;

    /**
     * Null until setListener is called. It is read only on the click, so it may be set after the
     * dialog exists.
     */
    private DatePickerDialog.OnDateSetListener listener;

    public void setListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);

        NumberPicker monthPicker = new NumberPicker(requireContext());
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Pads single digits, so 3 shows as "03".
        monthPicker.setFormatter(value -> String.format("%02d", value));
        // Calendar months run from 0 to 11, so March (2) becomes 3 on this wheel.
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);

        NumberPicker yearPicker = new NumberPicker(requireContext());
        // Past years are not offered. The wheel holds NB_YEARS + 1 values, 21, counting the
        // current year.
        yearPicker.setMinValue(currentYear);
        yearPicker.setMaxValue(currentYear + NB_YEARS);
        yearPicker.setValue(currentYear);

        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(monthPicker);
        layout.addView(yearPicker);

        return new AlertDialog.Builder(requireActivity())
                .setTitle("Date d'expiration")
                .setView(layout)
                .setPositiveButton("Valider", (dialog, which) -> {
                    if (listener != null) {
                        // The day is fixed at 1 because only a month and year are picked. No
                        // DatePicker exists, hence the null view.
                        listener.onDateSet(null, yearPicker.getValue(), monthPicker.getValue(), 1);
                    }
                })
                .setNegativeButton("Annuler", (dialog, which) -> dialog.cancel())
                .create();
    }
}
