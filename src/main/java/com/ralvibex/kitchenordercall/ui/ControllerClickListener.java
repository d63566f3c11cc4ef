package com.ralvibex.kitchenordercall.ui;

import android.view.View;

class ControllerClickListener implements View.OnClickListener {

    final OrderListPage controller;

    ControllerClickListener(OrderListPage controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        // Always opens the picker on startDate, whichever view was clicked.
        controller.showDatePicker(controller.startDate);
    }

}
