package com.ralvibex.kitchenordercall.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

/**
 * Called after the user selects a date in the date picker dialog.
 */
class DateSetListener implements DatePickerDialog.OnDateSetListener
{
    final OrderListPage page;

    DateSetListener(OrderListPage page)
    {
        this.page = page;
    }

    /**
     * The tag must be the TextView set by showDatePicker. Month arrives zero-based, hence the +1,
     * and single digits get a leading zero, so month 2 and day 5 give "-03-05".
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day)
    {
        // Retrieve the TextView that was stored as a tag on the date picker
        TextView target = (TextView)view.getTag();

        // Format the selected date as yyyy-MM-dd and set it on the TextView
        target.setText(year + "-" + (month + 1 < 10 ? "0" : "") + (month + 1) + "-" + (day < 10 ? "0" : "") + day);
    }
}
