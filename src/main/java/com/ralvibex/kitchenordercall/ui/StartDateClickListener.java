/*
 * Click handler that opens the order list page's date picker for its start date field.
 */
package com.ralvibex.kitchenordercall.ui;

import android.view.View;

class StartDateClickListener implements View.OnClickListener {

    final OrderListPage page;

    StartDateClickListener(OrderListPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        // Always opens the picker on startDate, whichever view was clicked.
        page.showDatePicker(page.startDate);
    }

}
