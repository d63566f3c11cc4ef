package com.ralvibex.kitchenordercall.ui;

import android.view.View;

/**
 * Called when the end date field is clicked to show the date picker.
 */
class EndDateClickListener implements View.OnClickListener
{
    final OrderListPage page;

    EndDateClickListener(OrderListPage page)
    {
        this.page = page;
    }

    @Override
    public void onClick(View v)
    {
        // The end date field is passed so that the picked date is written back into it.
        page.showDatePicker(page.endDate);
    }
}
